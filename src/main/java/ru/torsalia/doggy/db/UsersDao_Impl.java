/*
 * Stores and loads user records in a `users` table through Room, mapping each of 28 columns to a
 * field of `User` and back. Writes go through one of three prepared paths built once in the
 * constructor: an insert adapter, a delete-by-entity adapter and a shared delete-by-id statement.
 * Every write runs inside its own database transaction on the shared `__db`. Reads come in three
 * kinds: wrapped in a reactive type (`byId`, `all`), blocking (`byIdSync`, `count`), or as
 * `LiveData` that re-queries when `users` changes (`friends`). The `last_seen` column is the one
 * value converted by `__lastSeenTypeConverter`; the others are copied directly or as 1/0 integers.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import b1.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.db.converter.LastSeenTypeConverter;

import static t5.a_2.Z;
import static t5.a_2.z;

import y8.a_2;

@SuppressWarnings("unchecked")
public final class UsersDao_Impl implements UsersDao {
  /**
   * The database every method works against. Each write opens and ends its transaction here, and
   * each reader runs its cursor query against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both `insert` overloads. Its SQL and its `bind`
   * define the write-side column order that the readers below must agree with by name.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * One converter instance serves both directions: `fromLastSeen` when binding `last_seen` for an
   * insert, and `fromString` when rebuilding `User.last_seen` from a row. If the two methods stop
   * being inverses, a stored value will not read back equal.
   */
  private final LastSeenTypeConverter __lastSeenTypeConverter = new LastSeenTypeConverter();

  /**
   * Reused by both `delete(User)` and `delete(List)`. It keys only on `id`, so a `User` whose
   * other fields differ from the stored row still deletes that row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  /**
   * Backs `delete(int)` only. As a `SharedSQLiteStatement` it must be obtained with `acquire` and
   * handed back with `release` around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Wires the three write paths to the given database. No SQL runs here; each adapter and
   * statement only supplies its query text and binding logic for later use.
   */
  public UsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // `INSERT OR REPLACE` means a row that breaks a uniqueness constraint is replaced instead
        // of making the insert fail. The list names 28 columns and has 28 placeholders, and `bind`
        // below must fill positions 1 through 28 in exactly this order.
        return "INSERT OR REPLACE INTO `users` (`id`,`first_name`,`last_name`,`screen_name`,`nickname`,`deactivated`,`online`,`online_mobile`,`online_app`,`photo_50`,`photo_100`,`photo_200`,`status`,`birthday`,`last_seen`,`verified`,`sex`,`is_friend`,`has_mobile`,`is_closed`,`can_access_closed`,`mobile_phone`,`home_phone`,`skype`,`facebook`,`twitter`,`instagram`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(i_2 stmt, User value) {
        // `id` is a primitive field, so it has no null branch and is always written.
        stmt.M(1, value.id);
        // Each nullable text field takes one of two calls depending on whether it is null. The
        // same two-way shape repeats for every `String` column through index 27.
        if (value.first_name == null) {
          stmt.y(2);
        } else {
          stmt.c(2, value.first_name);
        }
        if (value.last_name == null) {
          stmt.y(3);
        } else {
          stmt.c(3, value.last_name);
        }
        if (value.screen_name == null) {
          stmt.y(4);
        } else {
          stmt.c(4, value.screen_name);
        }
        if (value.nickname == null) {
          stmt.y(5);
        } else {
          stmt.c(5, value.nickname);
        }
        if (value.deactivated == null) {
          stmt.y(6);
        } else {
          stmt.c(6, value.deactivated);
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. Readers turn them
        // back with `!= 0`, and the `friends` query compares `is_friend = 1`, so writing exactly 1
        // for true matters.
        _tmp = value.online ? 1 : 0;
        stmt.M(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.online_mobile ? 1 : 0;
        stmt.M(8, _tmp_1);
        // `online_app` is an int and is written as is, not folded to 0/1 like the boolean columns
        // around it.
        stmt.M(9, value.online_app);
        if (value.photo_50 == null) {
          stmt.y(10);
        } else {
          stmt.c(10, value.photo_50);
        }
        if (value.photo_100 == null) {
          stmt.y(11);
        } else {
          stmt.c(11, value.photo_100);
        }
        if (value.photo_200 == null) {
          stmt.y(12);
        } else {
          stmt.c(12, value.photo_200);
        }
        if (value.status == null) {
          stmt.y(13);
        } else {
          stmt.c(13, value.status);
        }
        if (value.birthday == null) {
          stmt.y(14);
        } else {
          stmt.c(14, value.birthday);
        }
        final String _tmp_2;
        // `last_seen` is first turned into a `String` by the converter. The null check below then
        // applies to the converter's output, not to `value.last_seen` itself.
        _tmp_2 = __lastSeenTypeConverter.fromLastSeen(value.last_seen);
        if (_tmp_2 == null) {
          stmt.y(15);
        } else {
          stmt.c(15, _tmp_2);
        }
        final int _tmp_3;
        // Indexes 16 to 21 mix boolean flags, converted to 1/0, with `sex` at 17, which is an int
        // copied unchanged.
        _tmp_3 = value.verified ? 1 : 0;
        stmt.M(16, _tmp_3);
        stmt.M(17, value.sex);
        final int _tmp_4;
        _tmp_4 = value.is_friend ? 1 : 0;
        stmt.M(18, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.has_mobile ? 1 : 0;
        stmt.M(19, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.is_closed ? 1 : 0;
        stmt.M(20, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.can_access_closed ? 1 : 0;
        stmt.M(21, _tmp_7);
        if (value.mobile_phone == null) {
          stmt.y(22);
        } else {
          stmt.c(22, value.mobile_phone);
        }
        if (value.home_phone == null) {
          stmt.y(23);
        } else {
          stmt.c(23, value.home_phone);
        }
        if (value.skype == null) {
          stmt.y(24);
        } else {
          stmt.c(24, value.skype);
        }
        if (value.facebook == null) {
          stmt.y(25);
        } else {
          stmt.c(25, value.facebook);
        }
        if (value.twitter == null) {
          stmt.y(26);
        } else {
          stmt.c(26, value.twitter);
        }
        if (value.instagram == null) {
          stmt.y(27);
        } else {
          stmt.c(27, value.instagram);
        }
        // `insert_time` is the last placeholder, 28. Readers load it with `getLong`, and `friends`
        // sorts by it.
        stmt.M(28, value.insert_time);
      }
    };
    // Deletes by primary identity only: the `WHERE` uses `id`, so `bind` fills just one
    // placeholder.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(i_2 stmt, User value) {
        // Only `value.id` is read. A `User` with only its id set is enough to remove the row.
        stmt.M(1, value.id);
      }
    };
    // Same SQL effect as the deletion adapter, but keyed by a bare `int`, so callers need no
    // `User` object. The text differs only in lacking backquotes around the names.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<User> value) {
    // Room's guard that this blocking call is not made from inside a suspending transaction. It
    // runs before `beginTransaction` so a misuse fails before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      // In `finally` so the transaction is always closed, committed if marked successful and
      // rolled back otherwise, even when the adapter throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<User> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handleMultiple` runs the `DELETE ... WHERE id = ?` once per element, with the same
      // all-or-nothing rollback as the batch insert.
      __deletionAdapterOfUser.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(User value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(User value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int uid) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and `uid` is bound before the transaction opens. The `finally`
    // below then always pairs this `acquire` with a `release`.
    final i_2 _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // `_argIndex` starts at 1 because SQL placeholders are numbered from 1. `uid` fills the single
    // `?` in `DELETE FROM users WHERE id = ?`.
    _stmt.M(_argIndex, uid);
    __db.beginTransaction();
    try {
      // The deletion itself happens between `beginTransaction` and `setTransactionSuccessful`, so
      // an exception here leaves nothing committed.
      _stmt.v();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction` and inside `finally`, so the shared statement is
      // handed back whether the delete committed or threw. Without it, later `delete(int)` calls
      // could not reuse it.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public a_2<User> byId(int uid) {
    final String _sql = "SELECT * FROM users WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, _sql);
    int _argIndex = 1;
    _statement.M(_argIndex, uid);
    // The table name `users` is passed alongside the `Callable`, and the callable holds the only
    // reference to `_statement` after this method returns.
    return RxRoom.a(__db, new String[]{"users"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The cursor is always closed in the `finally` at the end of `call`, even if mapping a
        // column throws.
        final Cursor _cursor = Z(__db, _statement);
        try {
          // These ints are used below as cursor column indexes for each field. They are computed
          // once, before any row is read.
          final int _cursorIndexOfId = z(_cursor, "id");
          final int _cursorIndexOfFirstName = z(_cursor, "first_name");
          final int _cursorIndexOfLastName = z(_cursor, "last_name");
          final int _cursorIndexOfScreenName = z(_cursor, "screen_name");
          final int _cursorIndexOfNickname = z(_cursor, "nickname");
          final int _cursorIndexOfDeactivated = z(_cursor, "deactivated");
          final int _cursorIndexOfOnline = z(_cursor, "online");
          final int _cursorIndexOfOnlineMobile = z(_cursor, "online_mobile");
          final int _cursorIndexOfOnlineApp = z(_cursor, "online_app");
          final int _cursorIndexOfPhoto50 = z(_cursor, "photo_50");
          final int _cursorIndexOfPhoto100 = z(_cursor, "photo_100");
          final int _cursorIndexOfPhoto200 = z(_cursor, "photo_200");
          final int _cursorIndexOfStatus = z(_cursor, "status");
          final int _cursorIndexOfBirthday = z(_cursor, "birthday");
          final int _cursorIndexOfLastSeen = z(_cursor, "last_seen");
          final int _cursorIndexOfVerified = z(_cursor, "verified");
          final int _cursorIndexOfSex = z(_cursor, "sex");
          final int _cursorIndexOfIsFriend = z(_cursor, "is_friend");
          final int _cursorIndexOfHasMobile = z(_cursor, "has_mobile");
          final int _cursorIndexOfIsClosed = z(_cursor, "is_closed");
          final int _cursorIndexOfCanAccessClosed = z(_cursor, "can_access_closed");
          final int _cursorIndexOfMobilePhone = z(_cursor, "mobile_phone");
          final int _cursorIndexOfHomePhone = z(_cursor, "home_phone");
          final int _cursorIndexOfSkype = z(_cursor, "skype");
          final int _cursorIndexOfFacebook = z(_cursor, "facebook");
          final int _cursorIndexOfTwitter = z(_cursor, "twitter");
          final int _cursorIndexOfInstagram = z(_cursor, "instagram");
          final int _cursorIndexOfInsertTime = z(_cursor, "insert_time");
          final User _result;
          // Only the first row is used. Since `id` is the filter, more than one matching row would
          // go unnoticed, and an empty result skips to the `else`.
          if(_cursor.moveToFirst()) {
            _result = new User();
            // Primitive columns such as `id` are read straight with `getInt`. Text columns go
            // through `isNull` first so a SQL NULL becomes a Java null rather than whatever
            // `getString` returns.
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _result.first_name = null;
            } else {
              _result.first_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _result.last_name = null;
            } else {
              _result.last_name = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfScreenName)) {
              _result.screen_name = null;
            } else {
              _result.screen_name = _cursor.getString(_cursorIndexOfScreenName);
            }
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _result.nickname = null;
            } else {
              _result.nickname = _cursor.getString(_cursorIndexOfNickname);
            }
            if (_cursor.isNull(_cursorIndexOfDeactivated)) {
              _result.deactivated = null;
            } else {
              _result.deactivated = _cursor.getString(_cursorIndexOfDeactivated);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            // Any non-zero stored integer reads back as true. For example, 1 → true and 0 → false,
            // matching what `bind` writes.
            _result.online = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineMobile);
            _result.online_mobile = _tmp_1 != 0;
            _result.online_app = _cursor.getInt(_cursorIndexOfOnlineApp);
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
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _result.status = null;
            } else {
              _result.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _result.birthday = null;
            } else {
              _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmp_2;
            // The raw text is read, or null for a SQL NULL, and always passed to `fromString`. So
            // the converter alone decides what a missing `last_seen` becomes.
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastSeen);
            }
            _result.last_seen = __lastSeenTypeConverter.fromString(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfVerified);
            _result.verified = _tmp_3 != 0;
            _result.sex = _cursor.getInt(_cursorIndexOfSex);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFriend);
            _result.is_friend = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasMobile);
            _result.has_mobile = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsClosed);
            _result.is_closed = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCanAccessClosed);
            _result.can_access_closed = _tmp_7 != 0;
            if (_cursor.isNull(_cursorIndexOfMobilePhone)) {
              _result.mobile_phone = null;
            } else {
              _result.mobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
            }
            if (_cursor.isNull(_cursorIndexOfHomePhone)) {
              _result.home_phone = null;
            } else {
              _result.home_phone = _cursor.getString(_cursorIndexOfHomePhone);
            }
            if (_cursor.isNull(_cursorIndexOfSkype)) {
              _result.skype = null;
            } else {
              _result.skype = _cursor.getString(_cursorIndexOfSkype);
            }
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _result.facebook = null;
            } else {
              _result.facebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            if (_cursor.isNull(_cursorIndexOfTwitter)) {
              _result.twitter = null;
            } else {
              _result.twitter = _cursor.getString(_cursorIndexOfTwitter);
            }
            if (_cursor.isNull(_cursorIndexOfInstagram)) {
              _result.instagram = null;
            } else {
              _result.instagram = _cursor.getString(_cursorIndexOfInstagram);
            }
            // `getLong` matches the long `insert_time` written at placeholder 28.
            _result.insert_time = _cursor.getLong(_cursorIndexOfInsertTime);
          } else {
            // No row with that id yields a null `User` from `call`.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per call. The query object stays alive because later calls
          // of this `Callable` reuse it.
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
  public a_2<List<User>> all() {
    final String _sql = "SELECT * FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    return RxRoom.a(__db, new String[]{"users"}, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = Z(__db, _statement);
        try {
          final int _cursorIndexOfId = z(_cursor, "id");
          final int _cursorIndexOfFirstName = z(_cursor, "first_name");
          final int _cursorIndexOfLastName = z(_cursor, "last_name");
          final int _cursorIndexOfScreenName = z(_cursor, "screen_name");
          final int _cursorIndexOfNickname = z(_cursor, "nickname");
          final int _cursorIndexOfDeactivated = z(_cursor, "deactivated");
          final int _cursorIndexOfOnline = z(_cursor, "online");
          final int _cursorIndexOfOnlineMobile = z(_cursor, "online_mobile");
          final int _cursorIndexOfOnlineApp = z(_cursor, "online_app");
          final int _cursorIndexOfPhoto50 = z(_cursor, "photo_50");
          final int _cursorIndexOfPhoto100 = z(_cursor, "photo_100");
          final int _cursorIndexOfPhoto200 = z(_cursor, "photo_200");
          final int _cursorIndexOfStatus = z(_cursor, "status");
          final int _cursorIndexOfBirthday = z(_cursor, "birthday");
          final int _cursorIndexOfLastSeen = z(_cursor, "last_seen");
          final int _cursorIndexOfVerified = z(_cursor, "verified");
          final int _cursorIndexOfSex = z(_cursor, "sex");
          final int _cursorIndexOfIsFriend = z(_cursor, "is_friend");
          final int _cursorIndexOfHasMobile = z(_cursor, "has_mobile");
          final int _cursorIndexOfIsClosed = z(_cursor, "is_closed");
          final int _cursorIndexOfCanAccessClosed = z(_cursor, "can_access_closed");
          final int _cursorIndexOfMobilePhone = z(_cursor, "mobile_phone");
          final int _cursorIndexOfHomePhone = z(_cursor, "home_phone");
          final int _cursorIndexOfSkype = z(_cursor, "skype");
          final int _cursorIndexOfFacebook = z(_cursor, "facebook");
          final int _cursorIndexOfTwitter = z(_cursor, "twitter");
          final int _cursorIndexOfInstagram = z(_cursor, "instagram");
          final int _cursorIndexOfInsertTime = z(_cursor, "insert_time");
          // The list is pre-sized to the row count. An empty table gives an empty list, never
          // null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // `moveToNext` starts from before the first row, so the first call lands on row 0 and
          // the loop ends after the last row.
          while(_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _item.first_name = null;
            } else {
              _item.first_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _item.last_name = null;
            } else {
              _item.last_name = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfScreenName)) {
              _item.screen_name = null;
            } else {
              _item.screen_name = _cursor.getString(_cursorIndexOfScreenName);
            }
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _item.nickname = null;
            } else {
              _item.nickname = _cursor.getString(_cursorIndexOfNickname);
            }
            if (_cursor.isNull(_cursorIndexOfDeactivated)) {
              _item.deactivated = null;
            } else {
              _item.deactivated = _cursor.getString(_cursorIndexOfDeactivated);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            _item.online = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineMobile);
            _item.online_mobile = _tmp_1 != 0;
            _item.online_app = _cursor.getInt(_cursorIndexOfOnlineApp);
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
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _item.birthday = null;
            } else {
              _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastSeen);
            }
            _item.last_seen = __lastSeenTypeConverter.fromString(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfVerified);
            _item.verified = _tmp_3 != 0;
            _item.sex = _cursor.getInt(_cursorIndexOfSex);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFriend);
            _item.is_friend = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasMobile);
            _item.has_mobile = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsClosed);
            _item.is_closed = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCanAccessClosed);
            _item.can_access_closed = _tmp_7 != 0;
            if (_cursor.isNull(_cursorIndexOfMobilePhone)) {
              _item.mobile_phone = null;
            } else {
              _item.mobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
            }
            if (_cursor.isNull(_cursorIndexOfHomePhone)) {
              _item.home_phone = null;
            } else {
              _item.home_phone = _cursor.getString(_cursorIndexOfHomePhone);
            }
            if (_cursor.isNull(_cursorIndexOfSkype)) {
              _item.skype = null;
            } else {
              _item.skype = _cursor.getString(_cursorIndexOfSkype);
            }
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _item.facebook = null;
            } else {
              _item.facebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            if (_cursor.isNull(_cursorIndexOfTwitter)) {
              _item.twitter = null;
            } else {
              _item.twitter = _cursor.getString(_cursorIndexOfTwitter);
            }
            if (_cursor.isNull(_cursorIndexOfInstagram)) {
              _item.instagram = null;
            } else {
              _item.instagram = _cursor.getString(_cursorIndexOfInstagram);
            }
            _item.insert_time = _cursor.getLong(_cursorIndexOfInsertTime);
            // Each row becomes a new `User`. No instance is reused, so callers may keep or change
            // items freely.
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
  public User byIdSync(int uid) {
    final String _sql = "SELECT * FROM users WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, _sql);
    int _argIndex = 1;
    _statement.M(_argIndex, uid);
    // Checked before the query runs, just as in the write methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = Z(__db, _statement);
    try {
      final int _cursorIndexOfId = z(_cursor, "id");
      final int _cursorIndexOfFirstName = z(_cursor, "first_name");
      final int _cursorIndexOfLastName = z(_cursor, "last_name");
      final int _cursorIndexOfScreenName = z(_cursor, "screen_name");
      final int _cursorIndexOfNickname = z(_cursor, "nickname");
      final int _cursorIndexOfDeactivated = z(_cursor, "deactivated");
      final int _cursorIndexOfOnline = z(_cursor, "online");
      final int _cursorIndexOfOnlineMobile = z(_cursor, "online_mobile");
      final int _cursorIndexOfOnlineApp = z(_cursor, "online_app");
      final int _cursorIndexOfPhoto50 = z(_cursor, "photo_50");
      final int _cursorIndexOfPhoto100 = z(_cursor, "photo_100");
      final int _cursorIndexOfPhoto200 = z(_cursor, "photo_200");
      final int _cursorIndexOfStatus = z(_cursor, "status");
      final int _cursorIndexOfBirthday = z(_cursor, "birthday");
      final int _cursorIndexOfLastSeen = z(_cursor, "last_seen");
      final int _cursorIndexOfVerified = z(_cursor, "verified");
      final int _cursorIndexOfSex = z(_cursor, "sex");
      final int _cursorIndexOfIsFriend = z(_cursor, "is_friend");
      final int _cursorIndexOfHasMobile = z(_cursor, "has_mobile");
      final int _cursorIndexOfIsClosed = z(_cursor, "is_closed");
      final int _cursorIndexOfCanAccessClosed = z(_cursor, "can_access_closed");
      final int _cursorIndexOfMobilePhone = z(_cursor, "mobile_phone");
      final int _cursorIndexOfHomePhone = z(_cursor, "home_phone");
      final int _cursorIndexOfSkype = z(_cursor, "skype");
      final int _cursorIndexOfFacebook = z(_cursor, "facebook");
      final int _cursorIndexOfTwitter = z(_cursor, "twitter");
      final int _cursorIndexOfInstagram = z(_cursor, "instagram");
      final int _cursorIndexOfInsertTime = z(_cursor, "insert_time");
      final User _result;
      // Same single-row rule as `byId`: only the first match is mapped, and none gives null.
      if(_cursor.moveToFirst()) {
        _result = new User();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.first_name = null;
        } else {
          _result.first_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.last_name = null;
        } else {
          _result.last_name = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfScreenName)) {
          _result.screen_name = null;
        } else {
          _result.screen_name = _cursor.getString(_cursorIndexOfScreenName);
        }
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _result.nickname = null;
        } else {
          _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfDeactivated)) {
          _result.deactivated = null;
        } else {
          _result.deactivated = _cursor.getString(_cursorIndexOfDeactivated);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnline);
        _result.online = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineMobile);
        _result.online_mobile = _tmp_1 != 0;
        _result.online_app = _cursor.getInt(_cursorIndexOfOnlineApp);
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
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _result.birthday = null;
        } else {
          _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastSeen)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLastSeen);
        }
        _result.last_seen = __lastSeenTypeConverter.fromString(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVerified);
        _result.verified = _tmp_3 != 0;
        _result.sex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsFriend);
        _result.is_friend = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasMobile);
        _result.has_mobile = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsClosed);
        _result.is_closed = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfCanAccessClosed);
        _result.can_access_closed = _tmp_7 != 0;
        if (_cursor.isNull(_cursorIndexOfMobilePhone)) {
          _result.mobile_phone = null;
        } else {
          _result.mobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
        }
        if (_cursor.isNull(_cursorIndexOfHomePhone)) {
          _result.home_phone = null;
        } else {
          _result.home_phone = _cursor.getString(_cursorIndexOfHomePhone);
        }
        if (_cursor.isNull(_cursorIndexOfSkype)) {
          _result.skype = null;
        } else {
          _result.skype = _cursor.getString(_cursorIndexOfSkype);
        }
        if (_cursor.isNull(_cursorIndexOfFacebook)) {
          _result.facebook = null;
        } else {
          _result.facebook = _cursor.getString(_cursorIndexOfFacebook);
        }
        if (_cursor.isNull(_cursorIndexOfTwitter)) {
          _result.twitter = null;
        } else {
          _result.twitter = _cursor.getString(_cursorIndexOfTwitter);
        }
        if (_cursor.isNull(_cursorIndexOfInstagram)) {
          _result.instagram = null;
        } else {
          _result.instagram = _cursor.getString(_cursorIndexOfInstagram);
        }
        _result.insert_time = _cursor.getLong(_cursorIndexOfInsertTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the wrapped readers, the query is used once here, so it is released right after the
      // cursor closes, in `finally`.
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = Z(__db, _statement);
    try {
      final int _result;
      // `COUNT(*)` always yields exactly one row, and column 0 holds the count. An empty table
      // returns 0 from that row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback used only if the cursor has no row at all, so `count` never throws for a
        // missing result.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<User>> friends() {
    // Only rows with `is_friend` stored as exactly 1 match. Since `bind` writes true as 1, every
    // friend saved through `insert` qualifies. `ORDER BY insert_time` with no direction sorts
    // ascending, so the earliest-inserted friend comes first.
    final String _sql = "SELECT * FROM users WHERE is_friend = 1 ORDER BY insert_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(0, _sql);
    // Room's invalidation tracker re-runs the `Callable` and posts a new list whenever the `users`
    // table is written, for example after any `insert` or `delete` above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = Z(__db, _statement);
        try {
          final int _cursorIndexOfId = z(_cursor, "id");
          final int _cursorIndexOfFirstName = z(_cursor, "first_name");
          final int _cursorIndexOfLastName = z(_cursor, "last_name");
          final int _cursorIndexOfScreenName = z(_cursor, "screen_name");
          final int _cursorIndexOfNickname = z(_cursor, "nickname");
          final int _cursorIndexOfDeactivated = z(_cursor, "deactivated");
          final int _cursorIndexOfOnline = z(_cursor, "online");
          final int _cursorIndexOfOnlineMobile = z(_cursor, "online_mobile");
          final int _cursorIndexOfOnlineApp = z(_cursor, "online_app");
          final int _cursorIndexOfPhoto50 = z(_cursor, "photo_50");
          final int _cursorIndexOfPhoto100 = z(_cursor, "photo_100");
          final int _cursorIndexOfPhoto200 = z(_cursor, "photo_200");
          final int _cursorIndexOfStatus = z(_cursor, "status");
          final int _cursorIndexOfBirthday = z(_cursor, "birthday");
          final int _cursorIndexOfLastSeen = z(_cursor, "last_seen");
          final int _cursorIndexOfVerified = z(_cursor, "verified");
          final int _cursorIndexOfSex = z(_cursor, "sex");
          final int _cursorIndexOfIsFriend = z(_cursor, "is_friend");
          final int _cursorIndexOfHasMobile = z(_cursor, "has_mobile");
          final int _cursorIndexOfIsClosed = z(_cursor, "is_closed");
          final int _cursorIndexOfCanAccessClosed = z(_cursor, "can_access_closed");
          final int _cursorIndexOfMobilePhone = z(_cursor, "mobile_phone");
          final int _cursorIndexOfHomePhone = z(_cursor, "home_phone");
          final int _cursorIndexOfSkype = z(_cursor, "skype");
          final int _cursorIndexOfFacebook = z(_cursor, "facebook");
          final int _cursorIndexOfTwitter = z(_cursor, "twitter");
          final int _cursorIndexOfInstagram = z(_cursor, "instagram");
          final int _cursorIndexOfInsertTime = z(_cursor, "insert_time");
          // Pre-sized to the row count. With no friends the `LiveData` carries an empty list, not
          // null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _item.first_name = null;
            } else {
              _item.first_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _item.last_name = null;
            } else {
              _item.last_name = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfScreenName)) {
              _item.screen_name = null;
            } else {
              _item.screen_name = _cursor.getString(_cursorIndexOfScreenName);
            }
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _item.nickname = null;
            } else {
              _item.nickname = _cursor.getString(_cursorIndexOfNickname);
            }
            if (_cursor.isNull(_cursorIndexOfDeactivated)) {
              _item.deactivated = null;
            } else {
              _item.deactivated = _cursor.getString(_cursorIndexOfDeactivated);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            _item.online = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnlineMobile);
            _item.online_mobile = _tmp_1 != 0;
            _item.online_app = _cursor.getInt(_cursorIndexOfOnlineApp);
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
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _item.birthday = null;
            } else {
              _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastSeen);
            }
            _item.last_seen = __lastSeenTypeConverter.fromString(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfVerified);
            _item.verified = _tmp_3 != 0;
            _item.sex = _cursor.getInt(_cursorIndexOfSex);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFriend);
            // Given the `WHERE is_friend = 1` filter, `_tmp_4` is 1 for every row here, so
            // `is_friend` always comes out true in this list.
            _item.is_friend = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasMobile);
            _item.has_mobile = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsClosed);
            _item.is_closed = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCanAccessClosed);
            _item.can_access_closed = _tmp_7 != 0;
            if (_cursor.isNull(_cursorIndexOfMobilePhone)) {
              _item.mobile_phone = null;
            } else {
              _item.mobile_phone = _cursor.getString(_cursorIndexOfMobilePhone);
            }
            if (_cursor.isNull(_cursorIndexOfHomePhone)) {
              _item.home_phone = null;
            } else {
              _item.home_phone = _cursor.getString(_cursorIndexOfHomePhone);
            }
            if (_cursor.isNull(_cursorIndexOfSkype)) {
              _item.skype = null;
            } else {
              _item.skype = _cursor.getString(_cursorIndexOfSkype);
            }
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _item.facebook = null;
            } else {
              _item.facebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            if (_cursor.isNull(_cursorIndexOfTwitter)) {
              _item.twitter = null;
            } else {
              _item.twitter = _cursor.getString(_cursorIndexOfTwitter);
            }
            if (_cursor.isNull(_cursorIndexOfInstagram)) {
              _item.instagram = null;
            } else {
              _item.instagram = _cursor.getString(_cursorIndexOfInstagram);
            }
            // `insert_time` is read for each item too, so callers can see the sort key that
            // ordered the list.
            _item.insert_time = _cursor.getLong(_cursorIndexOfInsertTime);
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

  /**
   * No extra type converters are required from outside. `__lastSeenTypeConverter` is created
   * directly as a field instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
