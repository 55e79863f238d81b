/*
 * Implements each ApkDownloadListener callback by writing debug log lines under the LiamSDK tag,
 * one line per key in the given set, and does nothing else. No state is kept between calls, so the
 * callbacks may arrive in any order and repeat freely. When a callback gets an empty key set, it
 * logs nothing. The one exception is install completion, which always logs the apk name first.
 */
package com.zennora.reader.listener;

import android.util.Log;

import com.fentenex.wifi.bases.listener.ApkDownloadListener;

import java.util.Set;

public class WxAppGlobalDownloadListener implements ApkDownloadListener {
    private static final String TAG = "LiamSDK";

    @Override
    public void onApkDownloadStart(Set<String> keys) {
        for(String str: keys) {
            Log.d(TAG, String.format("下载开始:%s", str));
        }
    }

    @Override
    public void onApkDownloadProgress(Set<String> keys, int progress) {
        for(String str: keys) {
            Log.d(TAG, String.format("正在下载进度:%s", str));
        }

    }

    @Override
    public void onApkDownloadCompleted(Set<String> keys) {
        for(String str: keys) {
            Log.d(TAG, String.format("下载完成:%s", str));
        }
    }

    @Override
    public void onApkDownloadFailed(Set<String> keys) {
        for(String str: keys) {
            Log.d(TAG, String.format("下载失败:%s", str));
        }
    }

    @Override
    public void onApkDownloadCanceled(Set<String> keys) {
        for(String str: keys) {
            Log.d(TAG, String.format("下载取消:%s", str));
        }
    }

    @Override
    public void onApkDownloadPaused(Set<String> keys) {
        for(String str: keys) {
            Log.d(TAG, String.format("下载暂停:%s", str));
        }
    }

    /**
     * Logs the isExist flag next to each key; the download file path is not logged.
     */
    @Override
    public void onApkCallToInstall(Set<String> keys, String downloadFilePath, boolean isExist) {
        for(String str: keys) {
            Log.d(TAG, String.format("吊起安装器:%s,是否正常：%s",str, isExist));
        }
    }

    @Override
    public void onApkDownloadContinued(Set<String> keys) {
        for(String str: keys) {
            Log.d(TAG, String.format("下载继续:%s", str));
        }
    }

    @Override
    public void onApkInstallCompleted(Set<String> keys, String apkName) {
        // Logged once before the loop, so this line appears even when keys is empty.
        Log.d(TAG, String.format("下载安装完成信息:%s", apkName));
        for(String str: keys) {
            Log.d(TAG, String.format("下载安装完成:%s", str));
        }
    }
}
