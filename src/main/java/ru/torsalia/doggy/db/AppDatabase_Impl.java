package ru.torsalia.doggy.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The tables of AppDatabase and its DAOs, written by hand in the style of Room's generated code.
 * Each CREATE TABLE follows the columns its DAO binds and reads.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private static final String[] TABLES = {"users", "groups", "messages", "messages_stats", "audios",
      "videos", "voices", "links", "docs", "calls", "monitor_events", "photos", "albums"};

  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `screen_name` TEXT, `nickname` TEXT, `deactivated` TEXT, `online` INTEGER NOT NULL, `online_mobile` INTEGER NOT NULL, `online_app` INTEGER NOT NULL, `photo_50` TEXT, `photo_100` TEXT, `photo_200` TEXT, `status` TEXT, `birthday` TEXT, `last_seen` TEXT, `verified` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `is_friend` INTEGER NOT NULL, `has_mobile` INTEGER NOT NULL, `is_closed` INTEGER NOT NULL, `can_access_closed` INTEGER NOT NULL, `mobile_phone` TEXT, `home_phone` TEXT, `skype` TEXT, `facebook` TEXT, `twitter` TEXT, `instagram` TEXT, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `name` TEXT, `screen_name` TEXT, `is_closed` INTEGER NOT NULL, `deactivated` TEXT, `is_admin` INTEGER NOT NULL, `admin_level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `photo_50` TEXT, `photo_100` TEXT, `photo_200` TEXT, `members_count` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `from_id` INTEGER NOT NULL, `peer_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `text` TEXT, `read_state` INTEGER NOT NULL, `is_out` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `important` INTEGER NOT NULL, `emoji` INTEGER NOT NULL, `photo_50` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `messages_stats` (`peer` INTEGER NOT NULL, `total` INTEGER NOT NULL, `out` INTEGER NOT NULL, `in` INTEGER NOT NULL, `countWords` INTEGER NOT NULL, `countChars` INTEGER NOT NULL, `forwards` INTEGER NOT NULL, `firstTime` INTEGER NOT NULL, `lastTime` INTEGER NOT NULL, `photos` INTEGER NOT NULL, `audios` INTEGER NOT NULL, `videos` INTEGER NOT NULL, `docs` INTEGER NOT NULL, `voices` INTEGER NOT NULL, `walls` INTEGER NOT NULL, `stickers` INTEGER NOT NULL, `gifts` INTEGER NOT NULL, `links` INTEGER NOT NULL, `calls` INTEGER NOT NULL, `attachments` INTEGER NOT NULL, `fucks` INTEGER NOT NULL, `docsSize` INTEGER NOT NULL, `callsDuration` INTEGER NOT NULL, `voicesDuration` INTEGER NOT NULL, `audiosDuration` INTEGER NOT NULL, `geoPoints` INTEGER NOT NULL, `processed` INTEGER NOT NULL, PRIMARY KEY(`peer`))",
      "CREATE TABLE IF NOT EXISTS `audios` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `artist` TEXT, `title` TEXT, `duration` INTEGER NOT NULL, `url` TEXT, `lyrics_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `genre` INTEGER NOT NULL, `access_key` TEXT, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `videos` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `duration` INTEGER NOT NULL, `link` TEXT, `date` INTEGER NOT NULL, `views` INTEGER NOT NULL, `player` TEXT, `photo_130` TEXT, `photo_320` TEXT, `photo_640` TEXT, `access_key` TEXT, `comments` INTEGER NOT NULL, `can_comment` INTEGER NOT NULL, `can_repost` INTEGER NOT NULL, `user_likes` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `privacy_view` INTEGER NOT NULL, `privacy_comment` INTEGER NOT NULL, `mp4_240` TEXT, `mp4_360` TEXT, `mp4_480` TEXT, `mp4_720` TEXT, `mp4_1080` TEXT, `external` TEXT, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `voices` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `waveform` TEXT, `link_ogg` TEXT, `link_mp3` TEXT, `transcript` TEXT, `transcript_state` TEXT, `access_key` TEXT, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `title` TEXT, `caption` TEXT, `description` TEXT, `is_external` INTEGER NOT NULL, `photo` BLOB, `preview_page` TEXT, `preview_url` TEXT, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `docs` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `title` TEXT, `size` INTEGER NOT NULL, `ext` TEXT, `url` TEXT, `photo_100` TEXT, `photo_130` TEXT, `access_key` TEXT, `type` INTEGER NOT NULL, `date` INTEGER NOT NULL, `photo_sizes` BLOB, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `calls` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `initiator_id` INTEGER NOT NULL, `receiver_id` INTEGER NOT NULL, `state` TEXT, `time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `monitor_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` INTEGER NOT NULL, `time` INTEGER NOT NULL, `updates` TEXT)",
      "CREATE TABLE IF NOT EXISTS `photos` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `sizes` BLOB, `has_geo` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `peer_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `msg_date` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `albums` (`id` INTEGER NOT NULL, `img` TEXT, `img_medium` TEXT, PRIMARY KEY(`id`))",
  };

  /** Stored in room_master_table; a changed schema needs a new version and a new hash. */
  private static final String IDENTITY_HASH = "app-cache-1";

  private volatile UsersDao _usersDao;
  private volatile GroupsDao _groupsDao;
  private volatile MessagesDao _messagesDao;
  private volatile MessageStatsDao _messageStatsDao;
  private volatile AudiosDao _audiosDao;
  private volatile VideosDao _videosDao;
  private volatile VoicesDao _voicesDao;
  private volatile LinksDao _linksDao;
  private volatile DocumentsDou _documentsDou;
  private volatile PhotosDao _photosDao;
  private volatile AlbumsDao _albumsDao;
  private volatile CallsDao _callsDao;
  private volatile EventsDao _eventsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String sql : CREATE) {
          _db.execSQL(sql);
        }
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public synchronized UsersDao users() {
    return _usersDao != null ? _usersDao : (_usersDao = new UsersDao_Impl(this));
  }

  @Override
  public synchronized GroupsDao groups() {
    return _groupsDao != null ? _groupsDao : (_groupsDao = new GroupsDao_Impl(this));
  }

  @Override
  public synchronized MessagesDao messages() {
    return _messagesDao != null ? _messagesDao : (_messagesDao = new MessagesDao_Impl(this));
  }

  @Override
  public synchronized MessageStatsDao messageStats() {
    return _messageStatsDao != null ? _messageStatsDao : (_messageStatsDao = new MessageStatsDao_Impl(this));
  }

  @Override
  public synchronized AudiosDao audios() {
    return _audiosDao != null ? _audiosDao : (_audiosDao = new AudiosDao_Impl(this));
  }

  @Override
  public synchronized VideosDao videos() {
    return _videosDao != null ? _videosDao : (_videosDao = new VideosDao_Impl(this));
  }

  @Override
  public synchronized VoicesDao voices() {
    return _voicesDao != null ? _voicesDao : (_voicesDao = new VoicesDao_Impl(this));
  }

  @Override
  public synchronized LinksDao links() {
    return _linksDao != null ? _linksDao : (_linksDao = new LinksDao_Impl(this));
  }

  @Override
  public synchronized DocumentsDou docs() {
    return _documentsDou != null ? _documentsDou : (_documentsDou = new DocumentsDou_Impl(this));
  }

  @Override
  public synchronized PhotosDao photos() {
    return _photosDao != null ? _photosDao : (_photosDao = new PhotosDao_Impl(this));
  }

  @Override
  public synchronized AlbumsDao albums() {
    return _albumsDao != null ? _albumsDao : (_albumsDao = new AlbumsDao_Impl(this));
  }

  @Override
  public synchronized CallsDao calls() {
    return _callsDao != null ? _callsDao : (_callsDao = new CallsDao_Impl(this));
  }

  @Override
  public synchronized EventsDao events() {
    return _eventsDao != null ? _eventsDao : (_eventsDao = new EventsDao_Impl(this));
  }
}
