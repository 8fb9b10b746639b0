package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.db.converter.PhotoSizeTypeConverter;

/**
 * Room access to the `photos` table, written by hand in the style of the generated DAOs. sizes is
 * stored as the bytes of PhotoSizeTypeConverter. byPeer gives a chat's photos, newest msg_date
 * first; onlyDialogs the photos of any chat; onlyGeo the photos with a place.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PhotosDao_Impl implements PhotosDao {
  private final RoomDatabase __db;

  private final PhotoSizeTypeConverter __photoSizeTypeConverter = new PhotoSizeTypeConverter();

  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto;

  private final EntityDeletionOrUpdateAdapter<Photo> __deletionAdapterOfPhoto;

  public PhotosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `photos` (`id`,`owner_id`,`date`,`sizes`,`has_geo`,`latitude`,`longitude`,`peer_id`,`msg_id`,`msg_date`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.owner_id);
        stmt.bindLong(3, value.date);
        final byte[] _tmp = __photoSizeTypeConverter.fromSizes(value.sizes);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp);
        }
        stmt.bindLong(5, value.has_geo ? 1 : 0);
        stmt.bindDouble(6, value.latitude);
        stmt.bindDouble(7, value.longitude);
        stmt.bindLong(8, value.peer_id);
        stmt.bindLong(9, value.msg_id);
        stmt.bindLong(10, value.msg_date);
      }
    };
    this.__deletionAdapterOfPhoto = new EntityDeletionOrUpdateAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `photos` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(Photo t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoto.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Photo> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoto.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Photo t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPhoto.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Photo> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPhoto.handleMultiple(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable all() {
    return RxRoom.createFlowable(__db, new String[]{"photos"}, __listOf(RoomSQLiteQuery.acquire("SELECT * FROM photos", 0)));
  }

  @Override
  public Flowable byOwner(int owner_id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photos WHERE owner_id = ?", 1);
    _statement.bindLong(1, owner_id);
    return RxRoom.createFlowable(__db, new String[]{"photos"}, __listOf(_statement));
  }

  @Override
  public LiveData onlyDialogs() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photos WHERE peer_id != 0", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"photos"}, __listOf(_statement));
  }

  @Override
  public LiveData onlyGeo() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photos WHERE has_geo = 1", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"photos"}, __listOf(_statement));
  }

  @Override
  public Flowable byPeer(int album_id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photos WHERE peer_id = ? ORDER BY msg_date DESC", 1);
    _statement.bindLong(1, album_id);
    return RxRoom.createFlowable(__db, new String[]{"photos"}, __listOf(_statement));
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM photos", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A query that every re-run of an observed list reads again; the statement is released with it.
   */
  private Callable<List<Photo>> __listOf(final RoomSQLiteQuery _statement) {
    return new Callable<List<Photo>>() {
      @Override
      public List<Photo> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSizes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizes");
          final int _cursorIndexOfHasGeo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_geo");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfPeerId = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_date");
          final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Photo _item = new Photo();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfOwnerId);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            _item.sizes = __photoSizeTypeConverter.fromBytes(_cursor.isNull(_cursorIndexOfSizes) ? null : _cursor.getBlob(_cursorIndexOfSizes));
            _item.has_geo = _cursor.getInt(_cursorIndexOfHasGeo) != 0;
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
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
      protected void finalize() {
        _statement.release();
      }
    };
  }
}
