/*
 * Holds the table names, column names and CREATE TABLE statements for four tables kept in UserDb:
 * the bookshelf, per-book read status, read history and search history. UserDb runs each
 * SQL_CREATE when the database is created or rebuilt, and adds columns to older databases in its
 * own upgrade steps, so a column added here also needs such a step for existing databases.
 */
package com.zennora.reader.database;

/**
 * 电子书架数据库 Contract 对象
 */
public class UserContract {
    /**
     * The private constructors here and in each entry class leave only the static constants for
     * use.
     */
    private UserContract() {
    }

    public static class BookshelfEntry {
        private BookshelfEntry() {
        }

        public static final String TABLE_NAME = "bookshelf";
        public static final String BOOK_ID = "book_id";
        public static final String BOOK_NAME = "book_name";
        public static final String AUTHOR_NAME = "author_name";
        public static final String COVER = "cover";
        public static final String TAG_URL = "tag_url";
        public static final String LAST_UPDATE_CHAPTER_ID = "last_update_chapter_id";
        public static final String LAST_UPDATE_CHAPTER_NAME = "last_update_chapter_name";
        public static final String LAST_UPDATE_CHAPTER_TIME = "last_update_chapter_time";
        /**
         * Defaults to 0 when an insert leaves it out.
         */
        public static final String NEW_UPDATE = "new_update";
        public static final String VERSION = "version";
        public static final String DELETED = "deleted";
        public static final String CREATED = "created";
        /**
         * disable_dl and tag_url are part of a fresh create here and are added to older databases
         * by UserDb.doUpgrade.
         */
        public static final String DISABLE_DL = "disable_dl";

        /**
         * book_id INTEGER PRIMARY KEY makes it the SQLite rowid, so each book appears at most
         * once. Columns follow this statement's order, not the field order above: new_update comes
         * after created, which matters for any cursor read by position. SQLite does not enforce
         * the VARCHAR lengths.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" +
                BOOK_ID + " INTEGER PRIMARY KEY," +
                BOOK_NAME + " VARCHAR (64)," +
                AUTHOR_NAME + " VARCHAR (64)," +
                COVER + " TEXT," +
                TAG_URL + " TEXT," +
                LAST_UPDATE_CHAPTER_ID + " INTEGER," +
                LAST_UPDATE_CHAPTER_NAME + " VARCHAR (100)," +
                LAST_UPDATE_CHAPTER_TIME + " VARCHAR (32)," +
                VERSION + " INTEGER," +
                DELETED + " INTEGER," +
                CREATED + " INTEGER," +
                NEW_UPDATE + " INTEGER DEFAULT (0)," +
                DISABLE_DL + " INTEGER" +
                ")";
    }


    public static class BookReadStatusEntry {
        private BookReadStatusEntry() {

        }

        public static final String TABLE_NAME = "book_read_status";

        public static final String BOOK_ID = "book_id";
        public static final String CHAPTER_ID = "chapter_id";
        public static final String CHAPTER_OFFSET = "chapter_offset";
        public static final String CHAPTER_NAME = "chapter_name";
        public static final String PERCENT = "percent";
        public static final String AUTO_BUY = "auto_buy";
        public static final String AUTO_REMIND_UPDATE = "auto_remind_update";
        public static final String LAST_READ_TIME = "last_read_time";
        public static final String READ_CHAPTER_ID = "read_chapter_id";
        public static final String TING_CHAPTER_ID = "ting_chapter_id";
        public static final String TING_CHAPTER_OFFSET = "ting_chapter_offset";

        /**
         * One row per book since book_id is the primary key; last_read_time is stored as text and
         * is the last column, though declared earlier among the constants.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" +
                BOOK_ID + " INTEGER PRIMARY KEY," +
                CHAPTER_ID + " INTEGER," +
                CHAPTER_OFFSET + " INTEGER," +
                CHAPTER_NAME + " TEXT," +
                PERCENT + " INTEGER," +
                AUTO_BUY + " INTEGER," +
                AUTO_REMIND_UPDATE + " INTEGER," +
                READ_CHAPTER_ID + " INTEGER," +
                TING_CHAPTER_ID + " INTEGER," +
                TING_CHAPTER_OFFSET + " INTEGER," +
                LAST_READ_TIME + " TEXT" +
                ")";
    }

    public static class BookHistoryEntry {
        private BookHistoryEntry() {
        }

        public static final String TABLE_NAME = "book_history";

        public static final String BOOK_ID = "book_id";
        public static final String BOOK_NAME = "book_name";
        public static final String AUTHOR_NAME = "author_name";
        public static final String COVER = "cover";
        public static final String DESCRIPTION = "description";
        public static final String CATE1_NAME = "cate1_name";
        public static final String CATE2_NAME = "cate2_name";
        public static final String WORD_COUNT = "word_count";
        public static final String TIME = "time";

        /**
         * time uses the type name LONG, which SQLite maps to numeric affinity, so whole-number
         * times are stored as integers.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" +
                BOOK_ID + " INTEGER PRIMARY KEY," +
                BOOK_NAME + " TEXT," +
                AUTHOR_NAME + " TEXT," +
                COVER + " TEXT," +
                DESCRIPTION + " TEXT," +
                CATE1_NAME + " TEXT," +
                CATE2_NAME + " TEXT," +
                WORD_COUNT + " TEXT," +
                TIME + " LONG" +
                ")";
    }

    public static class SearchHistoryEntry {
        private SearchHistoryEntry() {
        }

        public static final String TABLE_NAME = "search_history";

        public static final String KEYWORD = "keyword";
        public static final String TIME = "time";
        public static final String TIMES = "times";

        /**
         * keyword has no declared type but is the primary key, so each keyword is stored once and
         * a second insert of the same keyword conflicts; times uses int, which gets integer
         * affinity.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" +
                KEYWORD + " PRIMARY KEY," +
                TIME + " LONG," +
                TIMES + " int" +
                ")";
    }
}
