/*
 * Names every table and column of the per-book cache database and holds the CREATE TABLE text for
 * the book, chapter, volume and bookmark tables. BookDb runs these statements when a database is
 * created, when a downgrade rebuilds it, and when an upgrade recreates the chapter and volume
 * tables, and its ALTER TABLE steps reuse the same column constants. Each holder class has a
 * private constructor, so only its static fields are used. A column added to a SQL_CREATE string
 * reaches existing databases only through BookDb's upgrade or onOpen code.
 */
package com.zennora.reader.database;

public class BookContract {
    /**
     * Only the nested holders are referenced; the outer class is never instantiated.
     */
    private BookContract() {

    }

    /**
     * Book detail row: most counts are stored twice, as an integer column and as a text column
     * with a _cn suffix beside it.
     */
    public static class BookDetailEntry {
        public static final String TABLE_NAME = "book";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String COVER = "cover";
        public static final String CATE_COVER = "cate_cover";
        public static final String AUTHOR_NAME = "author_name";
        /**
         * cate1_id and cate2_id are stored as integers with their names in cate1_name and
         * cate2_name; the same strings serve as Intent keys in IntentParams.
         */
        public static final String CATE1_ID = "cate1_id";
        public static final String CATE1_NAME = "cate1_name";
        public static final String CATE2_ID = "cate2_id";
        public static final String CATE2_NAME = "cate2_name";
        public static final String DESCRIPTION = "description";
        public static final String STATE = "state";
        public static final String FINISH = "finish";
        public static final String FINISH_CN = "finish_cn";
        public static final String WORD_COUNT = "word_count";
        public static final String WORD_COUNT_CN = "word_count_cn";
        public static final String RANK = "rank";
        public static final String COMMENT_COUNT = "comment_count";
        public static final String COMMENT_COUNT_CN = "comment_count_cn";
        public static final String READ_COUNT = "read_count";
        public static final String READ_COUNT_CN = "read_count_cn";
        public static final String WEEK_CLICK_COUNT = "week_click_count";
        public static final String WEEK_CLICK_COUNT_CN = "week_click_count_cn";
        public static final String MONTH_CLICK_COUNT = "month_click_count";
        public static final String MONTH_CLICK_COUNT_CN = "month_click_count_cn";
        public static final String FAVORITE_COUNT = "favorite_count";
        public static final String FAVORITE_COUNT_CN = "favorite_count_cn";
        public static final String CLICK_COUNT = "click_count";
        public static final String CLICK_COUNT_CN = "click_count_cn";
        public static final String TAG_URL = "tag_url";
        public static final String RECOMMEND_COUNT = "recommend_count";
        public static final String RECOMMEND_COUNT_CN = "recommend_count_cn";
        public static final String VERSION = "version";
        public static final String PRICE = "price";
        public static final String VIP = "vip";
        public static final String AUTO_BUY = "auto_buy";
        public static final String PROVIDER = "provider";
        public static final String LAST_UPDATE_TIME = "last_update_time";
        public static final String LAST_UPDATE_CHAPTER = "last_update_chapter";
        public static final String STR_TAGS = "str_tags";
        public static final String STR_AUTHOR_TAGS = "str_author_tags";
        public static final String FREE_END_TIME = "free_end_time";
        public static final String DISABLE_DL = "disable_dl";

