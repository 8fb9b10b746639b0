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

import actions.ActionCallback;

import channels.ChannelFactory;

import com.yandex.metrica.YandexMetrica;

import compat.NotificationBuilder;

import media.player.core.PlatformHelper;

import data.Platform;
import data.Platforms;

import disposal.DisposableUtil;

import j$.util.Objects;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import observers.CallbackObserver;

import operators.IntervalOperator;
import operators.ObserveOperator;
import operators.ScheduledOperator;

import reactive.EventStream;
import reactive.FlowDefaults;
import reactive.TaskScheduler;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.ConsumerAdapter;
import ru.torsalia.doggy.MainActivity;
import ru.torsalia.doggy.R;

import schedulers.SchedulerHolder;

import tools.CommonHelpers;

/**
 * Foreground service that keeps one repeating task alive while started, with an ongoing
 * notification that shows the chosen platform.
 */
public class OnlineService extends Service {
    public CallbackObserver subscription;
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        YandexMetrica.reportEvent("Вечный онлайн");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing stops the ticks, and nulling lets a later start build a new subscription.
        if (subscription != null) {
            DisposableUtil.dispose(subscription);
            subscription = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the token null and the index at -1, which falls back to the saved
        // platform.
        String token = intent != null ? intent.getStringExtra("token") : null;
        int index = intent != null ? intent.getIntExtra("index", -1) : -1;

        // Built only once per service instance. Later starts reuse it, so the callback keeps the
        // token from the start that created it.
        if (subscription == null) {
            // ticks every 30 seconds, starting immediately
            TimeUnit unit = TimeUnit.SECONDS;
            TaskScheduler timerScheduler = SchedulerHolder.timerScheduler;
            if (unit == null) {
                throw new NullPointerException("unit is null");
            }
            if (timerScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // Zero initial delay and a 30 second period, with Math.max clamping both at zero.
            // Ticks come from the timer scheduler; the work runs and is observed on the work
            // scheduler.
            IntervalOperator interval = new IntervalOperator(Math.max(0L, 0L), Math.max(0L, 30L), unit, timerScheduler);
            TaskScheduler workScheduler = SchedulerHolder.workScheduler;
            if (workScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            ScheduledOperator scheduled = new ScheduledOperator(interval, workScheduler, 2);
            int bufferSize = FlowDefaults.BUFFER_SIZE;
            CommonHelpers.verifyPositive(bufferSize, "bufferSize");
            EventStream stream = new ObserveOperator(scheduled, workScheduler, bufferSize);
            ActionCallback onTick = new ActionCallback(7, this, token);
            PrintStream err = System.err;
            Objects.requireNonNull(err);
            // Errors from the stream are printed to System.err.
            subscription = (CallbackObserver) stream.subscribe(onTick, new ConsumerAdapter(18, err));
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ChannelFactory.prepare();
            NotificationChannel notificationChannel = PlatformHelper.createChannel(getString(R.string.settings_online));
            notificationChannel.setDescription(getString(R.string.settings_online_summary));
            PlatformHelper.setupChannel(notificationChannel);
            PlatformHelper.finalizeChannel(notificationChannel);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (index == -1) {
            index = AppContext.preferences.getInt("online_platform", -1);
        }

        // Still -1 means no platform. The empty name makes the text show the "works" string
        // instead.
        String platform = index >= 0 ?
                ((Platform) Platforms.list.get(index)).name :
                "";

        NotificationBuilder mBuilder = new NotificationBuilder(this, "12345678");
        mBuilder.contentTitle = NotificationBuilder.limitLength(getString(R.string.settings_online));
        mBuilder.contentText = NotificationBuilder.limitLength(TextUtils.isEmpty(platform) ? getString(R.string.works) : platform);
        Notification notification = mBuilder.notification;
        notification.icon = R.drawable.ic_vector_vk_dog;
        notification.when = System.currentTimeMillis();
        mBuilder.setFlag(2, true);
        mBuilder.category = "service";
        mBuilder.contentIntent = pendingIntent;

        // Called on every start so the notification text follows the latest platform. The id must
        // not be zero.
        startForeground(124257, mBuilder.build());

        return Service.START_STICKY;
    }
}
