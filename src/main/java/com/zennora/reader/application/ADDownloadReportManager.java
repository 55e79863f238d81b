/*
 * Reports the start, finish and install of ad-triggered APK downloads. startDownload and
 * startBtnDownload report the start and register the ad in one of two maps keyed by a download id,
 * recording the book id alongside. Later, downloadComplete parses the finished APK on the
 * application thread pool, reports the finish for any ad registered under the APK's package name,
 * then polls until that package is installed and hands it to onInstalled, which removes the ads
 * and reports the install. Every map read and write happens while holding the singleton's monitor,
 * so registrations and background lookups never interleave.
 */
package com.zennora.reader.application;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.AppUtil;
import com.zennora.reader.util.LogUtils;

import java.io.File;
import java.util.HashMap;

public class ADDownloadReportManager {
    private static final String TAG = "ADDownloadReportManager";
    private static ADDownloadReportManager instance;
    /**
     * Plain ads keyed by getDownloadADID; only the first ad registered under an id is kept.
     */
    private HashMap<String,  WFADRespBean.DataBean.AdsBean> downloadAD = null;
    /**
     * Book ids for both ad kinds, always keyed by getDownloadADID, including for button downloads.
     */
    private HashMap<String, Integer> bookIdMap = null;
    private HashMap<String,  WFADRespBean.DataBean.AdsBean> btnDownloadAD = null;

    private ADDownloadReportManager() {
        bookIdMap = new HashMap<>();
        downloadAD = new HashMap<>();
        btnDownloadAD = new HashMap<>();
    }

    /**
     * The second null check inside the class lock stops two racing first callers from each
     * creating an instance.
     */
    public static ADDownloadReportManager getInstance() {
        if (instance == null) {
            synchronized (ADDownloadReportManager.class) {
                if (instance == null) {
                    instance = new ADDownloadReportManager();
                }
            }
        }

        return instance;
    }

    /**
     * The start is reported on every call, repeats included, but the ad and book id are registered
     * only when the id is new, so a repeat keeps the earlier entry.
     */
    public synchronized void startDownload(WFADRespBean.DataBean.AdsBean ad, int bookId) {
        if (ad != null) {
            ad.reportDownloadStart();
            if (downloadAD.get(ad.getDownloadADID()) == null) {
                bookIdMap.put(ad.getDownloadADID(), bookId);
                downloadAD.put(ad.getDownloadADID(), ad);
            }
        }
    }

    /**
     * The ad whose download has this download id, from an ad or its button; null when unknown.
     */
    public synchronized WFADRespBean.DataBean.AdsBean getAd(String downloadAdId) {
        if (downloadAdId == null) {
            return null;
        }
        WFADRespBean.DataBean.AdsBean ad = downloadAD.get(downloadAdId);
        return ad != null ? ad : btnDownloadAD.get(downloadAdId);
    }

    /**
     * Button ads are registered under getBtnDownloadADID, while their book id is stored under the
     * plain getDownloadADID.
     */
    public synchronized void startBtnDownload(WFADRespBean.DataBean.AdsBean ad, int bookId) {
        LogUtils.d(TAG, "ADDownloadReportManager startBtnDownload <<<---- ");
        if (ad != null) {
            ad.reportBtnDownloadStart();
            if (btnDownloadAD.get(ad.getBtnDownloadADID()) == null) {
                bookIdMap.put(ad.getDownloadADID(), bookId);
                btnDownloadAD.put(ad.getBtnDownloadADID(), ad);
            }
        }
    }

    /**
     * Returns at once and does the work on the thread pool. Empty url or path, a path
     * StorageManager cannot resolve, a missing file or an APK without a package name ends the task
     * with no report and no polling.
     */
    public void downloadComplete(final String url, final String path) {
        LogUtils.i(TAG, "ADDownloadReportManager downloadComplete <<<----");
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                String packageName = null;
                // The lock covers only parsing and finish reporting; polling runs after it is
                // released so registrations and onInstalled's task are not blocked while waiting.
                synchronized (ADDownloadReportManager.this) {
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                        return;
                    }

                    try {
                        String downloadPath = StorageManager.getDownloadFilePath(path);
                        if (downloadPath == null) {
                            return;
                        }

                        File file = new File(downloadPath);
                        if (!file.exists()) {
                            return;
                        }
                        //解析包名
                        PackageInfo packageInfo = AppUtil.getPackageInfoFromApk(file.getAbsolutePath());
                        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
                            return;
                        }
                        packageName = packageInfo.packageName;
                        // Lookup is by the parsed package name, so a finish is reported only for
                        // an ad whose registered download id equals that package name.
                        WFADRespBean.DataBean.AdsBean ad = downloadAD.get(packageInfo.packageName);
                        if (ad != null) {
                            int bookId = bookIdMap.get(packageInfo.packageName);
                            LogUtils.i(TAG, "ADDownloadReportManager reportDownloadFinish <<<----");
                            ad.reportDownloadFinish();
                        }
                        WFADRespBean.DataBean.AdsBean btnAd = btnDownloadAD.get(packageInfo.packageName);
                        if (btnAd != null) {
                            LogUtils.i(TAG, "ADDownloadReportManager reportBtnDownloadFinish <<<----");
                            btnAd.reportBtnDownloadFinish();
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "parse apk failed", e);
                    }
                }

                // packageName is set only after a successful parse, so every early return or
                // failure skips the install polling.
                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                    }
                    // With 40 checks and no sleep after the last one, polling waits at most 2 s
                    // plus 39 × 0.5 s, about 21.5 s in total.
                    int count = 0;
                    while (true) {
                        try {
                            if (AppUtil.getApplicationInfo(packageName) != null) {
                                // onInstalled queues its own pool task instead of reporting here,
                                // so it takes the lock independently of this thread.
                                onInstalled(packageName);
                                break;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        count++;
                        if (count >= 40) {
                            LogUtils.d(TAG, "loop check install status time out");
                            break;
                        }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes both the plain and the button ad registered under pkg and reports the install for
     * each one found. Because the entries are removed, a second call for the same package reports
     * nothing. The book id entry is dropped only when a plain ad was present.
     */
    public void onInstalled(final String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (ADDownloadReportManager.this) {
                    WFADRespBean.DataBean.AdsBean ad = downloadAD.remove(pkg);
                    if (ad != null) {
                        int bookId = -1;
                        if (bookIdMap.get(pkg) != null) {
                            bookId = bookIdMap.get(pkg);
                        }
                        bookIdMap.remove(pkg);
                        ad.reportInstall();
                    }

                    ad = btnDownloadAD.remove(pkg);
                    if (ad != null) {
                        ad.reportBtnInstall();
                    }
                }
            }
        });
    }

    /**
     * Runs the task on the application's shared thread pool.
     */
    private void runOnBackground(Runnable runnable) {
        WKRApplication.get().threadPool.execute(runnable);
    }
}
