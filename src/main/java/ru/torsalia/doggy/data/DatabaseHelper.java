/*
 * Creates and rebuilds the local SQLite cache file cache.db. onCreate builds tables for six model
 * classes through Tables.create, plus two hand-written tables for dialogs and friends. onUpgrade
 * drops those same tables and calls onCreate, so any version change discards all cached data
 * instead of migrating it.
 */
package ru.torsalia.doggy.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.torsalia.doggy.api.model.Community;
import ru.torsalia.doggy.api.model.Document;
import ru.torsalia.doggy.api.model.Message;
import ru.torsalia.doggy.api.model.Photo;
import ru.torsalia.doggy.api.model.User;
import ru.torsalia.doggy.util.MessageStats;
import ru.torsalia.elite.Tables;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * photo_50 has no declared type, so SQLite stores its values as given, without type
     * conversion.
     */
    public static final String SQL_CREATE_TABLE_DIALOGS =
            "CREATE TABLE dialogs(_id INTEGER PRIMARY KEY AUTOINCREMENT, peer_id INTEGER, title TEXT, photo_50);";

    public static final String DATABASE_NAME = "cache.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * every cached table.
     */
    private static final int DATABASE_VERSION = 31;

    public static final String SQL_CREATE_TABLE_FRIENDS =
            "CREATE TABLE friends(_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER," +
                    "friend_id INTEGER);";

    public static final String SQL_DROP_TABLE_DIALOGS = "DROP TABLE IF EXISTS dialogs";

    public static final String SQL_DROP_TABLE_PHOTOS_LIST = "DROP TABLE IF EXISTS photos_list";

    public static final String SQL_DROP_TABLE_FRIENDS = "DROP TABLE IF EXISTS friends";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keep this list in step with the drops in onUpgrade, because an upgrade is simply drop
        // followed by create.
        db.execSQL(Tables.create(User.class));
        db.execSQL(Tables.create(Message.class));
        db.execSQL(Tables.create(Document.class));
        db.execSQL(Tables.create(Photo.class));
        db.execSQL(Tables.create(MessageStats.class));
        db.execSQL(Tables.create(Community.class));
        db.execSQL(SQL_CREATE_TABLE_DIALOGS);
        db.execSQL(SQL_CREATE_TABLE_FRIENDS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(Tables.drop(User.class));
        sqLiteDatabase.execSQL(Tables.drop(Message.class));
        sqLiteDatabase.execSQL(Tables.drop(Document.class));
        sqLiteDatabase.execSQL(Tables.drop(Photo.class));
        sqLiteDatabase.execSQL(Tables.drop(MessageStats.class));
        sqLiteDatabase.execSQL(Tables.drop(Community.class));
        // IF EXISTS lets the upgrade proceed even when these tables were never created.
        sqLiteDatabase.execSQL(SQL_DROP_TABLE_DIALOGS);
        sqLiteDatabase.execSQL(SQL_DROP_TABLE_FRIENDS);
        // Recreating is required here; without it the upgraded database would be left with none of
        // the dropped tables.
        onCreate(sqLiteDatabase);
    }
}
