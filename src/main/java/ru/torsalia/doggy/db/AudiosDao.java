package ru.torsalia.doggy.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Audio;

/**
 * Stored audios: all and byOwner newest id first, byPeer (a chat's audios) newest msg_date first.
 */
public interface AudiosDao extends BaseDao<Audio> {
    LiveData<List<Audio>> all();

    Audio byId(int id);

    LiveData<List<Audio>> byOwner(int ownerId);

    Flowable<List<Audio>> byPeer(int peer_id);

    int count();
}
