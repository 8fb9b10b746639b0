/*
 * Stores Message rows in the Room `messages` table and reads them back, mapping each of the eleven
 * columns to a Message field and each boolean to 1 or 0. The constructor builds one insert adapter
 * and one delete adapter, and every later write reuses them inside a transaction on the shared
 * database. The Flowable queries re-run their mapping each time the table changes and emit the
 * whole list again. The two cursor methods hand back open cursors that the caller must close.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import b1.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.torsalia.doggy.api.model.Message;

import t5.ColorUtils;

import y8.Flowable;

@SuppressWarnings("unchecked")
public final class MessagesDao_Impl extends MessagesDao {
  /**
   * Shared database handle; the adapters, transactions and every query go through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for both the single-message and list inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessage;

  public MessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the bind indices in bind below, from id at 1 to photo_50 at
        // 11, so the two must change together; on conflict the old row is replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `messages` (`id`,`from_id`,`peer_id`,`date`,`text`,`read_state`,`is_out`,`is_deleted`,`important`,`emoji`,`photo_50`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.from_id);
        stmt.bindLong(3, value.peer_id);
        stmt.bindLong(4, value.date);
        // A null text is stored as SQL NULL, and the readers below turn NULL back into null rather
        // than an empty string.
        if (value.text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.text);
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        _tmp = value.read_state ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_out ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.is_deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.important ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.emoji ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        if (value.photo_50 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.photo_50);
        }
      }
    };
    // Matches on id alone, so the other fields of the passed Message are ignored; a message whose
    // id has no row deletes nothing and raises no error.
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Only the id is bound, which fills the single placeholder in the DELETE statement.
        stmt.bindLong(1, value.id);
      }
    };
  }

  /**
   * Empty because every column maps to an int, long, boolean or String that needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in finally
      // rolls the write back.
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Message> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element leaves none of
      // them stored.
      __insertionAdapterOfMessage.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Message> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the DELETE once per message, all inside the one transaction, so a partial
      // failure rolls back every delete.
      __deletionAdapterOfMessage.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithAttachments(final List<Message> list, final int i) {
    __db.beginTransaction();
    try {
      super.insertWithAttachments(list, i);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable all() {
    final String _sql = "SELECT * FROM messages";
    // Acquired once and reused by every re-run of the callable, so it is released in finalize
    // rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = ColorUtils.query(__db, _statement);
        try {
          final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFromId = ColorUtils.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfDate = ColorUtils.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfText = ColorUtils.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfReadState = ColorUtils.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfIsOut = ColorUtils.getColumnIndexOrThrow(_cursor, "is_out");
          final int _cursorIndexOfIsDeleted = ColorUtils.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfImportant = ColorUtils.getColumnIndexOrThrow(_cursor, "important");
          final int _cursorIndexOfEmoji = ColorUtils.getColumnIndexOrThrow(_cursor, "emoji");
          final int _cursorIndexOfPhoto50 = ColorUtils.getColumnIndexOrThrow(_cursor, "photo_50");
          // Pre-sizes the list to the row count so it does not grow while rows are added.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            _item = new Message();
            // The ids are read as int while date is read as long, matching the Message field
            // types.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.from_id = _cursor.getInt(_cursorIndexOfFromId);
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            if (_cursor.isNull(_cursorIndexOfText)) {
              _item.text = null;
            } else {
              _item.text = _cursor.getString(_cursorIndexOfText);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfReadState);
            // Any nonzero value reads as true, so a stored 2 still gives read_state == true; only
            // 0 gives false.
            _item.read_state = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOut);
            _item.is_out = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImportant);
            _item.important = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEmoji);
            _item.emoji = _tmp_4 != 0;
            if (_cursor.isNull(_cursorIndexOfPhoto50)) {
              _item.photo_50 = null;
            } else {
              _item.photo_50 = _cursor.getString(_cursorIndexOfPhoto50);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to Room's pool once the callable is finalized, which means no
      // further re-runs can use it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable byPeer(final int peer) {
    final String _sql = "SELECT * FROM messages WHERE peer_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The peer is bound once, before the Flowable is built, so every re-run filters on this same
    // value.
    _statement.bindLong(_argIndex, peer);
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = ColorUtils.query(__db, _statement);
        try {
          final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFromId = ColorUtils.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
          final int _cursorIndexOfDate = ColorUtils.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfText = ColorUtils.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfReadState = ColorUtils.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfIsOut = ColorUtils.getColumnIndexOrThrow(_cursor, "is_out");
          final int _cursorIndexOfIsDeleted = ColorUtils.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfImportant = ColorUtils.getColumnIndexOrThrow(_cursor, "important");
          final int _cursorIndexOfEmoji = ColorUtils.getColumnIndexOrThrow(_cursor, "emoji");
          final int _cursorIndexOfPhoto50 = ColorUtils.getColumnIndexOrThrow(_cursor, "photo_50");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            _item = new Message();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.from_id = _cursor.getInt(_cursorIndexOfFromId);
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            if (_cursor.isNull(_cursorIndexOfText)) {
              _item.text = null;
            } else {
              _item.text = _cursor.getString(_cursorIndexOfText);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfReadState);
            _item.read_state = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOut);
            _item.is_out = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImportant);
            _item.important = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEmoji);
            _item.emoji = _tmp_4 != 0;
            if (_cursor.isNull(_cursorIndexOfPhoto50)) {
              _item.photo_50 = null;
            } else {
              _item.photo_50 = _cursor.getString(_cursorIndexOfPhoto50);
            }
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
  public Cursor cursorByPeer(final int peer) {
    // Selects only six columns, so a caller reading read_state, is_out, is_deleted, important or
    // photo_50 from this cursor would not find them; the caller owns the cursor and must close it.
    final String _sql = "SELECT id, from_id, peer_id, text, date, emoji FROM messages WHERE peer_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peer);
    return __db.query(_statement);
  }

  @Override
  public Cursor cursorByPeer(final int peer, final long from, final long to) {
    // BETWEEN includes both ends: with from = 100 and to = 200, rows dated exactly 100 or 200 are
    // returned; if from is greater than to, no rows match.
    final String _sql = "SELECT * FROM messages WHERE peer_id = ? AND date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peer);
    _argIndex = 2;
    _statement.bindLong(_argIndex, from);
    _argIndex = 3;
    _statement.bindLong(_argIndex, to);
    // The returned cursor is left open, and the caller must close it.
    return __db.query(_statement);
  }

  @Override
  public Message byId(final int id) {
    // LIMIT 1 keeps only the first matching row.
    final String _sql = "SELECT * FROM messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = ColorUtils.query(__db, _statement);
    try {
      final int _cursorIndexOfId = ColorUtils.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromId = ColorUtils.getColumnIndexOrThrow(_cursor, "from_id");
      final int _cursorIndexOfPeerId = ColorUtils.getColumnIndexOrThrow(_cursor, "peer_id");
      final int _cursorIndexOfDate = ColorUtils.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfText = ColorUtils.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfReadState = ColorUtils.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfIsOut = ColorUtils.getColumnIndexOrThrow(_cursor, "is_out");
      final int _cursorIndexOfIsDeleted = ColorUtils.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfImportant = ColorUtils.getColumnIndexOrThrow(_cursor, "important");
      final int _cursorIndexOfEmoji = ColorUtils.getColumnIndexOrThrow(_cursor, "emoji");
      final int _cursorIndexOfPhoto50 = ColorUtils.getColumnIndexOrThrow(_cursor, "photo_50");
      final Message _result;
      // An empty cursor means no message has this id, so the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new Message();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.from_id = _cursor.getInt(_cursorIndexOfFromId);
        _result.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfText)) {
          _result.text = null;
        } else {
          _result.text = _cursor.getString(_cursorIndexOfText);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReadState);
        _result.read_state = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOut);
        _result.is_out = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.is_deleted = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImportant);
        _result.important = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEmoji);
        _result.emoji = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfPhoto50)) {
          _result.photo_50 = null;
        } else {
          _result.photo_50 = _cursor.getString(_cursorIndexOfPhoto50);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor and giving the statement back to the
      // pool, since this one-shot query does not reuse it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) always yields exactly one row, 0 for an empty table.
    final String _sql = "SELECT COUNT(*) FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = ColorUtils.query(__db, _statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback used only if the cursor has no first row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
