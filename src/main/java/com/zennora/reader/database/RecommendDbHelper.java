/*
 * Reads and writes one recommendation record per book in a "book_recommend" table through one
 * shared helper from getInstance. getRecommendModel looks a book up by its id and
 * insertOrReplaceRecommendModel stores a record; both are synchronized and open the database
 * through private get methods that turn any opening failure into null. Failures in these paths
 * give null or -1 rather than an exception.
 */
package com.zennora.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.RecommendModel;
import com.zennora.reader.util.AppUtil;

import java.io.File;

public class RecommendDbHelper {

    private volatile static RecommendDbHelper instance;
    private RecommendDb recommendDb;

    public static RecommendDbHelper getInstance() {
        if (instance == null) {
            synchronized (RecommendDbHelper.class) {
                if (instance == null) {
                    instance = new RecommendDbHelper();
                }
            }
        }

        return instance;
    }

    private RecommendDbHelper() {
        recommendDb = new RecommendDb(WKRApplication.get());
    }

    /**
     * 获取可写数据库
     */
    private synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            // The file is checked at the name the helper reports for itself.
            File file = new File(recommendDb.getDatabaseName());
            if (file.exists()) {
                db = recommendDb.getWritableDatabase();
            } else {
                if (!file.getParentFile().exists()) {
                    //如果目录不存在，则创建目录
                    file.getParentFile().mkdirs();
                }
                // If the file was missing, this call opens the database; that handle is closed and
                // a fresh one is taken on the next lines.
                if (recommendDb.getWritableDatabase().isOpen()) {
                    recommendDb.getWritableDatabase().close();
                }
                db = recommendDb.getWritableDatabase();
            }
        } catch (Exception e) {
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
            File file = new File(recommendDb.getDatabaseName());
            if (file.exists()) {
                db = recommendDb.getReadableDatabase();
            } else {
                if (!file.getParentFile().exists()) {
                    //如果目录不存在，则创建目录
                    file.getParentFile().mkdirs();
                }

                if (recommendDb.getReadableDatabase().isOpen()) {
                    recommendDb.getReadableDatabase().close();
                }
                db = recommendDb.getReadableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return db;
    }

    @WorkerThread
    public synchronized RecommendModel getRecommendModel(int bookId) {
        // Negative ids return null without a query; 0 and above are looked up.
        if (bookId < 0) {
            return null;
        }

        RecommendModel model = null;
        String selection = "book_id = ?";
        // The id is passed as a bound argument rather than joined into the SQL text.
        String[] selectionArgs = {String.valueOf(bookId)};

        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return model;
        }
        try {
            Cursor cursor = db.query("book_recommend", null, selection, selectionArgs, null, null, null);
            if (cursor == null) {
                return model;
            }
            // Only the first matching row is read; with no match the model stays null, the same
            // result as an error.
            if (cursor.moveToFirst()) {
                model = new RecommendModel();
                model.setBook_id(cursor.getInt(cursor.getColumnIndex("book_id")));
                model.setCpack(cursor.getString(cursor.getColumnIndex("cpack")));
                model.setUpack(cursor.getString(cursor.getColumnIndex("upack")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
            // On failure the caller sees null, as if the book had no record.
            model = null;
        }

        return model;
    }


    @WorkerThread
    public synchronized long insertOrReplaceRecommendModel(RecommendModel model) {
        // A null model stores nothing and returns -1, the same as a failed write.
        if (model == null) return -1;
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("book_id", model.getBook_id());
        values.put("cpack", model.getCpack());
        values.put("upack", model.getUpack());

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return id;
        }

        try {
            // replace inserts the row, first deleting any row it conflicts with on a unique or
            // primary key; it returns the new row id, or -1 on error.
            id = db.replace("book_recommend", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.checkStorageSpaceAndToast(e.getMessage());
        }

        return id;
    }

}
