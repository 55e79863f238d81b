/*
 * Shows a bottom panel where the user picks a monthly VIP product, a coupon and a pay way, then
 * places an order and follows it to a confirmed result. The host must call setVipSubscribeHelper
 * before bindVipData, which fills the views and slides the content up. Taps go through onClick,
 * and the pay button leads to submitPay, which asks AccountPresenter to create an order. Order
 * responses, server checks and pay-client results return as EventBus events on the main thread,
 * matched by orderTag or by orderId against the application's currentPayOrderId. A confirmed
 * payment shows a result dialog and hides the panel; a cancel or failure notifies the helper and
 * may offer a discount-pay dialog.
 */
package com.zennora.reader.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.activity.PayWayActivity;
import com.zennora.reader.adapter.VipItemAdapter2;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.CouponDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.dialog.VipRightDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.StatHelper;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.CouponUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.animation.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 包月订阅面板：选择包月商品、优惠券和支付方式并发起支付
 */

public class VipSubscribeView extends LinearLayout implements View.OnClickListener {

    private View contentView;
    private View maskView;

    private ImageView closeButton;
    private TextView sloganText;

    private LinearLayout payWayContainer;
    private LinearLayout payWayRow;
    private ImageView payWayIcon;
    private TextView payWayName;

    private TextView priceText;
    private TextView originalPriceText;
    private Button payButton;
    private TextView rightsText;

    private RecyclerView vipRecycler;
    private View listContainer;

    private View giveUpContainer;
    private TextView giveUpText;

    private VipItemAdapter2 vipItemAdapter;
    private VipRightDialog vipRightDialog;

    /**
     * Pay way chosen by updatePayWay. filterVipItems compares its icon value with each product's
     * supported pay ways, and its is_h5 flag hides continuous-renewal products.
     */
    private PayWaysBean selectedPayWay;
    private VipListRespBean.DataBean vipData;
    private VipListRespBean.DataBean.VipItemsBean selectedVipItem;
    private List<CouponBean> vouchers;
    private CouponBean selectedCoupon;
    /**
     * Discount of the selected coupon as computed in applyCoupon, zero when no coupon is chosen.
     * It is subtracted from the displayed price and from the reported stat amount.
     */
    private double couponDiscount;
    /**
     * Set only in submitPay, from the selected item's real point value. The pay-button click turns
     * it back into a whole amount by multiplying by 100 and rounding.
     */
    private double realPrice;
    private int vipSourceId;
    private int chapterId;
    private int bookType;
    private int scene;
    private String sourceCode;
    private String payWayCode;
    /**
     * Rebuilt on every bindVipData with the current time appended. Charge and check responses
     * carrying any other tag are ignored, so replies to an earlier showing cannot drive this one.
     */
    private String orderTag = "";
    /**
     * Order response kept so showDiscountPayDialog can offer its discount_pay data after a cancel
     * or failure. submitPay clears it before each new order.
     */
    private ChargeRespBean.DataBean chargeData;

    /**
     * Server order id from the latest charge response, zero before one arrives. Pay-client events
     * are acted on only when it equals the application's currentPayOrderId.
     */
    private long orderId;
    /**
     * Result of launching the pay client. Its needCheck flag makes refreshPayStatus query the
     * order once when the user comes back, and payType 1 selects the alternate style in the check
     * dialog and the result dialog.
     */
    private PayWayUtil.PayResult payResult = null;
    private BalanceDialog chargeDialog = null;
    private CheckPayDialog checkPayDialog;
    private CouponDialog couponDialog;
    /**
     * Created on the first order that needs a pay client and reused for later orders.
     */
    private OrderPayHelper orderHelper;

    private VipSubscribeHelper helper;

    private PrivacyCheckBox privacyCheckBox;

    /**
     * Shared by the slide-in and the slide-out. Each new slide cancels the one still running so
     * two animations never drive translationY at once.
     */
    private ObjectAnimator slideAnimator = null;
    /**
     * Account VIP flag read at bind time; buildDiscountJson reports vipbuytype 0 only when it
     * equals NOT_VIP.
     */
    private int vipStatus;

    /**
     * Becomes true when the slide-in starts and false in hideWithAnimation. It blocks rebinding a
     * visible panel and turns hide and refresh into no-ops while the panel is hidden.
     */
    private boolean panelShown = false;
    private boolean showCloseButton;
    private boolean animating;
    private int quickPay; //0表示非快速充值，1表示快速充值
    private String pageSourceId;
    private String pageSourceTag;
    private TextView couponText;
    private View couponLayout;
    /**
     * Whether the user had bought VIP before, read at bind time. It is passed to the result dialog
     * and reported as vipbuytype by buildPayJson.
     */
    private boolean vipBuy;

    /**
     * 注销回调接口
     */
    public void detachHelper() {
        // Once the helper is cleared, each method that needs it returns early or skips its
        // callback. EventBus delivery still continues until the view is detached.
        helper = null;
    }

