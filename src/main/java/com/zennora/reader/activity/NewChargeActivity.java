/*
 * Runs one recharge from start to finish. initContent parses the intent, builds the views and
 * requests pay ways. The ChargeWayRespBean handler then trims the price tiers and binds the
 * pay-way slots and the price grid. refreshPriceWithCoupon recomputes the coupon, the fast-pay
 * discount and the button text whenever the tier, pay way or coupon changes. The pay button either
 * asks for fast-pay signing info or calls startCharge. The order response launches a pay SDK or
 * goes straight to an order check, and the check ends in onChargeSuccess or the check-pay dialog.
 * orderId, selectedPayWay, selectedCoupon and rechargeAmount are shared state that every step
 * reads.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.zennora.reader.adapter.BannerAdapter;
import com.zennora.reader.adapter.ChargePriceAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.CouponDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.NewChargeSuccessEvent;
import com.zennora.reader.event.WeiXinBusinessEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeWayRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.subscribe.d.SubscribeTags;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.CouponUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.config.User;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.view.ExpandBannerView;
import com.zennora.reader.view.FastPayCheckView;
import com.zennora.reader.view.PayWayDynamicView;
import com.zennora.reader.view.PrivacyCheckBox;
import com.zennora.reader.view.StateView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge screen, opened through the "/go/newcharge" route or a plain intent. It loads pay ways
 * and price tiers, works out the amount as tier price minus coupon minus fast-pay discount,
 * creates an order and follows its result through EventBus. Every AccountManager response is
 * filtered by the tag "new_account_recharge". Pay SDK events are filtered by matching orderId
 * against WKRApplication.currentPayOrderId.
 */
@Route(path = "/go/newcharge")
public class NewChargeActivity extends BaseActivity implements View.OnClickListener, StateView.StateListener, PayWayDynamicView.PayWayChangeListener {

    /**
     * When true, initData shows the supplement views, parseIntent defaults chargeSource to 1000,
     * and a successful charge opens SignInActivity after three seconds.
     */
    @Autowired(name = "is_supplement")
    public boolean isSupplement = false;
    /**
     * Sent with every charge request. When it is non-empty and the account has VIP open, a non-VIP
     * or expired user sees the close view.
     */
    @Autowired(name = "signin_date")
    public String signinDate = null;
    @Autowired(name = "wkgreader.intent.extra.FROM_ITEM_CODE")
    public String fromItemCode;
    @Autowired(name = "user_voucher_id")
    public String userVoucherId;
    /**
     * When false, applyCoupon returns before touching couponAmount and initData hides the coupon
     * row. couponAmount then stays at its initial 0.
     */
    @Autowired(name = "is_user_voucher")
    public boolean isUserVoucher = true;
    /**
     * limitPriceItems keeps only tiers whose point count exceeds this value; the count is doubled
     * for double-charge tiers. The default of 0 keeps every tier with a positive point count.
     */
    @Autowired(name = "need_charge_point")
    public int needChargePoint;
    @Autowired(name = "new_charge_from_tag")
    public String fromTag;
    /**
     * parseIntent replaces any value of 0 or below with a default that depends on the entry path.
     * The result is reported as sourceid in every order stat.
     */
    @Autowired(name = "wkgreader.intent.extra.CHARGE_SOURCE")
    public int chargeSource;
    @Autowired(name = "supplement_source")
    public String supplementSource;

    /**
     * Non-null only on the routed entry path. When set, success ends in a toast and finish instead
     * of the balance dialog, and every stat JSON copies its query parameters.
     */
    private String jumpUrl;
    /**
     * Set from the pay helper's needCheck flag after an SDK launch succeeds. onResume consumes it
     * once to query the order result.
     */
    private boolean pendingQuery = false;
    private CheckPayDialog checkPayDialog = null;
    private BalanceDialog balanceDialog;
    private LoadingDialog loadingDialog;
    private OrderPayHelper orderPayHelper;

    private StateView stateView;
    private LinearLayout supplementLayout;
    private TextView supplementTopText;
    private ExpandBannerView bannerView;
    private BannerAdapter bannerAdapter;
    private FastPayCheckView fastPayCheckView;
    private PayWayDynamicView dynamicPayWayView;
    private RelativeLayout payWayLayout;
    /**
     * 0 for a normal pay click and 1 after resetFastPay falls back to a plain charge. It is only
     * reported, as is_fast_pay_fail_charge.
     */
    private int fastPayFailCharge;
    /**
     * Order id from the fast-pay signing info. A WeiXinBusinessEvent is acted on only while this
     * equals PayWayUtil.fastPayOrderId.
     */
    private String wechatOrderId;
    private TextView refundTip;

    private RecyclerView priceRecycler;
    private ChargePriceAdapter priceAdapter;
    private TextView payButton;
    private TextView closeView;
    private LinearLayout couponLayout;
    private TextView couponText;
    private LinearLayout primaryWayRow;
    private LinearLayout extraWayRow;
    /**
     * The four fixed pay-way slots. bindPayWayItem stores each slot's PayWaysBean as the view tag,
     * and onClick reads it back to change selectedPayWay.
     */
    private LinearLayout wayOption1;
    private LinearLayout wayOption2;
    private LinearLayout wayOption3;
    private LinearLayout wayOption4;
    private LinearLayout expandToggle;
    private ImageView arrowView;
    /**
     * Holds the pay-way response after limitPriceItems has trimmed its tiers. hasPayWays,
     * getPriceItems and getPayCode all read from it.
     */
    private ChargeWayRespBean.DataBean chargeWayData;
    /**
     * The latest order response. startCharge clears it, so showDiscountDialog has nothing to offer
     * until a new order succeeds.
     */
    private ChargeRespBean.DataBean chargeData;
    /**
     * Set by bindPayWays, the slot clicks and onPayWaySelected. It may stay null, and the fast-pay
     * checks treat null as fast pay being off.
     */
    private PayWaysBean selectedPayWay;

    private List<CouponBean> couponList;
    private CouponBean selectedCoupon;
    private CouponDialog couponDialog;
    private PrivacyCheckBox privacyCheckBox;

    /**
     * Time of the last accepted pay click. Clicks within 1000 ms of it are ignored.
     */
    private long lastClickTime = 0;

    private ActivityLifecycleHelper.ActivityLifecycleCallback activityCallback = null;
    /**
     * The selected tier's double_charge flag, captured when startCharge runs. It is only reported
     * in stats.
     */
    private int chargeGetDouble;
    /**
     * Holds the selected tier's id, not its point count. startCharge passes it to charge() in the
     * slot after the amount.
     */
    private int rechargePoint;
    /**
     * Tier price in yuan. Coupon code converts it to whole cents with Math.round, so 19.9 gives
     * 1990.
     */
    private double rechargeAmount;
    public String buttonType;
    /**
     * 0 until an order is created, and reset to 0 by each startCharge. Pay SDK events are accepted
     * only when WKRApplication.currentPayOrderId equals this value.
     */
    private long orderId;
    /**
     * The order's fast_pay flag. A value of 1 skips the pay SDK and goes straight to the order
     * check.
     */
    private int quickPay;
    /**
     * Minimum spend of the requested voucher, in cents, compared against tier price times 100.
     */
    private int couponMinLimit;
    /**
     * Fast-pay saving in yuan. calcFastPayDiscount recomputes it on every price refresh, and
     * getPayAmount subtracts it.
     */
    private double fastPayDiscount = 0;
    /**
     * Taken from fastPayCheckView on each pay click, zeroed by resetFastPay, and sent with the
     * charge request.
     */
    private int fastPayDiscountId;
    /**
     * Coupon saving in yuan, set by applyCoupon and subtracted first in getPayAmount.
     */
    private double couponAmount = 0;

