/*
 * Stores, deletes and reads Community rows in the groups table through Room. The constructor
 * builds an insertion adapter that binds twelve columns, storing is_admin as 1 or 0, and a
 * deletion adapter keyed on id. Each write runs in its own transaction. all(), byId and count read
 * rows back; the two row readers map columns to fields in the same way, turning is_admin back into
 * a boolean, and byId returns null when no row matches.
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

import ru.torsalia.doggy.api.model.Community;

import y8.a_2;

@SuppressWarnings("unchecked")
public final class GroupsDao_Impl implements GroupsDao {
  /**
   * The database handle that both adapters are built on and that every query here runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Community> __insertionAdapterOfCommunity;

  private final EntityDeletionOrUpdateAdapter<Community> __deletionAdapterOfCommunity;

  public GroupsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunity = new EntityInsertionAdapter<Community>(__db) {
      @Override
      public String createQuery() {
        // A Community that clashes with a stored row on a uniqueness constraint replaces that row
        // instead of failing. The order of the twelve placeholders sets the bind indexes in bind.
        return "INSERT OR REPLACE INTO `groups` (`id`,`name`,`screen_name`,`is_closed`,`deactivated`,`is_admin`,`admin_level`,`type`,`photo_50`,`photo_100`,`photo_200`,`members_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Community value) {
        // Indexes run from 1 for id to 12 for members_count, in the order of the column list in
        // createQuery.
        stmt.bindLong(1, value.id);
        // A null text field is bound as SQL NULL. The same check covers screen_name, deactivated,
        // photo_50, photo_100 and photo_200.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.screen_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.screen_name);
        }
        stmt.bindLong(4, value.is_closed);
        if (value.deactivated == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deactivated);
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.is_admin ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.admin_level);
        stmt.bindLong(8, value.type);
        if (value.photo_50 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.photo_50);
        }
        if (value.photo_100 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.photo_100);
        }
        if (value.photo_200 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.photo_200);
        }
        stmt.bindLong(12, value.members_count);
      }
    };
    // The delete matches on id alone, so the other fields of the Community passed in do not affect
    // which row goes.
    this.__deletionAdapterOfCommunity = new EntityDeletionOrUpdateAdapter<Community>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Community value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(Community t) {
    // setTransactionSuccessful runs only if the insert completes, so the endTransaction in the
    // finally block commits or rolls back as a unit.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommunity.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Community> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any Community undoes the inserts
      // made before it in the same call.
      __insertionAdapterOfCommunity.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Community t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommunity.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Community> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Communities whose id matches no row remove nothing, and the rest of the list is still
      // deleted.
      __deletionAdapterOfCommunity.handleMultiple(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public a_2 all() {
    final String _sql = "SELECT * FROM groups";
    // The query has no arguments, and this one statement object is reused by every run of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    return RxRoom.a(__db, new String[]{"groups"}, new Callable<List<Community>>() {
      @Override
      public List<Community> call() {
        final Cursor _cursor = t5.a_2.Z(__db, _statement);
        try {
          final int _cursorIndexOfId = t5.a_2.z(_cursor, "id");
          final int _cursorIndexOfName = t5.a_2.z(_cursor, "name");
          final int _cursorIndexOfScreenName = t5.a_2.z(_cursor, "screen_name");
          final int _cursorIndexOfIsClosed = t5.a_2.z(_cursor, "is_closed");
          final int _cursorIndexOfDeactivated = t5.a_2.z(_cursor, "deactivated");
          final int _cursorIndexOfIsAdmin = t5.a_2.z(_cursor, "is_admin");
          final int _cursorIndexOfAdminLevel = t5.a_2.z(_cursor, "admin_level");
          final int _cursorIndexOfType = t5.a_2.z(_cursor, "type");
          final int _cursorIndexOfPhoto50 = t5.a_2.z(_cursor, "photo_50");
          final int _cursorIndexOfPhoto100 = t5.a_2.z(_cursor, "photo_100");
          final int _cursorIndexOfPhoto200 = t5.a_2.z(_cursor, "photo_200");
          final int _cursorIndexOfMembersCount = t5.a_2.z(_cursor, "members_count");
          // The list is sized from the cursor's row count; an empty table gives an empty list.
          final List<Community> _result = new ArrayList<Community>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Community _item;
            _item = new Community();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            // A NULL column becomes a null field. The same pattern is used for screen_name,
            // deactivated and the three photo columns.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfScreenName)) {
              _item.screen_name = null;
            } else {
              _item.screen_name = _cursor.getString(_cursorIndexOfScreenName);
            }
            // is_closed is read back as a plain int, with no boolean conversion, matching how it
            // was bound.
            _item.is_closed = _cursor.getInt(_cursorIndexOfIsClosed);
            if (_cursor.isNull(_cursorIndexOfDeactivated)) {
              _item.deactivated = null;
            } else {
              _item.deactivated = _cursor.getString(_cursorIndexOfDeactivated);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
            // Any nonzero stored value reads back as true. For example 1 gives true and 0 gives
            // false, and a row written outside this adapter holding 2 would also give true.
            _item.is_admin = _tmp != 0;
            _item.admin_level = _cursor.getInt(_cursorIndexOfAdminLevel);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            if (_cursor.isNull(_cursorIndexOfPhoto50)) {
              _item.photo_50 = null;
            } else {
              _item.photo_50 = _cursor.getString(_cursorIndexOfPhoto50);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto100)) {
              _item.photo_100 = null;
            } else {
              _item.photo_100 = _cursor.getString(_cursorIndexOfPhoto100);
            }
            if (_cursor.isNull(_cursorIndexOfPhoto200)) {
              _item.photo_200 = null;
            } else {
              _item.photo_200 = _cursor.getString(_cursorIndexOfPhoto200);
            }
            _item.members_count = _cursor.getInt(_cursorIndexOfMembersCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement is left for later runs.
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
  public Community byId(int id) {
    final String _sql = "SELECT * FROM groups WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, _sql);
    int _argIndex = 1;
    // The id argument fills the single placeholder, at index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = t5.a_2.Z(__db, _statement);
    try {
      final int _cursorIndexOfId = t5.a_2.z(_cursor, "id");
      final int _cursorIndexOfName = t5.a_2.z(_cursor, "name");
      final int _cursorIndexOfScreenName = t5.a_2.z(_cursor, "screen_name");
      final int _cursorIndexOfIsClosed = t5.a_2.z(_cursor, "is_closed");
      final int _cursorIndexOfDeactivated = t5.a_2.z(_cursor, "deactivated");
      final int _cursorIndexOfIsAdmin = t5.a_2.z(_cursor, "is_admin");
      final int _cursorIndexOfAdminLevel = t5.a_2.z(_cursor, "admin_level");
      final int _cursorIndexOfType = t5.a_2.z(_cursor, "type");
      final int _cursorIndexOfPhoto50 = t5.a_2.z(_cursor, "photo_50");
      final int _cursorIndexOfPhoto100 = t5.a_2.z(_cursor, "photo_100");
      final int _cursorIndexOfPhoto200 = t5.a_2.z(_cursor, "photo_200");
      final int _cursorIndexOfMembersCount = t5.a_2.z(_cursor, "members_count");
      final Community _result;
      // Only the first row is mapped. If no Community has this id, the method returns null, so
      // callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new Community();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfScreenName)) {
          _result.screen_name = null;
        } else {
          _result.screen_name = _cursor.getString(_cursorIndexOfScreenName);
        }
        _result.is_closed = _cursor.getInt(_cursorIndexOfIsClosed);
        if (_cursor.isNull(_cursorIndexOfDeactivated)) {
          _result.deactivated = null;
        } else {
          _result.deactivated = _cursor.getString(_cursorIndexOfDeactivated);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAdmin);
        _result.is_admin = _tmp != 0;
        _result.admin_level = _cursor.getInt(_cursorIndexOfAdminLevel);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfPhoto50)) {
          _result.photo_50 = null;
        } else {
          _result.photo_50 = _cursor.getString(_cursorIndexOfPhoto50);
        }
        if (_cursor.isNull(_cursorIndexOfPhoto100)) {
          _result.photo_100 = null;
        } else {
          _result.photo_100 = _cursor.getString(_cursorIndexOfPhoto100);
        }
        if (_cursor.isNull(_cursorIndexOfPhoto200)) {
          _result.photo_200 = null;
        } else {
          _result.photo_200 = _cursor.getString(_cursorIndexOfPhoto200);
        }
        _result.members_count = _cursor.getInt(_cursorIndexOfMembersCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and this one-call statement are freed, even when mapping the row throws.
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = t5.a_2.Z(__db, _statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so 0 comes back for an empty table; the else branch is
      // only reached if no row arrives at all.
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

  /**
   * Returns an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
