/*
 * Runs one charge from order to result. initContent reads the routed parameters, resolves a pay
 * way and calls requestCharge, whose AccountPresenter reply returns on EventBus to
 * handleChargeOrder, matched by chargeTag. A fast_pay order goes straight to the server order
 * check; otherwise OrderPayHelper starts payment, and the SDK event handlers (gated by the global
 * currentPayOrderId) or onResume trigger that check. handleChargeCheck then leads either to
 * onPayChecked and a VIP or balance dialog, or to CheckPayDialog and possibly a DiscountPayDialog.
 * orderId, payResult and isPaying are shared across these steps, and outcomes reach the caller
 * through reportResult: 1 for success, -1 for failure.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.BaseEvent;
import com.zennora.reader.event.DeepChargeCancelEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 深度充值弹窗
 * 充值完毕后弹出会员弹窗或余额弹窗
 */
@Route(path = "/go/deepcharge")
public class DeepChargeActivity extends BaseActivity {

    private static final String RAW_URI_KEY = "NTeRQWvye18AkPd6G";


    /**
     * This holds the raw route string. Its query parameters are merged into every stat payload,
     * and it is sent as the charge parameter unless deepChargeParams takes over.
     */
    private String url;
    /**
     * Stays 0 until the order request succeeds. Pay SDK callbacks are accepted only when the
     * global currentPayOrderId equals this value.
     */
    private long orderId;
    /**
     * This is the server's fast_pay flag from the order reply; 1 skips the pay SDK and goes
     * straight to the order check. It is reset to 0 for each request and reported in stats as
     * is_quickpay.
     */
    private int fastPay;

    private LoadingDialog loadingDialog;
    /**
     * The helper is created lazily on the first non-fast order and reused for later orders in this
     * activity.
     */
    private OrderPayHelper payOrderHandler;
    private BalanceDialog balanceDialog;
    /**
     * VIP status is captured in readIntent, before any charge, so stats report vipbuytype 0 for a
     * first purchase and 1 for an existing member. VipChargeDialog also receives this pre-charge
     * status.
     */
    private boolean isVip;
    /**
     * This keeps the last successful order reply so tryDiscountPay can offer its discount_pay
     * after a cancel or failure. requestCharge clears it so a new attempt never reuses an old
     * offer.
     */
    private ChargeRespBean.DataBean orderData;

    /**
     * 充值请求需要标记，识别哪个充值
     */
    public String chargeTag = "deep_charge" + System.currentTimeMillis();


    /**
     * The amount must be above 0, otherwise initContent finishes at once without requesting a
     * charge.
     */
    @Autowired(name = "amount")
    public double amount;

    /**
     * A value of 1 marks a VIP purchase. It switches the default sourceId to 11, adds the VIP stat
     * fields and events, and lets onPayChecked show VipChargeDialog.
     */
    @Autowired(name = "buy_vip")
    public int buyVip;

    @Autowired(name = "charge_item_id")
    public int chargeItemId;

    @Autowired(name = "action_type")
    public int actionType;

    @Autowired(name = "pay_way")
    public String payWay;

    /**
     * 用于通知充值结果的请求code
     */
    @Autowired(name = "request_code")
    public String requestCode;

    @Autowired(name = "sourceid")
    public int sourceId;

    @Autowired(name = "charge_source_id")
    public int chargeSourceId;

    @Autowired(name = "charge_success_tag")
    public String chargeSuccessTag;

    /**
     * With the default of 1, a success shows a result dialog that finishes the activity when
     * dismissed. Any other value makes onPayChecked finish immediately.
     */
    @Autowired(name = "show_charge_result")
    public int showChargeResult = 1;

    /**
     * getBookId returns this value for every stat event, so -1 is reported when the caller passes
     * no book.
     */
    @Autowired(name = "from_book_id")
    public int fromBookId = -1;

    @Autowired(name = "option_type")
    public int optionType;

