/*
 * Runs a repeating job every 30 seconds while the service is alive and shows an ongoing foreground
 * notification naming the selected client platform. The first start command creates the single
 * interval subscription with the token from its intent. Later commands keep that subscription, so
 * a new token takes effect only after the service is destroyed, which disposes it. Each start
 * command rebuilds the notification channel on API 26 and above and posts the foreground
 * notification again.
 */
package ru.torsalia.doggy.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import app.actions.MultiCallback;
import app.model.ClientInfo;
import app.model.Clients;

import channels.ChannelFactory;

import com.yandex.metrica.YandexMetrica;

import androidx.core.app.NotificationCompat;

import channels.OnlineChannel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.ErrorPrinter;
import ru.torsalia.doggy.MainActivity;
import ru.torsalia.doggy.R;

public class OnlineService extends Service {
    public Disposable subscription;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Reports an analytics event when the service is created.
        YandexMetrica.reportEvent("Вечный онлайн");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // On a sticky restart the intent is null, which leaves no token and an index of -1.
        String token = intent != null ? intent.getStringExtra("token") : null;
        int index = intent != null ? intent.getIntExtra("index", -1) : -1;

        // Only the first command subscribes; the null check keeps the service to a single timer.
        if (subscription == null) {
            // ticks every 30 seconds, starting immediately
            TimeUnit unit = TimeUnit.SECONDS;
            // Ticks come from the timer scheduler; the work runs and is observed on the work
            // scheduler.
            MultiCallback onTick = new MultiCallback(7, this, token);
            // Stream errors are handed to ErrorPrinter, which is given System.err.
            PrintStream err = System.err;
            subscription = Observable.interval(0L, 30L, unit, Schedulers.computation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(onTick, new ErrorPrinter(18, err));
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; UPDATE_CURRENT
        // refreshes an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ChannelFactory.prepare();
            // The channel gets its description between creation and the two OnlineChannel setup
            // calls, then is registered.
            NotificationChannel notificationChannel = OnlineChannel.createChannel(getString(R.string.settings_online));
            notificationChannel.setDescription(getString(R.string.settings_online_summary));
            OnlineChannel.setupChannel(notificationChannel);
            OnlineChannel.finalizeChannel(notificationChannel);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // When the intent gives no index, the saved "online_platform" preference is used, also -1
        // if unset.
        if (index == -1) {
            index = AppContext.preferences.getInt("online_platform", -1);
        }

        // A negative index gives an empty name, which makes the text below fall back to
        // R.string.works; index 0 shows the first entry of Clients.list.
        String platform = index >= 0 ?
                ((ClientInfo) Clients.list.get(index)).name :
                "";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "12345678");
        builder.setContentTitle(getString(R.string.settings_online));
        builder.setContentText(TextUtils.isEmpty(platform) ? getString(R.string.works) : platform);
        builder.setSmallIcon(R.drawable.ic_vector_vk_dog);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setCategory("service");
        builder.setContentIntent(pendingIntent);

        // Id 124257 differs from the monitor notification's 124258, so both can be shown at once.
        startForeground(124257, builder.build());

        // Sticky, so a restart arrives with a null intent and therefore with no token.
        return Service.START_STICKY;
    }
}
