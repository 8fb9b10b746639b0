package app.util;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Reads the bit rate (bits per second) of a media file from its URL, for a size estimate.
 */
public final class DownloadRequest implements SingleOnSubscribe<Integer> {
    public final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    @Override
    public final void subscribe(SingleEmitter<Integer> emitter) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            emitter.onSuccess(Integer.parseInt(bitrate));
        } finally {
            retriever.release();
        }
    }
}
