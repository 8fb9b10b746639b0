/*
 * Queries on the docs table beyond the inserts and deletes of BaseDao: a row count and a per-chat
 * stream of documents.
 */
package ru.torsalia.doggy.db;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Document;

import java.util.List;

@Dao
public interface DocumentsDao extends BaseDao<Document> {
    @Query("SELECT count(*) FROM docs")
    int count();

    /**
     * Re-emits whenever `docs` changes, with the newest msg_date first.
     */
    @Query("SELECT * FROM docs WHERE peer_id = :peer_id ORDER BY msg_date DESC")
    Flowable<List<Document>> byPeer(int peer_id);

}
