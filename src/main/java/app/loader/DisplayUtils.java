package app.loader;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiException;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;

/**
 * Helpers the screens share for showing things: images, messages, links, the clipboard.
 */
public final class DisplayUtils {

    /** The text of a value that is not known yet. */
    public static final String UNKNOWN = "";

    private DisplayUtils() {
    }

    /** The User-Agent of the app's requests: its name and version and the Android release. */
    public static String getUserAgent() {
        Context context = AppContext.context;
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        return context.getString(R.string.app_name) + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        showToast(context, context.getString(R.string.copied));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Loads an image from its URL; an empty URL leaves the placeholder. */
    public static void loadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.empty_avatar);
            return;
        }
        Picasso.get().load(url).placeholder(R.drawable.empty_avatar).into(view);
    }

    /** The colour a theme attribute resolves to in this context. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A message in a dialog with an OK button. */
    public static void showMessage(Context context, String text) {
        // callers on worker threads (the birthday screen's age search) show it on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showMessage(context, text));
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** An error told as text. */
    public static void showError(Context context, String message) {
        showMessage(context, message);
    }

    /** Shows an error: the description of an API error, otherwise the throwable's message. */
    public static void showError(Context context, Throwable error) {
        error.printStackTrace();
        String text = error instanceof ApiException ? ((ApiException) error).description : error.getMessage();
        showMessage(context, TextUtils.isEmpty(text) ? error.toString() : text);
    }

    /** An Rx error consumer that shows the error in the given screen. */
    public static Consumer<Throwable> errorHandler(final Context context) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                showError(context, error);
            }
        };
    }

    /** Tells the user that the screen needs a connection. */
    public static void showOfflineNotice(Activity activity) {
        Toast.makeText(activity, R.string.offline_notice, Toast.LENGTH_LONG).show();
    }

    /** A snackbar over the screen's content; the caller adds an action and shows it. */
    public static Snackbar makeSnackbar(Context context, String text, int duration) {
        return Snackbar.make(((Activity) context).findViewById(android.R.id.content), text, duration);
    }

    /** The text of an asset file. */
    public static String readText(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** The text of a file. */
    public static String readFile(File file) throws IOException {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return readAll(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) != -1; ) text.append(buffer, 0, n);
        return text.toString();
    }

    /**
     * Runs a request on the io scheduler and gives the body of its answer. An error answer in JSON
     * (VK's sign-in answers its errors with 401 and their description) is given too, for the
     * caller to read; any other failed answer is an IOException.
     */
    public static Single<String> execute(final Request request) {
        return Single.fromCallable(() -> {
            try (Response response = AppContext.httpClient.newCall(request).execute()) {
                if (!response.isSuccessful() && !String.valueOf(response.header("Content-Type")).contains("json")) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The text at a URL (GET), on the io scheduler. */
    public static Single<String> downloadText(String url) {
        return execute(new Request.Builder().url(url).header("User-Agent", getUserAgent()).build());
    }

    /** The non-empty parts joined with the separator. */
    public static String join(String separator, String... parts) {
        ArrayList<String> present = new ArrayList<>();
        for (String part : parts) if (!TextUtils.isEmpty(part)) present.add(part);
        return TextUtils.join(separator, present);
    }

    /** Downloads a URL into the public Downloads folder as name.ext (name alone without ext). */
    public static void download(Context context, String url, String name, String ext) {
        String fileName = (TextUtils.isEmpty(ext) ? name : name + "." + ext).replaceAll("[\\\\/:*?\"<>|]", "_");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .addRequestHeader("User-Agent", getUserAgent())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        showToast(context, context.getString(R.string.download_started, fileName));
    }

    /** Opens a document's URL in an app for its type (from the extension). */
    public static void openDocument(Context context, String url, String ext) {
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        startView(context, Uri.parse(url), type == null ? "*/*" : type);
    }

    /** Opens a video URL in a player; the type is the container ("mp4") or empty for any. */
    public static void openInPlayer(Context context, String url, String type) {
        startView(context, Uri.parse(url), TextUtils.isEmpty(type) ? "video/*" : "video/" + type);
    }

    /** Opens a local file, or a folder, in an app that can show it. */
    public static void openFile(Context context, File file) {
        String type = "resource/folder";
        if (!file.isDirectory()) {
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        startView(context, Uri.fromFile(file), type == null ? "*/*" : type);
    }

    private static void startView(Context context, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.no_app_to_open));
        }
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File file : files) deleteDir(file);
        return dir.delete();
    }

    /** Whether the app may write to shared storage; asks for it when it may not. */
    public static boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Runs after a bulk action when AppContext's flag for it is on. It shows nothing: no ad or
     * prompt library is linked.
     */
    public static void notifyDone() {
    }

    /**
     * Whether the lyrics may be shown (ValueMapper mode 17): only with the paid activation, as
     * isActivated() tells it.
     */
    public static boolean isAvailable() {
        return isActivated();
    }

    /** The run of the app to which the billing library reported "remove_ads" bought. */
    private static volatile Context activatedRun;

    /**
     * Whether ads were removed by a purchase: the billing library reported the "remove_ads"
     * in-app purchase as bought (its purchases listener or its purchases query) in this run.
     */
    public static boolean isActivated() {
        return activatedRun != null && activatedRun == AppContext.context;
    }

    /**
     * What the billing library reports of the purchases. For a product that is already owned the
     * purchases are queried; a bought "remove_ads" among them activates.
     */
    private static void onPurchases(BillingClient client, BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (queried, owned) -> onPurchases(client, queried, owned));
            return;
        }
        for (int i = 0; purchases != null && i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains("remove_ads")) {
                activatedRun = AppContext.context;
            }
        }
    }

    /** Explains that the feature needs ads removed and offers the purchase. */
    public static void showActivationDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.activation_needed)
                .setPositiveButton(R.string.activation_buy, (dialog, which) -> openActivation((Activity) context))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Starts the "remove ads" purchase through the billing library. */
    public static void openActivation(Activity activity) {
        BillingClient[] client = new BillingClient[1];
        client[0] = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> onPurchases(client[0], result, purchases))
                .enablePendingPurchases()
                .build();
        client[0].startConnection(new RemoveAdsSetupListener(client[0], activity));
    }
}
