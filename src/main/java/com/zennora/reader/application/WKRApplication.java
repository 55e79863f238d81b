package com.zennora.reader.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.IntentParams;
import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.event.DeviceAuthEvent;
import com.zennora.reader.jinshu.lib_common.mmkv.MMKVUtils;
import com.zennora.reader.jinshu.module_ad.helper.AdConfigHelper;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.SDKSwitchModel;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.splash.SplashAdManager;
import com.zennora.reader.stat.NewStat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application: the shared thread pool, the start-up state the splash drives (privacy consent,
 * device auth, install times) and the app-wide flags screens read.
 */
public class WKRApplication extends Application {

    private static WKRApplication instance;

    /**
     * Shared pool for presenters and screens. Device auth blocks one of its threads while it polls
     * the request running on another, so it never runs with fewer than two threads.
     */
    public final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(4, 16, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * The order id last handed to a pay SDK. Pay result events for any other order are ignored.
     */
    public long currentPayOrderId = -1;

    public int lastReadBookId = -1;
    public int lastReadState;
    public boolean inBackground = true;

    /**
     * An InitializeCode: 0 before the splash starts device auth, 1 while it runs, 2 when done,
     * -1 without a work directory and -2 when the auth failed.
     */
    private volatile int authStatus = InitializeCode.IDEAL;
    private long firstInstallTime;
    private long lastUpdateTime;
    private boolean newInstall;
    private long pullTime;
    private long pullStartTime;
    private boolean popupShown;
    private boolean activityStarting;
    private boolean preloading;
    private boolean guideShown;
    private boolean bridgeForeground;
    private boolean splashAd;
    private boolean shelfPullEnabled;
    private boolean notificationSent;
    private boolean pushEnabled;
    private int openBookId = -1;

    public static WKRApplication get() {
        return instance;
    }

    public static WKRApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initRouter();
        // The WiFi-key sign-in SDK: the app id its sign-in and pay requests carry.
        WkAPIFactory.init(this, "YOUR_APP_ID", "");
    }

