/*
 * Bridge between H5 pages in an AgentWeb WebView and the native app, exposed to page JavaScript
 * through @JavascriptInterface methods. Almost every entry point first checks that the page's
 * current URL (webLoadUrl, kept up to date by the owner through setWebLoadUrl) is http or https
 * with a host in the whitelist read from UserAccountUtils. Only then does it return account or
 * device values, navigate through ARouter routes, post LiveDataBus events, or start native flows
 * such as calendar events, permissions, sharing and rewarded videos. The rewarded-video flow keeps
 * order id, ecpm, prize type and a reward flag in fields across the ad callbacks, and reports the
 * outcome back to the page through JSProtocol. Loading dialogs and script calls into the page are
 * moved to the UI thread with runOnUiThread.
 */
package com.zennora.reader.jinshu.module_webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.lxj.xpopup.XPopup;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.jinshu.lib_common.channel.ChannelUtils;
import com.zennora.reader.jinshu.lib_common.data.api.LoginService;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseShareBean;
import com.zennora.reader.jinshu.lib_common.data.bean.CalenderDateConfigBean;
import com.zennora.reader.jinshu.lib_common.data.bean.DiversionTabLandBean;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;
import com.zennora.reader.jinshu.lib_common.data.repository.LoginRepository;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient;
import com.zennora.reader.jinshu.lib_common.http.RxAdapter;
import com.zennora.reader.jinshu.lib_common.mmkv.MMKVUtils;
import com.zennora.reader.jinshu.lib_common.mmkv.UserAccountUtils;
import com.zennora.reader.jinshu.lib_common.permission.PermissionRequestHelper;
import com.zennora.reader.jinshu.lib_common.report.NewStat;
import com.zennora.reader.jinshu.lib_common.router.RouterManager;
import com.zennora.reader.jinshu.lib_common.router.moduleApi.BookShelfApiUtil;
import com.zennora.reader.jinshu.lib_common.router.moduleApi.CollectionApiUtil;
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils;
import com.zennora.reader.jinshu.lib_common.utils.GlobalMediaPlayer;
import com.zennora.reader.jinshu.lib_common.utils.GtcHolderManager;
import com.zennora.reader.jinshu.lib_common.utils.PayUtils;
import com.zennora.reader.jinshu.lib_common.utils.StatusBarUtils;
import com.zennora.reader.jinshu.lib_common.utils.Utils;
import com.zennora.reader.jinshu.lib_common.view.LoadingPopView;
import com.zennora.reader.jinshu.module_ad.data.repository.AdReportRepository;
import com.zennora.reader.jinshu.module_ad.helper.AdConfigHelper;
import com.zennora.reader.jinshu.module_ad.manager.RewardCacheManager;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import permission.PermissionDialog;

import toast.ToastUtils;

/**
 * Also acts as the RewardListener passed to RewardCacheManager.playRewardVideo, so one instance
 * tracks one rewarded-video playback at a time through its fields.
 */
public final class AndroidInterface implements RewardCacheManager.RewardListener {
    private AgentWeb          agent;
    private FragmentActivity  activity;
    private OnCallbackListener onCallbackListener;
    private boolean           isShowWebTitle = true;

    /**
     * Order id returned by reportAdStart. A non-empty value is what makes onAdClose report
     * anything to the page.
     */
    private String          orderId;
    private LoadingPopView  loadingPopView;
    /**
     * ecpm reported by onAdVideoPlay for the current playback, sent back with reportAdEnd when the
     * ad closes.
     */
    private String          ecpm        = "";
    /**
     * Sign day passed in by the page when it starts a video, forwarded unchanged to reportAdEnd.
     * -1 until a video has been started.
     */
    private int             signDay     = -1;
    private String          webLoadUrl; // web页当前加载的网址

    /**
     * Set by onReward and cleared by onAdVideoPlay at the start of each playback. onAdClose reads
     * it to choose between the reward and no-reward paths.
     */
    private final AtomicBoolean onReward  = new AtomicBoolean(false);
    /**
     * Prize type of the video being played, echoed back to the page in every JSProtocol reward
     * callback.
     */
    private       int           prizeType = 0;

    /**
     * Hosts allowed to use the bridge, read once in the constructor and matched exactly (no
     * subdomain matching) by isInWhiteHost.
     */
    private Set<String>   whiteHost;

