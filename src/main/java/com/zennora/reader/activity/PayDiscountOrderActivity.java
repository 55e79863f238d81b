/*
 * Shows a discounted recharge offer for an earlier order and sends the user on to payment.
 * initContent reads the order id and source, builds the views, then asks AccountPresenter for the
 * offer. The reply comes back as a tagged EventBus event and is bound into styled price and bonus
 * text, and it may start a one-second countdown that opens the recharge deep link on its own at
 * zero. Confirm opens the same link at once, and the pay-way row opens a picker. A tagged
 * charge-check event then shows a VIP or balance dialog that finishes the screen when dismissed.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.event.PayDiscountSuccessEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.PayDiscountOrderInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.StateView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/go/discountorder")
public class PayDiscountOrderActivity extends BaseActivity implements StateView.StateListener, View.OnClickListener {
    private static final String TAG = PayDiscountOrderActivity.class.getSimpleName();
    /**
     * Drops trailing zeros and keeps at most two decimals: 30.0 prints as 30, 12.5 as 12.5, 9.999
     * as 10.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    private Toolbar toolbar;
    private StateView stateView;
    private TextView priceText;
    private TextView giveText;
    private LinearLayout payWayLayout;
    private TextView payWayName;
    private ImageView payWayIcon;
    private TextView countDownText;
    private TextView confirmButton;

    @Autowired(name = "last_order_id")
    public long lastOrderId;

    private PayDiscountOrderInfoRespBean.DataBean discountInfo;
    private PayWaysBean payWay;
    /**
     * Main-looper handler, so CountDownTask runs on the UI thread and may touch the countdown
     * view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTask countDownTask = null;
    /**
     * Replaced by the server's count_down_time in bindDiscountInfo, decremented by CountDownTask
     * and zeroed by cancelCountDown.
     */
    private long countDownSeconds = 3;
    /**
     * Read once when the activity is created and passed to VipChargeDialog.
     */
    private boolean vipEnabled = VipUtil.isVipOpen();

    /**
     * Registered in initData and unregistered in onDestroy. It shows a toast with the app name
     * when the app comes back to the foreground.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback balanceListener = null;

    @Autowired(name = "from")
    public int source;

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Acts only after a countdown was started. The flag and removeCallbacks together drop a
        // pending tick, and any later run returns at once.
        if (countDownTask != null) {
            countDownTask.cancel();
            handler.removeCallbacks(countDownTask);
            countDownSeconds = 0;
            countDownText.setVisibility(View.GONE);
        }
    }

    private void bindDiscountInfo() {
        // Nothing to bind until handlePayDiscountOrderInfoEvent has stored a successful response.
        if (discountInfo == null) {
            return;
        }
        //绑定价格
        if (discountInfo.discount_type == 1) {
            String priceStr = getString(R.string.a87, String.valueOf(discountInfo.amount), discountInfo.point);
            SpannableString spannableString = new SpannableString(priceStr);
            //amount和point加粗
            int indexAmount = String.valueOf(discountInfo.amount).length();
            int indexPoint = String.valueOf(discountInfo.point).length();

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + indexAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 7 + indexAmount, 7 + indexAmount + indexPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);
            //绑定赠送文案
            String giftStr = getString(R.string.a88, discountInfo.give_point, discountInfo.point + "+" + discountInfo.give_point);
            SpannableString giftSpannableString = new SpannableString(giftStr);
            //指定坐标
            int indexGiftPoint = String.valueOf(discountInfo.give_point).length();
            int indexGiftPointTotal = (discountInfo.point + "+" + discountInfo.give_point).length();
            // With give_point 500, the first three characters are colored and sized 36dp. The
            // total "3000+500" (length 8) is colored over [8,16), which assumes five characters
            // sit between the two numbers.
            giftSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pu)), 0, indexGiftPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftSpannableString.setSpan(new AbsoluteSizeSpan(36, true), 0, indexGiftPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            giftSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pu)), 5 + indexGiftPoint, 5 + indexGiftPoint + indexGiftPointTotal, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            giveText.setText(giftSpannableString);
        } else {
            // Other types show a rate: 80 becomes 8, 85 stays 85, and 0 stays 0.
            int ratio = discountInfo.rate;
            if (ratio % 10 == 0) {
                //如果是10的倍数，去掉一个0
                ratio = ratio / 10;
            }
            String priceStr = getString(R.string.a8a, DECIMAL_FORMAT.format(discountInfo.amount), ratio);
            SpannableString spannableString = new SpannableString(priceStr);
            //加粗位置
            int indexAmount = DECIMAL_FORMAT.format(discountInfo.amount).length();
            int indexRatio = String.valueOf(ratio).length();
            // The amount is bold from index 3, and the ratio is bold and colored starting 13
            // characters after the amount ends. For example, amount 12.5 (length 4) gives [3,7),
            // and ratio 8 gives [20,21).
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + indexAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 16 + indexAmount, 16 + indexAmount + indexRatio, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pu)), 16 + indexAmount, 16 + indexAmount + indexRatio, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);

            // rate_amount is colored and sized 36dp from index 3, so 6.25 covers [3,7).
            String str = getString(R.string.a8b, DECIMAL_FORMAT.format(discountInfo.rate_amount));
            SpannableString giveSpannableString = new SpannableString(str);
            int amountLength = DECIMAL_FORMAT.format(discountInfo.rate_amount).length();
            giveSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pu)), 3, 3 + amountLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            giveSpannableString.setSpan(new AbsoluteSizeSpan(36, true), 3, 3 + amountLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            giveText.setText(giveSpannableString);
        }
        // Picks the recommended pay way before the countdown starts, so the automatic jump at zero
        // has a method to send.
        updatePayWay(true);
        countDownSeconds = discountInfo.count_down_time;
        // With count_down_time 3 the text shows 3, then 2 and 1 on later ticks, and the third tick
        // opens the deep link. Zero or negative hides the text, and no automatic jump happens.
        if (countDownSeconds > 0) {
            countDownText.setText(getString(R.string.pi, countDownSeconds));
            countDownTask = new CountDownTask();
            handler.postDelayed(countDownTask, 1000);
        } else {
            countDownText.setVisibility(View.GONE);
        }

        // Stat errors are caught so that a logging failure does not stop binding.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", source);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr18501", "wkr1850101", -1, null, System.currentTimeMillis(), -1, jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openRechargeDeepLink() {
        // Needs both a pay way and a loaded offer; without them, a tap or the end of the timer
        // does nothing.
        if (payWay == null || discountInfo == null) {
            return;
        }
        // charge_success_tag carries TAG, the value that handleChargeCheck compares against.
        ActivityUtils.startActivityByUrl(this, Uri.parse("wkgreader://app/go/deepcharge").buildUpon()
                .appendQueryParameter("amount", String.valueOf(discountInfo.amount))
                .appendQueryParameter("source", "wkr1850101")
                .appendQueryParameter("fromitemcode", "wkr1850101")
                .appendQueryParameter("sourceid", String.valueOf(31))
                .appendQueryParameter("option_type",String.valueOf(6))
                .appendQueryParameter("pay_way", payWay.getCode())
                .appendQueryParameter("buy_vip", String.valueOf(discountInfo.buy_vip))
                .appendQueryParameter("from", String.valueOf(source))
                .appendQueryParameter("rate_amount", String.valueOf(discountInfo.rate_amount))
                .appendQueryParameter("last_order_id", String.valueOf(lastOrderId))
                .appendQueryParameter("charge_success_tag", TAG)
                .toString());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // 通过ARouter跳转时由ARouter注入参数
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            intent.getStringExtra("NTeRQWvye18AkPd6G");
            ARouter.getInstance().inject(this);
        } else {
            if (intent.hasExtra("last_order_id")) {
                lastOrderId = intent.getLongExtra("last_order_id", 0);
            }
            if (intent.hasExtra("from")) {
                source = intent.getIntExtra("from", 0);
            }
        }
    }

    private void updatePayWay(boolean buyAmountEnough) {

        // true (after loading) takes the recommended method; false (after the picker returns OK)
        // takes the last-used one.
        if (buyAmountEnough) {
            payWay = PayWayUtil.getRecommendPayWay(this, null);
        } else {
            payWay = PayWayUtil.getLastPayWay(this, null);
        }

        // With no method, the icon is hidden and placeholder text is shown. payWay stays null,
        // which blocks openRechargeDeepLink.
        if (payWay == null) {
            payWayIcon.setVisibility(View.GONE);
            payWayName.setText("暂无支付方式");
            return;
        }
        String name = payWay.getName();
        payWayName.setText(name);
        String payWayIconUrl = payWay.getIcon();
        // URLs load through Glide with the application context and fall back to wk_logo on error.
        // The keys "alipay" and "wechat" map to bundled icons, and anything else, including empty,
        // gets wk_logo.
        if (!TextUtils.isEmpty(payWayIconUrl) && (payWayIconUrl.startsWith("http") || payWayIconUrl.startsWith("https"))) {
            Glide.with(WKRApplication.getInstance())
                    .load(payWayIconUrl)
                    .asBitmap()
                    .error(R.drawable.wk_logo)
                    .into(payWayIcon);
        } else if ("alipay".equals(payWayIconUrl)) {
            payWayIcon.setImageResource(R.drawable.a25);
        } else if ("wechat".equals(payWayIconUrl)) {
            payWayIcon.setImageResource(R.drawable.wx_logo);
        } else {
            payWayIcon.setImageResource(R.drawable.wk_logo);
        }
    }

    private void showVipDialog(@NonNull VipInfoBean vipInfoBean, int second, int payCoupon) {
        if (isFinishing()) {
            return;
        }
        VipChargeDialog dialog = new VipChargeDialog(this, vipInfoBean, second, payCoupon, vipEnabled, false);
        // Dismissing the dialog, however it happens, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PayDiscountOrderActivity.this.finish();
            }
        });
        dialog.show();
    }


    private void initData() {
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.w1);
        // A missing or non-positive order id ends the screen before any request or listener
        // registration.
        if (lastOrderId <= 0) {
            finish();
            return;
        }

        stateView.showLoading();
        // The response comes back as a PayDiscountOrderInfoRespBean event tagged with TAG.
        AccountPresenter.getInstance().requestPayDiscountOrderInfo(TAG, lastOrderId);

        // Source 1 also logs an entry click stat.
        if (source == 1) {
            NewStat.getInstance().onClick(getExtSourceId(), "wkr59", "wkr5901", "wkr590107", -1, null, System.currentTimeMillis(), -1, null);
        }

        // Created once and reused; the toast formats the app name into the dc string.
        if (balanceListener == null) {
            balanceListener = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppForeground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc), getString(com.qq.e.R.string.app_name)));
                }

                @Override
                public void onAppBackground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(balanceListener);
    }

    private void initView() {
        setContentView(R.layout.b_);
        toolbar = findViewById(R.id.biw);
        stateView = findViewById(R.id.bf7);
        stateView.setStateListener(this);
        priceText = findViewById(R.id.byc);
        giveText = findViewById(R.id.byd);
        payWayLayout = findViewById(R.id.aph);
        payWayIcon = findViewById(R.id.ad6);
        payWayName = findViewById(R.id.byu);
        countDownText = findViewById(R.id.bqg);
        // The confirm id comes from a different R class than the other views, and onClick matches
        // against that same id.
        confirmButton = findViewById(com.zalroro.ad.yzz.R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        payWayLayout.setOnClickListener(this);
    }

    @Override
    public void onRetry() {
        // Repeats the initial request with the same order id after a failed load.
        stateView.showLoading();
        AccountPresenter.getInstance().requestPayDiscountOrderInfo(TAG, lastOrderId);
    }

    /**
     * money is balance plus coupon as passed by handleChargeCheck. Dismissing the dialog finishes
     * the activity.
     */
    public void showBalanceDialog(int money) {
        if (isFinishing()) {
            return;
        }
        BalanceDialog balanceDialog = new BalanceDialog(this);
        balanceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        balanceDialog.showBalance(money);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected void initContent() {
        // Order matters: the extras supply lastOrderId for initData, and initView creates the
        // toolbar and stateView that initData uses.
        readIntentExtras();
        initView();
        initData();
    }

    /**
     * 充值校验结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean respBean) {
        // Ignores results posted under other tags.
        if (!TAG.equals(respBean.getTag())) {
            return;
        }
        //支付成功
        if (respBean.getCode() == 0 && respBean.getData() != null && respBean.getData().getState() == 2) {
            //购买vip时显示vip弹窗，否则显示余额弹框
            if (discountInfo != null && discountInfo.buy_vip == 1 && respBean.getData().getVip_info() != null) {
                int second = respBean.getData().getNew_supplement_sign_count();
                int payCoupon = respBean.getData().getPay_coupon();
                showVipDialog(respBean.getData().getVip_info(), second, payCoupon);
            } else {
                showBalanceDialog(respBean.getData().getBalance() + respBean.getData().getCoupon());
            }
            // Posted in both cases, after the dialog is shown.
            EventBus.getDefault().post(new PayDiscountSuccessEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayDiscountOrderInfoEvent(PayDiscountOrderInfoRespBean respBean) {
        if (!TAG.equals(respBean.getTag())) {
            return;
        }
        // On failure, code 101039 closes the screen and any other code offers retry. Both paths
        // show the server message, or the t6 text if the message is empty.
        if (respBean.getCode() == 0) {
            stateView.hide();
            //绑定折扣信息
            discountInfo = respBean.getData();
            bindDiscountInfo();
        } else {
            if (respBean.getCode() == 101039) {
                finish();
            } else {
                stateView.showRetry();
            }
            ToastUtils.show(TextUtils.isEmpty(respBean.getMessage()) ?
                    getString(R.string.t6) : respBean.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 207 is the request code onClick uses for PayWayActivity.
        if (requestCode == 207 && resultCode == RESULT_OK) {
            updatePayWay(false);
        }
        // Every result is also forwarded to stateView, whatever its request code.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // R.id.aph is the pay-way row; apart from it, only the confirm button reacts.
        if (id != R.id.aph) {
            if (id == com.zalroro.ad.yzz.R.id.tv_confirm) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("from", source);
                    // is_auto 0 marks a manual confirm, against 1 from CountDownTask.
                    jsonObject.put("is_auto", 0);
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr18501", "wkr1850101", -1, null, System.currentTimeMillis(), -1, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                //跳转充值
                //结束倒计时
                cancelCountDown();
                // The countdown is stopped first so the timer cannot open the link again after
                // this tap.
                openRechargeDeepLink();
            }
        } else {
            //支付方式
            //结束倒计时
            cancelCountDown();
            //跳转到支付方式选择页
            ChargeValueTypeResBean.DataBean dataBean = Setting.get().getChargeValueType();
            // Without stored charge value types the picker is not opened, though the countdown
            // stays cancelled.
            if (dataBean == null) {
                return;
            }
            Intent intent = new Intent(this, PayWayActivity.class);
            intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", dataBean);
            if (payWay != null) {
                intent.putExtra("wkgreader.intent.extra.CHARGE_WAY_CODE", payWay.getCode());
            }
            // The current method code is passed along when there is one, and a RESULT_OK reply for
            // 207 triggers updatePayWay(false).
            startActivityForResult(intent, 207);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick touches views or opens the link after destruction.
        cancelCountDown();
        super.onDestroy();
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(balanceListener);
    }


    @Override
    public void onEmptyClick() {
        // stateView empty item点击
    }

    @Override
    public void setNetwork(int state) {
        // Passes the state view's network request on to the system settings helper.
        ActivityUtils.openSystemSetting(this, state, true);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * One-second tick on the main handler that reschedules itself until countDownSeconds reaches
     * zero, then jumps to payment on its own.
     */
    private class CountDownTask implements Runnable {

        /**
         * Set by cancelCountDown so that a run still queued returns without doing anything.
         */
        private boolean cancelled = false;

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            countDownSeconds -= 1;
            // At zero the value is clamped, the text is updated and hidden, the link is opened,
            // and is_auto 1 is logged.
            if (countDownSeconds <= 0) {
                countDownSeconds = 0;
                countDownText.setText(getString(R.string.pi, countDownSeconds));
                countDownText.setVisibility(View.GONE);
                openRechargeDeepLink();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("from", source);
                    jsonObject.put("is_auto", 1);
                    NewStat.getInstance().onClick(getExtSourceId(),getPageCode(), "wkr18501", "wkr1850101", -1, null, System.currentTimeMillis(), -1, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                countDownText.setText(getString(R.string.pi, countDownSeconds));
                handler.postDelayed(this, 1000);
            }

        }
    }
}
