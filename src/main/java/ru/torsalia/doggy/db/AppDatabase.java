package ru.torsalia.doggy.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import ru.torsalia.doggy.AppContext;

/**
 * The app's local cache of VK data. Queries may run on the main thread, because adapters read it
 * while binding rows. The tables are made by the hand-written AppDatabase_Impl.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    /** The one database of the process, opened on first use. */
    public static synchronized AppDatabase database() {
        if (instance == null) {
            instance = Room.databaseBuilder(AppContext.context, AppDatabase.class, "cache_room.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract UsersDao users();

    public abstract GroupsDao groups();

    public abstract MessagesDao messages();

    public abstract MessageStatsDao messageStats();

    public abstract AudiosDao audios();

    public abstract VideosDao videos();

    public abstract VoicesDao voices();

    public abstract LinksDao links();

    public abstract DocumentsDou docs();

    public abstract PhotosDao photos();

    public abstract AlbumsDao albums();

    public abstract CallsDao calls();

    public abstract EventsDao events();
}
