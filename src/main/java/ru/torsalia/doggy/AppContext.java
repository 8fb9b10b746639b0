package ru.torsalia.doggy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.api.ApiClient;

import okhttp3.OkHttpClient;

/**
 * The application: holds the state the screens share.
 */
public class AppContext extends Application {

    public static Context context;
    public static SharedPreferences preferences;
    public static OkHttpClient httpClient = new OkHttpClient();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ApiClient.apiDomain = preferences.getString("api_domain", "api.vk.com");
        ApiClient.oauthDomain = preferences.getString("oauth_domain", "oauth.vk.com");
    }
}
