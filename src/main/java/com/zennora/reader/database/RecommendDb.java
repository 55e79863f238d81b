/*
 * Opens the recommend.db SQLite file in the database directory and creates its one table,
 * book_recommend, which holds one row per book because book_id is the primary key.
 */
package com.zennora.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennora.reader.config.StorageManager;

import java.io.File;

/**
 * Keeps, per book, the recommendation ids (upack, cpack) the book was opened with.
 */
public class RecommendDb extends SQLiteOpenHelper {
    /**
     * Computed once when the class loads, from the storage directory at that moment.
     */
    public static final String DB_NAME = StorageManager.getDatabaseDirPath() + File.separator + "recommend.db";

    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS book_recommend (book_id INTEGER PRIMARY KEY,cpack TEXT,upack TEXT)";

    protected RecommendDb(Context context) {
        super(context, DB_NAME, null, DBConstant.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    /**
     * An upgrade leaves the existing table and its rows as they are; nothing is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A downgrade drops the table with all its rows and creates it again empty.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS book_recommend");
        db.execSQL(SQL_CREATE);
    }
}
