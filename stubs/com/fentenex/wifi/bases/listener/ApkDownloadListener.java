/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the app-wide listener told about
 * the app downloads and installs that ads start. Each call names the ad keys it concerns.
 */
package com.fentenex.wifi.bases.listener;

import java.util.Set;

public interface ApkDownloadListener {

    void onApkDownloadStart(Set<String> keys);

    void onApkDownloadProgress(Set<String> keys, int progress);

    void onApkDownloadCompleted(Set<String> keys);

    void onApkDownloadFailed(Set<String> keys);

    void onApkDownloadCanceled(Set<String> keys);

    void onApkDownloadPaused(Set<String> keys);

    void onApkCallToInstall(Set<String> keys, String downloadFilePath, boolean isExist);

    void onApkDownloadContinued(Set<String> keys);

    void onApkInstallCompleted(Set<String> keys, String apkName);
}
