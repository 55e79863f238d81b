/*
 * Shows a bottom sheet over the reading page where the reader picks a recharge amount and pay way
 * for one chapter, then carries that payment through to a result check. show() slides a
 * PriceChooseView up over a translucent backdrop. A pay-way click lands in onClick, which asks the
 * sheet to create a charge order tagged SINGLE_CHAPTER_BUY_TAG. The EventBus handlers then route
 * the server reply to requestPay, which opens an H5 page, the WeChat SDK or the Wk SDK. Payment
 * outcomes come back as BaseResp or WifiEvent events, or through onResume after an H5 page, and
 * each can start an order check whose ChargeCheckRespBean updates the cached account and notifies
 * the host. The host must set a chapterSubscribeHelper before show, and most steps quietly stop
 * once it is null.
 */
package com.zennora.reader.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elbebex.auth.openapi.IWkAPI;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.elbebex.auth.openapi.WkSDKParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.reader.R;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.PaySuccessDialog;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookshelfPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.animation.SimpleAnimatorListener;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements OnPayWayClick so the pay buttons inside priceChooseView report back through onClick,
 * which starts the order flow.
 */
public class ChapterSubscribeView extends FrameLayout implements PriceChooseView.OnPayWayClick {
    private int bookId;
    private int chapterId;
    /**
     * Host callbacks for activity access, loading dialogs and stats; set through
     * setChapterSubscribeHelper and cleared in onDetachedFromWindow.
     */
    private chapterSubscribeHelper chapterSubscribeHelper;
    private IWkAPI wkApi = null;
    private PriceChooseView priceChooseView;
    private CheckPayDialog checkPayDialog;
    private IWXAPI msgApi;
    private PaySuccessDialog paySuccessDialog;
    /**
     * payWay and chargePrice are stored in onClick and later read by stats, the order checks and
     * disablePayWay.
     */
    private String payWay;
    private double chargePrice;
    private String uniqueString;
    /**
     * Reset to 0 in onClick and filled from the order reply in requestPay; the WeChat and wifi
     * handlers compare it with the application's currentPayOrderId to accept only their own
     * order's events.
     */
    private long orderId;
    private String mUpackRecId;
    private String mCpackUniRecId;
    /**
     * Set when an H5 page or URL scheme takes the payment outside this view, and consumed once by
     * onResume to start an order check.
     */
    private boolean mNeedCheckCharge = false;
    private ObjectAnimator showAnimator = null;
    /**
     * True between show and hide; it keeps show from restarting the slide-in and hide from running
     * twice.
     */
    private boolean shown = false;
    private static final String TAG = "SingleChapterView";
    private static final String SINGLE_CHAPTER_BUY_TAG = "single_chapter_buy";
    /**
     * System navigation bar height, measured once in init and used as the shift step in
     * onSystemUiVisibilityChange.
     */
    private int navigationHeight;
    /**
     * Read from the cached account at construction and again before each charge; sent in every
     * stats ext object.
     */
    private int chargeGetDouble;
    /**
     * Last value from getAddNavigationBarHeight, used as the sheet's resting offset so show, hide
     * and onSystemUiVisibilityChange agree on where it sits.
     */
    private int lastAddNavigationHeight = 0;

    /**
     * Every constructor reads charge_get_double straight from the cached account before init
     * builds the children, so an account object must exist when the view is created.
     */
    public ChapterSubscribeView(@NonNull Context context) {
        super(context);
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        init(context);
    }

