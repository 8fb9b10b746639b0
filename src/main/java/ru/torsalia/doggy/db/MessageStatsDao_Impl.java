/*
 * Writes and reads message statistics in the messages_stats table, looked up by peer. insert binds
 * all twenty-seven fields of a MessageStats inside a transaction, in the fixed column order of its
 * INSERT OR REPLACE. byPeer selects the rows for one peer and reads only the first, if there is
 * one. It rebuilds the object through a two-argument constructor and then sets the remaining
 * fields one by one. Neither side checks any field for null, and no type converter is used.
 */
package ru.torsalia.doggy.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import b1.i_2;

import loader.MessageStats;

import java.util.Collections;
import java.util.List;

public final class MessageStatsDao_Impl implements MessageStatsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMessageStats;

  public MessageStatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageStats = new EntityInsertionAdapter<MessageStats>(__db) {
      @Override
      public String createQuery() {
        // `in` and `out` are backquoted like every other column; IN is an SQL keyword and would
        // not parse as a bare column name. There are 27 columns and 27 placeholders, and bind must
        // fill positions 1 to 27 in this same order, so adding a field means changing all three
        // together. OR REPLACE makes a clash on a unique value overwrite the existing row.
        return "INSERT OR REPLACE INTO `messages_stats` (`peer`,`total`,`out`,`in`,`countWords`,`countChars`,`forwards`,`firstTime`,`lastTime`,`photos`,`audios`,`videos`,`docs`,`voices`,`walls`,`stickers`,`gifts`,`links`,`calls`,`attachments`,`fucks`,`docsSize`,`callsDuration`,`voicesDuration`,`audiosDuration`,`geoPoints`,`processed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(i_2 stmt, MessageStats value) {
        // Every field is bound by the same call with no null check, following the query's column
        // order from peer at position 1 to processed at position 27.
        stmt.M(1, value.peer);
        stmt.M(2, value.total);
        stmt.M(3, value.out);
        stmt.M(4, value.in);
        stmt.M(5, value.countWords);
        stmt.M(6, value.countChars);
        stmt.M(7, value.forwards);
        stmt.M(8, value.firstTime);
        stmt.M(9, value.lastTime);
        stmt.M(10, value.photos);
        stmt.M(11, value.audios);
        stmt.M(12, value.videos);
        stmt.M(13, value.docs);
        stmt.M(14, value.voices);
        stmt.M(15, value.walls);
        stmt.M(16, value.stickers);
        stmt.M(17, value.gifts);
        stmt.M(18, value.links);
        stmt.M(19, value.calls);
        stmt.M(20, value.attachments);
        stmt.M(21, value.fucks);
        stmt.M(22, value.docsSize);
        stmt.M(23, value.callsDuration);
        stmt.M(24, value.voicesDuration);
        stmt.M(25, value.audiosDuration);
        stmt.M(26, value.geoPoints);
        stmt.M(27, value.processed);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final MessageStats stats) {
    // The insert runs in its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction in finally undoes the write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageStats.insert(stats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MessageStats byPeer(final int peer) {
    final String _sql = "SELECT * FROM messages_stats WHERE peer = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.i(1, _sql);
    _statement.M(1, peer);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = t5.ColorUtils.query(__db, _statement);
    try {
      // Column positions are resolved by name before any row is read, so each read below uses the
      // index of its named column whatever order the table stores them in.
      final int _cursorIndexOfPeer = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "peer");
      final int _cursorIndexOfTotal = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfOut = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "out");
      final int _cursorIndexOfIn = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "in");
      final int _cursorIndexOfCountWords = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "countWords");
      final int _cursorIndexOfCountChars = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "countChars");
      final int _cursorIndexOfForwards = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "forwards");
      final int _cursorIndexOfFirstTime = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "firstTime");
      final int _cursorIndexOfLastTime = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfPhotos = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfAudios = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "audios");
      final int _cursorIndexOfVideos = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "videos");
      final int _cursorIndexOfDocs = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "docs");
      final int _cursorIndexOfVoices = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "voices");
      final int _cursorIndexOfWalls = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "walls");
      final int _cursorIndexOfStickers = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "stickers");
      final int _cursorIndexOfGifts = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "gifts");
      final int _cursorIndexOfLinks = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "links");
      final int _cursorIndexOfCalls = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "calls");
      final int _cursorIndexOfAttachments = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfFucks = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "fucks");
      final int _cursorIndexOfDocsSize = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "docsSize");
      final int _cursorIndexOfCallsDuration = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "callsDuration");
      final int _cursorIndexOfVoicesDuration = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "voicesDuration");
      final int _cursorIndexOfAudiosDuration = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "audiosDuration");
      final int _cursorIndexOfGeoPoints = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "geoPoints");
      final int _cursorIndexOfProcessed = t5.ColorUtils.getColumnIndexOrThrow(_cursor, "processed");
      final MessageStats _result;
      // Only the first matching row is read. If several rows share this peer the rest are ignored,
      // and if none match the result is null.
      if(_cursor.moveToFirst()) {
        final int _tmpPeer;
        _tmpPeer = _cursor.getInt(_cursorIndexOfPeer);
        final int _tmpTotal;
        _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
        // peer and total are read first because the constructor takes them; every other field is
        // assigned after the object is built.
        _result = new MessageStats(_tmpPeer,_tmpTotal);
        _result.out = _cursor.getInt(_cursorIndexOfOut);
        _result.in = _cursor.getInt(_cursorIndexOfIn);
        _result.countWords = _cursor.getInt(_cursorIndexOfCountWords);
        _result.countChars = _cursor.getInt(_cursorIndexOfCountChars);
        _result.forwards = _cursor.getInt(_cursorIndexOfForwards);
        // firstTime, lastTime and docsSize are the only columns read with getLong; every other
        // column is read with getInt.
        _result.firstTime = _cursor.getLong(_cursorIndexOfFirstTime);
        _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _result.photos = _cursor.getInt(_cursorIndexOfPhotos);
        _result.audios = _cursor.getInt(_cursorIndexOfAudios);
        _result.videos = _cursor.getInt(_cursorIndexOfVideos);
        _result.docs = _cursor.getInt(_cursorIndexOfDocs);
        _result.voices = _cursor.getInt(_cursorIndexOfVoices);
        _result.walls = _cursor.getInt(_cursorIndexOfWalls);
        _result.stickers = _cursor.getInt(_cursorIndexOfStickers);
        _result.gifts = _cursor.getInt(_cursorIndexOfGifts);
        _result.links = _cursor.getInt(_cursorIndexOfLinks);
        _result.calls = _cursor.getInt(_cursorIndexOfCalls);
        _result.attachments = _cursor.getInt(_cursorIndexOfAttachments);
        _result.fucks = _cursor.getInt(_cursorIndexOfFucks);
        _result.docsSize = _cursor.getLong(_cursorIndexOfDocsSize);
        _result.callsDuration = _cursor.getInt(_cursorIndexOfCallsDuration);
        _result.voicesDuration = _cursor.getInt(_cursorIndexOfVoicesDuration);
        _result.audiosDuration = _cursor.getInt(_cursorIndexOfAudiosDuration);
        _result.geoPoints = _cursor.getInt(_cursorIndexOfGeoPoints);
        _result.processed = _cursor.getInt(_cursorIndexOfProcessed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup sits in finally so it runs on every path: a row found, no row, or a failure while
      // reading the columns.
      _cursor.close();
      _statement.u();
    }
  }
}
