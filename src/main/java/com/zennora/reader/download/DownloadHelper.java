package com.zennora.reader.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.zennora.reader.girl.R;
import com.zennora.reader.util.ToastUtils;

/**
 * Hands a file download (e.g. an app offered by a web page) to the system download manager, which
 * shows its progress in the notification bar.
 */
public class DownloadHelper {

    public static void startDownload(Activity activity, String url, String mimeType, int slotId) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || !URLUtil.isNetworkUrl(url)) {
            ToastUtils.show(R.string.charge_download_failed);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, null, mimeType));
        manager.enqueue(request);
        ToastUtils.show(R.string.charge_download_started);
    }
}
