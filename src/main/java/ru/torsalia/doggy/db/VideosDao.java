package ru.torsalia.doggy.db;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Video;

/**
 * Stored videos: all newest id first, byPeer (a chat's videos) newest msg_date first.
 */
public interface VideosDao extends BaseDao<Video> {
    Flowable<List<Video>> all();

    Flowable<List<Video>> byPeer(int peerId);

    int count();
}
