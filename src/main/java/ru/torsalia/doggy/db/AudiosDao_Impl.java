/*
 * Room-backed data access for the audios table. Writes go through two adapters built once in the
 * constructor: one runs INSERT OR REPLACE and one runs DELETE by id, and each call is wrapped in
 * its own transaction on the shared RoomDatabase. Reads copy every column of each matching row
 * into a new Audio, and a string column that is NULL in the row stays null on the Audio. byId and
 * count run once on the calling thread and return a plain value. all and byOwner return LiveData,
 * and byPeer returns a Flowable; these three run their query again whenever the audios table is
 * reported changed.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Audio;

import t5.ColorUtils;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudiosDao_Impl implements AudiosDao {
  // The database that both adapters and every query in this class run against. It is set once by
  // the constructor and shared by all methods.
  private final RoomDatabase __db;

  // Holds a compiled insert statement that is reused on every insert call. It binds the 13 Audio
  // fields in the column order of its INSERT text.
  private final EntityInsertionAdapter<Audio> __insertionAdapterOfAudio;

  private final EntityDeletionAdapter<Audio> __deletionAdapterOfAudio;

  public AudiosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudio = new EntityInsertionAdapter<Audio>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders match bind indexes 1 to 13 in bind below, in the same order,
        // so a column change must update both together. OR REPLACE means that inserting an Audio
        // which conflicts with an existing row on a key or unique column replaces that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `audios` (`id`,`owner_id`,`artist`,`title`,`duration`,`url`,`lyrics_id`,`album_id`,`genre`,`access_key`,`peer_id`,`msg_id`,`msg_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Audio value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.owner_id);
        // Nullable string fields are checked first so that a null value is written as SQL NULL
        // through bindNull. The same pattern repeats for title, url and access_key.
        if (value.artist == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.artist);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        stmt.bindLong(5, value.duration);
        if (value.url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.url);
        }
        stmt.bindLong(7, value.lyrics_id);
        stmt.bindLong(8, value.album_id);
        stmt.bindLong(9, value.genre);
        if (value.access_key == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.access_key);
        }
        stmt.bindLong(11, value.peer_id);
        stmt.bindLong(12, value.msg_id);
        stmt.bindLong(13, value.msg_date);
      }
    };
    this.__deletionAdapterOfAudio = new EntityDeletionAdapter<Audio>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id only, so every other field of the Audio passed in is ignored. An
        // id with no matching row deletes nothing.
        return "DELETE FROM `audios` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Audio value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final Audio audios) {
    // The write runs in its own transaction. If the insert throws, setTransactionSuccessful is
    // skipped, and endTransaction in the finally block rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudio.insert(audios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Audio> audios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside a single transaction, so a failure on any element leaves
      // none of the list written.
      __insertionAdapterOfAudio.insert(audios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Audio audios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, but this void method drops that count.
      __deletionAdapterOfAudio.handle(audios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Audio> audios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is deleted by id inside the one surrounding transaction, so either all of
      // the deletions commit or none do.
      __deletionAdapterOfAudio.handleMultiple(audios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Audio>> all() {
    // Results are ordered newest id first, so rows with ids 3, 7 and 5 come out as 7, 5, 3.
    final String _sql = "SELECT * FROM audios ORDER BY id DESC";
    // The statement takes zero bind arguments and is acquired only once. Every rerun of the
    // callable below reuses it, and it is released only in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the audios table. Its callable runs when the LiveData is observed and
    // runs again each time the invalidation tracker reports a change to that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audios"}, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        final Cursor _cursor = ColorUtils.query(__db, _statement);
        try {
          // Column positions are looked up by name once per run, before the row loop, so each row
          // can then be read by index.
          final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = ColorUtils.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfArtist = ColorUtils.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfTitle = ColorUtils.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = ColorUtils.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfUrl = ColorUtils.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLyricsId = ColorUtils.getColumnIndexOrThrow(_cursor, "lyrics_id");
          final int _cursorIndexOfAlbumId = ColorUtils.getColumnIndexOrThrow(_cursor, "album_id");
          final int _cursorIndexOfGenre = ColorUtils.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAccessKey = ColorUtils.getColumnIndexOrThrow(_cursor, "access_key");
          final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_date");
          // The list is sized to the cursor's row count. An empty table therefore yields an empty
          // list, never null.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            _item = new Audio();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfOwnerId);
            // A NULL string column leaves the field null rather than being read with getString.
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _item.artist = null;
            } else {
              _item.artist = _cursor.getString(_cursorIndexOfArtist);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.lyrics_id = _cursor.getInt(_cursorIndexOfLyricsId);
            _item.album_id = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.genre = _cursor.getInt(_cursorIndexOfGenre);
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            // msg_date is the only column read with getLong; the other numeric columns are read
            // with getInt.
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even if a read throws. The statement is kept
          // for the next rerun.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the shared statement to its pool once the callable is finalized, because no
        // further reruns can use it after that.
        _statement.release();
      }
    });
  }

  @Override
  public Audio byId(final int id) {
    // LIMIT 1 returns at most one row. When no row has this id, the method returns null instead of
    // throwing.
    final String _sql = "SELECT * FROM audios WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1, so the single placeholder takes index 1.
    _statement.bindLong(_argIndex, id);
    // Unlike all and byOwner, this query blocks and runs directly on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = ColorUtils.query(__db, _statement);
    try {
      final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerId = ColorUtils.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfArtist = ColorUtils.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfTitle = ColorUtils.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = ColorUtils.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUrl = ColorUtils.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLyricsId = ColorUtils.getColumnIndexOrThrow(_cursor, "lyrics_id");
      final int _cursorIndexOfAlbumId = ColorUtils.getColumnIndexOrThrow(_cursor, "album_id");
      final int _cursorIndexOfGenre = ColorUtils.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfAccessKey = ColorUtils.getColumnIndexOrThrow(_cursor, "access_key");
      final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
      final int _cursorIndexOfMsgId = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgDate = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_date");
      final Audio _result;
      // moveToFirst is false when the cursor is empty, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new Audio();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.owner_id = _cursor.getInt(_cursorIndexOfOwnerId);
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _result.artist = null;
        } else {
          _result.artist = _cursor.getString(_cursorIndexOfArtist);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.lyrics_id = _cursor.getInt(_cursorIndexOfLyricsId);
        _result.album_id = _cursor.getInt(_cursorIndexOfAlbumId);
        _result.genre = _cursor.getInt(_cursorIndexOfGenre);
        if (_cursor.isNull(_cursorIndexOfAccessKey)) {
          _result.access_key = null;
        } else {
          _result.access_key = _cursor.getString(_cursorIndexOfAccessKey);
        }
        _result.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
        _result.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
        _result.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement is released right after this single run because nothing reuses it. The
      // observable queries, by contrast, keep theirs until finalize.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Audio>> byOwner(final int ownerId) {
    // Uses the same row mapping as all, but filtered to a single owner_id and ordered newest id
    // first.
    final String _sql = "SELECT * FROM audios WHERE owner_id = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The owner id is bound only once, here, so every rerun triggered by a table change queries
    // the same owner.
    _statement.bindLong(_argIndex, ownerId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"audios"}, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        final Cursor _cursor = ColorUtils.query(__db, _statement);
        try {
          final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = ColorUtils.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfArtist = ColorUtils.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfTitle = ColorUtils.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = ColorUtils.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfUrl = ColorUtils.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLyricsId = ColorUtils.getColumnIndexOrThrow(_cursor, "lyrics_id");
          final int _cursorIndexOfAlbumId = ColorUtils.getColumnIndexOrThrow(_cursor, "album_id");
          final int _cursorIndexOfGenre = ColorUtils.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAccessKey = ColorUtils.getColumnIndexOrThrow(_cursor, "access_key");
          final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_date");
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            _item = new Audio();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfOwnerId);
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _item.artist = null;
            } else {
              _item.artist = _cursor.getString(_cursorIndexOfArtist);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.lyrics_id = _cursor.getInt(_cursorIndexOfLyricsId);
            _item.album_id = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.genre = _cursor.getInt(_cursorIndexOfGenre);
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Audio>> byPeer(final int peer_id) {
    // Rows for a single peer_id, ordered with the newest msg_date first.
    final String _sql = "SELECT * FROM audios WHERE peer_id = ? ORDER BY msg_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peer_id);
    // The Flowable emits a fresh list each time the audios table changes. Table-level tracking
    // means that edits to other peers' rows also trigger a rerun.
    return RxRoom.createFlowable(__db, new String[]{"audios"}, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        final Cursor _cursor = ColorUtils.query(__db, _statement);
        try {
          final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = ColorUtils.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfArtist = ColorUtils.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfTitle = ColorUtils.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = ColorUtils.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfUrl = ColorUtils.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLyricsId = ColorUtils.getColumnIndexOrThrow(_cursor, "lyrics_id");
          final int _cursorIndexOfAlbumId = ColorUtils.getColumnIndexOrThrow(_cursor, "album_id");
          final int _cursorIndexOfGenre = ColorUtils.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAccessKey = ColorUtils.getColumnIndexOrThrow(_cursor, "access_key");
          final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = ColorUtils.getColumnIndexOrThrow(_cursor, "msg_date");
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            _item = new Audio();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfOwnerId);
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _item.artist = null;
            } else {
              _item.artist = _cursor.getString(_cursorIndexOfArtist);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.lyrics_id = _cursor.getInt(_cursorIndexOfLyricsId);
            _item.album_id = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.genre = _cursor.getInt(_cursorIndexOfGenre);
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    // COUNT(*) without grouping always yields exactly one row. The fallback to 0 below only
    // matters if the cursor holds no rows at all.
    final String _sql = "SELECT COUNT(*) FROM audios";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = ColorUtils.query(__db, _statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column above is bound as a long or a string, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
