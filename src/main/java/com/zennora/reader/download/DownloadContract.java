package com.zennora.reader.download;

import android.net.Uri;

/**
 * The app's download list (DownloadProvider): one row a file DownloadService downloads, with its
 * status (running, done or failed), where it is saved and how far it got.
 */
public final class DownloadContract {
    public static final String AUTHORITY = "com.zennora.reader.girl.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

    public static final String TABLE = "downloads";
    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String URI = "uri";
    /** The saved file's path. */
    public static final String DATA = "_data";
    public static final String MIMETYPE = "mimetype";
    public static final String STATUS = "dc_status";
    public static final String VISIBLE = "is_visible_in_downloads_ui";
    public static final String SOURCE_DB = "source_db";
    public static final String TOTAL_BYTES = "total_bytes";
    public static final String CURRENT_BYTES = "current_bytes";

    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FAILED = 490;

    static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TITLE + " TEXT, " + URI + " TEXT, " + DATA + " TEXT, " + MIMETYPE + " TEXT, " + STATUS + " INTEGER, "
            + VISIBLE + " INTEGER DEFAULT 1, " + SOURCE_DB + " INTEGER DEFAULT 0, " + TOTAL_BYTES + " INTEGER DEFAULT -1, "
            + CURRENT_BYTES + " INTEGER DEFAULT 0)";

    private DownloadContract() {
    }
}