        /**
         * IF NOT EXISTS makes the statement a no-op on a file that already has the table, so
         * running it again after a partial drop only creates what is gone. The id column is an
         * integer primary key, which SQLite uses as the rowid, so two books with one id cannot
         * coexist in a file.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID +" integer primary key," +
                NAME +" text," +
                COVER +" text," +
                CATE_COVER +" text," +
                AUTHOR_NAME +" text," +
                CATE1_ID +" integer," +
                CATE1_NAME +" text," +
                CATE2_ID +" integer," +
                CATE2_NAME +" text," +
                DESCRIPTION +" text," +
                STATE +" integer," +
                FINISH +" integer," +
                FINISH_CN +" text," +
                WORD_COUNT +" integer," +
                WORD_COUNT_CN +" text," +
                RANK +" numeric," +
                COMMENT_COUNT +" integer," +
                COMMENT_COUNT_CN +" text," +
                READ_COUNT +" integer," +
                READ_COUNT_CN +" text," +
                WEEK_CLICK_COUNT +" integer," +
                WEEK_CLICK_COUNT_CN +" text," +
                MONTH_CLICK_COUNT +" integer," +
                MONTH_CLICK_COUNT_CN +" text," +
                FAVORITE_COUNT +" integer," +
                FAVORITE_COUNT_CN +" text," +
                CLICK_COUNT +" integer," +
                CLICK_COUNT_CN +" text," +
                TAG_URL +" text," +
                RECOMMEND_COUNT +" integer," +
                RECOMMEND_COUNT_CN +" text," +
                VERSION +" integer," +
                PRICE +" integer," +
                VIP +" integer," +
                AUTO_BUY +" integer," +
                PROVIDER +" text," +
                LAST_UPDATE_TIME +" text," +
                LAST_UPDATE_CHAPTER +" text," +
                STR_TAGS +" text," +
                FREE_END_TIME +" integer," +
                STR_AUTHOR_TAGS +" text," +
                DISABLE_DL +" INTEGER" +
                ")";

        private BookDetailEntry() {}
    }

    /**
     * Each chapter row carries the id of its volume in volume_id.
     */
    public static class ChapterEntry {
        public static final String TABLE_NAME = "chapter";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String VOLUME_ID = "volume_id";
        public static final String VIP = "vip";
        public static final String DOWNLOADED = "downloaded";
        public static final String PRICE = "price";
        public static final String UPDATED = "updated";
        public static final String WORD_COUNT = "word_count";
        public static final String READ_COUNT = "read_count";
        public static final String SEQ_ID = "seq_id";
        public static final String VERSION = "version";
        public static final String PUBLISH_TIME = "publish_time";
        /**
         * BUY is an integer column; nothing in the schema limits it to 0 or 1.
         */
        public static final String BUY = "buy";
        /** 1 when the chapter can be listened to; BookDb.onOpen adds it to every table. */
        public static final String IS_AUDIO_CHAPTER = "is_audio_chapter";

        /**
         * The is_audio_chapter column is not part of this statement; BookDb.onOpen adds it with
         * default 0 on a chapter table that lacks it, so a freshly created table gets it on the
         * same open. downloaded defaults to 0 when an insert leaves it out, and buy has no
         * default.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " integer primary key," +
                NAME + " text, " +
                VOLUME_ID + " integer," +
                VIP + " integer," +
                DOWNLOADED + " integer default 0," +
                PRICE +" integer," +
                UPDATED + " integer," +
                WORD_COUNT + " integer," +
                READ_COUNT  +" integer," +
                SEQ_ID + " integer," +
                VERSION + " integer," +
                PUBLISH_TIME + " text," +
                BUY + " integer" +
                ")";

        private ChapterEntry() {}
    }

    /**
     * Volume rows; unlike chapter.updated, volume.updated is stored as text.
     */
    public static class VolumeEntry {
        public static final String TABLE_NAME = "volume";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String VIP = "vip";
        public static final String UPDATED = "updated";
        public static final String WORD_COUNT = "word_count";
        public static final String CHAPTER_COUNT = "chapter_count";
        public static final String SEQ_ID = "seq_id";
        public static final String VERSION = "version";

        /**
         * chapter_count is stored rather than counted from chapter rows, so it keeps whatever
         * value was last written.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " integer primary key," +
                NAME + " text, " +
                VIP + " integer," +
                UPDATED + " text," +
                WORD_COUNT + " integer," +
                CHAPTER_COUNT + " integer," +
                SEQ_ID + " integer," +
                VERSION + " integer" +
                ")";

        private VolumeEntry() {}
    }

    /**
     * 书签
     */
    public static class BookmarkEntry {
        public static final String TABLE_NAME = "bookmark";
        public static final String ID = "id";
        public static final String BOOK_ID = "book_id";
        public static final String CHAPTER_ID = "chapter_id";
        public static final String CHAPTER_NAME = "chapter_name";
        public static final String CONTENT = "content";
        public static final String OFFSET = "offset";
        public static final String DELETED = "deleted";
        public static final String CREATE_DT = "create_dt";
        public static final String SYNC_DT = "sync_dt";


        /**
         * autoincrement on id means SQLite never reuses the id of a deleted row, unlike a plain
         * integer primary key. chapter_id is stored as text here, not with the integer type of
         * chapter.id, and create_dt and sync_dt are text too.
         */
        public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " integer primary key autoincrement," +
                BOOK_ID + " integer," +
                CHAPTER_ID + " text, " +
                CHAPTER_NAME + " text, " +
                CONTENT + " text," +
                OFFSET + " integer," +
                DELETED + " integer," +
                CREATE_DT + " text," +
                SYNC_DT + " text" +
                ")";

        private BookmarkEntry() {}
    }

}
