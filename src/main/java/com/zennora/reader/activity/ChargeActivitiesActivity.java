/*
 * Lists charge activities, lets the user pay for one and confirms the payment with the server.
 * initContent reads the intent and requests the list tagged with pageTag, and handleChargeAcList
 * fills the adapter behind a header placeholder. A tapped item goes through startPay to a charge
 * request tagged with requestTag. handleChargeOrder then either queries the order at once or
 * launches a pay SDK. SDK result events pass only when currentPayOrderId equals orderId. Success
 * starts an order check whose reply reaches handleCheckResult, while cancel or failure cancels the
 * order and may offer a discount dialog. orderId, fastPay, chargeOrderData and selectedActivity
 * carry state between these steps.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.adapter.ChargeActivityAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.ChargeActiveBean;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ChargeActvitiesRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.PayDiscountOrderInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Charge-activity list page reached via the router path or a plain intent. Pay SDK results are
 * matched to this page's order through WKRApplication.currentPayOrderId, which holds the order id of
 * the payment in progress.
 */
@Route(path = "/go/chargeAcList")
public class ChargeActivitiesActivity extends BaseActivity implements StateView.StateListener{
    private StateView stateView;
    private RecyclerView recyclerView;
    private ChargeActivityAdapter adapter;
    /**
     * Body of the last successful list response, handed to the adapter together with activityList.
     */
    private ChargeActvitiesRespBean.DataBean activityData;
    /**
     * Rows the adapter shows; after a list loads, index 0 holds the placeholder header, so a row
     * position is also its index here.
     */
    private List<ChargeActiveBean> activityList;
    /**
     * fast_pay of the current order, where 1 means no pay SDK is launched; startPay resets it to 0
     * and buildStatParams reports it as is_quickpay.
     */
    private int fastPay;
    /**
     * First item with is_default 1 in the last loaded list, or null; it is the item reported when
     * the header row at position 0 is exposed.
     */
    private ChargeActiveBean defaultActivity;
    /**
     * Item the user last tapped; its amount, ac_id, pay_params, vip_price_id and vip_days feed the
     * charge request and the stats.
     */
    private ChargeActiveBean selectedActivity;
    /**
     * Set from the pay result's needCheck; onResume consumes it once, clearing it before querying
     * the order.
     */
    private boolean resumePayCheck;
    /**
     * Data of the last successful order, cleared in startPay; showDiscountDialog needs it and does
     * nothing while it is null.
     */
    private ChargeRespBean.DataBean chargeOrderData;
    private ImageView backToTopButton;

    private CheckPayDialog checkPayDialog;
    private BalanceDialog balanceDialog;

    /**
     * Tag for list requests; initContent appends this instance's toString() so handleChargeAcList
     * ignores list replies tagged for another page.
     */
    private String pageTag = "ChargeActivitiesActivity";
    /**
     * Tag for charge and order-check requests; the class name plus the creation time keeps
     * handleChargeOrder and handleChargeCheck from taking replies meant for other pages.
     */
    private String requestTag = getClass().getSimpleName().trim() + System.currentTimeMillis();
    private ActivityLifecycleHelper.ActivityLifecycleCallback appLifecycleListener = null;

    /**
     * Pay URI taken from the intent, or null; buildStatParams copies its non-empty query
     * parameters into the stat parameters.
     */
    private String payUri;
    /**
     * Stays -1 until handleChargeOrder stores the server's order id; startPay resets it to -1
     * before each new request.
     */
    private long orderId = -1; // 订单号

    /**
     * Set by parseIntent before the adapter receives it, either through the ARouter injector or
     * from plain intent extras.
     */
    @Autowired(name = "source")
    String source;
    @Autowired(name = "rule_id")
    String ruleId;
    @Autowired(name = "rule_content_id")
    String ruleContentId;

    /**
     * VIP status read at start; VipChargeDialog and the VIP stat get this value, and
     * onChargeChecked updates it only after both have used it.
     */
    private boolean isVip;
    private OrderPayHelper payProcessor;
    private LoadingDialog loadingDialog = null;

