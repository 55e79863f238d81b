/*
 * Plays one rewarded video ad full screen by hosting a RewardVideoFragment and relaying its events
 * to the AdListener that AdShowPresenter holds for the same ad bean. The slot, book, chapter, page
 * config and ad come in through the intent built by startActivity. Ad clicks go through
 * dispatchAdClick, which either opens a deep link timed by a handler task and an app-background
 * callback, or falls back to redirect or download handling. That handling may add a confirm dialog
 * and, for GDT ads, an EventBus round trip for download info. onDestroy removes the listener,
 * lifecycle callback and pending handler tasks.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.constant.AdTypeChecker;
import com.zennora.reader.dialog.AdDownloadDialog;
import com.zennora.reader.dialog.ConfirmDialog;
import com.zennora.reader.engine.ad.manager.GdtAdManager;
import com.zennora.reader.fragment.RewardVideoFragment;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.GDTDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.AdListener;
import com.zennora.reader.mvp.presenter.AdShowPresenter;
import com.zennora.reader.stat.AdStatHelper;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.AdReportUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 激励视频
 */
public class RewardVideoActivity extends BaseActivity {

    private VideoPageConfig pageConfig;
    private int slotId, bookId, chapterId;

    private WFADRespBean.DataBean.AdsBean adsBean;

    // a deep link jump counts as failed when no activity resumes within this time
    private static long timeoutMillis = 5 * 1000L;
    /**
     * Both the deep-link timeout and the EventBus result handling run on the main looper, and
     * onDestroy clears every pending message here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ad whose deep link is being watched; startDeepLinkWatch sets it, and both the timeout task
     * and the background callback read it.
     */
    private WFADRespBean.DataBean.AdsBean pendingAd = null;
    private DeepLinkTimeoutTask deepLinkTimeoutTask = null;
    /**
     * Time the latest deep link was opened. It is reset to 0 after a success, so later background
     * events compute a duration far above the timeout and are ignored.
     */
    private long deepLinkStartTime = 0L;
    /**
     * Created once and reused; startDeepLinkWatch registers it and onDestroy unregisters it.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback lifecycleListener = null;

    /**
     * Reused across confirm requests; its listener is replaced on each call so it acts on the
     * latest ad.
     */
    private ConfirmDialog confirmDialog = null;
    private AdStatHelper statHelper;

    RewardVideoFragment rewardFragment = null;

    public static void startActivity(Context context, int slotId, VideoPageConfig videoPageConfig, WFADRespBean.DataBean.AdsBean adsBean) {
        // Uses -1 for book and chapter, the same defaults initContent applies when those extras
        // are absent.
        startActivity(context, slotId, -1, -1, videoPageConfig, adsBean);
    }

    public static void startActivity(Context context, int slotId, int bookId, int chapterId, VideoPageConfig videoPageConfig, WFADRespBean.DataBean.AdsBean adsBean) {
        Intent intent = new Intent(context, RewardVideoActivity.class);
        intent.putExtra("key_params_slot_id", slotId);
        intent.putExtra("key_params_book_id", bookId);
        intent.putExtra("key_params_chapter_id", chapterId);
        intent.putExtra("key_params_video_page_conf", videoPageConfig);
        intent.putExtra("key_params_adsbean", adsBean);
        context.startActivity(intent);
    }

