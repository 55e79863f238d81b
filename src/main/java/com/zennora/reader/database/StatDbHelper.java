/*
 * Keeps statistic strings in StatDb's stat table through one shared helper from getInstance, with
 * no exception handling. insert adds a status 0 row, updateStatus and deleteStat work on integer
 * ids inside one transaction each, and getStatCount and getStats include rows of any status.
 * Errors from opening, querying or committing reach the caller as exceptions. Every data method is
 * synchronized on the one instance, so calls run one at a time.
 */
package com.zennora.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.StatDbModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据库操作类
 */
public class StatDbHelper {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile StatDbHelper instance = null;
    private StatDb statDb = null;

    public static StatDbHelper getInstance() {
        if (instance == null) {
            synchronized (StatDbHelper.class) {
                if (instance == null) {
                    instance = new StatDbHelper();
                }
            }
        }
        return instance;
    }

    private StatDbHelper() {
        statDb = new StatDb(WKRApplication.get());
    }

    /**
     * 获取可写数据库
     */
    private synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        // StatDb.DB_NAME already holds the full path set in StatDb's static block.
        File file = new File(StatDb.DB_NAME);
        if (file.exists()) {
            db = statDb.getWritableDatabase();
        } else {
            if (!file.getParentFile().exists()) {
                //如果目录不存在，则创建目录
                file.getParentFile().mkdirs();
            }
            // If the file did not exist, this call opens the database; it is closed and reopened
            // on the next lines so db is a fresh handle.
            if(statDb.getWritableDatabase().isOpen()){
                statDb.getWritableDatabase().close();
            }
            db = statDb.getWritableDatabase();
        }

        return db;
    }

    /**
     * 获取可读数据库
     */
    private synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        File file = new File(StatDb.DB_NAME);
        if (file.exists()) {
            db = statDb.getReadableDatabase();
        } else {
            if (!file.getParentFile().exists()) {
                //如果目录不存在，则创建目录
                file.getParentFile().mkdirs();
            }

            if(statDb.getReadableDatabase().isOpen()){
                statDb.getReadableDatabase().close();
            }
            db = statDb.getReadableDatabase();
        }

        return db;
    }

    /**
     * 添加数据
     */
    @WorkerThread
    public synchronized long insert(String data) {
        // Null or empty data is not stored and returns -1.
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("status", 0);
        values.put("data", data);

        SQLiteDatabase db = getWritableDatabase();
        // No null check or catch: a failed open throws out of this method, while a failed insert
        // returns -1 from SQLiteDatabase.insert.
        long id = db.insert("stat", null, values);
        return id;
    }

    /**
     * 更新状态
     */
    @WorkerThread
    public synchronized int updateStatus(List<Integer> ids, int status) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("status", status);

        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String whereClause = "id = ?";
            //因为id是主键，不存在重复问题，所以传单个
            db.beginTransaction();
            // Each id becomes text for the bound argument; all updates share one transaction, so
            // they commit together or not at all.
            for (Integer id : ids) {
                int affect = db.update("stat", values, whereClause, new String[]{String.valueOf(id)});
                count += affect;
            }
            if (db.inTransaction()) {
                // Reached only when the loop ended without an exception; otherwise endTransaction
                // below rolls back and the exception leaves the method.
                db.setTransactionSuccessful();
            }

        } finally {
            try {
                db.endTransaction();
            } catch (RuntimeException e) {
                // Rethrown unchanged, so a commit or rollback failure reaches the caller.
                throw e;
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
        // Counts every row whatever its status, since there is no where clause.
        Cursor cursor = db.query("stat", columns, null, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    /**
     * 删除
     */
    @WorkerThread
    public synchronized int deleteStat(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String whereClause = "id = ?";
            //因为id是主键，不存在重复问题，所以传单个
            db.beginTransaction();
            for (Integer id : ids) {
                // id is StatDb's primary key, so each delete adds 0 or 1: ids 4, 5 and 6 with only
                // 5 stored return 1.
                int affect = db.delete("stat", whereClause, new String[]{String.valueOf(id)});
                count += affect;
            }
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }

        } finally {
            try {
                db.endTransaction();
            } catch (RuntimeException e) {
                throw e;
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
        String limit = null;
        if (count > 0) {
            // Start 0 and count 50 give "0, 50", the first 50 rows by id; count 0 or less leaves
            // no limit.
            limit = "" + start + ", " + count;
        }

        SQLiteDatabase db = getReadableDatabase();
        // Returns rows of every status in ascending id order.
        Cursor cursor = db.query("stat", null, null, null, null, null,
                "id ASC", limit);
        if (cursor == null) {
            return null;
        }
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
    }

}
