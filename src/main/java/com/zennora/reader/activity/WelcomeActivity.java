/*
 * Runs the launch screen: it gates startup on privacy consent, starts account and device setup,
 * then decides whether to show an ad before opening MainActivity. initContent reads the launch
 * intent and either shows the privacy dialog or calls onPrivacyAgreed, which leads through
 * onPermissionGranted and showAdOrSkip into enterMainStep. enterMainStep posts stepIntoRunnable on
 * mainHandler as the deadline for leaving the screen and may request a splash ad. EventBus results
 * then show a third-party SDK splash, a server image ad or a fallback operation image. Whichever
 * path ends first sets entered, starts MainActivity and finishes; closeType and enterMainCode
 * record why for the path statistics.
 */
package com.zennora.reader.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.inno.innosdk.pb.AntiMain;
import com.zennora.data.open.WKDataConfig;
import com.zennora.reader.config.InternalPreference;
import com.zennora.reader.ad.bases.listener.AdSplashListener;
import com.zennora.reader.ad.bases.openbase.AdSlot;
import com.zennora.reader.ad.shell.LianWxAd;
import com.zennora.reader.application.AppUpdateManager;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LocalPushDataBean;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.dialog.AdDownloadDialog;
import com.zennora.reader.dialog.MessageDialog;
import com.zennora.reader.dialog.UserPrivacyDialog;
import com.zennora.reader.dialog.UpgradeDialog;
import com.zennora.reader.dialog.WarningDialog;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.engine.ad.AdInfoBean;
import com.zennora.reader.engine.ad.AdSourceIcons;
import com.zennora.reader.event.DeviceAuthEvent;
import com.zennora.reader.event.InstallUpdateEvent;
import com.zennora.reader.event.SplashAdLoadEvent;
import com.zennora.reader.event.SplashAdStickyEvent;
import com.zennora.reader.event.SplashLoadEvent;
import com.zennora.reader.event.StartDownLoadAdEvent;
import com.zennora.reader.event.UpgradeEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.glide.FadeInAnimationFactory;
import com.zennora.reader.mvp.model.RespBean.SplashRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.LaunchPresenter;
import com.zennora.reader.mvp.presenter.SerialManager;
import com.zennora.reader.splash.SplashAdManager;
import com.zennora.reader.stat.AdStatHelper;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.AdReportUtils;
import com.zennora.reader.util.ThemeUtil;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.IntentRouter;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.UpdatePackageManager;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.badge.BadgeUtil;
import com.zennora.reader.view.PolicyViewLayout;
import com.zennora.reader.view.SkipView;
import com.zennora.reader.view.WKImageView;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Entries are read by position: index 0 is storage and index 1 is phone state. Index 1 also
     * decides whether WKDataConfig may always read the IMEI, so reordering the array changes both
     * the reports and that switch.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private WKImageView adImageView;
    private LinearLayout adSourceLayout;
    private ImageView adSourceIcon;
    private TextView adSourceText;
    private SkipView skipView;
    /**
     * Carries stepIntoRunnable and the mode-1 ad request post. Many paths call
     * removeCallbacksAndMessages(null) on it to cancel a pending entry before showing an ad, and
     * that also drops any other work queued here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes showAdOrSkip one-shot, so a second auth result or permission callback cannot schedule
     * entry twice.
     */
    private boolean statReported = false;
    private AdStatHelper statTracker;
    /**
     * Taken from the launch extra "wkgreader.intent.extra.data". When it is true and the
     * application reports an ad as ready, tryExitForData finishes this screen without opening
     * MainActivity.
     */
    private boolean dataFlag = false;
    /**
     * homeKeyFlag and fromBack come from launch extras and appear in every buildWelcomeJson
     * payload as b2f and from_back.
     */
    private boolean homeKeyFlag = false;
    private boolean fromBack = false;
    /**
     * onePxFlag and pullActiveType are passed on to MainActivity in every entry intent, and
     * onePxFlag is also reported as one_px.
     */
    private boolean onePxFlag = false;
    private boolean pullActiveType = false;
    /**
     * Hard deadline for the SDK splash, created in loadSdkSplashAd. It is cancelled when the SDK
     * shows, fails or is reloaded, and in onDestroy.
     */
    private CountDownTimer adTimeoutTimer;
    private UserPrivacyDialog privacyDialog;
    private WarningDialog warningDialog;
    private UpgradeDialog upgradeDialog;
    private TextView permissionDeniedText;
    private TextView permissionText;
    /**
     * Atomic so that handleDeviceAuthEvent acts on the first auth result only; later results
     * return at once.
     */
    private AtomicBoolean finishFlag = new AtomicBoolean(false);
    /**
     * Sends message 1 about 2500 ms after permission is granted, which runs skipIntoRunnable as
     * the last-resort exit. cancelStepHandler clears and nulls it, so once an ad or dialog takes
     * over the fallback cannot fire and cannot be re-armed.
     */
    private Handler stepHandler;
    private ViewGroup adContainer;
    private boolean privacyAccepted;
    private boolean permissionGranted;
    /**
     * Set just before MainActivity is started. Both runnables return early once it is true, so at
     * most one entry intent is sent from them.
     */
    private boolean entered;
    private MessageDialog updateDialog;
    private long startTime;
    /**
     * A fresh UUID per creation. Ad events carrying a different non-empty session id are dropped,
     * which keeps a late response from a previous launch from driving this screen.
     */
    private String welcomeSessionId = "";
    /**
     * The delay last chosen by enterMainStep. The early request in handleStartDownLoadAdEvent
     * reports it. It starts at 2500 for the case where no enterMainStep call has happened yet.
     */
    private long stepDelay = 2500;
    /**
     * Exit reason sent with finish and destroy path events: 1 crypto not ready, 2 duplicate
     * launcher start, 3 operation ad click, 4 fallback runnable, 6 deadline runnable, 7 forced
     * update refused, 8 back or home key, 9 install-update event. Values 5, 10 and 11 arrive
     * through tryExitForData.
     */
    private int closeType = -1;
    /**
     * The code last passed to enterMainStep, or 10 and 11 when a non-skippable operation image or
     * ad countdown is posted. stepIntoRunnable treats 0 and 4, the delayed-exit codes, as a
     * timeout worth an extra path event.
     */
    private int enterMainCode = -1;
    /**
     * Reset in onCreate and onNewIntent. Every path event reports the time since then as duration.
     */
    private long launchTime;
    /**
     * True while an SDK splash is in charge. onPause drops pending entries because of it, onResume
     * uses it with adPaused to leave after an ad click, and auth results do not schedule entry
     * while it is set.
     */
    private boolean sdkSplashEnabled;
    /**
     * adClicked marks an SDK click. onPause turns it into adPaused, and onAdClosed then leaves the
     * entry to onResume. finish clears all three SDK flags.
     */
    private boolean adClicked;
    private boolean adPaused;
    /**
     * Set once the SDK reports a show. After that, a later load failure is ignored and the timeout
     * no longer falls back to the operation image.
     */
    private boolean sdkAdShown;
    /**
     * True only after a server ad image has rendered. stepIntoRunnable reports -4 when an ad
     * exists that is neither loading nor rendered.
     */
    private boolean adRendered;
    /**
     * When the visible countdown finishes, it enters main with code 9 and no extra delay.
     */
    private SkipView.SkipListener skipListener = new SkipView.SkipListener() {
        @Override
        public void onEnd() {
            enterMainStep(9, false, false);
        }
    };
    /**
     * Ensures a single splash ad request per activity, whether it comes from
     * handleStartDownLoadAdEvent or enterMainStep. Later enterMainStep calls replay pending events
     * instead.
     */
    private boolean adRequested;
    private long adShowStartTime;
    /**
     * The server ad being shown. showOperationAd nulls it, and onClick uses null to tell an
     * operation image from an ad.
     */
    private WFADRespBean.DataBean.AdsBean currentAd;
    /**
     * True from the start of the Glide request in showSplashAd until the first result or the
     * switch to the operation image. A deadline hit while it is set counts as an image-load
     * timeout.
     */
    private boolean adLoading;
    /**
     * Ad and operation events that arrive before the auth status reaches 2 are parked in these
     * fields. A later enterMainStep call with ad checking replays them.
     */
    private SplashAdLoadEvent pendingSplashAdLoadEvent;
    private boolean pendingSplashAdLoad;
    /**
     * Only for non-skippable ads. adPauseTime is stamped when the countdown is posted or resumed,
     * and each pause adds the time since then to adPausedDuration. For example, a 5000 ms ad
     * paused after 2000 ms has 3000 ms posted on resume.
     */
    private long adPauseTime;
    private long adPausedDuration = 0;
    /**
     * Local-push info from the launch intent. It is forwarded to MainActivity, and its presence
     * also decides whether the extra under key "NTeRQWvye18AkPd6G" is copied.
     */
    private LocalPushDataBean.ExtInfoData localPushExtInfo;
    /**
     * 1 suppresses the splash ad: enterMainStep turns off ad checking and the early request is
     * skipped. It is set by parseSkipAdFlag and reset in onDestroy.
     */
    private int skipAdFlag;
    private PolicyViewLayout policyLayout;
    private SplashLoadEvent pendingSplashLoadEvent;
    private boolean pendingSplashLoad;
    /**
     * Fallback exit, driven by stepHandler message 1. Unlike stepIntoRunnable it does not wait for
     * open upgrade dialogs. It also passes a VIEW intent's URI as the URL extra rather than as
     * intent data.
     */
    private Runnable skipIntoRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w("超时排查", "stepSkipIntoRunnable执行");
            // Data-mode launches finish here instead of opening MainActivity.
            if (tryExitForData(10)) {
                return;
            }
            if (entered) {
                return;
            }

            entered = true;
            // getNavigationBarColor needs API 21. The current color is stored only when no color
            // was saved yet or the saved value is 0.
            if (android.os.Build.VERSION.SDK_INT >= 21) {

                if (!Setting.get().isNavBarSet() || Setting.get().getNavBarColor() == 0) {
                    Setting.get().setNavBarColor(getWindow().getNavigationBarColor());
                }
            }
            // The last argument tells the auth-step report which exit ran: "1" here, "2" in
            // stepIntoRunnable and "3" for an operation image click.
            WKRApplication.getInstance().reportAuthStep("wkr2701094", 54, "1");
            entered=true;
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            Intent sourceIntent = getIntent();
            // A deep link from a VIEW intent, or from the URL extra of a relaunch, is handed on so
            // MainActivity can open it.
            if (sourceIntent != null && Intent.ACTION_VIEW.equals(sourceIntent.getAction())) {
                intent.putExtra("wkgreader.intent.extra.URL", sourceIntent.getData());
            } else if (sourceIntent != null && sourceIntent.hasExtra("wkgreader.intent.extra.URL")) {
                Parcelable parcelableExtra = sourceIntent.getParcelableExtra("wkgreader.intent.extra.URL");
                intent.putExtra("wkgreader.intent.extra.URL", parcelableExtra);
            }

            intent.putExtra("wkgreader.intent.extra.ONE_PX_FLAG", onePxFlag);
            intent.putExtra("wkgreader.intent.extra.PULL_ACTIVE_TYPE", pullActiveType);
            intent.putExtra("local_push_ext", localPushExtInfo);
            if (localPushExtInfo != null && getIntent() != null && getIntent().getStringExtra("NTeRQWvye18AkPd6G") != null) {
                intent.putExtra("NTeRQWvye18AkPd6G", getIntent().getStringExtra("NTeRQWvye18AkPd6G"));
            }

            // Splash state is cleared before the next activity starts, so MainActivity does not
            // see this launch as a splash start.
            markLaunchDone();
            startActivity(intent);

            closeType = 4;
            finish();
        }
    };
    /**
     * Main deadline exit, posted by enterMainStep, showSplashAd, resumeAdCountdown and the
     * operation countdown. It does nothing while an upgrade dialog is showing. Those dialogs call
     * enterMainStep again when answered, which reposts it.
     */
    private Runnable stepIntoRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w("超时排查", "stepIntoRunnable执行");
            if ((upgradeDialog != null && upgradeDialog.isShowing()) || (updateDialog != null && updateDialog.isShowing())) {
                return;
            }
            if (entered) {
                return;
            }

            // If the ad image is still loading when the deadline hits, a -2 timeout is reported.
            // The screen then switches to the operation image, provided both its URL and display
            // id exist, instead of entering main.
            if (currentAd != null) {
                if (adLoading) {
                    reportAdLoadingResult();
                    SplashAdManager.getInstance().reportAdResult(currentAd, -2, 1,adShowStartTime,-startTime, startTime, "TIME OUT", welcomeSessionId, 1);
                    if (!StringUtils.isEmpty(SplashAdManager.getInstance().getFallbackImageUrl()) && !StringUtils.isEmpty(SplashAdManager.getInstance().getShowDefId())) {
                        reportAdLoadFail(currentAd.getUniqid(), currentAd.getAd_id(), SplashAdManager.getInstance().getShowDefId(), 1, currentAd.getSource_data_type(), "NULL");
                        showOperationAd();
                        return;
                    }
                } else if(!adRendered){
                    SplashAdManager.getInstance().reportAdResult(currentAd, -4, 0, adShowStartTime,-startTime, startTime, "TIME OUT", welcomeSessionId, 1);
                }
            }

            closeType = 6;


            // Codes 0 and 4 come from enterMainStep calls with realExit true. Reaching here under
            // them means the scheduled wait ran out.
            if (enterMainCode == 0 || enterMainCode == 4) {
                reportMethodEvent(8, "超时了结束 " + enterMainCode);
            }

            if (tryExitForData(5)) {
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= 21) {

                if (!Setting.get().isNavBarSet() || Setting.get().getNavBarColor() == 0) {
                    Setting.get().setNavBarColor(getWindow().getNavigationBarColor());
                }
            }
            WKRApplication.getInstance().reportAuthStep("wkr2701094", 54, "2");
            entered = true;

            // Stops the pending 2500 ms fallback so skipIntoRunnable cannot run after this entry.
            cancelStepHandler();
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            Intent sourceIntent = getIntent();
            if (sourceIntent != null && Intent.ACTION_VIEW.equals(sourceIntent.getAction())) {
                intent.setData(sourceIntent.getData());
            } else if (sourceIntent != null && sourceIntent.hasExtra("wkgreader.intent.extra.URL")) {
                Parcelable parcelableExtra = sourceIntent.getParcelableExtra("wkgreader.intent.extra.URL");
                intent.putExtra("wkgreader.intent.extra.URL", parcelableExtra);
            }

            intent.putExtra("wkgreader.intent.extra.ONE_PX_FLAG", onePxFlag);
            intent.putExtra("wkgreader.intent.extra.PULL_ACTIVE_TYPE", pullActiveType);
            intent.putExtra("local_push_ext", localPushExtInfo);
            if (localPushExtInfo != null && getIntent() != null && getIntent().getStringExtra("NTeRQWvye18AkPd6G") != null) {
                intent.putExtra("NTeRQWvye18AkPd6G", getIntent().getStringExtra("NTeRQWvye18AkPd6G"));
            }
            markLaunchDone();
            startActivity(intent);

            finish();
        }
    };

    /**
     * The code goes under both "code" and "isSuccess". adPageType 2 matches the ad reports
     * elsewhere in this class.
     */
    private void reportWelcomeStat(int code, String msg) {
        try {
            JSONObject jsonObject = buildWelcomeJson();
            jsonObject.put("code", code);
            jsonObject.put("isSuccess", code);
            jsonObject.put("adPageType", 2);
            jsonObject.put("msg", msg);
            jsonObject.put("welcome_session_id", welcomeSessionId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010146", getAdPos(), query(), System.currentTimeMillis(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The APK path and MD5 go to AppUpdateManager for installation. Then the status text is
     * switched to the update message and the denied-permission text is hidden.
     */
    private void installUpdatePackage(String path, String md5) {
        AppUpdateManager.getInstance().installApk(path, "application/vnd.android.package-archive", md5, true);
        permissionText.setText(R.string.a6p);
        permissionText.setTextColor(getResources().getColor(R.color.pu));
        permissionDeniedText.setVisibility(View.GONE);
    }

    private boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    private void cancelAdTimeout() {
        if (adTimeoutTimer != null) {
            adTimeoutTimer.cancel();
            adTimeoutTimer = null;
        }
    }

    /**
     * Gets the skip-ad flag with this precedence: a "skipad" query on the intent data or URL
     * extra, then the int extra "skipad". For example, ".../x?skipad=1" gives 1. A URI without the
     * parameter but with extra skipad=1 also gives 1. A non-numeric parameter leaves the previous
     * value, and an absent one resets it to 0 before the extra is checked.
     */
    private void parseSkipAdFlag() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Uri data = null;
        // Unlike getExtSourceId and the runnables, this takes intent data whatever the intent
        // action is.
        if (intent.getData() != null) {
            data = intent.getData();
        } else if (intent.hasExtra("wkgreader.intent.extra.URL")) {
            data = (Uri) intent.getParcelableExtra("wkgreader.intent.extra.URL");
        }
        // With no usable URI, only a still-zero flag is filled from the extra, so a value already
        // set is kept.
        if (data == null || TextUtils.isEmpty(data.toString())) {
            if (skipAdFlag == 0) {
                skipAdFlag = getIntent().getIntExtra("skipad", 0);
                LogUtils.i("unlock","fix mSkipAdFlag;"+skipAdFlag);
            }
            return;
        }

        String param = data.getQueryParameter("skipad");

        if (!StringUtils.isEmpty(param)) {
            try {
                skipAdFlag = Integer.parseInt(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            skipAdFlag = 0;
        }

        // fall back to the launch intent extra
        if (skipAdFlag==0){
            skipAdFlag = getIntent().getIntExtra("skipad", 0);
            LogUtils.i("unlock","fix again mSkipAdFlag;"+skipAdFlag);
        }

    }

    /**
     * Starts the splash ad request according to AdConfigUtil's open-screen mode. Mode 1 posts a
     * SplashAdLoadEvent with act type 1, which handleSplashAdLoadEvent turns into an SDK splash.
     * Mode 2 requests nothing. Any other mode asks SplashAdManager, whose answer returns as an
     * event. The start time doubles as the event tag that handleSplashAdLoadEvent matches.
     */
    private void requestSplashAd(final int isFromPermission, long delay) {
        int openScreenMode = AdConfigUtil.getOpenScreenMode();
        reportMethodEvent(33, "" + openScreenMode);
        LogUtils.i("ad", "close_open_screen_v3:" + openScreenMode);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("welcome_session_id", welcomeSessionId);
            jsonObject.put("isFromPermission", isFromPermission);
            jsonObject.put("delay_time", delay);
            jsonObject.put("close_open_screen_v3", openScreenMode);
            NewStat.getInstance().onCustomEvent(null, null, null, "wkr27010557", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (openScreenMode == 1) {
            // The mode-1 event is posted rather than sent directly. Any
            // removeCallbacksAndMessages(null) on mainHandler before it runs discards it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SplashAdLoadEvent(String.valueOf(startTime), welcomeSessionId, "", startTime, false,1));
                }
            });
        } else if (openScreenMode != 2) {
            SplashAdManager.getInstance().notifyAdRequest(startTime, welcomeSessionId, isFromPermission, delay);
        }
    }

    /**
     * Empty update paths and a finishing activity are ignored, so no dialog is attached to a
     * window that is going away.
     */
    private void handleUpgradeEvent(final UpgradeEvent event) {
        final String path = event.getUrl();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        showUpgradeDialog(path, event);
    }

    /**
     * Hands the splash to the third-party SDK in adContainer. Once it starts, the SDK callbacks
     * and the optional timeout timer decide when this screen ends. Each failure or timeout falls
     * back to the operation image if one is ready, and otherwise enters main.
     */
    private void loadSdkSplashAd(final String slotId) {
        cancelAdTimeout();

        long timeout = AdPrefs.getAdTimeout();
        // With a positive timeout, the stepHandler fallback is cancelled and the custom timer
        // below becomes the only deadline. With 0 or less, the stepHandler message stays as the
        // backstop.
        if (timeout > 0) {
            cancelStepHandler();
            if (null!=mainHandler){
                mainHandler.removeCallbacksAndMessages(null);
            }
        }

        sdkSplashEnabled = true;
        adPaused = false;
        adClicked = false;
        mainHandler.removeCallbacksAndMessages(null);

        reportMethodEventWithIds(17, "开始请求SDK广告，slotId:" + slotId, slotId, "");
        User.UserAccount userAccount = User.get().getUserAccount();
        // Requests a single ad. The user id is empty when no account exists yet.
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(slotId)
                .setUserID(userAccount != null ? String.valueOf(userAccount.id) : "")
                .setAbTypeStatus(AdPrefs.getAbType("key_ad_screen_3"))
                .setDedupKey(ClickUtil.getClickKey())
                .setAdCount(1)
                .build();
        LianWxAd.loadRenderSplashAd(this, adContainer, adSlot, new AdSplashListener() {
            @Override
            public void onAdClick(View view) {
                // Marks the click so onPause sets adPaused and onResume enters main with code 12
                // when the user returns.
                adClicked = true;
                Setting.get().setSplashClickTag("");
                reportMethodEventWithIds(21, "SDK onAdClick", slotId, "");
            }

            @Override
            public void onAdClosed(int closeType) {
                reportMethodEventWithIds(22, "SDK onAdClosed,closeType:" + closeType, slotId, "");
                // After a click the user has left for the ad target, so entry is left to onResume
                // rather than done here.
                if (!adPaused) {
                    enterMainStep(13, false, false);
                }
            }

            @Override
            public void onAdLoadFailed(String sdkName, int errcode, String msg) {
                cancelAdTimeout();

                if (isFinishing() || isDestroyed()) {
                    reportMethodEventWithIds(29, "SDK onAdLoadFailed2 errcode:" + errcode + " msg:" + msg, slotId, sdkName);
                    return;
                }
                mainHandler.removeCallbacksAndMessages(null);

                reportMethodEventWithIds(19, "SDK onAdLoadFailed errcode:" + errcode + " msg:" + msg, slotId, sdkName);
                if (sdkAdShown) {
                    return;
                }

                boolean hasOpAd = SplashAdManager.getInstance().hasSplashAd() && SplashAdManager.getInstance().isSplashReady();
                // adx快车sdk开屏失败,请求原生开屏
                if (hasOpAd && !StringUtils.isEmpty(SplashAdManager.getInstance().getFallbackImageUrl()) && !StringUtils.isEmpty(SplashAdManager.getInstance().getShowDefId())) {
                    reportAdLoadFail(SplashAdManager.getInstance().getSplashResp().getUniqid(), null, SplashAdManager.getInstance().getShowDefId(), 2, SplashAdManager.getInstance().getSplashResp().getSource_data_type(), "NULL");
                    showOperationAd();
                } else {
                    enterMainStep(14, false, false);
                }
            }

            @Override
            public void onAdLoadSuccess(View view, String sdkName) {
                // Unlike the other callbacks, this one only reports when finishing and still
                // clears mainHandler and adPaused.
                if (isFinishing() || isDestroyed()) {
                    reportMethodEventWithIds(32, "SDK onAdLoadSuccess but finish", slotId, sdkName);
                }
                mainHandler.removeCallbacksAndMessages(null);
                adPaused = false;
                reportMethodEventWithIds(18, "SDK onAdLoadSuccess", slotId, sdkName);

            }

            @Override
            public void onAdShow(String sdkName) {
                cancelStepHandler();
                cancelAdTimeout();
                if (isFinishing() || isDestroyed()) {
                    reportMethodEventWithIds(35, "SDK onAdShow but finish", slotId, sdkName);
                    return;
                }
                sdkAdShown = true;
                AccountPresenter.getInstance().requestSplashAd("", 0, 1);
                reportMethodEventWithIds(20, "SDK onAdShow", slotId, sdkName);
            }
        }).setAdTimeOut((int) timeout).loadAds();
        // The timer runs one second past the SDK timeout and ignores its ticks. For example, a
        // timeout of 3000 fires onFinish at 4000 ms. onAdShow and onAdLoadFailed cancel it, so in
        // practice it fires only when the SDK stays silent.
        if (timeout > 0) {
            adTimeoutTimer = new CountDownTimer(timeout + 1000, 500) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    boolean hasOpAd = SplashAdManager.getInstance().hasSplashAd() && SplashAdManager.getInstance().isSplashReady();

                    if (!sdkAdShown) {
                        if (hasOpAd && !StringUtils.isEmpty(SplashAdManager.getInstance().getFallbackImageUrl()) && !StringUtils.isEmpty(SplashAdManager.getInstance().getShowDefId())) {
                            // adx快车sdk开屏超时，原生开屏已拉到
                            reportAdLoadFail(SplashAdManager.getInstance().getSplashResp().getUniqid(), null, SplashAdManager.getInstance().getShowDefId(), 2, SplashAdManager.getInstance().getSplashResp().getSource_data_type(), "NULL");
                            showOperationAd();
                            return;
                        }
                    }
                    reportMethodEventWithIds(36, "广告自定义超时时间触发，跳转MainActivity", slotId, "");
                    enterMainStep(15, false, false);
                }
            }.start();
        }
    }

    /**
     * Throttled app-wide through the application's pull start time. If the last report was 9
     * minutes ago nothing is sent; at 11 minutes the event goes out and the time is restamped. An
     * exception leaves the old stamp, so the next call tries again.
     */
    private void reportLaunchStat() {
        long lastTs = WKRApplication.getInstance().getPullStartTime();
        long currentTs = System.currentTimeMillis();
        if (currentTs - lastTs > 10 * 60 * 1000) {
            try {
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr270106", getAdPos(), query(), System.currentTimeMillis(), buildWelcomeJson());
                WKRApplication.getInstance().setPullStartTime(currentTs);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created on first use and initialised with the base report model, then reused for the
     * download-dialog reports.
     */
    private com.zennora.reader.stat.AdStatHelper getStatTracker() {
        if (statTracker == null) {
            statTracker = new com.zennora.reader.stat.AdStatHelper();
            statTracker.init(getReportBaseModel());
        }
        return statTracker;
    }

    /**
     * Adds each device identifier only when non-empty. duration is measured from the pull time set
     * in onPermissionGranted when that time is above 0.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject jsonObject = buildWelcomeJson();
        try {
            if (!StringUtils.isEmpty(DeviceUtils.getAndroidId(this))) {
                jsonObject.put("androidid", DeviceUtils.getAndroidId(this));
            }
            if (!StringUtils.isEmpty(DeviceUtils.getDeviceIdV1(this))) {
                jsonObject.put("deviceid_v1", DeviceUtils.getDeviceIdV1(this));
            }
            if (!StringUtils.isEmpty(DeviceUtils.getDeviceIdV2(this))) {
                jsonObject.put("deviceid_v2", DeviceUtils.getDeviceIdV2(this));
            }
            if (!StringUtils.isEmpty(DeviceUtils.getImei(this))) {
                jsonObject.put("imei", DeviceUtils.getImei(this));
            }
            if (!StringUtils.isEmpty(DeviceUtils.getImei1(this))) {
                jsonObject.put("imei1", DeviceUtils.getImei1(this));
            }
            if (!StringUtils.isEmpty(DeviceUtils.getImei2(this))) {
                jsonObject.put("imei2", DeviceUtils.getImei2(this));
            }

            if (WKRApplication.getInstance().getPullTime() > 0) {
                jsonObject.put("duration", (System.currentTimeMillis() - WKRApplication.getInstance().getPullTime()));
            }
            jsonObject.put("new_install", WKRApplication.getInstance().isNewInstall() ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns AdPrefs.isSplashAdEnabled(). initContent uses it to decide whether a duplicate
     * launcher start finishes at once.
     */
    private boolean isNewUserFlow() {
        return AdPrefs.isSplashAdEnabled();
    }

    /**
     * Both dataFlag and the application's ad-ready state must hold. The activity then finishes
     * with the given close type and reports, only after consent, with isnot_jump set to 1. A true
     * result tells the caller to stop before it opens MainActivity.
     */
    private boolean tryExitForData(int closeType) {
        if (dataFlag && WKRApplication.getInstance().isAdReady()) {
            this.closeType = closeType;
            finish();
            if (isPrivacyAccepted()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isnot_jump", dataFlag ? 1 : 0);
                    jsonObject.put("close_type", this.closeType);
                    jsonObject.put("local_push_ext", localPushExtInfo != null ? 1 : 0);
                    NewStat.getInstance().onCustomEvent(null, null, null, "wkr27010515", -1, null, System.currentTimeMillis(), jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * One-shot. It sets launch stage 1 and sends the launch and welcome-step reports. With the
     * flag set, it enters main with ad checking through skipToMain.
     */
    private void showAdOrSkip(final boolean checkOpeningScreen) {
        if (statReported) {
            return;
        }
        statReported = true;
        GlobalConfigManager.getInstance().setLaunchStage(1);
        reportLaunchStat();
        WKRApplication.getInstance().reportWelcomeStep("wkr2701093", 64, "", true, welcomeSessionId);
        if (checkOpeningScreen) {
            skipToMain();
        }
    }

    private void skipToMain() {
        // Code 0, realExit true and ad checking on: entry is scheduled after the splash duration
        // and a splash ad request is made in the same call.
        enterMainStep(0, true, true);
    }

    /**
     * Can run twice, from onPrivacyAgreed and from the permission result. The message is queued
     * before initAccount, so a result of 3 can cancel it. Results 2 and -2 go on to showAdOrSkip
     * unless an ad image is already visible. -1 only changes the status text, and other values
     * rely on the fallback message alone.
     */
    private void onPermissionGranted() {
        permissionGranted = true;
        WKRApplication.getInstance().setPullTime(System.currentTimeMillis());
        if (stepHandler != null) {
            stepHandler.sendEmptyMessageDelayed(1, 2500);
        }

        int ret = WKRApplication.getInstance().initAccount(welcomeSessionId);
        if (ret == 3) {
            cancelStepHandler();
        }
        reportMethodEvent(31, "授权成功");
        WKRApplication.getInstance().reportWelcomeStep("wkr2701093", 62, "", true, welcomeSessionId);
        if (2 == ret) {
            if (adImageView.getVisibility() != View.VISIBLE) {
                showAdOrSkip(true);
            }

        } else if (-1 == ret) {
            permissionText.setTextColor(getResources().getColor(R.color.pu));
            permissionText.setText(R.string.p7);
            permissionDeniedText.setVisibility(View.GONE);
        } else if (-2 == ret) {
            permissionText.setTextColor(getResources().getColor(R.color.pu));
            permissionText.setVisibility(View.GONE);
            permissionDeniedText.setVisibility(View.VISIBLE);
            if (adImageView.getVisibility() != View.VISIBLE) {
                showAdOrSkip(true);
            }
        }
    }

    /**
     * privacyAccepted is set first so every report from here on carries can_report 1. The SDKs and
     * device-id service start before account setup in onPermissionGranted needs them.
     */
    private void onPrivacyAgreed() {
        privacyAccepted = true;
        reportPermissionStat();

        reportMethodEvent(30, "同意隐私协议");
        WKRApplication.getInstance().startupInit();
        WKRApplication.getInstance().initOnCreateSdks();
        WKRApplication.getInstance().initDeviceIdService();

        if (hasPermission(PERMISSIONS[1])) {
            WKDataConfig.setAlwaysGetImei(true);
        }

        onPermissionGranted();
    }

    /**
     * Only a visible view with a current ad counts. The sticky SplashAdStickyEvent is kept by
     * EventBus, so a subscriber that registers after MainActivity opens still receives the clicked
     * ad. expose_num is the ad's count plus one for this showing.
     */
    private void reportAdClick(View v) {
        if (v.getVisibility() != View.VISIBLE || currentAd == null) {
            return;
        }
        Setting.get().setSplashClickTag("");
        try {
            JSONObject jsonObject = buildWelcomeJson();
            jsonObject.put("slotid", currentAd.getSlot_id());
            jsonObject.put("uniqid", currentAd.getUniqid());
            jsonObject.put("id", currentAd.getAd_id());
            jsonObject.put("source_data_type", currentAd.getSource_data_type());
            jsonObject.put("adConductType", AdReportUtils.getAdConductType(currentAd, false));
            jsonObject.put("expose_num", currentAd.getExpose_num() + 1);
            jsonObject.put("sid", currentAd.getSid());
            jsonObject.put("qid", currentAd.getQid());
            jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
            jsonObject.put("spend_time", (System.currentTimeMillis() - startTime));
            jsonObject.put("isUsePreCacheImg", currentAd.isUsePreCacheImg() ? 1 : 0);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr2605", "wkr260501", -1, query(), System.currentTimeMillis(), -1, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SplashAdStickyEvent event = new SplashAdStickyEvent();
        event.setAdsBean(currentAd);
        event.setFormType(0);
        event.setTag("BookshelfFragment");
        EventBus.getDefault().postSticky(event);
    }

    /**
     * A visible SkipView pauses itself. Otherwise the pending stepIntoRunnable is removed and the
     * elapsed showing time is added to adPausedDuration for resumeAdCountdown.
     */
    private void pauseAdCountdown() {
        if (skipView.getVisibility() == View.VISIBLE) {
            skipView.pause();
        } else {
            mainHandler.removeCallbacksAndMessages(null);
            long now = System.currentTimeMillis();
            if (now > adPauseTime) {
                adPausedDuration += now - adPauseTime;
            }
        }
    }

    /**
     * Nulling the field also stops onPermissionGranted from queueing the fallback again.
     */
    private void cancelStepHandler() {
        if (stepHandler != null) {
            stepHandler.removeCallbacksAndMessages(null);
            stepHandler = null;
        }
    }

    /**
     * Each status is 1 or 0 from the live permission check. new_install2 is 0 only for legacy
     * installs as AdConfig reports them.
     */
    private void reportPermissionStat() {
        JSONObject jsonObject = buildDeviceInfo();

        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (hasPermission(PERMISSIONS[0])) {
                jsonObject.put("permission_storage_status", 1);
            } else {
                jsonObject.put("permission_storage_status", 0);
            }
            if (hasPermission(PERMISSIONS[1])) {
                jsonObject.put("permission_phone_status", 1);
            } else {
                jsonObject.put("permission_phone_status", 0);
            }
            if (AdConfig.isLegacyInstall()) {
                jsonObject.put("new_install2", 0);
            } else {
                jsonObject.put("new_install2", 1);
            }
            jsonObject.put("welcome_session_id", welcomeSessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr2701064", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportPermissionEvent(final String code) {
        try {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null,
                    code, -1, null, System.currentTimeMillis(), buildDeviceInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All path events go through reportSplashPath with empty SDK ids and splash act type -1.
     */
    private void reportMethodEvent(int type, String msg) {
        reportMethodEventWithIds(type, msg, "", "");
    }

    private void reportMethodEventWithIds(int type, String msg, String sdkSlotId, String sdkAdId) {
        reportSplashPath(type, msg, sdkSlotId, sdkAdId, -1);
    }

    /**
     * Builds the "wx_splash_path_event" record used to trace this screen. Types 1, 2 and 8
     * (finish, destroy and deadline timeout) also carry closeType and enterMainCode. Any failure,
     * including a Throwable from the stats layer, is printed and swallowed, so reporting cannot
     * break the launch flow.
     */
    private void reportSplashPath(int type, String msg, String slotId, String adId, int splashActType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("welcome_session_id", welcomeSessionId);
            jsonObject.put("method_type", type);
            jsonObject.put("msg", msg);
            jsonObject.put("duration", (System.currentTimeMillis() - launchTime));
            if (type == 1 || type == 2 || type == 8) {
                jsonObject.put("close_type", closeType);
                jsonObject.put("enterMainCode", enterMainCode);
                LogUtils.d("LiamSDK", "method:" + type + " ==> " + "触发方法: " + msg + " EnterMainPageCode:" + enterMainCode + " closeType: " + closeType + " 耗时：" + (System.currentTimeMillis() - launchTime));
            } else {
                LogUtils.d("LiamSDK", "method:" + type + " ==> " + "触发方法: " + msg + " 耗时：" + (System.currentTimeMillis() - launchTime));
            }

            jsonObject.put("isSDKEnable", AdPrefs.isSdkEnabled());
            jsonObject.put("slotid", TextUtils.isEmpty(slotId) ? "" : slotId);
            jsonObject.put("qid", TextUtils.isEmpty(adId) ? "" : adId);
            jsonObject.put("splash_act_type", splashActType);
            jsonObject.put("skip_ad_flag", skipAdFlag);

            if (currentAd != null) {
                jsonObject.put("uniqid", currentAd.getUniqid());
                jsonObject.put("adPageType", 2);
                jsonObject.put("spend_time", (System.currentTimeMillis() - startTime));
                jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
                jsonObject.put("isUsePreCacheImg", currentAd.isUsePreCacheImg() ? 1 : 0);
            }
            if (onePxFlag) {
                jsonObject.put("one_px", 1);
            } else {
                jsonObject.put("one_px", 0);
            }
            jsonObject.put("network", NetUtils.getAPNType(WKRApplication.getInstance()));

            jsonObject.put("can_report", isPrivacyAccepted() ? 1 : 0);

            NewStat.getInstance().reportEvent("wx_splash_path_event", jsonObject);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    protected void initContent() {
        // The flags are marked before anything else, so application code can see that a splash
        // launch is starting.
        WKRApplication.getInstance().setActivityStarting(true);
        WKRApplication.getInstance().inBackground = false;

        try {
            // Created before the first path event so that every event of this launch shares the
            // id.
            welcomeSessionId = UUID.randomUUID().toString();
        }catch (Exception e){

        }
        reportMethodEvent(0, "进入开屏");
        // The launch intent is routed before the layout exists.
        com.zennora.reader.util.IntentRouter.route(this, getIntent());
        entered = false;
        dataFlag = getIntent().getBooleanExtra("wkgreader.intent.extra.data", false);

        setContentView(R.layout.ce);

        initView();
        ClickUtil.init(this);
        // Built before the privacy gate below, because onPermissionGranted uses it to queue the
        // 2500 ms fallback.
        stepHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 1:
                            if (isPrivacyAccepted()) {
                                reportSelfDefineEvent("wkr27010449");
                            }
                            mainHandler.removeCallbacksAndMessages(null);
                            // Pending mainHandler entries are removed first, so the fallback is
                            // the only exit that runs.
                            skipIntoRunnable.run();
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }

        });

        if (getIntent() != null) {
            homeKeyFlag = getIntent().getBooleanExtra("wkgreader.intent.extra.HOME_KEY_FLAG", false);
            fromBack = getIntent().getBooleanExtra("wkgreader.intent.extra.FROM_APPLICATION", false);
            onePxFlag = getIntent().getBooleanExtra("wkgreader.intent.extra.ONE_PX_FLAG", false);
            pullActiveType = getIntent().getBooleanExtra("wkgreader.intent.extra.PULL_ACTIVE_TYPE", false);
            localPushExtInfo = (LocalPushDataBean.ExtInfoData) getIntent().getSerializableExtra("local_push_ext");
        }

        try {
            // Install and update times are cached in the application. PackageManager is queried
            // only when either cached value is missing, and the results are stored for later
            // launches.
            long installTime = WKRApplication.getInstance().getFirstInstallTime();
            long updateTime = WKRApplication.getInstance().getLastUpdateTime();
            if (!(installTime > 0 && updateTime > 0)) {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                installTime = packageInfo.firstInstallTime;
                updateTime = packageInfo.lastUpdateTime;
                WKRApplication.getInstance().setLastUpdateTime(updateTime);
                WKRApplication.getInstance().setFirstInstallTime(installTime);
            }
            AdConfig.setInstallTime(WKRApplication.getInstance().getFirstInstallTime());
            // A new install needs equal install and update times and the first-run flag still set.
            // A reinstalled-over update has a later update time and counts as existing.
            if (installTime == updateTime && SPUtils.getIsFirstRunningApp(getApplicationContext())) {
                WKRApplication.getInstance().setNewInstall(true);
                AdConfig.setInstallType(1);
            } else {
                AdConfig.setInstallType(0);
                WKRApplication.getInstance().setNewInstall(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared after the check above, so only the first launch after install reads true.
        SPUtils.setIsFirstRunningApp(getApplicationContext(), false);

        if (!WKRApplication.getInstance().isPopupShown()) {
            WKRApplication.getInstance().setPopupShown(true);
        }

        // A launcher MAIN intent on a non-root activity means the app task already exists. If the
        // splash-ad preference is on, this copy closes with closeType 2.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        action != null && action.equals(Intent.ACTION_MAIN)) {
                    if (isNewUserFlow()) {
                        closeType = 2;
                        finish();
                        return;
                    }
                }
            }
        }

        WKRApplication.getInstance().setPreloading(true);
        parseSkipAdFlag();
        // Without stored consent the privacy dialog must be accepted before onPrivacyAgreed runs.
        // With consent it runs directly.
        if (!WKRApplication.isUserAllowed()) {
            showPrivacyDialog();
        } else {
            onPrivacyAgreed();
        }
    }

    /**
     * The granted flag reflects whether onPermissionGranted has run on this screen, not the system
     * permission state.
     */
    public void reportSelfDefineEvent(String itemCode) {
        LogUtils.i("opt", "reportSelfDefineEvent, itemCode:" + itemCode);
        try {
            JSONObject jsonObject = new JSONObject();
            if (WKRApplication.getInstance().getPullTime() > 0) {
                jsonObject.put("duration", (System.currentTimeMillis() - WKRApplication.getInstance().getPullTime()));
            }
            if (permissionGranted) {
                jsonObject.put("granted", 1);
            } else {
                jsonObject.put("granted", 0);
            }
            jsonObject.put("new_install", WKRApplication.getInstance().isNewInstall() ? 1 : 0);
            NewStat.getInstance().onCustomEvent(null, null, null, itemCode, -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportSystemKeyEvent(String itemCode, String reason) {
        LogUtils.i("opt", "reportSystemKeyEvent, itemCode:" + itemCode);
        try {
            JSONObject jsonObject = new JSONObject();
            if (WKRApplication.getInstance().getPullTime() > 0) {
                jsonObject.put("duration", (System.currentTimeMillis() - WKRApplication.getInstance().getPullTime()));
            }
            jsonObject.put("reason", reason);
            jsonObject.put("new_install", WKRApplication.getInstance().isNewInstall() ? 1 : 0);
            if (permissionGranted) {
                jsonObject.put("granted", 1);
            } else {
                jsonObject.put("granted", 0);
            }
            NewStat.getInstance().onCustomEvent(null, null, null, itemCode, -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK flags are reset so onResume cannot trigger a second entry while the activity is
     * going away. The auth-step 56 report is skipped for statuses 3, -2 and 1. EventBus is
     * unregistered here, so events posted after finishing do not reach this screen.
     */
    @Override
    public void finish() {
        LogUtils.d("fhpfhp", "finish");
        adPaused = false;
        sdkSplashEnabled = false;
        adClicked = false;
        reportMethodEvent(1, "开屏页面结束");
        super.finish();
        if (WKRApplication.getInstance().getAuthStatus() != 3
                && WKRApplication.getInstance().getAuthStatus() != 3
                && WKRApplication.getInstance().getAuthStatus() != -2
                && WKRApplication.getInstance().getAuthStatus() != 1) {
            WKRApplication.getInstance().reportAuthStep("wkr2701094", 56, "");
        }
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeviceAuthEvent(DeviceAuthEvent event) {
        if (finishFlag.get()) {
            return;
        }

        finishFlag.set(true);

        // Both actions reach showAdOrSkip, but only when no ad image is visible. Passing
        // !sdkSplashEnabled keeps a running SDK splash from being cut short by a scheduled entry.
        String action = event.getAction();
        reportMethodEvent(13, "授权结束");

        WKRApplication.getInstance().reportAuthStep("wkr2701094", 51, action);

        LogUtils.i("zd", "hascheck:" + adRequested + " isEnableSdkCreateSplashAd:" + sdkSplashEnabled);

        if ("wkgreader.intent.action.AUTH_FAILED".equals(action)) {
            permissionText.setTextColor(getResources().getColor(R.color.pu));
            permissionText.setText(R.string.a84);
            permissionText.setVisibility(View.GONE);
            permissionDeniedText.setVisibility(View.VISIBLE);
            if (adImageView.getVisibility() != View.VISIBLE) {
                showAdOrSkip(!sdkSplashEnabled);
            }

        } else if ("wkgreader.intent.action.INIT_COMPLETELY".equals(action)) {
            if (adImageView.getVisibility() != View.VISIBLE) {
                showAdOrSkip(!sdkSplashEnabled);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInstallUpdateEvent(InstallUpdateEvent event) {
        closeType = 9;
        reportMethodEvent(11, "安装更新退出");
        finish();
    }

    /**
     * Handles the ad-server result. A session mismatch is dropped, act type 1 switches to the SDK
     * splash, and a preload without a start time is ignored. The ad is shown only when the auth
     * status is 2 and the tag equals String.valueOf(startTime). For example, a request made with
     * startTime 12345 is answered with tag "12345"; any other tag is reported as state 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSplashAdLoadEvent(SplashAdLoadEvent event) {
        if (event == null) {
            return;
        }

        // The session check applies only when both ids are non-empty, so events without a session
        // id always pass.
        if (event.getWelcome_session_id() != null && event.getWelcome_session_id().length() > 0 && welcomeSessionId != null && welcomeSessionId.length() > 0) {
            if (!event.getWelcome_session_id().equals(welcomeSessionId)) {
                reportMethodEvent(28, "非当前开屏session");
                return;
            }
        }

        reportSplashPath(14, "广告服务器接口返回。。", "", "", event.getSplash_act_type());
        if (event.getSplash_act_type() == 1) {
            String slotId = AdPrefs.getSplashSlotId();
            loadSdkSplashAd(slotId);
            return;
        }

        // A start time in the event replaces ours before the tag check below, so the tag is
        // compared with the event's own time.
        if (event.getStartTime() > 0) {
            startTime = event.getStartTime();
        } else if (event.isPreLoad()) {
            reportMethodEvent(23, "开屏缓存请求返回不处理");
            return;
        }

        currentAd = SplashAdManager.getInstance().getCurrentAdBean();

        // State 10 marks a replayed parked event and state 1 a first delivery.
        if (pendingSplashAdLoad) {
            reportMethodEvent(12, "收到广告展示通知-2");
            reportAdShowState(event.getUniqid(), 10, event.getWelcome_session_id());
        } else {
            reportAdShowState(event.getUniqid(), 1, event.getWelcome_session_id());

            reportMethodEvent(12, "收到广告展示通知-1");
        }

        if (WKRApplication.getInstance().getAuthStatus() == 2) {
            if (!isFinishing() && String.valueOf(startTime).equals(event.getTag())) {
                reportAdShowState(event.getUniqid(), 2, event.getWelcome_session_id());
                LogUtils.d("fhpfhp", "5. 移除 stepIntoRunnable");
                mainHandler.removeCallbacksAndMessages(null);
                showSplashAd();
            } else {
                if (isFinishing()) {
                    reportAdShowState(event.getUniqid(), 8, event.getWelcome_session_id());
                    reportAdLoadingResult();
                } else {
                    reportAdShowState(event.getUniqid(), 11, event.getWelcome_session_id());
                }
            }
        } else {
            // Before auth finishes, the event is parked for enterMainStep to replay.
            pendingSplashAdLoadEvent = event;
            reportAdShowState(event.getUniqid(), 3, event.getWelcome_session_id());
            pendingSplashAdLoad = true;
        }
    }

    /**
     * Same auth-status and tag gate as the ad event, but there is no session check and no act-type
     * routing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSplashLoadEvent(SplashLoadEvent event) {
        if (pendingSplashLoad) {
            reportMethodEvent(15, "收到推书活动展示通知-2");
        } else {
            reportMethodEvent(15, "收到推书活动展示通知-1");
        }
        if (WKRApplication.getInstance().getAuthStatus() == 2) {
            if (!isFinishing() && String.valueOf(startTime).equals(event.getTag())) {
                LogUtils.d("fhpfhp", "4. 移除 stepIntoRunnable");
                mainHandler.removeCallbacksAndMessages(null);
                showOperationAd();
            }
        } else {
            pendingSplashLoadEvent = event;
            pendingSplashLoad = true;
        }
    }

    /**
     * Lets the ad request start before enterMainStep runs. It is skipped on first open, after an
     * earlier request, or when skipAdFlag is 1. startTime is restamped so the response tag matches
     * this request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStartDownLoadAdEvent(StartDownLoadAdEvent event) {
        if (event.getWelcome_session_id() != null && event.getWelcome_session_id().length() > 0 && welcomeSessionId != null && welcomeSessionId.length() > 0) {
            if (!event.getWelcome_session_id().equals(welcomeSessionId)) {
                reportMethodEvent(34, "非当前开屏session");
                return;
            }
        }

        reportMethodEvent(24, "有用户准备优先请求广告接口");
        if (!Setting.get().isFirstOpen() && !adRequested && skipAdFlag != 1) {
            adRequested = true;
            LogUtils.w("权限授权请求广告。。。");
            startTime = System.currentTimeMillis();
            reportMethodEvent(7, "请求广告接口");
            requestSplashAd(1, stepDelay);
        }
    }

    /**
     * Sticky, so an upgrade event posted before this activity registered is still delivered. On
     * first open from a channel containing "book" or "pandora", or with an open-book id, the
     * dialog is skipped, first-open is cleared and main is entered with code 4.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleUpgrade(UpgradeEvent event) {
        GlobalConfigManager.getInstance().setLaunchStage(2);
        String channel = Setting.get().getChannel();
        if (Setting.get().isFirstOpen() && (channel.contains("book") || channel.contains("pandora") || WKRApplication.getInstance().getOpenBookId() > 0)) {
            Setting.get().setFirstOpen(false);
            reportLaunchStat();
            reportWelcomeStat(5, "需要更新，但为首次打开渠道book及pandora（不显示更新）");
            enterMainStep(4, true, false);
            return;
        }

        reportWelcomeStat(7, "需要更新,显示更新弹框");
        handleUpgradeEvent(event);
    }

    /**
     * The base value wins when non-empty. Next, when both base stat flags are fixed, the base
     * value is returned as is. Otherwise "extsourceid" is read from the decoded VIEW data or URL
     * extra. Any exception keeps the base value.
     */
    @Override
    public String getExtSourceId() {
        String referrer = super.getExtSourceId();
        try {
            if (!TextUtils.isEmpty(referrer)) {
                return referrer;
            }

            if (statPageFixed && statSourceFixed) {
                return referrer;
            }

            if (getIntent() == null) {
                return referrer;
            }
            Uri data = null;
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                data = getIntent().getData();
            } else if (getIntent().hasExtra("wkgreader.intent.extra.URL")) {
                data = (Uri) getIntent().getParcelableExtra("wkgreader.intent.extra.URL");
            }
            if (data != null) {
                String queryParam = Uri.parse(Uri.decode(data.toString())).getQueryParameter("extsourceid");
                if (!TextUtils.isEmpty(queryParam)) {
                    referrer = queryParam;
                }
            }
        } catch (Exception e) {
        }
        return referrer;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles taps on the ad image and the skip view bound in initView. An image tap opens the ad
     * or its download dialog, or follows the operation image's jump URL. A skip tap reports and
     * enters main with code 8.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac5: {
                // The touch-down and touch-up points recorded by WKImageView and the view bounds
                // are attached to the ad before any click report.
                if (currentAd != null) {
                    Point pointUp = adImageView.getPointUp();
                    Point pointDown = adImageView.getPointDown();
                    AdInfoBean adView = new AdInfoBean(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    adView.setClickUpX(pointUp.x);
                    adView.setClickUpY(pointUp.y);
                    adView.setClickX(pointDown.x);
                    adView.setClickY(pointDown.y);
                    currentAd.injectAdInfoBean(adView);
                }

                // While the ad image is still loading, a tap falls through to the jump-URL branch
                // below.
                if (currentAd != null && !adLoading) {
                    // A download-type ad opens a confirmation dialog and pauses the countdown,
                    // which resumes on close or cancel. Only the dialog's download button reports
                    // the click and enters main with code 7.
                    if (currentAd.isDownloadType() && currentAd.isValidAdAppInfo()) {
                        final AdDownloadDialog dialog = new AdDownloadDialog(this, currentAd);
                        dialog.setDownloadMode(true);
                        dialog.setDownloadListener(new AdDownloadDialog.AdDownloadDialogListener() {
                            @Override
                            public void onDownloadClick(Dialog dlg, View sourceView, WFADRespBean.DataBean.AdsBean ad) {
                                reportAdClick(v);
                                enterMainStep(7, false, false);
                                getStatTracker().reportDownloadClick(2, currentAd);
                            }
                        });
                        dialog.setCloseListener(new AdDownloadDialog.AdDownloadDialogCloseListener() {
                            @Override
                            public void onClose(Dialog dialog, View view, WFADRespBean.DataBean.AdsBean ad) {
                                resumeAdCountdown();
                            }
                        });
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                resumeAdCountdown();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                getStatTracker().reportDialogDismiss(2, currentAd);
                            }
                        });
                        dialog.show();
                        getStatTracker().reportDialogShow(2, currentAd);
                        pauseAdCountdown();
                    } else {
                        reportAdClick(v);
                        enterMainStep(7, false, false);
                    }
                } else if (!TextUtils.isEmpty(SplashAdManager.getInstance().getJumpUrl())) {
                    skipView.stop();
                    LogUtils.d("fhpfhp", "3. 移除 stepIntoRunnable");
                    mainHandler.removeCallbacksAndMessages(null);

                    SplashRespBean adsBean = SplashAdManager.getInstance().getSplashResp();
                    if (adsBean != null && (!TextUtils.isEmpty(adsBean.getItemcode()) || adsBean.getBookid() > 0)) {
                        try {
                            JSONObject jsonObject = buildWelcomeJson();
                            jsonObject.put("uniqid", adsBean.getUniqid());
                            jsonObject.put("id", adsBean.getAc_id());
                            jsonObject.put("source_data_type", adsBean.getSource_data_type());
                            jsonObject.put("expose_num", adsBean.getExpose_num() + 1);
                            jsonObject.put("cpack", adsBean.getCpack_uni_rec_id());
                            jsonObject.put("upack", adsBean.getUpack_rec_id());
                            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr2601", adsBean.getItemcode(), -1, query(), System.currentTimeMillis(), adsBean.getBookid(), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    WKRApplication.getInstance().reportAuthStep("wkr2701094", 54, "3");
                    NewStat.getInstance().recordPath("wkr2601");

                    entered = true;
                    Setting.get().setSplashClickTag("");
                    BehaviorPath.getInstance().recordPath(StatisticsPositions.SPLASH.code, -1);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("wkgreader.intent.extra.URL", Uri.parse(SplashAdManager.getInstance().getJumpUrl()));
                    intent.putExtra("wkgreader.intent.extra.OUTSIDE", false);
                    intent.putExtra("wkgreader.intent.extra.ONE_PX_FLAG", onePxFlag);
                    intent.putExtra("local_push_ext", localPushExtInfo);
                    if (localPushExtInfo != null && getIntent() != null && getIntent().getStringExtra("NTeRQWvye18AkPd6G") != null) {
                        intent.putExtra("NTeRQWvye18AkPd6G", getIntent().getStringExtra("NTeRQWvye18AkPd6G"));
                    }
                    markLaunchDone();
                    this.startActivity(intent);
                    closeType = 3;
                    finish();
                }
                break;
            }

            // Skip tap. The click report uses the current ad's ids if there is one, otherwise the
            // operation response's ids when its uniqid is present.
            case R.id.cei: {
                try {
                    JSONObject jsonObject = buildWelcomeJson();
                    if (currentAd != null) {
                        jsonObject.put("source_data_type", currentAd.getSource_data_type());
                        jsonObject.put("uniqid", currentAd.getUniqid());
                        jsonObject.put("id", currentAd.getAd_id());
                        jsonObject.put("qid", currentAd.getQid());
                        jsonObject.put("sid", currentAd.getSid());
                        jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
                    } else {
                        SplashRespBean adsBean = SplashAdManager.getInstance().getSplashResp();
                        if (adsBean != null && !StringUtils.isEmpty(adsBean.getUniqid())) {
                            jsonObject.put("source_data_type", adsBean.getSource_data_type());
                            jsonObject.put("uniqid", adsBean.getUniqid());
                            jsonObject.put("id", adsBean.getAc_id());
                            jsonObject.put("qid", adsBean.getQid());
                            jsonObject.put("sid", adsBean.getSid());
                        }
                    }
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr2605", "wkr260502", -1, query(), System.currentTimeMillis(), -1, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                skipView.stop();
                LogUtils.d("fhpfhp", "2. 移除 stepIntoRunnable");
                mainHandler.removeCallbacksAndMessages(null);
                enterMainStep(8, false, false);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so launch durations include base-class setup.
        launchTime = System.currentTimeMillis();
        WKRApplication.getInstance().setGuideShown(true);

        super.onCreate(savedInstanceState);
        AntiMain.isForeground = true;
        WKRApplication.getInstance().setBridgeForeground(false);
        LogUtils.v("LiamSDK", "onCreate");

        // Without crypto readiness the activity finishes with closeType 1. The referrer below is
        // still recorded.
        if (!WKRApplication.getInstance().isCryptoReady()) {
            WKRApplication.getInstance().reportAuthStep("wkr2701094", 56, "");

            closeType = 1;
            finish();
        }
        SerialManager.getInstance().setReferrer(getExtSourceId());
    }

    /**
     * Releases everything that could fire after destruction: the fallback handler, the skip
     * listener, posted runnables, the SDK timer and the pending Glide load. Splash state and the
     * application flags are also cleared.
     */
    @Override
    protected void onDestroy() {

        LogUtils.d("fhpfhp", "destroy");
        reportMethodEvent(2, "开屏页面销毁");
        cancelStepHandler();
        skipAdFlag=0;
        skipView.setSkipListener(null);
        mainHandler.removeCallbacksAndMessages(null);
        cancelAdTimeout();
        Glide.clear(adImageView);
        SplashAdManager.getInstance().clearSplashState();
        WKRApplication.getInstance().setPreloading(false);
        WKRApplication.getInstance().setGuideShown(false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed, so the user cannot leave this screen by key. Only reports
        // are sent.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            closeType = 8;
            reportMethodEvent(3, "开屏点物理退出");
            if (isPrivacyAccepted()) {
                reportSelfDefineEvent("wkr27010447");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes the new intent and resets launchTime. After consent, a deep link's extsourceid is
     * reported; intents without data end quietly, and exceptions are swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.zennora.reader.util.IntentRouter.route(this, intent);
        LogUtils.v("LiamSDK", "onNewIntent");
        launchTime = System.currentTimeMillis();
        try {
            if (!WKRApplication.isUserAllowed()) {
                return;
            }
            if (intent == null) {
                return;
            }
            Uri data = null;
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                data = intent.getData();
            } else if (intent.hasExtra("wkgreader.intent.extra.URL")) {
                data = (Uri) intent.getParcelableExtra("wkgreader.intent.extra.URL");
            }
            if (data == null) {
                return;
            }
            String qourl = Uri.decode(data.toString());
            Uri uri = Uri.parse(qourl);
            String extsourceid = uri.getQueryParameter("extsourceid");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dp_ack", "");
            jsonObject.put("dp_src", "");
            jsonObject.put("type", "1");
            NewStat.getInstance().onCustomEvent(extsourceid, getPageCode(), "wkr2701", "wkr27010306", 0, "-1", System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While an SDK splash runs, pending entries are dropped so leaving the app does not open
        // MainActivity in the background.
        if (sdkSplashEnabled) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (adClicked) {
            adPaused = true;
        }
        // Leaving while the privacy dialog is open shows a toast with the app name.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            ToastUtils.show(String.format(getString(R.string.dc), getString(R.string.app_name)));
        }
    }

    /**
     * Request code 1 continues startup whatever the user chose, because onPermissionGranted is
     * called before the results are checked. Each permission then gets a granted or denied report,
     * plus one more when none are denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SPUtils.setLauncherIsRequestPermission(true);
        if (requestCode == 1) {
            onPermissionGranted();
            try {
                if (policyLayout!=null){
                    // show(0L) followed at once by hide() dismisses the policy layout without a
                    // visible delay.
                    policyLayout.show(0L);
                    policyLayout.hide();
                }

                if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
                    reportPermissionEvent("wkr2701066");
                } else {
                    reportPermissionEvent("wkr2701073");
                }

                if (ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
                    reportPermissionEvent("wkr2701069");
                } else {
                    reportPermissionEvent("wkr2701074");
                    WKDataConfig.setAlwaysGetImei(true);
                }

                String[] perms = getDeniedPermissions(PERMISSIONS);
                if (perms == null || perms.length <= 0) {
                    reportPermissionEvent("wkr2701065");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an SDK ad click: the screen leaves at once with code 12 instead of waiting for
        // the SDK.
        if (adPaused && sdkSplashEnabled) {
            mainHandler.removeCallbacksAndMessages(null);
            enterMainStep(12, false, false);
        }
    }

    @Override
    protected void onSystemKeyEvent(String reason) {
        // System-key reports are sent only after consent, like the other self-defined events.
        if (isPrivacyAccepted()) {
            LogUtils.i("opt", "reportSystemKeyEvent,reason:" + reason);
            reportSystemKeyEvent("wkr27010448", reason);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getPageCode() {
        return "wkr26";
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    private void initView() {
        policyLayout = (PolicyViewLayout) findViewById(R.id.azc);
        adImageView = (WKImageView) findViewById(R.id.ac5);
        adSourceLayout = (LinearLayout) findViewById(R.id.als);
        adContainer = (ViewGroup) findViewById(R.id.c0);
        adSourceIcon = (ImageView) findViewById(R.id.a9_);
        adSourceText = (TextView) findViewById(R.id.bl5);
        skipView = (SkipView) findViewById(R.id.cei);
        permissionDeniedText = (TextView) findViewById(R.id.a66);
        permissionText = (TextView) findViewById(R.id.c_c);
        // The image view is put into splash mode before any ad loads.
        adImageView.setShowSplashAd(true);
    }

    private void markLaunchDone() {
        WKRApplication.getInstance().setSplashAd(false); // 标记是否是开屏启动

        // Called by each exit right before MainActivity starts.
        SplashAdManager.getInstance().clearSplashState();
    }

    /**
     * Mirrors pauseAdCountdown. For example, with a 5000 ms ad and 2000 ms already shown,
     * stepIntoRunnable is posted in 3000 ms and the pause stamp restarts. If the time shown
     * already covers the duration, it is posted at once.
     */
    private void resumeAdCountdown() {
        if (skipView.getVisibility() == View.VISIBLE) {
            skipView.resume();
        } else if (adPausedDuration < currentAd.getDuration()) {
            LogUtils.i("ad", "resumeAdxSplash,noSkipAddedTime:" + adPausedDuration + " duration:" + currentAd.getDuration());
            mainHandler.postDelayed(stepIntoRunnable, currentAd.getDuration() - adPausedDuration);
            adPauseTime = System.currentTimeMillis();
        } else {
            mainHandler.post(stepIntoRunnable);
        }
    }

    /**
     * Shows the server image ad. The remaining splash time becomes the image-load deadline. For
     * example, a 3000 ms splash duration with 1200 ms elapsed gives a 1800 ms deadline. Load
     * success starts the ad's own countdown. Load failure or timeout falls back to the operation
     * image or enters main.
     */
    private void showSplashAd() {
        if (currentAd != null) {
            SplashAdManager.getInstance().reportAdShowStart(currentAd.getUniqid(), currentAd.getAd_id(), 1, 1, currentAd.getSource(), currentAd.getQid(), currentAd.getSid(), currentAd.getSource_data_type(), welcomeSessionId, currentAd.getExpose_num(), 1, startTime);
            long cutDelay = Setting.get().getSplashDuration();
            long processTs = System.currentTimeMillis() - startTime;
            long delay;
            if (processTs <= cutDelay) {
                delay = cutDelay - processTs;
            } else {
                delay = 0;
            }
            // no image to show, so no waiting time left
            if (currentAd != null && StringUtils.isEmpty(currentAd.getImgUrl())) {
                delay = 0;
            }
            // With the image-wait preference on, no deadline is posted, and only the Glide
            // callbacks below end the screen.
            if (!AdPrefs.isSplashImageWaitEnabled()) {
                mainHandler.postDelayed(stepIntoRunnable, delay);
            }
            // With no time left, the -3 timeout is reported and the image is not loaded. The
            // zero-delay runnable posted above then enters main.
            if (delay <= 0 && !AdPrefs.isSplashImageWaitEnabled()) {
                if (currentAd != null) {
                    SplashAdManager.getInstance().reportAdResult(currentAd, -3, 1, adShowStartTime, -startTime, startTime, "TIME OUT", welcomeSessionId, 1);
                }
                return;
            }
            adLoading = true;
            adRendered = false;
            adShowStartTime = System.currentTimeMillis();
            adImageView.setVisibility(View.VISIBLE);
            reportMethodEvent(9, "准备显示开屏广告");
            if (isDestroyed()) {
                return;
            }
            // Memory and disk caches are both skipped, so each display fetches the image afresh.
            Glide.with(this).load(SplashAdManager.getInstance().getAdImageUrl()).skipMemoryCache(true)
                    .animate(new FadeInAnimationFactory(300)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            reportAdShowState(currentAd != null ? currentAd.getUniqid() : "", 5, welcomeSessionId);
                            // adLoading still true means the deadline has not fired. Then the
                            // failure is reported, the deadline removed, and the operation image
                            // or main entry with code 5 takes over.
                            if (!isFinishing() && adLoading) {
                                if (currentAd != null) {
                                    reportAdFailure(currentAd.getUniqid(), currentAd.getAd_id(), 1, currentAd.getSource_data_type(), e == null ? "NULL" : e.getMessage());
                                    SplashAdManager.getInstance().reportAdResult(currentAd, 7, 1, adShowStartTime, startTime, startTime, e == null ? "NULL" : e.getMessage(), welcomeSessionId, 1);
                                }
                                LogUtils.d("fhpfhp", "6. 移除 stepIntoRunnable");
                                mainHandler.removeCallbacksAndMessages(null);
                                adImageView.setVisibility(View.GONE);
                                if (!StringUtils.isEmpty(SplashAdManager.getInstance().getFallbackImageUrl()) && !StringUtils.isEmpty(SplashAdManager.getInstance().getShowDefId())) {
                                    if (currentAd != null) {
                                        reportAdLoadFail(currentAd.getUniqid(), currentAd.getAd_id(), SplashAdManager.getInstance().getShowDefId(), 0, currentAd.getSource_data_type(), e != null ? e.getMessage() : "NULL");
                                    }
                                    showOperationAd();
                                } else {
                                    adLoading = false;
                                    enterMainStep(5, false, false);
                                }
                                return false;
                            }
                            // Reached after the deadline path already handled the timeout. In wait
                            // mode there is no deadline, so main is entered here.
                            if (AdPrefs.isSplashImageWaitEnabled()) {
                                enterMainStep(5, false, false);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            // The first result while still loading wins, and clearing adLoading
                            // stops the deadline from treating the load as a timeout.
                            if (!isFinishing() && adLoading) {
                                adLoading = false;
                                LogUtils.d("fhpfhp", "7. 移除 stepIntoRunnable");
                                mainHandler.removeCallbacksAndMessages(null);
                                // An image without a current ad is not shown as an ad, and the
                                // fallback reports failCode 2.
                                if (currentAd == null) {
                                    adImageView.setVisibility(View.GONE);
                                    if (!StringUtils.isEmpty(SplashAdManager.getInstance().getFallbackImageUrl()) && !StringUtils.isEmpty(SplashAdManager.getInstance().getShowDefId())) {
                                        reportAdLoadFail(SplashAdManager.getInstance().getSplashResp().getUniqid(), null, SplashAdManager.getInstance().getShowDefId(), 2, SplashAdManager.getInstance().getSplashResp().getSource_data_type(), "NULL");
                                        showOperationAd();
                                    } else {
                                        enterMainStep(5, false, false);
                                    }
                                    return false;
                                }
                                adRendered = true;
                                SplashAdManager.getInstance().reportAdResult(currentAd, 0, 1, adShowStartTime, startTime, startTime, "SUCCESS", welcomeSessionId, 1);
                                adImageView.setOnClickListener(WelcomeActivity.this);
                                skipView.setOnClickListener(WelcomeActivity.this);
                                // The source icon or label follows the ad's source. With no known
                                // icon and an empty source the whole badge is hidden. With a
                                // source but no icon, the label is followed by " - " and the
                                // source name.
                                int iconRes = AdSourceIcons.getIconRes(currentAd.getSource());
                                int labelRes = R.string.wl;
                                if (iconRes == -1) {
                                    if (StringUtils.isEmpty(currentAd.getSource())) {
                                        adSourceLayout.setVisibility(View.GONE);
                                    } else {
                                        adSourceLayout.setVisibility(View.VISIBLE);
                                        adSourceIcon.setVisibility(View.GONE);
                                        String sourceText = getResources().getString(!ThemeUtil.isAltStyle() ? R.string.b_ : labelRes)
                                                + " - " + currentAd.getSource();
                                        adSourceText.setText(sourceText);
                                    }
                                } else {
                                    adSourceLayout.setVisibility(View.VISIBLE);
                                    adSourceIcon.setImageResource(iconRes);
                                    adSourceText.setText(getResources().getString(!ThemeUtil.isAltStyle() ? R.string.b_ : labelRes));
                                }
                                // Skippable ads let SkipView run the countdown and call
                                // skipListener. Otherwise stepIntoRunnable is posted for the ad
                                // duration and the pause stamp is set for pauseAdCountdown.
                                if (currentAd.isCan_skip()) {
                                    skipView.setVisibility(View.VISIBLE);
                                    skipView.setSkipListener(skipListener);
                                    skipView.start(currentAd.getDuration());
                                } else {
                                    skipView.setVisibility(View.GONE);
                                    enterMainCode = 11;
                                    mainHandler.postDelayed(stepIntoRunnable, currentAd.getDuration());
                                    adPauseTime = System.currentTimeMillis();
                                }
                                currentAd.reportShow();
                                currentAd.reportInView();
                                try {
                                    JSONObject jsonObject = buildWelcomeJson();
                                    jsonObject.put("slotid", currentAd.getSlot_id());
                                    jsonObject.put("uniqid", currentAd.getUniqid());
                                    jsonObject.put("id", currentAd.getAd_id());
                                    jsonObject.put("source_data_type", currentAd.getSource_data_type());
                                    // loadingads_result 0 marks a rendered ad.
                                    // reportAdLoadingResult sends the same event with 1.
                                    jsonObject.put("loadingads_result", 0);
                                    jsonObject.put("sid", currentAd.getSid());
                                    jsonObject.put("qid", currentAd.getQid());
                                    jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
                                    jsonObject.put("spend_time", (System.currentTimeMillis() - startTime));
                                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010134", -1, query(), System.currentTimeMillis(), jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONObject jsonObject = buildWelcomeJson();
                                    jsonObject.put("slotid", currentAd.getSlot_id());
                                    jsonObject.put("uniqid", currentAd.getUniqid());
                                    jsonObject.put("id", currentAd.getAd_id());
                                    jsonObject.put("expose_num", currentAd.getExpose_num() + 1);
                                    jsonObject.put("source_data_type", currentAd.getSource_data_type());
                                    jsonObject.put("sid", currentAd.getSid());
                                    jsonObject.put("qid", currentAd.getQid());
                                    jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
                                    jsonObject.put("isUsePreCacheImg", currentAd.isUsePreCacheImg() ? 1 : 0);
                                    jsonObject.put("spend_time", (System.currentTimeMillis() - startTime));
                                    jsonObject.put("welcome_session_id", welcomeSessionId);
                                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr2605", "wkr260501", -1, query(), System.currentTimeMillis(), -1, jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AccountPresenter.getInstance().requestSplashAd("", 0, 1);
                                SplashAdManager.getInstance().markAdShown(1, false);
                                return false;
                            }
                            // State 6 means the image arrived after loading had already ended.
                            reportAdShowState(currentAd != null ? currentAd.getUniqid() : "", 6, welcomeSessionId);
                            if (AdPrefs.isSplashImageWaitEnabled()) {
                                enterMainStep(5, false, false);
                            }
                            return false;
                        }
                    }).into(adImageView);
            return;
        }
        // Without a current ad there is nothing to show, so state 7 is reported with a random
        // uniqid and main is entered with code 6.
        reportAdShowState(UUID.randomUUID().toString(), 7, welcomeSessionId);
        enterMainStep(6, false, false);
    }

    /**
     * Reports an ad that did not finish loading, with loadingads_result 1. It does nothing without
     * a current ad.
     */
    private void reportAdLoadingResult() {
        if (currentAd == null) {
            return;
        }
        try {
            JSONObject jsonObject = buildWelcomeJson();
            jsonObject.put("slotid", currentAd.getSlot_id());
            jsonObject.put("uniqid", this.currentAd.getUniqid());
            jsonObject.put("id", this.currentAd.getAd_id());
            jsonObject.put("source_data_type", this.currentAd.getSource_data_type());
            jsonObject.put("loadingads_result", 1);
            jsonObject.put("qid", this.currentAd.getQid());
            jsonObject.put("sid", this.currentAd.getSid());
            jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
            jsonObject.put("welcome_session_id", welcomeSessionId);
            jsonObject.put("spend_time", (System.currentTimeMillis() - startTime));
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010134", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isSuccess values used in this class: 1 first delivery, 2 showing, 3 deferred until auth,
     * 5 image error, 6 late image, 7 no ad, 8 finishing, 10 replayed, 11 tag mismatch.
     */
    public void reportAdShowState(String uniqid, int isSuccess, String welcomeId) {
        LogUtils.e("广告展示分布状态: " + uniqid + " isSuccess: " + isSuccess + " sessionId: " + welcomeId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uniqid", TextUtils.isEmpty(uniqid) ? "" : uniqid);
            jsonObject.put("welcome_session_id", TextUtils.isEmpty(welcomeId) ? "" : welcomeId);
            jsonObject.put("adPageType", 2);
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("spend_time", (System.currentTimeMillis() - startTime));
            if(currentAd!=null){
                jsonObject.put("isCacheAd", currentAd.isCacheAd() ? 1 : 0);
                jsonObject.put("isUsePreCacheImg", currentAd.isUsePreCacheImg() ? 1 : 0);
            }
            NewStat.getInstance().onCustomEvent(null, getPageCode(), null, "wkr27010363", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent when the screen switches to the operation image. failCode is 0 after an image error, 1
     * after a load timeout, and 2 after an SDK failure or timeout or an image without an ad.
     */
    private void reportAdLoadFail(String uniqid, String acId, String showDefId, int errorCode, int sourceType,String errorMsg) {
        try {
            JSONObject jsonObject = buildWelcomeJson();
            jsonObject.put("uniqid", uniqid);
            jsonObject.put("id", acId);
            jsonObject.put("showDefId", showDefId);
            jsonObject.put("failCode", errorCode);
            jsonObject.put("source_data_type", sourceType);
            jsonObject.put("msg", errorMsg);
            jsonObject.put("welcome_session_id", welcomeSessionId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010153", getAdPos(), query(), System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an outright load failure under its own event code, without a fallback display id.
     */
    private void reportAdFailure(String uniqid, String acId, int errorCode, int sourceType, String errorMsg) {
        try {
            JSONObject jsonObject = buildWelcomeJson();
            jsonObject.put("uniqid", uniqid);
            jsonObject.put("id", acId);
            jsonObject.put("failCode", errorCode);
            jsonObject.put("source_data_type", sourceType);
            jsonObject.put("msg", errorMsg);
            jsonObject.put("welcome_session_id", welcomeSessionId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010152", getAdPos(), query(), System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 uses UpgradeDialog, but only for a version the user has not ignored, with a ready
     * package and a version above 220518. Otherwise nothing is shown here. Any other status uses
     * MessageDialog. Each dialog object is created once and only reshown later.
     */
    private void showUpgradeDialog(final String path, final UpgradeEvent event) {
        if (event == null || StringUtils.isEmpty(path)) {
            return;
        }
        if (event.getStatus() == 1) {
            final int updateType = event.getType();
            int version = event.getLastestVersion();

            // 版本被忽略
            int ignoredVersion = AdPrefs.getSkipUpgradeVersion();
            // An ignored version of 0 matches nothing, so the check is inert until a version has
            // been stored.
            if (ignoredVersion != 0 && ignoredVersion == version) {
                return;
            }

            boolean ret = UpdatePackageManager.getInstance().isPackageReady(path, event.getUpgradeMd5(), event.getLastestVersion());
            if (ret && 220518 < version) {
                if (upgradeDialog != null) {
                    if (!upgradeDialog.isShowing()) {
                        upgradeDialog.show();
                    }
                    return;
                }

                reportMethodEvent(4, "更新提醒");
                // The fallback exit is cancelled so the dialog cannot be cut short.
                // stepIntoRunnable also waits while either dialog shows.
                cancelStepHandler();
                upgradeDialog = new UpgradeDialog(WelcomeActivity.this);
                upgradeDialog.setContent(event.getUpgradeInfo());
                upgradeDialog.setTitle("更新提醒");
                upgradeDialog.setPositiveText("优先体验");
                upgradeDialog.setNegativeText("下次再说");
                upgradeDialog.setButtonListener(new UpgradeDialog.UpgradeDialogListener() {

                    @Override
                    public void onConfirm() {
                        upgradeDialog.dismiss();
                        // Non-forced updates continue startup with code 3, and type 1 also stores
                        // the version as ignored. Forced updates close the screen with closeType 7
                        // from confirm or the close button.
                        if (!event.isForceUpdate()) {
                            if (updateType == 1) {
                                AdPrefs.setIgnoredVersion(event.getLastestVersion());
                            }
                            reportLaunchStat();
                            enterMainStep(3, false, false);

                        } else {
                            closeType = 7;
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        upgradeDialog.dismiss();
                        if (!event.isForceUpdate()) {
                            if (updateType == 1) {
                                AdPrefs.setIgnoredVersion(event.getLastestVersion());
                            }
                            reportLaunchStat();
                            enterMainStep(3, false, false);
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        upgradeDialog.dismiss();
                        if (!event.isForceUpdate()) {
                            if (updateType == 1) {
                                AdPrefs.setIgnoredVersion(event.getLastestVersion());
                            }
                            reportLaunchStat();
                            enterMainStep(3, false, false);
                        } else {
                            closeType = 7;
                            finish();
                        }
                    }
                });
                upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!event.isForceUpdate()) {
                            if (updateType == 1) {
                                AdPrefs.setIgnoredVersion(event.getLastestVersion());
                            }
                            reportLaunchStat();
                            // A back-cancel also passes the ad flag, so entering main may request
                            // a splash ad. The button paths do not.
                            enterMainStep(3, false, true);
                        }
                    }
                });
                upgradeDialog.show();
            }
        } else {
            cancelStepHandler();
            if (updateDialog != null) {
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
                return;
            }

            reportMethodEvent(4, "更新提醒");
            updateDialog = new MessageDialog(WelcomeActivity.this);
            updateDialog.setMessage(String.valueOf(event.getUpgradeInfo()));
            updateDialog.setTitle("更新提醒");
            updateDialog.setConfirmText("更新");
            updateDialog.setCancelText("下次再说");
            updateDialog.setButtonListener(new MessageDialog.ButtonListener() {

                @Override
                public void onConfirm() {
                    updateDialog.dismiss();
                    // Installation is handed off first, and startup continues only when the update
                    // is not forced.
                    installUpdatePackage(path, event.getUpgradeMd5());

                    if (!event.isForceUpdate()) {
                        reportLaunchStat();
                        enterMainStep(3, false, false);
                    }
                }

                @Override
                public void onCancel() {
                    updateDialog.dismiss();
                    if (!event.isForceUpdate()) {
                        reportLaunchStat();
                        enterMainStep(3, false, false);
                    } else {
                        closeType = 7;
                        finish();
                    }
                }
            });
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!event.isForceUpdate()) {
                        reportLaunchStat();
                        enterMainStep(3, false, true);
                    }
                }
            });
            updateDialog.show();
        }
    }

    /**
     * Second chance after the privacy dialog is refused. Confirming records consent and continues
     * exactly as the privacy OK button does, and cancelling closes the app screen. Any exception
     * while building the dialog is swallowed.
     */
    private void showWarningDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            warningDialog = new WarningDialog(this);
            warningDialog.setTitle("温馨提示");
            warningDialog.setListener(new WarningDialog.WarningDialogListener() {

                @Override
                public void onConfirm(DialogInterface dialog) {
                    if (warningDialog != null && warningDialog.isShowing()) {
                        warningDialog.dismiss();
                    }
                    if (privacyDialog.isShowing()) {
                        privacyDialog.dismiss();
                    }
                    AdConfig.setPrivacyAgreed(true);
                    InternalPreference.getInstance().setHasAgreeUserPrivancy(true);
                    AdConfig.setNewUserFlag(false);
                    onPrivacyAgreed();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (warningDialog != null && warningDialog.isShowing()) {
                        warningDialog.dismiss();
                    }
                    finish();
                }
            });
            warningDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shown when no stored consent exists. OK stores consent in AdConfig and InternalPreference,
     * clears the new-user flag and runs onPrivacyAgreed. Cancel moves to the warning dialog.
     */
    private void showPrivacyDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        reportMethodEvent(6, "显示用户隐私");
        privacyDialog = new UserPrivacyDialog(this);
        privacyDialog.dialogListener(new UserPrivacyDialog.DialogClickListener() {

            @Override
            public void onCancelButtonClick() {
                privacyDialog.dismiss();
                showWarningDialog();
            }

            @Override
            public void onOKButtonClick() {
                if (privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                }
                AdConfig.setPrivacyAgreed(true);
                InternalPreference.getInstance().setHasAgreeUserPrivancy(true);
                AdConfig.setNewUserFlag(false);
                onPrivacyAgreed();
            }
        });
        if (!privacyDialog.isShowing()) {
            privacyDialog.show();
        }
    }

    /**
     * Shows the operation image from SplashAdManager in the ad view. Clearing currentAd and
     * adLoading makes clicks take the jump-URL branch and stops the deadline from counting an ad
     * timeout. The fallback handler is cancelled, so only the countdown below or a tap ends the
     * screen.
     */
    private void showOperationAd() {
        reportMethodEvent(5, "展示推书活动");
        currentAd = null;
        adLoading = false;
        cancelStepHandler();
        if (isDestroyed()) {
            return;
        }

        WKRApplication.getInstance().reportWelcomeStep("wkr2701093", 66, "", true, welcomeSessionId);

        adImageView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        adImageView.setVisibility(View.VISIBLE);
        adSourceLayout.setVisibility(View.GONE);

        Glide.with(this).load(SplashAdManager.getInstance().getFallbackImageUrl())
                .animate(new FadeInAnimationFactory(300))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        Setting.get().setSplashLastShowTime(System.currentTimeMillis());
                        final SplashRespBean adsBean = SplashAdManager.getInstance().getSplashResp();

                        if (adsBean != null && (!TextUtils.isEmpty(adsBean.getItemcode()) || adsBean.getBookid() > 0)) {
                            try {
                                JSONObject jsonObject = buildWelcomeJson();
                                jsonObject.put("uniqid", adsBean.getUniqid());
                                jsonObject.put("id", adsBean.getAc_id());
                                jsonObject.put("source_data_type", adsBean.getSource_data_type());
                                jsonObject.put("expose_num", adsBean.getExpose_num() + 1);
                                jsonObject.put("sid", adsBean.getSid());
                                jsonObject.put("qid", adsBean.getQid());
                                jsonObject.put("cpack", adsBean.getCpack_uni_rec_id());
                                jsonObject.put("upack", adsBean.getUpack_rec_id());
                                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr2601", adsBean.getItemcode(), -1, query(), System.currentTimeMillis(), adsBean.getBookid(), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A non-empty preload tag makes AccountPresenter request the next splash
                        // ahead of time.
                        final String tag = SplashAdManager.getInstance().getSplashPreloadTag();
                        WKRApplication.getInstance().reportWelcomeStep("wkr2701093", 67, "", true, welcomeSessionId);
                        if (!TextUtils.isEmpty(tag)) {
                            AccountPresenter.getInstance().requestSplashAd(tag, 0, 0);
                        }

                        // 开屏有可跳过的情况
                        if (SplashAdManager.getInstance().isSkipEnabled()) {
                            skipView.setVisibility(View.VISIBLE);
                            skipView.setSkipListener(skipListener);
                            skipView.start(SplashAdManager.getInstance().getSplashDuration());
                        } else {
                            skipView.setVisibility(View.GONE);
                            enterMainCode = 10;
                            mainHandler.postDelayed(stepIntoRunnable, SplashAdManager.getInstance().getSplashDuration());
                        }
                        SplashAdManager.getInstance().reportSplashShown();
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        SplashRespBean adsBean = SplashAdManager.getInstance().getSplashResp();
                        if (adsBean != null && !StringUtils.isEmpty(adsBean.getUniqid())) {
                            reportAdFailure(adsBean.getUniqid(), adsBean.getAc_id(), 0, adsBean.getSource_data_type(), e == null ? "Null" : e.getMessage());
                        }

                        // On image failure data mode exits first. Otherwise main is entered with
                        // code 1, and the activity is finished here too.
                        if (tryExitForData(11)) {
                            return false;
                        }

                        enterMainStep(1, false, false);
                        finish();
                        return false;
                    }
                })
                .into(adImageView);
    }

    /**
     * Decides when to leave for MainActivity and whether to request a splash ad. With realExit,
     * the wait is the splash duration (when checking ads) or 1000 ms, minus time since startTime.
     * For example, 300 ms elapsed without ad checking gives 700 ms. The first request goes out
     * once; later calls replay parked events. A first open skips both the wait and the ad.
     */
    private void enterMainStep(final int code, final boolean realExit, final boolean opendingAd) {
        boolean checkOpeningScreen = opendingAd;
        // skipAdFlag 1 turns off ad checking, and with it both the longer wait and the ad request.
        if (checkOpeningScreen && skipAdFlag == 1) {
            checkOpeningScreen = false;
        }
        // A zero startTime means no request has stamped it yet, so the wait is measured from now.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put("delay",String.valueOf(realExit));
        params.put("checkSplash",String.valueOf(checkOpeningScreen));
        LaunchPresenter.getInstance().logParams(params);
        long delay = 0;
        if (realExit) {
            long cutDelay = checkOpeningScreen ? Setting.get().getSplashDuration() : 1000;
            long processTs = System.currentTimeMillis() - startTime;
            if (processTs <= cutDelay) {
                delay = cutDelay - processTs;
            }
        }

        if (Setting.get().isFirstOpen()) {
            delay = 0;
        }
        stepDelay = delay;
        enterMainCode = code;
        // A zero delay runs the runnable synchronously, so entry can already be done when the ad
        // block below executes.
        if (delay > 0) {
            mainHandler.postDelayed(stepIntoRunnable, delay);
        } else {
            stepIntoRunnable.run();
        }
        if (checkOpeningScreen && !Setting.get().isFirstOpen()) { // 仅在开屏页时发开屏广告请求
            if (!adRequested) {
                adRequested = true;
                reportMethodEvent(16, "请求广告接口");
                requestSplashAd(0, delay);
            } else {
                // Parked SDK-type events are not replayed here. A parked ad event takes precedence
                // over a parked operation event.
                if (pendingSplashAdLoad && pendingSplashAdLoadEvent != null && pendingSplashAdLoadEvent.getSplash_act_type() != 1) {
                    handleSplashAdLoadEvent(pendingSplashAdLoadEvent);
                } else if (pendingSplashLoad) {
                    handleSplashLoadEvent(pendingSplashLoadEvent);
                }
            }
        } else if (Setting.get().isFirstOpen()) { // 新用户打开，设置成老用户。
            Setting.get().setFirstOpen(false);
            reportWelcomeStat(4, "首次打开");
            reportMethodEvent(10, "首次打开");
        }
    }

    /**
     * Base payload for most stats: the launch flags as 0 or 1, the badge count, the sex-selection
     * status and the session id. Any exception yields an empty object, so callers always get a
     * non-null JSONObject.
     */
    protected JSONObject buildWelcomeJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (homeKeyFlag) {
                jsonObject.put("b2f", 1);
            } else {
                jsonObject.put("b2f", 0);
            }
            if (fromBack) {
                jsonObject.put("from_back", 1);
            } else {
                jsonObject.put("from_back", 0);
            }
            if (onePxFlag) {
                jsonObject.put("one_px", 1);
            } else {
                jsonObject.put("one_px", 0);
            }
            jsonObject.put("badge_num", BadgeUtil.getBadgeCount());
            jsonObject.put("sex_select_status", WKRApplication.getInstance().getSexStatus());
            jsonObject.put("welcome_session_id", welcomeSessionId);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }

        return jsonObject;
    }
}
