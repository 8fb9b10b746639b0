package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.torsalia.doggy.api.model.Album;

/**
 * Room access to the `albums` table, written by hand in the style of the generated DAOs.
 */
public final class AlbumsDao_Impl implements AlbumsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Album> __insertionAdapterOfAlbum;

  public AlbumsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `albums` (`id`,`img`,`img_medium`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        stmt.bindLong(1, value.id);
        if (value.img == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.img);
        }
        if (value.img_medium == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.img_medium);
        }
      }
    };
  }

  @Override
  public Album get(int audioId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM albums WHERE id = ? LIMIT 1", 1);
    _statement.bindLong(1, audioId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final Album _result = new Album();
      _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
      _result.img = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "img"));
      _result.img_medium = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "img_medium"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(Album album) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbum.insert(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
