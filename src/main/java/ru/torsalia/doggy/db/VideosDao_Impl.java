/*
 * Stores Video rows in the SQLite table videos and reads them back, using one RoomDatabase handle
 * shared by every method. Writes go through two adapters built in the constructor. The insertion
 * adapter binds all 31 columns in a fixed order and replaces conflicting rows, while the deletion
 * adapter binds only id. Each write method opens a transaction, runs one adapter and marks success
 * before ending it, so a failure rolls back the whole call. The two list queries wrap a Callable
 * that opens a cursor, maps every row into a new Video and closes the cursor, while count() runs
 * directly and returns an int.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import sqlite.QueryStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.torsalia.doggy.api.model.Video;

import util.ColorUtils;

import reactive.ResultStream;

@SuppressWarnings("unchecked")
public final class VideosDao_Impl implements VideosDao {
  /**
   * The one database handle used by the constructor's adapters, the transactions in the write
   * methods and the cursors in every query.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for both single and list inserts; its SQL and its
   * binder together fix the column order of every write.
   */
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  /**
   * Built once and shared by both delete methods; it matches rows on id alone.
   */
  private final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

  /**
   * Both adapters are created here against the given database, so that database must hold the
   * videos table before any method runs.
   */
  public VideosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides with a stored one on a primary key or unique
        // constraint makes SQLite drop the old row first, so inserting an already stored Video
        // overwrites it instead of failing. The 31 placeholders pair one to one with the 31 listed
        // columns.
        return "INSERT OR REPLACE INTO `videos` (`id`,`owner_id`,`album_id`,`title`,`description`,`duration`,`link`,`date`,`views`,`player`,`photo_130`,`photo_320`,`photo_640`,`access_key`,`comments`,`can_comment`,`can_repost`,`user_likes`,`repeat`,`likes`,`privacy_view`,`privacy_comment`,`mp4_240`,`mp4_360`,`mp4_480`,`mp4_720`,`mp4_1080`,`external`,`peer_id`,`msg_id`,`msg_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(QueryStatement stmt, Video value) {
        // Placeholder indexes are 1-based and must follow the column list in createQuery exactly;
        // adding a column in the middle means renumbering every bind after it.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.owner_id);
        stmt.bindLong(3, value.album_id);
        // A null string is bound as SQL NULL, so an absent title is stored as NULL rather than as
        // some text value.
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        stmt.bindLong(6, value.duration);
        if (value.link == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.link);
        }
        // date is later read back with getLong, while the plain int fields are read back with
        // getInt.
        stmt.bindLong(8, value.date);
        stmt.bindLong(9, value.views);
        if (value.player == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.player);
        }
        if (value.photo_130 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.photo_130);
        }
        if (value.photo_320 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.photo_320);
        }
        if (value.photo_640 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.photo_640);
        }
        if (value.access_key == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.access_key);
        }
        stmt.bindLong(15, value.comments);
        // Booleans are stored as numbers, 1 for true and 0 for false; for example can_comment =
        // true binds 1 at index 16.
        final int _tmp;
        _tmp = value.can_comment ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.can_repost ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.user_likes ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.repeat ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        stmt.bindLong(20, value.likes);
        stmt.bindLong(21, value.privacy_view);
        stmt.bindLong(22, value.privacy_comment);
        if (value.mp4_240 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mp4_240);
        }
        if (value.mp4_360 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mp4_360);
        }
        if (value.mp4_480 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.mp4_480);
        }
        if (value.mp4_720 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.mp4_720);
        }
        if (value.mp4_1080 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.mp4_1080);
        }
        if (value.external == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.external);
        }
        // The last three columns link the video to a message: peer_id is the filter used by byPeer
        // and msg_date is its sort key.
        stmt.bindLong(29, value.peer_id);
        stmt.bindLong(30, value.msg_id);
        stmt.bindLong(31, value.msg_date);
      }
    };
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so any Video carrying the id of a stored row removes that row
        // whatever its other fields hold; an id with no row deletes nothing.
        return "DELETE FROM `videos` WHERE `id` = ?";
      }

      @Override
      public void bind(QueryStatement stmt, Video value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final Video model) {
    // The assertion runs before a transaction is opened, so a call from a disallowed context fails
    // without leaving a transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(model);
      // Success is marked only after the adapter returns; if insert throws, this line is skipped
      // and endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Video model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model's id and runs the DELETE once; the number of rows it removed is not
      // used here.
      __deletionAdapterOfVideo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Video> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is written inside this one transaction, so if one insert throws, none of the
      // list is kept; an empty list writes nothing.
      __insertionAdapterOfVideo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Video> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The DELETE runs once per element inside the single transaction, so the list is removed as
      // a whole or not at all.
      __deletionAdapterOfVideo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ResultStream all() {
    // Rows come back highest id first; stored ids 3, 7 and 5 are returned as 7, 5, 3.
    final String _sql = "SELECT * FROM videos ORDER BY id DESC";
    // The statement is created once per all() call and captured by the Callable below, which uses
    // it each time its call runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    // The Callable is passed together with the table name videos, and whatever RxRoom.a returns is
    // what this method returns.
    return RxRoom.a(__db, new String[]{"videos"}, new Callable<List<Video>>() {
      @Override
      public List<Video> call() throws Exception {
        // The cursor is opened inside call, not when all() is invoked, so each run of call reads
        // the table as it stands at that moment.
        final Cursor _cursor = ColorUtils.queryCursor(__db, _statement);
        try {
          // Column positions are looked up by name once, before the row loop, and reused for every
          // row, so the mapping does not rely on the column order that SELECT * yields.
          final int _cursorIndexOfId = ColorUtils.columnIndex(_cursor, "id");
          final int _cursorIndexOfAuthorId = ColorUtils.columnIndex(_cursor, "owner_id");
          final int _cursorIndexOfAlbumId = ColorUtils.columnIndex(_cursor, "album_id");
          final int _cursorIndexOfTitle = ColorUtils.columnIndex(_cursor, "title");
          final int _cursorIndexOfDescription = ColorUtils.columnIndex(_cursor, "description");
          final int _cursorIndexOfDuration = ColorUtils.columnIndex(_cursor, "duration");
          final int _cursorIndexOfLink = ColorUtils.columnIndex(_cursor, "link");
          final int _cursorIndexOfDate = ColorUtils.columnIndex(_cursor, "date");
          final int _cursorIndexOfViews = ColorUtils.columnIndex(_cursor, "views");
          final int _cursorIndexOfPlayer = ColorUtils.columnIndex(_cursor, "player");
          final int _cursorIndexOfPhoto130 = ColorUtils.columnIndex(_cursor, "photo_130");
          final int _cursorIndexOfPhoto320 = ColorUtils.columnIndex(_cursor, "photo_320");
          final int _cursorIndexOfPhoto640 = ColorUtils.columnIndex(_cursor, "photo_640");
          final int _cursorIndexOfAccessKey = ColorUtils.columnIndex(_cursor, "access_key");
          final int _cursorIndexOfComments = ColorUtils.columnIndex(_cursor, "comments");
          final int _cursorIndexOfCanComment = ColorUtils.columnIndex(_cursor, "can_comment");
          final int _cursorIndexOfCanRepost = ColorUtils.columnIndex(_cursor, "can_repost");
          final int _cursorIndexOfLikeByUser = ColorUtils.columnIndex(_cursor, "user_likes");
          final int _cursorIndexOfRepeat = ColorUtils.columnIndex(_cursor, "repeat");
          final int _cursorIndexOfLikes = ColorUtils.columnIndex(_cursor, "likes");
          final int _cursorIndexOfPrivacyView = ColorUtils.columnIndex(_cursor, "privacy_view");
          final int _cursorIndexOfPrivacyComment = ColorUtils.columnIndex(_cursor, "privacy_comment");
          final int _cursorIndexOfMp4240 = ColorUtils.columnIndex(_cursor, "mp4_240");
          final int _cursorIndexOfMp4360 = ColorUtils.columnIndex(_cursor, "mp4_360");
          final int _cursorIndexOfMp4480 = ColorUtils.columnIndex(_cursor, "mp4_480");
          final int _cursorIndexOfMp4720 = ColorUtils.columnIndex(_cursor, "mp4_720");
          final int _cursorIndexOfMp41080 = ColorUtils.columnIndex(_cursor, "mp4_1080");
          final int _cursorIndexOfExternal = ColorUtils.columnIndex(_cursor, "external");
          final int _cursorIndexOfPeerId = ColorUtils.columnIndex(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = ColorUtils.columnIndex(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = ColorUtils.columnIndex(_cursor, "msg_date");
          // The list is presized to the row count; with no rows the result is an empty list, never
          // null.
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = new Video();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfAuthorId);
            _item.album_id = _cursor.getInt(_cursorIndexOfAlbumId);
            // The isNull check turns NULL columns back into null fields, matching the binder that
            // wrote NULL for null strings.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _item.link = null;
            } else {
              _item.link = _cursor.getString(_cursorIndexOfLink);
            }
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            _item.views = _cursor.getInt(_cursorIndexOfViews);
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _item.player = null;
            } else {
              _item.player = _cursor.getString(_cursorIndexOfPlayer);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto130)) {
              _item.photo_130 = null;
            } else {
              _item.photo_130 = _cursor.getString(_cursorIndexOfPhoto130);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto320)) {
              _item.photo_320 = null;
            } else {
              _item.photo_320 = _cursor.getString(_cursorIndexOfPhoto320);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto640)) {
              _item.photo_640 = null;
            } else {
              _item.photo_640 = _cursor.getString(_cursorIndexOfPhoto640);
            }
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.comments = _cursor.getInt(_cursorIndexOfComments);
            final int _tmp;
            // Any nonzero value reads as true: 1 gives true, 0 gives false, and a stored 2 would
            // also give true.
            _tmp = _cursor.getInt(_cursorIndexOfCanComment);
            _item.can_comment = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanRepost);
            _item.can_repost = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLikeByUser);
            _item.user_likes = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRepeat);
            _item.repeat = _tmp_3 != 0;
            _item.likes = _cursor.getInt(_cursorIndexOfLikes);
            _item.privacy_view = _cursor.getInt(_cursorIndexOfPrivacyView);
            _item.privacy_comment = _cursor.getInt(_cursorIndexOfPrivacyComment);
            if (_cursor.isNull(_cursorIndexOfMp4240)) {
              _item.mp4_240 = null;
            } else {
              _item.mp4_240 = _cursor.getString(_cursorIndexOfMp4240);
            }
            if (_cursor.isNull(_cursorIndexOfMp4360)) {
              _item.mp4_360 = null;
            } else {
              _item.mp4_360 = _cursor.getString(_cursorIndexOfMp4360);
            }
            if (_cursor.isNull(_cursorIndexOfMp4480)) {
              _item.mp4_480 = null;
            } else {
              _item.mp4_480 = _cursor.getString(_cursorIndexOfMp4480);
            }
            if (_cursor.isNull(_cursorIndexOfMp4720)) {
              _item.mp4_720 = null;
            } else {
              _item.mp4_720 = _cursor.getString(_cursorIndexOfMp4720);
            }
            if (_cursor.isNull(_cursorIndexOfMp41080)) {
              _item.mp4_1080 = null;
            } else {
              _item.mp4_1080 = _cursor.getString(_cursorIndexOfMp41080);
            }
            if (_cursor.isNull(_cursorIndexOfExternal)) {
              _item.external = null;
            } else {
              _item.external = _cursor.getString(_cursorIndexOfExternal);
            }
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            // Rows are appended in cursor order, so the list keeps the ORDER BY of the query.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every exit, including an exception while mapping, but the
          // statement is kept for later runs of call.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when this Callable is finalized, since call reuses it and
        // so cannot release it after one run.
        _statement.release();
      }
    });
  }

  @Override
  public ResultStream byPeer(final int peerId) {
    // Only videos linked to the given peer are returned, latest msg_date first; msg_date values
    // 100, 300 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM videos WHERE peer_id = ? ORDER BY msg_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, _sql);
    int _argIndex = 1;
    // peerId is bound here once, when byPeer is called, so every run of the Callable filters by
    // that same peer.
    _statement.bindLong(_argIndex, peerId);
    return RxRoom.a(__db, new String[]{"videos"}, new Callable<List<Video>>() {
      @Override
      public List<Video> call() throws Exception {
        // This body repeats the column mapping of all(); a change to the Video columns must be
        // made in both loops and in the insertion binder.
        final Cursor _cursor = ColorUtils.queryCursor(__db, _statement);
        try {
          final int _cursorIndexOfId = ColorUtils.columnIndex(_cursor, "id");
          final int _cursorIndexOfAuthorId = ColorUtils.columnIndex(_cursor, "owner_id");
          final int _cursorIndexOfAlbumId = ColorUtils.columnIndex(_cursor, "album_id");
          final int _cursorIndexOfTitle = ColorUtils.columnIndex(_cursor, "title");
          final int _cursorIndexOfDescription = ColorUtils.columnIndex(_cursor, "description");
          final int _cursorIndexOfDuration = ColorUtils.columnIndex(_cursor, "duration");
          final int _cursorIndexOfLink = ColorUtils.columnIndex(_cursor, "link");
          final int _cursorIndexOfDate = ColorUtils.columnIndex(_cursor, "date");
          final int _cursorIndexOfViews = ColorUtils.columnIndex(_cursor, "views");
          final int _cursorIndexOfPlayer = ColorUtils.columnIndex(_cursor, "player");
          final int _cursorIndexOfPhoto130 = ColorUtils.columnIndex(_cursor, "photo_130");
          final int _cursorIndexOfPhoto320 = ColorUtils.columnIndex(_cursor, "photo_320");
          final int _cursorIndexOfPhoto640 = ColorUtils.columnIndex(_cursor, "photo_640");
          final int _cursorIndexOfAccessKey = ColorUtils.columnIndex(_cursor, "access_key");
          final int _cursorIndexOfComments = ColorUtils.columnIndex(_cursor, "comments");
          final int _cursorIndexOfCanComment = ColorUtils.columnIndex(_cursor, "can_comment");
          final int _cursorIndexOfCanRepost = ColorUtils.columnIndex(_cursor, "can_repost");
          final int _cursorIndexOfLikeByUser = ColorUtils.columnIndex(_cursor, "user_likes");
          final int _cursorIndexOfRepeat = ColorUtils.columnIndex(_cursor, "repeat");
          final int _cursorIndexOfLikes = ColorUtils.columnIndex(_cursor, "likes");
          final int _cursorIndexOfPrivacyView = ColorUtils.columnIndex(_cursor, "privacy_view");
          final int _cursorIndexOfPrivacyComment = ColorUtils.columnIndex(_cursor, "privacy_comment");
          final int _cursorIndexOfMp4240 = ColorUtils.columnIndex(_cursor, "mp4_240");
          final int _cursorIndexOfMp4360 = ColorUtils.columnIndex(_cursor, "mp4_360");
          final int _cursorIndexOfMp4480 = ColorUtils.columnIndex(_cursor, "mp4_480");
          final int _cursorIndexOfMp4720 = ColorUtils.columnIndex(_cursor, "mp4_720");
          final int _cursorIndexOfMp41080 = ColorUtils.columnIndex(_cursor, "mp4_1080");
          final int _cursorIndexOfExternal = ColorUtils.columnIndex(_cursor, "external");
          final int _cursorIndexOfPeerId = ColorUtils.columnIndex(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = ColorUtils.columnIndex(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = ColorUtils.columnIndex(_cursor, "msg_date");
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = new Video();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfAuthorId);
            _item.album_id = _cursor.getInt(_cursorIndexOfAlbumId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _item.link = null;
            } else {
              _item.link = _cursor.getString(_cursorIndexOfLink);
            }
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            _item.views = _cursor.getInt(_cursorIndexOfViews);
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _item.player = null;
            } else {
              _item.player = _cursor.getString(_cursorIndexOfPlayer);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto130)) {
              _item.photo_130 = null;
            } else {
              _item.photo_130 = _cursor.getString(_cursorIndexOfPhoto130);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto320)) {
              _item.photo_320 = null;
            } else {
              _item.photo_320 = _cursor.getString(_cursorIndexOfPhoto320);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto640)) {
              _item.photo_640 = null;
            } else {
              _item.photo_640 = _cursor.getString(_cursorIndexOfPhoto640);
            }
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.comments = _cursor.getInt(_cursorIndexOfComments);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanComment);
            _item.can_comment = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanRepost);
            _item.can_repost = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLikeByUser);
            _item.user_likes = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRepeat);
            _item.repeat = _tmp_3 != 0;
            _item.likes = _cursor.getInt(_cursorIndexOfLikes);
            _item.privacy_view = _cursor.getInt(_cursorIndexOfPrivacyView);
            _item.privacy_comment = _cursor.getInt(_cursorIndexOfPrivacyComment);
            if (_cursor.isNull(_cursorIndexOfMp4240)) {
              _item.mp4_240 = null;
            } else {
              _item.mp4_240 = _cursor.getString(_cursorIndexOfMp4240);
            }
            if (_cursor.isNull(_cursorIndexOfMp4360)) {
              _item.mp4_360 = null;
            } else {
              _item.mp4_360 = _cursor.getString(_cursorIndexOfMp4360);
            }
            if (_cursor.isNull(_cursorIndexOfMp4480)) {
              _item.mp4_480 = null;
            } else {
              _item.mp4_480 = _cursor.getString(_cursorIndexOfMp4480);
            }
            if (_cursor.isNull(_cursorIndexOfMp4720)) {
              _item.mp4_720 = null;
            } else {
              _item.mp4_720 = _cursor.getString(_cursorIndexOfMp4720);
            }
            if (_cursor.isNull(_cursorIndexOfMp41080)) {
              _item.mp4_1080 = null;
            } else {
              _item.mp4_1080 = _cursor.getString(_cursorIndexOfMp41080);
            }
            if (_cursor.isNull(_cursorIndexOfExternal)) {
              _item.external = null;
            } else {
              _item.external = _cursor.getString(_cursorIndexOfExternal);
            }
            // Every row read here carries the peer_id that was bound above, since the WHERE clause
            // admits no other.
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
        // As in all(), the statement is released on finalize rather than after each query.
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    // Unlike the two list queries, this runs the query directly on the calling thread, with no
    // Callable and no table names passed along.
    final String _sql = "SELECT COUNT(*) FROM videos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = ColorUtils.queryCursor(__db, _statement);
    try {
      final int _result;
      // COUNT(*) yields a single row, so the else branch returning 0 covers only a cursor that has
      // no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement serves a single run, so it is released together with the cursor instead of
      // waiting for finalization.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column above is converted with plain long, string or 0/1
    // handling, never through a converter class.
    return Collections.emptyList();
  }
}