    private ExposureScrollListener exposureTracker = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            // Exposure callbacks can arrive while the page is closing; nothing is reported then.
            if(isFinishing()){
                return;
            }
            try {
                // Position 0 is the placeholder header inserted by handleChargeAcList, so it
                // reports the default activity instead of the placeholder row.
                if(position == 0){
                    if(defaultActivity != null && defaultActivity.status == 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("charge_activity_id", defaultActivity.ac_id);
                        jsonObject.put("source", source);
                        jsonObject.put("rule_id", ruleId);
                        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr11501",
                                "wkr1150102", -1, query(), System.currentTimeMillis(), getBookId(), jsonObject);
                    }
                }else{
                    // Other positions map straight to activityList, because the header occupies
                    // index 0 there as well; only items with status 0 are reported.
                    ChargeActiveBean bean = activityList.get(position);
                    if(bean != null && bean.status == 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("charge_activity_id", bean.ac_id);
                        jsonObject.put("source", source);
                        jsonObject.put("rule_id", ruleId);
                        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr11501",
                                "wkr1150101", -1, query(), System.currentTimeMillis(), getBookId(), jsonObject);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    });

    @Override
    protected void initContent() {

        // Must run before adapter.setSource below, which reads source.
        parseIntent();

        setContentView(R.layout.bl);
        isVip = VipUtil.isVip();
        recyclerView = findViewById(R.id.alf);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(exposureTracker);

        stateView = findViewById(R.id.bf7);
        stateView.setStateListener(this);

        // Views of type 1 are never kept in the recycled pool, so each one is created fresh
        // instead of being reused.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        adapter = new ChargeActivityAdapter(this);
        adapter.setSource(source);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChargeActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int eventType, ChargeActiveBean item) {
                if (isFinishing()){
                    return;
                }
                // Taps on a missing item, an item with no positive amount, or an item whose status
                // is not 0 are ignored before anything is reported.
                if (item == null || item.amount <= 0.0D) {
                    return;
                }
                if (item.status != 0) {
                    return;
                }

                // 上报隐私勾选数据
                try{
                    // privacy_check is 1 when there is no privacy checkbox or it is hidden;
                    // otherwise it is 1 when checked and 0 when not, e.g. visible and unchecked
                    // gives 0.
                    int privacyCheckValue = (adapter == null || adapter.getPrivacyCheckView() == null)
                            ? 1 : (adapter.getPrivacyCheckView().getVisibility() == View.VISIBLE ? (adapter.getPrivacyCheckView().isChecked() ? 1 : 0) : 1);
                    // eventType -1 reports the click under the same element code as the header
                    // exposure; any other type uses the item code.
                    if(eventType == -1) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("charge_activity_id", item.ac_id);
                        jsonObject.put("source", source);
                        jsonObject.put("rule_id", ruleId);
                        jsonObject.put("privacy_check", privacyCheckValue);
                        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr11501",
                                "wkr1150102", -1, query(), System.currentTimeMillis(), getBookId(), jsonObject);
                    }else{
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("charge_activity_id", item.ac_id);
                        jsonObject.put("source", source);
                        jsonObject.put("rule_id", ruleId);
                        jsonObject.put("privacy_check", privacyCheckValue);
                        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr11501",
                                "wkr1150101", -1, query(), System.currentTimeMillis(), getBookId(), jsonObject);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The click is reported first, so a tap blocked here by an unchecked visible
                // checkbox is still counted, with privacy_check 0.
                if (adapter != null && adapter.getPrivacyCheckView() != null && adapter.getPrivacyCheckView().getVisibility() == View.VISIBLE && !adapter.getPrivacyCheckView().isChecked()) {
                    ToastUtils.show(R.string.xh);
                    return;
                }
                // With a visible and checked box, the agreement is stored and synced before
                // paying; startPay repeats this check.
                if (adapter != null && adapter.getPrivacyCheckView() != null && adapter.getPrivacyCheckView().getVisibility() == View.VISIBLE) {
                    boolean isPrivacyChecked = adapter.getPrivacyCheckView().isChecked();
                    AdConfig.setPrivacyAgreed(isPrivacyChecked);
                    AccountPresenter.getInstance().syncPrivacyAgreement();
                }
                selectedActivity = item;
                startPay(selectedActivity.amount);
            }
        });

        findViewById(R.id.i8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //置顶按钮
        backToTopButton = findViewById(R.id.i9);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no row is completely visible, which falls into the hide branch.
                int firstVisiblePosition = ((LinearLayoutManager) ChargeActivitiesActivity.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Shows the button once the third row (index 2) or a later one is the first
                // completely visible row, e.g. after scrolling past the header and one item.
                if (firstVisiblePosition >= 2) {
                    // The visibility checks make the 300 ms fade run only when the state changes,
                    // not on every scroll callback.
                    if (backToTopButton.getVisibility() == View.GONE) {
                        backToTopButton.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(300);
                        backToTopButton.clearAnimation();
                        backToTopButton.startAnimation(animation);
                    }
                } else {
                    if (backToTopButton.getVisibility() == View.VISIBLE) {
                        backToTopButton.setVisibility(View.GONE);
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(300);
                        backToTopButton.clearAnimation();
                        backToTopButton.startAnimation(animation);
                    }
                }
            }
        });

        // Done once, before the first request, so every list request and reply for this instance
        // uses the same tag.
        pageTag = pageTag + toString();
        stateView.showLoading();
        // The reply is handled in handleChargeAcList, which hides the loading state.
        AccountPresenter.getInstance().getChargeActivities(pageTag);

        if (appLifecycleListener == null) {
            appLifecycleListener = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppForeground(Activity activity) {
                    // On every return of the app to the foreground, shows a toast built from
                    // string dc with the app name filled in.
                    ToastUtils.show(String.format(getString(R.string.dc), getString(com.qq.e.R.string.app_name)));
                }

                @Override
                public void onAppBackground(Activity activity) {

                }
            };
        }
        // Registered on each initContent and unregistered in onDestroy.
        ActivityLifecycleHelper.getInstance(getApplication()).register(appLifecycleListener);
    }

    public String getPayWay() {
        // Uses the default pay way; the code is "" when there is none, and startPay stops without
        // paying on "".
        PayWaysBean payWaysBean = PayWayUtil.getDefaultPayWay(this, null);
        String payWay = payWaysBean == null ? "" : payWaysBean.getCode();
        return payWay;
    }



    public void showBalanceDialog(int balance) {
        if (isFinishing()){
            return;
        }

        // One dialog is created lazily and reused for later balances.
        if (null == balanceDialog) {
            balanceDialog = new BalanceDialog(this);
        }
        balanceDialog.showBalance(balance);
    }




    /**
     * 支付宝支付结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        // Only results for the order this page started are handled. The id is stored in
        // currentPayOrderId when payment starts, so events for other orders or other pages are dropped.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        // An SDK success does not credit anything here; it only starts the server check, whose
        // reply returns to handleChargeCheck through requestTag.
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) { // 支付成功
            // 查询支付结果
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr27010111", -1, query(), System.currentTimeMillis(), buildStatParams("0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) { // 支付取消
            // 弹出取消支付tips
            // 取消订单
            ToastUtils.show(this, R.string.fn);
            // Cancel and failure both cancel the server order and close loading, then offer the
            // discount dialog when the order carried discount_pay.
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_80002", event.getStatCode()));
            showDiscountDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) { // 支付失败
            // 取消订单
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_80001", event.getStatCode()));
            showDiscountDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeAcList(ChargeActvitiesRespBean resp) {
        // Replies tagged for other pages or instances are ignored.
        if (!pageTag.equals(resp.getTag())) {
            return;
        }

        stateView.hide();

        if (resp.getCode() == 0) {
            activityData = resp.getData();
            // A missing title or subtitle counts as empty; the no-data view appears only when
            // nothing was loaded before, so an earlier list stays visible.
            if (TextUtils.isEmpty(activityData.getCharge_title()) || TextUtils.isEmpty(activityData.getCharge_sub_title())) {
                if (activityList == null || activityList.isEmpty()) {
                    stateView.showNoData();
                }
            } else {
                List<ChargeActiveBean> tempList = activityData.getItems();
                // 列表头部的占位项
                ChargeActiveBean bean = new ChargeActiveBean();
                bean.ac_id = "-999999";
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                // Inserting the placeholder at index 0 shifts every real item down by one,
                // matching the adapter's header row.
                tempList.add(0, bean);

                // Searched after the placeholder is inserted, so the placeholder is one of the
                // candidates.
                defaultActivity = findDefaultActivity(tempList);
                if (activityList == null) {
                    activityList = new ArrayList<>();
                }
                // The list object is cleared and refilled in place rather than replaced, so a
                // refresh after payment swaps the contents of the same instance.
                activityList.clear();
                activityList.addAll(tempList);
                adapter.setData(activityData, activityList);
                adapter.notifyDataSetChanged();

                // 上报数据
                exposureTracker.reset(recyclerView);
            }
        } else {
            // A non-zero code shows the retry view, and onRetry repeats the same request.
            stateView.showRetry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean resp) {
        // Only order-check replies for this page's requestTag are handled.
        if (!requestTag.equals(resp.getTag())) {
            return;
        }
        if (resp.getCode() == 0) {
            handleCheckResult(resp);
        } else {
            // -3 shows string t6, code 1 shows no toast, and any other non-zero code shows a
            // generic failure toast; every failure closes loading and is reported.
            if (resp.getCode() == -3) {
                ToastUtils.show(this, R.string.t6);
            } else if (resp.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            // Falls back to a fixed text so the stat always carries a message.
            String msg = resp.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "check charge from server failed";
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(CommonExUtils.getRealResponseCode(resp)), msg));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean resp) {
        if (!requestTag.equals(resp.getTag())) {
            return;
        }
        if (resp.getCode() == 0 && resp.hasData()) {// 下单成功
            // These three values describe the current order; buildStatParams, the SDK handlers and
            // showDiscountDialog all read them afterwards.
            orderId = resp.getData().getOrder_id();
            fastPay = resp.getData().fast_pay;
            chargeOrderData = resp.getData();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701016", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(resp.getCode()), resp.getMessage()));
            // fast_pay 1 means no pay SDK is launched. currentPayOrderId is still set, and the result
            // is queried straight away.
            if (fastPay == 1) {
                // 快速支付直接进行订单查询
                WKRApplication.getInstance().currentPayOrderId = orderId;
                // 查询支付结果
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            } else {
                if (payProcessor == null) {
                    payProcessor = new OrderPayHelper();
                }
                // Launches the SDK for the order; dismissLoading follows it whether or not the
                // launch succeeded.
                PayWayUtil.PayResult result = payProcessor.pay(this, resp.getData());
                dismissLoading();
                // currentPayOrderId is set only when the SDK launch succeeds, so a failed launch never
                // lets SDK events through.
                if (result.isSuccess()) {
                    //当支付方式开始，order id会作为唯一标示，暂存到WkrApplication中进行校验
                    WKRApplication.getInstance().currentPayOrderId = orderId;
                    // needCheck makes the next onResume query the order even if no SDK event
                    // arrives.
                    resumePayCheck = result.needCheck;
                }else{
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                            "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(result.code, result.message));
                }
            }
        } else { // 下单失败 tips
            String msg = resp.getMessage();
            // -3 shows string t6, 101023 suggests another pay way unless the server gave a
            // message, code 1 shows nothing and other codes show the message or a reload hint.
            if (resp.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (resp.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(msg) ? "请求支付异常，请选择其他支付方式" : msg);
            } else if (resp.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(msg) ? "加载失败，请重试" : msg);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701016", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(CommonExUtils.getRealResponseCode(resp)), resp.getMessage()));
        }

    }

    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {

        // Same order filter as the Alipay handler: events for orders this page did not start are
        // dropped.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        int tag = event.getTagResp();
        if (tag == ConstantsPay.WX_PAY_SUCCESS) { // 支付成功
            // 查询支付结果
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr27010111", -1, query(), System.currentTimeMillis(), buildStatParams(event.getStatCode(), event.getStatMsg()));
        } else if (tag == ConstantsPay.WX_PAY_CANCEL) { // 支付取消
            // 弹出取消支付tips
            // 取消订单
            ToastUtils.show(this, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        } else if (tag == ConstantsPay.WX_PAY_FAILURE) { // 支付失败
            // 取消订单
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        }
    }

    /**
     * WiFi支付结果
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        // Overrides the base page's WifiEvent handler; unlike the other SDK handlers, cancel and
        // failure here do not open the discount dialog.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        String tag = event.getTag();
        if ("wifi_sdk_pay_success".equals(tag)) { // 支付成功
            // 查询支付结果
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr27010111", -1, query(), System.currentTimeMillis(), buildStatParams("0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(tag)) { // 支付取消
            // 弹出WIFI pay tips
            ToastUtils.show(this, R.string.fn);
            // 取消订单
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(tag)) { // 支付失败
            // 取消订单
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_40001", "wifi pay failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        // Same flow as handleWifiEvent, but with its own stat codes, and cancel and failure offer
        // the discount dialog.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        String tag = event.getTag();
        if ("wifi_sdk_pay_success".equals(tag)) { // 支付成功
            // 查询支付结果
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr27010111", -1, query(), System.currentTimeMillis(), buildStatParams("0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(tag)) { // 支付取消
            // 弹出WIFI pay tips
            ToastUtils.show(this, R.string.fn);
            // 取消订单
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_70002", "wifi sdk pay cancel"));
            showDiscountDialog();
        } else if ("wifi_sdk_pay_failure".equals(tag)) { // 支付失败
            // 取消订单
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_70001", "wifi sdk pay failed"));
            showDiscountDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the state view gets activity results, such as a return from the settings
        // screen that setNetwork opens.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initContent.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(appLifecycleListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before querying, so the check runs once per launched payment.
        if (resumePayCheck) {
            resumePayCheck = false;

            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
        } else if (orderId > 0 && checkPayDialog != null && checkPayDialog.isShowing()) {
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWay(), orderId, requestTag, 0);
        }
    }

    @Override
    public void setNetwork(int requestCode) {
        ActivityUtils.openSystemSetting(this, requestCode, true);
    }

    @Override
    protected void setStatusBarColor(int color) {
        // The passed color is ignored; the status bar always gets color r6.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected String getPageCode() {
        return "wkr115";
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onRetry() {
        // Repeats the initContent request with the same pageTag.
        stateView.showLoading();
        AccountPresenter.getInstance().getChargeActivities(pageTag);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Builds the stat parameters shared by the pay events; a JSON error is printed and the
     * parameters added so far are still returned.
     */
    private JSONObject buildStatParams(String code, String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderid", orderId);
            params.put("payway", getPayWay());
            // amount is "" until an item has been selected.
            params.put("amount", selectedActivity == null ? "" : selectedActivity.amount);
            if (!TextUtils.isEmpty(code)) {
                params.put("status", code);
            }
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            params.put("source", source);
            params.put("rule_id", ruleId);
            params.put("rule_content_id", ruleContentId);
            // Non-empty query values from payUri are added after source, rule_id and
            // rule_content_id, so a same-named key overrides them; e.g. the query "source=a&k="
            // sets source to "a" and skips k.
            if (!TextUtils.isEmpty(payUri)) {
                Uri uri = Uri.parse(payUri);
                Set<String> keyValues = uri.getQueryParameterNames();
                if (keyValues != null && keyValues.size() > 0) {
                    for (String key : keyValues) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                }
            }
            // These keys are put last, so they win over any same-named key from payUri.
            params.put("charge_activity_id", selectedActivity == null ? "" : selectedActivity.ac_id);
            params.put("sourceid", 17);
            params.put("charge_source_id", 13);
            params.put("is_quickpay", fastPay);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return params;
    }

    private void startPay(double amount) {
        // Checked again here because startPay may be called without going through the item click
        // guard.
        if(adapter != null && adapter.getPrivacyCheckView() != null && adapter.getPrivacyCheckView().getVisibility() == View.VISIBLE){
            if(!adapter.getPrivacyCheckView().isChecked()){
                ToastUtils.show(R.string.xh);
                return;
            }else{
                AdConfig.setPrivacyAgreed(true);
                AccountPresenter.getInstance().syncPrivacyAgreement();
            }
        }

        // A non-positive amount or a missing pay way stops quietly, with no toast and no stat.
        if (amount <= 0) {
            return;
        }
        String payWay = getPayWay();
        if (TextUtils.isEmpty(payWay)) {
            return;
        }
        // The order state is reset before the network check, so the offline stat reports orderid
        // -1 and is_quickpay 0.
        orderId = -1;
        fastPay = 0;
        chargeOrderData = null;
        if (!NetUtils.isConnected(this)) {
            ToastUtils.show(this, "加载失败，请检查网络后重试");
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701016", -1, query(), System.currentTimeMillis(), buildStatParams("-3", null));
            return;
        }
        showLoading(null);
        // pay_params of the selected item are sent appended to the app's scheme URI, or "" when
        // nothing is selected; the reply is handled in handleChargeOrder.
        AccountPresenter.getInstance().charge(payWay, amount, true, 0,
                17, selectedActivity == null ? "" : "wkgreader://com.zennora.reader.girl?" + selectedActivity.pay_params, "", requestTag, 0, 0, 0, "", 13);
    }

    private void handleCheckResult(ChargeCheckRespBean resp) {

        dismissLoading();

        // Only state 2 counts as paid; any other state, or missing data, opens the check dialog so
        // the user can query again.
        if (resp != null && resp.getData() != null && resp.getData().getState() == 2) {
            onChargeChecked(resp);
        } else {
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams("c_10001", "state_" + (resp.getData() == null ? "" : resp.getData().getState())));
        }
    }

    private void onChargeChecked(ChargeCheckRespBean resp) {

        // Reloads the list after a confirmed payment so item statuses are refreshed.
        AccountPresenter.getInstance().getChargeActivities(pageTag);
        if (checkPayDialog != null && checkPayDialog.isShowing()) {
            checkPayDialog.dismiss();
        }

        // With VIP info, the user record and a VipStatusChangedEvent are updated before the
        // dialog, and a toast shows balance plus coupon.
        if (resp.getData().getVip_info() != null) {
            User.get().setVipInfo(resp.getData().getVip_info());
            EventBus.getDefault().post(new VipStatusChangedEvent(resp.getData().getVip_info()));
            int newUserStatus = resp.getData().getNew_supplement_sign_count();
            int payCoupon = resp.getData().getPay_coupon();
            showVipDialog(resp, resp.getData().getVip_info(), newUserStatus, payCoupon);
            // The toast sums both values, e.g. balance 100 and coupon 20 show 120.
            showBalance(resp.getData().getBalance() + resp.getData().getCoupon());
            // The VIP purchase stat is sent only for orders that are not discount orders;
            // vipbuytype uses the status held before this payment.
            if (resp.getData().isNotDiscountOrder()) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("vipsourceid", 2);
                    params.put("source", source);
                    params.put("vippriceid", selectedActivity == null ? 0 : selectedActivity.vip_price_id);
                    params.put("vipdays", selectedActivity == null ? 0 : selectedActivity.vip_days);
                    if (isVip) {
                        params.put("vipbuytype", 1);
                    } else {
                        params.put("vipbuytype", 0);
                    }
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), "wkr27", "wkr2701", "wkr27010253", -1, null, System.currentTimeMillis(), params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Refreshed after the dialog and stat have used the old value: VIP unless the info is
            // missing or marks NOT_VIP.
            isVip = !(resp.getData().getVip_info() == null || resp.getData().getVip_info().getIs_vip() == UserConstant.NOT_VIP);
        } else {
            // Without VIP info, only the balance dialog is shown, again with balance plus coupon.
            showBalanceDialog(resp.getData().getBalance() + resp.getData().getCoupon());
        }

        // Discount orders skip this success stat.
        if (resp.getData().isNotDiscountOrder()) {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr11501",
                    "wkr2701017", -1, query(), System.currentTimeMillis(), buildStatParams(String.valueOf(resp.getCode()), resp.getMessage()));
        }
    }

    private void showVipDialog(ChargeCheckRespBean resp, VipInfoBean vipInfo, int newUserStatus, int payCoupon) {
        // A non-VIP result falls back to the balance dialog.
        if (vipInfo == null || vipInfo.getIs_vip() != UserConstant.VIP) {
            showBalanceDialog(resp.getData().getBalance() + resp.getData().getCoupon());
        } else {
            new VipChargeDialog(this, vipInfo, newUserStatus, payCoupon, isVip, false).show();
        }
    }

    // 提示充值成功及账户余额
    private void showBalance(int balance) {
        try {
            // The message reads the w3 text, the balance in color pu and then the unit, e.g. a
            // balance of 120 appears colored between them.
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.w3) + ", 账户余额 ");
            SpannableString balanceText = new SpannableString(String.valueOf(balance));
            balanceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(WKRApplication.getInstance(), R.color.pu)),
                    0, balanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(balanceText);
            builder.append(" 点");
            ToastUtils.show(builder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean showDiscountDialog() {
        // Returns false and shows nothing when there is no order or it carries no discount offer.
        if (chargeOrderData == null || chargeOrderData.discount_pay == null) {
            return false;
        }
        // 设置最后一次的充值order id
        PayDiscountOrderInfoRespBean.DataBean dataBean = chargeOrderData.discount_pay;
        // The offer is marked with the order it follows by writing into the bean held by
        // chargeOrderData.
        dataBean.last_order_id = chargeOrderData.getOrder_id();

        DiscountPayDialog discountPayDialog = new DiscountPayDialog(this);
        discountPayDialog.setDiscountInfo(chargeOrderData.discount_pay);
        discountPayDialog.setStatInfo(getPageCode(), "wkr1150101", getExtSourceId());
        discountPayDialog.setOnDiscountCheckListener(new DiscountPayDialog.OnDiscountCheckListener() {
            @Override
            public void onChargeSuccess(ChargeCheckRespBean resp) {
                // A successful discount payment goes through the same confirmation path as a
                // normal one.
                onChargeChecked(resp);
            }
        });
        discountPayDialog.show();
        return true;
    }

    private ChargeActiveBean findDefaultActivity(List<ChargeActiveBean> list) {
        // Returns the first item with is_default 1, skipping null entries, or null when none
        // matches.
        for (ChargeActiveBean bean : list) {
            if (bean != null && bean.is_default == 1) {
                return bean;
            }
        }
        return null;
    }

    private void dismissLoading() {
        // Safe to call when loading was never shown, since it only dismisses a dialog that exists
        // and is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void showLoading(String message) {
        try {
            // One loading dialog is created lazily and reused; a null or empty message shows its
            // default text.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            if (TextUtils.isEmpty(message)) {
                loadingDialog.showLoading();
            } else {
                loadingDialog.showLoading(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCheckPayDialog() {
        if (isFinishing()){
            return;
        }

        // The dialog and its listener are made once; confirm queries the order again and cancel
        // offers the discount dialog.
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
                    showDiscountDialog();
                }
            });
        }

        if (checkPayDialog != null) {
            checkPayDialog.show();
        }
    }

    private void parseIntent() {

        Intent intent = getIntent();
        // When the pay-URI extra is present, the router fills the other fields; otherwise payUri
        // is cleared and each field is set only if its plain extra exists.
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            payUri = intent.getStringExtra("NTeRQWvye18AkPd6G");
            // 由ARouter注入参数
            ARouter.getInstance().inject(this);
        }else{
            payUri = null;
            if (intent.hasExtra("source")) {
                source = intent.getStringExtra("source");
            }
            if (intent.hasExtra("rule_id")) {
                ruleId = intent.getStringExtra("rule_id");
            }
            if (intent.hasExtra("rule_content_id")) {
                ruleContentId = intent.getStringExtra("rule_content_id");
            }
        }
    }
}
