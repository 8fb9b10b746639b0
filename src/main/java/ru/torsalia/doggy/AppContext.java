package ru.torsalia.doggy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.preference.PreferenceManager;

import app.actions.CrashReportHandler;
import app.api.ApiClient;
import app.api.VkApi;
import app.api.VkConverters;
import app.search.MusicApi;
import app.search.VkMusicApi;

import ru.torsalia.doggy.data.DatabaseHelper;
import ru.torsalia.elite.Elite;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The application: holds the state the screens share.
 */
public class AppContext extends Application {

    public static Context context;
    public static SharedPreferences preferences;
    public static OkHttpClient httpClient = new OkHttpClient();
    /** The VK API through Retrofit: on ApiClient.apiDomain, with the stored token and version. */
    public static VkApi api = new Retrofit.Builder()
            .baseUrl("https://api.vk.com/")
            .client(httpClient.newBuilder().addInterceptor(chain -> {
                HttpUrl host = HttpUrl.parse("https://" + ApiClient.apiDomain + "/");
                String token = ApiClient.getString("access_token");
                HttpUrl.Builder url = chain.request().url().newBuilder().host(host.host()).port(host.port())
                        .addQueryParameter("v", String.valueOf(5.131));
                if (token != null) url.addQueryParameter("access_token", token);
                return chain.proceed(chain.request().newBuilder().url(url.build()).build());
            }).build())
            .addConverterFactory(new VkConverters())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(VkApi.class);
    /** users.get as a Retrofit call: the same service. */
    public static VkApi usersApi = api;
    /** The album-art search of the audio lists. */
    public static MusicApi musicApi = new VkMusicApi();
    /** Thumbnails already loaded (photo map markers, viewer), by URL. */
    public static final LruCache<String, Bitmap> imageCache = new LruCache<>(200);
    /** The player's disk cache index. */
    public static DatabaseProvider databaseProvider;
    /** Switches that the settings may turn on; off by default. */
    public static boolean featureEnabled;
    /** The "Powered by" line of shared reports; shown, as nothing records that ads were removed. */
    public static boolean showPoweredBy = true;
    public static boolean notifyOnDone;
    public static boolean promptEnabled;
    private static boolean picassoReady;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The older screens' cache (cache.db) behind Elite.database().
        Elite.setInstance(new DatabaseHelper(this));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ApiClient.apiDomain = preferences.getString("api_domain", "api.vk.com");
        ApiClient.oauthDomain = preferences.getString("oauth_domain", "oauth.vk.com");
        databaseProvider = new StandaloneDatabaseProvider(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler()));
        reportCrash();
        // Picasso learns the context from a provider in its library manifest, which Debian's aapt
        // does not merge; the one instance is made here instead, once per process.
        if (!picassoReady) {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
            picassoReady = true;
        }
    }

    /** A crash that CrashReportHandler recorded in the last run goes to the analytics, once. */
    private static void reportCrash() {
        if (preferences.getBoolean("crashed", false)) {
            YandexMetrica.reportError(preferences.getString("crashed_msg", ""), null);
            preferences.edit().remove("crashed").remove("crashed_msg").commit();
        }
    }
}
