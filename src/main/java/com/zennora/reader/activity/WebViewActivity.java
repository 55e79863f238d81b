/*
 * Hosts a WebView that shows a page whose address comes from launch extras or ARouter parameters,
 * and lets allowed pages call into the app through a JavaScript bridge. initContent runs in a
 * fixed order: launch mode, then parseIntentArgs (which may finish the activity), then layout and
 * initView, then WebView settings, and finally the clients and the first load. The WebViewClient
 * routes every link itself: app-scheme links go to ARouter, web links load into this WebView, and
 * other schemes go to an ACTION_VIEW intent. Several of these paths, like the bridge methods,
 * first ask isAllowedHost about the current page's host. Page open and close stats follow
 * currentUrl through onResume, onPause and each intercepted load. Ad load reports follow the
 * redirect flags kept by the client callbacks, and EventBus handlers update charge and ad state
 * and call back into the page through JsCallbackHelper.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LuckyPlateConfigBean;
import com.zennora.reader.bean.NotifyAppBean;
import com.zennora.reader.bean.WebRewardVideoConfigBean;
import com.zennora.reader.bean.WebRewardVideoLoaderConfigBean;
import com.zennora.reader.common.SwitchUtil;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.JsCallbackHelper;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.dialog.ConfirmDialog;
import com.zennora.reader.dialog.ChargeDialog;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.BenefitActivityUIEvent;
import com.zennora.reader.event.H5RemoveAdEvent;
import com.zennora.reader.event.OneCouponBuyEvent;
import com.zennora.reader.event.ReaderToVideoWebEvent;
import com.zennora.reader.event.RewardVideoEndReportRespEvent;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.event.VoucherChangeEvent;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.CommonChargeActivityRespBean;
import com.zennora.reader.mvp.model.RespBean.OneCouponBuyBookRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.RespBean.SignInChkdayRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.RewardAdListener;
import com.zennora.reader.mvp.presenter.WebRewardVideoPresenter;
import com.zennora.reader.mvp.presenter.AdPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.EnjoyReadUtil;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.VipResultHelper;
import com.zennora.reader.util.WechatShareHelper;
import com.zennora.reader.util.WebViewDownloadWatcher;
import com.zennora.reader.util.AdReportUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ServerTime;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.VipUtil;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description ：展示网页的WebView
 */
@Route(path = "/go/web")
public class WebViewActivity extends BaseActivity {
    /**
     * Exact host names accepted by isAllowedHost, filled from User in initContent. Until then, any
     * check that reaches the loop throws inside its try and returns false.
     */
    private ArrayList<String> allowedHosts;
    /**
     * URL that the bridge's host checks, getWebPageCode and the page stats read. It is set in
     * onPageStarted, on each intercepted web load, and at the end of initContent, so it can differ
     * from the page the WebView shows at that moment.
     */
    private String currentUrl;

    private LoadingDialog loadingDialog;

    /**
     * Address to load. It is injected by ARouter or read from intent extras in parseIntentArgs,
     * then run through Uri.decode there before initContent uses it.
     */
    @Autowired(name = "url")
    public String url;

    /**
     * When true, links are handled as ad content: web links load without a host check, other
     * schemes open externally without one, and orientation is left unspecified instead of
     * portrait.
     */
    @Autowired(name = "")
    public boolean isWebAd;

    /**
     * Ad slot id. reportAdLoadStatus sends nothing when it is zero or below, and every download
     * started here passes it on to DownloadHelper.
     */
    @Autowired(name = "slotid")
    public int slot_id;
    @Autowired(name = "adtype")
    public int ad_type;
    /**
     * Views are bound in initView after setContentView, so they are null if parseIntentArgs ends
     * initContent early.
     */
    View loadingView;
    Toolbar toolbar;
    private android.widget.ImageView back_button;
    private ImageView close_button;
    private TextView title_view;
    private android.widget.ImageView refresh_button;

    WebView webView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView first_action_view;
    private TextView second_action_view;

    /**
     * Last URL seen by onPageStarted or onPageFinished; reported as adfinish_url when it is
     * non-empty.
     */
    private String lastLoadedUrl;

    /**
     * Set by onReceivedError and cleared by onPageStarted. It picks the progress bar colour on
     * reload and fills the loading_result and isSuccess fields of load reports.
     */
    private boolean loadError = false;
    /**
     * Default user agent with the app tag appended, built in initContent. It is only assigned when
     * the default string is empty or lacks the tag, and it is also sent in load reports.
     */
    private String userAgent;
    /**
     * VIP state read once at launch. It is passed to VipChargeDialog and sets vipbuytype in the
     * lottery report.
     */
    private boolean isVip;
    /**
     * Set when url starts with neither http nor https; initContent then loads it only if
     * isAllowedHost accepts it.
     */
    private boolean isRelativeUrl;

    /**
     * Lazily filled list of installed apps served to the page. Bridge methods run off the UI
     * thread, so reads and the first fill happen under installedAppsLock, which serves only as a
     * monitor.
     */
    private List<String> installedApps = null;
    private final byte[] installedAppsLock = new byte[0];
    /**
     * Most recent download or exit-ad confirmation dialog.
     */
    private ConfirmDialog confirmDialog = null;
    /**
     * Latest request seen by the WebResourceRequest overload of shouldOverrideUrlLoading;
     * reportPageStart takes its Referer header from here.
     */
    private WebResourceRequest lastRequest = null;
    /**
     * Referer sent with page open and close stats; it keeps its previous value when the latest
     * request has no headers.
     */
    private String referer = null;

    /**
     * Kept in a field so the confirm listener downloads the URL of the latest prompt.
     */
    private String downloadUrl = null;

    /**
     * Cancel-charge offer received in handleCommonChargeActivity after the page calls
     * getPageCancelActivity. While it is set and canShowCharge holds, leaving the page shows a
     * charge dialog first.
     */
    private CommonChargeActivityRespBean.DataBean.CancelCharge cancelCharge;

    //url是否经过编码
    @Autowired(name = "isencode")
    public boolean isEncoded = false;

    /**
     * Read from the launch-mode extra in initContent; only 0 applies the status bar colour through
     * onDefaultLaunch.
     */
    public int launchMode = 0;

    /**
     * loadingFinished, redirected and pendingReport track redirects. An intercepted link arriving
     * while a load is unfinished marks a redirect, and onPageFinished sends the pending load
     * report only when a load finishes with no redirect flagged.
     */
    private boolean loadingFinished = true;
    private boolean redirected = false;
    private boolean pendingReport = false;

    /**
     * Ad delivered through a sticky ReaderToVideoWebEvent. Its start URLs are hit once in
     * initContent and its success URLs on every finish, and its fields enrich reportAdLoadStatus.
     */
    private WFADRespBean.DataBean.AdsBean adsBean = null;
    /**
     * Cause of the latest reload: 1 from the error screen's retry view, 2 from the refresh button,
     * 3 from the exit-ad dialog, and 0 until any reload. Every later load report carries it.
     */
    private int reloadType = 0;

    @Autowired(name = "source")
    public String ad_source;

    /**
     * One shared dialog answers every pending SSL error. Handlers queue in sslHandlers and are all
     * proceeded or all cancelled together, then cleared.
     */
    private ConfirmDialog sslDialog = null;
    private final List<SslErrorHandler> sslHandlers = new ArrayList<>();

    /**
     * Lets the cancel-charge dialog appear at most once per page. It is cleared when the dialog is
     * shown or dismissed, when a charge check reports state 2, and when a charge order comes back
     * with a discount.
     */
    private boolean canShowCharge = true;

    //页面场景
    public int webScene;

    /**
     * Created in the constructor and released and nulled in onDestroy when the WebView is cleaned;
     * bridge methods check it for null before use.
     */
    WebRewardVideoPresenter rewardVideoPresenter;
    /**
     * Start time of the current page stat, reset by every reportPageStart; reportPageEnd subtracts
     * it to get the duration.
     */
    private long pageStartTime;
    /**
     * These flags let only the first open report and the first close report carry the session id;
     * later reports send null for it.
     */
    private boolean pageStartReported = false;
    private boolean pageEndReported = false;
    /**
     * Tag that one-coupon events must carry to be handled here.
     */
    private String pageTag = "WebViewActivity";

