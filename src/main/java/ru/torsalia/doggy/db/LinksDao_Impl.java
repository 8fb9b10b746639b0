/*
 * Stores and reads Link rows in the links table of a Room database. Two adapters are built once in
 * the constructor and do the writes: one fills an INSERT OR REPLACE for all twelve columns, the
 * other a DELETE keyed on id. Each of the four public write methods wraps its adapter call in its
 * own transaction. byPeer prepares its query once and returns what RxRoom gives for a Callable
 * that rebuilds one peer's full list of links each time it is called. count runs on the calling
 * thread and returns the number of rows.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import b1.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.torsalia.doggy.api.model.Link;
import ru.torsalia.doggy.db.converter.PhotoTypeConverter;

import y8.a_2;

public final class LinksDao_Impl implements LinksDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLink;

  /**
   * One converter instance serves both the insert binding, which turns the photo into bytes, and
   * every byPeer read, which turns bytes back into a photo.
   */
  private final PhotoTypeConverter __photoTypeConverter = new PhotoTypeConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLink;

  public LinksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLink = new EntityInsertionAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 be stored as NULL rather than 0. OR REPLACE makes a clash
        // on a unique column overwrite the old row instead of failing. The column order here fixes
        // positions 1 to 12 used in bind.
        return "INSERT OR REPLACE INTO `links` (`id`,`url`,`title`,`caption`,`description`,`is_external`,`photo`,`preview_page`,`preview_url`,`peer_id`,`msg_id`,`msg_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(i_2 stmt, Link value) {
        // The id is bound even when it is 0, because the nullif in the query is what handles that
        // case.
        stmt.M(1, value.id);
        // Each text field gets a null check with its own branch, so url, title, caption,
        // description, preview_page and preview_url may all be null on insert.
        if (value.url == null) {
          stmt.y(2);
        } else {
          stmt.c(2, value.url);
        }
        if (value.title == null) {
          stmt.y(3);
        } else {
          stmt.c(3, value.title);
        }
        if (value.caption == null) {
          stmt.y(4);
        } else {
          stmt.c(4, value.caption);
        }
        if (value.description == null) {
          stmt.y(5);
        } else {
          stmt.c(5, value.description);
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. byPeer reads
        // any nonzero value back as true.
        _tmp = value.is_external ? 1 : 0;
        stmt.M(6, _tmp);
        final byte[] _tmp_1;
        // The photo passes through the converter first, and it is the converter's result, not the
        // photo itself, that is tested for null.
        _tmp_1 = __photoTypeConverter.fromPhoto(value.photo);
        if (_tmp_1 == null) {
          stmt.y(7);
        } else {
          stmt.S(7, _tmp_1);
        }
        if (value.preview_page == null) {
          stmt.y(8);
        } else {
          stmt.c(8, value.preview_page);
        }
        if (value.preview_url == null) {
          stmt.y(9);
        } else {
          stmt.c(9, value.preview_url);
        }
        stmt.M(10, value.peer_id);
        stmt.M(11, value.msg_id);
        stmt.M(12, value.msg_date);
      }
    };
    this.__deletionAdapterOfLink = new EntityDeletionOrUpdateAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone. A Link whose other fields differ from the stored row is
        // still removed, and one whose id has no row changes nothing.
        return "DELETE FROM `links` WHERE `id` = ?";
      }

      @Override
      public void bind(i_2 stmt, Link value) {
        stmt.M(1, value.id);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final List<Link> link) {
    // The whole list is deleted inside one transaction. If any delete throws,
    // setTransactionSuccessful is skipped and endTransaction in finally undoes every delete
    // already made.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLink.handleMultiple(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Link> links) {
    __db.assertNotSuspendingTransaction();
    // All links are written in one transaction, so a failure partway through leaves none of them
    // stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLink.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Link link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Link link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLink.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public a_2 byPeer(final int peerId) {
    // The query and its peerId argument are prepared once, outside the Callable, and each call of
    // the Callable reuses them. That is why they are held until finalize below rather than
    // released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, "SELECT * FROM links WHERE peer_id = ?");
    _statement.M(1, peerId);
    // The table array names links as the single table the query reads.
    return RxRoom.a(__db, new String[]{"links"}, new Callable<List<Link>>() {
      @Override
      public List<Link> call() throws Exception {
        final Cursor _cursor = t5.ColorUtils.query(__db, _statement);
        try {
          // Column positions are looked up by name once per run, before the row loop, so each row
          // read uses the index of its named column whatever order the table stores them in.
          final int _cursorIndexOfId = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfDescription = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsExternal = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "is_external");
          final int _cursorIndexOfPhoto = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPreviewPage = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "preview_page");
          final int _cursorIndexOfPreviewUrl = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "preview_url");
          final int _cursorIndexOfPeerId = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "msg_date");
          // The list is sized from the cursor's row count up front. A peer with no links gives an
          // empty list, not null.
          final List<Link> _result = new ArrayList<Link>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Link _item;
            _item = new Link();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfCaption)) {
              _item.caption = null;
            } else {
              _item.caption = _cursor.getString(_cursorIndexOfCaption);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsExternal);
            // Any nonzero value counts as true: 1 or 2 give true, and 0 gives false.
            _item.is_external = _tmp != 0;
            final byte[] _tmp_1;
            // A NULL photo column reaches fromBytes as null, and whatever the converter returns
            // for null becomes the photo.
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            _item.photo = __photoTypeConverter.fromBytes(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfPreviewPage)) {
              _item.preview_page = null;
            } else {
              _item.preview_page = _cursor.getString(_cursorIndexOfPreviewPage);
            }
            if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
              _item.preview_url = null;
            } else {
              _item.preview_url = _cursor.getString(_cursorIndexOfPreviewUrl);
            }
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally so that it is released even if a column lookup or a
          // row read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the Callable is garbage collected, so the query object shared by every call
        // lives as long as the Callable does.
        _statement.u();
      }
    });
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM links";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = t5.ColorUtils.query(__db, _statement);
    try {
      final int _result;
      // COUNT(*) with no GROUP BY always returns exactly one row, so the 0 branch only guards
      // against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.u();
    }
  }
}
