package ru.torsalia.doggy.service;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

/**
 * State AudioPlayerService keeps for the whole process.
 */
public final class AudioCacheHolder {
    /**
     * The disk cache of played tracks; made once per process (a SimpleCache folder may be opened
     * only once), under the lock of this class.
     */
    public static SimpleCache audioCache;

    private AudioCacheHolder() {
    }
}
