/*
 * Opens the user database at schema version 11 in StorageManager's database directory, creating
 * the four UserContract tables on first use, adding columns version by version on upgrade, and
 * rebuilding all four tables empty on downgrade.
 */
package com.zennora.reader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennora.reader.config.StorageManager;

import java.io.File;

public class UserDb extends SQLiteOpenHelper {
    public static String DB_NAME = "user.db";

    static {
        // Runs once at class load, prefixing the storage directory to the bare file name.
        DB_NAME = StorageManager.getDatabaseDirPath() + File.separator + DB_NAME;
    }

    protected UserDb(Context context) {
        super(context, DB_NAME, null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建电子书架表
        db.execSQL(UserContract.BookshelfEntry.SQL_CREATE);
        //阅读状态表
        db.execSQL(UserContract.BookReadStatusEntry.SQL_CREATE);
        //创建阅读历史记录表
        db.execSQL(UserContract.BookHistoryEntry.SQL_CREATE);
        //创建搜索历史记录表
        db.execSQL(UserContract.SearchHistoryEntry.SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Steps run one version at a time: going from 9 to 11 calls doUpgrade for 9 then 10,
        // adding disable_dl then tag_url.
        for (int i = oldVer; i < newVer; i++) {
            doUpgrade(db, i);
        }
    }

    private void doUpgrade(SQLiteDatabase db, int oldVer) {
        // Versions other than 9 and 10 fall to default and change nothing; a fresh create at 11
        // already has both columns from SQL_CREATE.
        switch (oldVer) {
            case 9:
                db.execSQL("ALTER TABLE "
                        + UserContract.BookshelfEntry.TABLE_NAME + " ADD "
                        + UserContract.BookshelfEntry.DISABLE_DL + " integer;");
                break;

            case 10:
                db.execSQL("ALTER TABLE "
                        + UserContract.BookshelfEntry.TABLE_NAME + " ADD "
                        + UserContract.BookshelfEntry.TAG_URL + " text;");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Every table is dropped before being recreated, so all bookshelf, read status and history
        // data is lost.
        db.execSQL("DROP TABLE IF EXISTS " + UserContract.BookshelfEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + UserContract.BookReadStatusEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + UserContract.BookHistoryEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + UserContract.SearchHistoryEntry.TABLE_NAME);
        db.execSQL(UserContract.BookshelfEntry.SQL_CREATE);
        db.execSQL(UserContract.BookReadStatusEntry.SQL_CREATE);
        db.execSQL(UserContract.BookHistoryEntry.SQL_CREATE);
        db.execSQL(UserContract.SearchHistoryEntry.SQL_CREATE);
    }
}
