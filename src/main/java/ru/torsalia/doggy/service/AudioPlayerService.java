/*
 * Plays a list of audio tracks in the background, with a playback notification and a media
 * session. A caller uses start, which puts the track list into the shared DataHolder map under
 * "audios" and the start index into the intent; onStartCommand reads both back. onCreate builds
 * the player, the plain and cache-backed data source factories and the notification manager once
 * per service instance. Each start command rebuilds the concatenated queue, prepares the player at
 * the requested index and attaches a new media session. onDestroy detaches the notification and
 * session before releasing the player.
 */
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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import android.util.Log;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;


import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;

import channels.ChannelFactory;


import com.yandex.metrica.YandexMetrica;


import components.AudioPlayerBinder;
import components.QueuePreparer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;

import data.DataHolder;

import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import notification.PlayerEventListener;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import app.api.ApiClient;


import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Audio;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.util.Util;

public class AudioPlayerService extends Service {
    /**
     * Evaluated when the class loads, so AppContext.context must already be set by then; used as
     * the media session tag.
     */
    public static final String packageName = AppContext.context.getPackageName();
    /** The id of the playback notification. */
    public static final int NOTIFICATION_ID = 1;
    public AudioPlayerService service;

    /**
     * Created along with the service and returned by every onBind call.
     */
    public final AudioPlayerBinder binder = new AudioPlayerBinder(this);
    public ExoPlayer player;
    public AudioAttributes audioAttributes;
    /**
     * The queue the player plays. It is created empty in onCreate and refilled on each start
     * command with one child source per track, in list order, so a window index equals an index
     * into audios.
     */
    public ConcatenatingMediaSource mediaSource;
    public PlayerNotificationManager notificationManager;
    public MediaSessionCompat mediaSession;
    public MediaSessionConnector mediaSessionConnector;
    /**
     * Copy of the list handed over through DataHolder; the raw list is read as Audio elements.
     */
    public ArrayList audios;
    /**
     * Index of the track to start from, from the "position" extra, 0 when absent.
     */
    public int position;
    public DefaultTrackSelector trackSelector;
    public CacheDataSource.Factory cacheDataSourceFactory;
    public DefaultDataSourceFactory dataSourceFactory;

