/*
 * Stores a reader's local data in one SQLite database, reached through a lazily built singleton:
 * bookshelf entries, per-book reading position, browsed-book history and search keywords, each in
 * its own table. Each data method is synchronized on the singleton and gets a handle from
 * getWritableDatabase or getReadableDatabase. It then copies model fields into ContentValues, or
 * cursor columns back into model objects. Data methods catch their own exceptions, print them, and
 * pass the message to AppUtil.checkStorageSpaceAndToast, so callers learn of failure only through
 * sentinel returns such as null, 0 or -1. Deleting a bookshelf row also deletes that book's
 * read-status row.
 */
package com.zennora.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.BookHistoryModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.SearchHistoryModel;
import com.zennora.reader.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from getInstance. Because every data method locks the one shared instance,
 * calls from different worker threads run strictly one after another.
 */
public class UserDbHelper
{
    /**
     * Built once in the constructor. The two private accessors get every database handle from it,
     * and may close and reopen those handles.
     */
    private UserDb userDb;
    /**
     * Volatile is required for the double-checked locking in getInstance. It ensures a thread that
     * sees a non-null value also sees a fully constructed helper.
     */
    private static volatile UserDbHelper instance;

    /**
     * The first null test skips the lock on the common path. The lock is taken only while the
     * instance is still being created.
     */
    public static UserDbHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (UserDbHelper.class)
            {
                // This is re-checked inside the lock, because another thread may have created the
                // instance between the outer test and acquiring the monitor.
                if (instance == null)
                {
                    instance = new UserDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The database helper is built from the object returned by WKRApplication.get(), so that
     * object must be available before the first getInstance call.
     */
    private UserDbHelper()
    {
        userDb = new UserDb(WKRApplication.get());
    }

    /**
     * This returns a handle or null, and never throws. Every caller tests for null before using
     * the handle, and skips its work or returns its failure value when it gets null.
     */
    private synchronized SQLiteDatabase getWritableDatabase()
    {
        SQLiteDatabase db = null;
        // 当前数据库文件已被删除，清理dbHelper
        File file = new File(UserDb.DB_NAME);
        try
        {
            // If the file at UserDb.DB_NAME no longer exists, missing parent directories are
            // created first. Then, if the helper's handle is open, that handle is closed and
            // requested again, so the caller does not get the handle opened before the file
            // disappeared.
            if (!file.exists())
            {
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }

                // If the handle is not open, control falls through to the ordinary request below.
                if (userDb.getWritableDatabase().isOpen())
                {
                    userDb.getWritableDatabase().close();
                    return userDb.getWritableDatabase();
                }
            }
            db = userDb.getWritableDatabase();
        }
        catch (Exception e)
        {
            // Any exception on this path, including one from creating directories or reopening,
            // ends with a null return.
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }
        return db;
    }

    /**
     * This follows the same steps and has the same null-on-failure contract as
     * getWritableDatabase, but uses readable handles. Query methods use it; write methods use the
     * writable variant.
     */
    private synchronized SQLiteDatabase getReadableDatabase()
    {
        SQLiteDatabase db = null;
        // 当前数据库文件已被删除，清理dbHelper
        File file = new File(UserDb.DB_NAME);
        try
        {
            if (!file.exists())
            {
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }

                if (userDb.getReadableDatabase().isOpen())
                {
                    userDb.getReadableDatabase().close();
                    return userDb.getReadableDatabase();
                }
            }
            db = userDb.getReadableDatabase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }
        return db;
    }