    /**
     * 用户点击支付之后，回到应用，刷新充值状态
     */
    public void refreshPayStatus() {
        // Called by the host when the user returns from the pay client; nothing happens unless the
        // panel is on screen.
        if (!panelShown) {
            return;
        }

        // needCheck is cleared before the query so a second resume does not start another check
        // for the same launch. The answer returns through handleChargeCheck, matched by orderTag.
        if (isPaying()) {
            payResult.needCheck = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, 1);
        } else if (orderId != 0) {
            if (checkPayDialog != null && checkPayDialog.isShowing()) {
                int payPosition = 1;
                AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, payPosition);
            }
        }
    }

    /**
     * 设置订阅视图来源ID
     * @param pageSourceId
     * @param pageSourceTag
     */
    public void setPageSource(String pageSourceId, String pageSourceTag) {
        this.pageSourceId = pageSourceId;
        this.pageSourceTag = pageSourceTag;
    }

    /**
     * 绑定包月数据，执行页面绑定工作，并显示页面
     * @param vipData 包月数据
     */
    public void bindVipData(VipListRespBean.DataBean vipData, int vipSourceId, int chapterId, int bookType, int scene, String sourceCode) {
        // Needs a helper and at least one product; a missing or empty list leaves the panel hidden
        // and every field unchanged.
        if (helper == null || vipData == null || vipData.getVipitems() == null || vipData.getVipitems().isEmpty()) {
            return;
        }

        // A panel already on screen keeps its data; a second bind is ignored rather than resetting
        // an order in progress.
        if (panelShown) {
            return;
        }

        // Stops a slide still running so it does not compete with the new slide-in; bindViews
        // later forces this view visible again.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        this.vipSourceId = vipSourceId;
        this.chapterId = chapterId;
        this.vipData = vipData;
        this.vouchers = vipData.getVoucher_list();
        this.sourceCode = sourceCode;
        this.bookType = bookType;
        this.scene = scene;
        // Each showing gets its own tag, the class name followed by the current milliseconds,
        // which every charge and check request carries back.
        this.orderTag = "VipSubscribeView" + System.currentTimeMillis();
        this.vipStatus = User.get().getUserAccount().getIsVip();
        // Scene 0 shows no close button and other scenes show it, except scenes 2 and 3 opened
        // from the source code "wkr250509".
        showCloseButton = this.scene != 0;
        if ((this.scene == 3 || this.scene == 2) && "wkr250509".equals(this.sourceCode)) {
            showCloseButton = false;
        }
        // Read before the purchase so the stats and the result dialog reflect the state from
        // before this payment.
        vipBuy = VipUtil.hasBoughtVip();
        bindViews();

        // Records the show of the pay position after bindViews, once the selected item and source
        // are set.
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), getPosCode(),
                getPayPageCode(true), vipSourceId, null,
                System.currentTimeMillis(), -1, getShowExt());
    }

    /**
     * 充值对话框
     *
     * @param amount 额度
     */
    public void showChargeDialog(int amount) {
        if (helper == null) {
            return;
        }

        // The balance dialog needs a live activity; a missing or finishing activity means nothing
        // is shown.
        final Activity activity = helper.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only the latest dialog is kept, and onDetachedFromWindow dismisses only that one.
        chargeDialog = new BalanceDialog(activity);
        chargeDialog.showBalance(amount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        // Results for any other order are ignored, including a launch that failed and so never set
        // currentPayOrderId to this order.
        if (orderId != WKRApplication.getInstance().currentPayOrderId) {
            return;
        }

        // Client success is not final: the order is checked with the server and handleChargeCheck
        // decides the outcome.
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {
            // 支付中间态，调课后台对账
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr27010111", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {
            // 支付取消
            ToastUtils.show(WKRApplication.getInstance(), R.string.fn);
            // On cancel and on failure the order is cancelled on the server, loading closes, the
            // helper is told, the status is recorded, and the discount dialog is tried last.
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_80002", event.getStatCode()));
            showDiscountPayDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {
            // 支付失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_80001", event.getStatCode()));
            showDiscountPayDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean event) {
        // Only the response tagged with this showing's orderTag is handled.
        if (!orderTag.equals(event.getTag())) {
            return;
        }

        // Loading closes before branching, so every outcome below leaves it hidden.
        dismissLoading();
        // A nonzero code means the check request itself failed; code -3 shows its own string
        // resource and every other code a generic message.
        if (event.getCode() != 0) {
            // 对账失败
            if (event.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else {
                ToastUtils.show("对账异常", true);
            }

            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildOrderJson(orderId, "" + CommonExUtils.getRealResponseCode(event)));
            return;
        }

        // Only state 2 counts as paid. Any other state, or missing data, is treated as
        // unconfirmed, and the check-pay dialog lets the user query again or give up.
        if (event.getData() != null && event.getData().getState() == 2) {
            // 充值成功
            onPayChecked(event);
        } else {
            if (helper != null) {
                helper.onPayFailed();
            }
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_10001", "state_" + (event.getData() != null ? event.getData().getState() : "")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean event) {
        if (!orderTag.equals(event.getTag())) {
            return;
        }

        // orderId and quickPay are stored before the stat call because buildOrderJson reports
        // them, so is_quickpay reflects this order.
        if (event.getCode() == 0 && event.getData() != null) {
            orderId = event.getData().getOrder_id();
            quickPay = event.getData().fast_pay;
            chargeData = event.getData();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701016", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildOrderJson(orderId, "" + event.getCode()));
            // A quick-pay order gets no client event, so its id is set as the current order
            // directly and the server check starts at once.
            if (quickPay == 1) { //如果是快速支付，则不拉起支付客户端
                WKRApplication.getInstance().currentPayOrderId = orderId;
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, 1);
                return;
            }
            if (orderHelper == null) {
                orderHelper = new OrderPayHelper();
            }
            // Launches the client for the chosen pay way. The order id goes into currentPayOrderId only
            // when the launch really started, so a failed launch never matches later SDK events.
            payResult = orderHelper.pay(helper.getActivity(), event.getData());
            // Loading closes after the launch attempt, whether or not the client opened.
            dismissLoading();

            if (payResult.isSuccess()) {
                // 支付跳转
                WKRApplication.getInstance().currentPayOrderId = orderId;
            } else {
                // 支付错误
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                        getPosCode(), "wkr2701017", vipSourceId, null,
                        System.currentTimeMillis(),
                        buildPayJson(orderId, payResult.code, payResult.message));
            }
        } else {
            // Error path: code -3 and code 101023 have their own messages, code 1 shows no toast,
            // and other codes show the server message or a fallback text.
            String message = event.getMessage();
            if (event.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (event.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(message) ? "请求支付异常，请选择其他支付方式" : message);
            } else if (event.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(message) ? "加载失败，请重试" : message);
            }
            if (helper != null) {
                helper.onPayFailed();
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701016", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildOrderJson(orderId, "" + CommonExUtils.getRealResponseCode(event)));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePriceChoose(ChangeChoosePayEvent event) {
        updatePayWay();
        List<VipListRespBean.DataBean.VipItemsBean> filteredItems = filterVipItems(vipData.getVipitems());
        vipItemAdapter.setItems(filteredItems);

        selectedVipItem = vipItemAdapter.getSelectedItem();
        // The best coupon for the newly selected item, as chosen by CouponUtil, replaces any
        // earlier choice.
        applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers));
        updatePriceText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        // WeChat results are filtered the same way as Alipay results, by comparing the current
        // order with currentPayOrderId.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        int payCode = event.getTagResp();
        if (payCode == ConstantsPay.WX_PAY_SUCCESS) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr27010111", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, event.getStatCode(), event.getStatMsg()));
        } else if (payCode == ConstantsPay.WX_PAY_CANCEL) {
            ToastUtils.show(WKRApplication.getInstance(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, event.getStatCode(), event.getStatMsg()));
            showDiscountPayDialog();
        } else if (payCode == ConstantsPay.WX_PAY_FAILURE) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, event.getStatCode(), event.getStatMsg()));
            showDiscountPayDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        // Takes the same three tags as handleWifiPaySdkEvent but reports its own status codes for
        // cancel and failure.
        if (orderId != WKRApplication.getInstance().currentPayOrderId) {
            return;
        }

        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            // 支付中间态，调课后台对账
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr27010111", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            // 支付取消
            ToastUtils.show(WKRApplication.getInstance(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_40002", "wifi pay cancel"));
        } else if("wifi_sdk_pay_failure".equals(event.getTag())){
            // 支付失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_40001", "wifi pay failed"));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        // Same order filter as the other pay handlers. Cancel and failure end by trying the
        // discount-pay dialog.
        if (orderId != WKRApplication.getInstance().currentPayOrderId) {
            return;
        }

        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            // 支付中间态，调课后台对账
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, orderTag, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr27010111", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            // 支付取消
            ToastUtils.show(WKRApplication.getInstance(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_70002", "wifi sdk pay cancel"));
            showDiscountPayDialog();
        } else if("wifi_sdk_pay_failure".equals(event.getTag())){
            // 支付失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            if (helper != null) {
                helper.onPayFailed();
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildPayJson(orderId, "c_70001", "wifi sdk pay failed"));
            showDiscountPayDialog();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the @Subscribe handlers get events
        // only while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // These ids belong to views bound in initView: the mask and close button hide the panel,
        // and the others are the pay-way row, give-up link, rights text, pay button and privacy
        // checkbox.
        switch (v.getId()) {
            case R.id.cbl:
            case R.id.afy:
                hideWithAnimation();
                break;
            // Opens PayWayActivity with the stored charge-value config. The result goes to the
            // host through the helper's startActivityForResult.
            case R.id.py:
                if (helper == null) {
                    return;
                }
                final Activity activity = helper.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(activity, PayWayActivity.class);
                intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", Setting.get().getChargeValueType());
                helper.startActivityForResult(intent, 207);

                break;
            case R.id.c2t:
                if (helper != null) {
                    // In scenes 2 and 3 with no close button, giving up also asks the helper to
                    // cancel the order for that scene before the panel hides.
                    if (!showCloseButton && (scene == 3 || scene == 2)) {
                        helper.cancelOrder(scene);
                    }
                    hideWithAnimation();
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                            getPosCode(), getGiveUpVipItemCode(), vipSourceId, null,
                            System.currentTimeMillis(), -1, getShowExt());
                }
                break;
            case R.id.c6c:
                showVipRight();
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                        getPosCode(), getRightsItemCode(), vipSourceId, null,
                        System.currentTimeMillis(), -1, getShowExt());
                break;
            // submitPay runs first so realPrice is set before it is converted. For example 19.9
            // times 100 gives 1989.9999999999998 in floating point, and rounding makes it 1990.
            case R.id.as:
                submitPay();
                int amount = (int) Math.round(realPrice * 100);
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                        getPosCode(), getPayPageCode(true), vipSourceId, null,
                        System.currentTimeMillis(), -1, buildSubmitJson(amount));
                break;
            case R.id.az9:
                JSONObject ext = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(sourceCode)) {
                        ext.put("fromitemcode", sourceCode);
                    }
                    ext.put("type", 1);
                    // privacy_check is 0 only while the checkbox is visible and unticked; a hidden
                    // checkbox counts as agreed.
                    ext.put("privacy_check", (privacyCheckBox.getVisibility() == View.VISIBLE && !privacyCheckBox.isPrivacyChecked()) ? 0 : 1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                NewStat.getInstance().onClick(null, getPageCode(), "wkr13501", "wkr1350101", -1, null, System.currentTimeMillis(), -1, ext);
                break;
        }

    }

    /**
     * Needs a helper and a selected item; otherwise the tap does nothing and no order is made.
     */
    private void submitPay() {
        if (helper == null || selectedVipItem == null) {
            return;
        }

        // Reset before the request so events from an earlier order cannot match. orderId stays 0
        // until handleChargeOrder stores the new one.
        orderId = 0;
        quickPay = 0;
        chargeData = null;
        realPrice = UnitUtils.fenToYuan(selectedVipItem.getReal_point());
        // A visible checkbox must be ticked. Ticking stores the agreement and syncs it, and once
        // stored bindViews hides the checkbox on later showings.
        if (privacyCheckBox.getVisibility() == View.VISIBLE) {
            if (!privacyCheckBox.isPrivacyChecked()) {
                String title = getResources().getString(R.string.xh);
                ToastUtils.show(title);
                return;
            } else {
                AdConfig.setPrivacyAgreed(true);
                AccountPresenter.getInstance().syncPrivacyAgreement();
            }
        }
        // Loading stays up until handleChargeOrder or a later check result closes it.
        showLoading(null);
        String statKey = null;
        String scKey = null;
        if (helper != null) {
            statKey = helper.extSourceId();
            scKey = helper.pageCode();
        }
        BookBuyPresenter.getInstance().reportBuyStart(vipSourceId, true, null,
                statKey, scKey, pageSourceId, pageSourceTag, false);
        // An empty coupon id is sent when no coupon is selected.
        String couponId = selectedCoupon == null ? "" : selectedCoupon.id;
        // orderTag goes with the request so its ChargeRespBean reaches handleChargeOrder here.
        AccountPresenter.getInstance().charge(payWayCode, realPrice, true,
                selectedVipItem.getId(), 11, null,
                "", orderTag, 0, 1, 0, couponId, 8);

    }

    public void setVipSubscribeHelper(VipSubscribeHelper helper) {
        this.helper = helper;
    }

    /**
     * True only for a non-null, non-empty voucher list.
     */
    private boolean hasCoupons() {
        return vouchers != null && vouchers.size() != 0;
    }

    public VipSubscribeView(Context context) {
        // Each constructor inflates the layout and binds its views through initView.
        super(context);
        initView(context);
    }

    public VipSubscribeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipSubscribeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the coupon, which may be null, and prices the discount against the selected item's
     * real price, or 0 when no item is selected. The coupon row shows a trailing drawable when
     * vouchers exist, and 8dp of end padding with no drawable when none do.
     */
    private void applyCoupon(CouponBean coupon) {
        selectedCoupon = coupon;
        couponDiscount = UnitUtils.fenToYuan(CouponUtil.getDiscount(selectedVipItem==null?0:selectedVipItem.getReal_price(), selectedCoupon));

        couponText.setText(getCouponText());
        if (hasCoupons()) {
            couponText.setPaddingRelative(0, 0, 0, 0);
            couponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.a2x, 0);
            couponText.setTextColor(getResources().getColor(R.color.jt));
        } else {
            couponText.setPaddingRelative(0, 0, ScreenUtils.dp2px(8.0F), 0);
            couponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            couponText.setTextColor(getResources().getColor(R.color.jx));
        }
    }

    /**
     * Picks the first item the coupon can be used on, then the last item the user chose, then
     * index 0. For example, with ids [11, 12, 13] and last choice 12, no coupon gives 1; a coupon
     * usable only on 13 gives 2. An empty list also gives 0.
     */
    private int findSelectedIndex(List<VipListRespBean.DataBean.VipItemsBean> list, CouponBean coupon) {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        int index = -1;
        if (coupon != null) {
            for (int i = 0; i < list.size(); i++) {
                if (CouponUtil.isCouponUsable(1, 0, list.get(i), coupon)) {
                    index = i;
                    break;
                }
            }
        }

        if (index == -1) {
            int defaultVipItemId = Setting.get().getLastVipItemId();
            for (int i = 0; i < list.size(); i++) {
                VipListRespBean.DataBean.VipItemsBean item = list.get(i);
                if (defaultVipItemId == item.getId()) {
                    index = i;
                    break;
                }
            }
        }

        if (index == -1) {
            index = 0;
        }

        return index;
    }

    private void showCheckPayDialog() {
        if (helper == null) {
            return;
        }

        final Activity activity = helper.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is built once and reused. Confirm checks the order again, and cancel falls
        // through to the discount-pay offer.
        if(checkPayDialog == null) {
            checkPayDialog = new CheckPayDialog(activity);
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {
                @Override
                public void onConfirm() {
                    showLoading("正在查询支付结果...");
                    AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, 1, orderTag);
                }

                @Override
                public void onCancel() {
                    showDiscountPayDialog();
                }
            });
        }
        // Style 2 when the last launch had payType 1, otherwise style 1.
        int style = payResult != null && payResult.payType == 1 ? 2 : 1;
        checkPayDialog.setPayType(style);
        checkPayDialog.show();
    }

    private void showVipRight() {
        if (helper == null) {
            return;
        }

        if (vipData.getVip_right() == null) {
            return;
        }

        // Built once; later showings only replace its rights data.
        if (vipRightDialog == null) {
            vipRightDialog = new VipRightDialog(helper.getActivity(), vipData.getVip_right());
        } else {
            vipRightDialog.setRights(vipData.getVip_right());
        }

        vipRightDialog.show();
    }

    /**
     * Removes the first voucher with this id. If it was the selected coupon, the best remaining
     * one is applied and the price redrawn; a null list or empty id changes nothing.
     */
    private void removeCoupon(String couponId) {
        if (vouchers == null || TextUtils.isEmpty(couponId)) {
            return;
        }

        Iterator<CouponBean> it = vouchers.iterator();
        while (it.hasNext()) {
            CouponBean item = it.next();
            if (couponId.equals(item.id)) {
                it.remove();
                break;
            }
        }

        if (selectedCoupon != null && couponId.equals(selectedCoupon.id)) {
            applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers));
            updatePriceText();
        }
    }

    /**
     * 支付验证完毕具体逻辑
     * @param data
     */
    private void onPayChecked(ChargeCheckRespBean data) {
        // Reached from handleChargeCheck and from the discount dialog. The check dialog is closed
        // first so it does not stay over the result dialog.
        if(checkPayDialog != null && checkPayDialog.isShowing()){
            checkPayDialog.dismiss();
        }
        int signCount = data.getData().getNew_supplement_sign_count();
        int couponCount = data.getData().getPay_coupon();
        showVipResult(data.getData().getVip_info(), signCount, couponCount);
        // For orders that are not discount orders, three stats are recorded and the voucher the
        // server reports as used is removed from the local list.
        if(data.getData().isNotDiscountOrder()) {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701017", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildOrderJson(orderId, "" + data.getCode()));
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr27010253", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildOrderJson(orderId, "" + data.getCode()));
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    getPosCode(), "wkr2701059", vipSourceId, null,
                    System.currentTimeMillis(),
                    buildDiscountJson(orderId, "0"));
            removeCoupon(data.getData().getUser_voucher_id());
        }

    }

    /**
     * 支付取消或失败后，若订单带有优惠支付信息则弹出优惠支付框
     * @return 是否弹出
     */
    private boolean showDiscountPayDialog() {
        // Needs discount_pay data in the last order response and a host activity. The original
        // order id is copied into that data before it reaches the dialog, and the dialog's success
        // runs through onPayChecked like a normal check.
        if (chargeData != null && chargeData.discount_pay != null) {
            if (helper != null && helper.getActivity() != null) {
                chargeData.discount_pay.last_order_id = chargeData.getOrder_id();
                DiscountPayDialog discountPayDialog = new DiscountPayDialog(helper.getActivity());
                discountPayDialog.setStatInfo(getPageCode(), getPayPageCode(true), getExtSourceId());
                discountPayDialog.setDiscountInfo(chargeData.discount_pay);
                discountPayDialog.setOnDiscountCheckListener(new DiscountPayDialog.OnDiscountCheckListener() {
                    @Override
                    public void onChargeSuccess(ChargeCheckRespBean bean) {
                        onPayChecked(bean);
                    }
                });
                discountPayDialog.show();
                return true;
            }
        }
        return false;
    }

    private boolean isPaying() {
        // True while a pay-client launch has not yet been checked on the user's return.
        return payResult != null && payResult.needCheck;
    }

    private void showVipResult(VipInfoBean vipInfoBean, int signCount, int couponCount) {
        // A VIP result shows VipChargeDialog and reports onSubscribeDismissed when it closes; any
        // other result shows the balance dialog and reports at once.
        if (vipInfoBean != null && vipInfoBean.getIs_vip() == UserConstant.VIP) {
            boolean isDiscount = payResult != null && payResult.payType == 1;
            VipChargeDialog vipChargeDialog = new VipChargeDialog(getContext(), vipInfoBean, signCount, couponCount, vipBuy, isDiscount);
            vipChargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (helper != null) {
                        helper.onSubscribeDismissed(scene);
                    }
                }
            });
            vipChargeDialog.show();
        } else {
            int count = User.get().getBalance();
            showChargeDialog(count);
            if (helper != null) {
                helper.onSubscribeDismissed(scene);
            }
        }
        // The close-button flag is cleared first so hideWithAnimation does not report a successful
        // purchase as onGiveUp.
        showCloseButton = false;
        hideWithAnimation();
    }

    private void dismissLoading() {
        if (helper != null) {
            helper.hideLoading();
        }
    }

    private void showLoading(String msg) {
        if (helper != null) {
            helper.showPayLoading(msg);
        }
    }

    /**
     * Maps sourceCode to a stat code for the pay or cancel button, chosen by isPay; an unmatched
     * source gives null. Every call in this class passes true.
     */
    private String getPayPageCode(boolean isPay) {
        String posCode = null;
        // 支付或取消按钮
        if ("wkr250509".equals(sourceCode) || "wkr250705".equals(sourceCode) || "wkr2502606".equals(sourceCode)
                || "wkr2501103".equals(sourceCode) || "wkr2503501".equals(sourceCode) || "wkr250303".equals(sourceCode)) {
            posCode = isPay ? "wkr2506402" : "wkr2506401";
        } else if ("wkr101104".equals(sourceCode)) {
            posCode = isPay ? "wkr101702" : "wkr101701";
        }  else if ("wkr230105".equals(sourceCode)) {
            posCode = isPay ? "wkr230502" : "wkr230501";
        }else if ("wkr70303".equals(sourceCode)) {
            posCode =  isPay ? "wkr701502" : "wkr701501";
        }
        return posCode;
    }

    /**
     * Uses the same source groups as getPayPageCode and returns null for any other source.
     */
    private String getPosCode() {
        String posCode = null;
        if ("wkr250509".equals(sourceCode) || "wkr250705".equals(sourceCode) || "wkr2502606".equals(sourceCode)
                || "wkr2501103".equals(sourceCode) || "wkr2503501".equals(sourceCode) || "wkr250303".equals(sourceCode)) {
            posCode = "wkr25064";
        } else if ("wkr101104".equals(sourceCode)) {
            posCode = "wkr1017";
        }  else if ("wkr230105".equals(sourceCode)) {
            posCode = "wkr2305";
        }else if ("wkr70303".equals(sourceCode)) {
            posCode = "wkr7015";
        }
        return posCode;
    }

    private String getPageCode() {
        // Null once the helper is gone, and stats then carry no page code.
        return helper == null ? null : helper.pageCode();
    }

    private String getExtSourceId() {
        return helper == null ? null : helper.extSourceId();
    }


    /**
     * Same source groups as getPosCode; an unmatched source gives null.
     */
    private String getRightsItemCode() {
        String itemCode = null;
         if ("wkr250509".equals(sourceCode) || "wkr250705".equals(sourceCode) || "wkr2502606".equals(sourceCode)
                 || "wkr2501103".equals(sourceCode) || "wkr2503501".equals(sourceCode) || "wkr250303".equals(sourceCode)) {
            itemCode = "wkr2506403";
        } else if ("wkr101104".equals(sourceCode)) {
            itemCode = "wkr101703";
        } else if ("wkr230105".equals(sourceCode)) {
            itemCode = "wkr230503";
        }else if ("wkr70303".equals(sourceCode)) {
            itemCode = "wkr701503";
        }
        return itemCode;
    }

    /**
     * Its first group lists four of the six source codes used by getPosCode; any source not listed
     * gives null.
     */
    private String getGiveUpVipItemCode() {
        String itemCode = null;
        if ("wkr250509".equals(sourceCode) || "wkr250705".equals(sourceCode) || "wkr2502606".equals(sourceCode)
                || "wkr2501103".equals(sourceCode)) {
            itemCode = "wkr2506404";
        } else if ("wkr101104".equals(sourceCode)) {
            itemCode = "wkr101704";
        } else if ("wkr230105".equals(sourceCode)) {
            itemCode = "wkr230504";
        } else if ("wkr70303".equals(sourceCode)) {
            itemCode = "wkr701504";
        }
        return itemCode;
    }

    private void bindViews() {
        // The pay way is read first because filterVipItems uses selectedPayWay to drop
        // continuous-renewal items.
        updatePayWay();

        listContainer.setVisibility(VISIBLE);

        RecyclerView.LayoutManager layoutManager;
        int vipLayoutType = AdConfigUtil.getVipItemLayoutType();

        // Layout type 2 gives one horizontal row; any other value gives a two-column grid.
        if (vipLayoutType == 2) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            layoutManager = new GridLayoutManager(helper.getActivity(), 2);
        }

        vipRecycler.setLayoutManager(layoutManager);

        List<VipListRespBean.DataBean.VipItemsBean> filteredItems = filterVipItems(vipData.getVipitems());

        // Starts on findSelectedIndex with no coupon, so the last chosen item or the first one. A
        // tap applies the best coupon for that item, redraws the price and stores its id so the
        // next showing preselects it.
        vipItemAdapter = new VipItemAdapter2(helper.getActivity(), filteredItems, new VipItemAdapter2.VipItemSelectListener() {
            @Override
            public void onItemSelected(int position, VipListRespBean.DataBean.VipItemsBean bean) {
                selectedVipItem = bean;
                CouponBean coupon = CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers);
                applyCoupon(coupon);
                updatePriceText();

                Setting.get().setLastVipItemId(selectedVipItem.getId());
            }
        }, findSelectedIndex(filteredItems, null));
        vipRecycler.setAdapter(vipItemAdapter);

        // The adapter's starting selection is read back so the coupon and price match the
        // preselected item.
        selectedVipItem = vipItemAdapter.getSelectedItem();
        applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers));
        updatePriceText();
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                getPosCode(), getRightsItemCode(), vipSourceId, null,
                System.currentTimeMillis(), -1, getShowExt());

        String label = AdConfigUtil.getGiveUpVipText();
        // The give-up link shows only in scenes 1 to 3 and only when a label is configured;
        // otherwise the link and its container are hidden.
        if (scene == 0 || TextUtils.isEmpty(label) ||
                scene != 1 && scene != 2 && scene != 3) {
            giveUpContainer.setVisibility(GONE);
            giveUpText.setVisibility(View.GONE);
        } else {
            SpannableString text = new SpannableString(label);
            text.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            giveUpText.setText(text);
            giveUpText.setVisibility(View.VISIBLE);

            giveUpContainer.setVisibility(VISIBLE);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                    getPosCode(), getGiveUpVipItemCode(), vipSourceId, null,
                    System.currentTimeMillis(), -1, getShowExt());
        }

        String slogan = getSloganText(this.bookType);
        if (TextUtils.isEmpty(slogan)) {
            sloganText.setVisibility(View.GONE);
        } else {
            sloganText.setText(slogan);
            sloganText.setVisibility(View.VISIBLE);
        }

        if (showCloseButton) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(GONE);
        }
        // The privacy checkbox appears only when the feature is on and agreement has not yet been
        // stored; its showing is recorded as a stat.
        if (AdConfigUtil.isPrivacyCheckEnabled() && !AdConfig.isPrivacyAgreed()) {
            privacyCheckBox.setVisibility(View.VISIBLE);
            JSONObject jsonObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(sourceCode)) {
                    jsonObj.put("fromitemcode", sourceCode);
                }
                jsonObj.put("type", 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            NewStat.getInstance().onShow(null, getPageCode(), "wkr13501", "wkr1350101", -1, null, System.currentTimeMillis(), -1, jsonObj);
        } else {
            privacyCheckBox.setVisibility(View.GONE);
        }

        // Forced visible because an earlier hide ends by setting the view GONE.
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        // Pushes the content 1000dp down until layout, so it does not flash in its resting place.
        // The posted runnable runs after measuring, starts from exactly the content's height below
        // and slides to 0 over 300 ms.
        contentView.setTranslationY(ScreenUtils.dp2px(1000.0F));
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setTranslationY(contentView.getMeasuredHeight());
                slideAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getTranslationY(), 0.0F);
                slideAnimator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                    }
                });
                slideAnimator.setDuration(300);
                slideAnimator.start();
                // Set only here, after layout, so hide and refresh do nothing before the slide-in
                // starts.
                panelShown = true;
            }
        });
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                getPosCode(), null, vipSourceId, null,
                System.currentTimeMillis(), -1, getShowExt());
    }

    /**
     * Type 1 uses the ad-book slogans, types 2 and 4 the VIP-book slogans, and every other type
     * the pay-book slogans; an expired VIP gets the expired variant. Any exception, such as
     * missing config, gives null, which hides the slogan.
     */
    private String getSloganText(int type) {
        String slogan = null;
        try {
            if (type == 1) {
                slogan = User.get().getUserAccount().isVipExpired() ? GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getAd_book_vip_expired_slogan()
                        : GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getAd_book_slogan();
            } else if (type == 2) {
                slogan = User.get().getUserAccount().isVipExpired() ? GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getVip_book_vip_expired_slogan()
                        : GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getVip_book_slogan();

            } else if(type == 4) {
                slogan = User.get().getUserAccount().isVipExpired() ? GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getVip_book_vip_expired_slogan()
                        : GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getVip_book_slogan();
            } else {
                slogan = User.get().getUserAccount().isVipExpired() ? GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getPay_book_vip_expired_slogan()
                        : GlobalConfigManager.getInstance().getConfig().getVip_slogan_info().getPay_book_slogan();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            slogan = null;
        }
        return slogan;
    }

    /**
     * Returns a new list and never changes the input; a null input gives an empty list.
     */
    private List<VipListRespBean.DataBean.VipItemsBean> filterVipItems(List<VipListRespBean.DataBean.VipItemsBean> list) {
        List<VipListRespBean.DataBean.VipItemsBean> sublist = new ArrayList<VipListRespBean.DataBean.VipItemsBean>();
        if (list == null) {
            return sublist;
        }

        List<VipListRespBean.DataBean.VipItemsBean> autoSubsTemp = new ArrayList<>();
        String payWay = selectedPayWay == null ? "" : selectedPayWay.getIcon();
        boolean isH5 = selectedPayWay != null && selectedPayWay.is_h5 == 1;
        for (VipListRespBean.DataBean.VipItemsBean bean : list) {
            //如果是自动连续包月的商品，则在连续包月和非H5渠道显示
            if (bean.continue_buy == 1) {
                // Continuous-renewal items are dropped for an H5 pay way, and also when their
                // support list does not include the pay way's icon value; a null support list
                // allows every pay way.
                if (isH5) {
                    continue;
                }
                List<String> supportPayWays = bean.support_pay_way;
                if (supportPayWays != null && !supportPayWays.contains(payWay)) {
                    continue;
                }
            }
            autoSubsTemp.add(bean);
        }

        // With more than four items, only the first item for each expire time is kept, up to four.
        // For example, expire times 1, 1, 3, 6, 12, 12 keep 1, 3, 6, 12. With four or fewer, all
        // are kept, duplicates included.
        if (autoSubsTemp.size() > 4) {
            List<Integer> monthList = new ArrayList<>();
            for (VipListRespBean.DataBean.VipItemsBean bean : autoSubsTemp) {
                int expireTime = bean.getExpire_time();
                if (monthList.contains(expireTime)) {
                    continue;
                }
                sublist.add(bean);
                monthList.add(expireTime);

                if (sublist.size() >= 4) {
                    break;
                }
            }
        } else {
            sublist.addAll(autoSubsTemp);
        }

        return sublist;
    }

    private boolean containsCoupon(List<VipListRespBean.DataBean.VipItemsBean> list, CouponBean coupon) {
        // A null coupon gives false, and null list entries are skipped.
        if (coupon == null) {
            return false;
        }

        for (VipListRespBean.DataBean.VipItemsBean bean : list) {
            if (bean == null) {
                continue;
            }
            if (CouponUtil.isCouponUsable(1, 0, bean, coupon)) {
                return true;
            }
        }

        return false;
    }

    private void updatePayWay() {
        // Without pay-way config the pay row is hidden and selectedPayWay and payWayCode keep
        // their earlier values.
        ChargeValueTypeResBean.DataBean payWayResponse = Setting.get().getChargeValueType();
        if (payWayResponse == null || payWayResponse.getPayWays() == null) {
            payWayContainer.setVisibility(GONE);
            return;
        }

        selectedPayWay = PayWayUtil.getDefaultPayWay(WKRApplication.getInstance(), payWayResponse.getPayWays());
        // With no usable default, a placeholder name shows and payWayCode becomes empty, so the
        // charge is sent with an empty pay way.
        if (selectedPayWay == null) {
            payWayName.setText("暂无支付方式");
            payWayCode = "";
            payWayIcon.setImageResource(R.color.uc);
        } else {
            payWayCode = selectedPayWay.getCode();
            String text = selectedPayWay.getName();
            payWayName.setText(text);

            String iconText = selectedPayWay.getIcon();
            // Icon values starting with http load through Glide with the app logo on error,
            // "alipay" and "wechat" map to bundled images, and anything else shows the logo.
            if (!TextUtils.isEmpty(iconText)
                    && (iconText.startsWith("http") || iconText.startsWith("https"))) {
                Glide.with(WKRApplication.getInstance())
                        .load(iconText)
                        .asBitmap()
                        .error(R.drawable.wk_logo)
                        .into(payWayIcon);
            } else if ("alipay".equals(iconText)) {
                payWayIcon.setImageResource(R.drawable.a25);
            } else if ("wechat".equals(iconText)) {
                payWayIcon.setImageResource(R.drawable.wx_logo);
            } else {
                payWayIcon.setImageResource(R.drawable.wk_logo);
            }

            payWayContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing until an item is selected. The shown price is the real price minus the coupon
     * discount, for example 30.0 minus 5.0 gives 25.0, formatted into the price string.
     */
    private void updatePriceText() {
        if (selectedVipItem == null) {
            return;
        }

        String price = getResources().getString(R.string.z4, String.valueOf(UnitUtils.subDouble(UnitUtils.fenToYuan(selectedVipItem.getReal_price()), couponDiscount)));
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);

        // The size and color spans run from index 3 to one before the end, so the format must have
        // a three-character prefix and one trailing character. For a 10-character string they
        // cover indices 3 to 8.
        ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(WKRApplication.getInstance(), 15.0F)),
                3, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pu)),
                3, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The discount note is appended after the price and drawn at 11sp, from the end of the
        // price text to the end of the builder.
        if (couponDiscount > 0) {
        ssb.append(getResources().getString(R.string.jl, couponDiscount+""));
        ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(WKRApplication.getInstance(), 11.0F)),
                price.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        priceText.setText(ssb);

        // The struck-through list price shows only when the real price is below it; the strike
        // starts at index 3, after the prefix.
        if (selectedVipItem.getReal_price() < selectedVipItem.getPrice()) {
            String originalPrice = getResources().getString(R.string.v7, UnitUtils.fenToYuanStr(selectedVipItem.getPrice()));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(originalPrice);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jv)),
                    0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StrikethroughSpan(),
                    3, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            originalPriceText.setText(spannableString);
            originalPriceText.setVisibility(VISIBLE);
        } else {
            originalPriceText.setVisibility(GONE);
        }
    }

    /**
     * Checks run in order: no vouchers at all, none usable for the selected item, none selected,
     * then the selected discount.
     */
    private String getCouponText() {
        List<CouponBean> validList = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, vouchers);
        if (vouchers == null || vouchers.size() == 0) {
            return getResources().getString(R.string.tq);
        } else if (validList == null || validList.size() == 0) {
            return getResources().getString(R.string.x4);
        } else if (selectedCoupon == null) {
            return getResources().getString(R.string.ug);
        } else {
            return getResources().getString(R.string.a6e, couponDiscount+"");
        }
    }

    /**
     * 隐藏包月订阅界面
     */
    public void hideWithAnimation() {
        // panelShown is cleared and onPanelHidden called at once, while the view turns GONE only
        // when the slide ends. onGiveUp is reported only while the close button is showing.
        if (!panelShown) {
            return;
        }

        if (showCloseButton && helper != null) {
            helper.onGiveUp(scene);
        }
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Slides from the current translation to the measured height, so a hide during the
        // slide-in continues from where the content is.
        slideAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getTranslationY(), contentView.getMeasuredHeight());
        slideAnimator.setDuration(300);
        slideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                VipSubscribeView.this.setVisibility(GONE);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        slideAnimator.start();

        if (helper != null) {
            helper.onPanelHidden();
        }
        panelShown = false;
    }

    private JSONObject getShowExt() {
        JSONObject ext = new JSONObject();
        try {
            ext.put("vipbooktype", bookType);
            // The chapter is added only when nonzero, here and in every other stat builder.
            if (chapterId != 0) {
                ext.put("chapter", chapterId);
            }
            ext.put("source", sourceCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Called after submitPay even when submitPay returned early; a null selectedVipItem throws
     * inside the try, and the keys after it are left out.
     */
    private JSONObject buildSubmitJson(int amount) {
        JSONObject json = new JSONObject();
        try {
            json.put("soucrce", sourceCode);
            json.put("amount", amount);
            if (!TextUtils.isEmpty(payWayCode)) {
                json.put("payway", payWayCode);
            }
            json.put("vippriceid", selectedVipItem.getId());
            json.put("vipbooktype", bookType);
            if (chapterId != 0) {
                json.put("chapter", chapterId);
            }
            json.put("privacy_check", (privacyCheckBox.getVisibility() == View.VISIBLE && !privacyCheckBox.isPrivacyChecked())?0:1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    private JSONObject buildOrderJson(long nOrderId, String code) {
        return buildPayJson(nOrderId, code, null);
    }

    /**
     * amount is realPrice minus the coupon discount, for example 30.0 minus 5.0 gives 25.0, and
     * origin_price is realPrice. As in buildSubmitJson, a null selected item ends filling at
     * vippriceid.
     */
    private JSONObject buildPayJson(long nOrderId, String code, String statMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderid", nOrderId);
            json.put("amount", UnitUtils.subDouble(realPrice, couponDiscount));
            json.put("origin_price", realPrice);
            json.put("status", code);
            if (!TextUtils.isEmpty(statMsg)) {
                json.put("message", statMsg);
            }
            json.put("payway", payWayCode);
            json.put("source", sourceCode);
            json.put("sourceid", 11);
            json.put("charge_source_id", 8);
            if (chapterId != 0) {
                json.put("chapter", chapterId);
            }
            json.put("vippriceid", selectedVipItem.getId());
            json.put("vipsourceid", 0);
            if (selectedCoupon != null) {
                json.put("coupon_id", selectedCoupon.id);
                json.put("coupon_original_id", selectedCoupon.voucher_id);
            }
            if (vipBuy ) {
                json.put("vipbuytype", 1);
            } else {
                json.put("vipbuytype", 0);
            }
            json.put("is_quickpay", quickPay);

        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Works in point units: amount is the real point value minus the discount times 100, for
     * example 3000 minus 5.0 × 100 gives 2500.0.
     */
    private JSONObject buildDiscountJson(long nOrderId, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderid", nOrderId);
            json.put("amount", (selectedVipItem.getReal_point() - couponDiscount * 100.0));
            json.put("origin_price", selectedVipItem.getReal_point());
            json.put("status", code);
            json.put("source", sourceCode);
            json.put("sourceid", 11);
            json.put("charge_source_id", 8);
            if (chapterId != 0) {
                json.put("chapter", chapterId);
            }
            if(vipStatus == UserConstant.NOT_VIP){
                json.put("vipbuytype", 0);
            } else {
                json.put("vipbuytype", 1);
            }
            json.put("vippriceid", selectedVipItem.getId());
            if (selectedCoupon != null) {
                json.put("coupon_id", selectedCoupon.id);
                json.put("coupon_original_id",selectedCoupon.voucher_id);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters and drops the helper so later events and dialog callbacks do not reach the
        // host; only the balance dialog is dismissed here.
        EventBus.getDefault().unregister(this);
        helper = null;
        if (chargeDialog != null && chargeDialog.isShowing()) {
            chargeDialog.dismiss();
            chargeDialog = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Inflates the layout into this vertical LinearLayout and binds views and click targets. It
     * runs from each constructor, before any helper or data is set.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.a0n, this);

        contentView = findViewById(R.id.aru);
        maskView = findViewById(R.id.cbl);
        closeButton = (ImageView)findViewById(R.id.afy);
        sloganText = (TextView) findViewById(R.id.c6h);
        payWayContainer = (LinearLayout) findViewById(R.id.api);
        payWayRow = (LinearLayout) findViewById(R.id.py);
        payWayIcon = (ImageView) findViewById(R.id.px);
        payWayName = (TextView) findViewById(R.id.pz);
        priceText = (TextView) findViewById(R.id.c0i);
        originalPriceText = (TextView) findViewById(R.id.byh);
        payButton = (Button) findViewById(R.id.as);
        rightsText = (TextView) findViewById(R.id.c6c);
        vipRecycler = (RecyclerView) findViewById(R.id.b8e);
        listContainer = findViewById(R.id.art);
        giveUpContainer = findViewById(R.id.c9i);
        giveUpText = (TextView) findViewById(R.id.c2t);
        // The sheet takes every touch it gets, so taps on its empty parts are never passed beneath
        // it.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        maskView.setOnClickListener(this);
        payWayRow.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rightsText.setOnClickListener(this);
        giveUpText.setOnClickListener(this);
        couponLayout = findViewById(R.id.ann);
        couponText = (TextView) findViewById(R.id.bqw);
        // The coupon row's visibility is fixed at construction from the voucher config.
        if (AdConfigUtil.isVoucherEnabled()) {
            couponLayout.setVisibility(VISIBLE);
        } else {
            couponLayout.setVisibility(GONE);
        }
        couponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no vouchers the tap is ignored and no dialog is built.
                if (!hasCoupons()) {
                    return;
                }

                // Built once; its listener reads the fields when a coupon is picked, so it always
                // sees the current item.
                if (couponDialog == null) {
                    couponDialog = new CouponDialog(helper.getActivity(), new CouponDialog.OnCouponSelectListener() {
                        @Override
                        public void onCouponSelected(CouponBean coupon) {
                            List<CouponBean> validList = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, vouchers);
                            // If the current item has usable coupons, or the user chose no coupon,
                            // the choice is applied as is.
                            if (validList.size() != 0 || coupon == null) {
                                applyCoupon(coupon);
                                updatePriceText();
                                return;
                            }

                            // Otherwise the selection moves to the first item the coupon works on;
                            // if no item fits, a toast is shown and nothing changes.
                            List<VipListRespBean.DataBean.VipItemsBean> vipItems = vipItemAdapter.getItems();
                            if (containsCoupon(vipItems, coupon)) {
                                if (vipItemAdapter != null) {
                                    int index = findSelectedIndex(vipItemAdapter.getItems(), coupon);
                                    vipItemAdapter.setSelectedPosition(index);
                                    vipItemAdapter.notifyDataSetChanged();

                                    selectedVipItem = vipItemAdapter.getSelectedItem();
                                    applyCoupon(coupon);
                                    updatePriceText();
                                }
                            } else {
                                ToastUtils.show(R.string.a7z);
                            }
                        }
                    });
                }

                // The dialog lists the coupons usable on the current item, or every voucher when
                // none are usable, so choosing one can switch the item.
                List<CouponBean> validList = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, vouchers);
                if (validList.size() == 0) {
                    couponDialog.setCoupons(vouchers, selectedCoupon);
                } else {
                    couponDialog.setCoupons(validList, selectedCoupon);
                }
                couponDialog.show();
            }
        });
        privacyCheckBox = (PrivacyCheckBox) findViewById(R.id.az9);
        privacyCheckBox.setOnClickListener(this);
    }

    /**
     * Callbacks the host gives the panel for loading, activity access, pay-way selection and
     * lifecycle, on top of the StatHelper stat keys.
     */
    public interface VipSubscribeHelper extends StatHelper {
        /**
         * 显示Loading视图
         */
        void showPayLoading(String msg);

        /**
         * 关闭Loading视图
         */
        void hideLoading();

        /**
         * 支付失败或取消
         */
        void onPayFailed();

        /**
         * 界面隐藏后回调
         */
        void onPanelHidden();

        /**
         * 用户放弃之后，回调
         */
        void onGiveUp(int scene);

        /**
         * 启动支付Activity
         * @param intent
         * @param requestCode
         */
        void startActivityForResult(Intent intent, int requestCode);

        /**
         * 获取Activity
         * @return
         */
        Activity getActivity();

        /**
         * Called when the user gives up in scene 2 or 3 while no close button is shown.
         */
        void cancelOrder(int scene);

        /**
         * 订阅框关闭
         * @param scene
         */
        void onSubscribeDismissed(int scene);
    }


}