    public ChapterSubscribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        init(context);
    }

    public ChapterSubscribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChapterSubscribeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        init(context);
    }

    /**
     * These ids are passed to BookshelfPresenter.add when the reader clicks a pay way.
     */
    public void setRecId(String upack_recId, String cpack_uni_recid) {
        mUpackRecId = upack_recId;
        mCpackUniRecId = cpack_uni_recid;
    }

    /**
     * Returns early for a null chapter, a missing helper, or a sheet that is already shown;
     * otherwise it binds the book and chapter, refreshes the sheet and animates it in.
     */
    public void show(int bookId, BookChapterModel chapter) {
        if (chapter == null) {
            return;
        }
        if (chapterSubscribeHelper == null) {
            return;
        }
        if (shown) {
            return;
        }
        // Cancelling a running hide animation fires its end listener, which resets the sheet and
        // sets GONE; the visibility check further down runs after that and restores VISIBLE.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        this.bookId = bookId;
        priceChooseView.setBookId(bookId);
        this.chapterId = chapter.id;
        ChargeValueTypeResBean.DataBean chargeValueType = Setting.get().getChargeValueType();
        // Charge options are rebuilt from this chapter's price and the cached charge value type,
        // then selection and balance are refreshed.
        priceChooseView.updateChargeOptions(chapter.price, chargeValueType);
        priceChooseView.reset();
        priceChooseView.updateBalance();
        lastAddNavigationHeight = getAddNavigationBarHeight();
        // Start position is one sheet height below its bottom-aligned resting place, minus the
        // extra navigation height; with a sheet height of 600 and an extra height of 0 it starts
        // at 600, fully off screen.
        priceChooseView.setTranslationY(priceChooseView.getViewNeedHeight() - lastAddNavigationHeight);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Animates from that start to -lastAddNavigationHeight, which is 0 while the extra height
        // is 0, so the sheet ends flush with the bottom.
        showAnimator = ObjectAnimator.ofFloat(priceChooseView, View.TRANSLATION_Y, priceChooseView.getTranslationY(), -lastAddNavigationHeight);
        showAnimator.setDuration(300);
        showAnimator.start();
        shown = true;
        // Two exposure events are logged: the first for the block, the second for the pay button.
        // The second carries payWay and chargePrice from the previous onClick, or null and 0.0 on
        // first show, so its ext holds payamount "0.0" and no paychannel.
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr25011", null, bookId, null, System.currentTimeMillis(), -1, null, null);
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr25011", "wkr2501101", bookId, null, System.currentTimeMillis(), -1, null, getExt(payWay, String.valueOf(chargePrice)));
    }

    /**
     * Builds the stats ext. payamount is dropped when empty or the literal "null", chapter when
     * chapterId is 0, and paychannel when payway is empty. A JSON failure is logged and the partly
     * filled object is still returned.
     */
    private JSONObject getExt(String payway, String payAmount) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(payAmount) && !"null".equals(payAmount)) {
                ext.put("payamount", payAmount);
            }
            if (chapterId != 0) {
                ext.put("chapter", chapterId);
            }
            if (!TextUtils.isEmpty(payway)) {
                ext.put("paychannel", payway);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Does nothing unless shown. It slides the sheet back down by its own height, calls the host's
     * onHide and clears shown at once, before the animation ends, so a later show can interrupt
     * the slide-out.
     */
    public void hide(boolean loginSuccess) {
        if (shown) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            lastAddNavigationHeight = getAddNavigationBarHeight();
            showAnimator = ObjectAnimator.ofFloat(priceChooseView, View.TRANSLATION_Y, priceChooseView.getTranslationY(), priceChooseView.getViewNeedHeight() - lastAddNavigationHeight);
            showAnimator.setDuration(300);
            showAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs when the slide-out ends, and also when it is cancelled, because a
                    // cancelled ObjectAnimator still calls onAnimationEnd.
                    priceChooseView.reset();// 重置充值view
                    setVisibility(GONE);
                }
            });
            showAnimator.start();
            if (chapterSubscribeHelper != null) {
                chapterSubscribeHelper.onHide(loginSuccess);
            }
            shown = false;
        }
    }

    /**
     * When the extra navigation height changes, the sheet is shifted by navigationHeight: down
     * when the new value is 0 or less, up when it is positive.
     */
    public void onSystemUiVisibilityChange() {
        int realAddNavigationHeight = getAddNavigationBarHeight();
        if (lastAddNavigationHeight != realAddNavigationHeight) {// 高度发生变化
            lastAddNavigationHeight = realAddNavigationHeight;
            // A translation of 0 or less means the sheet is resting on screen; a positive value
            // means it is below the edge, hidden or still sliding, and is left alone.
            if (priceChooseView.getTranslationY() <= 0) {// 仅在弹层显示时调整偏移
                if (realAddNavigationHeight <= 0) {
                    priceChooseView.setTranslationY(priceChooseView.getTranslationY() + this.navigationHeight);
                } else {
                    priceChooseView.setTranslationY(priceChooseView.getTranslationY() - this.navigationHeight);
                }

            }
        }
    }

    // 导航栏附加高度目前固定为 0
    private int getAddNavigationBarHeight() {
        return 0;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        chapterSubscribeHelper = null;
        super.onDetachedFromWindow();
    }

    /**
     * Builds the two children in order: the full-size translucent backdrop first, then the sheet
     * on top of it.
     */
    private void init(Context context) {
        // Uses the application context, so the measurement does not depend on the activity that
        // created the view.
        navigationHeight = ScreenUtils.getNavigationBarHeight(WKRApplication.get());
        // 半透明背景色，这里是直接写死了
        View blackBg = new View(context);
        blackBg.setBackgroundColor(Color.parseColor("#30000000"));
        addView(blackBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Tapping the backdrop hides the sheet with loginSuccess false.
        blackBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(false);
            }
        });
        // priceChooseView
        priceChooseView = new PriceChooseView(context, true, "");
        priceChooseView.setHostName("ReadBook");
        // Bridges what the sheet needs from its host to chapterSubscribeHelper; most bridges do
        // nothing or return null when the helper is gone.
        priceChooseView.setPriceActionListener(new PriceChooseView.PriceActionListener() {

            @Override
            public void onDownloadAction() {

            }

            @Override
            public Activity getActivity() {
                return chapterSubscribeHelper == null ? null : chapterSubscribeHelper.getActivity();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                if (chapterSubscribeHelper != null) {
                    chapterSubscribeHelper.startActivityForResult(intent, requestCode);
                    // A popup click stat is logged only for request code 207, after the host has
                    // started the activity.
                    if (requestCode == 207) {
                        Stat.getInstance().componentClick("popup.button", "read",
                                bookId, chapterId, -1, "-1", "pss_payway",
                                "", chapterSubscribeHelper.getFlowId());
                    }
                }
            }

            @Override
            public void dismissLoading() {
                if (chapterSubscribeHelper != null) {
                    chapterSubscribeHelper.dismissLoadingDialog();
                }
            }

            @Override
            public List<Integer> getFlowId() {
                return chapterSubscribeHelper.getFlowId();
            }
        });
        // The sheet's action button is made fully transparent.
        priceChooseView.setActionButtonAlpha(0f);
        // Consumes touches on the sheet so they do not fall through to the backdrop behind it,
        // whose click would hide the sheet.
        priceChooseView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        priceChooseView.setOnPaywayClickListener(this);
        priceChooseView.setBackgroundResource(R.color.white);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity makes a translation equal to the sheet's height move it exactly off the
        // bottom edge, which the show and hide animations rely on.
        layoutParams.gravity = Gravity.BOTTOM;
        addView(priceChooseView, layoutParams);

    }

    @Override
    public void onClick(String payway, double chargeMoney, int payChannel) {
        Activity activity = chapterSubscribeHelper == null ? null : chapterSubscribeHelper.getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (baseActivity.checkPrivacyBeforeCharge(priceChooseView.getAgreementCheck())) {
                priceChooseView.setAgreementView();
                return;
            }
        }
        priceChooseView.setAgreementView();
        if (chapterSubscribeHelper == null) {
            return;
        }
        User.UserAccount userAccount = User.get().getUserAccount();
        if (userAccount == null) {
            uniqueString = UUID.randomUUID().toString() + "-" + new Date().getTime();
        } else {
            uniqueString = userAccount.id + "-" + new Date().getTime();
        }
        this.payWay = payway;
        this.chargePrice = chargeMoney;
        // Clearing orderId means the WeChat and wifi handlers stop matching the previous order
        // until requestPay stores the new id.
        orderId = 0L;
        showLoadingDialog(null);
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        // The order reply arrives asynchronously as a ChargeRespBean on EventBus. The tag lets
        // handleChargeOrder ignore replies from other screens, and the value 4 matches the
        // sourceid sent in getChargeExt.
        priceChooseView.charge(payway, chargeMoney, payChannel, 4, SINGLE_CHAPTER_BUY_TAG);

        String extSourceId = null;
        String pageCode = null;
        if (chapterSubscribeHelper != null) {
            extSourceId = chapterSubscribeHelper.extSourceId();
            pageCode = chapterSubscribeHelper.pageCode();
        }
        // Adds the book to the bookshelf as soon as a pay way is clicked, with the recommendation
        // ids from setRecId.
        BookshelfPresenter.getInstance().add(bookId, true, null, extSourceId, pageCode, mUpackRecId, mCpackUniRecId);
        try {
            // Here payamount is stored as a number, unlike getExt, which stores it as a string.
            JSONObject object = new JSONObject();
            object.put("paychannel", payway);
            object.put("payamount", chargeMoney);
            object.put("charge_get_double", chargeGetDouble);
            NewStat.getInstance().onClick(extSourceId, pageCode, getPosCode(), "wkr2501101", bookId, null, System.currentTimeMillis(), -1, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean chargeRespBean) {
        if (SINGLE_CHAPTER_BUY_TAG.equals(chargeRespBean.getTag())) {
            if (chargeRespBean.getCode() == 0 && null != chargeRespBean.getData()) {
                requestPay(chargeRespBean);
            } else {
                if (chargeRespBean.getCode() == -3) {
                    ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
                } else if (chargeRespBean.getCode() == 1) {
                    ToastUtils.show(WKRApplication.get(), "请求失败，请重试");
                } else if (chargeRespBean.getCode() == 101023) {
                    ToastUtils.showToast("请求支付异常，请选择其他支付方式", false);
                    priceChooseView.disablePayWay(payWay);
                }
                dismissLoadingDialog();
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701016", bookId, null,
                        System.currentTimeMillis(), getChargeExt(orderId, "" + CommonExUtils.getRealResponseCode(chargeRespBean)));
            }
        }
    }

    /**
     * Both getters return null once the helper is gone, so stats logged after detach carry no page
     * data.
     */
    private String getPageCode() {
        return chapterSubscribeHelper == null ? null : chapterSubscribeHelper.pageCode();
    }

    private String getExtSourceId() {
        return chapterSubscribeHelper == null ? null : chapterSubscribeHelper.extSourceId();
    }

    private String getPosCode() {
        return "wkr25011";
    }

    /**
     * Overload used where there is no message to attach.
     */
    private JSONObject getChargeExt(long orderId, String status) {
        return getChargeExt(orderId, status, null);
    }

    /**
     * chaptercount is fixed at 1 and sourceid at 4. chapter is added only when chapterId is
     * nonzero, and message only when non-empty. Before an order exists orderId is 0, so failures
     * in handleChargeOrder report orderid 0.
     */
    private JSONObject getChargeExt(long orderId, String status, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
            jsonObject.put("amount", chargePrice);
            jsonObject.put("chaptercount", 1);
            jsonObject.put("sourceid", 4);
            if (chapterId != 0) {
                jsonObject.put("chapter", chapterId);
            }
            jsonObject.put("status", status);
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
            jsonObject.put("payway", payWay);
            jsonObject.put("get_charge_double", chargeGetDouble);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Starts the real payment for a created order. The order id goes into both this view and the
     * application's currentPayOrderId, which the payment result handlers match on. A non-H5
     * pay_way other than "wechat" or "wifi" gets only the order stat.
     */
    protected void requestPay(ChargeRespBean chargeRespBean) {
        dismissLoadingDialog();
        if (chapterSubscribeHelper == null) {
            // Without a host there is no activity to launch a payment from, so the sheet is hidden
            // instead.
            hide(false);
            return;
        }
        ChargeRespBean.DataBean dataBean = chargeRespBean.getData();
        orderId = dataBean.getOrder_id();
        WKRApplication.get().currentPayOrderId = orderId;

        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701016", bookId, null,
                System.currentTimeMillis(), getChargeExt(orderId, chargeRespBean.getCode() + ""));

        // H5 orders: an empty URL is reported as c_30001. An http URL opens in WebViewActivity.
        // Any other URL is opened by scheme, but only when the "com.tencent.mm" package is
        // installed. Both launch paths set mNeedCheckCharge so onResume checks the result.
        if (dataBean.is_h5()) {
            String h5Url = dataBean.getH5_url();
            if (TextUtils.isEmpty(h5Url)) {
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                        System.currentTimeMillis(), getChargeExt(orderId, "c_30001", "request order success, but h5 pay url is empty"));
                ToastUtils.show(WKRApplication.get(), "请求支付异常，请重试");
            } else {
                if (h5Url.startsWith("http") || h5Url.startsWith("https")) {
                    Intent i = new Intent(chapterSubscribeHelper.getActivity(), WebViewActivity.class);
                    i.putExtra("wkgreader.intent.extra.WEBVIEW_URL", h5Url);
                    chapterSubscribeHelper.getActivity().startActivity(i);
                    mNeedCheckCharge = true;
                } else {
                    if (ClickUtil.isAppInstalled(WKRApplication.get(), "com.tencent.mm")) {
                        ActivityUtils.startActivityByUrl(chapterSubscribeHelper.getActivity(), h5Url);
                        mNeedCheckCharge = true;
                    } else {
                        mNeedCheckCharge = false;
                        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                                System.currentTimeMillis(), getChargeExt(orderId, "c_30002", "need wechat, but wechat not install"));
                        ToastUtils.show(WKRApplication.get(), "微信未安装");
                    }
                }
            }
        } else if ("wechat".equals(dataBean.getPay_way())) {
            // The PayReq is filled from the server's order fields; the result later arrives as a
            // BaseResp event handled by handleWechatPayEvent.
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = dataBean.getMerchant_no();
            req.prepayId = dataBean.getPrepay_id();
            req.packageValue = dataBean.getPackage_value();
            req.nonceStr = dataBean.getNonce_str();
            req.timeStamp = dataBean.getTimestamp();
            req.sign = dataBean.getSign();

            try {
                // The WeChat API object is created once, on first use, and reused for later
                // orders.
                if (msgApi == null) {
                    msgApi = WXAPIFactory.createWXAPI(WKRApplication.get(), "YOUR_WECHAT_APP_ID");
                }
                WKRApplication.get().currentPayOrderId = orderId;
                // checkArgs rejects an incomplete request locally, so a bad order shows an error
                // toast instead of reaching the SDK.
                if (req.checkArgs()) {
                    msgApi.sendReq(req);
                } else {
                    ToastUtils.show("wechat pay param error", 1, true);
                }
            } catch (Exception e) {
                Log.e(TAG, "invoke wechat pay exception", e);
            }
        } else if ("wifi".equals(dataBean.getPay_way())) {
            WkSDKParams params = new WkSDKParams("pay");
            params.mAppId = dataBean.getApp_id();
            params.mAppName = dataBean.getApp_name();
            params.mOpenId = dataBean.getOpen_id();
            params.mPackageName = WKRApplication.get().getPackageName();
            params.mGoodsName = dataBean.getName();
            params.mMerchantOrderNo = String.valueOf(dataBean.getOrder_id());
            params.mMerchantNo = dataBean.getMerchant_no();
            params.mNotifyUrl = String.valueOf(dataBean.getNotify_url());
            // Formatted with two decimals, so an amount of 6.5 becomes "6.50".
            params.mOrderAmount = String.format("%.2f", dataBean.getAmount());
            params.mSign = String.valueOf(dataBean.getSign());

            try {
                // The Wk API object is created once from the host activity and then reused.
                if (wkApi == null) {
                    wkApi = WkAPIFactory.createIWkAPI(chapterSubscribeHelper.getActivity());
                }
                WKRApplication.get().currentPayOrderId = orderId;
                wkApi.sendReq(params);

                // The install check runs after sendReq. When the app is missing, the order is
                // cancelled on the server, the sheet is hidden and c_40003 is logged. Any
                // exception also hides the sheet.
                if (!wkApi.isWkAppInstalled()) {
                    AccountPresenter.getInstance().chargeCancel(dataBean.getOrder_id());
                    hide(false);
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                            System.currentTimeMillis(), getChargeExt(orderId, "c_40003", "need wifi master, but wifi master not install"));
                }
            } catch (Exception e) {
                Log.e(TAG, "invoke wkapi exception", e);
                hide(false);
            }
        }
    }

    /**
     * The host must call this from its own onResume. The flag is cleared first, so each outbound
     * H5 payment triggers only one order check.
     */
    public void onResume() {
        if (mNeedCheckCharge) {
            mNeedCheckCharge = false;

            showLoadingDialog("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, SINGLE_CHAPTER_BUY_TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent wifiEvent) {
        if (orderId != WKRApplication.get().currentPayOrderId) {
            return;
        }
        if (TextUtils.equals("wifi_sdk_pay_success", wifiEvent.getTag())) {
            showLoadingDialog("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, SINGLE_CHAPTER_BUY_TAG);

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr27010111", bookId, null,
                    System.currentTimeMillis(), getChargeExt(orderId, "0", "wifi pay success"));
        } else if (TextUtils.equals("wifi_sdk_pay_cancel", wifiEvent.getTag())) {
            ToastUtils.show(WKRApplication.get(), R.string.cancel_charge);
            AccountPresenter.getInstance().chargeCancel(orderId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                    System.currentTimeMillis(), getChargeExt(orderId, "c_40002", "wifi pay cancel"));
        } else if (TextUtils.equals("wifi_sdk_pay_failure", wifiEvent.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                    System.currentTimeMillis(), getChargeExt(orderId, "c_40001", "wifi pay failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWechatPayEvent(BaseResp baseResp) {
        if (WKRApplication.get().currentPayOrderId != orderId) {
            return;
        }
        if (baseResp.errCode == 0) {
            showLoadingDialog("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, SINGLE_CHAPTER_BUY_TAG);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr27010111", bookId, null,
                    System.currentTimeMillis(), getChargeExt(orderId, String.valueOf(baseResp.errCode), baseResp.errStr));
        } else if (baseResp.errCode == -2) {
            ToastUtils.show(WKRApplication.get(), R.string.cancel_charge);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                    System.currentTimeMillis(), getChargeExt(orderId, String.valueOf(baseResp.errCode), baseResp.errStr));
        } else if (baseResp.errCode == -1) {
            String errTips = baseResp.errStr;
            if (TextUtils.isEmpty(baseResp.errStr)) {
                errTips = "调用微信支付失败";
            }
            ToastUtils.show(WKRApplication.get(), errTips);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                    System.currentTimeMillis(), getChargeExt(orderId, String.valueOf(baseResp.errCode), baseResp.errStr));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean chargeCheckRespBean) {
        if (SINGLE_CHAPTER_BUY_TAG.equals(chargeCheckRespBean.getTag())) {
            dismissLoadingDialog();
            if (chargeCheckRespBean.getCode() == 0) {
                if (chargeCheckRespBean.getData() != null && chargeCheckRespBean.getData().getState() == 2) {
                    User.UserAccount userAccount = User.get().getUserAccount();
                    userAccount.balance = chargeCheckRespBean.getData().getBalance();
                    userAccount.coupon = chargeCheckRespBean.getData().getCoupon();
                    User.get().setAccount(new WKRson().toJson(userAccount));

                    ToastUtils.show(WKRApplication.get(), "充值成功");
                    hide(true);
                    if (chapterSubscribeHelper != null) {
                        chapterSubscribeHelper.onChapterSubscribeRechargeSuccess(chapterId);
                    }
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                            System.currentTimeMillis(), getChargeExt(orderId, chargeCheckRespBean.getCode() + ""));
                } else {
                    showCheckPayDialog();
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                            System.currentTimeMillis(), getChargeExt(orderId, "c_10001", "state_" + (null == chargeCheckRespBean.getData() ? "" : chargeCheckRespBean.getData().getState())));
                }
            } else {
                // Non-zero codes show a network toast for -3 and a generic reconciliation toast
                // otherwise, then log the real response code.
                if (chargeCheckRespBean.getCode() == -3) {
                    ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
                } else {
                    ToastUtils.show("对账异常", true);
                }
                if (TextUtils.isEmpty(chargeCheckRespBean.getMessage())) {

                }

                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getPosCode(), "wkr2701017", bookId, null,
                        System.currentTimeMillis(), getChargeExt(orderId, "" + CommonExUtils.getRealResponseCode(chargeCheckRespBean)));
            }
        }
    }

    /**
     * Stops when there is no host or its activity is null or finishing. The dialog and its
     * listener are built once and reused, and onConfirm reads payWay and orderId when it is
     * clicked, so it always checks the most recent order.
     */
    private void showCheckPayDialog() {
        if (chapterSubscribeHelper == null) {
            return;
        }
        Activity activity = chapterSubscribeHelper.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (checkPayDialog == null) {
            checkPayDialog = new CheckPayDialog(activity);
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {
                @Override
                public void onConfirm() {
                    showLoadingDialog("正在查询支付结果...");
                    AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, SINGLE_CHAPTER_BUY_TAG);

                    Stat.getInstance().singleOrderCheckClick(bookId, false, orderId);
                }

                @Override
                public void onCancel() {
                    Stat.getInstance().singleOrderCheckClick(bookId, true, orderId);
                }
            });
        }
        Stat.getInstance().singleOrderCheckExpose(bookId, orderId);
        checkPayDialog.show();
    }

    /**
     * Needs a live, non-finishing host activity. The dialog is created once per view and reused to
     * show the given chapter count.
     */
    public void showSuccessDialog(int successChapterCount) {
        if (chapterSubscribeHelper == null) {
            return;
        }
        Activity activity = chapterSubscribeHelper.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (paySuccessDialog == null) {
            paySuccessDialog = new PaySuccessDialog(activity);
        }
        paySuccessDialog.showPrice(successChapterCount);
    }

    /**
     * Both loading helpers do nothing without a host, so handlers may call them after detach.
     */
    private void showLoadingDialog(String loadingTitle) {
        if (chapterSubscribeHelper != null) {
            chapterSubscribeHelper.showLoadingDialog(loadingTitle);
        }
    }

    private void dismissLoadingDialog() {
        if (chapterSubscribeHelper != null) {
            chapterSubscribeHelper.dismissLoadingDialog();
        }
    }

    /**
     * Must be called before show, which returns early without a helper, and again after each
     * re-attach, since onDetachedFromWindow clears it.
     */
    public void setChapterSubscribeHelper(chapterSubscribeHelper chapterSubscribeHelper) {
        this.chapterSubscribeHelper = chapterSubscribeHelper;
    }

    /**
     * Host contract. Besides the methods below, the StatHelper methods extSourceId and pageCode
     * supply page data for every stat this view logs.
     */
    public interface chapterSubscribeHelper extends StatHelper {
        Activity getActivity();

        void startActivityForResult(Intent intent, int requestCode);

        void showLoadingDialog(String loadingTitle);

        void dismissLoadingDialog();

        void onHide(boolean loginSuccess);

        void onChapterSubscribeRechargeSuccess(int chapterId);

        List<Integer> getFlowId();
    }

}
