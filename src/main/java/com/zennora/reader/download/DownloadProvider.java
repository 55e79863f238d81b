/*
 * Every query, update and delete runs against one table, narrowed to a single row when the URI
 * carries an id. Each write notifies observers of the list URI, and each query's cursor watches
 * that URI. So a change to any row refreshes open cursors, whether they cover the whole list or
 * one row.
 */
package com.zennora.reader.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the download list (DownloadContract) from the downloads table of DBHelper: the whole
 * list, or one row by its id appended to the list's URI.
 */
public class DownloadProvider extends ContentProvider {
    private DBHelper dbHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database only on first use, so creating the helper doesn't
        // touch the disk.
        dbHelper = new DBHelper(getContext());
        return true;
    }

    /** The selection, narrowed to the row whose id ends the URI, if any. */
    private static String where(Uri uri, String selection) {
        // The list URI has one path segment; a row URI has two. For example, downloads/7 gives
        // "_id=7", and with the selection "dc_status=192" it gives "(dc_status=192) AND _id=7".
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = DownloadContract.ID + "=" + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(DownloadContract.TABLE, projection, where(uri, selection), selectionArgs,
                null, null, sortOrder == null ? DownloadContract.ID + " DESC" : sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), DownloadContract.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any id in the URI is not used for inserts; the database gives the row a new id.
        long id = dbHelper.getWritableDatabase().insert(DownloadContract.TABLE, null, values);
        getContext().getContentResolver().notifyChange(DownloadContract.CONTENT_URI, null);
        return ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = dbHelper.getWritableDatabase().update(DownloadContract.TABLE, values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(DownloadContract.CONTENT_URI, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = dbHelper.getWritableDatabase().delete(DownloadContract.TABLE, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(DownloadContract.CONTENT_URI, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
