/*
 * Stores, deletes and reads LongPollEvent rows in the monitor_events table through Room. An
 * insertion adapter binds id, code, time and updates, and a deletion adapter matches on id. Each
 * write call runs in its own transaction. all() reads every row with no ordering, building each
 * event through its three-argument constructor and setting id afterwards.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.torsalia.doggy.api.model.LongPollEvent;

import t5.a_2;

@SuppressWarnings("unchecked")
public final class EventsDao_Impl implements EventsDao {
  /**
   * The database handle that both adapters are built on and that all() queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LongPollEvent> __insertionAdapterOfLongPollEvent;

  private final EntityDeletionOrUpdateAdapter<LongPollEvent> __deletionAdapterOfLongPollEvent;

  public EventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLongPollEvent = new EntityInsertionAdapter<LongPollEvent>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so that SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `monitor_events` (`id`,`code`,`time`,`updates`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LongPollEvent value) {
        // id fills the first placeholder, the one wrapped in nullif in createQuery; code, time and
        // updates follow in column order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.code);
        stmt.bindLong(3, value.time);
        // A null updates string is stored as SQL NULL.
        if (value.updates == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.updates);
        }
      }
    };
    // Only the event's in-memory id is matched. An object that still holds 0 after being inserted
    // matches no row that SQLite gave a new id.
    this.__deletionAdapterOfLongPollEvent = new EntityDeletionOrUpdateAdapter<LongPollEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `monitor_events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LongPollEvent value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(LongPollEvent t) {
    // The insert runs in its own transaction, and endTransaction in the finally block rolls it
    // back if the adapter throws before setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLongPollEvent.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<LongPollEvent> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All events in the list commit together, or none do if one insert throws.
      __insertionAdapterOfLongPollEvent.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LongPollEvent t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLongPollEvent.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<LongPollEvent> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Events in the list whose id matches no row are skipped, and the rest are still deleted.
      __deletionAdapterOfLongPollEvent.handleMultiple(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LongPollEvent> all() {
    // With no ORDER BY, rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM monitor_events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a_2.Z(__db, _statement);
    try {
      final int _cursorIndexOfId = a_2.z(_cursor, "id");
      final int _cursorIndexOfCode = a_2.z(_cursor, "code");
      final int _cursorIndexOfTime = a_2.z(_cursor, "time");
      final int _cursorIndexOfUpdates = a_2.z(_cursor, "updates");
      // An empty table gives an empty list, not null.
      final List<LongPollEvent> _result = new ArrayList<LongPollEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LongPollEvent _item;
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpUpdates;
        if (_cursor.isNull(_cursorIndexOfUpdates)) {
          _tmpUpdates = null;
        } else {
          _tmpUpdates = _cursor.getString(_cursorIndexOfUpdates);
        }
        // The constructor takes only code, time and updates, so id is set afterwards from the row
        // and replaces whatever the constructor left in it.
        _item = new LongPollEvent(_tmpCode,_tmpTime,_tmpUpdates);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the one-use statement are both freed, even when mapping a row throws.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
