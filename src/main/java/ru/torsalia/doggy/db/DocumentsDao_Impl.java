/*
 * Stores, deletes and reads Document rows in the docs table through Room. The constructor builds
 * two statement adapters on the shared database handle: one writes fifteen values of a Document
 * into an INSERT OR REPLACE, turning photo_sizes into bytes with the converter, and one deletes by
 * id. Each write method runs its adapter inside its own transaction. byPeer maps the rows of one
 * peer back into new Document objects, using the same converter in reverse, and count returns the
 * number of rows in the table.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.db.converter.PhotoSizeTypeConverter;

import y8.a_2;

@SuppressWarnings("unchecked")
public final class DocumentsDao_Impl implements DocumentsDao {
  /**
   * The one database handle that both adapters are built on and that every read and write in this
   * class goes through.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance serves both directions: the insert binding calls fromSizes and the
   * byPeer reader calls fromBytes, so the stored blob format is whatever these two methods agree
   * on.
   */
  private final PhotoSizeTypeConverter __photoSizeTypeConverter = new PhotoSizeTypeConverter();

  private final EntityInsertionAdapter<Document> __insertionAdapterOfDocument;

  private final EntityDeletionOrUpdateAdapter<Document> __deletionAdapterOfDocument;

  public DocumentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the SQL text below with a bind method that fills its placeholders
    // for one Document at a time.
    this.__insertionAdapterOfDocument = new EntityInsertionAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a Document that clashes with a stored row on a uniqueness
        // constraint replaces that row instead of making the insert fail. The order of the fifteen
        // placeholders sets the bind indexes used in bind.
        return "INSERT OR REPLACE INTO `docs` (`id`,`owner_id`,`title`,`size`,`ext`,`url`,`photo_100`,`photo_130`,`access_key`,`type`,`date`,`photo_sizes`,`peer_id`,`msg_id`,`msg_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        // Bind indexes follow the column list in createQuery, from 1 for id to 15 for msg_date. If
        // a column moves in the SQL without its bind moving here, its value is written into the
        // wrong column.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.owner_id);
        // A null text field is bound as SQL NULL. The same check is repeated for ext, url,
        // photo_100, photo_130 and access_key.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        stmt.bindLong(4, value.size);
        if (value.ext == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ext);
        }
        if (value.url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.url);
        }
        if (value.photo_100 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.photo_100);
        }
        if (value.photo_130 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.photo_130);
        }
        if (value.access_key == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.access_key);
        }
        stmt.bindLong(10, value.type);
        stmt.bindLong(11, value.date);
        final byte[] _tmp;
        // When the converter returns null, the photo_sizes column stores NULL; any other result is
        // stored as a blob.
        _tmp = __photoSizeTypeConverter.fromSizes(value.photo_sizes);
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, _tmp);
        }
        stmt.bindLong(13, value.peer_id);
        stmt.bindLong(14, value.msg_id);
        stmt.bindLong(15, value.msg_date);
      }
    };
    // Only id is bound, so a delete removes the row whose id equals the Document's id, whatever
    // its other fields hold.
    this.__deletionAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `docs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(Document t) {
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in the
    // finally block therefore commits on success and rolls back on an exception.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocument.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Document> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. If the third of five Documents fails, the first two
      // are rolled back as well.
      __insertionAdapterOfDocument.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Document t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDocument.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Document> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Document whose id matches no row removes nothing; the other deletes in the list still go
      // ahead in the same transaction.
      __deletionAdapterOfDocument.handleMultiple(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public a_2 byPeer(int peer) {
    // Newest first by message date; rows with equal date come back in no fixed order.
    final String _sql = "SELECT * FROM docs WHERE peer_id = ? ORDER BY msg_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, _sql);
    int _argIndex = 1;
    // The peer argument fills the single placeholder, at index 1, of the WHERE clause.
    _statement.bindLong(_argIndex, peer);
    return RxRoom.a(__db, new String[]{"docs"}, new Callable<List<Document>>() {
      @Override
      public List<Document> call() {
        final Cursor _cursor = t5.a_2.Z(__db, _statement);
        try {
          final int _cursorIndexOfId = t5.a_2.z(_cursor, "id");
          final int _cursorIndexOfOwnerId = t5.a_2.z(_cursor, "owner_id");
          final int _cursorIndexOfTitle = t5.a_2.z(_cursor, "title");
          final int _cursorIndexOfSize = t5.a_2.z(_cursor, "size");
          final int _cursorIndexOfExt = t5.a_2.z(_cursor, "ext");
          final int _cursorIndexOfUrl = t5.a_2.z(_cursor, "url");
          final int _cursorIndexOfPhoto100 = t5.a_2.z(_cursor, "photo_100");
          final int _cursorIndexOfPhoto130 = t5.a_2.z(_cursor, "photo_130");
          final int _cursorIndexOfAccessKey = t5.a_2.z(_cursor, "access_key");
          final int _cursorIndexOfType = t5.a_2.z(_cursor, "type");
          final int _cursorIndexOfDate = t5.a_2.z(_cursor, "date");
          final int _cursorIndexOfPhotoSizes = t5.a_2.z(_cursor, "photo_sizes");
          final int _cursorIndexOfPeerId = t5.a_2.z(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = t5.a_2.z(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = t5.a_2.z(_cursor, "msg_date");
          // The list is sized from the cursor's row count. A peer with no rows gives an empty
          // list, not null.
          final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Document _item;
            _item = new Document();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.owner_id = _cursor.getLong(_cursorIndexOfOwnerId);
            // A NULL column comes back as a null field rather than as a value read from the
            // cursor.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.size = _cursor.getLong(_cursorIndexOfSize);
            if (_cursor.isNull(_cursorIndexOfExt)) {
              _item.ext = null;
            } else {
              _item.ext = _cursor.getString(_cursorIndexOfExt);
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto100)) {
              _item.photo_100 = null;
            } else {
              _item.photo_100 = _cursor.getString(_cursorIndexOfPhoto100);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto130)) {
              _item.photo_130 = null;
            } else {
              _item.photo_130 = _cursor.getString(_cursorIndexOfPhoto130);
            }
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            final byte[] _tmp;
            // A NULL blob is handed to fromBytes as null, so fromBytes receives every stored state
            // of the column.
            if (_cursor.isNull(_cursorIndexOfPhotoSizes)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfPhotoSizes);
            }
            _item.photo_sizes = __photoSizeTypeConverter.fromBytes(_tmp);
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; _statement is kept so the same query can run
          // again.
          _cursor.close();
        }
      }

      // The query is shared by every re-run, so it is released only with this callable
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM docs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = t5.a_2.Z(__db, _statement);
    try {
      final int _result;
      // COUNT(*) returns one row even on an empty table, which then holds 0; the else branch also
      // gives 0 if no row arrives.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement serves a single call, so it is released as soon as its cursor is closed.
      _statement.release();
    }
  }

  /**
   * Returns an empty list, whatever converters the class itself uses.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