    @Autowired(name = "last_order_id")
    public long lastOrderId;

    /**
     * When this is above 0, it is reported as the stat "amount", while "origin_price" keeps
     * amount. For example, amount 30 and rateAmount 24 give amount 24 and origin_price 30.
     */
    @Autowired(name = "rate_amount")
    public double rateAmount;

    @Autowired(name = "fromitemcode")
    public String fromItemCode;

    /**
     * This is sent in place of url only when it is non-empty and useParams is 1.
     */
    @Autowired(name = "deep_charge_params")
    public String deepChargeParams;

    @Autowired(name = "use_params")
    public int useParams;


    /**
     * 支付方式是否由调用方指定
     */
    private boolean payWayPreset = false;


    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected int getBookId() {
        return fromBookId;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isAutoDismissEnabled() {
        return false;
    }


    /**
     * Clears the per-order state, then either aborts when offline or shows loading and sends the
     * charge request. The reply arrives asynchronously in handleChargeOrder, and only a reply
     * carrying this chargeTag is handled.
     */
    public void requestCharge() {
        // Clearing these first means an early failure reports orderid 0 and is_quickpay 0, and
        // tryDiscountPay cannot pick up an earlier attempt's discount.
        orderId = 0;
        fastPay = 0;
        orderData = null;
        // In the offline case, no request is made. The stat is logged with orderid -1 and status
        // "-3", and the caller gets -1.
        if (!NetUtils.isConnected(context)) {
            ToastUtils.show(context, "加载失败，请检查网络后重试");
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701016",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParams(-1, "-3"));
            finish();
            reportResult(-1);
            return;
        } else {
            showLoading(null);
        }
        // From here until a result, a touch with no loading, balance or check dialog showing is
        // treated as abandoning the payment; see dispatchTouchEvent.
        isPaying = true;
        // For example, useParams 1 with deepChargeParams "p" sends "p". useParams 0, or an empty
        // deepChargeParams, sends url, which is null when the activity was not launched with
        // RAW_URI_KEY.
        String useParam = (TextUtils.isEmpty(deepChargeParams) || useParams != 1) ? url : deepChargeParams;
        AccountPresenter.getInstance().charge(payWay, amount, true, chargeItemId, sourceId, useParam, "", chargeTag, optionType, buyVip, 0, actionType, "", chargeSourceId, 0, 0, lastOrderId);
    }


    @Override
    protected void initContent() {
        getWindow().addFlags(262160);

        // readIntent must come first because injection is what fills amount, payWay and the other
        // routed fields checked below.
        readIntent();

        if (amount <= 0) {
            finish();
            return;
        }

        // When this returns false, checkPayWay has already called finish, so returning here just
        // skips the layout and the request.
        if (!checkPayWay()) {
            return;
        }
        setContentView(R.layout.am);
        // Colour 0 is fully transparent ARGB, so the layout root draws no background behind the
        // loading and result dialogs.
        findViewById(R.id.c8y).setBackgroundColor(0);

        requestCharge();

        // The callback is built once and registered here, and onDestroy unregisters it. Moving the
        // app to the background shows a toast built from the dc format string and the app_name
        // string.
        if (activityCallback == null) {
            activityCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc), getString(com.qq.e.R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(activityCallback);

    }

    /**
     * Resolves the launch parameters. Without the RAW_URI_KEY extra, nothing is injected, so
     * amount stays 0 and initContent finishes. A sourceId of 0 or less is replaced: buyVip 1 gives
     * 11, and anything else gives 6.
     */
    private void readIntent() {
        isVip = VipUtil.isVip();

        Intent intent = getIntent();
        if (intent.hasExtra(RAW_URI_KEY)) {
            url = intent.getStringExtra(RAW_URI_KEY);
            ARouter.getInstance().inject(this);
        }
        if (sourceId <= 0) {
            if (buyVip == 1) {
                sourceId = 11;
            } else {
                sourceId = 6;
            }
        }
    }

    /**
     * A server state of 2 is the only one treated as paid. Any other state, or missing data, opens
     * CheckPayDialog so the user can query again or cancel; the stat message is then, for example,
     * "state_1".
     */
    private void onChargeStateResult(ChargeCheckRespBean bean) {
        dismissLoading();
        if (bean == null || bean.getData() == null || bean.getData().getState() != 2) {
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_10001",
                            "state_" + (bean.getData() == null ? "" : bean.getData().getState())));
        } else {
            onPayChecked(bean);
        }
    }

