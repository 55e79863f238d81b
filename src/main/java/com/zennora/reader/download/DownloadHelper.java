package com.zennora.reader.download;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.webkit.URLUtil;

import com.zennora.reader.girl.R;
import com.zennora.reader.util.ToastUtils;

import java.io.File;

/**
 * Hands a file download (e.g. an app offered by a web page or an ad) to the app's DownloadService,
 * which lists it in the download manager; and takes downloads out of that list again.
 */
public class DownloadHelper {
    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void startDownload(Activity activity, String url, String mimeType, int slotId) {
        if (!URLUtil.isNetworkUrl(url)) {
            ToastUtils.show(R.string.charge_download_failed);
            return;
        }
        ADDownloadListener.onDownloadStart(activity, url, null, mimeType, slotId);
    }

    /** Stops nothing itself (DownloadTaskUtils does): drops the row and the file it saved. */
    public void removeDownload(long downloadId) {
        android.net.Uri uri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, downloadId);
        try (Cursor c = context.getContentResolver().query(uri, new String[]{DownloadContract.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                new File(c.getString(0)).delete();
                new File(c.getString(0) + ".tmp").delete();
            }
        }
        context.getContentResolver().delete(uri, null, null);
    }
}
