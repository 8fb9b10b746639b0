/*
 * Builds the single Room database, file cache_room.db, on the first call to database() and hands
 * out one DAO per stored type from it. The method is synchronized, so concurrent first calls still
 * create just one instance, and later calls return that same object.
 */
package ru.torsalia.doggy.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.loader.MessageStats;
import ru.torsalia.doggy.AppContext;
import ru.torsalia.doggy.api.model.Album;
import ru.torsalia.doggy.api.model.Audio;
import ru.torsalia.doggy.api.model.AudioMessage;
import ru.torsalia.doggy.api.model.Call;
import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Link;
import ru.torsalia.doggy.api.model.LongPollEvent;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.api.model.Video;

/**
 * The app's local cache of VK data. Queries may run on the main thread, because adapters read it
 * while binding rows. Room's processor (room-compiler) generates AppDatabase_Impl and the tables.
 */
@Database(entities = {User.class, Community.class, Message.class, MessageStats.class, Audio.class,
        Video.class, AudioMessage.class, Link.class, Document.class, Call.class, LongPollEvent.class,
        Photo.class, Album.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Held for the life of the process and not closed anywhere in this class.
    private static AppDatabase instance;

    /** The one database of the process, opened on first use. */
    public static synchronized AppDatabase database() {
        if (instance == null) {
            // AppContext.context must already be set when this first runs, since the builder is
            // given it.
            instance = Room.databaseBuilder(AppContext.context, AppDatabase.class, "cache_room.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    // Room's generated subclass implements each DAO getter, returning a DAO bound to this
    // database.
    public abstract UsersDao users();

    public abstract GroupsDao groups();

    public abstract MessagesDao messages();

    public abstract MessageStatsDao messageStats();

    public abstract AudiosDao audios();

    public abstract VideosDao videos();

    public abstract VoicesDao voices();

    public abstract LinksDao links();

    public abstract DocumentsDao docs();

    public abstract PhotosDao photos();

    public abstract AlbumsDao albums();

    public abstract CallsDao calls();

    public abstract EventsDao events();
}
