/*
 * Runs one payment from a serialized request: it sends a charge request, hands the returned order
 * to OrderPayHelper, then waits for a channel result (Alipay, WeChat or one of two wifi events) or
 * for the user to come back to the screen. It then asks the server for the order state and shows a
 * VIP, balance or check-pay dialog before finishing. Charge and check responses arrive as EventBus
 * events on the main thread and are matched by requestTag. Channel events are matched by comparing
 * orderId with the application-wide currentPayOrderId. The flags payFinished, needRequery and
 * firstResume decide whether a touch closes the screen and whether onResume queries the order
 * again.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.PayRequestBean;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;

import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Every path ends by finishing the activity, and only the VIP dialog path sets RESULT_OK, adding
 * the AC id extra to the launching intent.
 */
public class CheckoutActivity extends BaseActivity {
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    /**
     * Read from the intent in initContent; when that extra is missing, the activity finishes
     * before any request is sent.
     */
    private PayRequestBean payRequest;
    /**
     * Reset to -1 before each charge and set from the charge response; the onResume branches
     * require orderId > 0, so no order query runs before an order exists.
     */
    private long orderId;

    /**
     * These three dialogs are created lazily on first use and reused afterwards, and
     * dispatchTouchEvent checks whether each one is showing.
     */
    private BalanceDialog voucherDialog;
    private LoadingDialog loadingDialog;
    private CheckPayDialog checkPayDialog = null;
    /**
     * Set from PayResult.needCheck when the channel accepts the order, and cleared by the next
     * onResume, which then queries the order once.
     */
    private boolean needRequery = false;
    /**
     * Keeps the onResume that follows creation from querying, since the charge request has only
     * just been sent.
     */
    private boolean firstResume = true;
    /**
     * Read once at init and passed to VipChargeDialog.
     */
    private boolean isPayFlowEnabled;
    private OrderPayHelper orderPayHelper;
    /**
     * Query parameters of this URL are copied into every stat payload by buildStatParams.
     */
    private String invokeUrl;
    /**
     * Class name plus creation time, sent with the charge and check requests; a response event
     * carrying a different tag closes this screen instead of being processed.
     */
    public String requestTag = getClass().getSimpleName().trim() + System.currentTimeMillis();
    /**
     * Once true, touches no longer close the screen and the second onResume branch stops querying;
     * every channel callback sets it, and so does a channel result that asks for a later check.
     */
    public boolean payFinished = false;

