package ru.torsalia.doggy.db;

import androidx.lifecycle.LiveData;

import ru.torsalia.doggy.api.model.Photo;

import io.reactivex.Flowable;

/**
 * Photo queries return either a Flowable or a LiveData stream that updates over time.
 */
public interface PhotosDao extends BaseDao<Photo> {

    Flowable all();

    Flowable byOwner(int owner_id);

    LiveData onlyDialogs();

    LiveData onlyGeo();

    Flowable byPeer(int album_id);

    int count();
}