    /**
     * The presenter is built at construction, so it already exists before initContent and any
     * bridge call.
     */
    public WebViewActivity() {
        rewardVideoPresenter = new WebRewardVideoPresenter(this);
    }

    /**
     * Sends a page-close stat for currentUrl with the time since the last reportPageStart. Nothing
     * is sent when getWebPageCode returns null or empty, that is, when there is no currentUrl or
     * it has no pagecode query value. Example: a start at 1000 ms and a close at 4500 ms report a
     * duration of 3500 ms.
     */
    private void reportPageEnd() {
        String page_code = getWebPageCode();
        if (TextUtils.isEmpty(page_code)) {
            return;
        }
        String session_id = null;
        if (!pageEndReported) {
            pageEndReported = true;
            session_id = getExtSourceId();
        }
        // The end time is also used as the duration's upper bound, so both values stay consistent.
        long end_time = System.currentTimeMillis();

        String host = null;
        String path = null;
        String ua = null;
        // Parse and user-agent failures are logged and leave the fields null, and the report is
        // still sent.
        try {
            Uri uri = Uri.parse(currentUrl);
            host = uri.getHost();
            path = uri.getPath();
            ua = webView.getSettings().getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NewStat.getInstance().onWebPageClose(
                session_id,
                page_code,
                getBookId(),
                query(),
                pageStartTime,
                end_time,
                end_time - pageStartTime,
                host,
                path,
                referer,
                ua
        );
    }

    /**
     * Records the start time before the page-code check, so the next close measures from the
     * latest resume or URL switch even when no open report was sent.
     */
    private void reportPageStart() {
        pageStartTime = System.currentTimeMillis();
        String page_code = getWebPageCode();
        if (TextUtils.isEmpty(page_code)) {
            return;
        }
        NewStat.getInstance().recordPageCode(getPageCode());

        // Takes the Referer from the latest request. Below API 21, a fixed placeholder text is
        // stored instead, because request headers are not available there.
        captureReferer(lastRequest);

        String session_id = null;
        if (!pageStartReported) {
            pageStartReported = true;
            session_id = getExtSourceId();
        }
        String host = null;
        String path = null;
        String ua = null;
        try {
            Uri uri = Uri.parse(currentUrl);
            host = uri.getHost();
            path = uri.getPath();
            ua = webView.getSettings().getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewStat.getInstance().onWebPageOpen(
                session_id,
                page_code,
                getBookId(),
                query(),
                pageStartTime,
                host,
                path,
                referer,
                ua
        );
    }

    /**
     * Builds a JSON extra describing the current load and sends it as custom event ev. The extra
     * holds the ad type, slot, error flag, original and last URL, user agent, redirect and finish
     * flags, the error message tag and the ad's fields. It runs only for slot_id above zero, and
     * any JSON or stat failure is caught and logged.
     */
    private void reportAdLoadStatus(String ev, int reloadType) {
        try {
            if (slot_id <= 0) {
                return;
            }
            if ("".equals(ev)) {
                LogUtils.e("" + ev);
            } else if ("".equals(ev)) {
                LogUtils.e("item:上报h5开始加载 " + ev);
            } else if ("".equals(ev)) {
                LogUtils.e("" + ev);
            } else if ("".equals(ev)) {
                LogUtils.e("item:打开web页面加载状态 " + ev);
            } else if ("".equals(ev)) {
                LogUtils.e("" + ev);
            } else if ("".equals(ev)) {
                LogUtils.e("" + ev);
            }

            JSONObject jsExt = new JSONObject();
            jsExt.put("adtype", this.ad_type);
            jsExt.put("slotid", this.slot_id);
            jsExt.put("loading_result", loadError ? 1 : 0);
            jsExt.put("adsource_url", this.url);
            jsExt.put("useragent", this.userAgent);
            jsExt.put("redirect", redirected ? 1 : 0);
            jsExt.put("loadingFinished", loadingFinished ? 1 : 0);

            // A reloadType of -1, as passed from the end of initContent, leaves the reloadType key
            // out.
            if (reloadType != -1) {
                jsExt.put("reloadType", reloadType);
            }

            if (lastLoadedUrl != null && lastLoadedUrl.length() > 0) {
                jsExt.put("adfinish_url", lastLoadedUrl);
            }

            jsExt.put("isSuccess", loadError ? 1 : 0);
            if (errorLayout != null) {
                // msg carries the error description stored as the layout's tag by onReceivedError,
                // or the text NULL when no error is recorded.
                jsExt.put("msg", errorLayout.getTag() == null ? "NULL" : errorLayout.getTag());
            }
            if (adsBean != null) {
                jsExt.put("uniqid", adsBean.getUniqid());
                jsExt.put("", adsBean.getAd_id());
                jsExt.put("", adsBean.getSid());
                jsExt.put("adType", adsBean.isVideoAdBean() ? 1 : 0);
                // Video network and autoplay fields are added only when adPageType is 0.
                if (adsBean.getAdPageType() == 0) {
                    jsExt.put("videoNetWork", adsBean.isWIfi() ? 1 : 2);
                    jsExt.put("isAutoPlay", adsBean.isAutoPlay() ? 1 : 0);
                }
                jsExt.put("hasCacheWeb", adsBean.isSupportPreLoadWeb() ? 1 : 0);
                jsExt.put("", adsBean.getAd_type());
                jsExt.put("adPageType", adsBean.getAdPageType());
                jsExt.put("source", adsBean.getSource());
                jsExt.put("creative_type", adsBean.getCreative_type());
                jsExt.put("render_type", adsBean.getRender_type());
            }

            NewStat.getInstance().onCustomEvent(
                    getExtSourceId(),
                    getPageCode(),
                    null,
                    ev,
                    -1,
                    null,
                    System.currentTimeMillis(),
                    jsExt
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP users get a VipChargeDialog with the supplement sign count and pay coupon; everyone else
     * sees balance plus coupon in one figure. For example, a balance of 300 and a coupon of 50
     * show 350. Nothing is shown while finishing.
     */
    private void showChargeResult(ChargeCheckRespBean respBean) {
        if (this.isFinishing()) {
            return;
        }
        VipInfoBean vipInfoBean = respBean.getData().getVip_info();
        if (vipInfoBean != null && vipInfoBean.getIs_vip() == UserConstant.VIP) {
            new VipChargeDialog(this, vipInfoBean,
                    respBean.getData().getNew_supplement_sign_count(),
                    respBean.getData().getPay_coupon(), isVip, false).show();
        } else {
            new BalanceDialog(this).showBalance(respBean.getData().getBalance() + respBean.getData().getCoupon());
        }
    }

    /**
     * Sets the progress bar background from the error state, stores the reload cause so later load
     * reports carry it, reloads, and reports. It does nothing before the WebView is bound.
     */
    private void reloadPage(int reloadType) {
        if (webView != null) {
            if (loadError) {
                progressBar.setBackgroundColor(this.getResources().getColor(com.zennora.reader.girl.R.color.uc));
            } else {
                progressBar.setBackgroundColor(this.getResources().getColor(com.zennora.reader.girl.R.color.r6));
            }
            this.reloadType = reloadType;
            webView.reload();
            reportAdLoadStatus("", reloadType);
        }
    }

    /**
     * Prize types 1, 3 and 4 refresh account info under the tag that handleAccountInfo listens
     * for, and type 2 posts an ad-removal event. Empty input and any other value do nothing.
     */
    private void handleRewardPrize(String type) {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "1":
            case "3":
            case "4":
                AccountPresenter.getInstance().getInfo("webview.refresh_account_info");
                break;
            case "2":
                EventBus.getDefault().post(new H5RemoveAdEvent("tag_h5_remove_ad_event"));
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one LoadingDialog, so isCancelOutside only takes effect when the dialog is first
     * created. A dialog that is already showing is dismissed and shown again with the new message,
     * or with the default text when the message is empty.
     */
    private void showLoadingDialog(String message, boolean isCancelOutside) {
        if (this.isFinishing()) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isCancelOutside);
        }
        if (TextUtils.isEmpty(message)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showMessage(message);
        }
    }

    /**
     * Used when the network type is neither -1 nor 1. The URL is stored in downloadUrl, so
     * confirming downloads the latest prompt's address, while mimeType is captured by the
     * listener.
     */
    private void showDownloadConfirm(String url, String mimeType) {
        downloadUrl = url;
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(com.zennora.reader.girl.R.string.s0));
        dialog.setContentText(getString(com.zennora.reader.girl.R.string.kd));
        dialog.setCancelText(getString(com.zennora.reader.girl.R.string.fl));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                com.zennora.reader.download.DownloadHelper.startDownload(WebViewActivity.this, downloadUrl, mimeType, slot_id);
            }

            @Override
            public void onCancel() {
            }
        });
        this.confirmDialog = dialog;
        confirmDialog.show();
    }