    /**
     * The route table comes from the generated ARouter$$Root/Providers classes. Without the
     * auto-register build plugin, ARouter finds them by scanning the dex files, which a JVM host
     * has not got; so their names are given to ARouter's own route map cache, for this version.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE);
            sp.edit().putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                    "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                    "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                    "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                    "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public ThreadPoolExecutor getPoolExecutor() {
        return threadPool;
    }

    public ThreadPoolExecutor getExecutor() {
        return threadPool;
    }

    /** Ends the user's ad-free reading time (of the other version's ad settings) after delayMillis. */
    public void postClearNoAdTask(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdConfigHelper.getInstance().setFreeReaderAdTime(0L);
            }
        }, delayMillis);
    }

    /** Ends the user's ad-free page time (the other version's free VIP) after delayMillis. */
    public void postClearFreeVip(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MMKVUtils.getInstance().putBoolean("mmkv_key_is_free_vip", false);
                MMKVUtils.getInstance().putLong("mmkv_free_ad_draw_finish_time", 0L);
            }
        }, delayMillis);
    }

    /**
     * True once the user accepted the privacy policy; nothing that collects data starts before.
     */
    public static boolean isUserAllowed() {
        return AdConfig.isPrivacyAgreed();
    }

    public int getPrivacyStatus() {
        return isUserAllowed() ? 1 : 0;
    }

    /**
     * The request body codec must round-trip, or no request can be read by the server.
     */
    public boolean isCryptoReady() {
        try {
            String probe = String.valueOf(System.currentTimeMillis());
            return probe.equals(Rsa.decryptNV2(Rsa.encryptNV2(probe)));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Work done once consent is given: the work directories that settings and books live in.
     */
    public void startupInit() {
        StorageManager.initAndCheckWorkDirectory(false);
    }

    /**
     * Starts page statistics, which upload once device auth is done.
     */
    public void initOnCreateSdks() {
        NewStat.getInstance().report();
    }

    /**
     * Sends the device id to the server when the device has one to send.
     */
    public void initDeviceIdService() {
        AccountPresenter.getInstance().updateImei();
    }

    /**
     * Starts device auth and returns the status at once: -1 without a work directory, 2 when auth
     * already finished, otherwise 1 with a DeviceAuthEvent posted when the auth ends. Once auth is
     * done the version is checked (AppUpdateManager.checkUpgrade).
     */
    public int initAccount(final String welcomeSessionId) {
        if (!StorageManager.initAndCheckWorkDirectory(true)) {
            authStatus = InitializeCode.EXTERNAL_STORAGE_EXCEPTION;
            reportWelcomeStep("wkr2701093", 61, "work directory", true, welcomeSessionId);
            return authStatus;
        }
        if (authStatus == InitializeCode.INITIALIZING || authStatus == InitializeCode.INITIALIZTED) {
            // A start after auth (the process lived on) checks the version all the same.
            if (authStatus == InitializeCode.INITIALIZTED) {
                AppUpdateManager.getInstance().checkUpgrade(this);
            }
            return authStatus;
        }
        authStatus = InitializeCode.INITIALIZING;
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                AuthRespBean resp = AccountPresenter.getInstance().deviceAuth();
                boolean ok = resp.getCode() == 0;
                authStatus = ok ? InitializeCode.INITIALIZTED : InitializeCode.DEVICE_AUTH_FAILED;
                if (ok) {
                    AccountPresenter.getInstance().requestConfig();
                    AppUpdateManager.getInstance().checkUpgrade(WKRApplication.this);
                }
                reportWelcomeStep("wkr2701093", 63, String.valueOf(resp.getCode()), true, welcomeSessionId);
                EventBus.getDefault().post(new DeviceAuthEvent(ok ? IntentParams.ACTION_INIT_COMPLETELY : IntentParams.ACTION_AUTH_FAILED));
            }
        });
        return authStatus;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Start-up step reports, item code plus step number and message.
     */
    public void reportAuthStep(String itemCode, int step, String msg) {
        reportStep(itemCode, step, msg, null);
    }

    public void reportWelcomeStep(String itemCode, int step, String msg, boolean canReport, String welcomeSessionId) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("can_report", canReport ? 1 : 0);
            ext.put("welcome_session_id", welcomeSessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportStep(itemCode, step, msg, ext);
    }

    private void reportStep(String itemCode, int step, String msg, JSONObject ext) {
        try {
            if (ext == null) {
                ext = new JSONObject();
            }
            ext.put("step", step);
            ext.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
            ext.put("auth_status", authStatus);
            NewStat.getInstance().onCustomEvent(null, null, null, itemCode, -1, null, System.currentTimeMillis(), ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isNewInstall() {
        return newInstall;
    }

    public void setNewInstall(boolean newInstall) {
        this.newInstall = newInstall;
    }

    /**
     * When the splash last started pulling the account, after consent.
     */
    public long getPullTime() {
        return pullTime;
    }

    public void setPullTime(long pullTime) {
        this.pullTime = pullTime;
    }

    /**
     * When the launch stat was last sent; it is sent at most once per 10 minutes.
     */
    public long getPullStartTime() {
        return pullStartTime;
    }

    public void setPullStartTime(long pullStartTime) {
        this.pullStartTime = pullStartTime;
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    public void setPopupShown(boolean popupShown) {
        this.popupShown = popupShown;
    }

    public void setActivityStarting(boolean activityStarting) {
        this.activityStarting = activityStarting;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    public void setBridgeForeground(boolean bridgeForeground) {
        this.bridgeForeground = bridgeForeground;
    }

    /**
     * Marks whether the current start came through the splash ad.
     */
    public void setSplashAd(boolean splashAd) {
        this.splashAd = splashAd;
    }

    public boolean isAdReady() {
        return SplashAdManager.getInstance().hasSplashAd();
    }

    public int getSexStatus() {
        return User.get().getAccountSex();
    }

    public int getOpenBookId() {
        return openBookId;
    }

    public void setOpenBookId(int openBookId) {
        this.openBookId = openBookId;
    }

    public boolean isNotificationSent() {
        return notificationSent;
    }

    public void setNotificationSent(boolean notificationSent) {
        this.notificationSent = notificationSent;
    }

    public void setShelfPullEnabled(boolean shelfPullEnabled) {
        this.shelfPullEnabled = shelfPullEnabled;
    }

    /**
     * The push switch follows the server's SDK switch answer; a failed request keeps it as it is.
     */
    public void switchPush(SDKSwitchModel sdkSwitchModel) {
        if (sdkSwitchModel != null && sdkSwitchModel.getCode() == 0 && sdkSwitchModel.hasData()) {
            pushEnabled = true;
        }
    }
}
