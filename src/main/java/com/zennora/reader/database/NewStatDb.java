/*
 * Keeps a single stat table of rows with an autoincrement id, an integer status and a text data
 * column, in a fixed file under the database directory.
 */
package com.zennora.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennora.reader.config.StorageManager;

import java.io.File;

public class NewStatDb extends SQLiteOpenHelper {
    /**
     * Built once when the class loads, from the directory StorageManager reports at that time.
     */
    public static final String DB_NAME = StorageManager.getDatabaseDirPath() + File.separator + "new_stat.db";

    protected NewStatDb(Context context) {
        super(context, DB_NAME, null, DBConstant.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS stat (id INTEGER PRIMARY KEY AUTOINCREMENT,status INTEGER,data TEXT)");
    }

    /**
     * Version changes leave the stat table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade drops the table with its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS stat");
        db.execSQL("CREATE TABLE IF NOT EXISTS stat (id INTEGER PRIMARY KEY AUTOINCREMENT,status INTEGER,data TEXT)");
    }
}