    /**
     * Returns true when it shows the cancel-charge offer, so the close button, back button and
     * back press hold off finishing. Once the offer has been shown, canShowCharge stays false, so
     * later calls return false and let the page close.
     */
    private boolean showCancelChargeDialog() {
        if (canShowCharge && cancelCharge != null) {
            canShowCharge = false;
            ChargeDialog chargeDialog = new ChargeDialog(this);
            chargeDialog.setCancelCharge(cancelCharge);
            chargeDialog.setChargeType(3);
            chargeDialog.setStatInfo(getPageCode(), "", getExtSourceId());
            chargeDialog.setFromType(1);
            chargeDialog.setCancelChargeListener(new ChargeDialog.CancelChargeListener() {
                @Override
                public void onChargeSuccess(ChargeCheckRespBean bean, int chargeType) {
                    // Charge type 2 sends the treasure-bowl info to the page as JSON, or an empty
                    // string when that info is absent; every other type shows the usual charge
                    // result dialog.
                    if (chargeType == 2) {
                        WKRson jsonConverter = new WKRson();
                        String jsonStr = "";
                        if (bean.getData().getTreasure_bowl_info() != null) {
                            jsonStr = jsonConverter.toJson(bean.getData().getTreasure_bowl_info());
                        }
                        JsCallbackHelper.notifyTreasureBowl(webView, jsonStr);
                    } else {
                        showChargeResult(bean);
                    }
                }

                @Override
                public void onDismiss(boolean cancel) {
                    // Dismissal also drops the offer, so it cannot be shown again even if
                    // canShowCharge were set later.
                    canShowCharge = false;
                    cancelCharge = null;
                }

                @Override
                public void onError() {
                    // A charge error closes the page through finish, which also sends the final
                    // load report.
                    finish();
                }
            });
            chargeDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Confirms a refresh of the ad page and reports each step for adsBean with an action code: 0
     * when shown, 1 on confirm (which also reloads with cause 3), 2 on cancel and 3 on close.
     */
    private void showExitAdDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText("");
        dialog.setContentText("");
        dialog.setCancelText(getString(com.zennora.reader.girl.R.string.fl));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                AdReportUtils.reportRefreshDialog(adsBean, 4, 1, getExtSourceId(), getBookId());
                reloadPage(3);
            }

            @Override
            public void onClose() {
                AdReportUtils.reportRefreshDialog(adsBean, 4, 3, getExtSourceId(), getBookId());
            }

            @Override
            public void onCancel() {
                AdReportUtils.reportRefreshDialog(adsBean, 4, 2, getExtSourceId(), getBookId());
            }
        });
        confirmDialog = dialog;
        dialog.show();
        AdReportUtils.reportRefreshDialog(adsBean, 4, 0, getExtSourceId(), getBookId());
    }

    /**
     * Shows a rewarded video unless the activity is finishing or destroyed. Type 1 stores today as
     * the last reward day and posts a benefit UI event. Scenes depend on SwitchUtil: when it is
     * enabled, both values are 2; otherwise type 1 uses scene 13 with ad scene 4, and other types
     * use 8 with 15. Example: playTime passes type 0, so with the switch off the config scene is 8
     * and the ad scene is 15.
     */
    private void playRewardVideo2(int type, int isAbleToClose, int prizeType, int prizeNum) {
        if (!WebViewActivity.this.isFinishing() && !WebViewActivity.this.isDestroyed()) {
            AdPresenter.getInstance().prepare();
            final VideoPageConfig config = new VideoPageConfig();
            config.setIs_close(isAbleToClose);
            config.setRewardActionType(prizeType);
            int ad_scene = 2;

            if (1 == type) {
                if (SwitchUtil.isEnabled()) {
                    config.setScenes(2);
                } else {
                    config.setScenes(13);
                    ad_scene = 4;
                }
                AdPrefs.setLastRewardDay(ServerTime.getInstance().getToday());
                EventBus.getDefault().post(new BenefitActivityUIEvent());
            } else {
                if (SwitchUtil.isEnabled()) {
                    config.setScenes(2);
                    ad_scene = 2;
                } else {
                    config.setScenes(8);
                    ad_scene = 15;
                }
            }

            AdPresenter.getInstance().showRewardVideo(
                    WebViewActivity.this,
                    -1,
                    ad_scene,
                    config,
                    new RewardAdListener.Adapter() {
                        @Override
                        public void onAdFailed(int result, WFADRespBean.DataBean.AdsBean adsBean, int nextAdRequestType) {
                            super.onAdFailed(result, adsBean, nextAdRequestType);
                        }

                        @Override
                        public void onAdShow(WFADRespBean.DataBean.AdsBean adsBean) {
                            super.onAdShow(adsBean);
                            // 打开视频广告
                            AdPresenter.getInstance().reportVideoShow(-1, -1, adsBean, AdPresenter.getInstance().getSessionId(), config.getRewardActionType(), prizeNum, 0, null, config);
                        }

                        @Override
                        public void onAdLoadError(int rewardType) {
                            super.onAdLoadError(rewardType);
                            ToastUtils.show(getString(com.zennora.reader.girl.R.string.zx));
                        }

                        @Override
                        public void onAdClosed(WFADRespBean.DataBean.AdsBean adsBean, boolean isSuccess, int nextAdRequestType) {
                            super.onAdClosed(adsBean, isSuccess, nextAdRequestType);
                            // Only a close without success tells the page the reward failed;
                            // success is announced later by handleRewardVideoEndReportRespEvent.
                            if (!isSuccess) {
                                JsCallbackHelper.notifyRewardFailed(webView);
                            }
                        }

                        @Override
                        public void onRewardVerify(WFADRespBean.DataBean.AdsBean adsBean, int duration) {
                            super.onRewardVerify(adsBean, duration);
                            // The end report is tagged so that its response reaches
                            // handleRewardVideoEndReportRespEvent, which notifies the page of
                            // success.
                            AdPresenter.getInstance().reportVideoEnd(-1, -1, adsBean, AdPresenter.getInstance().getSessionId(),
                                    0, duration, config.getRewardActionType(), prizeNum, "tag_lucky_plate_reward_video",
                                    0, null, config);
                        }

                    }
            );
        }
    }

    /**
     * Methods exposed to page script. They run on a WebView bridge thread, not the UI thread, so
     * UI work is posted with runOnUiThread. Methods that call isAllowedHost(currentUrl) return an
     * empty string, false, "[]" or nothing when the host is not allowed.
     */
    class JsInterface {

        @JavascriptInterface
        public boolean gotoMain(String division) {
            if (isAllowedHost(currentUrl)) {
                // Returns whatever startMainActivity reports, so the page learns whether the main
                // screen was opened.
                return ActivityUtils.startMainActivity(WebViewActivity.this, division);
            }
            return false;
        }

        @JavascriptInterface
        public void gotoLogin() {
            if (isAllowedHost(currentUrl)) {
                Activity activity = WebViewActivity.this;
                // Returns quietly when the activity is going away or the user is already logged
                // in. Otherwise it records the login source, using an empty node when there is no
                // page code, and then opens login.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (VipUtil.isLogin()) {
                    return;
                }
                String sourceNode = getPageCode();
                if (StringUtils.isEmpty(sourceNode)) {
                    sourceNode = "";
                }
                NewStat.getInstance().updateLoginStatCode(
                        getExtSourceId(),
                        sourceNode,
                        "",
                        ""
                );
                VipUtil.gotoLogin(activity);
            }
        }

        @JavascriptInterface
        public void showToast(String message) {
            ToastUtils.show(message, true);
        }

        @JavascriptInterface
        public String getPackageName() {
            if (isAllowedHost(currentUrl)) {
                return getApplication().getPackageName();
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getInstalledApplications() {
            // The list is fetched on the first call and cached for later calls. The result is a
            // JSON array string of the entries, for example ["a.b","c.d"], or "[]" when the host
            // check fails or the list is null.
            synchronized (installedAppsLock) {
                if (installedApps == null) {
                    installedApps = ClickUtil.getInstalledApps();
                }
                if (!isAllowedHost(currentUrl)) {
                    return "[]";
                }
                String appListArray = "[]";
                if (installedApps != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (String app : installedApps) {
                        jsonArray.put(app);
                    }
                    appListArray = jsonArray.toString();
                }
                return appListArray;
            }
        }

        @JavascriptInterface
        public String getDeviceId() {
            if (isAllowedHost(currentUrl)) {
                return User.get().getDeviceId();
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getImei() {
            if (isAllowedHost(currentUrl)) {
                return DeviceUtils.getImei(WKRApplication.getInstance());
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getUserId() {
            if (isAllowedHost(currentUrl)) {
                return String.valueOf(User.get().getUserAccount().id);
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getAppVersoinCode() {
            if (isAllowedHost(currentUrl)) {
                return "";
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public boolean isLogin() {
            if (isAllowedHost(currentUrl)) {
                return VipUtil.isLogin();
            } else {
                return false;
            }
        }

        @JavascriptInterface
        public String getHost() {
            if (isAllowedHost(currentUrl)) {
                return "https://readlite.app.example/";
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getLoginInfo() {
            // Returns a JSON object holding only the token; it returns an empty string when the
            // host is not allowed or building the JSON fails.
            try {
                if (isAllowedHost(currentUrl)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", User.get().getUserAccount().token);
                    return jsonObject.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void closeWebView(int isResultOk) {
            if (isAllowedHost(currentUrl)) {
                finish();
            }
        }

        /**
         * Type 1 marks preferences as selected. Type 2 stores and uploads sex value 1 or 2 and
         * flags the change; any other value changes nothing, but the confirmation toast still
         * shows unless webScene is 3.
         */
        @JavascriptInterface
        public void setSelectStatus(int type, int value) {
            if (isAllowedHost(currentUrl)) {
                if (type == 1) {
                    AdPrefs.setPreferenceSelected(true);
                } else if (type == 2) {
                    if (value == 1) {
                        User.get().setAccountSex(1);
                        AccountPresenter.getInstance().uploadSex(1,
                                "BookshelfFragment");
                        Setting.get().setSexChanged(true);
                    } else if (value == 2) {
                        User.get().setAccountSex(2);
                        AccountPresenter.getInstance().uploadSex(2,
                                "BookshelfFragment");
                        Setting.get().setSexChanged(true);
                    }
                    if (WebViewActivity.this.webScene != 3) {
                        ToastUtils.show("提交成功，您可在【我的-阅读偏好】中修改偏好");
                    }
                }
            }
        }

        @JavascriptInterface
        public void setHasAgreePrivacyAgreement(boolean isAgree) {
            if (isAllowedHost(currentUrl)) {
                // Agreement is stored for either value, but it is synced to the server only when
                // granted.
                AdConfig.setPrivacyAgreed(isAgree);
                if (isAgree) {
                    AccountPresenter.getInstance().syncPrivacyAgreement();
                }
            }
        }

        @JavascriptInterface
        public boolean isHasAgreePrivacyAgreement() {
            if (isAllowedHost(currentUrl)) {
                return AdConfig.isPrivacyAgreed();
            } else {
                return false;
            }
        }

        @JavascriptInterface
        public boolean checkPrivacyAgreementBeforeCharge() {
            // Returns whether the app wants a privacy check before charging, not whether the user
            // has agreed.
            if (isAllowedHost(currentUrl)) {
                return AdConfigUtil.isPrivacyCheckEnabled();
            } else {
                return false;
            }
        }


        @JavascriptInterface
        public void vipActivateByLottery(String type, String days) {
            try {
                // Sends a custom event with the page's source type and day count; vipbuytype is 1
                // when the user was VIP at launch, and 0 otherwise.
                if (isAllowedHost(currentUrl)) {
                    JSONObject ext = new JSONObject();
                    ext.put("vipsourceid", 1);
                    ext.put("source", type);
                    ext.put("vippriceid", "0");
                    ext.put("vipdays", days);
                    if (isVip) {
                        ext.put("vipbuytype", 1);
                    } else {
                        ext.put("vipbuytype", 0);
                    }
                    NewStat.getInstance().onCustomEvent(getExtSourceId(),
                            "", "", "", -1, null,
                            System.currentTimeMillis(), ext);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void notifyApp(String notifyAppBeanData) {
            // Parses a NotifyAppBean from JSON; for a valid bean whose key is get_vip_result, it
            // hands off to VipResultHelper. Parse and other errors are swallowed silently.
            try {
                if (notifyAppBeanData != null && notifyAppBeanData.length() > 0) {
                    WKRson converter = new WKRson();
                    NotifyAppBean notifyAppBean = converter.fromJson(notifyAppBeanData, NotifyAppBean.class);
                    if (NotifyAppBean.checkValid(notifyAppBean)) {
                        if (notifyAppBean.key.equals("get_vip_result")) {
                            VipResultHelper.onVipResult();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void statReport(int action, String item_id, String module_id, String ext, String ext_json) {
            // Action 0 sends a show stat with the parsed ext_json, action 1 a click stat and
            // action 2 a custom event, both without JSON; any other action sends nothing.
            // Unparsable ext_json is logged and becomes null.
            if (isAllowedHost(currentUrl)) {
                JSONObject extJson = null;
                try {
                    extJson = new JSONObject(ext_json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                LogUtils.w("", "action: " + action + " json -> " + (extJson == null ? "" : extJson.toString()));

                if (action == 0) {
                    NewStat.getInstance().onShow(
                            getExtSourceId(),
                            item_id,
                            module_id,
                            ext,
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            -1,
                            extJson
                    );
                } else if (action == 1) {
                    NewStat.getInstance().onClick(
                            getExtSourceId(),
                            item_id,
                            module_id,
                            ext,
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            -1,
                            null
                    );
                } else if (action == 2) {
                    NewStat.getInstance().onCustomEvent(
                            getExtSourceId(),
                            item_id,
                            module_id,
                            ext,
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            null
                    );
                }
            }
        }

        @JavascriptInterface
        public String getDefaultPayWay() {
            String icon = "";
            if (isAllowedHost(currentUrl)) {
                // Returns only the icon of the default pay way, or an empty string when there is
                // none or the host is not allowed.
                PayWaysBean payWaysBean = PayWayUtil.getDefaultPayWay(WebViewActivity.this, null);
                if (payWaysBean != null) {
                    icon = payWaysBean.getIcon();
                }
            }
            return icon;
        }

        @JavascriptInterface
        public String getChargeResult(String data) {
            if (isAllowedHost(currentUrl)) {
                return PayWayUtil.getChargeResult(data);
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getSignResult(String data) {
            if (isAllowedHost(currentUrl)) {
                return EnjoyReadUtil.sign(data);
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void setDownloadData(String downloadUrlData) {
            try {
                // Expects a JSON object with downloadURL, completedURL and installedURL. The three
                // stat URLs are registered only when all are non-empty, and a missing key throws
                // from getString, which is caught and logged.
                if (isAllowedHost(currentUrl)) {
                    JSONObject downloadData = new JSONObject(downloadUrlData);
                    String downloadURL = downloadData.getString("downloadURL");
                    String completedURL = downloadData.getString("completedURL");
                    String installedURL = downloadData.getString("installedURL");
                    if (!TextUtils.isEmpty(downloadURL) && !TextUtils.isEmpty(completedURL) && !TextUtils.isEmpty(installedURL)) {
                        WebViewDownloadWatcher.addDownloadStatUrls(downloadURL, completedURL, installedURL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getTokenkeyWithH5() {
            final String emptyToken = "";
            if (isAllowedHost(currentUrl)) {
                return User.get().getToken();
            } else {
                return emptyToken;
            }
        }

        @JavascriptInterface
        public String getServiceH5() {
            final String emptyToken = "";
            // Builds the customer service link with the user's service key inserted as a query
            // value.
            if (isAllowedHost(currentUrl)) {
                return "https://url.cn/5xRZRwm?_type=wpa&qidian=true&qidian_ex1=TD0203&qidian_ex2=" + User.get().getServiceUserKey() + "&wpaShowItemId=" + 123;
            } else {
                return emptyToken;
            }
        }

        @JavascriptInterface
        public void getPageCancelActivity(int scene) {
            // Requests the cancel-charge offer with tag web_tag, which handleCommonChargeActivity
            // filters on. Nothing is requested when the feature is disabled.
            if (isAllowedHost(currentUrl)) {
                if (!AdConfigUtil.isCancelChargeEnabled()) {
                    return;
                }
                AccountPresenter.getInstance().requestChargeActivity("web_tag", 1, scene);
            }
        }

        @JavascriptInterface
        public void setRefreshBtn(final int status) {
            if (isAllowedHost(currentUrl)) {
                // Status 1 shows the refresh button and any other value hides it. The change runs
                // on the UI thread, and errors there are ignored.
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (refresh_button != null) {
                                LogUtils.i("webreward", "setRefreshBtn,status:" + status);
                                if (status == 1) {
                                    refresh_button.setVisibility(View.VISIBLE);
                                } else {
                                    refresh_button.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void hideLoading() {
            if (isAllowedHost(currentUrl)) {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        }

        @JavascriptInterface
        public void showLoading() {
            if (isAllowedHost(currentUrl)) {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading2(null);
                    }
                });
            }
        }

        @JavascriptInterface
        public void refreshAccountInfo() {
            if (isAllowedHost(currentUrl)) {
                // Shows the loading dialog and refreshes account info under the tag that makes
                // handleAccountInfo dismiss it when the response arrives.
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading2(null);
                        AccountPresenter.getInstance().getInfo("webview.refresh_account_info");
                    }
                });
            }
        }

        @JavascriptInterface
        public void refreshVipInfo() {
            if (isAllowedHost(currentUrl)) {
                if (WKRApplication.getInstance() == null) {
                    return;
                }

                // Fetches account info synchronously on the app's pool executor, away from both
                // the bridge and UI threads. It posts a VipStatusChangedEvent only when the
                // response and its VIP info are present; handleVipStateChangedEvent then notifies
                // the page.
                WKRApplication.getInstance().getPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            AccountInfoRespBean.DataBean accountData = AccountPresenter.getInstance().syncAccountInfo();
                            if (accountData == null) {
                                return;
                            }


                            final VipInfoBean vipInfoBean = accountData.getVip_info();
                            if (vipInfoBean == null) {
                                return;
                            }
                            EventBus.getDefault().post(new VipStatusChangedEvent(vipInfoBean));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

        //获取openid
        @JavascriptInterface
        public String getOpenId(String appId) {
            // Returns the openId of the first entry whose appId matches. It returns an empty
            // string when appId is empty, the host is not allowed, there are no entries, or none
            // match.
            String emptyOpenid = "";
            if (TextUtils.isEmpty(appId)) {
                return emptyOpenid;
            }
            if (isAllowedHost(currentUrl)) {
                final List<User.UserAccount.OpenIdInfo> openIds = User.get().getUserAccount().openIds;
                if (openIds == null || openIds.isEmpty()) {
                    return emptyOpenid;
                }
                for (User.UserAccount.OpenIdInfo openIdInfo :
                        openIds) {
                    if (appId.equals(openIdInfo.appId)) {
                        emptyOpenid = openIdInfo.openId;
                        break;
                    }
                }
            }
            return emptyOpenid;
        }

        @JavascriptInterface
        public String buildEventParams() {
            try {
                if (isAllowedHost(currentUrl)) {
                    // Returns the stat parameters as a JSON string, or null, not empty, when the
                    // host is not allowed or building them fails.
                    return NewStat.getInstance().buildEventParams(
                            getExtSourceId(),
                            "",
                            "",
                            "",
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            -1,
                            null
                    ).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @JavascriptInterface
        //点券刷新
        public void refreshVoucher(int voucherBalance, String voucherBalanceStr) {
            try {
                if (isAllowedHost(currentUrl)) {
                    // Passes the page's voucher balance, as a number and as text, to the rest of
                    // the app as an event.
                    VoucherChangeEvent voucherChangeEvent = new VoucherChangeEvent(voucherBalance, voucherBalanceStr);
                    EventBus.getDefault().post(voucherChangeEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //分享图片到微信
        @JavascriptInterface
        public void shareImgToWx(String imgurl) {
            if (isAllowedHost(currentUrl)) {
                WechatShareHelper.getInstance().shareImage(imgurl);
            }
        }

        @JavascriptInterface
        public void playRewardVideo(String configStr) {
            if (isAllowedHost(currentUrl)) {
                WKRson jsonConverter = new WKRson();
                // Plays a video with the parsed type, closeable flag, prize type and prize count;
                // a null config does nothing.
                WebRewardVideoConfigBean config = jsonConverter.fromJson(configStr, WebRewardVideoConfigBean.class);
                if (config == null) {
                    return;
                }
                playRewardVideo2(config.type, config.closeable, config.prizeType, config.prizeNum);
            }
        }

        @JavascriptInterface
        public void rewardPrize(String prizeType) {
            if (isAllowedHost(currentUrl)) {
                handleRewardPrize(prizeType);
            }
        }

        @JavascriptInterface
        public void showCacheRewardVideo(String configStr) {

            if (isAllowedHost(currentUrl)) {
                LogUtils.i("webreward", "showCacheRewardVideo:" + configStr);
                WKRson jsonConverter = new WKRson();
                final WebRewardVideoLoaderConfigBean config = jsonConverter.fromJson(configStr, WebRewardVideoLoaderConfigBean.class);
                if (config == null) {
                    return;
                }
                // A cached video can only be shown for a non-empty uuid. The presenter is called
                // on the UI thread, and its reward and failure callbacks are posted back to the UI
                // thread before the page is notified.
                if (config.uuid == null || config.uuid.length() <= 0) {
                    return;
                }
                if (rewardVideoPresenter != null) {
                    WebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoPresenter.showCacheVideo(config.uuid, config.prizeType, config.prizeNum, new WebRewardVideoPresenter.ShowListener() {
                                @Override
                                public void onReward() {

                                    LogUtils.i("webreward", "JSProtocol onReward");
                                    WebViewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JsCallbackHelper.notifyRewardSuccess(webView);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    LogUtils.i("webreward", "JSProtocol onFailed");
                                    WebViewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JsCallbackHelper.notifyRewardFailed(webView);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void loadCacheRewardVideo() {
            if (isAllowedHost(currentUrl)) {
                if (rewardVideoPresenter != null) {
                    // Loads a cached video and reports the result to the page from the UI thread:
                    // failure through notifyVideoFailed, readiness through notifyVideoReady with
                    // the uuid and prize type.
                    rewardVideoPresenter.loadCacheVideo(new WebRewardVideoPresenter.LoadListener() {
                        @Override
                        public void onVideoFailed(final String uuid) {
                            LogUtils.i("webreward", "JSProtocol videoFailed:" + uuid);
                            WebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JsCallbackHelper.notifyVideoFailed(webView);
                                }
                            });
                        }

                        @Override
                        public void onVideoReady(final String uuid, final int prizeType) {
                            LogUtils.i("webreward", "JSProtocol videoReady:" + uuid);
                            WebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Wraps the uuid in single quotes, for example abc becomes
                                    // 'abc', before handing it to notifyVideoReady.
                                    String result = "'" + uuid + "'";
                                    JsCallbackHelper.notifyVideoReady(webView, result, prizeType);
                                }
                            });
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void playTime() {
            if (isAllowedHost(currentUrl)) {
                // Plays the lucky-plate video as type 0 with the closeable flag and prize from the
                // server config; nothing happens without that config.
                final LuckyPlateConfigBean lpc = AdConfigUtil.getLuckyPlateConfig();
                if (lpc == null) {
                    return;
                }
                playRewardVideo2(0, lpc.getCloseable(), lpc.getPrize_type(), lpc.getPrize_num());
            }
        }

        @JavascriptInterface
        public boolean isSupportDeepCharge() {
            if (isAllowedHost(currentUrl)) {
                // The result is simply the host check on currentUrl.
                return isAllowedHost(currentUrl);
            } else {
                return false;
            }
        }
    }

    @Override
    protected void initContent() {
        // The launch-mode extra is read before anything else, because onDefaultLaunch must set the
        // status bar colour before parseIntentArgs can finish the activity.
        if (getIntent() != null && getIntent().hasExtra("wkgreader.intent.extra.WEBVIEW_URL_LAUNCH_MODE")) {
            launchMode = getIntent().getIntExtra("wkgreader.intent.extra.WEBVIEW_URL_LAUNCH_MODE", 0);
        }
        if (launchMode == 0) {
            onDefaultLaunch();
        }
        // When there is no URL, parseIntentArgs has already shown a toast and called finish, so
        // setup stops before any layout is set.
        if (!parseIntentArgs()) {
            return;
        }

        if (isWebAd) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The VIP flag is captured once here; later VIP changes do not update it.
        isVip = User.get().getUserAccount().isVip();
        setContentView(com.zennora.reader.girl.R.layout.cd);

        // initView must follow setContentView, because every listener and setting below uses the
        // views it binds.
        initView();

        // 初始化ToolBar
        this.setSupportActionBar(toolbar);
        this.setToolbarTitle("");
        //设置显示与隐藏
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Closing may first show the cancel-charge offer; the page only finishes when no offer is
        // shown.
        this.close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showCancelChargeDialog()) {
                    finish();
                }
            }
        });
        this.refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ad_source) && "".equals(ad_source)) {
                    showExitAdDialog();
                } else {
                    reloadPage(2);
                }
            }
        });
        this.back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first; only at its start can the offer appear or
                // the page finish.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (!showCancelChargeDialog()) {
                    finish();
                }
            }
        });

        // Night mode is entered only for the one night-view address, and only when the app setting
        // is on.
        if (url.equals("https://readstatic.app.example/nightview/") && Setting.get().isNightMode()) {
            enterNightMode();
        }

        // 禁止横向滚动条
        this.webView.setHorizontalScrollBarEnabled(false);
        // 禁止纵向滚动条
        this.webView.setVerticalScrollBarEnabled(false);

        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The allowed-host list is loaded before any page loads and before the bridge is added, so
        // checks made during loading use it.
        allowedHosts = User.get().getWhiteHost();

        final android.webkit.WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        // Appends the app tag once. For example, a default of X becomes "X app/wkgreader", while a
        // string already ending in the tag leaves userAgent unassigned.
        String userAgentString = settings.getUserAgentString();
        // 添加客户端ua
        if (TextUtils.isEmpty(userAgentString) || (!userAgentString.endsWith(" app/wkgreader"))) {
            userAgent = userAgentString + " " + "app/wkgreader";
        }
        settings.setUserAgentString(userAgent);

        // Wide viewport with overview mode lets pages use their viewport width and start zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // From API 21, insecure resources are never loaded into secure pages.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 启用JavaScript支持
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);

        // Media may start playing without a user gesture, so ad videos can autoplay.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Turns off file access and removes the three named script interfaces. A failure is logged
        // so that the rest of setup still runs.
        try {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);

        // Pages load from the network instead of the HTTP cache; DOM storage and databases stay
        // available to page scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowContentAccess(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        // Database and app cache share one directory under the app's private files directory.
        String dbDir = this.getFilesDir().getAbsolutePath() + "/WKRcache";
        // webview数据库目录
        settings.setDatabasePath(dbDir);
        // webview缓存目录
        settings.setAppCachePath(dbDir);
        settings.setAppCacheEnabled(true);

        // The error screen's first action opens system settings, and its second retries the load
        // with reload cause 1.
        first_action_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.openSystemSetting(WebViewActivity.this, 206, true);
            }
        });

        second_action_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage(1);
            }
        });

        this.webView.addJavascriptInterface(new JsInterface(), "");

        this.webView.setWebViewClient(new WebViewClient() {

            // Hides the WebView (alpha 0 and invisible) and shows the error layout. The
            // description is stored as the layout's tag for the msg field of load reports;
            // onProgressChanged at 100 makes the WebView visible again.
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setTag(s);
                ViewCompat.setAlpha(WebViewActivity.this.webView, 0f);
                WebViewActivity.this.webView.setVisibility(View.INVISIBLE);
                loadError = true;
            }

            // Always returns true, so the WebView never follows a link by itself and each case
            // below decides. Empty URLs are dropped, and app-scheme links (prefix wkgreader) go to
            // ARouter only when the shown page's host is allowed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                LogUtils.e("shouldOverrideUrlLoading() -> " + url);

                if (isWebAd) {
                    if (url.startsWith("wkgreader")) {
                        // view.getUrl() is the page currently shown, so the check is against the
                        // page that holds the link, not against the link's target.
                        if (isAllowedHost(view.getUrl())) {
                            try {
                                final Uri data = Uri.parse(url);
                                ARouter.getInstance().build(data).navigation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Ad pages load any web link directly. They close the old page stat,
                        // switch currentUrl, open a new stat, and send a load report.
                        if (url.startsWith("http")) {
                            webView.loadUrl(url);

                            reportPageEnd();
                            currentUrl = url;
                            reportPageStart();

                            // The redirect flag is set here as well, because the early return
                            // skips the shared code at the bottom.
                            if (!loadingFinished) {
                                //重定向
                                redirected = true;
                            }
                            reportAdLoadStatus("", reloadType);
                            loadingFinished = false;
                            return true;
                        }
                        // Non-web links on ad pages open in another app through ACTION_VIEW; a
                        // failure, such as no handler, is logged.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            LogUtils.d("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (url.startsWith("wkgreader")) {
                        if (isAllowedHost(view.getUrl())) {
                            try {
                                final Uri data = Uri.parse(url);
                                ARouter.getInstance().build(data).navigation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!url.startsWith("http")) {
                        // On normal pages, other schemes open externally only when the current
                        // page's host is allowed.
                        if (isAllowedHost(view.getUrl())) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        LogUtils.d("上一个页面关闭, 新的页面打开..");
                        // Web links on normal pages load only from an allowed host. They are sent
                        // with the current page as the Referer header, and links from other hosts
                        // are ignored.
                        if (isAllowedHost(view.getUrl())) {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", view.getUrl());
                            LogUtils.d("add Referer:" + view.getUrl());

                            webView.loadUrl(url, extraHeaders);

                            reportPageEnd();
                            currentUrl = url;
                            reportPageStart();
                        }
                    }
                }
                // Any intercepted link that arrives while a load is still unfinished counts as a
                // redirect.
                if (!loadingFinished) {
                    //重定向
                    redirected = true;
                }
                loadingFinished = false;
                return true;
            }

            // Stores the request for captureReferer, then defers to the superclass, which hands
            // the request's URL to the String overload above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                lastRequest = request;
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Fires the ad's success URLs on every finish, including intermediate redirect hops.
            // The title is shown unless it is empty or looks like a web address, and the error
            // layout is hidden only when this load had no error.
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.d("onPageFinished() -> " + url);

                String title = view.getTitle();
                if (adsBean != null && adsBean.getRpt_urls() != null) {
                    adsBean.reportAdxUrl(adsBean.getRpt_urls().getH5_success_urls());
                }

                lastLoadedUrl = url;

                // 标题为网址时不显示
                if (!TextUtils.isEmpty(title) && !Patterns.WEB_URL.matcher(title).matches()) {
                    WebViewActivity.this.title_view.setText(title);
                } else {
                    WebViewActivity.this.title_view.setText("");
                }
                if (!loadError) {
                    errorLayout.setVisibility(View.GONE);
                    errorLayout.setTag(null);
                }
                // Trace: A starts, a link to B arrives mid-load and sets redirected, then A
                // finishes. loadingFinished stays false and the else branch clears redirected.
                // When B later finishes, nothing is flagged, so the pending report is sent once.
                if (!redirected) {
                    //未重定向
                    loadingFinished = true;
                }

                if (loadingFinished && !redirected && pendingReport) {
                    pendingReport = false;
                    reportAdLoadStatus("", reloadType);
                } else {
                    redirected = false;
                }
            }

            // Resets the load state for every new page, marks a report as pending, and sends the
            // start report with the current reload cause.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d("onPageStarted() -> " + url);
                loadError = false;
                loadingFinished = false;
                pendingReport = true;
                currentUrl = url;
                lastLoadedUrl = url;
                reportAdLoadStatus("", reloadType);
            }

            // Queues the handler and shows one non-cancelable dialog. Confirm proceeds every
            // queued handler, while close and cancel cancel them all; an error that arrives while
            // the dialog is open joins the same queue.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时交由用户确认，不自动放行
                sslHandlers.add(handler);
                if (sslDialog == null) {
                    sslDialog = new ConfirmDialog(WebViewActivity.this);
                    sslDialog.setTitleText("");
                    sslDialog.setContentText("");
                    sslDialog.setCancelText("");
                    sslDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            for (SslErrorHandler pending : sslHandlers) {
                                pending.proceed();
                            }
                            sslHandlers.clear();
                        }

                        @Override
                        public void onClose() {
                            onCancel();
                        }

                        @Override
                        public void onCancel() {
                            for (SslErrorHandler pending : sslHandlers) {
                                pending.cancel();
                            }
                            sslHandlers.clear();
                        }
                    });
                    sslDialog.setCancelable(false);
                    sslDialog.setCanceledOnTouchOutside(false);
                }
                if (!sslDialog.isShowing()) {
                    sslDialog.show();
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 % the WebView is shown again, which also recovers it after
                // onReceivedError, and the bar is hidden and reset; below that, the bar shows the
                // progress.
                if (100 == newProgress) {
                    ViewCompat.setAlpha(WebViewActivity.this.webView, 1f);
                    WebViewActivity.this.webView.setVisibility(View.VISIBLE);
                    WebViewActivity.this.progressBar.setVisibility(View.GONE);
                    WebViewActivity.this.progressBar.setProgress(0);
                } else {
                    WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                    WebViewActivity.this.progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // 标题为网址时不显示
                if (!TextUtils.isEmpty(title) && (Patterns.WEB_URL == null || !Patterns.WEB_URL.matcher(title).matches())) {
                    WebViewActivity.this.title_view.setText(title);
                } else {
                    WebViewActivity.this.title_view.setText("");
                }
            }
        });

        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download the page starts goes through startDownload's network check.
                startDownload(url, mimetype);
            }
        });

        if (!TextUtils.isEmpty(ad_source) && "".equals(ad_source)) {
            refresh_button.setImageResource(com.zennora.reader.girl.R.drawable.yg);
        }

        // Absolute URLs always load, while relative ones load only if isAllowedHost accepts them.
        if (!isRelativeUrl || isAllowedHost(url)) {
            webView.loadUrl(url);
        }

        if (adsBean != null && adsBean.getRpt_urls() != null) {
            adsBean.reportAdxUrl(adsBean.getRpt_urls().getH5_start_urls());
        }

        // currentUrl is set after loadUrl so stats and host checks have a value before
        // onPageStarted runs. The -1 cause leaves reloadType out of this first report.
        currentUrl = url;
        reportAdLoadStatus("", -1);
    }

    @Override
    public void finish() {
        // Every finish path sends a final load report first, including closeWebView, the close
        // button and a charge error.
        reportAdLoadStatus("", reloadType);
        super.finish();
    }

    private void initView() {
        this.loadingView = findViewById(com.zennora.reader.girl.R.id.c9w);
        this.toolbar = (Toolbar) findViewById(com.zennora.reader.girl.R.id.biw);
        this.back_button = (android.widget.ImageView) findViewById(com.zennora.reader.girl.R.id.bm3);
        this.close_button = (ImageView) findViewById(com.zennora.reader.girl.R.id.bsp);
        this.title_view = (TextView) findViewById(com.zennora.reader.girl.R.id.tv_title);
        this.refresh_button = (android.widget.ImageView) findViewById(com.zennora.reader.girl.R.id.b4r);

        this.webView = (WebView) findViewById(com.zennora.reader.girl.R.id.webView);
        this.progressBar = (ProgressBar) findViewById(com.zennora.reader.girl.R.id.progressbar);
        this.errorLayout = (LinearLayout) findViewById(com.zennora.reader.girl.R.id.xx);
        this.first_action_view = (TextView) findViewById(com.zennora.reader.girl.R.id.nd);
        this.second_action_view = (TextView) findViewById(com.zennora.reader.girl.R.id.na);

        // Hook for subclasses to bind extra views once the base views are found.
        initExtraViews();
    }

    /**
     * 子类重写
     */
    protected void initExtraViews() {

    }

    /**
     * 启动下载
     *
     * @param url      下载链接
     * @param mimeType 下载文件类型
     */
    private void startDownload(String url, String mimeType) {
        // Network type -1 shows a toast and downloads nothing, type 1 downloads at once, and every
        // other type asks first through showDownloadConfirm.
        int networkType = NetUtils.getNetworkType();
        if (networkType == -1) {
            ToastUtils.show(getString(com.zennora.reader.girl.R.string.t6), true);
        } else if (networkType == 1) {
            com.zennora.reader.download.DownloadHelper.startDownload(WebViewActivity.this, url, mimeType, slot_id);
        } else {
            showDownloadConfirm(url, mimeType);
        }
    }

    /**
     * Returns null when there is no currentUrl, the pagecode query value when present, and an
     * empty string otherwise or when parsing fails. Callers treat null and empty alike as "don't
     * report". For example, a URL ending in ?pagecode=p12 gives p12.
     */
    private String getWebPageCode() {
        if (TextUtils.isEmpty(currentUrl)) {
            return null;
        } else {
            try {
                String pageCode = Uri.parse(currentUrl).getQueryParameter("pagecode");
                if (TextUtils.isEmpty(pageCode)) {
                    return "";
                } else {
                    return pageCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    protected String getPageCode() {
        // Always null here, so the stats and charge dialog that take the page code receive null.
        return null;
    }

    private void captureReferer(WebResourceRequest request) {
        // A missing request leaves referer unchanged, as do empty headers.
        if (request == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null && !headers.isEmpty()) {
                referer = headers.get("Referer");
            }
        } else {
            referer = "Require API level 21";
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void setStatusBarColor(int colorRes) {
        super.setStatusBarColor(com.zennora.reader.girl.R.color.r6);
    }

    /**
     * 检测这个url的host是否可信
     */
    private boolean isAllowedHost(String strUrl) {
        // Accepts only https URLs without user info whose host exactly equals a listed entry;
        // subdomains need their own entries. For example, an https address with host a.b passes
        // when a.b is listed, but the same address over http or with user info fails. Null or
        // malformed input throws inside the try and yields false.
        try {
            URI uri = new URI(strUrl);
            String host = uri.getHost();
            if ("https".equals(uri.getScheme()) && uri.getUserInfo() == null) {
                boolean allowed = false;
                if (!TextUtils.isEmpty(host)) {
                    for (String allowedHost : allowedHosts) {
                        if (allowedHost.equals(host)) {
                            allowed = true;
                            break;
                        }
                    }
                }
                return allowed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back button: history first, then the cancel-charge offer, then the
        // default back behaviour.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else if (!showCancelChargeDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The page stat is closed on every pause and reopened with a new start time on every
        // resume, so durations cover only visible time.
        reportPageEnd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageStart();
    }

    @Override
    protected void onDestroy() {
        // The ad presenter is cleared on every destroy. The WebView is torn down only when
        // shouldCleanWebView allows it: a blank page is loaded, it is detached from its parent,
        // its children are removed and it is destroyed; then the reward presenter is released.
        AdPresenter.getInstance().clear();
        if (shouldCleanWebView()) {
            if (null != webView) {
                webView.loadUrl("about:blank");
                LogUtils.d("");
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (null != parent) {
                    parent.removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
            }
            LogUtils.i("webreward", "webview activity onDestroy");
            if (rewardVideoPresenter != null) {
                rewardVideoPresenter.release();
                rewardVideoPresenter = null;
            }
        }
        super.onDestroy();
    }

    private boolean parseIntentArgs() {
        Intent intent = getIntent();
        // When the first checked extra is present, url comes from it. ARouter then injects the
        // @Autowired fields, which may replace url with the url extra, and an encoded url is
        // decoded with URLDecoder. Otherwise url comes from the WEBVIEW_URL extra.
        if (intent.hasExtra("")) {
            url = intent.getStringExtra("");
            if (!url.startsWith("http") && !url.startsWith("https")) {
                isRelativeUrl = true;
            }
            ARouter.getInstance().inject(this);//初始化@Autowired
            if (isEncoded) {
                // With isEncoded set, the url is decoded here and decoded again by Uri.decode at
                // the end of this method. An empty decode result keeps the previous url.
                String realURL = URLDecoder.decode(url);
                if (!StringUtils.isEmpty(realURL)) {
                    url = realURL;
                }
            }
        } else {
            if (getIntent().hasExtra("wkgreader.intent.extra.WEBVIEW_URL")) {
                url = getIntent().getStringExtra("wkgreader.intent.extra.WEBVIEW_URL");
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    isRelativeUrl = true;
                }
            }
        }

        // The named extras below are read after injection, so when present they override injected
        // values for the same fields.
        if (getIntent().hasExtra("use_web_sence")) {
            webScene = intent.getIntExtra("use_web_sence", 0);
        }

        if (getIntent().hasExtra("wkgreader.intent.extra.web_ad")) {
            isWebAd = getIntent().getBooleanExtra("wkgreader.intent.extra.web_ad", false);
        }

        if (getIntent().hasExtra("wkgreader.intent.extra.WEBVIEW_URL_SLOT_ID")) {
            slot_id = getIntent().getIntExtra("wkgreader.intent.extra.WEBVIEW_URL_SLOT_ID", 0);
        }

        if (getIntent().hasExtra("wkgreader.intent.extra.WEBVIEW_URL_AD_SOURCE")) {
            ad_source = getIntent().getStringExtra("wkgreader.intent.extra.WEBVIEW_URL_AD_SOURCE");
        }

        if (getIntent().hasExtra("wkgreader.intent.extra.WEBVIEW_URL_AD_TYPE")) {
            ad_type = getIntent().getIntExtra("wkgreader.intent.extra.WEBVIEW_URL_AD_TYPE", 0);
        }

        // An empty url shows a toast, finishes the activity and returns false, which stops
        // initContent.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, com.zennora.reader.girl.R.string.ry);
            finish();
            return false;
        } else {
            url = Uri.decode(url);
        }
        return true;
    }

    /**
     * Launch mode 0 (the default) shows the page under the app's status bar colour.
     */
    private void onDefaultLaunch() {
        // Uses the same colour that setStatusBarColor always applies in this class.
        setStatusBarColor(com.zennora.reader.girl.R.color.r6);
    }

    protected boolean shouldCleanWebView() {
        // Subclasses can return false to keep the WebView and reward presenter alive in onDestroy.
        return true;
    }
    //=========================EventBus Sections=================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean respBean) {
        // A successful charge check with state 2 stops the cancel-charge offer from appearing.
        if (respBean.getCode() == 0 && respBean.getData().getState() == 2) {
            canShowCharge = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean payRespBean) {
        if (payRespBean.getCode() == 0) {
            // A successful order that carries a discount also blocks the offer.
            if (payRespBean.hasData() && payRespBean.getData().discount_pay != null) {
                canShowCharge = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommonChargeActivity(CommonChargeActivityRespBean respBean) {
        // Only responses to this page's own request, tagged web_tag, are used, and a failed
        // response leaves any earlier offer in place.
        if (!"web_tag".equals(respBean.getTag())) {
            return;
        }
        if (respBean.getCode() == 0) {
            cancelCharge = respBean.getData().cancel_charge;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInChkday(SignInChkdayRespBean respBean) {
        // Any sign-in check response is forwarded to the page, whoever made the request.
        JsCallbackHelper.notifySignIn(webView);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void handleVipStateChangedEvent(VipStatusChangedEvent vipBean) {
        // Tells the page to refresh after any VIP change, including those posted by
        // refreshVipInfo.
        JsCallbackHelper.notifyVipChanged(webView);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleAdsBean(ReaderToVideoWebEvent event) {
        // The event is sticky, so an ad posted before this handler registered is still delivered.
        // It is removed after being taken so it is not delivered again.
        adsBean = event.getAdsBean();
        EventBus.getDefault().removeStickyEvent(event);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////loadingdialog//////////////////////////////////////////////
    private void dismissLoadingDialog() {
        // Does nothing while finishing, and nothing if no dialog was ever created.
        if (this.isFinishing()) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading2(String message) {
        // Loading dialogs shown from here cannot be dismissed by touching outside them.
        showLoadingDialog(message, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean bean) {
        // Only the refresh tagged by the bridge or handleRewardPrize closes the loading dialog.
        if (!"webview.refresh_account_info".equals(bean.getTag())) {
            return;
        }
        dismissLoadingDialog();
    }

    /*** 一元购领券接口***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOneCouponBuy(OneCouponBuyEvent event) {
        // Ignores events for other pages and non-positive amounts. When the coupon balance covers
        // the amount, it shows loading and waits for the purchase result; otherwise it opens the
        // charge page with the event's details. For example, a balance of 5 against a coupon of 8
        // opens the charge page.
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        if (event.getCoupon() <= 0) {
            return;
        }
        if (User.get().getCouponBalance() >= event.getCoupon()) {
            showLoading2("");
        } else {
            ActivityUtils.startActivityByUrl(this, "wkgreader://app/go/charge?" +
                    "_ActivityId_=" + event.getActionId() +
                    "&_EventCoupon_=" + event.getCoupon() +
                    "&_WKReadKey_=" + event.getWkReadKey() +
                    "&_SourceType_=" + event.getSourceType() +
                    "&_EventType_=ONE_COUPON_BUY_BOOK");
        }


    }

    // 一元购领券接口，购买书籍回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOneCouponBuyResult(OneCouponBuyBookRespBean buyBook) {
        // The purchase result for this page only closes the loading dialog shown by
        // handleOneCouponBuy.
        if (!pageTag.equals(buyBook.getTag())) {
            return;
        }
        dismissLoadingDialog();
    }

    // h5领取激励视频奖励上报结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRewardVideoEndReportRespEvent(final RewardVideoEndReportRespEvent rewardVideoEndReportRespEvent) {
        // Reacts only to successful responses tagged for the lucky-plate video, which is the tag
        // playRewardVideo2 uses. Non-string tags, other tags and non-zero codes are ignored, and
        // the page is told of success after any success text is shown.
        if (WebViewActivity.this.isFinishing() || WebViewActivity.this.isDestroyed()) {
            return;
        }
        if (!(rewardVideoEndReportRespEvent.getTag() instanceof String)) {
            return;
        }
        if (rewardVideoEndReportRespEvent.getCode() == 0) {
            if (!("tag_lucky_plate_reward_video").equals((String) (rewardVideoEndReportRespEvent.getTag()))) {
                return;
            }
            if (rewardVideoEndReportRespEvent.hasSuccessText()) {
                ToastUtils.show(rewardVideoEndReportRespEvent.getSuccessText());
            }
            JsCallbackHelper.notifyRewardSuccess(webView);
        }
    }

}