    /**
     * The list travels through the static DataHolder map rather than the intent, so a second call
     * replaces the list of a first one that has not been read yet. On API 26 and above
     * startForegroundService is used, and the platform then expects the service to enter the
     * foreground shortly.
     */
    public static void start(int position, FragmentActivity context, ArrayList audios) {
        Intent intent = new Intent(context, AudioPlayerService.class)
                .putExtra("position", position);
        DataHolder.map.put("audios", audios);
        if (Util.SDK_INT >= Build.VERSION_CODES.O) {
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
        trackSelector = new DefaultTrackSelector(this);
        // Music content with media usage, and playback that any app may capture.
        audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setFlags(0).setUsage(C.USAGE_MEDIA).setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setTrackSelector(trackSelector);
        player = builder.build();
        // apply the audio attributes to the audio renderers and re-evaluate audio focus
        player.setAudioAttributes(audioAttributes, true);
        player.addListener(new PlayerEventListener(1, this));

        // user agent in the form "<app>/<version> (Linux;Android <release>) ExoPlayerLib/2.11.1"
        String appName = getString(R.string.app_name);
        // Stays "?" if the package info lookup fails, so the user agent is still built.
        String version = "?";
        try {
            String packageName = getPackageName();
            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}
        String userAgent = new StringBuilder().append(appName).append("/").append(version).append(" (Linux;Android ")
                .append(Build.VERSION.RELEASE).append(") ExoPlayerLib/2.11.1").toString();
        dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        // Starts with no children; tracks are added per start command.
        mediaSource = new ConcatenatingMediaSource(new MediaSource[0]);

        SimpleCache cache;
        // The SimpleCache lives in a static holder and is created once per process under this
        // lock, because a cache folder may be opened by only one SimpleCache at a time; later
        // service instances reuse it.
        synchronized (AudioCacheHolder.class) {
            if (AudioCacheHolder.audioCache == null) {
                File cacheDir = AppContext.context.getCacheDir();
                File file = new File(cacheDir, "audio-cache");
                // NoOpCacheEvictor removes nothing, so the cache grows until it is cleared.
                AudioCacheHolder.audioCache = new SimpleCache(file, new NoOpCacheEvictor(), AppContext.databaseProvider);
            }
            cache = AudioCacheHolder.audioCache;
        }
        // Reads from the cache first and fetches misses through dataSourceFactory, writing them
        // into the cache.
        cacheDataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(dataSourceFactory);
        TrackDescriptionAdapter mediaDescriptionAdapter = new TrackDescriptionAdapter(this);
        ForegroundNotificationListener notificationListener = new ForegroundNotificationListener(this);
        // On API 26 and above the playback channel must exist before the notification manager can
        // post to it.
        if (Util.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ChannelFactory.prepare();
            manager.createNotificationChannel(ChannelFactory.createPlaybackChannel(getString(R.string.playback_channel_name)));
        }
        // Shows nothing until a player is attached in onStartCommand.
        notificationManager = new PlayerNotificationManager.Builder(this, NOTIFICATION_ID, ChannelFactory.PLAYBACK_CHANNEL_ID,
                mediaDescriptionAdapter).setNotificationListener(notificationListener).build();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaching the player first lets the notification manager cancel its notification before
        // the player is released.
        notificationManager.setPlayer(null);
        // A session exists only after at least one start command.
        if (mediaSession != null) {
            mediaSession.release();
            mediaSessionConnector.setPlayer(null);
            mediaSession = null;
            mediaSessionConnector = null;
        }
        ExoPlayer engine = player;
        if (engine != null) {
            engine.release();
            player = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts this sticky service. No index is passed
        // with it, so the service stops instead of playing.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        position = intent.getIntExtra("position", 0);
        // Copied so later changes to the shared list do not alter this queue.
        audios = new ArrayList<>((ArrayList) DataHolder.map.get("audios"));

        ConcatenatingMediaSource queue = mediaSource;
        // The queue is cleared under its own lock before new tracks are appended.
        synchronized (queue) {
            queue.clear();
        }
        // The "audio_cache" setting is read once per start command, so it applies to the whole
        // queue.
        boolean cached = ApiClient.getBoolean("audio_cache", false);
        for (Audio audio : (ArrayList<Audio>) audios) {
            DataSource.Factory factory = cached ? cacheDataSourceFactory : dataSourceFactory;
            // The custom cache key is the track id, so cached data is found by id rather than by
            // URL; for example, track id 42 is stored under the key "42". The tag also carries the
            // id.
            mediaSource.addMediaSource(new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(
                    new DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(new MediaItem.Builder().setUri(Uri.parse(audio.url)).setCustomCacheKey(String.valueOf(audio.id)).setTag(audio.id).build()));
        }
        // Both reset flags are true, so the previous position and state are dropped.
        player.prepare(mediaSource, true, true);
        // Selects the starting window; position 2 starts from the third track in audios.
        player.seekTo(position, -1L);
        player.setPlayWhenReady(true);

        notificationManager.setPlayer(player);

        // A fresh session is made on each start command and activated so it can take media
        // controls.
        mediaSession = new MediaSessionCompat(this, packageName);
        mediaSession.setActive(true);

        MediaSessionCompat.Token token = mediaSession.getSessionToken();
        // Links the notification to the session.
        notificationManager.setMediaSessionToken(token);

        mediaSessionConnector = new MediaSessionConnector(mediaSession);
        // QueuePreparer answers prepare requests that arrive through the session.
        QueuePreparer preparer = new QueuePreparer(this, mediaSession);
        mediaSessionConnector.setPlaybackPreparer(preparer);
        mediaSessionConnector.setPlayer(player);

        // Sticky, so after the process is killed the system may restart the service with a null
        // intent, which is handled above.
        return START_STICKY;
    }
}