    /**
     * This is the shared success path, reached from the server order check and from
     * DiscountPayDialog's listener. The order is: close the check dialog, log stats for
     * non-discount orders, report 1, clear isPaying, show a dialog or finish, then rebroadcast the
     * bean.
     */
    private void onPayChecked(ChargeCheckRespBean bean) {
        if (checkPayDialog != null && checkPayDialog.isShowing()) {
            checkPayDialog.dismiss();
        }
        if (bean.getData().isNotDiscountOrder()) {
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "" + bean.getCode(), null));

            // A caller-supplied pay way is saved as the user's setting only when the ad config
            // check passes; a default pay way is never saved here.
            if (payWayPreset) {
                // 预置支付
                if (AdConfigUtil.isAdConfigEnabled()) {
                    //广告配置打开，更新支付
                    Setting.get().setPayWay(payWay);
                }
            }
            if (buyVip == 1) {
                //开通会员成功点展
                NewStat.getInstance().onCustomEvent(getPageCode(),
                        "wkr27",
                        null,
                        "wkr27010253",
                        getBookId(),
                        query(),
                        System.currentTimeMillis(),
                        buildStatParamsWithMessage(orderId, "" + bean.getCode(), null));
                //状态码显示成功的话，统一添加0
                NewStat.getInstance().onCustomEvent(getPageCode(),
                        "wkr27",
                        null,
                        "wkr2701059",
                        getBookId(),
                        null,
                        System.currentTimeMillis(),
                        buildBasicStatParams(orderId, String.valueOf(0))
                );
            }
        }

        // Success is reported before any dialog is shown, so the caller learns the result even if
        // the user dismisses the dialog later.
        reportResult(1);
        // Clearing isPaying keeps touches on the result dialog from triggering
        // dispatchTouchEvent's reportResult(-1) and finish.
        isPaying = false;

        if (showChargeResult == 1) {
            // The VIP dialog needs vip_info; without it, a VIP purchase falls back to the balance
            // dialog. That dialog shows balance plus coupon, for example 100 + 20 = 120.
            if (buyVip == 1 && bean.getData().getVip_info() != null) {
                int supplementCount = bean.getData().getNew_supplement_sign_count();
                int payCoupon = bean.getData().getPay_coupon();
                showVipDialog(bean.getData().getVip_info(), supplementCount, payCoupon);
            } else {
                showBalanceDialog(bean.getData().getBalance() + bean.getData().getCoupon());
            }
        } else {
            finish();
        }


        // The checked bean is rebroadcast with the caller's tag only when chargeSuccessTag is set,
        // so listeners can tell which charge succeeded.
        if (!TextUtils.isEmpty(chargeSuccessTag)) {
            bean.setTag(chargeSuccessTag);//回调通知外部
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * 购买VIP后的弹窗
     */
    private void showVipDialog(@NonNull VipInfoBean vipInfoBean, int newSupplementSignForVip, int payCoupon) {
        // Skipped while finishing so no window is attached to an activity that is going away.
        if (isFinishing()) {
            return;
        }
        // payType 1 from the pay helper marks the isAli case. On the fast-pay path payResult stays
        // null, so isAli is false.
        boolean isAli = payResult != null && payResult.payType == 1;
        Dialog dialog = new VipChargeDialog(this, vipInfoBean, newSupplementSignForVip, payCoupon, isVip, isAli);
        // Dismissing the dialog ends the activity, so the dialog is the last screen of a
        // successful charge.
        dialog.setOnDismissListener(dialog1 -> finish());
        dialog.show();
    }


    public void showBalanceDialog(int balance) {
        if (isFinishing()) {
            return;
        }
        balanceDialog = new BalanceDialog(this);
        balanceDialog.setOnDismissListener(dialog -> finish());
        balanceDialog.showBalance(balance);
    }


    /**
     * 校验支付方式，未指定时取默认支付方式
     *
     * @return 是否有可用的支付方式
     */
    private boolean checkPayWay() {
        if (TextUtils.isEmpty(payWay)) {
            payWayPreset = false;
            PayWaysBean payWaysRespBean = PayWayUtil.getDefaultPayWay(this, null);
            if (payWaysRespBean == null || TextUtils.isEmpty(payWaysRespBean.getCode())) {
                finish();
                return false;
            }
            payWay = payWaysRespBean.getCode();
        } else {
            payWayPreset = true;
        }
        return true;
    }

    /**
     * This is true from requestCharge until a success, a failure or a cancel clears it. While it
     * is true, dispatchTouchEvent treats a touch with no guarding dialog as abandonment.
     */
    private boolean isPaying = false;

    /**
     * Builds a stat payload like buildStatParamsWithMessage, but without payway, message or
     * is_quickpay. Only the VIP success event wkr2701059 uses it.
     */
    private JSONObject buildBasicStatParams(long orderId, String status) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderid", orderId);

            if (rateAmount > 0) {
                params.put("amount", rateAmount);
            } else {
                params.put("amount", amount);
            }

            params.put("origin_price", amount);

            params.put("status", status);
            params.put("sourceid", sourceId);
            params.put("charge_source_id", chargeSourceId);

            if (buyVip == 1) {

                if (!isVip) {
                    params.put("vipbuytype", 0);
                } else {
                    params.put("vipbuytype", 1);
                }
                params.put("vippriceid", chargeItemId);
                params.put("vipsourceid", 0);
            }
            // Route query parameters are added last, so a query key such as "amount" overwrites
            // the computed value. For example, a url ending in "?amount=5" reports amount "5".
            // Keys with empty values are skipped.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Set<String> querySet = uri.getQueryParameterNames();
                if (querySet != null && querySet.size() > 0) {
                    for (String key : querySet) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                }
            }


        } catch (Exception e) {
            // A JSON failure is only logged, and the payload is returned with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        return params;
    }


    private JSONObject buildStatParams(long orderId, String status) {
        return buildStatParamsWithMessage(orderId, status, null);
    }

    /**
     * Builds the common stat payload for the charge events. The message is included only when
     * non-empty, and payway, sourceid and the VIP fields reflect the current field values at call
     * time.
     */
    private JSONObject buildStatParamsWithMessage(long orderId, String status, String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderid", orderId);
            if (rateAmount > 0) {
                params.put("amount", rateAmount);
            } else {
                params.put("amount", amount);
            }

            params.put("origin_price", amount);

            params.put("status", status);
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            params.put("payway", payWay);
            params.put("sourceid", sourceId);
            params.put("charge_source_id", chargeSourceId);

            if (buyVip == 1) {

                if (!isVip) {
                    params.put("vipbuytype", 0);
                } else {
                    params.put("vipbuytype", 1);
                }
                params.put("vipsourceid", 0);
                params.put("vippriceid", chargeItemId);
            }
            // Before the order reply arrives, this is 0, because requestCharge resets fastPay.
            params.put("is_quickpay", fastPay);
            // As in buildBasicStatParams, non-empty query values from url overwrite same-named
            // keys set above.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Set<String> querySet = uri.getQueryParameterNames();
                if (querySet != null && querySet.size() > 0) {
                    for (String key : querySet) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * This stays null until OrderPayHelper.pay runs for a non-fast order. Its needCheck flag makes
     * onResume query the order, and its payType picks the isAli case and the CheckPayDialog type.
     */
    private PayWayUtil.PayResult payResult = null;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch while paying, with none of the loading, balance or check dialogs showing, counts
        // as the user abandoning the charge: the caller gets -1 and the activity finishes.
        if (isPaying &&
                (loadingDialog == null || !loadingDialog.isShowing()) &&
                (balanceDialog == null || !balanceDialog.isShowing()) &&
                (checkPayDialog == null || !checkPayDialog.isShowing())
        ) {
            reportResult(-1);
            finish();
        }
        // The event is still dispatched normally after the abandon check.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Reuses a single LoadingDialog. An empty or null message shows its default text.
     */
    private void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showWithText(msg);
        }
    }

    /**
     * Does nothing while finishing, and when no loading dialog has been created yet.
     */
    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private CheckPayDialog checkPayDialog = null;

    /**
     * The dialog and its listener are created only once, but the pay type is set on every call. A
     * payResult.payType of 1 gives type 2; anything else, including a null payResult, gives 1.
     */
    private void showCheckPayDialog() {
        if (isFinishing()) {
            return;
        }
        if (checkPayDialog == null) {
            checkPayDialog = new CheckPayDialog(this);
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {

                @Override
                public void onConfirm() {
                    showLoading("正在查询支付结果...");
                    AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, buyVip, chargeTag);
                }

                @Override
                public void onCancel() {
                    // A discount offer takes over when available. Otherwise the charge ends as a
                    // failure. The cancel event is posted in both cases.
                    if (!tryDiscountPay()) {
                        isPaying = false;
                        reportResult(-1);
                        finish();
                    }
                    postCancelEvent();
                }
            });
        }
        checkPayDialog.setPayType(payResult != null && payResult.payType == 1 ? 2 : 1);
        checkPayDialog.show();
    }

    /**
     * Returns true when the last order reply carried discount_pay, and then hands control to
     * DiscountPayDialog. A confirmed discount goes through onPayChecked; a cancel reports -1 and
     * finishes. Returns false when there is no offer, leaving the caller to end the charge.
     */
    private boolean tryDiscountPay() {
        if (orderData != null && orderData.discount_pay != null) {
            // Copies the failed order's id into the discount info as last_order_id before the
            // dialog reads it.
            orderData.discount_pay.last_order_id = orderData.getOrder_id();
            DiscountPayDialog discountPayDialog = new DiscountPayDialog(this);
            discountPayDialog.setDiscountInfo(orderData.discount_pay);
            discountPayDialog.setStatInfo(getPageCode(), fromItemCode, getPageCode());
            discountPayDialog.setOnDiscountCheckListener(bean -> onPayChecked(bean));
            discountPayDialog.setCancelListener(() -> {
                isPaying = false;
                reportResult(-1);
                finish();
            });
            discountPayDialog.show();
            return true;
        }
        return false;
    }


    /**
     * Each instance's chargeTag includes its creation time, so replies posted for other charges
     * fail this tag check and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean bean) {
        if (!chargeTag.equals(bean.getTag())) {
            return;
        }

        if (bean.getCode() == 0) {
            // These three fields are set together from the reply. Later stats, the SDK handlers'
            // order match and tryDiscountPay all read them.
            orderId = bean.getData().getOrder_id();
            fastPay = bean.getData().fast_pay;
            orderData = bean.getData();

            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701016",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParams(orderId, "" + bean.getCode()));

            if (fastPay == 1) {
                // Set before querying so SDK callbacks for this order pass the currentPayOrderId check.
                WKRApplication.getInstance().currentPayOrderId = orderId;
                showLoading("正在查询支付结果...");
                // No pay SDK is involved on this path; the reply to this check arrives in
                // handleChargeCheck.
                AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
            } else {
                if (payOrderHandler == null) {
                    payOrderHandler = new OrderPayHelper();
                }

                // pay returns its result immediately. payResult is kept for onResume's needCheck
                // query, for the isAli case and for the check dialog type.
                payResult = payOrderHandler.pay(this, bean.getData());

                dismissLoading();

                // Only a successful pay result makes this order the global current one. The
                // outcome then arrives through the SDK event handlers or the onResume check.
                if (payResult.isSuccess()) {
                    WKRApplication.getInstance().currentPayOrderId =
                            orderId;//记录当前订单，用于判断支付回调是否属于本订单
                } else {
                    NewStat.getInstance().onCustomEvent(getPageCode(),
                            "wkr27",
                            null,
                            "wkr2701017",
                            getBookId(),
                            query(),
                            System.currentTimeMillis(),
                            buildStatParamsWithMessage(orderId, payResult.code,
                                    payResult.message));

                    isPaying = false;
                    reportResult(-1);
                    finish();
                }
            }


        } else {
            // Toasts depend on the code: -3 shows t6; 101023 shows the server message or a pay-way
            // fallback; 1 shows nothing; any other code shows the message or a generic retry text.
            // Every code in this branch then ends as a failure.
            String msg = bean.getMessage();
            if (bean.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (bean.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(),
                        TextUtils.isEmpty(msg) ? "请求支付异常，请选择其他支付方式" : msg);
            } else if (bean.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(),
                        TextUtils.isEmpty(msg) ? "加载失败，请重试" : msg);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701016",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParams(0, "" + CommonExUtils.getRealResponseCode(bean)));
            isPaying = false;
            reportResult(-1);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean bean) {
        if (!chargeTag.equals(bean.getTag())) {
            return;
        }

        if (bean.getCode() == 0) {
            onChargeStateResult(bean);
        } else {
            if (bean.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else if (bean.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParams(orderId, "" + CommonExUtils.getRealResponseCode(bean)));
            isPaying = false;
            reportResult(-1);
            finish();
        }
    }


    private ActivityLifecycleHelper.ActivityLifecycleCallback activityCallback = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in initContent; the helper is looked up from the
        // application instance.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(activityCallback);
    }

    private boolean isPayResultPending() {
        // needCheck is set on payResult by OrderPayHelper.pay and read here to decide whether
        // onResume should query the order.
        return payResult != null && payResult.needCheck;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needCheck is cleared before querying, so later resumes do not repeat the check.
        if (isPayResultPending()) {
            payResult.needCheck = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
        } else {
            // With the check dialog open, each resume queries again without a loading dialog, so a
            // payment completed outside the app is still picked up.
            if (orderId != 0 && checkPayDialog != null && checkPayDialog.isShowing()) {
                AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
            }
        }
    }

    private void postCancelEvent() {
        // orderId is 0 when no order was created, and the tag may be null when the caller set no
        // chargeSuccessTag.
        BaseEvent baseEvent = new DeepChargeCancelEvent(orderId);
        baseEvent.setTag(chargeSuccessTag);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * The current orderId is sent as a string, so "0" before any order exists.
     */
    private void reportResult(int result) {
        reportResultWithOrder(result, String.valueOf(orderId));
    }

    private void reportResultWithOrder(int result, String orderId) {
        // Without a requestCode there is no one to notify, so nothing is sent.
        if (!TextUtils.isEmpty(requestCode)) {
            PayWayUtil.notifyResult(requestCode, orderId, result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        // currentPayOrderId 用于判断支付结果是否属于当前订单
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            // currentPayOrderId is global, so callbacks for another order are ignored.
            return;
        }

        // A successful result starts the order check. A cancel toasts, cancels the order, then
        // offers a discount or ends the charge, and posts the cancel event. A failure does the
        // same without the toast and without the cancel event. Other tags are ignored.
        int tag = event.getTagResp();
        if (tag == ConstantsPay.WX_PAY_SUCCESS) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance()
                    .downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr27010111",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, event.getStatCode(),
                            event.getStatMsg()));
        } else if (tag == ConstantsPay.WX_PAY_CANCEL) {
            ToastUtils.show(context, R.string.fn);
            // The server order is cancelled before any discount offer; the discount dialog carries
            // the cancelled order's id.
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, event.getStatCode(),
                            event.getStatMsg()));
            if (!tryDiscountPay()) {
                isPaying = false;
                reportResult(-1);
                finish();
            }
            postCancelEvent();
        } else if (tag == ConstantsPay.WX_PAY_FAILURE) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, event.getStatCode(),
                            event.getStatMsg()));
            if (!tryDiscountPay()) {
                isPaying = false;
                reportResult(-1);
                finish();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        // currentPayOrderId 用于判断支付结果是否属于当前订单
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            // currentPayOrderId is global, so callbacks for another order are ignored.
            return;
        }

        // This follows the same three outcomes as handleWeiXinPayEvent. The stat status is fixed:
        // "0" for success, c_80002 for cancel and c_80001 for failure, with the SDK code as the
        // message.
        int tag = event.getCode();
        if (ConstantsPay.ALI_PAY_SUCCESS == tag) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr27010111",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "0",
                            event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == tag) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_80002",
                            event.getStatCode()));
            if (!tryDiscountPay()) {
                isPaying = false;
                reportResult(-1);
                finish();
            }
            postCancelEvent();
        } else if (ConstantsPay.ALI_PAY_FAILURE == tag) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27",
                    null,
                    "wkr2701017",
                    getBookId(),
                    query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_80001",
                            event.getStatCode()));
            if (!tryDiscountPay()) {
                isPaying = false;
                reportResult(-1);
                finish();
            }

        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        // currentPayOrderId 用于判断支付结果是否属于当前订单
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            // currentPayOrderId is global, so callbacks for another order are ignored.
            return;
        }

        // Unlike the other handlers, cancel and failure here never offer a discount. A cancel
        // finishes first and then posts the cancel event. The statuses are c_40002 for cancel and
        // c_40001 for failure.
        String tag = event.getTag();
        if ("wifi_sdk_pay_success".equals(tag)) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance()
                    .downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27", null, "wkr27010111",
                    getBookId(), query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(tag)) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27", null, "wkr2701017",
                    getBookId(), query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_40002", "wifi pay cancel"));

            isPaying = false;
            reportResult(-1);
            finish();
            postCancelEvent();
        } else if ("wifi_sdk_pay_failure".equals(tag)) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27", null, "wkr2701017",
                    getBookId(), query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_40001", "wifi pay failed"));

            isPaying = false;
            reportResult(-1);
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        // currentPayOrderId 用于判断支付结果是否属于当前订单
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            // currentPayOrderId is global, so callbacks for another order are ignored.
            return;
        }

        // This matches the handleWeiXinPayEvent flow, with a discount offer on cancel and failure.
        // The statuses are c_70002 for cancel and c_70001 for failure.
        String tag = event.getTag();
        if ("wifi_sdk_pay_success".equals(tag)) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance()
                    .downloadActivityOrderCheck(payWay, orderId, chargeTag, buyVip);
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27", null, "wkr27010111",
                    getBookId(), query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(tag)) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27", null, "wkr2701017",
                    getBookId(), query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_70002", "wifi sdk pay cancel"));
            if (!tryDiscountPay()) {
                isPaying = false;
                reportResult(-1);
                finish();
            }
            postCancelEvent();
        } else if ("wifi_sdk_pay_failure".equals(tag)) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getPageCode(),
                    "wkr27", null, "wkr2701017",
                    getBookId(), query(),
                    System.currentTimeMillis(),
                    buildStatParamsWithMessage(orderId, "c_70001", "wifi sdk pay failed"));
            if (!tryDiscountPay()) {
                isPaying = false;
                reportResult(-1);
                finish();
            }
        }
    }

}
