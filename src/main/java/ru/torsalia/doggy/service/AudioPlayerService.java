package ru.torsalia.doggy.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.m_2;
import android.support.v4.media.session.p_2;
import android.support.v4.media.session.t_2;
import android.util.Log;
import android.view.Surface;

import androidx.fragment.app.k_2;

import analytics.EventCollector;

import audio.SoundAttributes;

import cache.AudioDiskCache;
import cache.CachedSourceFactory;
import cache.KeepAllEvictor;

import channels.ChannelFactory;

import checks.StateChecks;

import com.google.android.gms.internal.ads.pa1;
import com.yandex.metrica.YandexMetrica;

import compat.CompatUtils;

import components.AudioPlayerBinder;
import components.QueuePreparer;

import core.BufferControl;
import core.FocusHelper;
import core.LibraryModules;
import core.NoisyAudioGuard;
import core.NoisyReceiver;
import core.PlaybackRenderer;
import core.PlayerBuilder;
import core.PlayerCommand;
import core.PlayerEngine;
import core.PlayerImplementation;
import core.RendererBase;

import data.DataHolder;

import defaults.DrmDefaults;

import extractor.ExtractorSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import notification.PlayerEventListener;
import notification.PlayerNotifications;

import prefs.PrefUtils;

import render.RendererFactory;

import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Audio;

import selection.DefaultTrackPicker;
import selection.TrackPicker;

import session.SessionConnector;
import session.SessionPreparer;

import source.BaseSource;
import source.SourceQueue;
import source.StreamSource;

import upstream.BandwidthEstimator;
import upstream.DefaultBandwidthEstimator;
import upstream.ErrorPolicy;
import upstream.SourceFactory;

import util.ClockSource;
import util.PlatformUtil;

/**
 * Plays the audio list handed over by start() as one queue, and publishes it through a media
 * session and a playback notification.
 */
public class AudioPlayerService extends Service {
    public static final String packageName = AppContext.context.getPackageName();
    public AudioPlayerService service;

    public final AudioPlayerBinder binder = new AudioPlayerBinder(this);
    public PlayerEngine player;
    public SoundAttributes audioAttributes;
    public SourceQueue mediaSource;
    public PlayerNotifications notificationManager;
    public m_2 mediaSession;
    public SessionConnector mediaSessionConnector;
    public ArrayList audios;
    public int position;
    public DefaultTrackPicker trackSelector;
    public CachedSourceFactory cacheDataSourceFactory;
    public m_2 dataSourceFactory;

