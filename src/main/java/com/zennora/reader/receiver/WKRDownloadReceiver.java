/*
 * Receives the app's own ad-download broadcasts and turns them into bookkeeping and stat events.
 * For a completed download, a success is recorded with DownloadTaskManager,
 * ADDownloadReportManager and WebViewDownloadWatcher. A JSON payload is then built from the extras
 * plus the ad looked up by id and sent to NewStat: twice on success, once otherwise. For a stat
 * broadcast, code 1 is reported as download started and code 2 as download failed.
 */
package com.zennora.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zennora.reader.application.ADDownloadReportManager;
import com.zennora.reader.application.DownloadTaskManager;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.AdReportUtils;
import com.zennora.reader.util.WebViewDownloadWatcher;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.StringUtils;

import org.json.JSONObject;

public class WKRDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received action is logged before dispatch.
        LogUtils.i("WKRDownloadReceiver", "WKRDownloadReceiver receive action <<<---- " + intent.getAction());
        if ("wkgreader.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            String fileName = intent.getStringExtra("wkgreader.intent.extra.FILE_NAME");
            String fileUri = intent.getStringExtra("wkgreader.intent.extra.FILE_URI");
            int slot_id = intent.getIntExtra("wkgreader.intent.extra.FILE_SLOT_ID", 0);
            // The default of 0 matches the success value tested below, so a missing extra is
            // treated as a successful download.
            int isSuccess = intent.getIntExtra("wkgreader.intent.extra.FILE_DOWNLOAD_TYPE", 0);
            String adId = intent.getStringExtra("wkgreader.intent.extra.FILE_DOWNLOAD_ADID");
            String msg = intent.getStringExtra("wkgreader.intent.extra.FILE_DOWNLOAD_MSG");
            long total = intent.getLongExtra("wkgreader.intent.extra.FILE_DOWNLOAD_FILE_SIZE", 0);
            // The ad is looked up before validation and may be null, in which case the ad fields
            // are left out of the payload.
            WFADRespBean.DataBean.AdsBean adsBean = ADDownloadReportManager.getInstance().getAd(adId);
            // A missing or empty URI or file name ends handling with no bookkeeping and no report.
            if (fileUri == null || TextUtils.isEmpty(fileUri) || fileName == null || TextUtils.isEmpty(fileName)) {
                return;
            }
            LogUtils.v("WKRDownloadReceiver", "WKRDownloadReceiver receive action_download_complete <<<---- ");
            try {
                // Only a successful download is recorded; a failure goes straight to reporting.
                if (isSuccess == 0) {
                    //下载完成，记录文件信息
                    DownloadTaskManager.getInstance().recordDownload(fileUri, fileName, slot_id);

                    ADDownloadReportManager.getInstance().downloadComplete(fileUri, fileName);


                    WebViewDownloadWatcher.onDownloadCompletely(fileUri);
                }

                //广告下载后上报
                JSONObject jsonObject = null;
                jsonObject = new JSONObject();
                String code = null;
                Uri mUri = Uri.parse(fileUri);
                // getQueryParameter throws on opaque URIs, so it has its own try to keep such a
                // failure from skipping the whole report. For example, a URI with ?itemcode=X adds
                // activitycode X.
                try {
                    code = mUri.getQueryParameter("itemcode");
                    if (!TextUtils.isEmpty(code)) {
                        jsonObject.put("activitycode", code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                jsonObject.put("downloaduri", fileUri);
                String newMimeType = null;

                // The MIME type is derived from the file name's extension: for example, a.apk
                // gives application/vnd.android.package-archive. It is added only when both
                // lookups succeed.
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                if (!TextUtils.isEmpty(extension)) {
                    newMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                            (extension);
                    if (!TextUtils.isEmpty(newMimeType)) {
                        jsonObject.put("mimetype", newMimeType);
                    }
                }
                jsonObject.put("slotid", slot_id);
                jsonObject.put("isSuccess", isSuccess);
                // A null message is stored as an empty string so the key is always present.
                jsonObject.put("msg", msg == null ? "" : msg);

                if (adsBean != null) {
                    jsonObject.put("uniqid", adsBean.getUniqid());
                    jsonObject.put("", adsBean.getAd_id());

                    //广告类型，视频为1，否则为0
                    int adType = (adsBean.isVideoAdBean() ? 1 : 0);
                    jsonObject.put("adType", adType);
                    jsonObject.put("adPageType", adsBean.getAdPageType());
                    jsonObject.put("source", adsBean.getSource());

                    //广告转化类型
                    jsonObject.put("adConductType", AdReportUtils.getAdConductType(adsBean, adsBean.isClickBtn()));
                    //是否按钮点击  0不是 1 是
                    jsonObject.put("isBtn", adsBean.isClickBtn() ? 1 : 0);
                    //使用的下载器类型
                    jsonObject.put("downloader_type", Setting.get().getDownloaderType());
                    //创意类型
                    jsonObject.put("creative_type", adsBean.getCreative_type());
                    jsonObject.put("render_type", adsBean.getRender_type());
                    jsonObject.put("", adsBean.getQid());
                    jsonObject.put("", adsBean.getSid());

                    jsonObject.put("adFromType", adsBean.getAdFromType());
                    jsonObject.put("adSourceFrom", AdPrefs.getAdSourceFrom());

                    // The ad's declared app size, a string, is preferred. Otherwise the intent's
                    // file size, a long that defaults to 0, is used, so totalBytes may be either a
                    // string or a number.
                    if (adsBean.getAd_app_info() != null && !StringUtils.isEmpty(adsBean.getAd_app_info().getApp_size())) {
                        jsonObject.put("totalBytes", adsBean.getAd_app_info().getApp_size());
                    } else {
                        jsonObject.put("totalBytes", total);
                    }
                }

                // Sent only on success; the call below is sent for every outcome that reaches it.
                if (isSuccess == 0) {
                    NewStat.getInstance().onCustomEvent(null,
                            null,
                            null,
                            "",
                            -1,
                            null,
                            System.currentTimeMillis(),
                            jsonObject
                    );
                }

                // Same arguments and payload as the success-only call above.
                NewStat.getInstance().onCustomEvent(null,
                        null,
                        null,
                        "",
                        -1,
                        null,
                        System.currentTimeMillis(),
                        jsonObject
                );
            } catch (Exception e) {
                // Any JSON or reporting exception ends this branch, so the stat calls after the
                // failing step are skipped.
                e.printStackTrace();
            }

        } else if ("wkgreader.intent.action.DOWNLOAD_STAT".equals(intent.getAction())) {
            // The default of 0 matches neither branch, so a missing code reports nothing.
            int code = intent.getIntExtra("wkgreader.intent.extra.DOWNLOAD_STAT_CODE", 0);
            String adId = intent.getStringExtra("wkgreader.intent.extra.DOWNLOAD_STAT_ADID");
            String filePath = intent.getStringExtra("wkgreader.intent.extra.DOWNLOAD_STAT_FILE_PATH");
            String message = intent.getStringExtra("wkgreader.intent.extra.DOWNLOAD_STAT_MSG");
            WFADRespBean.DataBean.AdsBean adsBean = ADDownloadReportManager.getInstance().getAd(adId);

            // The ad may be null if the id is unknown; it is passed through to AdReportUtils as
            // is.
            if (code == 1) {
                AdReportUtils.reportDownloadStarted(adsBean, filePath);
            } else if (code == 2) {
                AdReportUtils.reportDownloadFailed(adsBean, 1, filePath, message);
            }
        }
    }
}
