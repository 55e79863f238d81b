/*
 * Starts a download by working out a file extension, showing a start toast and handing the URL to
 * DownloadService through an intent with the NOTIFICATION_DOWNLOAD_START action. The service
 * receives the URL, extension, slot id and, when given, a file name as extras.
 */
package com.zennora.reader.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.util.ToastUtils;

public class ADDownloadListener {

    public ADDownloadListener() {

    }

    /**
     * Convenience overload that passes no MIME type and slot id -1, so the extension can only come
     * from the URL.
     */
    public static void onDownloadStart(Context context, String url, String fileName) {
        onDownloadStart(context, url, fileName, "", -1);
    }

    public static void onDownloadStart(Context context, String url, String fileName, String mimeType, int slotId) {
        // The extension taken from the URL wins. The MIME type is used only when the URL gives
        // none, and an empty string is sent when neither gives one.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if(TextUtils.isEmpty(extension)){
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
        }
        if (TextUtils.isEmpty(extension)){
            extension = "";
        }
        // With no download path the request is dropped silently, before the toast is shown or the
        // service is started.
        if (TextUtils.isEmpty(StorageManager.getDownloadPath())) {
            return;
        }
        ToastUtils.showToast(Constants.TLLEGALLINK, false);
        Intent startDownload = new Intent(context, DownloadService.class);
        if (!TextUtils.isEmpty(fileName)) {
            startDownload.putExtra("fileName", fileName);
        }
        startDownload.putExtra("url", url);
        startDownload.putExtra("ext", extension);
        startDownload.putExtra("slotid", slotId);
        startDownload.setAction(Constants.NOTIFICATION_DOWNLOAD_START);
        context.startService(startDownload);
    }
}
