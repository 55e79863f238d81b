/*
 * Stores statistic strings in a "stat" table through one shared helper reached via getInstance.
 * insert adds rows with status 0. getStatCount and getStats read only rows still at status 0,
 * oldest id first. updateStatus changes the status of listed ids and deleteStat removes them.
 * Every data method is synchronized and opens the database through the private get methods, which
 * return null after a failure, so each data method returns -1, 0 or null instead of throwing.
 */
package com.zennora.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.StatDbModel;
import com.zennora.reader.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewStatDbHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands every thread a fully built
     * helper.
     */
    private static volatile NewStatDbHelper instance = null;
    private NewStatDb statDb = null;

    /**
     * Double-checked: the first null test skips locking once the helper exists, and the second,
     * inside the class lock, stops two threads from both creating one.
     */
    public static NewStatDbHelper getInstance() {
        if (instance == null) {
            synchronized (NewStatDbHelper.class) {
                if (instance == null) {
                    instance = new NewStatDbHelper();
                }
            }
        }
        return instance;
    }

    private NewStatDbHelper() {
        statDb = new NewStatDb(WKRApplication.get());
    }

    /**
     * 获取可写数据库
     */
    private synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            // NewStatDb.DB_NAME is used as a file path, so this checks for the database file on
            // disk.
            File file = new File(NewStatDb.DB_NAME);
            if (file.exists()) {
                db = statDb.getWritableDatabase();
            } else {
                // The database file cannot be created at that path until its parent directory
                // exists.
                if (!file.getParentFile().exists()) {
                    //如果目录不存在，则创建目录
                    file.getParentFile().mkdirs();
                }
                // When the file was missing, this call opens the database; that handle is closed
                // and taken again below, so db holds a freshly opened handle.
                if (statDb.getWritableDatabase().isOpen()) {
                    statDb.getWritableDatabase().close();
                }
                db = statDb.getWritableDatabase();
            }
        } catch (Exception e) {
            // Any failure while opening is reported and ends as a null return, which each data
            // method checks before use.
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return db;
    }

    /**
     * 获取可读数据库
     */
    private synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            File file = new File(NewStatDb.DB_NAME);
            if (file.exists()) {
                db = statDb.getReadableDatabase();
            } else {
                if (!file.getParentFile().exists()) {
                    //如果目录不存在，则创建目录
                    file.getParentFile().mkdirs();
                }

                if (statDb.getReadableDatabase().isOpen()) {
                    statDb.getReadableDatabase().close();
                }
                db = statDb.getReadableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return db;
    }

    /**
     * 添加数据
     */
    @WorkerThread
    public synchronized long insert(String data) {
        // Null or empty data is never stored; -1 is also the value SQLiteDatabase.insert returns
        // on failure.
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        long id = -1;
        ContentValues values = new ContentValues();
        // New rows start at status 0, the only status that getStatCount and getStats select.
        values.put("status", 0);
        values.put("data", data);

        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            try {
                // On success id is the new row's id; it stays -1 if db is null or the insert
                // throws.
                id = db.insert("stat", null, values);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.checkStorageSpaceAndToast(e.getMessage());
            }
        }

        return id;
    }

    /**
     * 更新状态
     */
    @WorkerThread
    public synchronized int updateStatus(List<String> ids, int status) {
        // A null or empty list returns 0 without opening the database.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("status", status);

        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return count;
        }
        try {
            String whereClause = "id = ?";
            //因为id是主键，不存在重复问题，所以传单个
            db.beginTransaction();
            // All updates share one transaction: either every listed id gets the new status or,
            // after an exception, none do, because endTransaction then rolls back.
            for (String id : ids) {
                int affect = db.update("stat", values, whereClause, new String[]{id});
                // count sums the rows actually changed; for ids "3", "7" and "9" where 7 no longer
                // exists, count ends at 2.
                count += affect;
            }
            // Marking success is what lets endTransaction commit, and it is reached only after the
            // whole loop finished.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            // After a failure the partial sum is dropped, matching the rolled-back data.
            count = 0;
        } finally {
            try {
                // Always closes the transaction opened above. A failed commit here gives 0.
                db.endTransaction();
            } catch (Exception e) {
                count = 0;
            }
        }
        return count;
    }

    /**
     * 获取数据总数
     */
    @WorkerThread
    public synchronized int getStatCount() {
        int count = 0;
        String[] columns = new String[]{"COUNT(*)"};

        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return count;
        }
        try {
            // Only status 0 rows are counted, so rows moved to another status by updateStatus
            // leave the total.
            Cursor cursor = db.query("stat", columns, "status = 0", null, null,
                    null, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            count = 0;
        }

        return count;
    }

    /**
     * 删除
     */
    @WorkerThread
    public synchronized int deleteStat(List<String> ids) {
        // Same contract as updateStatus: null or empty gives 0, and a failure part way rolls back
        // every delete and returns 0.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return count;
        }
        try {
            String whereClause = "id = ?";
            //因为id是主键，不存在重复问题，所以传单个
            db.beginTransaction();
            for (String id : ids) {
                int affect = db.delete("stat", whereClause, new String[]{id});
                // Ids not in the table add 0, so the result can be less than ids.size().
                count += affect;
            }
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            count = 0;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                count = 0;
            }
        }
        return count;
    }


    /**
     * 获取统计数据
     *
     * @param start 使用分页，起始位置
     * @param count 分页记录条数，如果不大于0，则表示取所有
     */
    @WorkerThread
    public synchronized List<StatDbModel> getStats(int start, int count) {
        // limit stays null for count of 0 or less, meaning no LIMIT clause and all pending rows.
        String limit = null;
        if (count > 0) {
            // SQLite reads this as "offset, count": start 20 and count 10 gives "20, 10", skipping
            // 20 rows and returning up to the next 10.
            limit = "" + start + ", " + count;
        }

        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        try {
            // Only status 0 rows, sorted by id, so successive start values page through them in a
            // fixed order.
            Cursor cursor = db.query("stat", null, "status = 0", null, null, null,
                    "id ASC", limit);
            if (cursor == null) {
                return null;
            }
            // An empty list means no pending rows; null instead means the database, cursor or
            // query failed.
            List<StatDbModel> stats = new ArrayList<StatDbModel>();
            while (cursor.moveToNext()) {
                StatDbModel statModel = new StatDbModel();
                statModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                statModel.status = cursor.getInt(cursor.getColumnIndex("status"));
                statModel.data = cursor.getString(cursor.getColumnIndex("data"));

                stats.add(statModel);
            }

            cursor.close();
            return stats;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return null;
    }

}