    /**
     * The list travels through DataHolder.map under "audios" instead of the intent, and
     * onStartCommand reads it back, so it must be stored before the service starts. From API 26 a
     * background start has to use startForegroundService.
     */
    public static void start(int position, k_2 context, ArrayList audios) {
        Intent intent = new Intent(context, AudioPlayerService.class)
                .putExtra("position", position);
        DataHolder.map.put("audios", audios);
        if (PlatformUtil.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        YandexMetrica.reportEvent("Запуск плеера (service)");
        service = this;
        // The track selector is created first because the builder takes it before the engine is
        // constructed.
        trackSelector = new DefaultTrackPicker(this);
        audioAttributes = new SoundAttributes(2, 0, 1, 1);
        PlayerBuilder builder = new PlayerBuilder(this, 0);
        DefaultTrackPicker selector = this.trackSelector;
        // A builder may build only once. Each check fails if built is already set, and setting
        // built after storing the selector blocks any later change.
        StateChecks.checkState(!builder.built);
        builder.trackSelector = selector;
        StateChecks.checkState(!builder.built);
        builder.built = true;
        Context context = builder.context;
        RendererFactory renderersFactory = (RendererFactory) builder.renderersFactory;
        TrackPicker trackPicker = (TrackPicker) builder.trackSelector;
        BufferControl loadControl = builder.loadControl;
        BandwidthEstimator bandwidthMeter = (BandwidthEstimator) builder.bandwidthMeter;
        EventCollector analyticsCollector = builder.analyticsCollector;
        ClockSource clock = (ClockSource) builder.clock;
        Looper looper = builder.looper;
        PlayerEngine engine = new PlayerEngine(context, renderersFactory, trackPicker, loadControl,
                bandwidthMeter, analyticsCollector, clock, looper);
        player = engine;
        SoundAttributes attributes = audioAttributes;
        engine.checkThread();
        // apply the audio attributes to the audio renderers and re-evaluate audio focus
        if (!engine.released) {
            // Renderers and listeners are notified only when the attributes actually change. Equal
            // attributes go straight to focus resolution.
            if (!PlatformUtil.areEqual(engine.audioAttributes, attributes)) {
                engine.audioAttributes = attributes;
                PlaybackRenderer[] renderers = engine.renderers;
                for (PlaybackRenderer renderer : renderers) {
                    // Only renderers whose trackType is 1 receive the attributes message.
                    if (((RendererBase) renderer).trackType == 1) {
                        PlayerCommand message = engine.impl.createMessage(renderer);
                        message.setType(3);
                        message.setPayload(attributes);
                        message.send();
                    }
                }
                for (EventCollector collector : (CopyOnWriteArraySet<EventCollector>) engine.audioListeners) {
                    collector.prepareEvent();
                    Iterator iterator = collector.listeners.iterator();
                    if (iterator.hasNext()) {
                        CompatUtils.consume(iterator.next());
                        throw null;
                    }
                }
            }
            boolean playWhenReady = engine.getPlayWhenReady();
            int playbackState = engine.getPlaybackState();
            FocusHelper focusHelper = engine.focusHelper;
            int focusResult;
            resolveFocus: {
                // Focus gain is recomputed only when the focus helper's attributes differ. Null
                // attributes give a gain of 0.
                if (!PlatformUtil.areEqual(focusHelper.attributes, attributes)) {
                    focusHelper.attributes = attributes;
                    int focusGain;
                    if (attributes != null) {
                        int usage = attributes.usage;
                        switch (usage) {
                            case 0:
                                {
                                    Log.w("AudioFocusManager",
                                            "Specify a proper usage in the audio attributes for audio focus handling. Using AUDIOFOCUS_GAIN by default.");
                                    focusGain = 1;
                                    break;
                                }
                            case 1:
                            case 14:
                                focusGain = 1;
                                break;
                            case 2:
                            case 4:
                                focusGain = 2;
                                break;
                            case 3:
                                focusGain = 0;
                                break;
                            // Without contentType 1 this case falls through and takes gain 3, like
                            // usages 5 to 13.
                            case 11:
                                if (attributes.contentType == 1) {
                                    focusGain = 2;
                                    break;
                                }
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                                focusGain = 3;
                                break;
                            // Gain 4 needs API 19 or later; older platforms get 2.
                            case 16:
                                if (PlatformUtil.SDK_INT >= 19) {
                                    focusGain = 4;
                                    break;
                                }
                                focusGain = 2;
                                break;
                            default:
                                pa1.q("Unidentified audio usage: ", usage, "AudioFocusManager");
                                focusGain = 0;
                                break;
                        }
                    } else {
                        focusGain = 0;
                    }
                    focusHelper.focusGain = focusGain;
                    // Only gains 1 and 0 pass. That accepts usages 0, 1, 3 and 14, unknown usages
                    // and null attributes, and every other usage throws here.
                    StateChecks.checkArgument("Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.",
                            focusGain == 1 || focusGain == 0);
                    // After a change, focus is requested at once only when playback should run and
                    // the state is 2 or 3. The labelled break then skips the fallback below.
                    if (playWhenReady && (playbackState == 2 || playbackState == 3)) {
                        focusResult = focusHelper.requestFocus();
                        break resolveFocus;
                    }
                }
                // Fallback: -1 when playback should not run, 1 without asking in state 1,
                // otherwise a fresh focus request.
                focusResult = -1;
                if (playbackState == 1) {
                    if (playWhenReady) {
                        focusResult = 1;
                    }
                } else if (playWhenReady) {
                    focusResult = focusHelper.requestFocus();
                }
            }
            engine.updatePlayState(focusResult, engine.getPlayWhenReady());
        }
        player.addListener(new PlayerEventListener(1, this));

        // user agent in the form "<app>/<version> (Linux;Android <release>) ExoPlayerLib/2.11.1"
        String appName = getString(R.string.app_name);
        // "?" stays in the user agent when the package info cannot be read.
        String version = "?";
        try {
            String packageName = getPackageName();
            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}
        String userAgent = pa1.h(new StringBuilder().append(appName).append("/").append(version).append(" (Linux;Android "),
                Build.VERSION.RELEASE, ") ExoPlayerLib/2.11.1");
        dataSourceFactory = new m_2(this, userAgent, 16);
        mediaSource = new SourceQueue(new BaseSource[0]);

        AudioDiskCache cache;
        // One disk cache in "audio-cache" under the app cache directory is created per process and
        // reused by later service instances. The lock stops two threads from each creating one.
        synchronized (CommonHelpers.class) {
            if (CommonHelpers.audioCache == null) {
                File cacheDir = AppContext.context.getCacheDir();
                File file = new File(cacheDir, "audio-cache");
                CommonHelpers.audioCache = new AudioDiskCache(file, new KeepAllEvictor(), AppContext.databaseProvider);
            }
            cache = CommonHelpers.audioCache;
        }
        cacheDataSourceFactory = new CachedSourceFactory(cache, dataSourceFactory);
        l_2 mediaDescriptionAdapter = new l_2(22, this);
        p_2 queueNavigator = new p_2(24, this);
        // On API 26 and later a notification needs its channel registered first, so the playback
        // channel is created before the notification manager.
        if (PlatformUtil.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ChannelFactory.prepare();
            mNotificationManager.createNotificationChannel(ChannelFactory.createPlaybackChannel(getString(R.string.playback_channel_name)));
        }
        notificationManager = new PlayerNotifications(this,
                mediaDescriptionAdapter, queueNavigator);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The notification and the session are detached before the engine is released, so neither
        // keeps using a released player.
        notificationManager.setPlayer(null);
        if (mediaSession != null) {
            ((t_2) mediaSession.b).a();
            mediaSessionConnector.setPlayer(null);
            mediaSession = null;
            mediaSessionConnector = null;
        }
        PlayerEngine engine = player;
        if (engine != null) {
            engine.checkThread();
            NoisyAudioGuard noisyGuard = engine.noisyGuard;
            // Unregistering a receiver that is not registered throws, hence the flag check and
            // reset.
            if (noisyGuard.registered) {
                ((Context) noisyGuard.context).unregisterReceiver((NoisyReceiver) noisyGuard.receiver);
                noisyGuard.registered = false;
            }
            engine.focusHelper.abandonFocus(true);
            engine.wakeLockManager.setStayAwake(false);
            PlayerImplementation impl = engine.impl;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(impl))).append(" [ExoPlayerLib/2.11.1] [")
                    .append(PlatformUtil.DEVICE_INFO).append("] [");
            HashSet modules = LibraryModules.modules;
            String modulesString;
            synchronized (LibraryModules.class) {
                modulesString = LibraryModules.modulesString;
            }
            Log.i("ExoPlayerImpl", builder.append(modulesString).append("]").toString());
            impl.internalPlayer.release();
            impl.eventHandler.removeCallbacksAndMessages(null);
            impl.playbackInfo = impl.resetPlaybackInfo(false, false, false, 1);
            engine.removeSurfaceCallbacks();
            Surface surface = engine.surface;
            if (surface != null) {
                // A surface supplied from outside is only dropped, never released.
                if (engine.ownsSurface) {
                    surface.release();
                }
                engine.surface = null;
            }
            BaseSource source = engine.mediaSource;
            if (source != null) {
                source.removeListener(engine.analyticsCollector);
                engine.mediaSource = null;
            }
            BandwidthEstimator bandwidthMeter = engine.bandwidthMeter;
            EventCollector analyticsCollector = engine.analyticsCollector;
            ((DefaultBandwidthEstimator) bandwidthMeter).eventDispatcher.removeListener(analyticsCollector);
            engine.currentCues = Collections.emptyList();
            // Clearing player means this teardown runs only once.
            engine.released = true;
            player = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting this sticky service. The list from
        // start() may be gone by then, so the service stops instead.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        position = intent.getIntExtra("position", 0);
        // Copied, so later changes to the shared list do not alter the queue.
        audios = new ArrayList<>((ArrayList) DataHolder.map.get("audios"));

        SourceQueue queue = mediaSource;
        synchronized (queue) {
            // The whole queue is cleared under its lock before the new list is added.
            queue.removeRangeTo(queue.size());
        }
        // Read on every start, so toggling "audio_cache" takes effect with the next list.
        boolean listing = PrefUtils.getBoolean("audio_cache", false);
        for (Audio audio : (ArrayList<Audio>) audios) {
            SourceFactory factory = listing ? cacheDataSourceFactory : dataSourceFactory;
            mediaSource.add(new StreamSource(Uri.parse(audio.url), factory, new ExtractorSet(), DrmDefaults.NO_DRM,
                    new ErrorPolicy(0), String.valueOf(audio.id), 1048576, audio.id));
        }
        player.prepare(mediaSource, true, true);
        // position indexes audios. Each audio becomes exactly one queue entry, in list order, so
        // index 3 starts the fourth track.
        player.seekTo(position, -1L);
        player.setPlayWhenReady(true);

        notificationManager.setPlayer(player);

        mediaSession = new m_2(this, packageName, 1);
        ((t_2) mediaSession.b).h();

        Iterator iterator = ((ArrayList) mediaSession.d).iterator();
        if (iterator.hasNext()) {
            CompatUtils.consume(iterator.next());
            throw null;
        }
        PlayerNotifications notifications = notificationManager;
        MediaSessionCompat.Token token = ((t_2) mediaSession.b).d();
        // The notification is rebuilt only when the token changed and it is already shown.
        if (!PlatformUtil.areEqual(notifications.sessionToken, token)) {
            notifications.sessionToken = token;
            if (notifications.started) {
                notifications.invalidate();
            }
        }

        mediaSessionConnector = new SessionConnector(mediaSession);
        QueuePreparer preparer = new QueuePreparer(this, mediaSession);
        SessionPreparer current = mediaSessionConnector.preparer;
        // Swapping preparers removes the old one from the command receivers and adds the new one
        // only once, so the receivers never hold duplicates.
        if (current != preparer) {
            ArrayList receivers = mediaSessionConnector.commandReceivers;
            if (current != null) {
                receivers.remove(current);
            }
            mediaSessionConnector.preparer = preparer;
            if (!receivers.contains(preparer)) {
                receivers.add(preparer);
            }
        }
        // The player is attached last, after the preparer is in place.
        mediaSessionConnector.setPlayer(player);

        return START_STICKY;
    }
}
