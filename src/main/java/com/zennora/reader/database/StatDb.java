/*
 * Opens the stat database file at schema version 11 under StorageManager's database directory and
 * creates its one table of status and data rows.
 */
package com.zennora.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennora.reader.config.StorageManager;

import java.io.File;

public class StatDb extends SQLiteOpenHelper {
    public static String DB_NAME = "stat.db";

    static {
        // Runs once when the class loads, turning the bare name into a full path; StatDbHelper
        // uses the same field to check for the file.
        DB_NAME = StorageManager.getDatabaseDirPath() + File.separator + DB_NAME;
    }

    protected StatDb(Context context) {
        super(context, DB_NAME, null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //统计数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS stat (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "status INTEGER,data TEXT)");
    }

    /**
     * Upgrades change nothing, so existing rows survive a version rise.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    }

    /**
     * A downgrade drops the table and recreates it empty, so every stored row is lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVer, int newVer) {
        db.execSQL("DROP TABLE IF EXISTS stat");
        db.execSQL("CREATE TABLE IF NOT EXISTS stat (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "status INTEGER,data TEXT)");
    }
}
