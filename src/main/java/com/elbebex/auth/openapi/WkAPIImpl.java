/*
 * Implements the client API. sendReq routes a login or pay request either to the companion app in
 * WK_PACKAGE_NAME by intent, or to the in-SDK WkAuthActivity; for pay without a usable app, it
 * drives a DownloadManager fetch and an install prompt. The latest request lives in mReq, which
 * the receiver, mBlCallback and the dialog handlers all read later, so a request method must set
 * it first. mReceiver serves both download completion and the app's reply broadcast, and
 * mBlCallback turns outcomes into a WkSDKResp sent back to the requesting package. Implicit login,
 * SMS login and code or mobile fetching delegate to helper classes and answer through callbacks.
 */
package com.elbebex.auth.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.elbebex.auth.app.AuthConstants;
import com.elbebex.auth.app.AuthManager;
import com.elbebex.auth.app.AuthStatistics;
import com.elbebex.auth.app.OAuthTokenFetcher;
import com.elbebex.auth.app.SmsLoginManager;
import com.elbebex.auth.app.WkAuthActivity;
import com.elbebex.auth.assit.DownloadHelper;
import com.elbebex.auth.assit.ResourceUtils;
import com.elbebex.auth.core.AuthLog;
import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.fetch.AuthCodeFetcher;
import com.elbebex.auth.implicit.AuthSessionHelper;
import com.elbebex.auth.model.AuthConfig;
import com.elbebex.auth.model.WkParamsConfig;
import com.elbebex.auth.stub.WkSDKReq;
import com.elbebex.auth.stub.WkSDKResp;
import com.elbebex.auth.utils.NetworkChecker;
import com.elbebex.auth.utils.PackageUtils;
import com.elbebex.auth.utils.PrefsHelper;
import com.elbebex.auth.utils.UiHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WkAPIImpl implements IWkAPI {

    /**
     * This package is checked for installation, probed for its auth and pay activities, and set as
     * the target of bindServiceInvoked's intent.
     */
    private static final String WK_PACKAGE_NAME = "com.snda.wifilocating";
    /**
     * queryService probes this component for the login route, and isWkAppSupportAPI probes
     * WK_PAY_ACTIVITY for the pay route.
     */
    private static final String WK_AUTH_ACTIVITY = "com.elbebex.auth.ui.AuthActivity";
    private static final String WK_PAY_ACTIVITY = "com.wifipay.sdk.app.WifiPayActivity";
    /**
     * Serves as the context for every intent, dialog, receiver and system-service lookup;
     * onRelease sets it to null, so later calls find no context.
     */
    private Activity mContext = null;
    /**
     * Holds the request from the most recent sendReq, startAuthWithoutWk, startAuthDisPlay or
     * implicit call; its mParams is refilled from toJSONString before each dispatch.
     */
    private WkSDKParams mReq = null;
    /**
     * A single instance is registered for the reply action in registerReceiver, and for download
     * completion in checkIfExecutable and downloadWkApp; onReceive tells the two apart by the
     * action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AuthLog.debug("get action " + action);
            // A finished download goes to installWkApp, which checks that the broadcast id matches
            // the stored one before prompting an install.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                AuthStatistics.onEvent(AuthStatistics.EVENT_DOWNLOAD_COMPLETE,
                        AuthStatistics.createParam("param", toJSONString(mReq)));
                installWkApp(intent);
            }
            // Only the WiFi-key app's message carries the code; the SDK's own answers (mBlCallback)
            // go to this app under the same action.
            if (action.equals("wifi.intent.action.AUTHSDK_MESSAGE") && intent.hasExtra("auth_sdk_code")) {
                handlerResp(intent);
            }
        }
    };
    /**
     * Answers the caller with a response of the current request kind, putting result into both
     * data and message, then sends it to mReq.mPackageName; mReq is read when run is called, not
     * when the callback is created.
     */
    private BLCallback mBlCallback = new BLCallback() {

        @Override
        public void run(int retCode, String result, Object obj) {
            WkSDKResp resp = new WkSDKResp(mReq.mWhat);
            resp.mData = result;
            resp.mRetMsg = result;
            resp.mRetCode = retCode;
            WkSDKResp.send(mContext, mReq.mPackageName, resp);
        }
    };
    /**
     * These are the JSON keys that toJSONString writes for pay and for login requests.
     */
    private static final String EXT = "ext";
    private static final String OPENID = "openId";
    private static final String SCOPE = "scope";
    private static final String APPNAME = "appName";
    private static final String APPICON = "appIcon";
    private static final String SIGN = "sign";
    private static final String GOODSNAME = "goodsName";
    private static final String ORDERAMOUNT = "orderAmount";
    private static final String MERCHANTNO = "merchantNo";
    private static final String MERCHANTORDERNO = "merchantOrderNo";
    private static final String NOTIFYURL = "notifyUrl";
    /**
     * bindServiceInvoked passes a WkParamsConfig under this extra key.
     */
    private static final String KEY_PARAMS_CONFIG = "key_params_config";

    WkAPIImpl(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public boolean isWkAppInstalled() {
        return PackageUtils.isPackageInstalled(mContext, WK_PACKAGE_NAME);
    }

    /**
     * Returns true only when the pay activity resolves in the installed package; any exception
     * during the query is printed and yields false.
     */
    @Override
    public boolean isWkAppSupportAPI() {
        boolean flag = false;
        try {
            PackageManager pkManager = mContext.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(WK_PACKAGE_NAME, WK_PAY_ACTIVITY));
            List services = pkManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            if (services.size() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void sendReq(WkSDKParams req) {
        // Delegates with no WebView client, so the login path stores null in AuthManager.
        sendReq(req, null);
    }

    @Override
    public void startAuthWithoutWk(WkSDKParams req) {
        try {
            // The two-argument form already catches its own exceptions, so this outer catch only
            // covers the call itself.
            startAuthWithoutWk(req, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendReq(WkSDKParams req, WkWebViewClient webViewClient) {
        // Every failure, including the uninitialized check below, is caught and printed, so the
        // caller sees no exception and receives no response.
        try {
            if (!AuthManager.isInitialized()) {
                throw new RuntimeException("please init WkSDKManager first!!!");
            }
            // Stored before any branch because the receiver, mBlCallback and the dialog handlers
            // read mReq later.
            mReq = req;
            String paramJson = toJSONString(mReq);
            AuthLog.debug("sendReq  " + paramJson);
            // Pay needs the app and its pay activity; without them, the state of a stored download
            // decides the next step. Any mWhat other than "pay", not only "login", takes the login
            // branch.
            if ("pay".equals(mReq.mWhat)) {
                AuthLog.debug("send req what is pay");
                AuthStatistics.onEvent(AuthStatistics.EVENT_PAY_REQ, AuthStatistics.createParam("param", paramJson));
                if (!isWkAppInstalled()) {
                    AuthLog.debug("wk is not installed");
                    AuthStatistics.onEvent(AuthStatistics.EVENT_PAY_NOT_INSTALLED, AuthStatistics.createParam("param", paramJson));
                    checkIfExecutable();
                } else if (!isWkAppSupportAPI()) {
                    AuthLog.debug("wk is low version");
                    AuthStatistics.onEvent(AuthStatistics.EVENT_PAY_LOW_VERSION, AuthStatistics.createParam("param", paramJson));
                    checkIfExecutable();
                } else {
                    AuthLog.debug("wk is valid");
                    AuthStatistics.onEvent(AuthStatistics.EVENT_PAY_VALID, AuthStatistics.createParam("param", paramJson));
                    openWkApp();
                }
            } else {
                // For login, the WebView client is stored in AuthManager, and the in-SDK screen
                // opens without forced display when the app or its auth activity is missing.
                AuthManager.setWebViewClient(webViewClient);
                AuthStatistics.onEvent(AuthStatistics.EVENT_LOGIN_REQ);
                if (!isWkAppInstalled()) {
                    AuthStatistics.onEvent(AuthStatistics.EVENT_LOGIN_NOT_INSTALLED);
                    startLoginInternel(false);
                } else if (!queryService()) {
                    AuthStatistics.onEvent(AuthStatistics.EVENT_LOGIN_NO_SERVICE);
                    startLoginInternel(false);
                } else {
                    AuthStatistics.onEvent(AuthStatistics.EVENT_LOGIN_VALID);
                    openWkApp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startAuthWithoutWk(WkSDKParams req, WkWebViewClient webViewClient) {
        try {
            if (!AuthManager.isInitialized()) {
                throw new RuntimeException("please init WkSDKManager first!!!");
            }
            // Records step 1062, then opens the in-SDK login screen without checking whether the
            // app is installed.
            AuthStatistics.recordStep(1062);
            AuthManager.setWebViewClient(webViewClient);
            mReq = req;
            startLoginInternel(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the request to WkAuthActivity as extras. forceDisPlay is false when called from
     * sendReq and startAuthWithoutWk, and true only from startAuthDisPlay.
     */
    private void startLoginInternel(boolean forceDisPlay) {
        // mParams is rebuilt from the current fields so the param extra matches them.
        mReq.mParams = toJSONString(mReq);
        Intent intent = new Intent(mContext, WkAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("what", mReq.mWhat);
        intent.putExtra("appid", mReq.mAppId);
        intent.putExtra("pkg", mReq.mPackageName);
        intent.putExtra("param", mReq.mParams);
        intent.putExtra("forceDisPlay", forceDisPlay);
        UiHelper.startActivity(mContext, intent);
    }

    @Override
    public void handleIntent(Intent data, IWkAPIEventHandler eventHandler) {
        WkSDKResp resp = WkSDKResp.decode(data);
        eventHandler.onResp(resp);
    }

    /**
     * The receiver is registered before sending, so the reply broadcast carrying auth_sdk_code
     * reaches handlerResp; mParams is refreshed so the sent request carries current JSON.
     */
    private void openWkApp() {
        registerReceiver();
        mReq.mParams = toJSONString(mReq);
        WkSDKReq.sendChina(mContext, mReq);
    }

    @Deprecated
    private boolean queryService() {
        PackageManager pkManager = mContext.getPackageManager();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WK_PACKAGE_NAME, WK_AUTH_ACTIVITY));
        List services = pkManager.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        return services.size() > 0;
    }

    @Deprecated
    private void bindServiceInvoked() {
        registerReceiver();
        Intent intent = new Intent("wifi.intent.action.AUTH_MAIN");
        intent.setPackage(WK_PACKAGE_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PARAMS_CONFIG, new WkParamsConfig(mReq.mAppId, mReq.mScope,
                mReq.mAppName, mReq.mAppIcon));
        UiHelper.startActivity(mContext, intent);
    }

    @Deprecated
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wifi.intent.action.AUTHSDK_MESSAGE");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Chooses the next pay step from the status of the stored download. Successful opens the
     * installer; pending or running waits for completion; failed sends 1006; anything else,
     * including -1 when no row matches the stored id, shows the download dialog.
     */
    private void checkIfExecutable() {
        int downloadStatus = getDownloadStatus();
        AuthLog.debug("query download state is " + downloadStatus);
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            AuthLog.debug("download success");
            AuthStatistics.onEvent(AuthStatistics.EVENT_DOWNLOAD_SUCCESS,
                    AuthStatistics.createParam("param", toJSONString(mReq)));
            openCurrentDownload();
        } else if (downloadStatus == DownloadManager.STATUS_PENDING || downloadStatus == DownloadManager.STATUS_RUNNING) {
            AuthLog.debug("download is pending");
            AuthStatistics.onEvent(AuthStatistics.EVENT_DOWNLOAD_PENDING,
                    AuthStatistics.createParam("param", toJSONString(mReq)));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // In the waiting branch, completion later reaches installWkApp through mReceiver.
            mContext.registerReceiver(mReceiver, intentFilter);
            int tipMsgId = ResourceUtils.getResId(mContext, "string", "auth_file_downloading");
            UiHelper.showToast(mContext, mContext.getString(tipMsgId));
        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
            AuthLog.debug("download failed");
            AuthStatistics.onEvent(AuthStatistics.EVENT_DOWNLOAD_FAILED,
                    AuthStatistics.createParam("param", toJSONString(mReq)));
            // A failed download is not restarted here; the caller just receives 1006.
            mBlCallback.run(1006, null, null);
        } else {
            AuthLog.debug("download init");
            AuthStatistics.onEvent(AuthStatistics.EVENT_DOWNLOAD_INIT,
                    AuthStatistics.createParam("param", toJSONString(mReq)));
            showAlertDialog();
        }
    }

    /**
     * The receiver is registered before DownloadHelper.startDownload so the completion broadcast
     * is caught; getDownloadId later reads the id to compare against.
     */
    private void downloadWkApp() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(mReceiver, intentFilter);
        int tipMsgId = ResourceUtils.getResId(mContext, "string", "auth_download_running");
        UiHelper.showToast(mContext, mContext.getString(tipMsgId));
        DownloadHelper.startDownload(mContext);
    }

    private void installWkApp(Intent intent) {

        // A missing id extra reads as -1. The installer opens only when the broadcast id equals
        // the stored id and that download is successful; otherwise 1006 goes back. For example,
        // broadcast 42 with stored 42 and a successful status opens the installer, while broadcast
        // 43 sends 1006.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long downloadId = getDownloadId(mContext);
        int status = getDownloadStatus();
        if (downloadId == id && status == DownloadManager.STATUS_SUCCESSFUL) {
            openCurrentDownload();
        } else {
            mBlCallback.run(1006, null, null);
        }
    }

    @Deprecated
    private void handlerResp(Intent intent) {
        // The extra is read as a Serializable and cast to String. A code of eleven or more
        // characters is forwarded with 200; a shorter, empty or absent code yields 1001.
        String code = (String) intent.getExtras().getSerializable(
                "auth_sdk_code");
        if (!TextUtils.isEmpty(code) && code.length() > 10) {
            mBlCallback.run(200, code, null);
        } else {
            mBlCallback.run(1001, null, null);
        }

    }

    /**
     * Pay requests serialize the app, order, merchant, notify and ext fields; any other kind
     * serializes scope, app name and icon. JSONObject.put with a null value leaves that key out,
     * and if building throws, the empty string is returned.
     */
    private static String toJSONString(WkSDKParams req) {
        String what = "";
        try {
            JSONObject param = new JSONObject();
            if ("pay".equals(req.mWhat)) {
                param.put(APPNAME, req.mAppName);
                param.put(OPENID, req.mOpenId);
                param.put(SIGN, req.mSign);

                param.put(GOODSNAME, req.mGoodsName);
                param.put(ORDERAMOUNT, req.mOrderAmount);

                param.put(MERCHANTNO, req.mMerchantNo);
                param.put(MERCHANTORDERNO, req.mMerchantOrderNo);
                param.put(NOTIFYURL, req.mNotifyUrl);
                param.put(EXT, req.mExt);
            } else {
                param.put(SCOPE, req.mScope);
                param.put(APPNAME, req.mAppName);
                param.put(APPICON, req.mAppIcon);
            }
            what = param.toString();
        } catch (Exception e) {
        }
        return what;
    }

    @Override
    public void onRelease() {
        try {
            mContext.unregisterReceiver(mReceiver);
            mBlCallback = null;
            mContext = null;
            mReq = null;
            mReceiver = null;
        } catch (Exception e) {
            AuthLog.error(e);
        }
    }

    /**
     * Reads the stored download id from PrefsHelper under wk_sdk_download and auth_download,
     * returning 0 when nothing is stored.
     */
    private static long getDownloadId(Context context) {
        return PrefsHelper.getLong(context, "wk_sdk_download",
                "auth_download", 0);
    }

    /**
     * Picks the message and button texts from the request kind and install state. The positive
     * button downloads at once on Wi-Fi, asks first on mobile data, and sends 1006 with no
     * connection; cancelling only records an event.
     */
    private void showAlertDialog() {
        int title = ResourceUtils.getResId(mContext, "string", "auth_alert_title");
        int alertMsg;
        int alertPosBtn;
        // Login shows uninstalled or generic texts, while pay reuses one button text and varies
        // the message by install state.
        if ("login".equals(mReq.mWhat)) {

            if (!isWkAppInstalled()) {
                alertMsg = ResourceUtils.getResId(mContext, "string", "auth_alert_uninstalled");
                alertPosBtn = ResourceUtils.getResId(mContext, "string", "auth_pay_posbtn");
            } else {
                alertMsg = ResourceUtils.getResId(mContext, "string", "auth_alert_msgs");
                alertPosBtn = ResourceUtils.getResId(mContext, "string", "auth_alert_posbtn");
            }
        } else {
            alertPosBtn = ResourceUtils.getResId(mContext, "string", "auth_pay_posbtn");
            alertMsg = isWkAppInstalled() ? ResourceUtils.getResId(mContext, "string", "auth_pay_installed") : ResourceUtils.getResId(mContext, "string", "auth_pay_uninstalled");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(title));
        builder.setMessage(mContext.getString(alertMsg));
        builder.setPositiveButton(mContext.getString(alertPosBtn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isWkAppInstalled()) {
                            AuthStatistics.onEvent(AuthStatistics.EVENT_DIALOG_POS_INSTALLED, AuthStatistics.createParam("param", toJSONString(mReq)));
                        } else {
                            AuthStatistics.onEvent(AuthStatistics.EVENT_DIALOG_POS_UNINSTALLED, AuthStatistics.createParam("param", toJSONString(mReq)));
                        }
                        // Connectivity is rechecked at click time, since it may have changed while
                        // the dialog was open.
                        if (NetworkChecker.isNetworkConnected(mContext)) {
                            // on mobile data ask first, on wifi download right away
                            if (NetworkChecker.isMobileNetwork(mContext)) {
                                showWarmPrompt();
                            }
                            if (NetworkChecker.isWifiNetwork(mContext)) {
                                downloadWkApp();
                            }
                        } else {
                            mBlCallback.run(1006, null, null);
                        }
                    }

                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                AuthStatistics.onEvent(AuthStatistics.EVENT_DIALOG_CANCEL, AuthStatistics.createParam("param", toJSONString(mReq)));
            }
        });

        builder.show();
    }

    /**
     * Confirms a download over mobile data. The button labelled with the continue text, set as the
     * negative button, rechecks connectivity and downloads; the one labelled with the cancel text
     * sends 1006.
     */
    private void showWarmPrompt() {
        int title = ResourceUtils.getResId(mContext, "string", "auth_alert_title");
        int contentId = ResourceUtils.getResId(mContext, "string", "auth_download_network");
        int posId = ResourceUtils.getResId(mContext, "string", "auth_ssl_continue");
        int negId = ResourceUtils.getResId(mContext, "string", "auth_ssl_cancel");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(title));
        builder.setMessage(mContext.getString(contentId));
        builder.setNegativeButton(mContext.getString(posId),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the connection dropped after the prompt appeared, the caller gets
                        // 1006 instead of a download.
                        if (NetworkChecker.isNetworkConnected(mContext)) {
                            downloadWkApp();
                        } else {
                            mBlCallback.run(1006, null, null);
                        }
                    }

                });
        builder.setPositiveButton(mContext.getString(negId),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBlCallback.run(1006, null, null);
                    }

                });
        builder.show();

    }

    /**
     * Queries DownloadManager for the stored id and returns COLUMN_STATUS from the first row, or
     * -1 when there is no row or the cursor is null. The cursor is closed in finally on every
     * path, and synchronized serializes status reads on this instance.
     */
    private synchronized int getDownloadStatus() {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(getDownloadId(mContext));
        Cursor cursor = manager.query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    private void openCurrentDownload() {
        try {
            DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                // Opening the descriptor only checks that the downloaded file still exists, and it
                // is closed at once. When the file is missing, the stale entry is removed and a
                // fresh download starts instead of an install.
                ParcelFileDescriptor fd = manager.openDownloadedFile(getDownloadId(mContext));
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException fe) {
                AuthLog.debug("file not found reload");
                fe.printStackTrace();
                int tipMsgId = ResourceUtils.getResId(mContext, "string", "auth_file_notexist");
                UiHelper.showToast(mContext, mContext.getString(tipMsgId));
                manager.remove(getDownloadId(mContext));
                downloadWkApp();
                return;
            }

            AuthLog.debug("start install osversion " + Build.VERSION.SDK_INT);
            AuthStatistics.onEvent(AuthStatistics.EVENT_INSTALL_START,
                    AuthStatistics.createParam("param", toJSONString(mReq)));
            Uri downloadedPackageUri = null;
            // Below API 24 a file URI built from the local-uri column is used; from 24 on,
            // DownloadManager's content URI is used, and the read-permission flag lets the
            // installer open it.
            if (Build.VERSION.SDK_INT < 24) {
                File sourceFile = queryDownloadedApk();
                // When no successful download with a local URI is found, the method returns
                // without a prompt or a callback.
                if (sourceFile == null) {
                    return;
                }
                downloadedPackageUri = Uri.fromFile(sourceFile);
            } else {
                downloadedPackageUri = manager.getUriForDownloadedFile(getDownloadId(mContext));
            }

            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(downloadedPackageUri, "application/vnd.android.package-archive");
            promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            UiHelper.startActivity(mContext, promptInstall);
        } catch (Exception e) {
            int tipMsgId = ResourceUtils.getResId(mContext, "string", "auth_install_fail");
            AuthLog.debug("start install failed " + e.getMessage() + e.getStackTrace() + "show msg " + tipMsgId);
            e.printStackTrace();
            if (tipMsgId != 0) {
                UiHelper.showToast(mContext, mContext.getString(tipMsgId));
            }
            AuthStatistics.onEvent(AuthStatistics.EVENT_INSTALL_FAILED,
                    AuthStatistics.createParam("param", toJSONString(mReq)));
        }

    }

    /**
     * Returns the local file of the stored download only when its status is successful and its
     * local URI is non-empty, otherwise null.
     */
    private File queryDownloadedApk() {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager)
                mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = getDownloadId(mContext);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

	@Override
	public void startAuthImplicit(final WkSDKParams req, final ImplicitAuthListener listener) {
        try {
            if (!AuthManager.isInitialized()) {
                Log.d("Auth", "pelease init sdk first");
            } else {
                AuthStatistics.recordStep(1058);
                if (AuthManager.getConfig().isValid()) {
                    doImplicitWithConfig(req, listener, AuthManager.getConfig());
                } else {
                    AuthLog.debug("config not valid");
                    AuthManager.loadConfig(new BLCallback() {
                        @Override
                        public void run(int retCode, String result, Object obj) {
                            doImplicitWithConfig(req, listener, (AuthConfig) obj);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Every outcome reaches the listener through a Handler bound to the thread that called this
     * method, so onAuthFinish runs on that thread's looper. resp starts as a login response with
     * 1001, and each failure path delivers it unchanged.
     */
    private void doImplicitWithConfig(final WkSDKParams req, final ImplicitAuthListener listener,
                                      AuthConfig config) {
        final Handler handler = new Handler();
        final WkSDKResp resp = new WkSDKResp("login");
        mReq = req;
        mReq.mParams = toJSONString(req);
        AuthLog.debug("params.mParams is " + mReq.mParams);
        resp.mRetCode = 1001;
        // With the cmccSwitch_Implicit switch off, the listener gets 1001 right away and step 1063
        // is recorded.
        if (!config.isSwitchOn("cmccSwitch_Implicit")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AuthStatistics.recordStep(1063);
                    listener.onAuthFinish(resp);
                }
            });
        } else {
            // implicit auth
            AuthSessionHelper.authImplicit(mContext, new BLCallback() {
                @Override
                public void run(int retCode, String result, Object obj) {
                    // Only retCode 1 from the session helper counts as success; any other code
                    // ends with 1001 and step 1053.
                    if (1 != retCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AuthStatistics.recordStep(1053);
                                listener.onAuthFinish(resp);
                            }
                        });
                    } else {
                        AuthStatistics.recordStep(1056);
                        String oauthKey = null;
                        try {
                            // obj must hold JSON with an oauthKey; a parse failure leaves oauthKey
                            // null, which falls into the failure branch below.
                            oauthKey = new JSONObject(obj.toString()).optString("oauthKey");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(oauthKey)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AuthStatistics.recordStep(1053);
                                    listener.onAuthFinish(resp);
                                }
                            });
                        } else {
                            // fetch auth code
                            OAuthTokenFetcher.fetchToken(oauthKey, req.mAppId, new BLCallback() {
                                @Override
                                public void run(int retCode, String result, Object obj) {
                                    // A null payload becomes the empty string. That string then
                                    // fails to parse, so a retCode of 1 stays 1, step 1055 is
                                    // recorded, and resp carries 1 with no data.
                                    if (null == obj) {
                                        obj = "";
                                    }
                                    if (retCode == 1) {
                                        try {
                                            String code = new JSONObject(obj.toString()).optString("code", "");
                                            // On success, 1 is rewritten as 200, and the code,
                                            // empty if the key is absent, becomes both data and
                                            // message.
                                            retCode = 200;
                                            resp.mData = code;
                                            resp.mRetMsg = code;
                                            AuthStatistics.recordStep(1054);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            AuthStatistics.recordStep(1055);
                                        }
                                    } else {
                                        AuthStatistics.recordStep(1055);
                                    }
                                    // Codes other than 1 from the token fetch reach the listener
                                    // unchanged.
                                    resp.mRetCode = retCode;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onAuthFinish(resp);
                                        }
                                    });

                                }
                            }, AuthConstants.OAUTH_SCOPE);
                        }
                    }
                }
            }, req, "cmccSwitch_Implicit");
        }
    }

    @Override
    public void startAuthDisPlay(WkSDKParams req, WkWebViewClient webViewClient) {
        try {
            if (!AuthManager.isInitialized()) {
                throw new RuntimeException("please init WkSDKManager first!!!");
            }
            AuthManager.setWebViewClient(webViewClient);
            mReq = req;
            AuthStatistics.recordStep(1059);
            startLoginInternel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public int getAutoLoginType(String key) {
        // Returns 1 when the config lookup throws, for example when no config has loaded yet.
        int configLoginType = 1;
        try {
            configLoginType = AuthManager.getConfig().getAutoLoginType(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configLoginType;
    }

    @Override
    public void getSMSCode(SMSInfo info, BLCallback callback) {
        // Records step 1072; the SMS request and its result go through SmsLoginManager and
        // callback.
        AuthStatistics.recordStep(1072);
        SmsLoginManager.getSMSCode(info, callback);
    }

    @Override
    public void loginBySMSCode(LoginInfo info, BLCallback callback) {
        // Records step 1074 and leaves verification to SmsLoginManager, which answers through
        // callback.
        AuthStatistics.recordStep(1074);
        SmsLoginManager.loginBySMS(info, callback);
    }

    @Override
    public void preLogin(BLCallback callback) {
        AuthStatistics.recordStep(1076);
        // Builds a fresh login request carrying only AuthManager's app id, independent of mReq.
        WkSDKReq req = new WkSDKReq("login");
        req.mAppId = AuthManager.getAppId();
        AuthSessionHelper.preLogin(mContext, callback, req, "cmccSwitch_Implicit");

    }

    @Override
    public void getLoginCode(long expiredMs, String loginPageUrl, BLCallback callback) {
        AuthStatistics.recordStep(1078, AuthStatistics.createParam("funType", "code"));
        // A non-positive expiry becomes 6000; for example, 0 or -5 gives 6000, while 3000 stays
        // 3000.
        long timeout = expiredMs <= 0 ? 6000 : expiredMs;
        AuthCodeFetcher codeFetcher = new AuthCodeFetcher();
        codeFetcher.fetchCode(timeout, loginPageUrl, callback);
    }

    @Override
    public void getMobile(long expiredMs, BLCallback callback) {
        AuthStatistics.recordStep(1078, AuthStatistics.createParam("funType", "mobile"));
        // Unlike getLoginCode, expiredMs is passed on unchanged, and a missing app is only
        // recorded as step 1082 without stopping the fetch.
        if (!isWkAppInstalled()) {
            AuthStatistics.recordStep(1082);
        }
        AuthCodeFetcher codeFetcher = new AuthCodeFetcher();
        codeFetcher.fetchMobile(expiredMs, callback);
    }
}
