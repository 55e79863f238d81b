/*
 * Runs the VIP purchase screen: it loads the price list, lets the user choose a duration, pay way
 * and deduction coupon, places an order and follows the payment through to a result dialog.
 * initContent reads the intent, binds views, sets the default pay way and sends the list and
 * charge-activity requests. Replies and payment outcomes come back as EventBus events on the main
 * thread, most of them filtered by the tag "vip_charge" or by the current order id.
 * selectedVipItem, selectedCoupon and discountAmount feed refreshPriceView, so applyCoupon runs
 * before each price refresh, and a confirmed payment ends in showVipResult, which finishes the
 * activity.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.zennora.reader.adapter.VipItemAdapter2;
import com.zennora.reader.adapter.VipMenuAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.EnjoyReadByVipConfigBean;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.ChargeDialog;
import com.zennora.reader.dialog.CouponDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.VipBenefitsDialog;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.EnjoyReadStatusChangedEvent;
import com.zennora.reader.event.GetFreeAudioBookEvent;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.event.VoucherChangeEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.CommonChargeActivityRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.CouponUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.view.ClickableSpanLink;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.PrivacyCheckBox;
import com.zennora.reader.view.StateView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/go/vip")
public class VipActivity extends BaseActivity {

    private StateView stateView;
    private RecyclerView menuRecycler;// vip菜单recyclerview
    private RecyclerView vipItemsRecycler;// vip价格项recyclerview
    private TextView nicknameView;
    private TextView benefitsView;
    private TextView expireTimeView;
    private TextView payWayNameView;
    private ImageView payWayIconView;
    private TextView priceView;
    private TextView originPriceView;
    /**
     * Created in handleVipListRequest and replaced on every successful list reply; null until the
     * first one arrives.
     */
    private VipItemAdapter2 vipItemAdapter;
    private PrivacyCheckBox privacyCheckBox;

    /**
     * Unfiltered items from the last list reply; handleVipListRequest and onActivityResult both
     * build the shown list from it, so a pay-way change can re-filter renewal items without a new
     * request.
     */
    private List<VipListRespBean.DataBean.VipItemsBean> vipItems;
    /**
     * Null until the list arrives; refreshPriceView and submitCharge do nothing while it is null.
     */
    private VipListRespBean.DataBean.VipItemsBean selectedVipItem = null;   // 选中的VIP价格项
    /**
     * Set by refreshPayWayView from PayWayUtil's default; its icon string and is_h5 flag also
     * decide which renewal items are listed.
     */
    private PayWaysBean selectedPayWay = null;                              // 选中的支付项
    /**
     * 0 means no current order. submitCharge resets it, handleChargeOrder sets it, and the
     * pay-event handlers drop any event unless WKRApplication's currentPayOrderId equals it.
     */
    private long orderId = 0;                                               // 订单id
    /**
     * Copied from the order reply; a value of 1 skips the pay SDK and goes straight to the status
     * query.
     */
    private int fastPay;                                                    // 是否快速支付 0-否，1-是
    /**
     * Kept so showDiscountDialog can offer its discount_pay part after a cancel, a failure or an
     * unconfirmed payment.
     */
    private ChargeRespBean.DataBean chargeData;                             // 下单返回的数据
    /**
     * Filled by handleCommonChargeActivity and read by tryShowCancelDialog; the dialog's dismiss
     * clears it.
     */
    private CommonChargeActivityRespBean.DataBean.CancelCharge cancelCharge;// 取消充值的活动详情
    private VipListRespBean.DataBean.VipBenefitsBean vipBenefits;
    /**
     * Taken from the list reply in updateVipHeader; decides vipbuytype in the discount stats.
     */
    private int vipStatus;                                                  // 用户会员状态

    /**
     * Snapshot of VipUtil.isVip taken in parseIntent, before any purchase here; passed to the
     * result dialog and reported as vipbuytype in the charge stats.
     */
    private boolean isContinueBuy;                                          // 是否是续期购买 false-不是续期购买

    /**
     * One LoadingDialog, created lazily by showLoading and reused for every later show and
     * dismiss.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Only dismissed in onDestroy when it is showing.
     */
    private BalanceDialog exitDialog = null;
    /**
     * Lets the cancel-charge dialog appear at most once. It is cleared when that dialog is shown
     * or dismissed, and also when a check reply reports a paid order or an order reply carries a
     * discount offer.
     */
    private boolean canShowCancelDialog = true;
    /**
     * Created on the first non-fast order and reused for later ones.
     */
    private OrderPayHelper payHelper;
    /**
     * Outcome of the last pay launch; onResume reads and clears needCheck, and payType decides the
     * upgrade flag of the result dialog and the pay type of the check dialog.
     */
    private PayWayUtil.PayResult payResult = null;
    /**
     * Built once on first need and reused; handleDiscountCheck dismisses it, and onResume
     * re-queries the order while it is showing.
     */
    private CheckPayDialog checkPayDialog = null;
    /**
     * Registered in initContent and unregistered in onDestroy with the same instance; it shows a
     * toast when the app goes to the background.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback payCallback = null;

    private View couponLayout;
    private TextView couponTextView;
    private ImageView couponArrowView;
    private TextView couponEmptyTextView;

    /**
     * Created on the first tap of the coupon row and reused; its coupons are reset before every
     * show.
     */
    private CouponDialog couponDialog;
    /**
     * Comes from the list reply and is edited in place by handleVoucherChangeEvent.
     */
    private List<CouponBean> couponList;// 抵扣券列表
    private CouponBean selectedCoupon;// 当前选择的抵扣券
    /**
     * Held in the unit fenToYuan returns, from CouponUtil.getDiscount on the selected item's
     * real_price; it is 0 when no coupon applies.
     */
    private double discountAmount;// 抵扣金额

    /**
     * These three entry values are filled by parseIntent, either through ARouter injection or by
     * reading the extras directly.
     */
    @Autowired(name = "user_voucher_id")
    String userVoucherId;// 默认抵扣券
    @Autowired(name = "default_vip_time")
    int defaultVipTime;// 默认会员时长
    @Autowired(name = "fromitemcode")
    String fromItemCode;
    /**
     * Set only from the extra checked in parseIntent. Its query parameters are copied into every
     * stats payload, and when it is non-empty showVipResult sets no activity result.
     */
    private String intentUri = null;



    /**
     * Shows the cancel-charge offer once when leaving the screen and returns true if it did, so
     * onBackPressed and the toolbar home button stop the exit. Nothing is shown when no
     * cancelCharge has been loaded.
     */
    private boolean tryShowCancelDialog() {
        boolean result = false;
        if (canShowCancelDialog && cancelCharge != null) {
            // Cleared before showing, so a second back press after the offer leaves the screen.
            canShowCancelDialog = false;
            ChargeDialog dialog = new ChargeDialog(VipActivity.this);
            dialog.setCancelCharge(cancelCharge);
            dialog.setChargeType(2);
            dialog.setStatInfo(getPageCode(), "wkr680101", getExtSourceId());
            dialog.setCancelChargeListener(new ChargeDialog.CancelChargeListener() {
                @Override
                public void onChargeSuccess(ChargeCheckRespBean respBean, int checkCount) {
                    // 查询会员，退出
                    int supplementSignCount = respBean.getData().getNew_supplement_sign_count();
                    int payCoupon = respBean.getData().getPay_coupon();
                    // A charge made from this offer ends the same way as a normal one, in the VIP
                    // result dialog.
                    showVipResult(respBean.getData().getVip_info(), supplementSignCount, payCoupon);
                }

                @Override
                public void onDismiss(boolean isManual) {
                    canShowCancelDialog = false;
                    cancelCharge = null;
                }

                @Override
                public void onError() {
                    // An error in the offer's charge closes the screen instead of returning to it.
                    finish();
                }
            });
            dialog.show();
            result = true;
        }
        return result;
    }

    /**
     * 刷新显示的价格
     */
    private void refreshPriceView() {
        // 刷新显示应该支付的价格
        if (selectedVipItem != null && selectedPayWay != null) {
            // Needs both an item and a pay way; otherwise the views keep their old text. The shown
            // price is real_price through fenToYuan minus discountAmount, e.g. 1800 fen with a 3.0
            // discount shows 15.0, and when a discount exists its text is appended in an 11dp
            // size.
            selectedVipItem.getReal_point();

            //refresh price
            String priceStr = String.format(getString(R.string.z4), ""
                    + UnitUtils.subDouble(UnitUtils.fenToYuan(selectedVipItem.getReal_price()),
                    discountAmount));
            SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
            if (discountAmount > 0) {
                String amountStr = String.format(getString(R.string.jl), ""
                        + discountAmount);
                builder.append(amountStr);
                builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(11.0F)),
                        priceStr.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceView.setText(builder);

            //refresh origin price
            if (selectedVipItem.getReal_price() < selectedVipItem.getPrice()) {
                //origin price
                SpannableString spannableString;
                // The crossed-out original price appears only when real_price is below price, and
                // the strike span runs from offset 3 to the end of the text.
                String originPrice = getString(R.string.v7,
                        UnitUtils.fenToYuanStr(selectedVipItem.getPrice()));
                spannableString = new SpannableString(originPrice);
                StrikethroughSpan span = new StrikethroughSpan();
                spannableString.setSpan(span, 3,
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originPriceView.setText(spannableString);
                originPriceView.setVisibility(View.VISIBLE);
            } else {
                originPriceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新显示的支付方式
     */
    private void refreshPayWayView() {
        // Replaces selectedPayWay with PayWayUtil's default on every call; onActivityResult calls
        // this after the pay-way screen returns.
        selectedPayWay = PayWayUtil.getDefaultPayWay(VipActivity.this, null);
        payWayNameView.setText(selectedPayWay.getName());
        String icon = selectedPayWay.getIcon();
        // A web URL icon is loaded with Glide, falling back to the app logo on error; any other
        // icon string is a keyword, with "alipay" and "wechat" mapped to local drawables and
        // everything else to the logo.
        if (!TextUtils.isEmpty(icon) && (icon.startsWith("http") || icon.startsWith("https"))) {
            Glide.with(WKRApplication.getInstance())
                    .load(icon)
                    .asBitmap()
                    .error(R.drawable.wk_logo)
                    .into(payWayIconView);
        } else {
            if ("alipay".equals(icon)) {
                payWayIconView.setImageResource(R.drawable.a25);
            } else if ("wechat".equals(icon)) {
                payWayIconView.setImageResource(R.drawable.wx_logo);
            } else {
                payWayIconView.setImageResource(R.drawable.wk_logo);
            }
        }
    }

    /**
     * 关闭加载LoadingDialog
     */
    private void dismissLoading() {
        // Does nothing once the activity is finishing, and nothing before the first showLoading.
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载LoadingDialog
     */
    private void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }

        // The dialog is created on first use and reused; an empty msg shows its default look,
        // anything else shows that text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(VipActivity.this);
        }
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showWithText(msg);
        }
    }

    /**
     * 是否有抵扣券
     */
    private boolean hasCoupons() {
        // True for any non-empty couponList, whether or not a coupon fits the current item.
        return couponList != null && couponList.size() != 0;
    }

    /**
     * 提交充值
     */
    private void submitCharge() {
        //1. 使用协议和隐私政策
        if (privacyCheckBox.getVisibility() == View.VISIBLE
                && !privacyCheckBox.isPrivacyChecked()) {
            // With the agreement box shown and unchecked, nothing is ordered; the pay button has
            // already shown its toast by this point.
            return;
        }
        //2. 判断支付方式和充值项
        if (selectedPayWay != null && selectedVipItem != null) {
            // 2. 初始化数据
            orderId = 0;
            // Clearing the previous order first means late pay-SDK events for it no longer match
            // orderId and are ignored.
            fastPay = 0;
            chargeData = null;
            //3. 判断网络连接
            boolean isNetConnected = NetUtils.isConnected(mContext);
            if (!isNetConnected) {
                ToastUtils.show(mContext, "加载失败，请检查网络后重试");
                // With no network the attempt is still reported, with status -3, and no request is
                // sent.
                NewStat.getInstance().onCustomEvent(getExtSourceId(),
                        getPageCode(), "wkr6801",
                        "wkr2701016", getBookId(),
                        query(), System.currentTimeMillis(),
                        buildChargeStatParams(String.valueOf(-3), null));
                return;
            }
            showLoading(null);
            // real_point is sent through fenToYuan, with the selected coupon's id or an empty
            // string; the reply is handled by handleChargeOrder as a ChargeRespBean tagged
            // "vip_charge".
            double real_point = UnitUtils.fenToYuan(selectedVipItem.getReal_point());
            CouponBean couponBean = selectedCoupon;
            String couponId = couponBean == null ? "" : couponBean.id;
            AccountPresenter.getInstance().charge(getPayWayCode(),
                    real_point, true, selectedVipItem.getId(), 11,
                    intentUri, "", "vip_charge", 0, 1, 0, couponId, 6);
        }
    }

    /**
     * 暂定选中的抵扣券
     *
     * @param couponBean 抵扣券
     */
    private void applyCoupon(CouponBean couponBean) {
        // 将selectedCoupon设置为选中的抵扣券
        selectedCoupon = couponBean;
        // A null couponBean clears the selection. The discount is computed on real_price, taken as
        // 0 when no item is selected; this only updates the coupon row, so callers run
        // refreshPriceView afterwards.
        VipListRespBean.DataBean.VipItemsBean vipItems = selectedVipItem;
        // 计算抵扣金额
        discountAmount = UnitUtils.fenToYuan(CouponUtil.getDiscount(
                vipItems == null ? 0 : vipItems.getReal_price(), selectedCoupon));
        // 刷新抵扣券
        couponTextView.setText(couponHintText());
        // The arrow and text color depend on whether any coupon exists at all, not on whether one
        // fits this item; couponHintText covers that distinction.
        if (hasCoupons()) {
            couponArrowView.setVisibility(View.VISIBLE);
            couponTextView.setTextColor(getResources().getColor(R.color.u_));
        } else {
            couponArrowView.setVisibility(View.GONE);
            couponTextView.setTextColor(getResources().getColor(R.color.dm));
        }
    }

    /**
     * 查询到充值成功后的处理
     */
    private void handleDiscountCheck(ChargeCheckRespBean respBean) {
        // 关闭支付结果确认弹窗
        Dialog dialog = checkPayDialog;
        // Used for both a normal confirmed charge and a confirmed discount order; the check dialog
        // is closed first so it does not stay open behind the result dialog.
        if (dialog != null && dialog.isShowing()) {
            checkPayDialog.dismiss();
        }
        if (respBean.getData().isNotDiscountOrder()) {// 非补差订单
            // Three success events are recorded, the last one with status 0 and the
            // discount-format payload.
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(String.valueOf(respBean.getCode()),
                            respBean.getMessage()));
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr27010253", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(String.valueOf(respBean.getCode()),
                            respBean.getMessage()));
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701059", getBookId(),
                    null, System.currentTimeMillis(),
                    buildDiscountStatParams(orderId, String.valueOf(0)));
        }
        // 查询会员，退出
        int supplementSignCount = respBean.getData().getNew_supplement_sign_count();
        // Either way the flow ends in showVipResult, which finishes the activity once its dialog
        // closes.
        int payCoupon = respBean.getData().getPay_coupon();
        showVipResult(respBean.getData().getVip_info(), supplementSignCount, payCoupon);

    }

    /**
     * 显示补差订单弹窗
     */
    private boolean showDiscountDialog() {
        // Returns whether an offer was shown. It needs chargeData from the last successful order
        // reply with a discount_pay part, so before any order, or after submitCharge clears
        // chargeData, it does nothing.
        boolean result = false;
        if (chargeData != null && chargeData.discount_pay != null) {
            // Links the discount offer to the order that was just cancelled, failed or left
            // unconfirmed.
            chargeData.discount_pay.last_order_id = chargeData.getOrder_id();
            DiscountPayDialog dialog = new DiscountPayDialog(VipActivity.this);
            dialog.setDiscountInfo(chargeData.discount_pay);
            dialog.setStatInfo(getPageCode(), "wkr680101", getExtSourceId());
            dialog.setOnDiscountCheckListener(new DiscountPayDialog.OnDiscountCheckListener() {
                @Override
                public void onChargeSuccess(ChargeCheckRespBean respBean) {
                    // A confirmed discount payment takes the same success path as a normal charge.
                    handleDiscountCheck(respBean);
                }
            });
            dialog.show();
            result = true;
        }
        return result;
    }

    /**
     * 构造充值相关的上报数据
     *
     * @param status  错误码
     * @param message 错误信息
     * @return 上报数据
     */
    private JSONObject buildChargeStatParams(String status, String message) {
        // Builds the stats payload for one charge step from the current selection and order;
        // amount is the price after the coupon, matching what refreshPriceView shows. Any
        // exception while filling it is caught and printed, and the object is returned with
        // whatever keys were already set.
        JSONObject object = new JSONObject();
        try {
            object.put("orderid", orderId);
            object.put("amount", UnitUtils.subDouble(UnitUtils.fenToYuan(selectedVipItem.getReal_price()), discountAmount));
            object.put("origin_price", UnitUtils.fenToYuan(selectedVipItem.getReal_price()));
            if (!TextUtils.isEmpty(status)) {
                object.put("status", status);
            }
            if (!TextUtils.isEmpty(message)) {
                object.put("message", message);
            }
            if (selectedVipItem != null) {
                object.put("vippriceid", selectedVipItem.getId());
            }
            if (!TextUtils.isEmpty(fromItemCode)) {
                object.put("source", fromItemCode);
            }
            object.put("payway", getPayWayCode());
            // The same fixed values are passed to the charge call in submitCharge, so the two stay
            // in step.
            object.put("sourceid", 11);
            object.put("charge_source_id", 6);
            object.put("vipsourceid", 0);
            if (selectedCoupon != null) {
                object.put("coupon_id", selectedCoupon.id);
                object.put("coupon_original_id", selectedCoupon.voucher_id);
            }
            object.put("vipbuytype", isContinueBuy ? 1 : 0);
            //透传参数
            if (!TextUtils.isEmpty(intentUri)) {
                Uri uri = Uri.parse(intentUri);
                Set<String> set = uri.getQueryParameterNames();
                if (set != null && set.size() > 0) {
                    for (String key : set) {

                        String value = uri.getQueryParameter(key);
                        if (!(TextUtils.isEmpty(value))) {
                            object.put(key, value);
                        }

                    }
                }
            }
            // 1 when the agreement box is hidden or checked, 0 only when it is shown and
            // unchecked.
            object.put("privacy_check", privacyCheckBox.getVisibility() != View.VISIBLE
                    || privacyCheckBox.isPrivacyChecked() ? 1 : 0);
            // Stays 0 until handleChargeOrder stores the reply's fast_pay.
            object.put("is_quickpay", fastPay);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 按券id查询卡券
     *
     * @param voucherId 券id
     */
    private CouponBean findCouponById(String voucherId) {
        // Linear search by coupon id that returns the first match; null for an empty id, before
        // the list has loaded, or when nothing matches.
        if (!TextUtils.isEmpty(voucherId)
                && couponList != null) {
            for (CouponBean coupon : couponList) {
                if (coupon != null && voucherId.equals(coupon.id)) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * 抵扣券描述文字
     */
    private String couponHintText() {
        // Picks one of four hints: no coupons at all, coupons none of which fit the selected item,
        // fitting coupons with none selected, or the selected coupon's discount. The local
        // couponList holds only the fitting coupons and shadows the field.
        List<CouponBean> couponList = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, this.couponList);
        if (this.couponList == null || this.couponList.size() == 0) {// 没有通用券
            return getString(R.string.tq);
        } else if (couponList == null || couponList.size() == 0) {// 有通用券，但都不能作用于当前商品
            return getString(R.string.x4);
        } else if (selectedCoupon == null) {// 有能作用于当前商品的通用券，但未选中
            return getString(R.string.ug);
        } else {
            return getString(R.string.a6e, "" + discountAmount);
        }
    }

    /**
     * 构造补差相关的上报数据
     *
     * @return 上报数据
     */
    private JSONObject buildDiscountStatParams(long orderId, String status) {
        // Stats payload for discount-order events. Unlike buildChargeStatParams, orderid is left
        // out when it is 0 and vipbuytype comes from vipStatus rather than isContinueBuy.
        JSONObject object = new JSONObject();
        try {
            if (orderId != 0) {
                object.put("orderid", orderId);
            }
            if (selectedVipItem != null) {
                // Works in fen: real_point minus the yuan discount times 100, e.g. 1800 - 100 *
                // 3.0 = 1500.0.
                double amount = selectedVipItem.getReal_point() - 100 * discountAmount;
                object.put("amount", amount);
                object.put("origin_price", selectedVipItem.getReal_point());
            }
            object.put("status", status);
            if (!TextUtils.isEmpty(fromItemCode)) {
                object.put("source", fromItemCode);
            }
            object.put("sourceid", 11);
            object.put("charge_source_id", 6);
            if (selectedVipItem != null) {
                object.put("vippriceid", selectedVipItem.getId());
            }
            object.put("vipbuytype", vipStatus == UserConstant.NOT_VIP
                    ? 0 : 1);
            if (selectedCoupon != null) {
                object.put("coupon_id", selectedCoupon.id);
                object.put("coupon_original_id", selectedCoupon.voucher_id);
            }

            //透传参数
            if (!TextUtils.isEmpty(intentUri)) {
                // Query parameters are put last here, so they can replace any key set above.
                Uri uri = Uri.parse(intentUri);
                Set<String> set = uri.getQueryParameterNames();
                if (set != null && set.size() > 0) {
                    for (String key : set) {

                        String value = uri.getQueryParameter(key);
                        if (!(TextUtils.isEmpty(value))) {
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
     * 查找默认选择的会员时长位置
     */
    private int findDefaultVipIndex(List<VipListRespBean.DataBean.VipItemsBean> list, CouponBean coupon) {
        // Chooses the starting duration: the first item the coupon fits, overridden by an item
        // whose expire_time equals defaultVipTime, and only when neither is found, the item whose
        // id matches the last saved choice. Falls back to 0, also for an empty or null list.
        int result = 0;
        if (list != null && !list.isEmpty()) {
            int index = -1;
            if (coupon != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (CouponUtil.isCouponUsable(1, 0, list.get(i), coupon)) {
                        index = i;
                        break;
                    }
                }
            }
            // A defaultVipTime with no matching item leaves the coupon index in place. Example:
            // expire times 30, 90, 365 with the coupon fitting index 0 and defaultVipTime 365
            // gives 2; with defaultVipTime 180 it stays 0.
            if (defaultVipTime > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (defaultVipTime == list.get(i).getExpire_time()) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                // 上次选择的会员时长
                int sysDefId = Setting.get().getLastVipItemId();
                for (int i = 0; i < list.size(); i++) {
                    if (sysDefId == list.get(i).getId()) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                result = index;
            }
        }
        return result;
    }

    /**
     * Empty string when no pay way has been chosen, so requests and stats get "" rather than null.
     */
    private String getPayWayCode() {
        return selectedPayWay == null ? "" : selectedPayWay.getCode();
    }

    /**
     * 处理充值验证结果
     *
     * @param respBean 查询结果
     */
    private void handleChargeCheckResult(ChargeCheckRespBean respBean) {
        // State 2 counts as paid. Any other state, or no data, opens the confirm dialog so the
        // user can re-check or take the discount offer, and is reported as c_10001 with the state
        // appended.
        dismissLoading();
        if (respBean != null
                && respBean.getData() != null
                && respBean.getData().getState() == 2) {
            // 验证到充值成功
            handleDiscountCheck(respBean);
        } else {
            // 验证失败，弹出支付确认
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_10001",
                            "state_" + (respBean.getData() == null ? ""
                                    : respBean.getData().getState())));
        }
    }

    /**
     * If the intent carries the extra checked below, its value becomes intentUri and ARouter
     * injects the annotated fields; otherwise intentUri is cleared and the voucher id and default
     * time are read directly, each kept when its extra is absent. fromItemCode is read directly in
     * both cases, and onNewIntent calls this again.
     */
    private void parseIntent() {
        isContinueBuy = VipUtil.isVip();
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            intentUri = intent.getStringExtra("NTeRQWvye18AkPd6G");
            ARouter.getInstance().inject(this);
        } else {
            intentUri = null;
            if (intent.hasExtra("user_voucher_id")) {
                userVoucherId = getIntent().getStringExtra("user_voucher_id");
            }
            if (intent.hasExtra("default_vip_time")) {
                defaultVipTime = getIntent().getIntExtra("default_vip_time", 0);
            }
        }
        if (intent.hasExtra("fromitemcode")) {
            fromItemCode = intent.getStringExtra("fromitemcode");
        }
    }

    /**
     * Binds every view and listener without loading data; it must run after setContentView and
     * before anything uses stateView or the price and coupon views.
     */
    private void initViews() {
        //initToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.biw);
        setSupportActionBar(toolbar);

        Point screenSize = ScreenUtils.getScreenSize();
        View headerLayout = findViewById(R.id.b8b);
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.width = screenSize.x;
        // The header keeps a 1080:320 ratio to the screen width, e.g. 720 px wide gives 720 * 320
        // / 1080 = 213 px after integer division.
        layoutParams.height = screenSize.x * 320 / 1080;
        headerLayout.setLayoutParams(layoutParams);

        // The content area is at least the screen height minus the status bar, 110dp and the
        // header height.
        int contentHeight = screenSize.y - ScreenUtils.getStatusHeight(getApplicationContext(), 25)
                - ScreenUtils.dp2px(110.0F)
                - layoutParams.height;
        View contentLayout = findViewById(R.id.b7x);
        contentLayout.setMinimumHeight(contentHeight);

        // StateView
        stateView = findViewById(R.id.bge);
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void onRetry() {
                // Retry repeats the initial list request; the second argument is "read_icon" only
                // when fromItemCode is "wkr2503011", as in initContent.
                stateView.showLoading();
                final String fromItemCode = "wkr2503011".equals(VipActivity.this.fromItemCode) ? "read_icon" : "vip";
                AccountPresenter.getInstance().requestVipList("vip_charge", fromItemCode);
            }

            @Override
            public void setNetwork(int pageId) {
                ActivityUtils.openSystemSetting(VipActivity.this, pageId, true);
            }

            @Override
            public void onEmptyClick() {

            }
        });

        // MenuRecyclerView
        menuRecycler = findViewById(R.id.b8f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        menuRecycler.setLayoutManager(layoutManager);

        // VipItemsRecyclerView
        vipItemsRecycler = findViewById(R.id.b8e);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        vipItemsRecycler.setLayoutManager(gridLayoutManager);

        // VipInfo
        View.OnClickListener strategyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The benefits dialog opens only when the list supplied valid benefits, but the
                // tap is recorded either way; the nickname and benefits views share this listener.
                if (vipBenefits != null && vipBenefits.isValid()) {
                    VipBenefitsDialog.showDialog(VipActivity.this, vipBenefits);
                }
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr6803", "wkr680301",
                        -1, query(), System.currentTimeMillis(), -1, null);
            }
        };
        nicknameView = findViewById(R.id.c64);
        nicknameView.setOnClickListener(strategyClickListener);
        benefitsView = findViewById(R.id.c6e);
        benefitsView.setOnClickListener(strategyClickListener);
        expireTimeView = findViewById(R.id.c69);

        // PayWay
        View payWayContainer = findViewById(R.id.aph);
        payWayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 207 is matched in onActivityResult to refresh the pay way and
                // re-filter the renewal items.
                Intent intent = new Intent(VipActivity.this, PayWayActivity.class);
                intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", Setting.get().getChargeValueType());
                startActivityForResult(intent, 207);
            }
        });
        payWayNameView = findViewById(R.id.byv);
        payWayIconView = findViewById(R.id.ad8);

        // couponLayout
        couponLayout = findViewById(R.id.ann);
        couponTextView = findViewById(R.id.bqk);
        couponArrowView = findViewById(R.id.aaf);
        couponEmptyTextView = findViewById(R.id.bp3);
        // The coupon row shows only when vouchers are enabled, with the empty text in its place
        // otherwise.
        if (AdConfigUtil.isVoucherEnabled()) {
            couponLayout.setVisibility(View.VISIBLE);
            couponEmptyTextView.setVisibility(View.GONE);
        } else {
            couponEmptyTextView.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
        }
        // selectedVipItem and selectedPayWay are still null at this point, so this call changes
        // nothing; prices appear once the list arrives.
        refreshPriceView();
        // TermsOfAgreement
        View vipAgreement = findViewById(R.id.c6g);
        vipAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivityByUrl(VipActivity.this,
                        "https://act.example/static/read/i/vip_android_1113.html");
            }
        });

        // TermsOfAgreement
        TextView agreementView = findViewById(R.id.c41);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.a7y));
        ClickableSpanLink clickableSpanLink = new ClickableSpanLink();
        int length = builder.length();
        builder.setSpan(clickableSpanLink, 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(builder);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivityByUrl(VipActivity.this,
                        "https://act.example/static/read/i/vip_android_1113.html");
            }
        });

        // Price
        priceView = findViewById(R.id.c0i);
        originPriceView = findViewById(R.id.byh);

        // PayButton
        TextView payView = findViewById(R.id.bnv);
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one tap starts at most one order.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                try {
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                            "wkr6801",
                            "wkr680101",
                            getBookId(), query(),
                            System.currentTimeMillis(),
                            -1, buildChargeStatParams(null,null));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // When the box is shown and checked, agreement is saved and synced before
                // ordering; when unchecked, the toast is shown and submitCharge then returns
                // without ordering.
                if (privacyCheckBox.getVisibility() == View.VISIBLE) {
                    if (privacyCheckBox.isPrivacyChecked()) {
                        AdConfig.setPrivacyAgreed(true);
                        AccountPresenter.getInstance().syncPrivacyAgreement();
                    } else {
                        ToastUtils.show(getString(R.string.xh));
                    }
                }
                submitCharge();
            }
        });

        // coupon layout
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when some coupon exists; it is built once, and its
                // listener reads the current fields at the time of each pick.
                if (hasCoupons()) {
                    if (couponDialog == null) {
                        couponDialog = new CouponDialog(VipActivity.this, new CouponDialog.OnCouponSelectListener() {
                            @Override
                            public void onCouponSelected(CouponBean couponBean) {
                                // 当前时长无可用券时，尝试切换到适用该券的时长
                                if (CouponUtil.getUsableCoupons(1, 0,
                                        selectedVipItem, couponList).size() == 0
                                        && couponBean != null) {
                                    // Reached when no coupon fits the current item: if some listed
                                    // item takes the picked coupon, the selection moves to the
                                    // index findDefaultVipIndex gives, where defaultVipTime can
                                    // still override the coupon match, before the coupon is
                                    // applied; otherwise a toast is shown and nothing changes.
                                    if (hasApplicableCoupon(vipItemAdapter.getItems(), couponBean)) {
                                        // 当前有适合时长，做自动选中时长
                                        if (vipItemAdapter != null) {
                                            int position = findDefaultVipIndex(vipItemAdapter.getItems(), couponBean);
                                            vipItemAdapter.setSelectedPosition(position);
                                            vipItemAdapter.notifyDataSetChanged();
                                            selectedVipItem = vipItemAdapter.getSelectedItem();
                                            applyCoupon(couponBean);
                                            refreshPriceView();
                                        }
                                    } else {
                                        ToastUtils.show(R.string.a7z);
                                    }
                                } else {
                                    // A pick made while fitting coupons exist, or a null pick, is
                                    // applied to the current item as it is.
                                    applyCoupon(couponBean);
                                    refreshPriceView();
                                }
                            }
                        });
                    }
                    // 根据已选的会员时长过滤出可选的卡券
                    List<CouponBean> list = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, couponList);
                    // When nothing fits the current item every coupon is offered, so a pick can
                    // switch the duration in the listener above.
                    couponDialog.setCoupons(list.size() == 0 ? couponList : list, selectedCoupon);
                    couponDialog.show();
                }
            }
        });


        // 是否同意协议checkbox
        privacyCheckBox = (PrivacyCheckBox) findViewById(R.id.oy);
        // privacyCheckBox is bound just above, after the pay listener that reads it; that listener
        // and buildChargeStatParams only run later.
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fromitemcode", fromItemCode);
                    jsonObject.put("type", 1);
                    jsonObject.put("privacy_check", privacyCheckBox.isPrivacyChecked() ? 1 : 0);
                    NewStat.getInstance().onClick(null, "wkr135", "wkr13501",
                            "wkr1350101", -1, null,
                            System.currentTimeMillis(), -1, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });


        // The agreement link is shown, and its exposure recorded, only while the checkbox is
        // visible.
        if (privacyCheckBox.getVisibility() == View.VISIBLE) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromitemcode", fromItemCode);
                jsonObject.put("type", 1);
                jsonObject.put("privacy_check", privacyCheckBox.isPrivacyChecked() ? 1 : 0);
                NewStat.getInstance().onShow(null, "wkr135", "wkr13501",
                        "wkr1350101", -1, null,
                        System.currentTimeMillis(), -1, jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            agreementView.setVisibility(View.VISIBLE);
        } else {
            agreementView.setVisibility(View.GONE);
        }


        vipItemsRecycler.addOnScrollListener(new ExposureScrollListener(
                new ExposureScrollListener.ExposureCallback() {
                    @Override
                    public void onItemExposed(int position) {
                        try {
                            // The position indexes the adapter's current items; any error, such as
                            // a stale position, is caught and printed.
                            VipListRespBean.DataBean.VipItemsBean vipItemsBean = vipItemAdapter.getItems().get(position);
                            // 仅上报畅读项的曝光
                            if (vipItemsBean == null || vipItemsBean.local_type != 1) {
                                return;
                            }
                            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                                    "wkr6801",
                                    "wkr680103",
                                    -1, query(), System.currentTimeMillis(), -1, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 判断当前会员时长列表中是否有能与传入的优惠券适配的会员时长
     *
     * @param vipList 当前会员时长列表
     * @param coupon  当前选中的抵扣券
     */
    private boolean hasApplicableCoupon(List<VipListRespBean.DataBean.VipItemsBean> vipList, CouponBean coupon) {
        // True when at least one non-null item in vipList can take the coupon; a null coupon gives
        // false.
        if (coupon == null) {
            return false;
        }
        for (VipListRespBean.DataBean.VipItemsBean vipItem : vipList) {
            if (vipItem == null) {
                continue;
            }
            if (CouponUtil.isCouponUsable(1, 0, vipItem, coupon)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有待查询的支付结果
     */
    private boolean isPayPending() {
        // True only after a pay launch whose result asked for a status check that onResume has not
        // yet made.
        if (payResult != null) {
            return payResult.needCheck;
        }
        return false;
    }

    /**
     * Success needs VIP info saying the user is now VIP: the result dialog shows, and closing it
     * finishes the activity, returning the VipInfoBean as RESULT_OK data when intentUri is empty.
     * Any other reply shows the failure dialog with the reason from User, which also finishes on
     * close.
     */
    private void showVipResult(final VipInfoBean vipInfo, int supplementSignCount, int payCoupon) {
        if (vipInfo != null &&
                vipInfo.getIs_vip() == UserConstant.VIP) {
            // True when the last pay launch reported payType 1.
            boolean isUpgraded = payResult != null && payResult.payType == 1;
            VipChargeDialog dialog = new VipChargeDialog(VipActivity.this,
                    vipInfo, supplementSignCount, payCoupon, isContinueBuy, isUpgraded);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (TextUtils.isEmpty(intentUri)) {
                        Intent intent = new Intent();
                        intent.putExtra("wkgreader.intent.extra.VIP_INFO", (Parcelable) vipInfo);
                        setResult(RESULT_OK, intent);
                    }
                    VipActivity.this.finish();
                }
            });
            dialog.show();
            // Only for fromItemCode "wkr1810504" is a GetFreeAudioBookEvent posted as well.
            if (!StringUtils.isEmpty(fromItemCode)) {
                if ("wkr1810504".equals(fromItemCode)) {
                    EventBus.getDefault().post(new GetFreeAudioBookEvent());
                }
            }
        } else {
            showErrorDialog(User.get().getChargeFailReason());
        }
    }

    /**
     * Does nothing when the info is null, leaving vipStatus as it was. is_vip 0 shows the default
     * name and hides the expiry, 1 shows the nickname with a badge and the end date, and any other
     * value shows the default name with fixed expiry text.
     */
    private void updateVipHeader(String vipAlert, VipInfoBean vipInfo) {
        if (vipInfo == null) {
            return;
        }
        // alert info
        benefitsView.setText(vipAlert);
        if (vipBenefits != null && vipBenefits.isValid()) {
            benefitsView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ad7, 0);
        } else {
            benefitsView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr6803", "wkr680301", -1, query(), System.currentTimeMillis(), -1, null);

        // nickname and vip
        vipStatus = vipInfo.getIs_vip();
        if (vipInfo.getIs_vip() == 0) {
            nicknameView.setText(R.string.a7c);
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            expireTimeView.setVisibility(View.GONE);
        } else if (vipInfo.getIs_vip() == 1) {
            String nickname = User.get().getUserAccount().nickname;
            float measuredWidth = nicknameView.getPaint().measureText(nickname);
            // Nicknames wider than 180dp are cut with an ellipsis at the end.
            final float maxWidth = ScreenUtils.dp2pxf(180.0F);
            if (measuredWidth > maxWidth) {
                CharSequence elNickname = TextUtils.ellipsize(
                        nickname, nicknameView.getPaint(), maxWidth,
                        TextUtils.TruncateAt.END);
                nicknameView.setText(elNickname.toString());
            } else {
                nicknameView.setText(nickname);
            }
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ag4, 0);
            // vip_endtime is in seconds and is shown as a year/month/day date with the expiry
            // suffix.
            String expireDate = UnitUtils.secondToDate("yyyy/MM/dd", vipInfo.getVip_endtime()) + " 到期";
            expireTimeView.setText(expireDate);
            expireTimeView.setVisibility(View.VISIBLE);
        } else {
            nicknameView.setText(R.string.a7c);
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            expireTimeView.setText(R.string.lj);
            expireTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示确认支付结果弹窗
     */
    private void showCheckPayDialog() {
        // Asks whether payment finished: cancel offers the discount order, confirm re-queries the
        // order with loading shown. The dialog and listener are built once, and only the pay type
        // is updated each time, 2 when the last launch had payType 1 and 1 otherwise.
        if (isFinishing()) {
            return;
        }
        if (checkPayDialog == null) {
            checkPayDialog = new CheckPayDialog(VipActivity.this);
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {

                @Override
                public void onCancel() {
                    showDiscountDialog();
                }

                @Override
                public void onConfirm() {
                    showLoading("正在查询支付结果...");
                    AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, 1, "vip_charge");
                }
            });
        }
        checkPayDialog.setPayType(payResult != null && payResult.payType == 1
                ? 2 : 1);
        checkPayDialog.show();
    }

    @Override
    protected void initContent() {
        // parseIntent fills the entry values before the views and the request use them, initViews
        // binds stateView before it is used, and refreshPayWayView sets selectedPayWay before the
        // list reply filters renewal items by it.
        initStatusBar();
        parseIntent();
        setContentView(R.layout.cb);
        initViews();

        stateView.showLoading();
        refreshPayWayView();
        final String fromItemCode = "wkr2503011".equals(this.fromItemCode) ? "read_icon" : "vip";
        AccountPresenter.getInstance().requestVipList("vip_charge", fromItemCode);
        // The cancel-charge offer is requested only when charge activities are enabled; without it
        // tryShowCancelDialog never shows anything.
        if (AdConfigUtil.isChargeActivityEnabled()) {
            AccountPresenter.getInstance().requestChargeActivity("vip_charge", 1,
                    2);
        }

        // Built once, so onDestroy unregisters the same instance that is registered below.
        if (payCallback == null) {
            payCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc),
                            getString(R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }

        ActivityLifecycleHelper
                .getInstance(getApplication())
                .register(payCallback);
    }

    @Override
    protected String getPageCode() {
        return "wkr68";
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean supportNightMode() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        // Only callbacks for the order this screen launched are handled. currentPayOrderId is set to
        // orderId once the SDK is launched or fast pay starts, and submitCharge resets orderId to
        // 0, so late events for an earlier order never match.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        // Success only starts a status query; the VIP result waits for handleChargeCheck. Cancel
        // and failure call chargeCancel for the order, report c_80002 or c_80001, and offer the
        // discount order if the order reply carried one.
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {
            // 充值成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "vip_charge", 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr27010111", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {
            // 用户手动取消了充值
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_80002", event.getStatCode()));
            showDiscountDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {
            // 充值失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_80001", event.getStatCode()));
            showDiscountDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean event) {

        // A paid result clears canShowCancelDialog before the tag filter, so paid checks with
        // other tags clear it too.
        if (event.getCode() == 0 && event.getData().getState() == 2) {
            canShowCancelDialog = false;
        }
        if (!"vip_charge".equals(event.getTag())) {
            return;
        }
        // Code 0 goes to handleChargeCheckResult. Otherwise -3 and 1 each get their own handling,
        // with 1 showing no toast, any other code shows a generic failure toast, and the failure
        // is reported with the code from CommonExUtils.
        if (event.getCode() == 0) {
            handleChargeCheckResult(event);
        } else {
            if (event.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else if (event.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            String statMessage = event.getMessage();
            if (TextUtils.isEmpty(statMessage)) {
                statMessage = "check charge from server failed";
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(String.valueOf(CommonExUtils.getRealResponseCode(event)), statMessage));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean event) {
        // Any successful reply carrying a discount offer, whatever its tag, suppresses the
        // cancel-charge dialog.
        if (event.getCode() == 0
                && event.hasData()
                && event.getData().discount_pay != null) {
            canShowCancelDialog = false;
        }
        if (!"vip_charge".equals(event.getTag())) {
            return;
        }
        if (event.getCode() == 0 && event.hasData()) {
            // The order id, fast-pay flag and whole reply are kept for the checks, stats and
            // discount dialog that follow.
            orderId = event.getData().getOrder_id();
            fastPay = event.getData().fast_pay;
            chargeData = event.getData();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701016", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(String.valueOf(event.getCode()),
                            event.getMessage()));
            if (fastPay == 1) {
                // 快速支付，直接查询支付结果
                WKRApplication.getInstance().currentPayOrderId = orderId;
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "vip_charge", 1);
            } else {
                // 发起支付
                if (payHelper == null) {
                    payHelper = new OrderPayHelper();
                }
                // Only a successful launch marks the order as current; a failed launch is reported
                // with the helper's code and message, and later pay events for it are ignored.
                payResult = payHelper.pay(VipActivity.this, event.getData());
                dismissLoading();
                if (payResult.isSuccess()) {
                    WKRApplication.getInstance().currentPayOrderId = orderId;
                } else {
                    NewStat.getInstance().onCustomEvent(getExtSourceId(),
                            getPageCode(), "wkr6801",
                            "wkr2701017", getBookId(),
                            query(), System.currentTimeMillis(),
                            buildChargeStatParams(payResult.code,
                                    payResult.message));
                }
            }
        } else {
            // 失败
            String statMessage = event.getMessage();
            // Code -3 shows its own toast, 101023 shows the message or a pay-way hint, and other
            // codes show the message or a retry hint; code 1 shows none. Every failure is still
            // reported.
            if (event.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (event.getCode() == 101023) {// 发起支付异常
                if (TextUtils.isEmpty(statMessage)) {
                    statMessage = "请求支付异常，请选择其他支付方式";
                }
                ToastUtils.show(WKRApplication.getInstance(), statMessage);
            } else if (event.getCode() != 1) {
                if (TextUtils.isEmpty(statMessage)) {
                    statMessage = "加载失败，请重试";
                }
                ToastUtils.show(WKRApplication.getInstance(), statMessage);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701016", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(String.valueOf(CommonExUtils.getRealResponseCode(event)),
                            event.getMessage()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommonChargeActivity(CommonChargeActivityRespBean event) {
        // Stores the offer from a successful reply; a failed reply leaves any earlier offer in
        // place.
        if (!"vip_charge".equals(event.getTag())) {
            return;
        }
        if (event.getCode() == 0) {
            cancelCharge = event.getData().cancel_charge;
        }
    }


    /**
     * 畅读状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnjoyReadStatusChangedEvent(EnjoyReadStatusChangedEvent statusChangedEvent) {
        // The screen closes only once the user is VIP; otherwise the event is ignored.
        if (VipUtil.isVip()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipListRequest(VipListRespBean listRespBean) {
        // Accepts replies tagged "vip_charge" or "read_icon". On success it stores coupons and
        // benefits, builds the menu and item lists, sets the first selection, fills the header and
        // hides the state view; a failed or empty reply shows retry.
        if (!"vip_charge".equals(listRespBean.getTag())
                && !"read_icon".equals(listRespBean.getTag())) {
            return;
        }

        if (listRespBean.getCode() == 0 && listRespBean.hasData()) {
            couponList = listRespBean.getData().getVoucher_list();
            vipBenefits = listRespBean.getData().getVip_benefits();
            List<VipListRespBean.DataBean.VipMenuBean> menuBeans = listRespBean.getData().getVipmenu();
            VipMenuAdapter menuAdapter = new VipMenuAdapter(this,
                    menuBeans, new VipMenuAdapter.VipMenuClickListener() {
                @Override
                public void onItemClick(int position, VipListRespBean.DataBean.VipMenuBean menuBean) {
                    ActivityUtils.startActivityByUrl(VipActivity.this, menuBean.getAction());
                }
            }, false);
            menuRecycler.setAdapter(menuAdapter);

            vipItems = listRespBean.getData().getVipitems();
            PayWaysBean payWaysBean = selectedPayWay;
            String selectedPayWayIcon = payWaysBean == null ? "" : payWaysBean.getIcon();
            boolean isSelectedH5Way = selectedPayWay != null && selectedPayWay.is_h5 == 1;

            // Renewal items (continue_buy 1) are dropped for an H5 pay way and otherwise kept only
            // when support_pay_way is null or contains the chosen pay way's icon; all other items
            // are kept. onActivityResult runs the same filter.
            List<VipListRespBean.DataBean.VipItemsBean> liveList = new ArrayList<VipListRespBean.DataBean.VipItemsBean>();
            if (vipItems != null) {
                for (VipListRespBean.DataBean.VipItemsBean item : vipItems) {
                    if (item.continue_buy == 1) {
                        // H5渠道不展示续费项，其他渠道只展示支持当前支付方式的续费项
                        if (isSelectedH5Way) {
                            continue;
                        }
                        if (item.support_pay_way != null
                                && !item.support_pay_way.contains(selectedPayWayIcon)) {
                            continue;
                        }
                    }
                    liveList.add(item);
                }
            }

            final EnjoyReadByVipConfigBean readByVipConfigBean = AdConfigUtil.getEnjoyReadByVipConfig();
            // A placeholder with local_type 1 is appended for non-VIP users when VIP is open and
            // an enjoy-read config exists; tapping it opens a page instead of selecting a price.
            if (readByVipConfigBean != null &&
                    VipUtil.isVipOpen() &&
                    !VipUtil.isVip()) {
                VipListRespBean.DataBean.VipItemsBean localData = new VipListRespBean.DataBean.VipItemsBean();
                localData.local_type = 1;
                liveList.add(localData);
            }
            vipItemAdapter = new VipItemAdapter2(this, liveList, new VipItemAdapter2.VipItemSelectListener() {
                @Override
                public void onItemSelected(int position, VipListRespBean.DataBean.VipItemsBean selected) {
                    // The placeholder opens the config URL with source wkr680103 appended and
                    // leaves the selection and price unchanged.
                    if (selected.local_type == 1) {

                        if (readByVipConfigBean != null && !TextUtils.isEmpty(readByVipConfigBean.url)) {
                            String url = Uri.parse(readByVipConfigBean.url).buildUpon().appendQueryParameter("source", "wkr680103").toString();
                            ActivityUtils.startActivityByUrl(VipActivity.this,
                                    url);
                        }
                        NewStat.getInstance().onClick(getExtSourceId(),
                                getPageCode(), "wkr6801",
                                "wkr680103", -1,
                                query(), System.currentTimeMillis(), -1, null);
                    } else {
                        // Selecting a real item picks the best coupon for it, refreshes the price
                        // and saves its id for findDefaultVipIndex next time.
                        selectedVipItem = selected;
                        applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem,
                                couponList));
                        refreshPriceView();
                        Setting.get().setLastVipItemId(selectedVipItem.getId());
                    }
                }
            }, false, findDefaultVipIndex(liveList, findCouponById(userVoucherId)));
            // The starting index prefers an item fitting the coupon named by userVoucherId, then
            // defaultVipTime, then the saved item.
            vipItemsRecycler.setAdapter(vipItemAdapter);

            // vip info header
            updateVipHeader(listRespBean.getData().getVip_slogan(), listRespBean.getData().getVip_info());

            // choose vip item
            VipItemAdapter2 adapter = (VipItemAdapter2) vipItemsRecycler.getAdapter();
            // The selection is read back from the adapter, so the price matches the highlighted
            // item, and the best coupon for it is applied.
            selectedVipItem = adapter.getSelectedItem();
            applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, couponList));
            refreshPriceView();
            try {
                NewStat.getInstance().onShow(getExtSourceId(),
                        getPageCode(), "wkr6801",
                        "wkr680101",
                        getBookId(), query(), System.currentTimeMillis(), -1, buildChargeStatParams(null,null));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Hidden only after the lists, header and price are in place.
            stateView.hide();
        } else {
            stateView.showRetry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipStatusChanged(VipStatusChangedEvent event) {
        // Any VIP status change reloads the list behind the loading state, with the same
        // second-argument rule as initContent.
        stateView.showLoading();
        final String fromItemCode = "wkr2503011".equals(this.fromItemCode) ? "read_icon" : "vip";
        AccountPresenter.getInstance().requestVipList("vip_charge", fromItemCode);
    }

    /**
     * 类型为2时移除对应的抵扣券，若为已选券则重新选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVoucherChangeEvent(VoucherChangeEvent changeEvent) {
        // Ignored before the list has loaded, without a voucher id, or for any type other than 2.
        if (couponList == null || TextUtils.isEmpty(changeEvent.getVoucherId())
                || changeEvent.getType() != 2) {
            return;
        }
        // 移除对应的券
        for (Iterator<CouponBean> it = couponList.iterator(); it.hasNext(); ) {
            // Removes only the first coupon with that id, directly from couponList.
            CouponBean couponBean = it.next();
            if (changeEvent.getVoucherId().equals(couponBean.id)) {
                it.remove();
                break;
            }
        }
        // 重新选择优惠券
        if (selectedCoupon != null && changeEvent.getVoucherId().equals(selectedCoupon.id)) {
            // A new best coupon is chosen and the price redrawn only when the removed coupon was
            // the selected one.
            applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, couponList));
            refreshPriceView();
        }
    }

    /**
     * 微信支付SDK回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        // Same order guard as handleAliPaySdkEvent. Success starts a status query; cancel and
        // failure call chargeCancel, report the event's own stat code and message, and offer the
        // discount order.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        int tagResp = event.getTagResp();
        if (tagResp == ConstantsPay.WX_PAY_SUCCESS) {
            // 充值成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "vip_charge", 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr27010111", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(event.getStatCode(), event.getStatMsg()));
        } else if (tagResp == ConstantsPay.WX_PAY_CANCEL) {
            // 用户手动取消了充值
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        } else if (tagResp == ConstantsPay.WX_PAY_FAILURE) {
            // 充值失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams(event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        // Same order guard as the other pay events. Unlike them, a cancel or failure here does not
        // offer the discount order; it reports c_40002 or c_40001.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            // 充值成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "vip_charge", 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr27010111", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            // 用户手动取消了充值
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            // 充值失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_40001", "wifi pay failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        // Same flow as handleWeiXinPayEvent, keyed on the event tag, with fixed stat codes c_70002
        // for cancel and c_70001 for failure.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            // 充值成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "vip_charge", 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr27010111", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            // 用户手动取消了充值
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_70002", "wifi sdk pay cancel"));
            showDiscountDialog();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            // 充值失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    getPageCode(), "wkr6801",
                    "wkr2701017", getBookId(),
                    query(), System.currentTimeMillis(),
                    buildChargeStatParams("c_70001", "wifi sdk pay failed"));
            showDiscountDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the pay-way screen refreshes the pay way and rebuilds the list with
        // the same renewal filter and placeholder rule as handleVipListRequest, then re-reads the
        // selection and re-applies the best coupon.
        if (requestCode == 207 && resultCode == RESULT_OK) {
            refreshPayWayView();
            List<VipListRespBean.DataBean.VipItemsBean> list =
                    new ArrayList<VipListRespBean.DataBean.VipItemsBean>();
            if (vipItems != null) {
                PayWaysBean payWaysBean = selectedPayWay;
                String selectedPayWayIcon = payWaysBean == null ? "" : payWaysBean.getIcon();
                boolean isSelectedH5Way = selectedPayWay != null && selectedPayWay.is_h5 == 1;

                for (VipListRespBean.DataBean.VipItemsBean item : vipItems) {
                    if (item.continue_buy == 1) {
                        // H5渠道不展示续费项，其他渠道只展示支持当前支付方式的续费项
                        if (isSelectedH5Way) {
                            continue;
                        }
                        if (item.support_pay_way != null
                                && !item.support_pay_way.contains(selectedPayWayIcon)) {
                            continue;
                        }
                    }
                    list.add(item);
                }
            }
            if (AdConfigUtil.getEnjoyReadByVipConfig() != null
                    && VipUtil.isVipOpen()
                    && !VipUtil.isVip()) {
                VipListRespBean.DataBean.VipItemsBean localData = new VipListRespBean.DataBean.VipItemsBean();
                localData.local_type = 1;
                list.add(localData);
            }

            // Before the list has loaded there is no adapter, so only the pay way changes.
            if (vipItemAdapter != null) {
                vipItemAdapter.setItems(list);
                selectedVipItem = vipItemAdapter.getSelectedItem();
                applyCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, couponList));
                refreshPriceView();
            }
        }
        // stateView is passed every result, whatever the request code.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed only while the offer is being shown; as it shows once, the next back
        // leaves.
        if (tryShowCancelDialog()) {
            // showing cancel-charge-dialog, do nothing;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Removes the callback registered in initContent.
        ActivityLifecycleHelper
                .getInstance(WKRApplication.getInstance())
                .unregister(payCallback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because parseIntent reads getIntent(); the list is not reloaded,
        // so new entry values only take effect on the next list reply.
        setIntent(intent);
        parseIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button gets the same one-time cancel-charge offer as back.
            case android.R.id.home:
                if (tryShowCancelDialog()) {
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从支付页返回时查询支付结果
        if (isPayPending()) {
            // needCheck is cleared first, so the query runs once per pay launch, on the first
            // resume after it.
            payResult.needCheck = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "vip_charge", 1);
        } else if (orderId != 0) {
            // With an order open and the confirm dialog still up, the status is re-queried without
            // showing the loading dialog.
            Dialog dialog = checkPayDialog;
            if (dialog != null && dialog.isShowing()) {
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                        orderId, "vip_charge", 1);
            }
        }
    }

    public void showErrorDialog(int reason) {
        // Shows the charge-failure dialog for the given reason, and closing it finishes the
        // activity; skipped when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        BalanceDialog failBalanceDialog = new BalanceDialog(VipActivity.this);
        failBalanceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VipActivity.this.finish();
            }
        });
        failBalanceDialog.showWithReason(reason);
    }
}
