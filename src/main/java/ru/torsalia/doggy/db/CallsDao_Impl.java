/*
 * Room implementation of the write operations for Call rows. The constructor builds one INSERT OR
 * REPLACE adapter and one delete-by-id adapter on the shared database. Each insert or delete wraps
 * its adapter call in a transaction that commits only when no exception escapes. Nothing in this
 * class reads calls back.
 */
package ru.torsalia.doggy.db;

import androidx.room.EntityDeletionAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.torsalia.doggy.api.model.Call;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallsDao_Impl implements CallsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Call> __insertionAdapterOfCall;

  private final EntityDeletionAdapter<Call> __deletionAdapterOfCall;

  public CallsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCall = new EntityInsertionAdapter<Call>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, so the database assigns the key for a new Call
        // instead of storing 0. Any other id is written as given, and a conflicting row with that
        // key is replaced.
        return "INSERT OR REPLACE INTO `calls` (`id`,`initiator_id`,`receiver_id`,`state`,`time`,`duration`,`peer_id`,`msg_id`,`msg_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Call value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.initiator_id);
        stmt.bindLong(3, value.receiver_id);
        // A null state is bound as SQL NULL. Every other field is bound with bindLong.
        if (value.state == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.state);
        }
        stmt.bindLong(5, value.time);
        stmt.bindLong(6, value.duration);
        stmt.bindLong(7, value.peer_id);
        stmt.bindLong(8, value.msg_id);
        stmt.bindLong(9, value.msg_date);
      }
    };
    this.__deletionAdapterOfCall = new EntityDeletionAdapter<Call>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the Call passed in do not affect
        // which row is removed.
        return "DELETE FROM `calls` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Call value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final Call calls) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCall.insert(calls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Call> calls) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every Call is stored or, if any
      // insert fails, none of them are.
      __insertionAdapterOfCall.insert(calls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Call calls) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCall.handle(calls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Call> calls) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCall.handleMultiple(calls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because every column above is bound as a long or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