    /**
     * Logs a show event with the current channel, the amount after discounts and the fast-pay
     * state. It runs after pay ways load, when the fast-pay view appears and when the user changes
     * pay way. Any exception is printed and swallowed so stats cannot stop the pay flow.
     */
    private void reportPayAttempt() {
        try {
            JSONObject object = new JSONObject();
            object.put("paychannel", getPayCode());
            object.put("payamount", getPayAmount());
            object.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(fromItemCode)) {
                object.put("fromitemcode", fromItemCode);
            }
            object.put("is_quickpay", isFastPayActive() ? 1 : 0);
            object.put("fast_pay_show_count", AdPrefs.getFastPayShowCount());
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1201", "wkr120101", -1, query(), System.currentTimeMillis(), -1, object);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void reportFastPayStatus(int status) {
        // Server status 1 is reported as 0 and every other value as -1; for example, status 2 is
        // logged as -1.
        status = status == 1 ? 0 : -1;
        try {
            JSONObject object = new JSONObject();
            object.put("source", fromItemCode);
            object.put("status", status);
            object.put("payway", selectedPayWay.getIcon());
            object.put("fast_pay_show_count", AdPrefs.getFastPayShowCount());
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr2701", "wkr27010397",
                    -1, null, System.currentTimeMillis(), object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either way may be null; the matching key is then left out of the JSON instead of being
     * written as null.
     */
    private void reportPayWayChange(PayWaysBean from, PayWaysBean to) {
        try {
            JSONObject object = new JSONObject();
            if (from != null) {
                object.put("orig_payway", from.getCode());
            }
            if (to != null) {
                object.put("now_payway", to.getCode());
            }
            object.put("fromitemcode", "wkr120101");
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1201", "wkr120103", -1, query(), System.currentTimeMillis(), -1, object);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Shows the loading state and requests pay ways and tiers. The answer arrives as a
     * ChargeWayRespBean tagged "new_account_recharge", and onRetry calls this again after a
     * failure.
     */
    private void requestChargeWays() {
        stateView.showLoading();
        // The source tag is 2 when fromTag contains "RechargeFragment" and 1 for either subscribe
        // tag. Any other value, including null, gives 0.
        int tag = 0;
        if (fromTag != null && fromTag.contains("RechargeFragment")) {
            tag = 2;
        } else if (SubscribeTags.TAG_ONE.equals(fromTag) || SubscribeTags.TAG_TWO.equals(fromTag)) {
            tag = 1;
        }

        AccountPresenter.getInstance().chargeWay(1, jumpUrl, "new_account_recharge", isSupplement ? 1 : 0, 2, 1, tag);
    }

    /**
     * The dialog is created once and reused. Confirm re-queries the current orderId, and cancel
     * offers the discount dialog, which does nothing without a discount offer.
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
                    AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, 0, "new_account_recharge");
                }

                @Override
                public void onCancel() {
                    showDiscountDialog();
                }
            });
        }

        checkPayDialog.show();
    }

    private void initTitle() {
        setTitle("充值");
    }

    /**
     * A null item leaves the slot as it was. An icon starting with "http" is loaded through Glide,
     * which falls back to the bundled logo on error. The keywords "alipay" and "wechat" map to
     * bundled drawables, and any other value shows the logo.
     */
    private void bindPayWayItem(View container, PayWaysBean item) {
        if (item == null) {
            return;
        }
        TextView nameView = (TextView) container.findViewById(R.id.byv);
        ImageView iconView = (ImageView) container.findViewById(R.id.ad8);
        nameView.setText(item.getName());
        String icon = item.getIcon();
        if (!TextUtils.isEmpty(icon) && (icon.startsWith("http") || icon.startsWith("https"))) {
            Glide.with(WKRApplication.get())
                    .load(icon)
                    .asBitmap()
                    .error(R.drawable.wk_logo)
                    .into(iconView);
        } else if ("alipay".equals(icon)) {
            iconView.setImageResource(R.drawable.a25);
        } else if ("wechat".equals(icon)) {
            iconView.setImageResource(R.drawable.wx_logo);
        } else {
            iconView.setImageResource(R.drawable.wk_logo);
        }
        // The tag is what onClick casts back to PayWaysBean, so every bound slot must carry its
        // bean.
        container.setTag(item);
        // Slots are matched by id rather than by reference, so a rebind keeps the highlight on the
        // same way.
        if (selectedPayWay != null && selectedPayWay.getId() == item.getId()) {
            container.setSelected(true);
        } else {
            container.setSelected(false);
        }
    }

    /**
     * Skipped while finishing. It is a no-op if showLoading never created the dialog.
     */
    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private boolean hasCoupons() {
        return couponList != null && couponList.size() != 0;
    }

    /**
     * Valid data needs a non-null first pay way with a non-empty code and at least one price tier.
     * Otherwise handleChargeWay shows retry instead of binding anything.
     */
    private boolean hasPayWays() {
        if (chargeWayData == null) {
            return false;
        }
        List<PayWaysBean> items = chargeWayData.getItems();
        if (items == null || items.isEmpty()) {
            return false;
        }
        PayWaysBean item = items.get(0);
        if (item == null) {
            return false;
        }
        if (TextUtils.isEmpty(item.getCode())) {
            return false;
        }
        if (getPriceItems() == null || getPriceItems().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * The coupon may be null, which leaves no saving. The discount is computed in cents on the
     * whole-cent tier price and converted back to yuan. The arrow and text colour depend on
     * whether any coupons exist at all, not on whether this one applies.
     */
    private void applyCoupon(CouponBean coupon) {
        if (couponText == null) {
            return;
        }
        if (!AdConfigUtil.isVoucherEnabled() || !isUserVoucher) {
            return;
        }
        selectedCoupon = coupon;
        couponAmount = UnitUtils.fenToYuan(CouponUtil.getDiscount((int) Math.round(rechargeAmount * 100), coupon));
        couponText.setText(getCouponHint());
        if (hasCoupons()) {
            couponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.a27, 0);
            couponText.setTextColor(getResources().getColor(R.color.jl));
        } else {
            couponText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            couponText.setTextColor(getResources().getColor(R.color.jx));
        }
    }

    /**
     * Phase one runs when a voucher id is given and that voucher has a positive min_limit. It
     * picks the cheapest tier whose price in cents reaches the limit. Example: with a limit of
     * 3000 and tiers of 10, 30 and 50 yuan, 1000 is too low, 3000 qualifies as index 1, and 5000
     * is not cheaper, so the result is 1.
     */
    private int findDefaultPriceIndex(List<ChargeWayRespBean.DataBean.ItemsBean> priceItems, String userVoucherId) {
        if (isUserVoucher && !TextUtils.isEmpty(userVoucherId)
                && couponList != null && priceItems != null) {
            // Reset on each call. It stays 0 when the id is not in couponList, which skips phase
            // one.
            couponMinLimit = 0;
            for (CouponBean coupon : couponList) {
                if (userVoucherId.equals(coupon.id)) {
                    couponMinLimit = coupon.min_limit;
                    break;
                }
            }

            if (couponMinLimit > 0) {
                int couponIndex = -1;
                for (int i = 0; i < priceItems.size(); i++) {
                    ChargeWayRespBean.DataBean.ItemsBean item = priceItems.get(i);
                    if (item == null) {
                        continue;
                    }
                    // The comparison is in cents, and a price exactly at the limit qualifies.
                    if (couponMinLimit > item.getPrice() * 100) {
                        continue;
                    }
                    if (couponIndex < 0) {
                        couponIndex = i;
                        continue;
                    }
                    // A strict less-than keeps the earlier index when two qualifying tiers cost
                    // the same.
                    if (item.getPrice() < priceItems.get(couponIndex).getPrice()) {
                        couponIndex = i;
                    }
                }
                if (couponIndex >= 0) {
                    return couponIndex;
                }
            }
        }

        // Fallback: the tier whose point count is nearest the one saved in AdPrefs. Example: with
        // 1500 saved and points 1000 and 2000, both differ by 500, and the strict less-than keeps
        // index 0. A null or empty list returns 0.
        int defaultIndex = 0;
        int newPoint = AdPrefs.getChargePoint();
        int size = priceItems == null ? 0 : priceItems.size();
        double minPoint = -1;
        for (int i = 0; i < size; i++) {
            ChargeWayRespBean.DataBean.ItemsBean bean = priceItems.get(i);
            if (bean == null) {
                continue;
            }
            if (minPoint == -1 || Math.abs(bean.getPoint() - newPoint) < minPoint) {
                defaultIndex = i;
                minPoint = Math.abs(bean.getPoint() - newPoint);
            }
        }
        return defaultIndex;
    }


    /**
     * Handles a confirmed payment. The routed path only toasts and finishes. Otherwise the balance
     * dialog shows balance plus coupon, and a supplement charge logs two stats and opens
     * SignInActivity three seconds later. Non-discount orders then reset the doubled tier, drop
     * the used coupon and sync the fast-pay status. A fromTag posts a NewChargeSuccessEvent.
     */
    private void onChargeSuccess(ChargeCheckRespBean resp) {
        if (checkPayDialog != null && checkPayDialog.isShowing()) {
            checkPayDialog.dismiss();
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            ToastUtils.show("充值成功", false);
            finish();
        } else {
            showBalanceDialog(resp.getData().getBalance() + resp.getData().getCoupon());
            if (isSupplement) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderid", orderId);
                    jsonObject.put("amount", getPayAmount());
                    jsonObject.put("source", supplementSource);
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                            "wkr1201", "wkr2701042",
                            -1, null, System.currentTimeMillis(), jsonObject);
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                            "wkr1201", "wkr2701043",
                            -1, null, System.currentTimeMillis(), jsonObject);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The runnable checks isDestroyed because the user may leave during the 3000 ms
                // delay. It passes request code 0x1001 with RESULT_OK to SignInActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            Intent intent = new Intent(NewChargeActivity.this, SignInActivity.class);
                            intent.putExtra("wkgreader.intent.extra.REQUEST_CODE", 0x1001);
                            intent.putExtra("wkgreader.intent.extra.RESULT_CODE", Activity.RESULT_OK);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 3000);
            }
        }
        // These steps run even after finish() above, because finish only schedules teardown, so
        // local state is still updated.
        if (resp.getData().isNotDiscountOrder()) {
            // 非折扣单
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, resp.getCode() + ""));
            // 重置翻倍
            boolean isDouble = getSelectedPriceItem() != null && getSelectedPriceItem().getDouble_charge() == 1;
            // Once the doubled bonus is used, the tier loses its double flag. Only that grid row
            // is redrawn before the price is recomputed.
            if (isDouble) {
                getSelectedPriceItem().setDouble_charge(0);
                priceAdapter.notifyItemChanged(priceAdapter.getSelectedIndex());
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
            }

            // Removes the voucher the server says was used. If it was the selected coupon,
            // removeCoupon switches to the best remaining one.
            removeCoupon(resp.getData().getUser_voucher_id());

            // The server's fast_pay_status is copied onto the selected way, and the price is
            // refreshed so the fast-pay discount matches it.
            if (isAlipayOrWifiPay() && selectedPayWay.fast_pay_status != resp.getData().getFast_pay_status()) {
                selectedPayWay.fast_pay_status = resp.getData().getFast_pay_status();
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
            }
        }
        // Any caller that passed a fromTag gets the order id back through EventBus, and this
        // screen then closes.
        if (!TextUtils.isEmpty(fromTag)) {
            NewChargeSuccessEvent event = new NewChargeSuccessEvent();
            event.setTag(fromTag);
            event.setOrderId(orderId);
            EventBus.getDefault().post(event);
            finish();
        }
    }

    /**
     * Falls back to a plain charge. It unchecks fast pay, marks the attempt as a fast-pay failure
     * for stats and zeroes the discount id so charge() sends 0, then starts a new order.
     */
    private void resetFastPay() {
        fastPayCheckView.setChecked(false);
        fastPayFailCharge = 1;
        fastPayDiscountId = 0;
        startCharge();
    }


    /**
     * Returns false when there is no current order or no discount offer. The failed order's id is
     * stored in the offer first, and a success inside the dialog goes through the same
     * onChargeSuccess path.
     */
    private boolean showDiscountDialog() {
        if (chargeData == null || chargeData.discount_pay == null) {
            return false;
        }
        chargeData.discount_pay.last_order_id = chargeData.getOrder_id();
        DiscountPayDialog dialog = new DiscountPayDialog(this);
        dialog.setDiscountInfo(chargeData.discount_pay);
        dialog.setStatInfo(getPageCode(), "wkr120101", getExtSourceId());
        dialog.setOnDiscountCheckListener(new DiscountPayDialog.OnDiscountCheckListener() {
            @Override
            public void onChargeSuccess(ChargeCheckRespBean resp) {
                onChargeSuccess(resp);
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Six or fewer tiers are returned unchanged. Otherwise it keeps up to five tiers whose
     * effective points exceed needChargePoint and appends the last tier unless it was already
     * kept. Example: eight tiers of 100 to 800 points with a need of 250 keep 300 through 700 and
     * append 800, giving six. A need of 650 keeps 700 and 800 only. The response object is
     * modified in place.
     */
    private ChargeWayRespBean.DataBean limitPriceItems(ChargeWayRespBean.DataBean data) {
        if (data == null || data.getPrice_items() == null) {
            return null;
        }
        List<ChargeWayRespBean.DataBean.ItemsBean> prices = data.getPrice_items();
        int size = prices.size();
        if (size <= 6) {
            return data;
        }
        List<ChargeWayRespBean.DataBean.ItemsBean> arrays = new ArrayList<>();
        boolean endFlag = false;
        for (int i = 0; i < prices.size(); i++) {
            ChargeWayRespBean.DataBean.ItemsBean bean = prices.get(i);
            if (bean == null) {
                continue;
            }
            int point = bean.getDouble_charge() == 1 ? bean.getPoint() * 2 : bean.getPoint();
            if (point > needChargePoint) {
                arrays.add(bean);
                // Updated only when a tier is kept, so it is true only when the last kept tier is
                // the list's final element. The final tier is then not appended twice.
                endFlag = i == prices.size() - 1;
            }


            if (arrays.size() == 5) {
                break;
            }
        }
        // When no tier qualifies, the list ends up holding just the final tier.
        if (!endFlag) {
            arrays.add(prices.get(prices.size() - 1));
        }
        data.setPrice_items(arrays);


        return data;
    }

    /**
     * Created lazily and reused. A null or empty message shows the default loading view.
     */
    private void showLoading(String message) {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (TextUtils.isEmpty(message)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showMessage(message);
        }
    }

    /**
     * Returns one of four hints: no coupons at all, none usable at this amount, usable but none
     * selected, or the selected saving. Usability is judged on the tier price in whole cents.
     */
    private String getCouponHint() {
        List<CouponBean> matchedCoupons = CouponUtil.getUsableCoupons(0, (int) Math.round(rechargeAmount * 100), null, couponList);
        if (couponList == null || couponList.size() == 0) {
            return getString(R.string.tq);
        }
        if (matchedCoupons == null || matchedCoupons.size() == 0) {
            return getString(R.string.x4);
        }
        if (selectedCoupon == null) {
            return getString(R.string.ug);
        }
        return getString(R.string.a6e, "" + couponAmount);
    }

    @Override
    public void onRetry() {
        requestChargeWays();
    }

    @Override
    protected void initContent() {


        parseIntent();

        initView();

        initData();
    }

    /**
     * Binds every view, sets a three-column price grid and makes the banner a quarter of the
     * screen width tall; for example, 1080 px wide gives a 270 px banner. It also registers the
     * background callback that onDestroy unregisters.
     */
    private void initView() {
        setContentView(R.layout.ah);
        View toolbarView = findViewById(R.id.biw);
        setSupportActionBar((Toolbar) toolbarView);
        supplementLayout = (LinearLayout) findViewById(R.id.ak2);
        supplementTopText = (TextView) findViewById(R.id.c4c);
        bannerView = (ExpandBannerView) findViewById(R.id.il);
        priceRecycler = (RecyclerView) findViewById(R.id.b6h);
        couponLayout = findViewById(R.id.arx);
        couponText = findViewById(R.id.c6m);
        refundTip = findViewById(R.id.bp0);
        closeView = findViewById(R.id.bp2);
        payButton = findViewById(R.id.c0m);
        stateView = findViewById(R.id.bf7);
        primaryWayRow = findViewById(R.id.ape);
        extraWayRow = findViewById(R.id.apf);
        wayOption1 = findViewById(R.id.apm);
        wayOption2 = findViewById(R.id.apo);
        wayOption3 = findViewById(R.id.apn);
        wayOption4 = findViewById(R.id.apk);
        arrowView = findViewById(R.id.ad7);
        expandToggle = findViewById(R.id.apj);

        wayOption1.setOnClickListener(this);
        wayOption2.setOnClickListener(this);
        wayOption3.setOnClickListener(this);
        wayOption4.setOnClickListener(this);
        expandToggle.setOnClickListener(this);
        stateView.setStateListener(this);
        couponLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        priceRecycler.setLayoutManager(layoutManager);
        priceRecycler.setNestedScrollingEnabled(false);
        // setAutoMeasureEnabled lets the grid size itself to its content. Nested scrolling is off,
        // so the grid scrolls with the page instead of on its own.
        layoutManager.setAutoMeasureEnabled(true);
        priceRecycler.setItemAnimator(null);
        bannerView.getIndicator().setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(this);
        layoutParams.width = width;
        layoutParams.height = width / 4;
        bannerView.setLayoutParams(layoutParams);

        privacyCheckBox = findViewById(R.id.az9);
        privacyCheckBox.setOnClickListener(this);
        // The privacy exposure stat is sent only when the layout shows the checkbox.
        if (privacyCheckBox.getVisibility() == View.VISIBLE) {
            JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(fromItemCode)) {
                    object.put("fromitemcode", fromItemCode);
                }
                object.put("type", 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            NewStat.getInstance().onShow(null, getPageCode(), "wkr13501", "wkr1350101", -1, null, System.currentTimeMillis(), -1, object);
        }

        fastPayCheckView = findViewById(R.id.a0x);
        // Toggling fast pay re-runs refreshPrice, so the discount, the button text and the tip
        // follow the checkbox.
        fastPayCheckView.setFastPayChangedListener(new FastPayCheckView.FastPayChangedListener() {
            @Override
            public void onShown() {
                reportPayAttempt();
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
            }

            @Override
            public void onVisibilityChanged() {

            }
        });

        payWayLayout = findViewById(R.id.b7j);
        dynamicPayWayView = findViewById(R.id.b0s);
        dynamicPayWayView.setPayWayChangeDListener(this);


        // Created once. It shows a toast whenever the app goes to the background while this screen
        // is registered.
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
     * Null until bindPriceList creates the adapter. Callers treat null as no tier, which gives id
     * 0.
     */
    private ChargeWayRespBean.DataBean.ItemsBean getSelectedPriceItem() {
        if (priceAdapter == null) {
            return null;
        }
        return priceAdapter.getSelectedItem();
    }

    private int getSelectedPriceId() {
        if (getSelectedPriceItem() == null) {
            return 0;
        }
        return getSelectedPriceItem().getId();
    }

    private double getSelectedPriceValue() {
        if (priceAdapter == null) {
            return 0;
        }
        return priceAdapter.getSelectedPrice();
    }

    /**
     * Resolved in a fixed order: the selected way, then the pay-way code saved by earlier
     * selections, then the first pay way when the data is valid. It can still return an empty
     * value before data arrives.
     */
    private String getPayCode() {
        if (selectedPayWay != null) {
            return selectedPayWay.getCode();
        }
        String code = Setting.get().getPayWay();
        if (TextUtils.isEmpty(code) && hasPayWays()) {
            code = chargeWayData.getItems().get(0).getCode();
        }
        return code;
    }

    private List<ChargeWayRespBean.DataBean.ItemsBean> getPriceItems() {
        if (chargeWayData == null) {
            return null;
        }
        return chargeWayData.getPrice_items();
    }

    /**
     * The pay-way request is sent first, and the visibility setup runs while it is pending. The
     * close view appears only for users without an active VIP, and only when signinDate is set and
     * the account has VIP open.
     */
    private void initData() {
        initTitle();
        requestChargeWays();
        if (isSupplement) {
            supplementLayout.setVisibility(View.VISIBLE);
            supplementTopText.setVisibility(View.VISIBLE);
        } else {
            supplementLayout.setVisibility(View.GONE);
            supplementTopText.setVisibility(View.GONE);
        }

        if (AdConfigUtil.isVoucherEnabled() && isUserVoucher) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        if (!VipUtil.isVip() || VipUtil.isVipExpired()) {
            if (!TextUtils.isEmpty(signinDate) && User.get().getUserAccount().isVipOpen()) {
                closeView.setVisibility(View.VISIBLE);
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1201", "wkr120102",
                        -1, null, System.currentTimeMillis(), -1, null);
            } else {
                closeView.setVisibility(View.GONE);
            }
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * The tier price minus the coupon minus the fast-pay saving, clamped at 0. Example: 30 − 5 − 2
     * gives 23, while 3 − 5 gives 0, which the pay click rejects.
     */
    private double getPayAmount() {
        double amount = UnitUtils.subDouble(rechargeAmount, couponAmount);
        amount = UnitUtils.subDouble(amount, fastPayDiscount);
        return amount > 0 ? amount : 0d;
    }


    /**
     * There are two entry paths. The routed path, found by its extra, runs the generated ARouter
     * injector. The plain path reads each key only when present, so field defaults survive missing
     * extras. The plain path uses wkgreader-prefixed keys for supplement and sign-in date, and it
     * is the only one that sets buttonType.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            jumpUrl = intent.getStringExtra("NTeRQWvye18AkPd6G");
            ARouter.getInstance().inject(this);
            // A routed voucher id turns coupon use on even if is_user_voucher was false.
            if (!TextUtils.isEmpty(userVoucherId)) {
                isUserVoucher = true;
            }
        } else {
            jumpUrl = null;

            if (intent.hasExtra("wkgreader.intent.extra.IS_SUPPLEMENT")) {
                isSupplement = intent.getBooleanExtra("wkgreader.intent.extra.IS_SUPPLEMENT", false);
            }

            if (intent.hasExtra("wkgreader.intent.extra.SIGNIN_DATE")) {
                signinDate = intent.getStringExtra("wkgreader.intent.extra.SIGNIN_DATE");
            }

            if (intent.hasExtra("user_voucher_id")) {
                userVoucherId = getIntent().getStringExtra("user_voucher_id");
            }

            if (intent.hasExtra("is_user_voucher")) {
                isUserVoucher = intent.getBooleanExtra("is_user_voucher", true);
            }

            if (intent.hasExtra("need_charge_point")) {
                needChargePoint = intent.getIntExtra("need_charge_point", 0);
            }

            if (intent.hasExtra("new_charge_from_tag")) {
                fromTag = intent.getStringExtra("new_charge_from_tag");
            }
            if (intent.hasExtra("wkgreader.intent.extra.CHARGE_SOURCE")) {
                chargeSource = intent.getIntExtra("wkgreader.intent.extra.CHARGE_SOURCE", -1);
            }
            if (intent.hasExtra("wkgreader.intent.extra.FROM_ITEM_CODE")) {
                fromItemCode = intent.getStringExtra("wkgreader.intent.extra.FROM_ITEM_CODE");
            }
            if (intent.hasExtra("wkgreader.intent.extra.BUTTON_TYPE")) {
                buttonType = intent.getStringExtra("wkgreader.intent.extra.BUTTON_TYPE");
            }

            if (intent.hasExtra("supplement_source")) {
                supplementSource = intent.getStringExtra("supplement_source");
            }


        }
        // Default sources: 1000 for a plain supplement charge, 1 for other plain entries and 6 for
        // the routed path. For example, a routed entry with no source ends up as 6.
        if (chargeSource <= 0) {
            if (TextUtils.isEmpty(jumpUrl)) {
                chargeSource = isSupplement ? 1000 : 1;
            } else {
                chargeSource = 6;
            }
        }

        return true;
    }

    /**
     * State 2 is the only success. Any other state, or a missing body, reopens the check-pay
     * dialog and logs the failure with the state in the message.
     */
    private void handleCheckResult(ChargeCheckRespBean resp) {
        dismissLoading();
        if (resp == null || resp.getData() == null || resp.getData().getState() != 2) {
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_10001", "state_" + (resp.getData() == null ? "" : resp.getData().getState())));
        } else {
            onChargeSuccess(resp);
        }
    }

    /**
     * Style 0 fills the four fixed slots, and any other style hands the list to the dynamic view,
     * which reports its pick through onPayWaySelected. Ways with is_show 1 are primary and the
     * rest are secondary. When none is primary, every way becomes primary and the secondary list
     * is emptied.
     */
    private void bindPayWays() {
        if (chargeWayData == null || chargeWayData.getItems() == null) {
            return;
        }
        if (chargeWayData.getStyle() == 0) {
            PayWaysBean defaultWay = null;
            List<PayWaysBean> primaryOptions = new ArrayList<>();
            List<PayWaysBean> legacyOptions = new ArrayList<>();
            for (PayWaysBean item : chargeWayData.getItems()) {
                if (item == null) {
                    continue;
                }
                if (item.is_show == 1) {
                    primaryOptions.add(item);
                } else {
                    legacyOptions.add(item);
                }
                if (item.is_select == 1) {
                    // Later marked ways overwrite earlier ones, so the last way with is_select 1
                    // becomes the default. Without one, the first primary way is used.
                    defaultWay = item;
                }
            }

            if (primaryOptions.size() == 0) {
                legacyOptions.clear();
                primaryOptions.addAll(chargeWayData.getItems());
            }

            if (defaultWay == null) {
                if (primaryOptions.size() > 0) {
                    defaultWay = primaryOptions.get(0);
                }
            }
            selectedPayWay = defaultWay;

            // With one or two primary ways, only the first row is visible. Up to two secondary
            // ways go into slots three and four on the hidden row, which the arrow toggle reveals.
            if (primaryOptions.size() == 1) {
                wayOption1.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption1, primaryOptions.get(0));
                wayOption2.setVisibility(View.GONE);
                primaryWayRow.setVisibility(View.VISIBLE);
                extraWayRow.setVisibility(View.GONE);
                // With no secondary ways, slots three and four and the arrow keep whatever state
                // the layout gave them.
                if (legacyOptions.size() == 1) {
                    wayOption3.setVisibility(View.VISIBLE);
                    bindPayWayItem(wayOption3, legacyOptions.get(0));
                    wayOption4.setVisibility(View.GONE);
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setRotation(0f);
                } else if (legacyOptions.size() >= 2) {
                    wayOption3.setVisibility(View.VISIBLE);
                    bindPayWayItem(wayOption3, legacyOptions.get(0));
                    wayOption4.setVisibility(View.VISIBLE);
                    bindPayWayItem(wayOption4, legacyOptions.get(1));
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setRotation(0f);
                }
            } else if (primaryOptions.size() == 2) {
                wayOption1.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption1, primaryOptions.get(0));
                wayOption2.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption2, primaryOptions.get(1));
                primaryWayRow.setVisibility(View.VISIBLE);
                extraWayRow.setVisibility(View.GONE);
                if (legacyOptions.size() == 1) {
                    wayOption3.setVisibility(View.VISIBLE);
                    bindPayWayItem(wayOption3, legacyOptions.get(0));
                    wayOption4.setVisibility(View.GONE);
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setRotation(0f);
                } else if (legacyOptions.size() >= 2) {
                    wayOption3.setVisibility(View.VISIBLE);
                    bindPayWayItem(wayOption3, legacyOptions.get(0));
                    wayOption4.setVisibility(View.VISIBLE);
                    bindPayWayItem(wayOption4, legacyOptions.get(1));
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setRotation(0f);
                }
            } else if (primaryOptions.size() == 3) {
                wayOption1.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption1, primaryOptions.get(0));
                wayOption2.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption2, primaryOptions.get(1));
                wayOption3.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption3, primaryOptions.get(2));
                wayOption4.setVisibility(View.GONE);
                primaryWayRow.setVisibility(View.VISIBLE);
                extraWayRow.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
            } else {
                wayOption1.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption1, primaryOptions.get(0));
                wayOption2.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption2, primaryOptions.get(1));
                wayOption3.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption3, primaryOptions.get(2));
                wayOption4.setVisibility(View.VISIBLE);
                bindPayWayItem(wayOption4, primaryOptions.get(3));
                primaryWayRow.setVisibility(View.VISIBLE);
                extraWayRow.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
            }

            payWayLayout.setVisibility(View.VISIBLE);
            dynamicPayWayView.setVisibility(View.GONE);
        } else {
            dynamicPayWayView.setStatInfo(getExtSourceId(), getPageCode(), "wkr1201", "wkr120103", "wkr120101");
            dynamicPayWayView.setPayWays(chargeWayData.getItems());
            payWayLayout.setVisibility(View.GONE);
            dynamicPayWayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is created once and updated after that. Its selection callback refreshes the
     * price and clears userVoucherId so later defaults stop forcing the voucher tier. It also
     * saves the tier's points, which findDefaultPriceIndex uses on the next visit.
     */
    private void bindPriceList() {
        if (priceAdapter == null) {
            priceAdapter = new ChargePriceAdapter(this, new ChargePriceAdapter.OnPriceSelectListener() {
                @Override
                public void onPriceSelected(int position) {
                    refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
                    userVoucherId = null;
                    AdPrefs.setChargePoint(
                            getSelectedPriceItem() == null ? 0 : getSelectedPriceItem().getPoint()
                    );
                }
            }, getPriceItems());
        } else {
            priceAdapter.updateData(getPriceItems());
        }


        // The default tier is chosen after the data is set, so the voucher-based pick sees the
        // trimmed tiers.
        int defaultIndex = findDefaultPriceIndex(getPriceItems(), userVoucherId);
        priceAdapter.setSelectedIndex(defaultIndex);

        priceRecycler.setAdapter(priceAdapter);

        refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
    }

    /**
     * True when any tier's pay price passes the coupon check. The pay price is the tier price
     * minus the tier discount, both rounded to four places HALF_UP, then converted to whole cents.
     * Example: 30 minus 0.1 gives 29.9, which is 2990 cents.
     */
    private boolean hasMatchingCoupon(List<ChargeWayRespBean.DataBean.ItemsBean> priceItems, CouponBean coupon) {
        for (ChargeWayRespBean.DataBean.ItemsBean item : priceItems) {
            if (item == null) {
                continue;
            }
            double priceYuan = item.getPrice();
            double discountYuan = item.getDiscount();
            double payYuan = new BigDecimal(priceYuan)
                    .setScale(4, RoundingMode.HALF_UP)
                .subtract(new BigDecimal(discountYuan).setScale(4, RoundingMode.HALF_UP))
                    .doubleValue();
            int payCents = (int) Math.round(payYuan * 100);
            if (CouponUtil.isCouponUsable(0, payCents, null, coupon)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fast pay counts as active only with the checkbox ticked and a pay way selected.
     */
    private boolean isFastPayActive() {
        return fastPayCheckView.isChecked() && selectedPayWay != null;
    }


    /**
     * Alipay and wifi fast pay go through a normal order with isQuickPay set. Other fast-pay ways
     * need signing info first.
     */
    private boolean isAlipayOrWifiPay() {
        return isFastPayActive() && ("alipay".equals(selectedPayWay.getIcon()) || "wifi".equals(selectedPayWay.getIcon()));
    }

    public void showBalanceDialog(int amount) {
        if (isFinishing()) {
            return;
        }

        if (balanceDialog == null) {
            balanceDialog = new BalanceDialog(this);
        }

        balanceDialog.showBalance(amount);
    }

    /**
     * Removes the first coupon with this id. If it was the selected one, the best coupon still
     * usable at the current tier is applied and the price is refreshed.
     */
    public void removeCoupon(String couponId) {
        if (couponList == null || couponId == null) {
            return;
        }
        Iterator<CouponBean> iterator = couponList.iterator();
        while (iterator.hasNext()) {
            CouponBean coupon = iterator.next();
            if (couponId.equals(coupon.id)) {
                iterator.remove();
                break;
            }
        }

        if (selectedCoupon != null && couponId.equals(selectedCoupon.id)) {
            applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(rechargeAmount * 100), null, couponList));
            refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
        }
    }

    /**
     * Any touch-down first hides the fast-pay tip, then the event is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            fastPayCheckView.dismissTip();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        // currentPayOrderId holds the order id whose pay SDK was launched from here. Events for any
        // other order are ignored.
        if (WKRApplication.get().currentPayOrderId != orderId) {
            return;
        }
        // Success starts an order check. Cancel and failure both cancel the order and offer the
        // discount dialog, and only cancel shows a toast. Other codes are ignored.
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_80002", event.getStatCode()));
            showDiscountDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_80001", event.getStatCode()));
            showDiscountDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean resp) {
        // Only responses tagged for this screen are handled, because the same bean type carries
        // checks made elsewhere.
        if (!"new_account_recharge".equals(resp.getTag())) {
            return;
        }
        // The fast-pay result is reported before the code is examined, so failed checks are
        // counted too.
        if (isAlipayOrWifiPay() && resp.hasData()) {
            reportFastPayStatus(resp.getData().getFast_pay_status());
        }
        // Code -3 and other non-zero codes toast; code 1 fails silently. Every non-zero code hides
        // loading and logs a failure stat before returning.
        if (resp.getCode() != 0) {
            if (resp.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else if (resp.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            TextUtils.isEmpty(resp.getMessage());
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "" + CommonExUtils.getRealResponseCode(resp)));
            return;
        }
        handleCheckResult(resp);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean resp) {
        if (!"new_account_recharge".equals(resp.getTag())) {
            return;
        }
        // On failure, -3, 101023 and other codes each toast differently, falling back to a fixed
        // text when the server gives no message. Code 1 stays silent. The stat uses order id 0
        // because no order exists.
        if (resp.getCode() != 0) {
            String msg = resp.getMessage();
            if (resp.getCode() == -3) {
                ToastUtils.show(WKRApplication.get(), R.string.t6);
            } else if (resp.getCode() == 101023) {
                ToastUtils.show(WKRApplication.get(), TextUtils.isEmpty(msg) ? "请求支付异常，请选择其他支付方式" : msg);
            } else if (resp.getCode() != 1) {
                ToastUtils.show(WKRApplication.get(), TextUtils.isEmpty(msg) ? "加载失败，请重试" : msg);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(0L, "" + CommonExUtils.getRealResponseCode(resp)));
            return;
        }
        // Stored before the stats so buildStatJson and later SDK events see this order.
        orderId = resp.getData().getOrder_id();
        quickPay = resp.getData().fast_pay;
        chargeData = resp.getData();

        if (isSupplement) {
            try {
                JSONObject object = new JSONObject();
                object.put("orderid", orderId);
                object.put("amount", getPayAmount());
                object.put("charge_get_double", chargeGetDouble);
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                        "wkr1201", "wkr2701041",
                        -1, null, System.currentTimeMillis(), object);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016",
                getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, resp.getCode() + ""));
        // Fast pay skips the SDK. currentPayOrderId is still set so that a later event for this
        // order passes the filter.
        if (quickPay == 1) {
            WKRApplication.get().currentPayOrderId = orderId;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
        } else {
            if (orderPayHelper == null) {
                orderPayHelper = new OrderPayHelper();
            }
            PayWayUtil.PayResult result = orderPayHelper.pay(this, resp.getData());
            dismissLoading();
            // currentPayOrderId is set only when the SDK launch succeeded. Its events are therefore
            // accepted only for a launched order.
            if (result.isSuccess()) {
                WKRApplication.get().currentPayOrderId = orderId;
                // When needCheck is true, the result is queried in onResume after the user returns
                // from the pay app.
                pendingQuery = result.needCheck;
            } else {
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                        getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, result.code, result.message));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeWay(ChargeWayRespBean resp) {
        if (!"new_account_recharge".equals(resp.getTag())) {
            return;
        }
        // Any error code shows retry, and so does data without a usable pay way.
        if (resp.getCode() != 0) {
            stateView.showRetry();
        } else {
            Stat.getInstance().urlOpen("account", 0, 0, "3");
            chargeWayData = limitPriceItems(resp.getData());
            couponList = resp.getData() == null ? null : resp.getData().getVoucher_list();
            if (!hasPayWays()) {
                stateView.showRetry();
            } else {
                initTitle();
                showBanner();
                // Pay ways are bound before the price list because refreshPrice reads
                // selectedPayWay to compute the fast-pay discount.
                bindPayWays();
                bindPriceList();
                if (isSupplement && chargeWayData != null) {
                    if (chargeWayData.getRepair_signin_top_text() != null) {
                        supplementTopText.setText(chargeWayData.getRepair_signin_top_text());
                    }
                }
                stateView.hide();
                reportPayAttempt();
            }
            // The pay style is handed to BookPresenter even when the data failed hasPayWays.
            BookPresenter.getInstance().setPayStyle(resp.getData().getStyle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayCheckEvent(FastPayCheckRespBean resp) {
        if (!"new_account_recharge".equals(resp.getTag())) {
            return;
        }
        dismissLoading();
        if (resp.getCode() == 0 && resp.hasData()) {

            // The signing status is stored on the selected way before branching, so
            // calcFastPayDiscount and later checks see it.
            if (selectedPayWay != null) {
                selectedPayWay.fast_pay_status = resp.getData().getStatus();
            }
            // Status 1 means signing succeeded. The checkbox is hidden and the order starts with
            // the fast-pay discount id kept. Any other status, or an error, falls back to a plain
            // charge.
            if (resp.getData().getStatus() == 1) {
                fastPayCheckView.setVisibility(View.GONE);
                ToastUtils.show(R.string.uz);
                startCharge();
            } else {
                resetFastPay();
            }
        } else {
            resetFastPay();
        }

        if (resp.hasData()) {
            reportFastPayStatus(resp.getData().getStatus());
        }
    }


    /**
     * A response with WeChat data launches signing. The order id is kept in
     * PayWayUtil.fastPayOrderId so the returning business event can be matched. Anything else
     * falls back to a normal order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayInfo(FastPayInfoRespBean resp) {
        if (!"new_account_recharge".equals(resp.getTag())) {
            return;
        }
        dismissLoading();
        if (resp.getCode() == 0 && resp.getData() != null) {

            if (resp.getData().getWechat_info() != null) {
                wechatOrderId = resp.getData().getWechat_info().getOrder_id();
                PayWayUtil.fastPayOrderId = wechatOrderId;
                PayWayUtil.signWechatFastPay(null,
                        resp.getData().getWechat_info(),
                        this);
            } else {
                // A response without WeChat info cannot be signed, so the charge goes ahead as a
                // plain order.
                resetFastPay();
            }

        } else {
            resetFastPay();
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinBusinessEvent(WeiXinBusinessEvent event) {
        // Acts only while the static PayWayUtil.fastPayOrderId still equals this screen's signing
        // order. The check result comes back as a FastPayCheckRespBean.
        if (!TextUtils.isEmpty(wechatOrderId) && wechatOrderId.equals(PayWayUtil.fastPayOrderId)
                && selectedPayWay != null) {
            showLoading(getResources().getString(R.string.ly));
            AccountPresenter.getInstance().checkFastPay("new_account_recharge", selectedPayWay.getIcon(), wechatOrderId, selectedPayWay.fast_pay_status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        // Same order filter and outcomes as the Alipay handler, but the stat codes and messages
        // come from the WeChat event itself.
        if (WKRApplication.get().currentPayOrderId != orderId) {
            return;
        }
        int tag = event.getTagResp();
        if (tag == ConstantsPay.WX_PAY_SUCCESS) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, event.getStatCode(), event.getStatMsg()));
        } else if (tag == ConstantsPay.WX_PAY_CANCEL) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        } else if (tag == ConstantsPay.WX_PAY_FAILURE) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleWifiEvent(WifiEvent event) {
        // Unlike the other SDK handlers, a wifi cancel or failure does not offer the discount
        // dialog.
        if (WKRApplication.get().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_40001", "wifi pay failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        // Handles the same three tags as handleWifiEvent but logs its own stat codes, and it does
        // offer the discount dialog on cancel or failure.
        if (WKRApplication.get().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(context, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_70002", "wifi sdk pay cancel"));
            showDiscountDialog();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(orderId, "c_70001", "wifi sdk pay failed"));
            showDiscountDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c0m:
                // Debounce: clicks at 0 ms and 600 ms keep only the first. Because only accepted
                // clicks update lastClickTime, a click at 1100 ms goes through.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 1000) {
                    break;
                }
                lastClickTime = now;
                try {
                    JSONObject object = new JSONObject();
                    object.put("paychannel", getPayCode());
                    object.put("payamount", getPayAmount());
                    object.put("charge_get_double", chargeGetDouble);
                    if (!TextUtils.isEmpty(fromItemCode)) {
                        object.put("fromitemcode", fromItemCode);
                    }
                    object.put("privacy_check", privacyCheckBox.isPrivacyChecked() ? 1 : 0);
                    object.put("is_quickpay",  isFastPayActive() ? 1 : 0);
                    object.put("fast_pay_show_count", AdPrefs.getFastPayShowCount());
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1201", "wkr120101", -1, query(), System.currentTimeMillis(), -1, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The click stat is logged before this check, so rejected zero-amount clicks are
                // still counted.
                if (getPayAmount() <= 0) {
                    ToastUtils.show(R.string.bo);
                    return;
                }
                // The discount id is read from the checkbox view on each click. A later
                // resetFastPay zeroes it again.
                fastPayFailCharge = 0;
                fastPayDiscountId = fastPayCheckView.getFastPayDiscountId();
                // Fast pay with a way other than Alipay or wifi needs signing first. The answer
                // arrives in handleFastPayInfo, which either signs or falls back to startCharge.
                if (isFastPayActive() && !isAlipayOrWifiPay()) {
                    showLoading(null);
                    AccountPresenter.getInstance().requestFastPayInfo(selectedPayWay.getIcon(), fastPayDiscountId, "new_account_recharge");
                } else {
                    startCharge();
                }

                break;
            case R.id.bp2:
                finish();
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1201", "wkr120102",
                        -1, null, System.currentTimeMillis(), -1, null);
                break;
            case R.id.arx:
                // The row does nothing when there are no coupons at all.
                if (!hasCoupons()) {
                    break;
                }
                if (couponDialog == null) {
                    couponDialog = new CouponDialog(this, new CouponDialog.OnCouponSelectListener() {
                        @Override
                        public void onCouponSelected(CouponBean coupon) {
                            List<CouponBean> matchedCoupons = CouponUtil.getUsableCoupons(0, (int) Math.round(rechargeAmount * 100), null, couponList);
                            boolean needResetPrice = matchedCoupons.size() == 0 && coupon != null
                                    && getPriceItems() != null
                                    && priceAdapter != null;
                            // There are three outcomes. If some coupon is usable at the current
                            // tier, the chosen coupon is applied there. If none is usable and the
                            // chosen coupon fits no tier, a toast is shown. If none is usable but
                            // the coupon fits some tier, the grid jumps to a qualifying tier.
                            if (!needResetPrice || !hasMatchingCoupon(getPriceItems(), coupon)) {
                                if (needResetPrice) {
                                    // 选择的优惠券未达到最低门槛
                                    ToastUtils.show(R.string.a7z);
                                } else {
                                    // 正常使用优惠券
                                    refreshPriceWithCoupon(getSelectedPriceValue(), getSelectedPriceId(), true, coupon);
                                }
                                return;
                            }
                            // For a coupon with a positive min_limit, this picks the cheapest
                            // qualifying tier. With a limit of 0 it falls back to the tier nearest
                            // the saved points. Both the old and new rows are redrawn.
                            int defaultIndex = findDefaultPriceIndex(getPriceItems(), coupon.id);
                            int oldIndex = priceAdapter.getSelectedIndex();
                            priceAdapter.setSelectedIndex(defaultIndex);
                            priceAdapter.notifyItemChanged(oldIndex);
                            priceAdapter.notifyItemChanged(defaultIndex);
                            refreshPriceWithCoupon(getSelectedPriceValue(), getSelectedPriceId(), true, coupon);
                        }
                    });
                }
                // The dialog lists coupons usable at the current tier, or every coupon when none
                // is usable.
                List<CouponBean> availableCoupons = CouponUtil.getUsableCoupons(0, (int) Math.round(rechargeAmount * 100), null, couponList);
                couponDialog.setCoupons(availableCoupons.size() == 0 ? couponList : availableCoupons, selectedCoupon);
                couponDialog.show();
                break;
            case R.id.az9:
                JSONObject object = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(fromItemCode)) {
                        object.put("fromitemcode", fromItemCode);
                    }
                    object.put("type", 1);
                    object.put("privacy_check", privacyCheckBox.isPrivacyChecked() ? 1 : 0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                NewStat.getInstance().onClick(null, getPageCode(), "wkr13501", "wkr1350101",
                        -1, null, System.currentTimeMillis(), -1, object);
                break;
            // Each slot click logs the old and new way, moves the highlight, takes the way from
            // the slot's tag, refreshes the price, saves the code for getPayCode and logs a new
            // pay attempt.
            case R.id.apm:
                reportPayWayChange(selectedPayWay, (PayWaysBean) wayOption1.getTag());
                wayOption1.setSelected(true);
                wayOption2.setSelected(false);
                wayOption3.setSelected(false);
                wayOption4.setSelected(false);
                selectedPayWay = (PayWaysBean) wayOption1.getTag();
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
                if (selectedPayWay != null) {
                    Setting.get().setPayWay(selectedPayWay.getCode());
                }
                reportPayAttempt();
                break;
            case R.id.apo:
                reportPayWayChange(selectedPayWay, (PayWaysBean) wayOption2.getTag());
                wayOption1.setSelected(false);
                wayOption2.setSelected(true);
                wayOption3.setSelected(false);
                wayOption4.setSelected(false);

                PayWaysBean frontWayBean = (PayWaysBean) wayOption2.getTag();
                selectedPayWay = frontWayBean;
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
                if (selectedPayWay != null) {
                    Setting.get().setPayWay(selectedPayWay.getCode());
                }
                reportPayAttempt();
                break;
            case R.id.apn:
                reportPayWayChange(selectedPayWay, (PayWaysBean) wayOption3.getTag());
                wayOption1.setSelected(false);
                wayOption2.setSelected(false);
                wayOption3.setSelected(true);
                wayOption4.setSelected(false);

                PayWaysBean bankWayBean = (PayWaysBean) wayOption3.getTag();
                selectedPayWay = bankWayBean;
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
                if (selectedPayWay != null) {
                    Setting.get().setPayWay(selectedPayWay.getCode());
                }
                reportPayAttempt();
                break;
            case R.id.apk:
                reportPayWayChange(selectedPayWay, (PayWaysBean) wayOption4.getTag());
                wayOption1.setSelected(false);
                wayOption2.setSelected(false);
                wayOption3.setSelected(false);
                wayOption4.setSelected(true);

                PayWaysBean walletWayBean = (PayWaysBean) wayOption4.getTag();
                selectedPayWay = walletWayBean;
                refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
                if (selectedPayWay != null) {
                    Setting.get().setPayWay(selectedPayWay.getCode());
                }
                reportPayAttempt();
                break;
            case R.id.apj:
                // Toggles the secondary row and rotates the arrow between 0 and 90 degrees.
                if (extraWayRow.getVisibility() == View.VISIBLE) {
                    extraWayRow.setVisibility(View.GONE);
                    arrowView.setRotation(0f);
                } else {
                    extraWayRow.setVisibility(View.VISIBLE);
                    arrowView.setRotation(90f);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.uc;
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    protected void onDestroy() {
        // The balance dialog is dismissed before the window goes away, and the lifecycle callback
        // registered in initView is removed afterwards.
        if (balanceDialog != null && balanceDialog.isShowing()) {
            balanceDialog.dismiss();
            balanceDialog = null;
        }
        super.onDestroy();
        ActivityLifecycleHelper.getInstance(WKRApplication.get()).unregister(activityCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending query runs once. If the check-pay dialog is still open for a real order, every
        // resume queries the order again.
        if (pendingQuery) {
            pendingQuery = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
        } else if (orderId != 0 && checkPayDialog != null && checkPayDialog.isShowing()) {
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayCode(), orderId, "new_account_recharge", 0);
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void setNetwork(int type) {
        ActivityUtils.openSystemSetting(this, type, true);
    }


    @Override
    protected String getPageCode() {
        return "wkr12";
    }

    public void showBanner() {
        if (bannerView == null) {
            return;
        }
        if (chargeWayData == null) {
            return;
        }
        final List<BannerInfoBean> data = chargeWayData.getBanner_list();
        if (data != null && data.size() > 0) {
            // A new adapter is built on each call. Clicks are throttled and open the decoded URL,
            // and exposures and clicks are logged only for banners with an item code.
            bannerAdapter = new BannerAdapter(this);
            bannerAdapter.setOnBannerClickListener(new BannerAdapter.BannerClickListener() {
                @Override
                public void onBannerClick(int position, View view, BannerInfoBean dataBean) {
                    if (dataBean == null || ClickUtil.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(dataBean.getUrl())) {
                        String url = Uri.decode(dataBean.getUrl());
                        if (!TextUtils.isEmpty(url)) {
                            ActivityUtils.startActivityByUrl(NewChargeActivity.this, url);
                            if (!TextUtils.isEmpty(dataBean.getItemcode())) {
                                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1202", dataBean.getItemcode(),
                                        -1, null, System.currentTimeMillis(), -1, null);
                            }
                        }
                    }
                }


            });

            bannerAdapter.setOnBannerShowListener(new BannerAdapter.BannerExposureListener() {
                @Override
                public void onBannerShow(BannerInfoBean dataBean) {
                    if (!TextUtils.isEmpty(dataBean.getItemcode())) {
                        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1202", dataBean.getItemcode(), -1, null, System.currentTimeMillis(), -1, null);
                    }
                }
            });

            bannerView.setStateChangedListener(new ExpandBannerView.StateChangedListener() {
                @Override
                public boolean canSwitch() {
                    // Switching stops when the banner list is empty or the screen is finishing.
                    if (data.isEmpty()) {
                        return false;
                    }
                    if (isFinishing()) {
                        return false;
                    }
                    return true;
                }

                @Override
                public void onExpanded() {

                }

                @Override
                public void onBeginShrink() {

                }

                @Override
                public void onShrinked() {

                }
            });
            bannerView.setVisibility(View.VISIBLE);
            bannerAdapter.setData(data);
            bannerView.setAdapter(bannerAdapter);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    public void refreshPrice(double price, int id) {
        refreshPriceWithCoupon(price, id, false, null);
    }

    /**
     * Stores the tier, then applies either the chosen coupon or the best usable one. The fast-pay
     * discount is computed after the coupon because it depends on couponAmount. The button shows
     * the pay amount plus the total saving, and the tip text is rebuilt.
     */
    public void refreshPriceWithCoupon(double price, int id, boolean isSelectedCoupon, CouponBean coupon) {
        rechargeAmount = price;
        rechargePoint = id;
        if (isSelectedCoupon) {
            applyCoupon(coupon);
        } else {
            applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(rechargeAmount * 100), null, couponList));
        }
        fastPayCheckView.setPayInfo(selectedPayWay, getPayAmount());
        fastPayDiscount = calcFastPayDiscount();

        String amountStr = String.format(getString(R.string.w8), String.valueOf(getPayAmount()));
        SpannableStringBuilder ssb = new SpannableStringBuilder(amountStr);
        // The coupon and fast-pay savings are appended to the amount and drawn at the smaller
        // ScreenUtils.dp2px(11) size.
        if (UnitUtils.addDouble(couponAmount, fastPayDiscount) > 0) {
            String couponStr = String.format(getString(R.string.jl), String.valueOf(UnitUtils.addDouble(couponAmount, fastPayDiscount)));
            ssb.append(couponStr);
            ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(11)), amountStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        payButton.setText(ssb);
        StringBuilder tip = new StringBuilder();
        // A double-charge tier gets its own tip. Otherwise the tip shows the price with points
        // equal to price times 100 divided by 15, truncated; for example, 30 yuan gives 200 and
        // 0.1 yuan gives 0. A count of 0 drops that part.
        if (getSelectedPriceItem() != null && getSelectedPriceItem().getDouble_charge() == 1) {
            tip.append(getString(R.string.mf));
        } else if (price > 0) {
            int point = (int) (price * 100 / 15);
            if (point > 0) {
                tip.append(String.format(getResources().getString(R.string.gt), String.valueOf(price), String.valueOf(point)));
                tip.append(getString(R.string.hi));
                tip.append(getString(R.string.wy));
            } else {
                tip.append(getString(R.string.wy));
            }

        } else {
            tip.append(getString(R.string.wy));
        }

        tip.append("，充值成功后，如需退款，可联系客服协助处理，客服QQ：123456789");

        refundTip.setText(tip);
        refundTip.setVisibility(View.VISIBLE);
    }

    private JSONObject buildStatJson(long orderId, String status) {
        return buildStatJson(orderId, status, null);
    }

    /**
     * Collects the shared order fields for failure and success stats. The jumpUrl query parameters
     * are added last, so a parameter with the same name as a field, such as amount, replaces it.
     * An exception leaves a partly filled object.
     */
    private JSONObject buildStatJson(long orderId, String status, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("orderid", orderId);
            object.put("amount", getPayAmount());
            object.put("origin_price", rechargeAmount);
            object.put("status", status);
            object.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(msg)) {
                object.put("message", msg);
            }
            object.put("payway", getPayCode());
            object.put("sourceid", chargeSource);
            object.put("charge_source_id", 1);
            if (!TextUtils.isEmpty(fromItemCode)) {
                object.put("source", fromItemCode);
            }
            if (selectedCoupon != null) {
                object.put("coupon_id", selectedCoupon.id);
                object.put("coupon_original_id", selectedCoupon.voucher_id);
            }

            object.put("button_type", buttonType);
            object.put("is_quickpay", quickPay);
            object.put("is_fast_pay_fail_charge", fastPayFailCharge);


            if (!TextUtils.isEmpty(jumpUrl)) {
                Uri uri = Uri.parse(jumpUrl);
                Set<String> queryNames = uri.getQueryParameterNames();
                if (queryNames != null && queryNames.size() > 0) {
                    for (String key : queryNames) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            object.put(key, value);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;

    }

    /**
     * Only a type 0 discount applies, as a fixed amount in cents. It is granted only when tier
     * minus coupon is strictly greater. Example: 200 cents is 2 yuan, so a 30 yuan tier with a 5
     * yuan coupon gets 2, while a 2 yuan tier with no coupon gets 0.
     */
    private double calcFastPayDiscount() {
        // 选择的支付方式要满足快捷支付
        if (!isFastPayActive()) {
            return 0;
        }
        PayWaysBean.FastPayDiscount discount = selectedPayWay.fast_pay_discount;
        if (discount == null || discount.type != 0) {
            return 0;
        }
        double amount = UnitUtils.fenToYuan(discount.amount);
        double needPay = UnitUtils.subDouble(rechargeAmount, couponAmount);
        if (needPay > amount) {
            return amount;
        }
        return 0;
    }

    public void startCharge() {
        // A visible, unticked privacy box blocks the order. A ticked one records and syncs the
        // agreement before the order is sent.
        if (privacyCheckBox.getVisibility() == View.VISIBLE && !privacyCheckBox.isPrivacyChecked()) {
            ToastUtils.show(getString(R.string.xh));
            return;
        }
        if (privacyCheckBox.getVisibility() == View.VISIBLE && privacyCheckBox.isPrivacyChecked()) {
            AdConfig.setPrivacyAgreed(true);
            AccountPresenter.getInstance().syncPrivacyAgreement();
        }
        // The previous order is forgotten, so pay events carrying its id no longer pass the
        // currentPayOrderId check and showDiscountDialog has nothing to offer.
        orderId = 0;
        quickPay = 0;
        chargeData = null;
        // Without a network connection, a failure stat is logged with order id -1 and no request
        // is sent.
        if (!NetUtils.isConnected(context)) {
            ToastUtils.show(context, "加载失败，请检查网络后重试");
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016",
                    getBookId(), query(), System.currentTimeMillis(), buildStatJson(-1, "-3"));
            return;
        }
        showLoading(null);
        String couponId = selectedCoupon == null ? "" : selectedCoupon.id;
        chargeGetDouble = getSelectedPriceItem() == null ? 0 : getSelectedPriceItem().getDouble_charge();
        // Only Alipay and wifi fast pay set isQuickPay. A WeChat fast-pay order also reaches here
        // after signing, but with isQuickPay 0 and the stored discount id.
        int isQuickPay = isAlipayOrWifiPay() ? 1 : 0;
        AccountPresenter.getInstance().charge(getPayCode(), rechargeAmount, true,
                rechargePoint, chargeSource, jumpUrl, signinDate, "new_account_recharge",
                0, 0, 0, 0, couponId, 1, isQuickPay, fastPayDiscountId, 0L);
    }

    /**
     * Called by the dynamic pay-way view. When byUser is false the selection is programmatic, so
     * the price is refreshed but nothing is logged or saved.
     */
    @Override
    public void onPayWaySelected(PayWaysBean way, boolean byUser) {
        selectedPayWay = way;
        refreshPrice(getSelectedPriceValue(), getSelectedPriceId());
        if (byUser) {
            reportPayAttempt();
            if (selectedPayWay != null) {
                Setting.get().setPayWay(selectedPayWay.getCode());
            }
        }
    }
}
