/*
 * Stores `AudioMessage` voice records in the `voices` table through Room and reads them back. The
 * constructor builds two adapters, one for upsert and one for delete-by-id, that hold the SQL and
 * bind an `AudioMessage`'s fields to its placeholders. Each write method runs its adapter call
 * inside its own transaction on the shared database. `byPeer` returns a `Flowable` that re-runs
 * its query whenever the table changes, mapping each row back to an `AudioMessage`, while `count`
 * reads the total once. The waveform array passes through `IntArrayTypeConverter` in both
 * directions.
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

import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.db.converter.IntArrayTypeConverter;

import io.reactivex.Flowable;

import app.util.ColorUtils;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VoicesDao_Impl implements VoicesDao {
  // Shared by both adapters and every query, so all reads and writes here go through this one
  // database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAudioMessage;

  // One converter instance serves waveform both when binding writes and when mapping rows in
  // `byPeer`.
  private final IntArrayTypeConverter __intArrayTypeConverter = new IntArrayTypeConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAudioMessage;

  public VoicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the INSERT fixes placeholders 1 to 12, and `bind` must follow it one for
    // one, so adding a column means changing both.
    this.__insertionAdapterOfAudioMessage = new EntityInsertionAdapter<AudioMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes `insert` an upsert: a row clashing on a key or unique constraint is
        // replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `voices` (`id`,`owner_id`,`duration`,`waveform`,`link_ogg`,`link_mp3`,`transcript`,`transcript_state`,`access_key`,`peer_id`,`msg_id`,`msg_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioMessage value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.owner_id);
        stmt.bindLong(3, value.duration);
        final String _tmp;
        // The waveform array is stored as text, for example {3, 5} becomes "[3, 5]".
        _tmp = __intArrayTypeConverter.toString(value.waveform);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Each nullable string is bound as SQL NULL when absent, because `bindString` does not
        // accept null.
        if (value.link_ogg == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.link_ogg);
        }
        if (value.link_mp3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.link_mp3);
        }
        if (value.transcript == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.transcript);
        }
        if (value.transcript_state == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.transcript_state);
        }
        if (value.access_key == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.access_key);
        }
        stmt.bindLong(10, value.peer_id);
        stmt.bindLong(11, value.msg_id);
        stmt.bindLong(12, value.msg_date);
      }
    };
    // Deletes match on `id` alone, so the other fields of the passed `AudioMessage` do not affect
    // which row is removed.
    this.__deletionAdapterOfAudioMessage = new EntityDeletionOrUpdateAdapter<AudioMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `voices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioMessage value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final AudioMessage message) {
    // `setTransactionSuccessful` is reached only if the adapter call returns, so a thrown
    // exception leaves `endTransaction` to roll the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAudioMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final AudioMessage avm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioMessage.insert(avm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<AudioMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is deleted atomically: if any single delete throws, none of the list's
      // deletes are kept.
      __deletionAdapterOfAudioMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<AudioMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise, every row of the list is upserted together or not at all.
      __insertionAdapterOfAudioMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AudioMessage>> byPeer(int peer_id) {
    // Newest first: a larger `msg_date` sorts earlier in the emitted list.
    final String _sql = "SELECT * FROM voices WHERE peer_id = ? ORDER BY msg_date DESC";
    // The statement is acquired and bound once, outside the callable, so every re-run reuses the
    // same `peer_id`; it is released only in `finalize` below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, peer_id);
    // Room re-runs this callable and emits a fresh list each time a write invalidates the `voices`
    // table.
    return RxRoom.createFlowable(__db, new String[]{"voices"}, new Callable<List<AudioMessage>>() {
      @Override
      public List<AudioMessage> call() throws Exception {
        final Cursor _cursor = ColorUtils.query(__db, _statement);
        try {
          // Column positions are resolved by name once per run, before the row loop, so each row
          // is read by index.
          final int _cursorIndexOfId = ColorUtils.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfOwnerId = ColorUtils.getColumnIndex(_cursor, "owner_id");
          final int _cursorIndexOfDuration = ColorUtils.getColumnIndex(_cursor, "duration");
          final int _cursorIndexOfWaveform = ColorUtils.getColumnIndex(_cursor, "waveform");
          final int _cursorIndexOfLinkOgg = ColorUtils.getColumnIndex(_cursor, "link_ogg");
          final int _cursorIndexOfLinkMp3 = ColorUtils.getColumnIndex(_cursor, "link_mp3");
          final int _cursorIndexOfTranscript = ColorUtils.getColumnIndex(_cursor, "transcript");
          final int _cursorIndexOfTranscriptState = ColorUtils.getColumnIndex(_cursor, "transcript_state");
          final int _cursorIndexOfAccessKey = ColorUtils.getColumnIndex(_cursor, "access_key");
          final int _cursorIndexOfPeerId = ColorUtils.getColumnIndex(_cursor, "peer_id");
          final int _cursorIndexOfMsgId = ColorUtils.getColumnIndex(_cursor, "msg_id");
          final int _cursorIndexOfMsgDate = ColorUtils.getColumnIndex(_cursor, "msg_date");
          // Presized to the row count; an empty cursor gives an empty list, not null.
          final List<AudioMessage> _result = new ArrayList<AudioMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioMessage _item;
            _item = new AudioMessage();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.owner_id = _cursor.getInt(_cursorIndexOfOwnerId);
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWaveform)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWaveform);
            }
            // Text that is not a JSON array, such as "null", comes back as an empty array.
            _item.waveform = __intArrayTypeConverter.fromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfLinkOgg)) {
              _item.link_ogg = null;
            } else {
              _item.link_ogg = _cursor.getString(_cursorIndexOfLinkOgg);
            }
            if (_cursor.isNull(_cursorIndexOfLinkMp3)) {
              _item.link_mp3 = null;
            } else {
              _item.link_mp3 = _cursor.getString(_cursorIndexOfLinkMp3);
            }
            if (_cursor.isNull(_cursorIndexOfTranscript)) {
              _item.transcript = null;
            } else {
              _item.transcript = _cursor.getString(_cursorIndexOfTranscript);
            }
            if (_cursor.isNull(_cursorIndexOfTranscriptState)) {
              _item.transcript_state = null;
            } else {
              _item.transcript_state = _cursor.getString(_cursorIndexOfTranscriptState);
            }
            if (_cursor.isNull(_cursorIndexOfAccessKey)) {
              _item.access_key = null;
            } else {
              _item.access_key = _cursor.getString(_cursorIndexOfAccessKey);
            }
            _item.peer_id = _cursor.getInt(_cursorIndexOfPeerId);
            _item.msg_id = _cursor.getInt(_cursorIndexOfMsgId);
            // `msg_date` is read as a long, while the id and count columns are read as ints.
            _item.msg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when mapping throws, while the statement stays
          // open for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is freed only once the callable is garbage collected, since later
        // emissions still need it.
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM voices";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = ColorUtils.query(__db, _statement);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the zero branch only covers a cursor that unexpectedly
      // has none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike `byPeer`, this one-shot query releases its statement straight after use.
      _statement.release();
    }
  }
}