    /**
     * Returns 0 without a request; only the Alipay and wifi SDK success paths pass this value to
     * the order check.
     */
    private int getBuyVip() {
        return payRequest == null ? 0 : payRequest.buyVip;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    public String getExtSourceId() {
        return "";
    }

    @Override
    protected String query() {
        return null;
    }

    @Override
    protected int getBookId() {
        // Book id 0 is reported when there is no request.
        return payRequest == null ? 0 : payRequest.bookId;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return com.zennora.reader.girl.R.color.r6;
    }

    @Override
    protected void initContent() {

        // Read before the request is parsed, so the VIP dialog shown later uses the state from the
        // moment the screen opened.
        isPayFlowEnabled = VipUtil.isVipOpen();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The window is made non-touchable and watches outside touches; dispatchTouchEvent below
        // decides whether a touch closes the screen.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH

        );
        // A missing extra shows a parameter error toast and finishes; the lifecycle listener below
        // is then never registered.
        payRequest = (PayRequestBean) getIntent().getSerializableExtra("pay_request_bean");

        if (payRequest == null) {
            ToastUtils.show("支付参数异常");
            finish();
            return;
        }

        invokeUrl = payRequest.invokeUrl;

        // The charge request starts before the background listener is registered; the response
        // arrives later through handleChargeOrder.
        startPayment();

        // Shows a formatted toast whenever the app moves to the background, for example while the
        // user is in a payment app; it is unregistered in onDestroy.
        if (activityListener == null) {
            activityListener = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {

                    ToastUtils.show(String.format(getString(com.zennora.reader.girl.R.string.dc),
                            getString(com.qq.e.R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {
                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(activityListener);
    }

    /**
     * Checks the request, pay way and network in that order, and closes on the first failure;
     * otherwise it shows the loading dialog and sends the charge request.
     */
    private void startPayment() {
        if (payRequest == null) {
            closeActivity();
            return;
        }

        if (TextUtils.isEmpty(payRequest.payWay)) {
            closeActivity();
            return;
        }

        // Resetting here means a retried charge cannot be matched to the previous order id.
        orderId = -1;
        //统一支付前在外面检查有可用网络
        if (!NetUtils.isConnected(this)) {
            ToastUtils.show(this, "加载失败，请检查网络后重试");
            // The offline case is logged with status "-3" before closing.
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701016", -1, query(), System.currentTimeMillis(), buildStatParams("-3", null));
            closeActivity();
            return;
        }

        // A null text makes showLoading use the dialog's default text.
        showLoading(null);
        // requestTag goes with the request so that handleChargeOrder can ignore responses sent for
        // other screens.
        AccountPresenter.getInstance().charge(payRequest.payWay, payRequest.amount, payRequest.agree, payRequest.chargeItemId, payRequest.sourceId,
                payRequest.invokeUrl, payRequest.repairSigninDate, requestTag, payRequest.optionType, payRequest.buyVip, payRequest.activityType, payRequest.userVoucherId, -1);
    }

    /**
     * The single exit point used by every terminal path.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Dereferences payRequest, so it is only called after the request has been read.
     */
    private String getFromPositionCode() {
        return payRequest.fromPositionCode;
    }

    /**
     * Puts status and message only when they are non-empty, then order, payment and coupon fields;
     * later puts of the same key replace earlier ones.
     */
    private JSONObject buildStatParams(String status, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(status))
                jsonObject.put("status", status);
            if (!TextUtils.isEmpty(msg))
                jsonObject.put("message", msg);
            if (payRequest == null) {
                jsonObject.put("ac_id", "");
            } else {
                jsonObject.put("ac_id", payRequest.ac_id);
            }
            jsonObject.put("orderid", orderId);
            jsonObject.put("payway", payRequest.payWay);
            jsonObject.put("sourceid", payRequest.sourceId);
            jsonObject.put("charge_source_id", -1);
            jsonObject.put("source", payRequest != null ? payRequest.fromItemCode : "");
            jsonObject.put("amount", UnitUtils.subDouble(payRequest.chargePrice, payRequest.discountPrice));
            jsonObject.put("origin_price", payRequest == null ? 0.0 : payRequest.chargePrice);
            jsonObject.put("status", status);
            jsonObject.put("charge_get_double", payRequest == null ? 0 : payRequest.charge_get_double);
            jsonObject.put("payway", payRequest == null ? 0 : payRequest.payWay);
            jsonObject.put("source", payRequest.fromItemCode);
            jsonObject.put("coupon_id", payRequest.voucherId);
            jsonObject.put("coupon_original_id", payRequest.userVoucherId);
            if (!TextUtils.isEmpty(invokeUrl)) {
                Uri uri = Uri.parse(invokeUrl);
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && names.size() > 0) {
                    for (String key : names) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put(key, value);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only state 2 counts as paid; any other state or missing data brings up the check-pay dialog
     * so the user can query again.
     */
    private void handleCheckResult(ChargeCheckRespBean checkRespBean) {
        // The loading dialog is dismissed first, so that the check-pay dialog's dismiss listener
        // sees no loading in progress.
        dismissLoadingDialog();
        if (checkRespBean == null || checkRespBean.getData() == null || checkRespBean.getData().getState() != 2) {//处理中或未支付
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_10001", "state_" + (checkRespBean.getData() == null ? "" : checkRespBean.getData().getState())));
        } else {//支付成功
            if (checkPayDialog != null && checkPayDialog.isShowing()) {
                checkPayDialog.dismiss();
            }
            // The VIP path is taken when the request asked for VIP or the response carries VIP
            // info; otherwise the balance dialog shows pay_balance + pay_coupon, e.g. 100 + 20
            // shows 120.
            if (payRequest.buyVip == 1 || checkRespBean.getData().getVip_info() != null) {
                int newSupplementSignCount = checkRespBean.getData().getNew_supplement_sign_count();//获得补签次数
                int payCoupon = checkRespBean.getData().getPay_coupon();//本次支付获得的代金券数量
                VipInfoBean vipInfo = checkRespBean.getData().getVip_info();
                showVipDialog(checkRespBean, vipInfo, newSupplementSignCount, payCoupon);

                // The toast shows the total of balance and coupon, e.g. 500 + 30 gives 530 points.
                int balance = checkRespBean.getData().getBalance() + checkRespBean.getData().getCoupon();
                ToastUtils.show(getString(com.zennora.reader.girl.R.string.w3) + ", 账户余额" + balance + "点");
            } else {
                showVoucherDialog(checkRespBean.getData().getPay_balance() + checkRespBean.getData().getPay_coupon());
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(checkRespBean.getCode()), checkRespBean.getMessage()));
        }
    }

    /**
     * Only VIP info whose is_vip equals UserConstant.VIP opens the VIP dialog; anything else falls
     * back to the same balance sum used in handleCheckResult.
     */
    private void showVipDialog(ChargeCheckRespBean checkRespBean, VipInfoBean vipInfo, int newSupplementSignCount, int payCoupon) {
        if (vipInfo != null && vipInfo.getIs_vip() == UserConstant.VIP) {
            Dialog vipDialog = new VipChargeDialog(this, vipInfo, newSupplementSignCount, payCoupon, isPayFlowEnabled, false);
            vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The isFinishing guard stops a second finish when closing has already
                    // started; on a normal dismiss the result is set to OK with the AC id extra on
                    // the original intent.
                    if (!isFinishing()) {
                        Intent intent = getIntent();
                        intent.putExtra("wkgreader.intent.extra.AC_id", payRequest.ac_id);
                        setResult(Activity.RESULT_OK, intent);
                        closeActivity();
                    }
                }
            });
            vipDialog.show();
        } else {
            showVoucherDialog(checkRespBean.getData().getPay_balance() + checkRespBean.getData().getPay_coupon());
        }
    }

    /**
     * The dialog and its listener are built once; Confirm sends another order query, answered by
     * handleChargeCheck, and Cancel closes the screen.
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
                    AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, 0, requestTag);
                }

                @Override
                public void onCancel() {
                    LogUtils.d(TAG, "showCheckPayDialog onCancel");
                    closeActivity();
                }
            });
        }
        // The dismiss listener is attached again on every show; if the dialog closes while the
        // loading dialog is showing (as after Confirm starts a query), the screen stays open for
        // the result.
        checkPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    closeActivity();
                }
            }
        });
        if (checkPayDialog != null) {
            checkPayDialog.show();
        }
    }

    /**
     * Falls back to the default pay way from PayWayUtil, and to "" when there is none.
     */
    public String getPayWay() {
        if (payRequest != null && !TextUtils.isEmpty(payRequest.payWay)) {
            return payRequest.payWay;
        }
        PayWaysBean payWaysBean = PayWayUtil.getDefaultPayWay(this, null);
        if (payWaysBean == null) {
            return "";
        }
        return payWaysBean.getCode();
    }

    /**
     * Does nothing once the activity is finishing, and also when no loading dialog was ever
     * created.
     */
    private void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use; empty or null text shows the default loading text.
     */
    private void showLoading(String text) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(text)) {
            loadingDialog.showLoading();
        } else {
            loadingDialog.showLoading(text);
        }
    }

    /**
     * Both the close button and any dismissal finish the screen; the dismiss path checks
     * isFinishing so it does not finish twice.
     */
    public void showVoucherDialog(int voucherNum) {
        if (isFinishing()) {
            return;
        }
        if (voucherDialog == null) {
            voucherDialog = new BalanceDialog(this);
        }
        voucherDialog.showBalance(voucherNum, new BalanceDialog.OnCloseListener() {

            @Override
            public void onClose() {
                LogUtils.d(TAG, "onClose");
                closeActivity();
            }
        });
        voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFinishing()) {
                    closeActivity();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch closes the screen when no channel result is expected and no dialog is showing,
        // e.g. right after the channel returns without needCheck; the event is still passed on to
        // super.
        if (!payFinished && (loadingDialog == null || !loadingDialog.isShowing()) &&
                (voucherDialog == null || !voucherDialog.isShowing()) &&
                (checkPayDialog == null || !checkPayDialog.isShowing())) {
            LogUtils.d(TAG, "dispatchTouchEvent dismiss");
            closeActivity();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * All four channel callbacks follow the same order. payFinished is set first so touches no
     * longer close the screen. currentPayOrderId holds the order id last handed to a channel; a mismatch
     * means the event is for another order, so this screen closes. Success queries the server,
     * while cancel and failure cancel the order and close. Any other code changes nothing further.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//支付宝支付回调
    public void handleAliPaySdkEvent(AliPayEvent event) {
        payFinished = true;
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            closeActivity();
            return;
        }
        // Alipay success passes getBuyVip() to the order check, whereas the WeChat and wifi event
        // paths pass 0.
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {//支付成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, getBuyVip());
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParams("0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {//支付取消
            ToastUtils.show(this, com.zennora.reader.girl.R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams("c_80002", event.getStatCode()));
            closeActivity();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {// 支付失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams("c_80001", event.getStatCode()));
            closeActivity();
        }
    }

    /**
     * Answers order queries: code 0 is handled as a result, -3 shows a resource toast, 1 shows no
     * toast, and any other code shows a failure toast; every non-zero code is logged and closes
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean checkRespBean) {
        if (!requestTag.equals(checkRespBean.getTag())) {
            closeActivity();
            return;
        }
        if (checkRespBean.getCode() == 0) {
            //处理订单
            handleCheckResult(checkRespBean);
        } else {
            if (checkRespBean.getCode() == -3) {
                ToastUtils.show(this, com.zennora.reader.girl.R.string.t6);
            } else if (checkRespBean.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            String msg = checkRespBean.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "check charge from server failed";
            }
            dismissLoadingDialog();
            // The stat status comes from CommonExUtils.getRealResponseCode rather than the raw
            // code.
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(CommonExUtils.getRealResponseCode(checkRespBean)), msg));
            closeActivity();
        }
    }

    /**
     * A successful response with data stores the order id and invokes the channel. currentPayOrderId is
     * only updated when the channel accepts the order, so later callbacks can be matched to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean chargeRespBean) {
        if (!requestTag.equals(chargeRespBean.getTag())) {
            closeActivity();
            return;
        }
        // An order is placed only when code is 0 and data is present; every other response takes
        // the error branch.
        if (chargeRespBean.getCode() == 0 && chargeRespBean.hasData()) {
            orderId = chargeRespBean.getData().getOrder_id();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701016", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(chargeRespBean.getCode()), chargeRespBean.getMessage()));
            if (orderPayHelper == null) {
                orderPayHelper = new OrderPayHelper();
            }
            // The channel is invoked at once and reports through PayResult whether it accepted the
            // order; the loading dialog is dismissed either way.
            PayWayUtil.PayResult payResult = orderPayHelper.pay(this, chargeRespBean.getData());
            dismissLoadingDialog();
            if (payResult.isSuccess()) {
                WKRApplication.getInstance().currentPayOrderId = orderId;
                // With needCheck set, the next onResume queries the order; payFinished keeps
                // touches from closing the screen in the meantime.
                needRequery = payResult.needCheck;
                if (needRequery) {
                    payFinished = true;
                }
            } else {
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(payResult.code, payResult.message));
                closeActivity();
            }
        } else {
            String msg = chargeRespBean.getMessage();
            // Code -3 shows a resource toast, 101023 and other codes show the server message or a
            // default text, and code 1 shows nothing.
            if (chargeRespBean.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), com.zennora.reader.girl.R.string.t6);
            } else if (chargeRespBean.getCode() == 101023) {//未对接支付类型
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(msg) ? "请求支付异常，请选择其他支付方式" : msg);
            } else if (chargeRespBean.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(msg) ? "加载失败，请重试" : msg);
            }
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701016", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(CommonExUtils.getRealResponseCode(chargeRespBean)), chargeRespBean.getMessage()));
            closeActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//微信支付回调
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        payFinished = true;
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            closeActivity();
            return;
        }
        // The result code comes from getTagResp, and the stat payload uses the event's own code
        // and message.
        int code = event.getTagResp();
        if (code == ConstantsPay.WX_PAY_SUCCESS) {//成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParams(event.getStatCode(), event.getStatMsg()));
        } else if (code == ConstantsPay.WX_PAY_CANCEL) {//取消
            ToastUtils.show(this, com.zennora.reader.girl.R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams(event.getStatCode(), event.getStatMsg()));
            closeActivity();
        } else if (code == ConstantsPay.WX_PAY_FAILURE) {//失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams(event.getStatCode(), event.getStatMsg()));
            closeActivity();
        }
    }

    /**
     * This overrides the base class handler, so wifi events for this screen are handled here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        payFinished = true;
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            closeActivity();
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr27010111", -1, query(), System.currentTimeMillis(), buildStatParams("0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(this, com.zennora.reader.girl.R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_40002", "wifi pay cancel"));
            closeActivity();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_40001", "wifi pay failed"));
            closeActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        payFinished = true;
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            closeActivity();
            return;
        }
        // The same tags as handleWifiEvent, but the success path passes getBuyVip() and the book
        // id, and the stat codes differ.
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, getBuyVip());
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParams("0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(this, com.zennora.reader.girl.R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams("c_70002", "wifi sdk pay cancel"));
            closeActivity();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoadingDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), getFromPositionCode(), "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams("c_70001", "wifi sdk pay failed"));
            closeActivity();
        }
    }

    /**
     * Created and registered in initContent only when the request is present.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback activityListener = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered through the helper obtained from the application instance.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(activityListener);
    }

    /**
     * From the second resume on, at most one query is sent: if a check was requested (the flag is
     * then cleared), else if an order exists and no channel result has come, else if the check-pay
     * dialog is still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            if (needRequery) {
                needRequery = false;
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            } else if (orderId > 0 && !payFinished) {
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            } else if (orderId > 0 && checkPayDialog != null && checkPayDialog.isShowing()) {
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            }
        }
        // Cleared after the first resume, so later resumes can query the order.
        firstResume = false;
    }
}