    /**
     * All four tables are emptied with separate deletes, not inside one transaction. A missing
     * handle makes the method do nothing.
     */
    @WorkerThread
    public synchronized void clearData()
    {
        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                // An exception from any delete skips the remaining ones, so the tables after the
                // failing delete keep their rows.
                db.delete("bookshelf", null, null);
                db.delete("book_read_status", null, null);
                db.delete("book_history", null, null);
                db.delete("search_history", null, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }

        }
    }


    /**
     * 插入或其更新存在
     * @param bookShelfModel 书籍模型
     * @return  >0时为更新成功
     */
    @WorkerThread
    public synchronized long insertOrReplaceBookshelfBook(BookShelfModel bookShelfModel)
    {
        // The result stays 0 when no handle is available or replace throws. A null model alone
        // returns -1. So callers should treat any value of 0 or below as "not stored".
        long result = 0;
        if (null == bookShelfModel )
        {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("book_id", bookShelfModel.book_id);
        values.put("book_name", bookShelfModel.book_name);
        values.put("author_name", bookShelfModel.author_name);
        values.put("cover", bookShelfModel.cover);
        values.put("tag_url", bookShelfModel.tag_url);
        values.put("last_update_chapter_id", bookShelfModel.last_update_chapter_id);
        values.put("last_update_chapter_name", bookShelfModel.last_update_chapter_name);
        values.put("last_update_chapter_time", bookShelfModel.last_update_chapter_time);
        values.put("version", bookShelfModel.version);
        values.put("created", bookShelfModel.created);
        values.put("deleted", bookShelfModel.deleted);
        values.put("new_update", bookShelfModel.new_update);
        values.put("disable_dl", bookShelfModel.disable_dl);

        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                // SQLiteDatabase.replace returns the new row id, or -1 when the row could not be
                // written. When the table's constraints make an existing row conflict, that row is
                // replaced rather than duplicated.
                result = db.replace("bookshelf", null, values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Writes the whole list inside a single transaction. Either every row of the batch is
     * committed together, or the batch is rolled back.
     */
    @WorkerThread
    public synchronized long insertOrReplaceBookshelfBook(List<BookShelfModel> bookShelfModelList)
    {
        int count = 0;
        // A null or empty list returns -1 before any handle is opened.
        if (null == bookShelfModelList || bookShelfModelList.isEmpty())
        {
            return -1;
        }

        SQLiteDatabase db = getWritableDatabase();
        // This check must come before beginTransaction, because the finally block calls
        // endTransaction on the same handle.
        if( null == db )
            return -1;

        try
        {
            // The transaction starts before the first replace. Rows stay uncommitted until
            // endTransaction runs in the finally block.
            db.beginTransaction();

            for(BookShelfModel bookShelfModel : bookShelfModelList)
            {
                ContentValues values = new ContentValues();
                values.put("book_id", bookShelfModel.book_id);
                values.put("book_name", bookShelfModel.book_name);
                values.put("author_name", bookShelfModel.author_name);
                values.put("cover", bookShelfModel.cover);
                values.put("tag_url", bookShelfModel.tag_url);
                values.put("last_update_chapter_id", bookShelfModel.last_update_chapter_id);
                values.put("last_update_chapter_name", bookShelfModel.last_update_chapter_name);
                values.put("last_update_chapter_time", bookShelfModel.last_update_chapter_time);
                values.put("version", bookShelfModel.version);
                values.put("created", bookShelfModel.created);
                values.put("deleted", bookShelfModel.deleted);
                values.put("new_update", bookShelfModel.new_update);
                values.put("disable_dl", bookShelfModel.disable_dl);

                long result = db.replace("bookshelf", null, values);
                count += result;
            }
            // The batch is marked successful only after the loop finishes without throwing. If it
            // is not marked, endTransaction rolls back every row written in this call.
            if (db.inTransaction())
            {
                db.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            // The finally block still runs after this return. It ends the unmarked transaction, so
            // a failure on any row discards the rows written earlier in the batch.
            return -1;
        }
        finally
        {
            try
            {
                // Errors from endTransaction are caught here. A failed commit turns the result
                // into -1.
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
                count = -1;
            }
        }

        return count;
    }

    /**
     * Soft delete: only the deleted column changes, and the row stays in the table. For example,
     * markBookshelfBookDelete(42, 1) hides book 42 from getUnDeleteBookshelfBooks while
     * getBookshelfBooks still returns it. A later call with 0 brings it back. Returns the number
     * of rows updated, which is 0 when nothing matches, no handle exists, or update throws.
     */
    @WorkerThread
    public synchronized int markBookshelfBookDelete(int bookID, int is_delete)
    {
        int result = 0;
        ContentValues values = new ContentValues();
        values.put("deleted", is_delete);

        String whereClause = "book_id = ?";
        // The id is passed as a bound argument rather than joined into the SQL text.
        String [] whereCondition = {String.valueOf(bookID)};

        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.update("bookshelf", values, whereClause, whereCondition);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Hard delete of the bookshelf row. Returns how many bookshelf rows were removed, which is 0
     * when the id is absent, no handle exists, or the delete throws.
     */
    @WorkerThread
    public synchronized int deleteBookshelfBook(int bookID)
    {
        int result = 0;
        String whereClause = "book_id = ?";
        String [] whereCondition = {String.valueOf(bookID)};
        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.delete("bookshelf", whereClause, whereCondition);
                // The read status is removed only when a bookshelf row was actually deleted. The
                // nested call is synchronized on the same instance; this thread already holds that
                // lock, so the call re-enters without blocking. It handles its own errors, and its
                // count is not added to the result.
                if( result > 0 )
                {
                    deleteBookReadStatus(bookID);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Updates whichever columns the caller put in values, for rows with the given book_id.
     * SQLiteDatabase.update rejects a null or empty values set by throwing; that exception is
     * caught here, giving a return of 0.
     */
    @WorkerThread
    public synchronized int updateBookshelfBook(int bookID, ContentValues values)
    {
        int result = 0;
        String whereClause = "book_id = ?";
        String [] whereCondition = {String.valueOf(bookID)};
        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.update("bookshelf", values, whereClause, whereCondition);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns the first matching row as a model. Returns null when no row matches, no handle or
     * cursor is available, or the query throws.
     */
    @WorkerThread
    public synchronized  BookShelfModel getBookshelfBook(int bookID)
    {
        BookShelfModel bookShelfModel = null;
        String whereClause = "book_id = ?";
        String [] whereCondition = {String.valueOf(bookID)};
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;
        try
        {
            Cursor cursor = db.query("bookshelf", null, whereClause, whereCondition, null, null, null);
            if ( null == cursor)
                return null;

            if (cursor.moveToFirst())
            {
                bookShelfModel = getBookShelfModel(cursor);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            bookShelfModel = null;
        }
        return bookShelfModel;
    }

    /**
     * Reads the row under the cursor's current position, so the caller must have moved the cursor
     * onto a row. Columns are looked up by name, which is why the queries calling this pass a null
     * column list and so select every column.
     */
    @NonNull
    private BookShelfModel getBookShelfModel(Cursor cursor)
    {
        BookShelfModel bookShelfModel = new BookShelfModel();
        bookShelfModel.book_id = cursor.getInt(cursor.getColumnIndex("book_id"));
        bookShelfModel.book_name = cursor.getString(cursor.getColumnIndex("book_name"));
        bookShelfModel.author_name = cursor.getString(cursor.getColumnIndex("author_name"));
        bookShelfModel.cover = cursor.getString(cursor.getColumnIndex("cover"));
        bookShelfModel.tag_url = cursor.getString(cursor.getColumnIndex("tag_url"));
        bookShelfModel.last_update_chapter_id = cursor.getInt(cursor.getColumnIndex("last_update_chapter_id"));
        bookShelfModel.last_update_chapter_name = cursor.getString(cursor.getColumnIndex("last_update_chapter_name"));
        bookShelfModel.last_update_chapter_time = cursor.getString(cursor.getColumnIndex("last_update_chapter_time"));
        bookShelfModel.created = cursor.getInt(cursor.getColumnIndex("created"));
        bookShelfModel.version = cursor.getInt(cursor.getColumnIndex("version"));
        bookShelfModel.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
        bookShelfModel.new_update = cursor.getInt(cursor.getColumnIndex("new_update"));
        bookShelfModel.disable_dl = cursor.getInt(cursor.getColumnIndex("disable_dl"));
        return bookShelfModel;
    }

    /**
     * Passing count 0 turns off the LIMIT, so every bookshelf row is returned.
     */
    @WorkerThread
    public synchronized List<BookShelfModel> getBookshelfBooks()
    {
        return getBookshelfBooks(0, 0);
    }

    @WorkerThread
    public synchronized List<BookShelfModel> getBookshelfBooks(int offset, int count)
    {
        List<BookShelfModel> bookShelfModelList = null;
        String limit = null;
        // With count 0 or below, no LIMIT is applied and offset is ignored. For example, offset 20
        // and count 10 build "20, 10". SQLite reads this as skip 20 rows then take 10, giving rows
        // 21 to 30 in the sort order below.
        if (count > 0)
        {
            limit = offset + ", " + count;
        }
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;
        try
        {
            // Rows come back with the largest created value first.
            Cursor cursor = db.query("bookshelf", null, null, null, null, null, "created DESC", limit);
            if( null == cursor )
                return null;

            // The list is created only after the query succeeds. An empty table therefore yields
            // an empty list, while a missing handle, a null cursor or an exception yields null.
            // Callers must handle both.
            bookShelfModelList = new ArrayList<BookShelfModel>();
            while (cursor.moveToNext())
            {
                BookShelfModel bookShelfModel = getBookShelfModel(cursor);
                bookShelfModelList.add(bookShelfModel);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            bookShelfModelList = null;
        }
        return bookShelfModelList;
    }


    @WorkerThread
    public synchronized List<BookShelfModel> getUnDeleteBookshelfBooks()
    {
        // As with getBookshelfBooks(), count 0 means no limit, returning every row not marked
        // deleted.
        return getUnDeleteBookshelfBooks(0,0);
    }

    @WorkerThread
    public synchronized List<BookShelfModel> getUnDeleteBookshelfBooks(int offset, int count)
    {
        // Only rows whose deleted value is exactly 0 qualify, so any non-zero value stored by
        // markBookshelfBookDelete hides a book from this list.
        String selection = "deleted = 0";
        List<BookShelfModel> bookShelfModelList = null;
        String limit = null;
        if (count > 0)
        {
            // The paging works the same way as in getBookshelfBooks: offset and count become
            // SQLite's "offset, count" LIMIT form, and only when count is positive.
            limit = offset + ", " + count;
        }
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;

        try
        {
            Cursor cursor = db.query("bookshelf", null, selection, null, null, null, "created DESC", limit);
            if( null == cursor )
                return null;
            bookShelfModelList = new ArrayList<BookShelfModel>();
            while (cursor.moveToNext())
            {
                BookShelfModel bookShelfModel = getBookShelfModel(cursor);
                bookShelfModelList.add(bookShelfModel);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            bookShelfModelList = null;
        }
        return bookShelfModelList;
    }

    /**
     * Unlike the bookshelf insert, the result starts at -1. A null model, a missing handle and a
     * thrown exception all return -1, while success returns the row id from replace.
     */
    @WorkerThread
    public synchronized long insertOrReplaceBookReadStatus(BookReadStatusModel bookReadStatusModel)
    {
        long result = -1;
        if( null == bookReadStatusModel)
        {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("book_id", bookReadStatusModel.book_id);
        values.put("chapter_id", bookReadStatusModel.chapter_id);
        values.put("chapter_offset", bookReadStatusModel.chapter_offset);
        values.put("chapter_name", bookReadStatusModel.chapter_name);
        values.put("percent", bookReadStatusModel.percent);
        values.put("auto_buy", bookReadStatusModel.auto_buy);
        values.put("auto_remind_update", bookReadStatusModel.auto_remind_update);
        values.put("last_read_time", bookReadStatusModel.last_read_time);
        values.put("read_chapter_id", bookReadStatusModel.read_chapter_id);
        values.put("ting_chapter_id", bookReadStatusModel.ting_chapter_id);
        values.put("ting_chapter_offset", bookReadStatusModel.ting_chapter_offset);
        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.replace("book_read_status", null, values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    /**
     * This uses the same single-transaction batch as the bookshelf list insert. Any exception
     * rolls back the whole list and returns -1, and an empty or null list returns -1 without
     * touching the database.
     */
    @WorkerThread
    public synchronized long insertOrReplaceBookReadStatus(List<BookReadStatusModel> bookReadStatusModelList)
    {
        int count = 0;
        if (null == bookReadStatusModelList || bookReadStatusModelList.isEmpty())
        {
            return -1;
        }

        SQLiteDatabase db = getWritableDatabase();
        if( null == db )
            return -1;

        try
        {
            db.beginTransaction();

            for(BookReadStatusModel bookReadStatusModel : bookReadStatusModelList)
            {
                ContentValues values = new ContentValues();
                values.put("book_id", bookReadStatusModel.book_id);
                values.put("chapter_id", bookReadStatusModel.chapter_id);
                values.put("chapter_offset", bookReadStatusModel.chapter_offset);
                values.put("chapter_name", bookReadStatusModel.chapter_name);
                values.put("percent", bookReadStatusModel.percent);
                values.put("auto_buy", bookReadStatusModel.auto_buy);
                values.put("auto_remind_update", bookReadStatusModel.auto_remind_update);
                values.put("last_read_time", bookReadStatusModel.last_read_time);
                values.put("read_chapter_id", bookReadStatusModel.read_chapter_id);
                values.put("ting_chapter_id", bookReadStatusModel.ting_chapter_id);
                values.put("ting_chapter_offset", bookReadStatusModel.ting_chapter_offset);

                long result = db.replace("book_read_status", null, values);
                count += result;
            }
            // Success is marked only after every row has been replaced. Otherwise endTransaction
            // in the finally block rolls back the batch.
            if (db.inTransaction())
            {
                db.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            // The finally block still ends the unmarked transaction after this return, which
            // discards the earlier rows of this batch.
            return -1;
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
                count = -1;
            }
        }

        return count;
    }

    /**
     * Removes every read-status row for the book and returns how many were removed, or 0 on a
     * missing handle or exception. deleteBookshelfBook calls this after deleting a shelf row.
     */
    @WorkerThread
    public synchronized int deleteBookReadStatus(int bookID)
    {
        int result = 0;
        String whereClause = "book_id = ?";
        String [] whereCondition = {String.valueOf(bookID)};
        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.delete("book_read_status", whereClause, whereCondition);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Maps only the first matching row. Returns null when there is no row, no handle, no cursor,
     * or an exception.
     */
    @WorkerThread
    public synchronized BookReadStatusModel getBookReadStatus(int bookID)
    {
        BookReadStatusModel bookReadStatusModel = null;
        String whereClause = "book_id = ?";
        String [] whereCondition = {String.valueOf(bookID)};
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;
        try
        {
            Cursor cursor = db.query("book_read_status", null, whereClause, whereCondition, null, null, null);
            if ( null == cursor)
                return null;

            if (cursor.moveToFirst())
            {
                bookReadStatusModel = new BookReadStatusModel();
                bookReadStatusModel.book_id = cursor.getInt(cursor.getColumnIndex("book_id"));
                bookReadStatusModel.chapter_id = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                bookReadStatusModel.chapter_offset = cursor.getInt(cursor.getColumnIndex("chapter_offset"));
                bookReadStatusModel.chapter_name = cursor.getString(cursor.getColumnIndex("chapter_name"));
                bookReadStatusModel.percent = cursor.getInt(cursor.getColumnIndex("percent"));
                bookReadStatusModel.auto_buy = cursor.getInt(cursor.getColumnIndex("auto_buy"));
                bookReadStatusModel.auto_remind_update = cursor.getInt(cursor.getColumnIndex("auto_remind_update"));
                bookReadStatusModel.last_read_time = cursor.getString(cursor.getColumnIndex("last_read_time"));
                bookReadStatusModel.read_chapter_id = cursor.getInt(cursor.getColumnIndex("read_chapter_id"));
                bookReadStatusModel.ting_chapter_id = cursor.getInt(cursor.getColumnIndex("ting_chapter_id"));
                // ting_chapter_offset is the only field here read as a long; the other numeric
                // columns are read with getInt.
                bookReadStatusModel.ting_chapter_offset = cursor.getLong(cursor.getColumnIndex("ting_chapter_offset"));
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            bookReadStatusModel = null;
        }
        return bookReadStatusModel;
    }

    /**
     * Returns the row id from replace, or -1 for a null model, a missing handle, or a thrown
     * exception.
     */
    @WorkerThread
    public synchronized long insertOrReplaceBookHistory(BookHistoryModel bookHistoryModel)
    {
        long result = -1;
        if( null == bookHistoryModel)
        {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("book_id", bookHistoryModel.book_id);
        values.put("book_name", bookHistoryModel.book_name);
        values.put("author_name", bookHistoryModel.author_name);
        values.put("cover", bookHistoryModel.cover);
        values.put("description", bookHistoryModel.description);
        values.put("cate1_name", bookHistoryModel.cate1_name);
        values.put("cate2_name", bookHistoryModel.cate2_name);
        values.put("word_count", bookHistoryModel.word_count);
        values.put("time", bookHistoryModel.time);

        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.replace("book_history", null, values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    @WorkerThread
    public synchronized List<BookHistoryModel> getBookHistories()
    {
        // Count 0 disables the LIMIT, so the whole history is returned with the largest time
        // first.
        return getBookHistories(0, 0);
    }

    /**
     * Offset and count page the results the same way as the bookshelf queries: a positive count
     * such as 5 with offset 0 gives the five rows with the largest time.
     */
    @WorkerThread
    public synchronized List<BookHistoryModel> getBookHistories(int offset, int count)
    {
        List<BookHistoryModel> bookHistoryModelList = null;
        String limit = null;
        if (count > 0)
        {
            limit = offset + ", " + count;
        }
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;
        try
        {
            Cursor cursor = db.query("book_history", null, null, null, null, null, "time DESC", limit);
            if( null == cursor )
                return null;
            // An empty history yields an empty list; null means the query could not run or threw.
            bookHistoryModelList = new ArrayList<BookHistoryModel>();
            while (cursor.moveToNext())
            {
                BookHistoryModel bookHistoryModel = getBookHistory(cursor);
                bookHistoryModelList.add(bookHistoryModel);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            bookHistoryModelList = null;
        }
        return bookHistoryModelList;
    }

    /**
     * This overload maps the cursor's current row and is shared by the list query and the
     * single-book lookup. word_count is read as a string, while time is read as an int.
     */
    private BookHistoryModel getBookHistory(Cursor cursor)
    {
        BookHistoryModel bookHistoryModel = new BookHistoryModel();
        bookHistoryModel.book_id = cursor.getInt(cursor.getColumnIndex("book_id"));
        bookHistoryModel.book_name = cursor.getString(cursor.getColumnIndex("book_name"));
        bookHistoryModel.author_name = cursor.getString(cursor.getColumnIndex("author_name"));
        bookHistoryModel.cover = cursor.getString(cursor.getColumnIndex("cover"));
        bookHistoryModel.description = cursor.getString(cursor.getColumnIndex("description"));
        bookHistoryModel.cate1_name = cursor.getString(cursor.getColumnIndex("cate1_name"));
        bookHistoryModel.cate2_name = cursor.getString(cursor.getColumnIndex("cate2_name"));
        bookHistoryModel.word_count = cursor.getString(cursor.getColumnIndex("word_count"));
        bookHistoryModel.time = cursor.getInt(cursor.getColumnIndex("time"));
        return bookHistoryModel;
    }

    /**
     * Returns the first history row for the book, or null when none exists or the query fails.
     */
    @WorkerThread
    public synchronized BookHistoryModel getBookHistory(int bookID)
    {
        BookHistoryModel bookHistoryModel = null;
        String whereClause = "book_id = ?";
        String [] whereCondition = {String.valueOf(bookID)};
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;
        try
        {
            Cursor cursor = db.query("book_history", null, whereClause, whereCondition, null, null, null);
            if ( null == cursor)
                return null;

            if (cursor.moveToFirst())
            {
                bookHistoryModel = getBookHistory(cursor);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            bookHistoryModel = null;
        }
        return bookHistoryModel;
    }

    /**
     * Returns -1 when no handle is available or the delete throws. Otherwise it returns the value
     * given by SQLiteDatabase.delete.
     */
    @WorkerThread
    public synchronized int clearBookHistory()
    {
        int result = -1;

        SQLiteDatabase db = getWritableDatabase();
        if( null == db )
            return result;

        try
        {
            result = db.delete("book_history", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return result;
    }

    /**
     * Stores keyword, time and times together. Returns the row id from replace, or -1 for a null
     * model, a missing handle, or an exception.
     */
    @WorkerThread
    public synchronized long insertOrReplaceSearchHistory(SearchHistoryModel searchHistoryModel)
    {
        long result = -1;
        if( null == searchHistoryModel)
        {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("keyword", searchHistoryModel.keyword);
        values.put("time", searchHistoryModel.time);
        values.put("times", searchHistoryModel.times);
        SQLiteDatabase db = getWritableDatabase();
        if( null != db )
        {
            try
            {
                result = db.replace("search_history", null, values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }
        return result;
    }

    @WorkerThread
    public synchronized List<SearchHistoryModel> getSearchHistories()
    {
        // Count 0 means every stored search is returned, with the largest time first.
        return getSearchHistories(0, 0);
    }

    @WorkerThread
    public synchronized List<SearchHistoryModel> getSearchHistories(int offset, int count)
    {
        List<SearchHistoryModel> searchHistoryModelList = null;
        // A positive count builds an "offset, count" LIMIT as in the other list queries. Otherwise
        // both values are ignored.
        String limit = null;
        if (count > 0)
        {
            limit = offset + ", " + count;
        }
        SQLiteDatabase db = getReadableDatabase();
        if( null == db )
            return null;
        try
        {
            Cursor cursor = db.query("search_history", null, null, null, null, null, "time DESC", limit);
            if( null == cursor )
                return null;
            // Only the query's own failure gives null; no stored searches gives an empty list.
            searchHistoryModelList = new ArrayList<SearchHistoryModel>();
            while (cursor.moveToNext())
            {
                SearchHistoryModel searchHistoryModel = getSearchHistory(cursor);
                searchHistoryModelList.add(searchHistoryModel);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            searchHistoryModelList = null;
        }
        return searchHistoryModelList;
    }

    /**
     * Maps the cursor's current row. The caller must already have moved the cursor onto a row.
     */
    private SearchHistoryModel getSearchHistory(Cursor cursor)
    {
        SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
        searchHistoryModel.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
        searchHistoryModel.time = cursor.getInt(cursor.getColumnIndex("time"));
        searchHistoryModel.times = cursor.getInt(cursor.getColumnIndex("times"));
        return searchHistoryModel;
    }

    /**
     * Empties the whole search table. Returns -1 when there is no handle or the delete throws.
     */
    @WorkerThread
    public synchronized int clearSearchHistories()
    {
        int result = -1;

        SQLiteDatabase db = getWritableDatabase();
        if( null == db )
            return result;

        try
        {
            result = db.delete("search_history", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return result;
    }

    /**
     * Removes only rows whose keyword equals the argument exactly, passed as a bound argument.
     * Returns -1 on a missing handle or an exception, and otherwise the number of rows removed.
     */
    @WorkerThread
    public synchronized int deleteSearchHistoryByKeyword(String keyword)
    {
        int result = -1;
        String whereClause = "keyword = ?";
        String [] whereCondition = {keyword};
        SQLiteDatabase db = getWritableDatabase();
        if( null == db )
            return result;

        try
        {
            result = db.delete("search_history", whereClause, whereCondition);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return result;
    }
}