    @Override
    protected boolean supportNightMode() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr107";
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.t9);
        slotId = getIntent().getIntExtra("key_params_slot_id", -1);
        bookId = getIntent().getIntExtra("key_params_book_id", -1);
        chapterId = getIntent().getIntExtra("key_params_chapter_id", -1);
        pageConfig = (VideoPageConfig) getIntent().getSerializableExtra("key_params_video_page_conf");
        adsBean = (WFADRespBean.DataBean.AdsBean) getIntent().getSerializableExtra("key_params_adsbean");

        // Without a positive slot id the screen closes before any view or fragment is set up.
        if (slotId <= 0) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the video fills the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Back presses are swallowed, so the screen closes only through the fragment's close callback
     * or the early finish paths.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener registered for this ad in AdShowPresenter; the log line that follows
        // prints how many listeners remain.
        AdShowPresenter.getInstance().removeAdListener(adsBean);
        LogUtils.d(TAG, "RewardAdPresenter.getInstance().getOnRewardAdSDKListeners().size() = " +
            AdShowPresenter.getInstance().getOnRewardAdSDKListeners().size());
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(lifecycleListener);
        // Cancels a pending deep-link timeout and any queued EventBus result work, so none of it
        // runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tells the ad's listener that the ad was dismissed; it does nothing when no ad came in or no
     * listener is registered for it.
     */
    public void notifyPresenter() {
        if (null == adsBean) {
            return;
        }
        AdListener listener = AdShowPresenter.getInstance().getAdListener(adsBean);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void initView() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.a06);
        if (null == adsBean) {
            finish();
            return;
        }
        // The listener must already be registered in AdShowPresenter for this ad bean. Every
        // fragment event below is relayed to it, so without it the screen finishes.
        final AdListener adListener = AdShowPresenter.getInstance().getAdListener(adsBean);
        if (null == adListener) {
            finish();
            return;
        }
        rewardFragment = RewardVideoFragment.newInstance(bookId, chapterId, pageConfig);
        rewardFragment.setAdsBean(adsBean);
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.a06, rewardFragment, RewardVideoFragment.class.getSimpleName())
            .commitAllowingStateLoss();

        rewardFragment.setRewardVideoListener(new RewardVideoFragment.RewardVideoListener() {
            @Override
            public void onAdShown(WFADRespBean.DataBean.AdsBean adsBean) {
                adListener.onVideoShow(adsBean);
            }

            @Override
            public void onAdClosed(WFADRespBean.DataBean.AdsBean adsBean, int reason, int downloadState, boolean isReward) {
                // The state change is always reported, onVideoEnd only when the reward was earned,
                // and then the activity finishes. This is the normal way out, since back is
                // ignored.
                adListener.onVideoStateChanged(adsBean, isReward, reason);
                if (isReward) {
                    adListener.onVideoEnd(adsBean, downloadState);
                }
                finish();
            }

            @Override
            public void onDownloadClick(WFADRespBean.DataBean.AdsBean adsBean) {
                // Clicks that arrive while the activity is closing are dropped, because the click
                // handling opens dialogs and activities from this context.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dispatchAdClick(adsBean);
            }

            @Override
            public void onRedirectClick(WFADRespBean.DataBean.AdsBean adsBean) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dispatchAdClick(adsBean);
            }

            @Override
            public void onAdProgress(WFADRespBean.DataBean.AdsBean adsBean, int downloadState) {
                // Progress updates reuse onVideoEnd to pass the current download state to the
                // listener.
                adListener.onVideoEnd(adsBean, downloadState);
            }
        });
    }

    private AdStatHelper getStatHelper() {
        // Created lazily, so the stat source from getExtSourceId is read only when a dialog first
        // reports.
        if (null == statHelper) {
            statHelper = new AdStatHelper();
            statHelper.setStatSource(getExtSourceId());
        }
        return statHelper;
    }

    /**
     * POSTING mode delivers on the poster's thread and is the only mode in which EventBus allows
     * cancelEventDelivery, so UI work is posted to the main handler instead of run here.
     */
    @Subscribe(
        threadMode = ThreadMode.POSTING
    )
    public void handleGDTDownloadResp(final GDTDownloadRespBean event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only responses tagged "reward_video_activity", the tag this class passes to
        // requestDownloadInfo, are handled here.
        if (event == null || !"reward_video_activity".equals(event.getTag())) {
            return;
        }
        if (event.getCode() == 0 && event.getAdsBean() != null && event.getData() != null) {
            final WFADRespBean.DataBean.AdsBean adsBean = event.getAdsBean();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // isClickContent picks where the download info goes: on the material with the
                    // content download click, or on the attach detail with the button download
                    // click.
                    if (event.isClickContent()) {
                        adsBean.getMaterial().setGDTDownloadRespBean(event);
                        adsBean.executeDownloadClick(RewardVideoActivity.this, bookId);
                    } else {
                        adsBean.getAttach_detail().setGDTDownloadRespBean(event);
                        adsBean.executeBtnDownloadClick(RewardVideoActivity.this, bookId);
                    }
                }
            });
            // Stops further subscribers from handling the same response once this screen has taken
            // it.
            EventBus.getDefault().cancelEventDelivery(event);
        } else {
            // On a non-zero code or a missing ad or data only a toast is shown, and the event
            // keeps propagating.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(WKRApplication.getInstance().getResources().getString(R.string.k4));
                }
            });
        }
    }

    private void startDeepLinkWatch(WFADRespBean.DataBean.AdsBean adsBean) {
        pendingAd = adsBean;
        // The start time and the delayed task together define a window of timeoutMillis. If the
        // app goes to the background inside it the jump counts as a success; otherwise the timeout
        // task fires.
        deepLinkStartTime = System.currentTimeMillis();
        if (deepLinkTimeoutTask == null) {
            deepLinkTimeoutTask = new DeepLinkTimeoutTask();
        }
        // Removing first keeps a single pending timeout when a second deep link is opened before
        // the first window ends.
        mainHandler.removeCallbacks(deepLinkTimeoutTask);
        mainHandler.postDelayed(deepLinkTimeoutTask, timeoutMillis);

        if (lifecycleListener == null) {
            lifecycleListener = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    // Example: a link opened at t and backgrounded at t+3000 ms gives dur 3000,
                    // within 5000, so success is reported and the timeout is cancelled. At t+6000
                    // nothing is reported here, because the timeout task has already run.
                    long dur = System.currentTimeMillis() - deepLinkStartTime;
                    if (dur <= timeoutMillis) {
                        if (pendingAd != null) {
                            pendingAd.reportDeepLinkSuccess();
                            mainHandler.removeCallbacks(deepLinkTimeoutTask);
                            AdReportUtils.reportDeepLinkResult(
                                getBookId(), pendingAd,
                                pendingAd.getAdPageType(),
                                0,
                                ""
                            );
                        }
                        deepLinkStartTime = 0L;
                    }
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(lifecycleListener);
    }

    private void handleDownloadClick(final WFADRespBean.DataBean.AdsBean adsBean) {
        if (null == adsBean) {
            AdReportUtils.reportAdError(null,
                1,
                false,
                "\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u54cd\u5e94");
            return;
        }
        // Confirmation is asked only when the confirm mode preference is 1 and the ad is not
        // flagged as already downloaded. For example, mode 1 with isAdIsDownload true skips the
        // dialog.
        boolean downloadFirst = AdPrefs.getDownloadConfirmMode() == 1;
        downloadFirst = !adsBean.isAdIsDownload() ?
            downloadFirst : false;
        if (downloadFirst) {
            showDownloadConfirm(adsBean);
        } else {
            adsBean.reportClick();
            // GDT ads with material do not download directly: requestDownloadInfo fetches download
            // info, and the answer comes back through handleGDTDownloadResp, which then runs the
            // click.
            if (adsBean.isGuangDianTongSource() && adsBean.getMaterial() != null) {
                GdtAdManager.getInstance().requestDownloadInfo(adsBean, GDTDownloadRespBean.ClickType.CLICK_TYPE_CONTENT,
                    "reward_video_activity");
            } else {
                adsBean.executeDownloadClick(this, bookId);
            }
        }
    }

    private void dispatchAdClick(final WFADRespBean.DataBean.AdsBean adsBean) {
        // Deep-link ads report the click here; in the other branch, click reporting is left to
        // handleDownloadOrRedirect and handleDownloadClick.
        if (AdTypeChecker.isDeepLinkAd(adsBean)) {
            adsBean.reportClick();
            openDeepLink(adsBean, adsBean.getMaterial().getDeeplink_url());
        } else {
            handleDownloadOrRedirect(adsBean);
        }
    }

    private void openDeepLink(final WFADRespBean.DataBean.AdsBean adsBean, final String url) {
        if (null == adsBean) {
            AdReportUtils.reportAdError(null,
                1,
                false,
                "\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u54cd\u5e94");
            return;
        }

        AdReportUtils.reportDeepLinkClick(getBookId(), adsBean,
            adsBean.getAdPageType(), false);

        // Install-status URLs are reported before the jump. Without a package name the choice
        // rests on whether the URL can be handled; otherwise it rests on whether the package is
        // installed.
        if (adsBean.getAd_app_info() == null || TextUtils.isEmpty(adsBean.getAd_app_info().getPkg_name())) {
            if (ClickUtil.canHandleDeepLink(url)
            ) {
                adsBean.reportDeeplinkAppInstalledUrls();
            } else {
                adsBean.reportDeepLinkAppNoInstallInfoUrls();
            }
        } else {
            if (ClickUtil.isAppInstalled(adsBean.getAd_app_info().getPkg_name())) {
                adsBean.reportDeeplinkAppInstalledUrls();
            } else {
                adsBean.reportDeepLinkAppUninstalledUrls();
            }
        }

        // Links with the wkgreader prefix are opened in-app and counted as an immediate success
        // with result code 0, without a timeout watch.
        if (url.startsWith("wkgreader")) {
            ActivityUtils.startActivityByUrl(this, url);
            AdReportUtils.reportDeepLinkResult(
                getBookId(), adsBean,
                adsBean.getAdPageType(),
                0,
                ""
            );
            adsBean.reportDeepLinkPreClick();
            adsBean.reportDeepLinkSuccess();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // An external link is started only if some activity resolves it; whether it succeeded
            // is then decided later by the watch from startDeepLinkWatch.
            if (intent.resolveActivity(getPackageManager()) != null) {
                adsBean.reportDeepLinkPreClick();
                ToastUtils.show(getString(R.string.j0));
                startActivity(intent);

                startDeepLinkWatch(adsBean);
            } else {
                // When nothing resolves the link, the ad falls back to redirect or download
                // handling and the result is reported with code 2.
                handleDownloadOrRedirect(adsBean);
                adsBean.reportDeepLinkUninstalledFail();
                AdReportUtils.reportDeepLinkResult(
                    getBookId(), adsBean,
                    adsBean.getAdPageType(),
                    2,
                    "");
            }
        }
    }

    /**
     * Runs timeoutMillis after a deep link was opened unless the background callback removed it
     * first. It then reports the failure, falls back to redirect or download handling for the
     * pending ad, and reports the result with code 1.
     */
    class DeepLinkTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (pendingAd != null) {
                pendingAd.reportDeepLink5sFail();
                handleDownloadOrRedirect(pendingAd);
                AdReportUtils.reportDeepLinkResult(
                    getBookId(), pendingAd,
                    pendingAd.getAdPageType(),
                    1,
                    "");
            }
        }
    }

    private void handleDownloadOrRedirect(final WFADRespBean.DataBean.AdsBean adsBean) {
        // Redirect type is checked before download type; an ad that is neither only reports an
        // error with code 2.
        if (adsBean.isRedirectType()) {
            adsBean.reportClick();
            adsBean.executeRedirectClick(RewardVideoActivity.this);
        } else if (adsBean.isDownloadType()) {
            // A download ad needs valid app info before the dialog is shown; otherwise an error
            // with code 13 is reported and nothing is opened.
            if (adsBean.isValidAdAppInfo()) {
                showDownloadDialog(adsBean, new AdDownloadDialog.AdDownloadDialogListener() {
                    @Override
                    public void onDownloadClick(Dialog dialog, View view, WFADRespBean.DataBean.AdsBean dialogAd) {
                        getStatHelper().reportDownloadClick(4, dialogAd);
                        // The dialog's download button goes through handleDownloadClick, so the
                        // confirm-mode rule and the GDT round trip still apply.
                        handleDownloadClick(dialogAd);
                    }
                });
            } else {
                AdReportUtils.reportAdError(adsBean,
                    13,
                    false,
                    "\u4e0b\u8f7d\u7c7b\u578b\u5e7f\u544a\u4fe1\u606f\u65e0\u6548");
            }
        } else {
            AdReportUtils.reportAdError(adsBean,
                2,
                false,
                "\u672a\u77e5\u7684\u4e0b\u8f7d\u6216\u8df3\u8f6c\u7c7b\u578b");
        }
    }

    private void showDownloadDialog(final WFADRespBean.DataBean.AdsBean adsBean, final AdDownloadDialog.AdDownloadDialogListener listener) {
        final AdDownloadDialog adDialog = new AdDownloadDialog(this, adsBean);
        adDialog.setFullScreen(true);
        adDialog.setDownloadListener(listener);
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Tells the fragment the dialog has closed, pairing with setDialogShowing(true)
                // after show.
                rewardFragment.onDialogDismissed();
                getStatHelper().reportDialogDismiss(4, adsBean);
            }
        });
        adDialog.show();
        getStatHelper().reportDialogShow(4, adsBean);
        rewardFragment.setDialogShowing(true);
    }

    private void showDownloadConfirm(final WFADRespBean.DataBean.AdsBean adsBean) {
        if (null == adsBean) return;
        // A dialog still on screen is dismissed before it is reconfigured for the new ad.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Title and cancel text are set only when the dialog is first created, since they do not
        // depend on the ad.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleText(getString(R.string.um));
            confirmDialog.setCancelText(getString(R.string.fl));
        }
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Every outcome reports with first code 3 and its own second code: 0 when shown, 1
                // on confirm, 3 on cancel, 2 on close.
                AdReportUtils.reportDownloadConfirm(adsBean,
                    3,
                    1,
                    getExtSourceId(),
                    getBookId());
                adsBean.reportClick();
                // GDT ads take the download-info round trip here too; handleGDTDownloadResp
                // finishes the click later.
                if (adsBean.isGuangDianTongSource()) {
                    GdtAdManager.getInstance().requestDownloadInfo(adsBean, GDTDownloadRespBean.ClickType.CLICK_TYPE_CONTENT,
                        "reward_video_activity");
                } else {
                    adsBean.executeDownloadClick(RewardVideoActivity.this, bookId);
                }
            }

            @Override
            public void onCancel() {
                AdReportUtils.reportDownloadConfirm(adsBean,
                    3,
                    3,
                    getExtSourceId(),
                    getBookId());
            }

            @Override
            public void onClose() {
                AdReportUtils.reportDownloadConfirm(adsBean,
                    3,
                    2,
                    getExtSourceId(),
                    getBookId());
            }
        });
        // The ad's own confirm text is used when present, and a built-in default string otherwise.
        String confirmText = TextUtils.isEmpty(adsBean.getDl_confirm()) ? "\u70b9\u51fb\u786e\u8ba4\uff0c\u5f00\u59cb\u4e0b\u8f7d" : adsBean.getDl_confirm();
        AdReportUtils.reportDownloadConfirm(adsBean,
            3,
            0,
            getExtSourceId(),
            getBookId());
        confirmDialog.setContentText(confirmText);
        confirmDialog.show();
    }

}