    /**
     * Public so the owner can read which task and book the last shareUrlToWx call was for once
     * sharing returns. Both stay -1 until a share is started.
     */
    public int shareTaskId = -1;
    public int shareBookId = -1;
    /**
     * Toggled by the owner through setResume. playGoldMusic stays silent while it is false.
     */
    private boolean isResume = false;

    public void setIsShowWebTitle(boolean isShowWebTitle) {
        this.isShowWebTitle = isShowWebTitle;
    }

    /**
     * The whitelist is fetched here only once. Hosts added later are not seen by this instance,
     * but the URL being checked can still be changed through setWebLoadUrl.
     */
    public AndroidInterface(AgentWeb agent, FragmentActivity context, String webLoadUrl, OnCallbackListener callbackListener) {
        this.agent = agent;
        this.activity = context;
        this.webLoadUrl = webLoadUrl;
        this.whiteHost = UserAccountUtils.getWhiteHost();
        this.onCallbackListener = callbackListener;
    }

    /**
     * 调用JS函数(H5提供)
     *
     * @param webView  WebView
     * @param funName 函数名称
     * @param parameters 调用参数{"\"hello\"", "\"flutterJs\""}
     */
    private void callJsFunction(WebView webView, String funName, List<String> parameters) {
        // Builds a javascript: URL and loads it. For example, funName "f" with parameters
        // ["\"a\"", "1"] becomes javascript:f("a",1), and null or empty parameters give
        // javascript:f(). Parameters are inserted verbatim, so string arguments must already carry
        // their own quotes. Does nothing for an empty name, a null WebView or a page outside the
        // whitelist, and any exception is swallowed.
        try {
            if (TextUtils.isEmpty(funName) || webView == null) {
                return;
            }
            if (isInWhiteHost(webLoadUrl)) {
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:");
                sb.append(funName);
                sb.append("(");
                if (parameters != null && !parameters.isEmpty()) {
                    for (int i = 0; i < parameters.size(); i++) {
                        if (i != parameters.size() - 1) {
                            sb.append(parameters.get(i)).append(",");
                        } else {
                            sb.append(parameters.get(i));
                        }
                    }
                }
                sb.append(")");
                LogUtils.d("H5交互方法", "调用" + sb.toString());
                webView.loadUrl(sb.toString());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server for experience VIP. When the callback runs, an empty DataBean is posted on
     * "charge_vip_ok" whatever the callback received, so listeners on that key react as if a VIP
     * charge had been confirmed.
     */
    @JavascriptInterface
    public void getExperienceVip () {
        if (isInWhiteHost(webLoadUrl)) {
            LoginRepository.getInstance().getExperienceVip(bookBean -> {
                LiveDataBus.get().with("charge_vip_ok", ChargeCheckRespBean.DataBean.class).postValue(new ChargeCheckRespBean.DataBean());
            });
        }
    }

    /**
     * Returns the status bar height in dp for the page to use as a top inset. Values of 0 or
     * below, and of 30 or above, become 30: 24 stays 24, while 0 or 48 give 30. Pages outside the
     * whitelist get 0.
     */
    @JavascriptInterface
    public int isOpenFullScreen(boolean isOpen){
        if (isInWhiteHost(webLoadUrl)) {
            int height = ScreenUtils.px2dp(StatusBarUtils.getStatusBarHeight());
            if (height >= 30 || height <= 0) {
                height = 30;
            }
            return height;
        }
        return 0;
    }


    /**
     * Not gated by the whitelist. The answer comes from the owning screen's listener, and false is
     * returned when no listener was given.
     */
    @JavascriptInterface
    public boolean isShowBackArrow() {
        if (onCallbackListener != null) {
            return onCallbackListener.shouldShowBackArrow();
        }
        return false;
    }

    /**
     * Not gated by the whitelist. Reports the flag set through setIsShowWebTitle, which defaults
     * to true.
     */
    @JavascriptInterface
    public boolean isShowWebTitle() {
        return isShowWebTitle;
    }

    /**
     * Wraps the flag in a CallbackForTitleBar so the owner can tell this request apart from other
     * CallbackForWhat kinds in dispatchCallback.
     */
    @JavascriptInterface
    public void enableTitleBar(boolean enable) {
        if (isInWhiteHost(webLoadUrl)) {
            if (onCallbackListener != null) {
                onCallbackListener.dispatchCallback(new CallbackForTitleBar(enable));
            }
        }
    }

    /**
     * 获取场景已缓存激励视频的ecpm，未缓存时发起预加载并返回0
     */
    @JavascriptInterface
    public int getExtensionEcpmBySceneId(String sceneId) {
        // Stays 0 when the page is outside the whitelist, the activity is gone, or no cached video
        // exists yet for the scene.
        int result = 0;
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                if (RewardCacheManager.getInstance().hasCache(sceneId)) {
                    result = RewardCacheManager.getInstance().getCacheEcpm(sceneId);
                } else {
                    // On a cache miss, preloading starts now and this call still returns 0, so the
                    // page has to ask again later to see a real ecpm.
                    RewardCacheManager.getInstance().preload(sceneId, activity, true, null);
                }
                LogUtils.d("webview", "给H5的ecpm：" + result);
            }
        }
        return result;
    }

    @JavascriptInterface
    public void playH5CommonRewardVideo(int prizetype, int signDay, int use_ecpm, String sceneId) {
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                showLoadingPop();
                AdReportRepository.getInstance().reportAdStart(prizetype, null, bookBean -> {
                    // signDay is stored before the result is checked, so it changes even when no
                    // video is played.
                    this.signDay = signDay;
                    if (bookBean != null && bookBean.getResult() != null && !TextUtils.isEmpty(bookBean.getResult().getOrder_id())) {
                        orderId = bookBean.getResult().getOrder_id();
                        this.prizeType = prizetype;
                        // prizeType and orderId must be set before playback starts, because the
                        // listener callbacks below read them.
                        RewardCacheManager.getInstance().playRewardVideo(sceneId, activity, null,this,true);
                    } else {
                        dismissLoadingPop();
                        ToastUtils.show("网络异常，请稍后再试～");
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void playTtsExtensionVideo(int prizetype, int signDay, int use_ecpm, String sceneId) {
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                showLoadingPop();
                AdReportRepository.getInstance().reportAdStart(prizetype, null, bookBean -> {
                    this.signDay = signDay;
                    if (bookBean != null && bookBean.getResult() != null && !TextUtils.isEmpty(bookBean.getResult().getOrder_id())) {
                        orderId = bookBean.getResult().getOrder_id();
                        this.prizeType = prizetype;
                        RewardCacheManager.getInstance().playRewardVideo(sceneId, activity, null,this,true);
                    } else {
                        dismissLoadingPop();
                        ToastUtils.show("网络异常，请稍后再试～");
                    }
                });
            }
        }
    }

    @Override
    public void onAdClose(boolean isPlayCompletion) {
        if (!TextUtils.isEmpty(orderId) && onReward.get()) {
            LogUtils.d("webview", "广告关闭的ecpm：" + ecpm);
            AdReportRepository.getInstance().reportAdEnd(orderId, ecpm, signDay, -1, bookBean -> {
                if (bookBean != null && bookBean.getResult() != null) {
                    String data = bookBean.getResult();
                    LogUtils.d("webview", "androidCallbackWithRewardVideoCloseHasReward: " + data);
                    JSProtocol.onRewardVideoCloseHasReward(agent, prizeType, data);

                } else {
                    JSProtocol.onRewardVideoFailed(agent, prizeType);
                }
            });

        } else if (!TextUtils.isEmpty(orderId)) {
            JSProtocol.onRewardVideoCloseNoReward(agent, prizeType);
        }

    }

    @Override
    public void onAdFailed(int errCode, String errMsg) {
        dismissLoadingPop();
        JSProtocol.onRewardVideoFailed(agent, prizeType);
    }

    @Override
    public void onAdVideoPlay(String ecpm, String posId) {
        this.ecpm = ecpm;
        LogUtils.d("webview", "广告播放的ecpm：" + ecpm);
        onReward.set(false);
        dismissLoadingPop();
    }

    @Override
    public void onReward(boolean reward) {

        LogUtils.d("BenefitsRewardListener", "onReward");
        onReward.set(true);

    }

    /**
     * 跳转书籍详情页
     */
    @JavascriptInterface
    public void goBookDetail(String bookId) {
        if (isInWhiteHost(webLoadUrl)) {
            NewStat.getInstance().recordKey("wkr4105");
            ARouter.getInstance().
                    build("/reader/main/container")
                    .withInt("book_id", Integer.parseInt(bookId))
                    .withBoolean("param_book_is_task", true)
                    .navigation();
        }
    }

    /**
     * 跳转主页
     */
    @JavascriptInterface
    public boolean gotoMain(String url) {
        if (isInWhiteHost(webLoadUrl)) {
            LiveDataBus.get().with("common_disversion_tab_land", DiversionTabLandBean.class).postValue(new DiversionTabLandBean(1, 19, -1));
            ARouter.getInstance().
                    build("/main/activity/container/new")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();

        }
        return false;
    }


    /**
     * 跳转书架页
     */
    @JavascriptInterface
    public void goShelf() {
        if (isInWhiteHost(webLoadUrl)) {
            LiveDataBus.get().with("common_disversion_tab_land", DiversionTabLandBean.class).postValue(new DiversionTabLandBean(2, 1, 2));
            ARouter.getInstance().
                    build("/main/activity/container/new")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();

        }
    }


    /**
     * 跳转音频书架页
     */
    @JavascriptInterface
    public void goAudioShelf() {
        if (isInWhiteHost(webLoadUrl)) {
            LiveDataBus.get().with("common_disversion_tab_land", DiversionTabLandBean.class).postValue(new DiversionTabLandBean(2, 1, 5));
            ARouter.getInstance().
                    build("/main/activity/container/new")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();

        }
    }

    /**
     * 跳转视频书架页
     */
    @JavascriptInterface
    public void goVideoShelf() {
        if (isInWhiteHost(webLoadUrl)) {
            LiveDataBus.get().with("common_disversion_tab_land", DiversionTabLandBean.class).postValue(new DiversionTabLandBean(2, 1, 3));
            ARouter.getInstance().
                    build("/main/activity/container/new")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();

        }
    }


    /**
     * 跳转漫画书架页
     */
    @JavascriptInterface
    public void goComicShelf() {
        if (isInWhiteHost(webLoadUrl)) {
            LiveDataBus.get().with("common_disversion_tab_land", DiversionTabLandBean.class).postValue(new DiversionTabLandBean(2, 1, 6));
            ARouter.getInstance().
                    build("/main/activity/container/new")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();

        }
    }


    /**
     * 跳转登录页
     */
    @JavascriptInterface
    public void gotoLogin() {
        if (isInWhiteHost(webLoadUrl) && !UserAccountUtils.isLogin()) {
            PayUtils.loginCount++;
            if (GtcHolderManager.isAvailable){
                ARouter.getInstance().build("/mine/container/gtcpopup").navigation();
            } else {
                ARouter.getInstance().build("/login/activity/other").navigation();
            }
        }
    }

    /**
     * 获取当前登录账号userId
     */
    @JavascriptInterface
    public String getUserId() {
        if (isInWhiteHost(webLoadUrl)) {
            return UserAccountUtils.getUserId();
        } else {
            return "";
        }
    }


    /**
     * 获取当前登录账户是否是登录状态
     */
    @JavascriptInterface
    public boolean isLogin() {
        if (isInWhiteHost(webLoadUrl)) {
            return UserAccountUtils.isLogin();
        } else {
            return false;
        }
    }


    /**
     * 获取设备唯一Id
     */
    @JavascriptInterface
    public String getDeviceId() {
        if (isInWhiteHost(webLoadUrl)) {
            return UserAccountUtils.getDeviceId();
        } else {
            return "";
        }
    }

    /**
     * 获取渠道标识
     */
    @JavascriptInterface
    public String getChannel() {
        if (isInWhiteHost(webLoadUrl)) {
            return ChannelUtils.getChannel();
        } else {
            return "";
        }
    }

    /**
     * 获取当前app包名
     */
    @JavascriptInterface
    public String getPackageName() {
        if (isInWhiteHost(webLoadUrl)) {
            return activity.getPackageName();
        } else {
            return "";
        }
    }

    /**
     * 获取当前app版本号
     */
    @JavascriptInterface
    public String getAppVersoinCode() {
        if (isInWhiteHost(webLoadUrl)) {
            return "241011";
        } else {
            return "";
        }
    }

    /**
     * 获取跳转协议（当前协议）
     */
    @JavascriptInterface
    public String getIntentScheme() {
        if (isInWhiteHost(webLoadUrl)) {
            return "girl";
        } else {
            return "";
        }
    }

    /**
     * 获取tokenKey
     */
    @JavascriptInterface
    public String getTokenkeyWithH5() {
        if (isInWhiteHost(webLoadUrl)) {
            return UserAccountUtils.getTokenKey();
        } else {
            return "";
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finishActivity() {
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 刷新免广告时间
     */
    @JavascriptInterface
    public void refreshExemptionTime() {
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                RetrofitClient
                        .getInstance()
                        .create(LoginService.class)
                        .getUserInfo()
                        .flatMap(new Function<BaseResponse<UserInfo>, ObservableSource<BaseResponse<UserInfo>>>() {
                            @Override
                            public ObservableSource<BaseResponse<UserInfo>> apply(BaseResponse<UserInfo> userInfoBaseResponse) throws Exception {
                                if (userInfoBaseResponse != null && userInfoBaseResponse.getData() != null) {
                                    UserInfo info = userInfoBaseResponse.getData();

                                    if (info.getFree_reader_ad_time() > userInfoBaseResponse.getServer_time()) {
                                        LogUtils.d("tagReaderOak", "is reader ad222:  " + userInfoBaseResponse.getServer_time());
                                    }

                                    // When reader ad-free time is still ahead of server time, the
                                    // end time is stored, a task is scheduled to clear it when it
                                    // runs out, and a local broadcast asks the reader to reload.
                                    // Otherwise it is reset to 0.
                                    if (info.getFree_reader_ad_time() > userInfoBaseResponse.getServer_time()) {
                                        AdConfigHelper.getInstance().setFreeReaderAdTime(info.getFree_reader_ad_time());
                                        // 计时定时任务启动
                                        WKRApplication.getInstance().postClearNoAdTask((info.getFree_reader_ad_time() - userInfoBaseResponse.getServer_time()) * 1000L);
                                        Intent intent=new Intent("com.action.reload_book_reader");
                                        LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent);
                                    } else {
                                        AdConfigHelper.getInstance().setFreeReaderAdTime(0L);
                                    }

                                    // Page-ad-free state is stored in MMKV as a flag plus an end
                                    // time, and both are cleared together when the time has
                                    // already passed.
                                    if (info.getFree_page_ad_time() > userInfoBaseResponse.getServer_time()) {
                                        MMKVUtils.getInstance().putBoolean("mmkv_key_is_free_vip", true);
                                        MMKVUtils.getInstance().putLong("mmkv_free_ad_draw_finish_time", info.getFree_page_ad_time());
                                        // 计时定时任务启动
                                        WKRApplication.getInstance().postClearFreeVip((info.getFree_page_ad_time() - userInfoBaseResponse.getServer_time()) * 1000L);
                                    } else {
                                        MMKVUtils.getInstance().putBoolean("mmkv_key_is_free_vip", false);
                                        MMKVUtils.getInstance().putLong("mmkv_free_ad_draw_finish_time", 0L);
                                    }

                                    // VIP fields are only overwritten when the response carries
                                    // vip_info, so a response without it leaves the stored VIP
                                    // state as it was.
                                    if (info.getVip_info() != null) {
                                        UserAccountUtils.setIsVip(info.getVip_info().getIs_vip());
                                        UserAccountUtils.setVipEndTime(info.getVip_info().getVip_endtime());
                                        UserAccountUtils.setVipShowText(info.getVip_info().getVip_show_text());
                                        UserAccountUtils.setVipShowChargePrice(info.getVip_info().getVip_show_charge_price());
                                        UserAccountUtils.setVipShowItemId(info.getVip_info().getVip_show_item_id());
                                    }
                                }
                                // Emits an empty BaseResponse instead of null, because RxJava 2
                                // does not allow null values in Observable.just.
                                return Observable.just(userInfoBaseResponse == null ? new BaseResponse<>() : userInfoBaseResponse);
                            }
                        })
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe();
            }
        }
    }

    /**
     * 跳转fortune页面
     */
    @JavascriptInterface
    public void goFortune() {
        if (isInWhiteHost(webLoadUrl)) {
            ARouter.getInstance().
                    build("/mine/activity/fortune")
                    .withString("key_from_where", "value_from_h5")
                    .navigation();
        }
    }

    /**
     * 书架有书则跳转书架页，否则跳转主页
     */
    @JavascriptInterface
    public void goShelfIfEmptyGoMain() {
        // The shelf count is read on the io scheduler, and the choice of target is made back on
        // the main thread. Both targets re-check the whitelist against the URL current at that
        // moment.
        if (isInWhiteHost(webLoadUrl)) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    // Counts the books returned by BookShelfApiUtil.getShelfBooks(2), and
                    // navigates to the shelf when there is at least one book.
                    int total = CollectionUtils.getListSize(BookShelfApiUtil.getShelfBooks(2));
                    emitter.onNext(total);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer size) throws Exception {
                            if (size > 0) {
                                goShelf();
                            } else {
                                gotoMain("");
                            }
                        }
                    });
        }
    }

    /**
     * 漫画书架有内容则跳转漫画书架页，否则跳转漫画tab页
     */
    @JavascriptInterface
    public void goComicShelfIfEmptyGoComicMain() {
        if (isInWhiteHost(webLoadUrl)) {
            CollectionApiUtil
                    .getComicShelfCount(integerBaseResponse -> {
                        if (integerBaseResponse != null && integerBaseResponse.getResult() != null && integerBaseResponse.getResult() > 0) {
                            goComicShelf();
                        } else {
                            gotoComicMain();//跳到漫画tab页
                        }
                    });
        }
    }

    /**
     * 跳转漫画tab页
     */
    @JavascriptInterface
    public void gotoComicMain() {
        if (isInWhiteHost(webLoadUrl)) {
            RouterManager.getInstance().toComicMain();
        }
    }

    /**
     * 打开deeplink
     */
    @JavascriptInterface
    public void navigateDeeplink(String deeplink) {
        // Empty deeplinks are rejected before the whitelist check, and navigation also needs a
        // live activity because the router is given that activity.
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                RouterManager.getInstance().navigateDeeplink(activity, deeplink);
            }
        }
    }

    @JavascriptInterface
    public void checkCalender(String dataJson) {
        if(isInWhiteHost(webLoadUrl)){
            CalenderDateConfigBean bean = new Gson().fromJson(dataJson, CalenderDateConfigBean.class);
            LogUtils.d("日历", "check bean: " + dataJson);
            if (bean == null) {
                JSProtocol.onCheckCalenderResult(agent, -1);
                return;
            }
            String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    JSProtocol.onCheckCalenderResult(agent, -1);
                    return;
                }
            }

            ARouter.getInstance()
                    .build("/benefits/activity/calender")
                    .withString("request_code", "CommonWebView")
                    .withString("title", bean.title)
                    .withInt("event_type", 2)
                    .navigation();
        }
    }

    @JavascriptInterface
    public void delCalender(String dataJson) {
        if(isInWhiteHost(webLoadUrl)){
            CalenderDateConfigBean bean = new Gson().fromJson(dataJson, CalenderDateConfigBean.class);
            LogUtils.d("日历", "delete bean: " + dataJson);
            if (bean == null) {
                JSProtocol.onDelCalenderResult(agent, -1);
                return;
            }

            ARouter.getInstance()
                    .build("/benefits/activity/calender")
                    .withString("request_code", "CommonWebView")
                    .withString("title", bean.title)
                    .withInt("event_type", 3)
                    .navigation();
        }
    }

    @JavascriptInterface
    public void setCalender(String dataJson) {
        if(isInWhiteHost(webLoadUrl)){
            CalenderDateConfigBean bean = new Gson().fromJson(dataJson, CalenderDateConfigBean.class);
            LogUtils.d("日历", "set bean: " + dataJson);
            if (bean == null) {
                JSProtocol.onSetCalenderResult(agent, -1);
                return;
            }

            ARouter.getInstance()
                    .build("/benefits/activity/calender")
                    .withString("request_code", "CommonWebView")
                    .withString("title", bean.title)
                    .withString("description", bean.description)
                    .withLong("start_time", bean.start_time)
                    .withInt("event_type", 1)
                    .navigation();
        }
    }

    @JavascriptInterface
    public void requestAlbumPermission() {
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isFinishing()){
                PermissionDialog permissionDialog = new PermissionDialog(activity);
                PermissionRequestHelper.INSTANCE.requestPermission(
                        activity, activity.getSupportFragmentManager(), permissionDialog,
                        "相机权限:\n用以拍照上传图片反馈问题;\n相册权限:\n用以浏览相册选取问题图片进行反馈。",
                        () -> {
                            // JavascriptInterface methods and this callback may run off the UI
                            // thread, while WebView.loadUrl must be called on it, so the script
                            // call is posted there.
                            activity.runOnUiThread( () -> {
                                LogUtils.d("H5交互方法", "准备调用hasAlbumPermission方法");
                                callJsFunction(agent.getWebCreator().getWebView(), "hasAlbumPermission", null);
                            });
                            // The callback type requires a return value; null is returned as its
                            // result.
                            return null;
                        },
                        null
                );

            }
        }
    }

    /*
        播放金币音效
    */
    @JavascriptInterface
    public void playGoldMusic() {
        if (isInWhiteHost(webLoadUrl)) {
            // Stays silent while the owner has not marked the page as resumed, so background pages
            // do not play sounds.
            if (!isResume) {
                return;
            }
            // Stopping the shared player first makes a new call restart the coin sound instead of
            // overlapping whatever was playing.
            GlobalMediaPlayer.getInstance().stop();
            GlobalMediaPlayer.getInstance().play(R.raw.coin, null);
        }
    }

    /*
     * 触发分享
     * taskId 任务id
     * url : 分享链接
     * bookId : 书籍ID
     * title : 分享标题
     * describe ： 分享描述
     * coverUrl ： 分享封面
     * */
    @JavascriptInterface
    public void shareUrlToWx(int taskId, String url, int bookId, String title, String describe,
                             String coverUrl) {
        if (isInWhiteHost(webLoadUrl)) {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                shareBookId = bookId;
                shareTaskId = taskId;
                BaseShareBean shareBean = new BaseShareBean();
                shareBean.shareType = 1; //分享链接类型
                shareBean.linkUrl = url;
                shareBean.description = describe;
                shareBean.coverUrl = coverUrl;
                shareBean.title = title;
                ARouter.getInstance().build("/share/main/activity")
                        .withInt("from_source",6)
                        .withParcelable("share_bean", shareBean).navigation(activity);
            }
        }
    }

    /**
     * 展示loading对话框
     */
    private void showLoadingPop() {
        // Runs on the UI thread because bridge calls may come from another thread. Each call
        // replaces loadingPopView with a new view, and any error while showing is ignored.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                try {
                    loadingPopView = new LoadingPopView(activity);
                    new XPopup.Builder(activity).hasShadowBg(true)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .navigationBarColor(Utils.getApp().getResources().getColor(R.color.black))
                            .isDestroyOnDismiss(true)
                            .isLightNavigationBar(true)
                            .asCustom(loadingPopView).show();
                } catch (Throwable ignored) {

                }
            });
        }
    }

    /**
     * 关闭loading对话框
     */
    private void dismissLoadingPop() {
        // Clears the reference after dismissing, so a second call does nothing. The dialog is only
        // dismissed while the activity is still alive.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                try {
                    if (loadingPopView != null) {
                        if (loadingPopView.isShow()) {
                            loadingPopView.dismiss();
                        }
                        loadingPopView = null;
                    }
                } catch (Throwable ignored) {

                }
            });
        }
    }

    /**
     * Payload sent through OnCallbackListener.dispatchCallback when the page asks to enable or
     * disable the native title bar.
     */
    public static class CallbackForTitleBar implements CallbackForWhat {
        public boolean enabled;

        public CallbackForTitleBar(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Marker type for the payloads that dispatchCallback can carry; receivers tell them apart by
     * their concrete class.
     */
    public interface CallbackForWhat {

    }

    /**
     * Implemented by the screen hosting the WebView. It receives payloads from the page and
     * decides whether the back arrow is shown.
     */
    public interface OnCallbackListener {
        void dispatchCallback(CallbackForWhat callbackForWhat);

        boolean shouldShowBackArrow();

    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    /**
     * Should be called when the WebView moves to another URL, because every whitelist check in
     * this class reads this field rather than the WebView's own URL.
     */
    public void setWebLoadUrl(String webLoadUrl) {
        this.webLoadUrl = webLoadUrl;
    }

    /**
     * Returns true only for an http or https URL with no user-info part whose host is exactly one
     * of the whitelist entries. Other schemes, URLs with user@ before the host, hosts missing from
     * the whitelist, or a null whitelist all give false. A null or unparsable URL makes the URI
     * constructor throw, which is caught and also gives false.
     */
    private boolean isInWhiteHost(String url) {
        boolean result = false;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if (("http".equals(scheme) || "https".equals(scheme)) && uri.getUserInfo() == null) {

                if (!TextUtils.isEmpty(host)) {
                    if (whiteHost != null && whiteHost.contains(host)) {
                        result = true;
                    }
                }
            }

        } catch (Exception e) {

        }
        return result;
    }

}
