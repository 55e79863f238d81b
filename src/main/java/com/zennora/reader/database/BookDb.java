/*
 * Opens and versions one SQLite cache database for a book, holding the tables defined in
 * BookContract. SQLiteOpenHelper calls onCreate for a new file, onUpgrade or onDowngrade when the
 * stored version differs from the one passed in, and onOpen after those on every open. Upgrades
 * run one step per version through doUpgrade, one of which calls fixOldDB to patch columns by
 * inspecting the table; a downgrade instead wipes and rebuilds all four tables. onOpen then makes
 * sure the chapter table has its audio column, whichever path ran.
 */
package com.zennora.reader.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 缓存数据库
 *
 */
public class BookDb extends SQLiteOpenHelper {
    private static final String TAG = "BookDb";
    /**
     * The name given to the constructor, kept for getDbname; BookDbFactory passes a storage path
     * here.
     */
    public String dbname;

    protected BookDb(Context context, String name, int version) {
        super(context, name, null, version);
        this.dbname = name;
    }

    public String getDbname(){
        return dbname;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates all four tables; the chapter table's audio column comes afterwards from onOpen.
        db.execSQL(BookContract.BookDetailEntry.SQL_CREATE);
        db.execSQL(BookContract.ChapterEntry.SQL_CREATE);
        db.execSQL(BookContract.VolumeEntry.SQL_CREATE);
        db.execSQL(BookContract.BookmarkEntry.SQL_CREATE);
    }

    /**
     * Chapters keep whether they can be listened to: a chapter table without that column, new or
     * made by an older version, gets it here.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // LIMIT 0 returns no rows but the cursor still lists every column, so getColumnIndex
        // returning -1 shows the column is absent; the cursor is closed before any ALTER runs.
        Cursor cursor = db.rawQuery("SELECT * FROM " + BookContract.ChapterEntry.TABLE_NAME + " LIMIT 0", null);
        boolean missing = cursor.getColumnIndex(BookContract.ChapterEntry.IS_AUDIO_CHAPTER) == -1;
        cursor.close();
        // A read-only open cannot alter the table, so it skips the step and reads without the
        // column; the next writable open adds it with default 0 for all existing rows.
        if (missing && !db.isReadOnly()) {
            db.execSQL("ALTER TABLE " + BookContract.ChapterEntry.TABLE_NAME + " ADD "
                    + BookContract.ChapterEntry.IS_AUDIO_CHAPTER + " integer default 0");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run once per version crossed, in order: going from 8 to 11 calls doUpgrade with 8,
        // 9 and 10, so a database several versions behind gets every step between.
        for (int i = oldVersion; i < newVersion; i++) {
            doUpgrade(db, i);
        }
    }

    private void doUpgrade(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion){
            // Version 1 needs no change; it and any version with no case, such as 3 or 7, fall to
            // a step that does nothing.
            case 1:
                break;
            case 2:
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.PROVIDER + " text;");
                break;
            case 4:
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.CLICK_COUNT + " integer");
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.CLICK_COUNT_CN + " text;");
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.FAVORITE_COUNT + " integer");
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.FAVORITE_COUNT_CN + " text;");
                break;
            case 5:
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.FREE_END_TIME + " integer;");
                break;
            case 6:
                // Chapter and volume rows are dropped, not migrated, so their cached data is lost
                // on this step.
                db.execSQL("DROP TABLE IF EXISTS " + BookContract.ChapterEntry.TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + BookContract.VolumeEntry.TABLE_NAME);

                db.execSQL(BookContract.ChapterEntry.SQL_CREATE);
                db.execSQL(BookContract.VolumeEntry.SQL_CREATE);
                break;

            case 8:
                fixOldDB(db);
                break;
            case 9:
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.DISABLE_DL + " integer;");
                break;


            case 10:
                db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                        + " ADD " + BookContract.BookDetailEntry.TAG_URL + " text;");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading drops every table with its rows and recreates the current schema, so all
        // cached book, chapter, volume and bookmark data is discarded.
        db.execSQL("DROP TABLE IF EXISTS " + BookContract.BookDetailEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BookContract.ChapterEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BookContract.VolumeEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BookContract.BookmarkEntry.TABLE_NAME);

        db.execSQL(BookContract.BookDetailEntry.SQL_CREATE);
        db.execSQL(BookContract.ChapterEntry.SQL_CREATE);
        db.execSQL(BookContract.VolumeEntry.SQL_CREATE);
        db.execSQL(BookContract.BookmarkEntry.SQL_CREATE);
    }

    // 补齐旧库缺失的列，并在缺少volume表时重建章节与分卷表
    private void fixOldDB(SQLiteDatabase db) {
        Cursor cursor = null;
        // The column checks and any rebuild happen in one transaction, committed only if the code
        // reaches setTransactionSuccessful.
        db.beginTransaction();
        try {
            // LIMIT 1 is enough because only the column names are read; an empty table still
            // returns them.
            cursor = db.rawQuery("SELECT * FROM " + BookContract.BookDetailEntry.TABLE_NAME + " LIMIT 1", null);
            if (cursor != null) {
                if (cursor.getColumnIndex(BookContract.BookDetailEntry.PROVIDER) == -1) {
                    db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                            + " ADD " + BookContract.BookDetailEntry.PROVIDER + " text;");
                }

                if (cursor.getColumnIndex(BookContract.BookDetailEntry.CLICK_COUNT) == -1) {
                    db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                            + " ADD " + BookContract.BookDetailEntry.CLICK_COUNT + " text;");
                }

                if (cursor.getColumnIndex(BookContract.BookDetailEntry.CLICK_COUNT_CN) == -1) {
                    db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                            + " ADD " + BookContract.BookDetailEntry.CLICK_COUNT_CN + " text;");
                }

                if (cursor.getColumnIndex(BookContract.BookDetailEntry.FAVORITE_COUNT) == -1) {
                    db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                            + " ADD " + BookContract.BookDetailEntry.FAVORITE_COUNT + " text;");
                }

                if (cursor.getColumnIndex(BookContract.BookDetailEntry.FAVORITE_COUNT_CN) == -1) {
                    db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                            + " ADD " + BookContract.BookDetailEntry.FAVORITE_COUNT_CN + " text;");
                }

                if (cursor.getColumnIndex(BookContract.BookDetailEntry.FREE_END_TIME) == -1) {
                    db.execSQL("ALTER TABLE " + BookContract.BookDetailEntry.TABLE_NAME
                            + " ADD " + BookContract.BookDetailEntry.FREE_END_TIME + " text;");
                }

                // Closed here because the same variable is reused for the next query.
                cursor.close();
            }

            // Looks for a row in sqlite_master naming a table called volume; a count of zero means
            // there is none, and then chapter and volume are dropped and recreated empty.
            cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' and name = 'volume'", null);
            if (cursor == null || cursor.getCount() < 1) {
                db.execSQL("DROP TABLE IF EXISTS " + BookContract.ChapterEntry.TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + BookContract.VolumeEntry.TABLE_NAME);

                db.execSQL(BookContract.ChapterEntry.SQL_CREATE);
                db.execSQL(BookContract.VolumeEntry.SQL_CREATE);
            }

            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // The error is logged and not rethrown, so the upgrade goes on;
            // setTransactionSuccessful was skipped, so endTransaction does not commit this
            // method's changes.
            Log.e(TAG, "fix old db failed", e);
        }finally {
            // Closes the second cursor, or the first if an exception came before its own close.
            if( cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            db.endTransaction();
        }
    }

}
