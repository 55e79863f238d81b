/*
 * Loads one splash ad from the QC SDK ahead of time and shows it in a container once a reader has
 * opened enough distinct chapters of the same book. loadQCloudSplashAd creates the QcSplash and
 * its callbacks, which drive two flags. isSplashLoading blocks a second request while one is
 * running. splashLoadSuccess marks an ad as ready and is cleared by any presentation, exposure,
 * click, tick, dismiss or failure. loadOrShowQCloudSplashAd counts book-chapter keys and calls
 * showQCloudSplashAd, which does nothing unless a loaded ad is waiting, and destroySplashAd
 * returns the shared state to its starting values.
 */
package com.zennora.reader.ad.plqc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.qc.sdk.open.QcAppDownloadListener;
import com.qc.sdk.open.QcAppInfo;
import com.qc.sdk.open.QcAppInfoCallback;
import com.qc.sdk.open.QcDownloadConfirmCallback;
import com.qc.sdk.open.QcError;
import com.qc.sdk.open.QcSplash;
import com.qc.sdk.open.QcSplashActionListener;
import com.zennora.reader.util.LogUtils;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class QCloudSplashAdRequest {
    private final String TAG = "QCloud_SDK";
    /**
     * True only between onAdLoaded and the next SDK callback; it gates both new requests and
     * showing.
     */
    private AtomicBoolean splashLoadSuccess = new AtomicBoolean(false);
    private QcSplash qcSplash;
    private AtomicBoolean isSplashLoading = new AtomicBoolean(false);
    /**
     * Distinct "bookId-chapterId" keys read in the current book; created lazily on the first
     * counted chapter.
     */
    private HashSet<String> readSet;
    /**
     * Book that the keys in readSet belong to; 0 means none yet.
     */
    private int bookId = 0;
    private static volatile QCloudSplashAdRequest instance;
    /**
     * Receives onAdClose when the ad is dismissed; replaced on each counted chapter and cleared by
     * destroySplashAd.
     */
    private OnSplashAdOperationListener listener;

    public QCloudSplashAdRequest() {
    }

    /**
     * 获取单例模式对象
     */
    public static QCloudSplashAdRequest getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner one stops two threads that both passed the outer check from each building an
        // object; the volatile field makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (QCloudSplashAdRequest.class) {
                if (instance == null) {
                    instance = new QCloudSplashAdRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Destroy the ad and reset the request state.
     */
    public void destroySplashAd() {
        // The qcSplash reference is kept, but splashLoadSuccess is reset below, so
        // showQCloudSplashAd does nothing until a new load succeeds.
        if (qcSplash != null) {
            qcSplash.onDestroy();
        }
        if (readSet != null) {
            readSet.clear();
        }
        isSplashLoading.set(false);
        splashLoadSuccess.set(false);
        bookId = 0;
        listener = null;
    }

    public boolean isSplashLoadSuccess() {
        if (splashLoadSuccess != null) {
            return splashLoadSuccess.get();
        }
        return false;
    }

    public void loadOrShowQCloudSplashAd(int bookId, int chapterId, ViewGroup adContainer, OnSplashAdOperationListener listener) {
        // Calls with a non-positive book, a negative chapter or no listener are ignored without
        // touching any state.
        if (bookId > 0 && chapterId >= 0 && listener != null) {
            this.listener = listener;
            // The most recent book is stored. A call for any other book empties the set and
            // stores that book before its own key is added.
            if (this.bookId == 0) {
                this.bookId = bookId;
            }
            if (this.bookId != bookId) {
                if (this.readSet != null) {
                    this.readSet.clear();
                }
                this.bookId = bookId;
            }
            // For book 7, chapter 3 the key is "7-3"; repeating the same chapter adds nothing, so
            // only distinct chapters count.
            String key = bookId + "-" + chapterId;
            if (this.readSet == null) {
                this.readSet = new HashSet<>();
                this.readSet.add(bookId + "-" + chapterId);
            } else {
                if (readSet.contains(key) == false) {
                    readSet.add(bookId + "-" + chapterId);
                }
            }
            // The set is not emptied after showing, so once it reaches 5 every later chapter of
            // the same book tries to show again, which only succeeds after a fresh load sets
            // splashLoadSuccess. Example: chapters 1 to 5 of book 7 give size 5 and a show
            // attempt; opening book 8 drops the size back to 1.
            int size = readSet.size();
            if (size >= 5) {
                showQCloudSplashAd(adContainer);
            }
        }
    }

    public void loadQCloudSplashAd(Activity activity, final String slotId) {
        // Returns early while a request is in flight or while an unused ad is already loaded, so
        // at most one ad is held at a time.
        if (isSplashLoading.get()) {
            LogUtils.log(TAG, "正在请求广告");
            return;
        }
        if (splashLoadSuccess.get()) {
            LogUtils.log(TAG, "已有广告加载好，无需重复请求");
            return;
        }
        // Set before the SDK is called; every callback below clears it.
        isSplashLoading.set(true);
        // This local listener shadows the field of the same name, which is why onDismiss reaches
        // the field through QCloudSplashAdRequest.this.
        QcSplashActionListener listener = new QcSplashActionListener() {
            @Override
            public void onAdLoaded() {
                /// 广告加载成功
                LogUtils.log(TAG, "onAdLoaded广告加载成功");
                isSplashLoading.set(false);
                splashLoadSuccess.set(true);
            }

            @Override
            public void onFailed(QcError message) {
                // 广告失败
                LogUtils.log(TAG, "广告失败code:" + message.getErrorCode() + ";message:" + message.getErrorMessage());
                isSplashLoading.set(false);
                splashLoadSuccess.set(false);
            }

            @Override
            public void onClicked() {
                ///广告点击
                LogUtils.log(TAG, "onDismiss广告点击");
                isSplashLoading.set(false);
                splashLoadSuccess.set(false);
            }

            @Override
            public void onExposed() {
                //广告曝光
                LogUtils.log(TAG, "onExposed广告曝光");
                isSplashLoading.set(false);
                splashLoadSuccess.set(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ///广告tick回调
                LogUtils.log(TAG, "onTick");
                isSplashLoading.set(false);
                splashLoadSuccess.set(false);
            }

            @Override
            public void onDismiss() {
                ///广告关闭
                LogUtils.log(TAG, "onDismiss广告关闭");
                isSplashLoading.set(false);
                splashLoadSuccess.set(false);
                // The field may have been cleared by destroySplashAd before the ad closes.
                if (QCloudSplashAdRequest.this.listener != null) {
                    QCloudSplashAdRequest.this.listener.onAdClose();
                }
            }

            @Override
            public void onPresented() {
                // 广告展示
                LogUtils.log(TAG, "onPresented广告展示");
                isSplashLoading.set(false);
                splashLoadSuccess.set(false);
            }
        };
        qcSplash = new QcSplash(activity, slotId, listener);
        // When the SDK asks to confirm an app download, the app info is fetched and shown in a
        // dialog whose buttons confirm or cancel the pending download through the SDK's callback.
        qcSplash.setDownloadInfoListener(new QcAppDownloadListener() {
            @Override
            public void onDownloadConfirm(final Context activity, final QcDownloadConfirmCallback confirmCallback) {
                qcSplash.fetchAppDownloadInfo(new QcAppInfoCallback() {
                    @Override
                    public void infoLoaded(final QcAppInfo info) {
                        LogUtils.log(TAG, "fetch download info->" + info);
                        // If building or showing the dialog throws, the download is cancelled.
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
                            builder.setIcon(null);
                            builder.setTitle("下载确认信息：" + info);
                            builder.setMessage("点击确定");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmCallback.confirm();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmCallback.cancel();
                                }
                            });
                            builder.show();
                        } catch (Exception | Error e) {
                            confirmCallback.cancel();
                        }
                    }
                });
            }
        });
        // Starts the request; its outcome arrives only through the listener built above.
        qcSplash.fetchOnly();
    }

    public void setListener(OnSplashAdOperationListener listener) {
        this.listener = listener;
    }

    public void showQCloudSplashAd(ViewGroup adContainer) {
        // Without a loaded ad the call does nothing and the caller gets no signal.
        if(qcSplash != null && splashLoadSuccess.get()) {
            qcSplash.showAd(adContainer);
        }
    }

    public interface OnSplashAdOperationListener {
        void onAdClose();
    }
}
