package app.search;

import java.util.List;

import io.reactivex.Single;

import ru.torsalia.doggy.api.model.Album;

/**
 * The album-art search of the audio lists (AppContext.musicApi).
 */
public interface MusicApi {
    /**
     * The albums found for query ("artist title"), best first; empty when none. The Single does
     * its network work off the main thread.
     */
    Single<List<Album>> search(String query);
}
