/*
 * Lets a user pick a VIP plan, a coupon and a pay way, then creates and pays an order and shows
 * the result. initContent reads the intent, builds the views and asks AccountPresenter for the
 * plan list and an optional retention offer. Replies arrive as EventBus events on the main thread
 * and are dropped unless tagged REQ_TAG. The pay button leads to submitCharge; handleChargeOrder
 * either launches payment or checks a quick-pay order directly, pay SDK events for the current
 * order trigger a server check, and that check ends in a result dialog, the check dialog or a
 * discount offer. selectedVipItem, selectedCoupon, discountAmount and orderId are shared across
 * these steps, and selectCoupon must follow any plan change and come before updatePriceText.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.ChargeDialog;
import com.zennora.reader.dialog.CouponDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.VipChargeDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.EnjoyReadStatusChangedEvent;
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
import com.zennora.reader.mvp.model.RespBean.PayDiscountOrderInfoRespBean;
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
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.StatusBarUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.config.User;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.PrivacyCheckBox;
import com.zennora.reader.view.StateView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/go/signvip")
public class SignInVipActivity extends BaseActivity {

    /**
     * Sent with the plan-list, charge-activity, charge and order-check requests. The event
     * handlers drop responses whose tag differs, so replies meant for other subscribers on the
     * same bus are ignored.
     */
    private static final String REQ_TAG = "vip_sign_charge";

    /**
     * Request code for the pay-way picker. onActivityResult refreshes the pay way and plan list
     * only when this code comes back with RESULT_OK.
     */
    public static final int REQ_CODE_SELECT_PAYWAY = 207;

    private StateView stateView;
    private RecyclerView vipMenuList;
    private RecyclerView vipItemList;
    private TextView payWayNameText;
    private ImageView payWayIcon;
    private TextView payButton;
    private View couponEntry;
    private TextView couponText;
    private ImageView couponArrow;
    private LinearLayout enjoyReadView;
    private VipItemAdapter2 vipItemAdapter;
    private PrivacyCheckBox privacyCheckBox;
    private LinearLayout enjoyReadEntry;

    private CouponDialog couponDialog;
    private List<CouponBean> vouchers;
    private CouponBean selectedCoupon;
    /**
     * Coupon discount in the unit returned by fenToYuan, recomputed only in selectCoupon.
     * updatePriceText, buildStatJson and buildPointStatJson all subtract it from the plan price.
     */
    private double discountAmount;

    /**
     * Full plan list from the last successful response, kept unfiltered so the pay-way filter can
     * be applied again after the user changes pay way.
     */
    private List<VipListRespBean.DataBean.VipItemsBean> vipItems;
    private VipListRespBean.DataBean.VipItemsBean selectedVipItem = null;
    private PayWaysBean payWay = null;
    /**
     * Order being paid, with zero meaning none. It is reset in submitCharge and set from the
     * charge response. Pay SDK handlers compare it with the application-wide currentPayOrderId to
     * accept only events for this order.
     */
    private long orderId = 0;
    /**
     * fast_pay flag of the last order. A value of 1 skips the external payment and goes straight
     * to the order check; it is also reported as is_quickpay.
     */
    private int quickPay;
    private LoadingDialog loadingDialog = null;
    private String sourceUrl = null;
    private OrderPayHelper payResultParser;
    /**
     * Result of launching the external payment. Its needCheck flag makes onResume query the order
     * once, and its payType chooses the check dialog's pay type and a VipChargeDialog argument.
     */
    private PayWayUtil.PayResult payResult = null;
    private CheckPayDialog checkPayDialog = null;
    /**
     * Retention offer from the charge-activity response. While it is non-null and
     * cancelDialogPending is true, back or up shows ChargeDialog once instead of leaving.
     */
    private CommonChargeActivityRespBean.DataBean.CancelCharge cancelCharge;
    /**
     * is_vip value from the plan list, or NOT_VIP when that info is missing. It decides vipbuytype
     * in buildPointStatJson only.
     */
    private int vipBuyType;
    /**
     * Data of the last successful order, cleared on each submit. showDiscountOrderDialog reads its
     * discount_pay offer from here.
     */
    private ChargeRespBean.DataBean chargeData;
    /**
     * Whether VipUtil reported the user as VIP when the intent was read. It is sent as vipbuytype
     * 1 or 0 by buildStatJson and passed to VipChargeDialog.
     */
    private boolean isSupplementMode;

    /**
     * 从哪里来
     */
    @Autowired(name = "fromitemcode")
    public String fromItemCode = null;
    /**
     * 补签日期
     */
    @Autowired(name = "signin_date")
    public String signinDate = null;
    /**
     * Coupon id whose coupon steers which plan is selected first in handleVipListRequest. It is
     * filled either by ARouter injection or directly from the intent in readIntent.
     */
    @Autowired(name = "user_voucher_id")
    public String userVoucherId;
    /**
     * Starts true and becomes false once the retention dialog has been shown. It also turns false
     * when any successful charge response carries a discount offer, or when any successful check
     * reports state 2; after that, back leaves directly.
     */
    private boolean cancelDialogPending = true;
    /**
     * Created once in initContent and unregistered in onDestroy. While registered it shows a toast
     * each time the app goes to the background.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback payCallback = null;

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    private void readIntent() {
        isSupplementMode = VipUtil.isVip();
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            sourceUrl = intent.getStringExtra("NTeRQWvye18AkPd6G");
            ARouter.getInstance().inject(this);
        } else {
            sourceUrl = null;
            if (intent.hasExtra("user_voucher_id")) {
                this.userVoucherId = getIntent().getStringExtra("user_voucher_id");
            }
        }
        if (intent.hasExtra("wkgreader.intent.extra.FROM_ITEM_CODE")) {
            fromItemCode = intent.getStringExtra("wkgreader.intent.extra.FROM_ITEM_CODE");
        }
        if (intent.hasExtra("wkgreader.intent.extra.SIGNIN_DATE")) {
            signinDate = intent.getStringExtra("wkgreader.intent.extra.SIGNIN_DATE");
        }
    }

    @Override
    protected void initContent() {
        // readIntent must run before initViews. initViews sets the supplement entry's visibility
        // from signinDate and puts fromItemCode into the privacy show stat.
        readIntent();
        setContentView(R.layout.c1);
        initViews();
        stateView.showLoading();
        // The pay way must be known before the plan list arrives, because handleVipListRequest
        // filters plans by the current payWay.
        updatePayWay();

        // The reply reaches handleVipListRequest as a VipListRespBean event, and the loading state
        // set above stays until then.
        AccountPresenter.getInstance().requestVipList(REQ_TAG, "sign");
        // When this is disabled, cancelCharge stays null unless some response with this tag
        // arrives, so back presses go straight through.
        if (AdConfigUtil.isChargeActivityEnabled()) {
            AccountPresenter.getInstance().requestChargeActivity(REQ_TAG, 1, 2);
        }

        // The guard keeps a single callback object per instance, so the unregister in onDestroy
        // removes the same object that was registered here.
        if (payCallback == null) {
            payCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc),
                            getString(com.qq.e.R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {
                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(payCallback);
    }

    @Override
    protected String getPageCode() {
        return "wkr95";
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isFloatingEnabled() {
        return false;
    }

    /**
     * True only after a successful external pay launch whose result asked for a follow-up check.
     * onResume consumes the flag.
     */
    private boolean hasPendingPayResult() {

        return payResult != null && payResult.needCheck;
    }

    @Override
    public void onBackPressed() {
        // The first back press may be used up by the retention dialog. A second press leaves,
        // because showCancelChargeDialog cleared cancelDialogPending.
        if (showCancelChargeDialog()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through the same one-time retention check as the back key.
        if (item.getItemId() == android.R.id.home) {
            if (showCancelChargeDialog()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        if (User.get().getUserAccount().isVipExpired()) {
            toolbar.setTitle(R.string.fe);
        } else {
            toolbar.setTitle(R.string.ff);
        }
        //状态视图
        stateView = (StateView) findViewById(R.id.bge);
        // Retry re-requests only the plan list; the charge-activity offer is not fetched again.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void onRetry() {
                stateView.showLoading();
                AccountPresenter.getInstance().requestVipList(REQ_TAG, "sign");
            }

            @Override
            public void onEmptyClick() {

            }

            @Override
            public void setNetwork(int type) {
                ActivityUtils.openSystemSetting(SignInVipActivity.this, type, true);
            }
        });
        //会员中心菜单（会员中心按钮）
        vipMenuList = (RecyclerView) findViewById(R.id.b8f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        vipMenuList.setLayoutManager(layoutManager);
        //会员充值列表
        vipItemList = (RecyclerView) findViewById(R.id.b8e);
        // Plans are laid out in a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        vipItemList.setLayoutManager(gridLayoutManager);
        //支付方式
        findViewById(R.id.aph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到支付方式列表界面
                Intent intent = new Intent(SignInVipActivity.this, PayWayActivity.class);
                intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", Setting.get().getChargeValueType());
                // The chosen pay way comes back through onActivityResult under
                // REQ_CODE_SELECT_PAYWAY.
                startActivityForResult(intent, REQ_CODE_SELECT_PAYWAY);
            }
        });
        payWayNameText = (TextView) findViewById(R.id.byv);
        payWayIcon = (ImageView) findViewById(R.id.ad8);
        couponEntry = findViewById(R.id.ann);
        couponText = (TextView) findViewById(R.id.bqk);
        couponArrow = (ImageView) findViewById(R.id.aaf);
        // The coupon row is hidden entirely when vouchers are disabled by config.
        if (AdConfigUtil.isVoucherEnabled()) {
            couponEntry.setVisibility(View.VISIBLE);
        } else {
            couponEntry.setVisibility(View.GONE);
        }
        // selectedVipItem is still null at this point, so this call returns early and does not
        // touch payButton, which is looked up only further down.
        updatePriceText();
        findViewById(R.id.c6g).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivityByUrl(SignInVipActivity.this
                        , "https://help.reader.example/static/read/i/vip_android_1113.html");
            }
        });
        payButton = (TextView) findViewById(R.id.byn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil reports as too fast are dropped before anything is logged or
                // sent.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                try {
                    // The click stat is logged before the privacy check, so taps blocked by an
                    // unticked box are still counted.
                    JSONObject jsonObject = buildStatJson(null, null);
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr9501", "wkr950101", getBookId(), query(),
                            System.currentTimeMillis(), -1, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // A visible privacy box must be ticked. A ticked box stores consent locally and
                // syncs it; an unticked one shows a toast and stops. submitCharge checks the same
                // condition again.
                if (privacyCheckBox.getVisibility() == View.VISIBLE) {
                    if (privacyCheckBox.isChecked()) {
                        AdConfig.setPrivacyAgreed(true);
                        AccountPresenter.getInstance().syncPrivacyAgreement();
                    } else {
                        ToastUtils.show(getString(R.string.xh));
                        return;
                    }
                }
                submitCharge();
            }
        });

        TextView supplementEntry = (TextView) findViewById(R.id.btr);

        supplementEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The coin charge screen is opened in supplement mode with the sign-in date,
                // picking the new or old screen by config.
                if (AdConfigUtil.useNewCharge()) {
                    intent.setClass(SignInVipActivity.this, NewChargeActivity.class);
                } else {
                    intent.setClass(SignInVipActivity.this, ChargeActivity.class);
                }
                intent.putExtra("wkgreader.intent.extra.IS_SUPPLEMENT", true);
                intent.putExtra("wkgreader.intent.extra.SIGNIN_DATE", signinDate);
                intent.putExtra("wkgreader.intent.extra.REQUEST_CODE", 4097);
                intent.putExtra("wkgreader.intent.extra.FROM_ITEM_CODE", "wkr630302");
                startActivity(intent);
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr9501", "wkr950102", -1, null,
                        System.currentTimeMillis(), -1, null);
            }
        });
        // The entry and its show stat appear only for non-VIP users who arrived with a sign-in
        // date.
        if (!VipUtil.isVip() && !TextUtils.isEmpty(signinDate)) {
            supplementEntry.setVisibility(View.VISIBLE);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr9501", "wkr950102", -1, null,
                    System.currentTimeMillis(), -1, null);
        } else {
            supplementEntry.setVisibility(View.GONE);
        }

        couponEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without vouchers. The dialog is built once and reused, and each
                // open refreshes its list and current selection.
                if (hasCoupons()) {
                    if (couponDialog == null) {
                        couponDialog = new CouponDialog(SignInVipActivity.this, new CouponDialog.OnCouponSelectListener() {
                            @Override
                            public void onCouponSelected(CouponBean bean) {
                                // When no coupon fits the current plan, choosing one means
                                // switching plans. If some listed plan can use it, the first such
                                // plan is selected and the coupon applied; otherwise a toast is
                                // shown and nothing changes. When fitting coupons exist, the
                                // choice is applied directly, including a null choice.
                                List<CouponBean> vouchers1 = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, vouchers);
                                if (vouchers1.size() == 0 && bean != null) {
                                    if (containsCouponItem(vipItemAdapter.getItems(), bean)) {
                                        if (vipItemAdapter == null)
                                            return;
                                        //更新selectedVipItem
                                        int position = findSelectedVipItemIndex(vipItemAdapter.getItems(), bean);
                                        vipItemAdapter.setSelectedPosition(position);
                                        vipItemAdapter.notifyDataSetChanged();
                                        selectedVipItem = vipItemAdapter.getSelectedItem();
                                        selectCoupon(bean);
                                        updatePriceText();
                                    } else {
                                        ToastUtils.show(R.string.a7z);
                                        return;
                                    }
                                } else {
                                    selectCoupon(bean);
                                    updatePriceText();
                                }
                            }
                        });
                    }
                    // Lists only the coupons usable with the current plan. When none fits, it
                    // falls back to all vouchers, which is the case the selection handler above
                    // treats as a plan switch.
                    List<CouponBean> cvip = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, vouchers);
                    couponDialog.setCoupons(cvip.size() == 0 ? vouchers : cvip, selectedCoupon);
                    couponDialog.show();
                }
            }
        });

        privacyCheckBox = (PrivacyCheckBox)findViewById(R.id.oy);
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click stat records the box state as read inside this listener.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fromitemcode", fromItemCode);
                    jsonObject.put("type", 1);
                    jsonObject.put("privacy_check", privacyCheckBox.isChecked() ? 1 : 0);
                    NewStat.getInstance().onClick(null, "wkr135", "wkr13501", "wkr1350101",
                            -1, null, System.currentTimeMillis(), -1, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        // The show stat is sent once during setup, and only if the box is visible at that moment.
        if (privacyCheckBox.getVisibility() == View.VISIBLE) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromitemcode", fromItemCode);
                jsonObject.put("type", 1);
                jsonObject.put("privacy_check", privacyCheckBox.isChecked() ? 1 : 0);
                NewStat.getInstance().onShow(null, "wkr135", "wkr13501", "wkr1350101",
                        -1, null, System.currentTimeMillis(), -1, jsonObject);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        enjoyReadView = (LinearLayout) findViewById(R.id.ao5);
        enjoyReadEntry = (LinearLayout) findViewById(R.id.ao6);
        updateEnjoyRead();
    }

    /**
     * True if any non-null plan in the list can use the coupon under the same (1, 0) arguments
     * used elsewhere for plan coupons. It is false for a null coupon or an empty list.
     */
    private boolean containsCouponItem(List<VipListRespBean.DataBean.VipItemsBean> items,
                                       CouponBean bean) {
        if (bean == null)
            return false;
        for (VipListRespBean.DataBean.VipItemsBean b : items) {
            if (b == null)
                continue;
            if (CouponUtil.isCouponUsable(1, 0, b, bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the pay button text: the discounted price, an optional discount note, then a new line
     * with the struck original price. It does nothing until a plan is selected.
     */
    private void updatePriceText() {
        if (selectedVipItem == null) {
            return;
        }
        // The shown price is the real price after fenToYuan minus discountAmount, computed with
        // UnitUtils.subDouble.
        String realPrice = getString(R.string.w8, String.valueOf(UnitUtils.subDouble(UnitUtils.fenToYuan(selectedVipItem.getReal_price()), discountAmount)));
        String price = "\n" + getString(R.string.v7, UnitUtils.fenToYuanStr(selectedVipItem.getPrice()));
        String discount = getString(R.string.jl, discountAmount + "");

        String fullText;
        if (discountAmount > 0) {
            fullText = realPrice + discount + price;
        } else {
            fullText = realPrice + price;
        }
        SpannableString spannableString = new SpannableString(fullText);
        if (discountAmount > 0) {
            // The discount note, which sits between the real price and the newline, is drawn at
            // 12dp.
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(12.0F)), realPrice.length(), realPrice.length() + discount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Everything from the newline onward is drawn at 11dp. The newline is always present,
        // because price starts with it.
        int start = fullText.indexOf("\n");
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(11.0F)), start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The strikethrough starts four characters after the newline, so the first three
        // characters of the original-price line stay unstruck.
        spannableString.setSpan(new StrikethroughSpan(), start + 1 + 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payButton.setText(spannableString);
    }

    /**
     * Takes the default pay way from PayWayUtil and shows its name and icon. An icon value
     * starting with http is loaded with Glide and falls back to the default logo on error.
     * Otherwise the two known names map to bundled drawables, and any other value, including
     * empty, shows the default logo.
     */
    private void updatePayWay() {
        payWay = PayWayUtil.getDefaultPayWay(this, null);

        payWayNameText.setText(payWay.getName());
        String payWayIconStr = payWay.getIcon();
        if (!TextUtils.isEmpty(payWayIconStr) && (payWayIconStr.startsWith("http")
                || payWayIconStr.startsWith("https"))) {
            Glide.with(WKRApplication.getInstance())
                    .load(payWayIconStr)
                    .asBitmap()
                    .error(R.drawable.wk_logo)
                    .into(payWayIcon);
        } else {
            if ("alipay".equals(payWayIconStr)) {
                payWayIcon.setImageResource(R.drawable.a25);
            } else if ("wechat".equals(payWayIconStr)) {
                payWayIcon.setImageResource(R.drawable.wx_logo);
            } else {
                payWayIcon.setImageResource(R.drawable.wk_logo);
            }
        }
    }

    private void dismissLoading() {
        // Skipped while finishing, so late responses do not touch dialogs of a closing activity.
        if (isFinishing())
            return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading(String text) {
        if (isFinishing())
            return;
        // The dialog is created lazily and reused. Empty text shows the default look, while other
        // text replaces the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(text)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showText(text);
        }
    }

    /**
     * The enjoy-read block is visible only when config exists, VIP is open and the user is not
     * VIP. The click listener is attached either way; it opens config.url with source=wkr950103
     * appended and does nothing when there is no url.
     */
    private void updateEnjoyRead() {
        final EnjoyReadByVipConfigBean config = AdConfigUtil.getEnjoyReadByVipConfig();
        if (config != null && VipUtil.isVipOpen() && !VipUtil.isVip()) {
            enjoyReadView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.title)) {
                ((TextView) findViewById(R.id.bs6)).setText(config.title);
            }
            if (!TextUtils.isEmpty(config.description)) {
                ((TextView) findViewById(R.id.bs5)).setText(config.description);
            }
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr9501", "wkr950103", -1, query()
                    , System.currentTimeMillis(), -1, null);
        } else {
            enjoyReadView.setVisibility(View.GONE);
        }
        enjoyReadEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr9501", "wkr950103", -1,
                        query(), System.currentTimeMillis(), -1, null);
                if (config != null && !TextUtils.isEmpty(config.url)) {
                    String url = Uri.parse(config.url).buildUpon()
                            .appendQueryParameter("source", "wkr950103")
                            .toString();
                    ActivityUtils.startActivityByUrl(SignInVipActivity.this, url);
                }
            }
        });
    }

    private boolean hasCoupons() {
        if (vouchers == null || vouchers.size() == 0)
            return false;
        return true;
    }

    /**
     * Rechecks the privacy box and requires both a pay way and a plan. Order state is cleared
     * first, so stats and SDK events from an earlier attempt do not carry over. Offline, it shows
     * a toast and logs status -3 without sending a request.
     */
    private void submitCharge() {
        if (privacyCheckBox.getVisibility() == View.VISIBLE && !privacyCheckBox.isChecked())
            return;
        if (payWay == null || selectedVipItem == null)
            return;
        orderId = 0;
        quickPay = 0;
        chargeData = null;
        if (!NetUtils.isConnected(mContext)) {
            ToastUtils.show(mContext, "加载失败，请检查网络后重试");
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatJson(String.valueOf(-3), null));
            return;
        }
        showLoading(null);
        // The price sent is the plan's real price without the coupon discount; the coupon id, or
        // an empty string when there is none, is sent separately.
        double price = UnitUtils.fenToYuan(selectedVipItem.getReal_price());
        CouponBean cb = selectedCoupon;
        String couponId = cb == null ? "" : cb.id;
        // The literals 12 and 7 match the sourceid and charge_source_id that both stat builders
        // write.
        AccountPresenter.getInstance().charge(getPayWayCode(), price, true,
                selectedVipItem.getId(), 12, sourceUrl, "",
                REQ_TAG, 0, 1, 0, couponId, 7);
    }

    private String getPayWayCode() {
        if (payWay == null)
            return "";
        return payWay.getCode();
    }

    /**
     * 支付结果查询结束，已经支付了，但可能有优惠单
     */
    private void onChargeCheckResult(ChargeCheckRespBean chargeCheckRespBean) {
        if (checkPayDialog != null && checkPayDialog.isShowing()) {
            checkPayDialog.dismiss();
        }
        if (chargeCheckRespBean.getData().isNotDiscountOrder()) {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(),
                    System.currentTimeMillis(), buildStatJson(String.valueOf(chargeCheckRespBean.getCode()), chargeCheckRespBean.getMessage()));
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr27010253", getBookId(), query(),
                    System.currentTimeMillis(), buildStatJson(String.valueOf(chargeCheckRespBean.getCode()), chargeCheckRespBean.getMessage()));
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501", "wkr2701059", getBookId(), null,
                    System.currentTimeMillis(), buildPointStatJson(orderId, "0"));
        }
        showChargeResult(chargeCheckRespBean);
    }

    /**
     * 显示优惠订单弹框
     */
    private boolean showDiscountOrderDialog() {
        // Offers the discount order attached to the last charge response, linking it to that order
        // through last_order_id, and returns whether a dialog was shown. A success inside the
        // dialog goes through onChargeCheckResult.
        if (chargeData != null && chargeData.discount_pay != null) {
            chargeData.discount_pay.last_order_id = chargeData.getOrder_id();
            DiscountPayDialog discountPayDialog = new DiscountPayDialog(SignInVipActivity.this);
            discountPayDialog.setDiscountInfo(chargeData.discount_pay);
            discountPayDialog.setStatInfo(getPageCode(), "wkr950101", getExtSourceId());
            discountPayDialog.setOnDiscountCheckListener(new DiscountPayDialog.OnDiscountCheckListener() {
                @Override
                public void onChargeSuccess(ChargeCheckRespBean chargeCheckRespBean) {
                    onChargeCheckResult(chargeCheckRespBean);
                }
            });
            discountPayDialog.show();
            return true;
        }

        return false;
    }

    /**
     * Builds the common stat payload from the order, plan, coupon and pay way state at call time,
     * so orderid is 0 before a charge response. Non-empty query parameters of sourceUrl are copied
     * in last and overwrite same-named keys set earlier. Any exception is printed and the partly
     * filled object is returned.
     */
    private JSONObject buildStatJson(String status, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderId);
            jsonObject.put("amount", UnitUtils.subDouble(UnitUtils.fenToYuan(selectedVipItem.getReal_price()), discountAmount));
            jsonObject.put("origin_price", UnitUtils.fenToYuan(selectedVipItem.getReal_price()));

            if (!TextUtils.isEmpty(status)) {
                jsonObject.put("status", status);
            }
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
            if (selectedVipItem != null) {
                jsonObject.put("vippriceid", selectedVipItem.getId());
            }
            if (!TextUtils.isEmpty(fromItemCode)) {
                jsonObject.put("source", fromItemCode);
                jsonObject.put("fromitemcode", fromItemCode);
            }
            jsonObject.put("payway", getPayWayCode());
            jsonObject.put("sourceid", 12);
            jsonObject.put("charge_source_id", 7);
            jsonObject.put("vipsourceid", 0);
            if (selectedCoupon != null) {
                jsonObject.put("coupon_id", selectedCoupon.id);
                jsonObject.put("coupon_original_id", selectedCoupon.voucher_id);
            }
            if (isSupplementMode) {
                jsonObject.put("vipbuytype", 1);
            } else {
                jsonObject.put("vipbuytype", 0);
            }
            if (!TextUtils.isEmpty(sourceUrl)) {
                Uri uri = Uri.parse(sourceUrl);
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put(key, value);
                        }
                    }
                }
            }
            // Reports 1 when the privacy box is hidden or ticked, and 0 only when it is visible
            // and unticked.
            jsonObject.put("privacy_check", (privacyCheckBox.getVisibility() != View.VISIBLE || privacyCheckBox.isChecked()) ? 1 : 0);
            jsonObject.put("is_quickpay", quickPay);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Point-based variant of buildStatJson. amount is real_point minus discountAmount times 100;
     * for example, real_point 1800 with discountAmount 3.0 gives 1500.0. orderid is left out when
     * payId is 0, and vipbuytype comes from vipBuyType rather than isSupplementMode.
     */
    private JSONObject buildPointStatJson(long payId, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (payId != 0) {
                jsonObject.put("orderid", payId);
            }
            if (selectedVipItem != null) {
                jsonObject.put("amount", selectedVipItem.getReal_point() - discountAmount * 100);
                jsonObject.put("origin_price", selectedVipItem.getReal_point());
            }
            jsonObject.put("status", status);
            if (!TextUtils.isEmpty(fromItemCode)) {
                jsonObject.put("source", fromItemCode);
            }
            jsonObject.put("sourceid", 12);
            jsonObject.put("charge_source_id", 7);
            if (selectedVipItem != null) {
                jsonObject.put("vippriceid", selectedVipItem.getId());
            }

            if (vipBuyType == UserConstant.NOT_VIP) {
                jsonObject.put("vipbuytype", 0);
            } else {
                jsonObject.put("vipbuytype", 1);
            }
            CouponBean cb = selectedCoupon;
            if (cb != null) {
                jsonObject.put("coupon_id", cb.id);
                jsonObject.put("coupon_original_id", cb.voucher_id);
            }
            if (!TextUtils.isEmpty(sourceUrl)) {
                Uri uri = Uri.parse(sourceUrl);
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put(key, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean bean) {
        // This runs before the tag check, so a successful response from any sender that carries a
        // discount offer turns off the retention dialog.
        if (bean.getCode() == 0 && bean.hasData() && bean.getData().discount_pay != null) {
            cancelDialogPending = false;
        }

        if (!REQ_TAG.equals(bean.getTag()))
            return;
        if (bean.getCode() == 0 && bean.hasData()) {
            // The order state is stored before the stat below, so buildStatJson already sees the
            // new order id and fast_pay.
            orderId = bean.getData().getOrder_id();
            quickPay = bean.getData().fast_pay;
            chargeData = bean.getData();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatJson(String.valueOf(bean.getCode()), bean.getMessage()));

            //快速支付跳过第三方交互
            if (quickPay == 1) {
                // currentPayOrderId is set so pay events for this order pass the handlers' filter.
                // The loading dialog stays up until the check response arrives.
                WKRApplication.getInstance().currentPayOrderId = orderId;
                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
                return;
            }

            // The helper is created lazily and reused across attempts.
            if (payResultParser == null) {
                payResultParser = new OrderPayHelper();
            }
            // Launches the external payment. currentPayOrderId is set only when the launch succeeds, so
            // SDK events for this order are accepted only then.
            payResult = payResultParser.pay(SignInVipActivity.this, bean.getData());

            // After a failed launch, the helper's code and message are logged and
            // currentPayOrderId is left unchanged, so SDK events for this order are then dropped.
            dismissLoading();
            if (payResult.isSuccess()) {
                WKRApplication.getInstance().currentPayOrderId = orderId;
            } else {
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                        "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson(payResult.code, payResult.message));
            }
        } else {
            String message = bean.getMessage();
            // Code -3 shows the network string, and 101023 suggests another pay way with a default
            // when the message is empty. Code 1 shows no toast, and any other code shows the
            // server message or a default; the stat is logged in every case.
            if (bean.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (bean.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(message) ? "请求支付异常，请选择其他支付方式" : message);
            } else if (bean.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(message) ? "加载失败，请重试" : message);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatJson(
                            String.valueOf(CommonExUtils.getRealResponseCode(bean)), bean.getMessage()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean chargeCheckRespBean) {

        // As in handleChargeOrder, this runs before the tag check: a successful check in state 2
        // from any sender disables the retention dialog.
        if (chargeCheckRespBean.getCode() == 0 && chargeCheckRespBean.getData().getState() == 2) {
            cancelDialogPending = false;
        }

        if (!REQ_TAG.equals(chargeCheckRespBean.getTag())) {
            return;
        }
        // Code 0 only means the check request worked. onChargeCheckSuccess still decides from the
        // state whether the order is paid.
        if (chargeCheckRespBean.getCode() == 0) {
            onChargeCheckSuccess(chargeCheckRespBean);
        } else {
            if (chargeCheckRespBean.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else if (chargeCheckRespBean.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            String msg = chargeCheckRespBean.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "check charge from server failed";
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson(String.valueOf(CommonExUtils.getRealResponseCode(chargeCheckRespBean)), msg));
        }
    }

    /**
     * State 2 counts as paid and leads to the result. Any other state, or missing data, reopens
     * the check dialog so the user can query again, and is logged as c_10001 with the state, which
     * is empty when data is missing.
     */
    private void onChargeCheckSuccess(ChargeCheckRespBean chargeCheckRespBean) {
        dismissLoading();
        if (chargeCheckRespBean == null
                || chargeCheckRespBean.getData() == null
                || chargeCheckRespBean.getData().getState() != 2) {
            //再次显示查询按钮
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(),
                    buildStatJson("c_10001", "state_" + (chargeCheckRespBean.getData() == null ? "" : chargeCheckRespBean.getData().getState())));
            return;
        }
        onChargeCheckResult(chargeCheckRespBean);
    }

    /**
     * Built once with its listeners: confirm queries the order again, and cancel offers the
     * discount order if there is one. Each show resets the pay type to 2 when the launch had
     * payType 1, else 1.
     */
    private void showCheckPayDialog() {
        if (isFinishing())
            return;
        if (checkPayDialog == null) {
            checkPayDialog = new CheckPayDialog(this);
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {
                @Override
                public void onConfirm() {
                    //查询订单
                    showLoading("正在查询支付结果...");
                    AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, 1, REQ_TAG);
                }

                @Override
                public void onCancel() {
                    showDiscountOrderDialog();
                }
            });
        }
        checkPayDialog.setPayType(payResult != null
                && payResult.payType == 1 ? 2 : 1);
        checkPayDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        // Events for other orders, including those started elsewhere in the app, are ignored by
        // comparing with the global currentPayOrderId.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        // Success starts a server check. Cancel and failure both cancel the order on the server,
        // drop the loading dialog, log the event and offer the discount order; only cancel shows a
        // toast. Any other code is ignored.
        int respCode = event.getTagResp();
        if (respCode == ConstantsPay.WX_PAY_SUCCESS) { // 微信支付成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatJson(event.getStatCode(), event.getStatMsg()));
        } else if (respCode == ConstantsPay.WX_PAY_CANCEL) { // 微信支付取消
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson(event.getStatCode(), event.getStatMsg()));
            showDiscountOrderDialog();
        } else if (respCode == ConstantsPay.WX_PAY_FAILURE) { // 微信支付错误
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson(event.getStatCode(), event.getStatMsg()));
            showDiscountOrderDialog();
        }
    }

    /**
     * Same three outcomes as the other pay events, keyed by tag, but neither cancel nor failure
     * offers the discount order here. It overrides a base-class subscriber.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        // Filtered against currentPayOrderId like the other SDK event handlers.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatJson("0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson("c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson("c_40001", "wifi pay failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        // Success, cancel and failure are handled as for WeiXinPayEvent. The stat statuses are 0,
        // c_80002 and c_80001, with the event's stat code as the message.
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) { // 支付宝 支付成功
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatJson("0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) { // 支付宝 取消支付
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson("c_80002", event.getStatCode()));
            showDiscountOrderDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) { // 支付宝 订单支付失败
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson("c_80001", event.getStatCode()));
            showDiscountOrderDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        // Handled like AliPayEvent, including the discount offer after cancel or failure, with
        // statuses c_70002 and c_70001.
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatJson("0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson("c_70002", "wifi sdk pay cancel"));
            showDiscountOrderDialog();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr9501",
                    "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatJson("c_70001", "wifi sdk pay failed"));
            showDiscountOrderDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommonChargeActivity(CommonChargeActivityRespBean commonChargeActivityRespBean) {
        if (!REQ_TAG.equals(commonChargeActivityRespBean.getTag())) {
            return;
        }
        // The offer is stored only on code 0, and a later successful response for this tag
        // replaces it.
        if (commonChargeActivityRespBean.getCode() == 0) {
            cancelCharge = commonChargeActivityRespBean.getData().cancel_charge;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipListRequest(VipListRespBean vipListRespBean) {
        if (!REQ_TAG.equals(vipListRespBean.getTag()))
            return;
        // Rebuilds the screen from the plan list. Vouchers and VIP type are stored first, because
        // the adapter's initial position depends on the voucher lookup. This also runs again after
        // handleVipStatusChanged re-requests the list.
        if (vipListRespBean.getCode() == 0 && vipListRespBean.hasData()) {
            vouchers = vipListRespBean.getData().getVoucher_list();
            VipInfoBean vb = vipListRespBean.getData().getVip_info();
            if (vb != null) {
                vipBuyType = vb.getIs_vip();
            } else {
                vipBuyType = UserConstant.NOT_VIP;
            }
            List<VipListRespBean.DataBean.VipMenuBean> menuList = vipListRespBean.getData().getVipmenu();
            vipMenuList.setAdapter(new VipMenuAdapter(this,
                    menuList, new VipMenuAdapter.VipMenuClickListener() {
                @Override
                public void onItemClick(int position, VipListRespBean.DataBean.VipMenuBean vipMenuBean) {
                    ActivityUtils.startActivityByUrl(SignInVipActivity.this, vipMenuBean.getAction());
                }
            }, true));

            // A plan with continue_buy 1 is dropped when the pay way is H5, or when its
            // support_pay_way is present and does not contain the pay way's icon value. For
            // example, with icon "wechat" and a support_pay_way lacking it, the plan is hidden.
            // Plans with any other continue_buy value always stay.
            vipItems = vipListRespBean.getData().getVipitems();
            List<VipListRespBean.DataBean.VipItemsBean> availableVipItems = new ArrayList<>();

            if (vipItems != null) {
                String curPayWayIcon = payWay == null ? "" : payWay.getIcon();
                boolean payWayIsH5 = payWay != null && payWay.is_h5 == 1;

                for (VipListRespBean.DataBean.VipItemsBean vi : vipItems) {
                    if (vi.continue_buy == 1) {
                        if (payWayIsH5)
                            continue;
                        if (vi.support_pay_way != null && !vi.support_pay_way.contains(curPayWayIcon))
                            continue;
                    }
                    availableVipItems.add(vi);
                }
            }

            // The initial index comes from findSelectedVipItemIndex with the coupon named by
            // userVoucherId, so a launch with a voucher id opens on the first plan that coupon
            // fits.
            vipItemAdapter = new VipItemAdapter2(this,
                    availableVipItems, new VipItemAdapter2.VipItemSelectListener() {
                @Override
                public void onItemSelected(int position, VipListRespBean.DataBean.VipItemsBean vipItemsBean) {
                    // On each pick, the best coupon for the new plan replaces the old one. The
                    // price is then redrawn and the plan id stored so a later visit can preselect
                    // it.
                    selectedVipItem = vipItemsBean;

                    CouponBean defaultCoupon = CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers);
                    selectCoupon(defaultCoupon);

                    updatePriceText();
                    Setting.get().setLastVipItemId(selectedVipItem.getId());
                }
            }, true, findSelectedVipItemIndex(availableVipItems, findCouponById(userVoucherId)));
            vipItemList.setAdapter(vipItemAdapter);

            // The selection is read back from the adapter rather than indexed from
            // availableVipItems.
            selectedVipItem = ((VipItemAdapter2) vipItemList.getAdapter()).getSelectedItem();

            // The coupon applied is the best one for the initial plan, not necessarily the one
            // named by userVoucherId, which only steers the plan choice.
            final CouponBean defaultCoupon = CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers);
            selectCoupon(defaultCoupon);

            updatePriceText();
            stateView.hide();

            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr9501", "wkr950101", getBookId(), query(),
                    System.currentTimeMillis(), -1, buildStatJson(null, null));
        } else {
            // A failure, or a success without data, shows the retry state, whose retry re-requests
            // only the list.
            stateView.showRetry();
        }
    }

    /**
     * Returns null for an empty id or before vouchers arrive; otherwise it returns the first
     * non-null voucher with an equal id.
     */
    private CouponBean findCouponById(String id) {
        if (TextUtils.isEmpty(id) || vouchers == null)
            return null;
        for (CouponBean couponBean : vouchers) {
            if (couponBean == null)
                continue;
            if (id.equals(couponBean.id)) {
                return couponBean;
            }
        }
        return null;
    }

    /**
     * Picks the first plan the coupon fits, then the plan whose id matches the stored last choice,
     * then 0. For example, with plans [A, B, C] and a coupon usable only on B, it returns 1; with
     * no coupon and a last id matching C, it returns 2; with neither, it returns 0. An empty or
     * null list also gives 0.
     */
    private int findSelectedVipItemIndex(List<VipListRespBean.DataBean.VipItemsBean> items, CouponBean cb) {
        if (items == null || items.isEmpty())
            return 0;

        int position = -1;
        if (cb != null) {
            for (int i = 0; i < items.size(); i++) {
                if (CouponUtil.isCouponUsable(1, 0, items.get(i), cb)) {
                    position = i;
                    break;
                }
            }
        }

        if (position == -1) {
            int lastSelectedPrice = Setting.get().getLastVipItemId();

            for (int i = 0; i < items.size(); i++) {
                if (lastSelectedPrice == items.get(i).getId()) {
                    position = i;
                    break;
                }
            }
        }
        if (position == -1) {
            position = 0;
        }
        return position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVoucherChangeEvent(VoucherChangeEvent event) {
        // Only type 2 is handled. The first voucher with that id is removed, and if it was the
        // selected one, the best remaining coupon is applied and the price redrawn. The event is
        // ignored before vouchers arrive or when the id is empty.
        if (vouchers == null || TextUtils.isEmpty(event.getVoucherId()))
            return;
        if (event.getType() == 2) {
            //移除用户优惠券
            Iterator<CouponBean> iterator = vouchers.iterator();
            while (iterator.hasNext()) {
                CouponBean bean = iterator.next();
                if (event.getVoucherId().equals(bean.id)) {
                    iterator.remove();
                    break;
                }
            }
            if (selectedCoupon != null && event.getVoucherId().equals(selectedCoupon.id)) {
                selectCoupon(CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers));
                updatePriceText();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a new pay way is chosen, the same continue_buy filter as in handleVipListRequest
        // is applied to the stored full list. The selected plan and best coupon are then read
        // again.
        if (requestCode == REQ_CODE_SELECT_PAYWAY && resultCode == RESULT_OK) {
            updatePayWay();

            List<VipListRespBean.DataBean.VipItemsBean> availableVipItems = new ArrayList<>();

            if (vipItems != null) {
                String curPayWayIcon = payWay == null ? "" : payWay.getIcon();
                boolean payWayIsH5 = payWay != null && payWay.is_h5 == 1;

                for (VipListRespBean.DataBean.VipItemsBean vi : vipItems) {
                    if (vi.continue_buy == 1) {
                        if (payWayIsH5)
                            continue;
                        if (vi.support_pay_way != null && !vi.support_pay_way.contains(curPayWayIcon))
                            continue;
                    }
                    availableVipItems.add(vi);
                }
            }
            // Skipped if the list has not arrived yet; the new pay way is still shown.
            if (vipItemAdapter != null) {
                vipItemAdapter.setItems(availableVipItems);

                selectedVipItem = vipItemAdapter.getSelectedItem();
                CouponBean defaultCoupon = CouponUtil.getBestCoupon(1, 0, selectedVipItem, vouchers);
                selectCoupon(defaultCoupon);

                updatePriceText();
            }
        }
        // stateView receives every result, whatever the request code.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initContent, using the same callback object.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(payCallback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readIntent, which reads getIntent(). Only the intent values
        // are refreshed; the plan list is not reloaded.
        setIntent(intent);
        readIntent();
    }

    /**
     * Returns true when it shows the retention dialog, which happens at most once. The pending
     * flag is cleared before showing and again on dismiss, when the offer is also dropped. A paid
     * result from the dialog goes to showChargeResult, and an error closes the screen.
     */
    private boolean showCancelChargeDialog() {
        if (cancelDialogPending && cancelCharge != null) {
            cancelDialogPending = false;
            ChargeDialog chargeDialog = new ChargeDialog(SignInVipActivity.this);
            chargeDialog.setCancelCharge(cancelCharge);
            chargeDialog.setChargeType(2);
            chargeDialog.setStatInfo(getPageCode(), "wkr950101", getExtSourceId());
            chargeDialog.setCancelChargeListener(new ChargeDialog.CancelChargeListener() {
                @Override
                public void onChargeSuccess(ChargeCheckRespBean response, int coin) {
                    showChargeResult(response);
                }

                @Override
                public void onError() {
                    finish();
                }

                @Override
                public void onDismiss(boolean cancelClicked) {
                    cancelDialogPending = false;
                    cancelCharge = null;
                }
            });
            chargeDialog.show();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setLightStatusBar(this, true);
        // After the user returns from an external payment app, the order is queried once.
        // needCheck is cleared first so repeated resumes do not repeat the query.
        if (hasPendingPayResult()) {
            payResult.needCheck = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
        } else if (orderId != 0) {
            if (checkPayDialog != null && checkPayDialog.isShowing()) {
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, REQ_TAG, 1);
            }
        }
    }

    public void showBalanceDialog(int balance) {
        // Skipped while finishing. Dismissing the balance dialog always finishes the screen.
        if (isFinishing())
            return;
        BalanceDialog bd = new BalanceDialog(SignInVipActivity.this);
        bd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        bd.showBalance(balance);
    }

    /**
     * Keeps selectedCoupon and discountAmount in step. The discount is computed from the current
     * plan's real price, or 0 without a plan, so selectedVipItem must be set first. It refreshes
     * the coupon label but not the pay button, so callers follow it with updatePriceText.
     */
    private void selectCoupon(CouponBean coupon) {
        selectedCoupon = coupon;
        discountAmount = UnitUtils.fenToYuan(CouponUtil.getDiscount(selectedVipItem == null ? 0 : selectedVipItem.getReal_price(), selectedCoupon));
        couponText.setText(buildCouponText());
        if (hasCoupons()) {
            couponArrow.setVisibility(View.VISIBLE);
            couponText.setTextColor(getResources().getColor(R.color.jt));
        } else {
            couponArrow.setVisibility(View.GONE);
            couponText.setTextColor(getResources().getColor(R.color.jx));
        }
    }

    /**
     * Four cases: no vouchers at all, vouchers but none fit this plan, fitting coupons with none
     * chosen, and a chosen coupon shown with discountAmount.
     */
    private String buildCouponText() {
        List<CouponBean> fc = CouponUtil.getUsableCoupons(1, 0, selectedVipItem, vouchers);
        if (vouchers == null || vouchers.size() == 0) {
            return getString(R.string.tq);
        } else {
            if (fc == null || fc.size() == 0) {
                return getString(R.string.x4);
            }
            if (selectedCoupon == null) {
                return getString(R.string.ug);
            } else {
                return getString(R.string.a6e, discountAmount + "");
            }
        }
    }

    /**
     * VIP in the response shows VipChargeDialog. Closing it finishes the screen, and only for
     * launches without sourceUrl it first returns RESULT_OK with the VIP info, sign-in date and
     * new supplement count. Any other result shows the balance dialog with balance plus coupon.
     */
    private void showChargeResult(ChargeCheckRespBean response) {
        final VipInfoBean vipInfoBean = response.getData().getVip_info();
        if (vipInfoBean != null && vipInfoBean.getIs_vip() == UserConstant.VIP) {
            final int newSupplementSignCount = response.getData().getNew_supplement_sign_count();
            final int payCoupon = response.getData().getPay_coupon();
            // Uses the same payType 1 test that decides the check dialog's pay type.
            boolean isInfoFlowCategoryAdSource = payResult != null && payResult.payType == 1;
            Dialog cd = new VipChargeDialog(this, vipInfoBean, newSupplementSignCount, payCoupon, isSupplementMode, isInfoFlowCategoryAdSource);
            cd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (TextUtils.isEmpty(sourceUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("wkgreader.intent.extra.VIP_INFO", (Parcelable) vipInfoBean);
                        intent.putExtra("wkgreader.intent.extra.SIGNIN_DATE", signinDate);
                        intent.putExtra("wkgreader.intent.extra.NEW_SUPPLEMENT_SIGNIN_COUNT", newSupplementSignCount);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
            });
            cd.show();
        } else {
            showBalanceDialog(response.getData().getBalance() + response.getData().getCoupon());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnjoyReadStatusChangedEvent(EnjoyReadStatusChangedEvent event) {
        // Leaves the screen if the user is VIP after an enjoy-read status change.
        if (VipUtil.isVip()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipStatusChanged(VipStatusChangedEvent event) {
        // Reloads the list after a VIP change so plans and prices are rebuilt. The enjoy-read
        // block is hidden at once for VIP users; updateEnjoyRead itself is not rerun.
        stateView.showLoading();
        AccountPresenter.getInstance().requestVipList(REQ_TAG, "sign");
        if (VipUtil.isVip()) {
            enjoyReadView.setVisibility(View.GONE);
        }
    }
}
