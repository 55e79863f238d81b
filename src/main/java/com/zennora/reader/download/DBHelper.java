package com.zennora.reader.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the table fileDownloading: how many bytes each thread of a DownloadTask got, by URL, so
 * an interrupted download resumes; and the download list DownloadProvider serves.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "download.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS fileDownloading (id INTEGER PRIMARY KEY AUTOINCREMENT, downPath TEXT, threadId INTEGER, downLength INTEGER)");
        db.execSQL(DownloadContract.SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS fileDownloading");
        db.execSQL("DROP TABLE IF EXISTS " + DownloadContract.TABLE);
        onCreate(db);
    }
}
