/*
 * Runs the account recharge screen. It asks AccountPresenter for pay ways and price items, then
 * builds one list of a pay-way row, price rows, an optional custom-amount row and an optional
 * coupon row, and places an order when the pay button is pressed. Server replies and pay SDK
 * results arrive as EventBus events on the main thread: handleChargeWay fills chargeWayData and
 * rebuilds the list, handleChargeOrder hands the order to an H5 page or a pay SDK, and SDK results
 * or onResume start an order check whose reply goes through handleChargeCheck. selectedPrice,
 * couponDiscount and fastPayDeduction together give the amount shown on the pay button, so every
 * selection change calls applyCoupon before refreshPriceDisplay. orderId and the application-wide
 * currentPayOrderId tie SDK results back to the order this screen created.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.elbebex.auth.openapi.OAuthApi;
import com.zennora.reader.adapter.BannerAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.dialog.AccountChangeDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.ChargeDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.CouponDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.event.WeiXinBusinessEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeWayRespBean;
import com.zennora.reader.mvp.model.RespBean.CommonChargeActivityRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.CouponUtil;
import com.zennora.reader.config.User;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.ExpandBannerView;
import com.zennora.reader.view.FastPayCheckView;
import com.zennora.reader.view.PayWayDynamicView;
import com.zennora.reader.view.PrivacyCheckBox;
import com.zennora.reader.view.SelectionObservedEditText;
import com.zennora.reader.view.StateView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/go/charge")
public class ChargeActivity extends BaseActivity implements StateView.StateListener, PayWayDynamicView.PayWayChangeListener {
    /**
     * Keeps at most two decimals and drops trailing zeros, so 6.0 prints as "6" and 6.456 as
     * "6.46"; used for item prices, the custom amount and the value parsed back into
     * selectedPrice.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.##");
    /**
     * Time of the last accepted pay-button tap; onRecharge ignores taps less than 1000 ms after
     * it.
     */
    private long lastClickTime = 0L;

    private View rootView;
    private Toolbar toolbar;

    //补签提示栏
    private View signInDivider;
    private LinearLayout signInLayout;
    private ImageView signInImage;
    private TextView signInText;
    private ImageView signInArrow;

    private NestedScrollView scrollView;
    private ExpandBannerView bannerView;
    private LinearLayout payWayContainer;
    private View bottomView;
    private TextView vipTipView;
    private TextView tipView;
    private Button payButton;
    private StateView stateView;
    private PrivacyCheckBox privacyCheckBox;
    private FastPayCheckView fastPayCheckView;

    private BannerAdapter bannerAdapter;
    /**
     * Set only when the intent carries the deep-link extra. A non-empty value makes chargeSource
     * default to 6, goes to chargeWay and charge, adds its query parameters to every stat payload,
     * and makes a successful charge show a toast and finish instead of the balance dialog.
     */
    private String payUrl;
    /**
     * Coupon id that pickDefaultIndex uses to preselect the cheapest item meeting that coupon's
     * min_limit. Any manual price or custom-row choice sets it to null, so later rebuilds fall
     * back to the saved item index.
     */
    @Autowired(name = "user_voucher_id")
    public String userVoucherId;
    @Autowired(name = "wkgreader.intent.extra.FROM_ITEM_CODE")
    public String fromItemCode;
    /**
     * After parseIntentExtras, a value of zero or below is replaced by a default, so later code
     * sees only positive values.
     */
    @Autowired(name = "wkgreader.intent.extra.CHARGE_SOURCE")
    public int chargeSource;
    @Autowired(name = "supplement_source")
    public String supplementSource;

    /**
     * Server reply holding the pay ways (getItems), price items, voucher list, banners, style and
     * flags; it stays null until handleChargeWay gets code 0.
     */
    private ChargeWayRespBean.DataBean chargeWayData;
    /**
     * Pay way used for ordering, fast-pay checks and stats; set by rebuildPayWays from pickPayWay
     * and by onPayWaySelected from the dynamic pay-way view.
     */
    private PayWaysBean selectedPayWay;

    /**
     * Set from handleCommonChargeActivity; while it is non-null and canShowCancelDialog is true,
     * the first back or home press opens a ChargeDialog instead of leaving.
     */
    private CommonChargeActivityRespBean.DataBean.CancelCharge cancelCharge;
    /**
     * Tag of the selected child in payWayContainer. Child 0 is the pay-way row and price items
     * take tags 1..n, so getItemByIndex(tag) gives item tag-1. pickDefaultIndex may return -1000,
     * which buildCustomAmountView turns into the custom row's tag.
     */
    private int selectedIndex = 1;
    /**
     * Id of the selected price item, or 0 when the custom amount is chosen; sent with the charge
     * request.
     */
    private int selectedItemId;
    /**
     * List price in yuan of the selected item before the item's own discount, or the typed custom
     * amount; it is the price sent to charge and the base for coupon and fast-pay math.
     */
    private double selectedPrice = 0.0;
    /**
     * isPointPricing() as it was at the last build; handleChargeSuccess compares it again to
     * decide whether the title and list must be rebuilt.
     */
    private boolean lastCustomizeMode;

    private CheckPayDialog checkPayDialog = null;
    private LoadingDialog loadingDialog;

    /**
     * Vouchers from the charge-way reply; removeCoupon deletes one after a successful order uses
     * it.
     */
    private List<CouponBean> couponList;
    private View couponView;
    private TextView couponTextView;
    private CouponBean selectedCoupon;
    /**
     * Discount of selectedCoupon in yuan at the current selectedPrice, recomputed by applyCoupon.
     */
    private double couponDiscount = 0.0;
    private CouponDialog couponDialog;
    /**
     * The most recently built custom-amount row; its tag and input are used when the coupon dialog
     * moves the selection to a custom amount.
     */
    private View customItemView;
    /**
     * min_limit of the coupon named by userVoucherId, in cents (pickDefaultIndex compares it with
     * price * 100); 0 when no such coupon is found.
     */
    private int couponMinLimit;

    /**
     * Last custom amount in yuan; it survives list rebuilds, so a rebuilt custom row is filled
     * with it again.
     */
    private double customAmount = 0.0;

    @Autowired(name = "is_supplement")
    public boolean isSupplement = false;

    /**
     * A non-empty value, together with the VIP checks in updateFastPayVisibility, shows the VIP
     * tip; it is also passed to the charge request.
     */
    @Autowired(name = "signin_date")
    public String signinDate = null;

    /**
     * Order from the last charge reply, 0 before one arrives; startCharge resets it. onResume and
     * every pay-result handler compare against it.
     */
    private long orderId;
    /**
     * fast_pay flag of the last order reply; 1 makes handleChargeResponse check the order at once
     * instead of launching a pay flow.
     */
    private int isQuickPay;
    /**
     * Last order reply; showDiscountOrderDialog reads its discount_pay, so it must be cleared with
     * orderId when a new charge starts.
     */
    private ChargeRespBean.DataBean chargeData;
    /**
     * Order id from the fast-pay sign-up info; handleWeiXinBusinessEvent proceeds only while it
     * equals PayWayUtil.fastPayOrderId.
     */
    private String wechatOrderId;
    /**
     * Snapshot from the user account at construction, refreshed in startCharge so stats sent after
     * an order carry the current value.
     */
    private int chargeGetDouble = User.get().getUserAccount().charge_get_double;
    private BalanceDialog balanceDialog;
    private boolean isCustomizeSelected = false;
    /**
     * Set when an H5 page or external app was opened for payment; the next onResume clears it and
     * checks the order once with a loading text.
     */
    private boolean waitingPayResult = false;
    /**
     * 1 when resetFastPay fell back to a normal charge after fast pay failed, 0 after each new
     * pay-button tap; reported in stat params.
     */
    private int isFastPayFailCharge;
    /**
     * Fast-pay deduction in yuan from calcFastPayDiscount, recomputed in refreshPriceDisplay and
     * subtracted in getPayAmount.
     */
    private double fastPayDeduction = 0.0;
    /**
     * Discount id read from fastPayCheckView at tap time; sent to requestFastPayInfo and charge,
     * and reset to 0 by resetFastPay.
     */
    private int fastPayDiscountId;

    /**
     * One-shot guard for the cancel dialog; cleared when the dialog is tried, when it is
     * dismissed, and when a paid or discount-bearing order arrives.
     */
    private boolean canShowCancelDialog = true;
    /**
     * Created once and registered on every initContent; onDestroy unregisters it.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback activityCallback = null;

    private boolean parseIntentExtras() {
        Intent intent = getIntent();
        //外链DeepLink
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            payUrl = intent.getStringExtra("NTeRQWvye18AkPd6G");
            //注意会覆盖上面的变量
            ARouter.getInstance().inject(this);
        } else {//其他入口
            payUrl = null;
            if (intent.hasExtra("wkgreader.intent.extra.IS_SUPPLEMENT")) {
                isSupplement = intent.getBooleanExtra("wkgreader.intent.extra.IS_SUPPLEMENT", false);
            }
            if (intent.hasExtra("wkgreader.intent.extra.SIGNIN_DATE")) {
                signinDate = intent.getStringExtra("wkgreader.intent.extra.SIGNIN_DATE");
            }
            //从优惠券充值页面进入
            if (intent.hasExtra("user_voucher_id")) {
                userVoucherId = getIntent().getStringExtra("user_voucher_id");
            }
            //入口
            if (intent.hasExtra("wkgreader.intent.extra.CHARGE_SOURCE")) {
                // The -1 fallback can only be hit when the extra exists but is not an int; any
                // value of zero or below is replaced just below.
                chargeSource = intent.getIntExtra("wkgreader.intent.extra.CHARGE_SOURCE", -1);
            }
            //上游拼接参数
            if(intent.hasExtra("wkgreader.intent.extra.FROM_ITEM_CODE")){
                fromItemCode = intent.getStringExtra("wkgreader.intent.extra.FROM_ITEM_CODE");
            }
            //补签卡参数
            if(intent.hasExtra("supplement_source")){
                supplementSource = intent.getStringExtra("supplement_source");
            }

        }
        // Default source when none was passed: 1000 for a supplement charge, 1 for a plain charge,
        // 6 when payUrl is set. For example, isSupplement true with no payUrl gives 1000.
        if (chargeSource <= 0) {
            //未通过深度链接
            if (TextUtils.isEmpty(payUrl)) {
                chargeSource = isSupplement ? 1000 : 1;
            } else {//深度链接
                chargeSource = 6;
            }

        }
        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isShowFloatView() {
        return false;
    }

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected void initContent() {
        // Extras must be parsed first because loadChargeWay, updateTitle, updateSignInBar and
        // updateFastPayVisibility read payUrl, isSupplement and signinDate.
        parseIntentExtras();
        setContentView(R.layout.ae);
        // Views are bound before setSupportActionBar and before any update method touches them.
        initView();
        setSupportActionBar(toolbar);
        updateTitle();
        stateView.setStateListener(this);
        bannerView.getIndicator().setGravity(Gravity.CENTER);
        // Only shows loading and sends the request; the list is built later in handleChargeWay.
        loadChargeWay();
        updateSignInBar();
        updateFastPayVisibility();
        // The banner spans the screen width at a 4:1 ratio, e.g. 1080 px wide gives 270 px high.
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        lp.height = lp.width / 4;
        bannerView.setLayoutParams(lp);
        if (AdConfigUtil.isChargeActivityEnabled()) {
            // Its reply arrives in handleCommonChargeActivity and sets cancelCharge, which enables
            // the cancel dialog on back.
            AccountPresenter.getInstance().requestChargeActivity("account_recharge", 1, 4);
        }
        // Shows a toast when the app goes to the background while this screen is registered; the
        // callback object is kept so onDestroy can unregister the same instance.
        if (activityCallback == null) {
            activityCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc), getString(R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(activityCallback);
    }

    /**
     * Binds the views, logs clicks on the privacy checkbox with its state after the click, logs
     * its exposure only if it is visible now, and wires fastPayCheckView so toggling it reprices
     * and resizing it re-pads the scroll view.
     */
    private void initView() {
        rootView = findViewById(R.id.bfd);
        toolbar = findViewById(R.id.biw);
        signInDivider = findViewById(R.id.c_0);
        signInLayout = findViewById(R.id.ak2);
        signInImage = findViewById(R.id.afb);
        signInText = findViewById(R.id.c4c);
        signInArrow = findViewById(R.id.ac4);
        scrollView = findViewById(R.id.bgd);
        bannerView = findViewById(R.id.il);
        payWayContainer = findViewById(R.id.aio);
        bottomView = findViewById(R.id.c8t);
        vipTipView = findViewById(R.id.bp1);
        tipView = findViewById(R.id.ps);
        payButton = findViewById(R.id.mp);
        stateView = findViewById(R.id.bf7);
        privacyCheckBox = findViewById(R.id.az9);
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(fromItemCode)) {
                        jsonObject.put("fromitemcode", fromItemCode);
                    }
                    jsonObject.put("type", 1);
                    jsonObject.put("privacy_check", privacyCheckBox.isChecked() ? 1 : 0);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                NewStat.getInstance().onClick(null, getPageCode(), "wkr13501", "wkr1350101", -1, null, System.currentTimeMillis(), -1, jsonObject);
            }
        });
        // Exposure is logged once, here, and only if the layout left the checkbox visible.
        if (privacyCheckBox.getVisibility() == View.VISIBLE) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(fromItemCode)) {
                    jsonObject.put("fromitemcode", fromItemCode);
                }
                jsonObject.put("type", 1);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            NewStat.getInstance().onShow(null, getPageCode(), "wkr13501", "wkr1350101", -1, null, System.currentTimeMillis(), -1, jsonObject);
        }
        fastPayCheckView = findViewById(R.id.a0x);
        fastPayCheckView.setFastPayChangedListener(new FastPayCheckView.FastPayChangedListener() {
            @Override
            public void onShown() {
                reportFastPayInfo();
            }

            @Override
            public void onCheckedChanged(boolean checked) {
                // Repricing recomputes fastPayDeduction, which depends on the checkbox through
                // isFastPayActive.
                refreshPriceDisplay(selectedPrice);
            }

            @Override
            public void onVisibilityChanged() {
                updateFastPayVisibility();
            }
        });
    }

    /**
     * Before the charge-way data arrives, isPointPricing treats the missing data as is_charge_ac
     * 0, so the title then depends only on AdConfigUtil.
     */
    private void updateTitle() {
        if (isPointPricing()) {
            setTitle(R.string.md);
        } else {
            setTitle("充值");
        }
    }

    /**
     * Shows the sign-in bar only for a supplement charge; handleChargeWay may later replace its
     * text with the server's top text. The click listener is cleared in both branches.
     */
    private void updateSignInBar() {
        if (isSupplement) {//补签
            signInImage.setVisibility(View.VISIBLE);
            signInText.setText(R.string.a4y);
            signInText.setTextColor(ContextCompat.getColor(this, R.color.jx));
            signInText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            signInText.setVisibility(View.VISIBLE);
            signInArrow.setVisibility(View.GONE);
            signInLayout.setBackgroundResource(R.color.z8);

            signInLayout.setVisibility(View.VISIBLE);
            signInDivider.setVisibility(View.VISIBLE);
            signInLayout.setOnClickListener(null);
        } else {
            signInLayout.setVisibility(View.GONE);
            signInDivider.setVisibility(View.GONE);
            signInLayout.setOnClickListener(null);
        }
    }

    /**
     * Despite the name, this toggles the VIP tip and sets the scroll view's bottom padding so
     * content can scroll clear of the bottom panel. Base padding is 179 dp with the tip and 129 dp
     * without, plus 34 dp for a visible privacy checkbox and 28 dp for a visible fast-pay view;
     * for example, no tip, checkbox shown, fast pay hidden gives 163 dp.
     */
    private void updateFastPayVisibility() {

        // The tip needs VIP access (not limited, or already VIP), a non-empty signinDate and VIP
        // opened on the account; each time it is shown an exposure stat is sent.
        if ((VipUtil.isVipLimited()==false || VipUtil.isVip() == true ) && !TextUtils.isEmpty(signinDate) && User.get().getUserAccount().isVipOpen()) {//只有开通了vip显示
            vipTipView.setVisibility(View.VISIBLE);
            int contentHeight = 179;
            if (privacyCheckBox.getVisibility() == View.VISIBLE) {
                contentHeight += 34;
            }
            if (fastPayCheckView.getVisibility() == View.VISIBLE) {
                contentHeight += 28;
            }
            scrollView.setPadding(0, 0, 0, ScreenUtils.dp2px(contentHeight));

            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1201", "wkr120102", -1, null, System.currentTimeMillis(), -1, null);
        } else {
            vipTipView.setVisibility(View.GONE);
            int contentHeight = 129;
            if (privacyCheckBox.getVisibility() == View.VISIBLE) {
                contentHeight += 34;
            }
            if (fastPayCheckView.getVisibility() == View.VISIBLE) {
                contentHeight += 28;
            }
            scrollView.setPadding(0, 0, 0, ScreenUtils.dp2px(contentHeight));
        }

    }

    /**
     * Closes the screen and logs a click under the same item code the VIP tip's exposure uses.
     */
    public void chargeVip(View view) {
        finish();
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1201", "wkr120102", -1, null, System.currentTimeMillis(), -1, null);
    }

    private void loadChargeWay() {
        // The reply is matched by TAG in handleChargeWay; the supplement flag is sent as 1 or 0.
        stateView.showLoading();
        //请求充值方式
        AccountPresenter.getInstance().chargeWay(1, payUrl, TAG, isSupplement ? 1:0, 1, 0, 0);
    }

    @Override
    public void onEmptyClick() {

    }

    /**
     * True only when fast pay is active and the chosen way's icon is "alipay" or "wifi". Those
     * ways skip requestFastPayInfo and instead pass a flag of 1 in the charge request.
     */
    private boolean isAlipayOrWifi() {
        if (isFastPayActive() && selectedPayWay != null &&
                ("alipay".equals(selectedPayWay.getIcon()) || "wifi".equals(selectedPayWay.getIcon()))) {
            return true;
        }
        return false;
    }

    /**
     * Request code 207 is matched in onActivityResult, which on RESULT_OK re-runs pickPayWay from
     * the saved pay-way code and rebuilds the list.
     */
    private void openPayWayPage() {
        Intent intent = new Intent(this, PayWayActivity.class);
        intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", chargeWayData);
        startActivityForResult(intent, 207);
    }

    /**
     * Marks only the child at position selectedIndex as selected and sets isCustomizeSelected when
     * that child is the custom row: the last child without vouchers, the second to last with them.
     * For example, with four items and vouchers the children are pay way 0, items 1-4, custom 5,
     * coupon 6, so index 5 counts as custom.
     */
    private void refreshItemSelection() {
        for (int i = 0; i < payWayContainer.getChildCount(); i++) {
            View itemView = payWayContainer.getChildAt(i);
            if (selectedIndex == i) {
                if (chargeWayData != null && chargeWayData.isCustomize()
                        && ((!AdConfigUtil.isVoucherEnabled() && i == payWayContainer.getChildCount() - 1)
                        || (AdConfigUtil.isVoucherEnabled() && i == payWayContainer.getChildCount() - 2))) {
                    isCustomizeSelected = true;
                } else {
                    isCustomizeSelected = false;
                }
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

    @Nullable
    public ChargeWayRespBean.DataBean.ItemsBean getItemByIndex(int index) {
        index--;
        List<ChargeWayRespBean.DataBean.ItemsBean> priceItems = getPriceItems();
        int size = priceItems == null ? 0 : priceItems.size();

        if (index < 0 || index > size - 1) {
            return null;
        }
        return priceItems.get(index);
    }

    /**
     * 获取充值金额的view
     *
     * @param item 充值项
     * @return 条目view
     */
    private View buildPriceItemView(@Nullable final ChargeWayRespBean.DataBean.ItemsBean item) {
        if (item == null) {
            return null;
        }
        View itemView = LayoutInflater.from(this).inflate(R.layout.me, payWayContainer, false);
        TextView pointView = itemView.findViewById(R.id.bz_);
        TextView descView = itemView.findViewById(R.id.brf);
        TextView priceView = itemView.findViewById(R.id.bzd);

        // Prices are doubles; BigDecimal at scale 4 removes binary noise before subtracting. With
        // price 6.0 and discount 1.0 the row shows 5 under normal pricing and 6 under point
        // pricing, where the item discount is ignored.
        BigDecimal priceSale = new BigDecimal(item.getPrice()).setScale(4, RoundingMode.HALF_UP);
        BigDecimal discount = new BigDecimal(item.getDiscount()).setScale(4, RoundingMode.HALF_UP);
        double itemPrice = 0;
        if (isPointPricing()) {
            itemPrice = priceSale.doubleValue();
        } else {
            itemPrice = priceSale.subtract(discount).doubleValue();
        }
        priceView.setText(getString(R.string.a0i, priceFormat.format(itemPrice)));
        int itemPoint = item.getPoint();
        if (isPointPricing()) {
            // Point pricing replaces the server's point with price × POINT_RATE, truncated by
            // intValue and then doubled, so the value is always even; the description shows half
            // of it.
            itemPoint = priceSale.multiply(PayWayUtil.POINT_RATE).intValue() * 2;
        }
        pointView.setText(String.valueOf(itemPoint));
        if (isPointPricing()) {
            descView.setText(getString(R.string.go, priceFormat.format(itemPrice), String.valueOf(itemPoint / 2)));
            descView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(item.getText())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(item.getText());
            descView.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes the custom input lose focus, which hides the keyboard
                // through its focus listener.
                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                // The tag is set by rebuildPayWays after this row is built. The index is saved so
                // pickDefaultIndex restores the same choice next time.
                selectedIndex = (int) v.getTag();
                Setting.get().setChargeItemIndex(selectedIndex);
                refreshItemSelection();

                double price = item.getPrice();
                BigDecimal price1 = new BigDecimal(item.getPrice()).setScale(4, RoundingMode.HALF_UP);
                BigDecimal discount1 = new BigDecimal(item.getDiscount()).setScale(4, RoundingMode.HALF_UP);
                // selectedPrice keeps the list price, while the price tip below uses the price
                // minus the item discount (priceTemp).
                selectedPrice = price;
                selectedItemId = item.getId();

                double priceTemp = price1.subtract(discount1).doubleValue();
                // The best coupon is chosen for the price in cents, e.g. 6.0 yuan is 600.
                // userVoucherId is cleared so later rebuilds follow the manual choice.
                applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(selectedPrice * 100), null, couponList));
                refreshPriceDisplay(priceTemp);
                userVoucherId = null;
            }
        });
        return itemView;
    }

    /**
     * 选择支付方式
     */
    @NonNull
    private View buildPayWayView(PayWaysBean payWay) {
        // Style 1 inflates a dynamic view listing every pay way and reporting picks through
        // onPayWaySelected; the payWay argument is not used in that branch. Other styles show one
        // row for the given way that opens PayWayActivity when tapped.
        if (chargeWayData != null && chargeWayData.getStyle() == 1){
            //动态ui
            View payWayItemView = LayoutInflater.from(this).inflate(R.layout.on, payWayContainer, false);
            PayWayDynamicView payWayDynamicView = payWayItemView.findViewById(R.id.b0s);
            payWayDynamicView.setPayWayChangeDListener(this);
            payWayDynamicView.setStatInfo(getExtSourceId(), getPageCode(), "wkr1201", "wkr120103", "wkr120101");
            payWayDynamicView.setPayWays(chargeWayData.getItems());
            return payWayItemView;
        }
        View payWayItemView = LayoutInflater.from(this).inflate(R.layout.mk, payWayContainer, false);
        ImageView iconView = payWayItemView.findViewById(R.id.abn);
        TextView titleView = payWayItemView.findViewById(R.id.bxh);
        String icon = payWay.getIcon();
        // The "http" prefix also matches "https"; remote icons fall back to the default logo on
        // load error.
        if (!TextUtils.isEmpty(icon) && (icon.startsWith("http") || icon.startsWith("https"))) {
            Glide.with(WKRApplication.getInstance())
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
        titleView.setText(payWay.getName());
        payWayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPayWayPage();
            }
        });
        return payWayItemView;
    }

    /**
     * 优惠券选择入口
     */
    private View buildCouponView() {
        // The row is inflated once and reused across rebuilds. rebuildPayWays builds it before the
        // loop so couponTextView exists when applyCoupon runs; applyCoupon does nothing before
        // that.
        if (couponView == null) {
            couponView = LayoutInflater.from(this).inflate(R.layout.md, payWayContainer, false);
            couponTextView = couponView.findViewById(R.id.blg);
            couponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no coupons the row shows a plain hint and taps do nothing.
                    if (!hasCoupons()) {
                        return;
                    }
                    if (couponDialog == null) {
                        couponDialog = new CouponDialog(ChargeActivity.this, new CouponDialog.OnCouponSelectListener() {
                            @Override
                            public void onCouponSelected(CouponBean couponBean) {
                                // If some coupon fits the current price, or the list cannot be
                                // searched, the chosen coupon is applied as is. Otherwise the
                                // selection is moved to an item or custom amount the chosen coupon
                                // fits.
                                List<CouponBean> apply = CouponUtil.getUsableCoupons(0, (int) Math.round(selectedPrice * 100), null, couponList);
                                if (apply.size() != 0 || couponBean == null || getPriceItems() == null
                                        || payWayContainer == null) {
                                    applyCoupon(couponBean);
                                    refreshPriceDisplay(selectedPrice);
                                    return;
                                }
                                // Toasts when no price item fits the coupon; with custom amounts
                                // enabled hasApplicableCoupon is always true.
                                if (!hasApplicableCoupon(getPriceItems(), couponBean)) {
                                    ToastUtils.show(R.string.a7z);
                                } else {
                                    // performClick runs the item's click handler, which applies
                                    // the best coupon; applyCoupon(couponBean) below then replaces
                                    // it with the one the user picked. A -1000 result switches to
                                    // the custom row with the coupon's min limit as amount.
                                    int defaultIndex = pickDefaultIndex(getPriceItems(), couponBean.id);
                                    if (defaultIndex >= 0 && defaultIndex < payWayContainer.getChildCount()) {
                                        payWayContainer.getChildAt(defaultIndex).performClick();
                                    } else if (defaultIndex == -1000 && customItemView != null && couponMinLimit > 0) {
                                        selectedIndex = (int) customItemView.getTag();
                                        // The limit is in cents, so a min_limit of 3000 becomes 30
                                        // yuan; setText then runs the custom input watcher with
                                        // that amount.
                                        customAmount = UnitUtils.fenToYuan(couponMinLimit);
                                        selectedPrice = customAmount;
                                        selectedItemId = 0;
                                        ((SelectionObservedEditText) customItemView.findViewById(R.id.y6)).setText(priceFormat.format(customAmount));
                                        refreshItemSelection();
                                    }
                                    applyCoupon(couponBean);
                                    refreshPriceDisplay(selectedPrice);
                                }
                            }
                        });
                    }
                    // Lists only coupons usable at the current price, or every coupon when none is
                    // usable, so the user can still pick one and move the selection.
                    List<CouponBean> applyList = CouponUtil.getUsableCoupons(0, (int) Math.round(selectedPrice * 100), null, couponList);
                    couponDialog.setCoupons(applyList.size() == 0 ? couponList : applyList, selectedCoupon);
                    couponDialog.show();
                }
            });
        }
        return couponView;
    }

    /**
     * 自定义金额
     * @param section 条目下标
     * @return 条目view
     */
    private View buildCustomAmountView(int section) {
        // A -1000 selection from pickDefaultIndex becomes this row's tag, with the coupon's min
        // limit as amount. Otherwise customAmount keeps the earlier input, so rebuilding the list
        // restores it.
        if (selectedIndex == -1000) {
            selectedIndex = section;
            customAmount = UnitUtils.fenToYuan(couponMinLimit);
            selectedPrice = customAmount;
            selectedItemId = 0;
        }
        customItemView = LayoutInflater.from(this).inflate(R.layout.mf, payWayContainer, false);
        TextView pointView = customItemView.findViewById(R.id.bz_);
        TextView descView = customItemView.findViewById(R.id.brf);
        SelectionObservedEditText customInput = customItemView.findViewById(R.id.y6);
        // Listeners are attached before setText so the watcher runs on the initial text, updating
        // the points and, when this row is selected, the price.
        bindCustomInput(customInput, pointView, descView, section);

        if (customAmount > 0) {
            customInput.setText(priceFormat.format(customAmount));
        } else {
            customInput.setText("");
        }
        customItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the row and focuses the input; the focus listener then reprices with
                // customAmount.
                selectedIndex = (int) view.getTag();
                refreshItemSelection();
                customInput.requestFocus();
                customInput.requestFocusFromTouch();
            }
        });
        return customItemView;
    }

    /**
     * Debounces taps by 1000 ms, logs the click before any check, and rejects a pay amount of 0.
     * With fast pay active on a way other than alipay or wifi it first requests fast-pay info;
     * handleFastPayInfo then signs up or falls back through resetFastPay, both ending in
     * startCharge. Otherwise it charges directly.
     */
    public void onRecharge(View view) {
        //防重复点击
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("paychannel", getPayWayCode());
            jsonObject.put("payamount", getPayAmount());
            jsonObject.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(fromItemCode)) {
                jsonObject.put("fromitemcode", fromItemCode);
            }
            jsonObject.put("privacy_check", privacyCheckBox.isChecked() ? 1 : 0);
            jsonObject.put("is_quickpay",isFastPayActive() ? 1 : 0);
            jsonObject.put("fast_pay_show_count", AdPrefs.getFastPayShowCount());
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1201", "wkr120101", -1, query(), System.currentTimeMillis(), -1, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getPayAmount() <= 0) {
            ToastUtils.show(R.string.bo);
            return;
        }
        isFastPayFailCharge = 0;
        // Read at tap time so requestFastPayInfo and the later charge use the same discount id.
        fastPayDiscountId = fastPayCheckView.getFastPayDiscountId();
        if (isFastPayActive() && !isAlipayOrWifi()) {
            showLoading(null);
            AccountPresenter.getInstance().requestFastPayInfo(selectedPayWay.getIcon(), fastPayDiscountId, "account_recharge");
        } else {
            startCharge();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down dismisses the fast-pay tip before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            fastPayCheckView.dismissTip();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops unless a visible privacy box is checked, then resets the order state, checks the
     * network and sends the charge request; the reply arrives in handleChargeOrder. The request
     * carries selectedPrice, not the discounted amount, along with the coupon id and
     * selectedItemId, which is 0 for a custom amount.
     */
    private void startCharge() {
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        if (privacyCheckBox.getVisibility() == View.VISIBLE && !privacyCheckBox.isChecked()) {
            ToastUtils.show(getString(R.string.xh));
            return;
        }
        // A checked visible box stores the agreement and syncs it to the server before ordering.
        if (privacyCheckBox.getVisibility() == View.VISIBLE && privacyCheckBox.isChecked()) {
            AdConfig.setPrivacyAgreed(true);
            AccountPresenter.getInstance().syncPrivacyAgreement();
        }

        // Resetting here means onResume and SDK result events no longer match the previous order.
        orderId = 0;
        isQuickPay = 0;
        chargeData = null;
        if (!NetUtils.isConnected(mContext)) {
            ToastUtils.show(mContext, "加载失败，请检查网络后重试");
            // No order exists yet, so the stat uses order id -1 and status "-3".
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatParams(-1, "-3"));
            return;
        }
        showLoading(null);
        String voucherId = selectedCoupon == null ? "" : selectedCoupon.id;
        boolean alipayOrWifi = isAlipayOrWifi();
        AccountPresenter.getInstance().charge(getPayWayCode(), selectedPrice, true, selectedItemId,
                chargeSource, payUrl, signinDate, "account_recharge", 0, 0, 0, 0,
                voucherId, 1, alipayOrWifi ? 1 : 0, fastPayDiscountId, 0L);
    }

    /**
     * Price minus coupon minus fast-pay deduction, floored at 0; for example 30 - 5 - 2 gives 23.
     * Writing the test as !(amount > 0) also maps NaN to 0.
     */
    private double getPayAmount() {
        double amount = 0;
        amount = UnitUtils.subDouble(selectedPrice, couponDiscount);
        amount = UnitUtils.subDouble(amount, fastPayDeduction);
        if (!(amount > 0)) {
            amount = 0;
        }
        return amount;
    }

    private JSONObject buildStatParams(long orderId, String status) {
        return buildStatParamsWithMessage(orderId, status, null);
    }

    /**
     * Builds the common stat payload. Query parameters of payUrl are copied last, so a parameter
     * with the same name, such as "source", replaces the earlier value. Any exception is printed
     * and the partly filled object is returned.
     */
    private JSONObject buildStatParamsWithMessage(long orderId, String status, String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderid", orderId);
            params.put("amount", getPayAmount());
            params.put("origin_price", selectedPrice);
            params.put("status", status);
            params.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            params.put("payway", getPayWayCode());
            params.put("sourceid", chargeSource);
            params.put("charge_source_id", 1);
            if (!TextUtils.isEmpty(fromItemCode)) {
                params.put("source", fromItemCode);
            }
            if (selectedCoupon != null) {
                params.put("coupon_id", selectedCoupon.id);
                params.put("coupon_original_id", selectedCoupon.voucher_id);
            }
            params.put("is_quickpay", this.isQuickPay);
            params.put("is_fast_pay_fail_charge", this.isFastPayFailCharge);

            if (!TextUtils.isEmpty(payUrl)) {
                Uri uri = Uri.parse(payUrl);
                Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames != null && parameterNames.size() > 0) {
                    for (String key : parameterNames) {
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
     * Shows the account-change dialog only for a code-0 reply while the current item code is one
     * of the two listed, account_change is 1, the data is not yet handled and the message is
     * non-empty. Marking it handled stops repeated events from showing it again.
     */
    private void showAccountChangeDialog(AccountInfoRespBean bean) {
        String pageId = NewStat.getInstance().getCurrentItemCode();
        if (bean.getCode() != 0 || !("wkr120201".equals(pageId)
                || "wkr120301".equals(pageId))) {
            return;
        }
        AccountInfoRespBean.DataBean dataBean = bean.getData();
        if (dataBean == null) {
            return;
        }
        if (dataBean.isAccountChangeHandled() || dataBean.getAccount_change() != 1) {
            return;
        }
        String message = dataBean.getAccount_change_msg();
        String chatUrl = dataBean.getChat_url();
        if (!TextUtils.isEmpty(message)) {
            dataBean.setAccountChangeHandled(true);
            AccountChangeDialog dialog = new AccountChangeDialog(this, getPageCode());
            dialog.setMessage(message);
            dialog.setChatUrl(chatUrl);
            dialog.show();
        }
    }

    /**
     * The dialog is created lazily and skipped while the activity finishes; an empty message shows
     * a plain spinner.
     */
    private void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(message)) {
            loadingDialog.showLoading();
        } else {
            loadingDialog.showLoadingText(message);
        }
    }

    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the check dialog, then a deep-link entry toasts and finishes, while other entries
     * show the balance plus coupon total. A supplement charge opens SignInActivity after 3000 ms
     * unless the activity is destroyed. After that the pricing mode is re-evaluated, and for
     * non-discount orders the used coupon is removed and the fast-pay status updated.
     */
    private void handleChargeSuccess(ChargeCheckRespBean checkBean) {
        if (checkPayDialog != null && checkPayDialog.isShowing()) {
            checkPayDialog.dismiss();
        }
        if (checkBean.getData().isNotDiscountOrder()) {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams(orderId, checkBean.getCode() + ""));
        }

        if (!TextUtils.isEmpty(payUrl)) {
            ToastUtils.show("充值成功", false);
            finish();
        } else {
            showBalanceDialog(checkBean.getData().getBalance() + checkBean.getData().getCoupon());
            if (isSupplement) {
                if (checkBean.getData().isNotDiscountOrder()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("orderid", orderId);
                        jsonObject.put("amount", getPayAmount());
                        jsonObject.put("source", supplementSource);
                        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701042", -1, null, System.currentTimeMillis(), jsonObject);
                        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701043", -1, null, System.currentTimeMillis(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The delayed hand-off passes request code 4097 and result -1 to SignInActivity
                // and finishes this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed()) {
                            Intent intent = new Intent(ChargeActivity.this, SignInActivity.class);
                            intent.putExtra("wkgreader.intent.extra.REQUEST_CODE", 4097);
                            intent.putExtra("wkgreader.intent.extra.RESULT_CODE", -1);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 3000);
            }
        }

        //判断是否切换了积分计价模式
        if (chargeWayData != null) {
            // After a successful charge the data counts as is_charge_ac 0, so isPointPricing now
            // depends only on AdConfigUtil; if that changes the mode, the title and list are
            // rebuilt.
            chargeWayData.setIs_charge_ac(0);
        }
        boolean pointPricing = isPointPricing();
        if (lastCustomizeMode != pointPricing) {
            lastCustomizeMode = pointPricing;
            updateTitle();
            rebuildPayWays();
        }
        //优惠券
        if (checkBean.getData().isNotDiscountOrder()) {
            String voucherId = checkBean.getData().getUser_voucher_id();
            removeCoupon(voucherId);

            // isAlipayOrWifi already checked that selectedPayWay is non-null; a changed
            // fast_pay_status reprices because the deduction depends on the pay way.
            if (isAlipayOrWifi() && selectedPayWay.fast_pay_status != checkBean.getData().getFast_pay_status()) {
                selectedPayWay.fast_pay_status = checkBean.getData().getFast_pay_status();
                refreshPriceDisplay(selectedPrice);
            }
        }

    }

    /**
     * Removes only the first coupon with this id. If it was the selected coupon, the best
     * remaining coupon is applied and the price refreshed.
     */
    public void removeCoupon(String voucherId) {
        if (couponList == null || voucherId == null) {
            return;
        }
        for (Iterator<CouponBean> iterator = couponList.iterator(); iterator.hasNext(); ) {
            CouponBean couponBean = iterator.next();
            if (voucherId.equals(couponBean.id)) {
                iterator.remove();//从优惠券列表中删除
                break;
            }
        }
        if (selectedCoupon != null) {
            if (voucherId.equals(selectedCoupon.id)) {
                applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(selectedPrice * 100),
                        null, couponList));
                refreshPriceDisplay(selectedPrice);
            }
        }
    }

    /**
     * Returns before couponTextView exists, leaving selectedCoupon and couponDiscount unchanged;
     * otherwise it stores the coupon, recomputes its discount at selectedPrice, and shows the
     * arrow and highlight colour only while coupons exist.
     */
    private void applyCoupon(CouponBean couponBean) {
        if (couponTextView == null) {
            return;
        }
        selectedCoupon = couponBean;
        // Coupon utilities work in cents, so the price is scaled by 100 and rounded, e.g. 6.0
        // becomes 600. The discount comes back in cents and is converted to yuan.
        couponDiscount = UnitUtils.fenToYuan(CouponUtil.getDiscount((int) Math.round(selectedPrice * 100), couponBean));
        couponTextView.setText(buildCouponHint());
        if (hasCoupons()) {
            couponTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.a27, 0);
            couponTextView.setTextColor(getResources().getColor(R.color.jl));
        } else {
            couponTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            couponTextView.setTextColor(getResources().getColor(R.color.jx));
        }
    }

    /**
     * A null or empty coupon list counts as having none.
     */
    private boolean hasCoupons() {
        return !(couponList == null || couponList.size() == 0);
    }

    /**
     * 是否有充值项可使用该优惠券
     */
    private boolean hasApplicableCoupon(List<ChargeWayRespBean.DataBean.ItemsBean> items, CouponBean couponBean) {
        if (chargeWayData != null && chargeWayData.isCustomize()) {
            return true;
        }
        for (ChargeWayRespBean.DataBean.ItemsBean item : items) {
            if (item == null) {
                continue;
            }
            double price = item.getPrice();
            double discount = item.getDiscount();
            double priceSale = new BigDecimal(price).setScale(4, RoundingMode.HALF_UP)
                    .subtract(new BigDecimal(discount).setScale(4, RoundingMode.HALF_UP)).doubleValue();
            if (CouponUtil.isCouponUsable(0, (int) Math.round(priceSale * 100), null, couponBean)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingPayResult) {
            waitingPayResult = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
        } else if (orderId != 0) {
            if (checkPayDialog != null && checkPayDialog.isShowing()) {
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
            }
        }
    }


    /**
     * 获取积分值
     *
     * @param index 条目下标
     * @return 积分
     */
    private int getPointByIndex(int index) {
        ChargeWayRespBean.DataBean.ItemsBean item_bean = getItemByIndex(index);
        int point = 0;
        if (item_bean != null) {
            point = item_bean.getPoint();
            if (isPointPricing()) {
                point = new BigDecimal(item_bean.getPrice()).setScale(4, RoundingMode.HALF_UP).multiply(PayWayUtil.POINT_RATE).intValue() * 2;
            }
        }
        return point;
    }

    /**
     * 从指定的支付方式中挑选一个支付方式:
     * 1.优先选择已选的支付方式
     * 2.有可能没有已选的支付方式，选择包含下面关键字的支付方式:
     * 如果已安装微信，选择wechat
     * 如果未安装微信，选择非wechat的第一个
     */
    private PayWaysBean pickPayWay() {
        if (chargeWayData == null || chargeWayData.getItems() == null || chargeWayData.getItems().isEmpty()) {
            return null;
        }
        PayWaysBean payWaysBean = null;

        // A saved code containing "wechat" or "nowpay" is dropped when com.tencent.mm is missing,
        // so a way that needs it is not picked.
        String currentAppCode = Setting.get().getPayWay();
        boolean isWechatInstalled = ClickUtil.isAppInstalled(this, "com.tencent.mm");
        boolean contains = !TextUtils.isEmpty(currentAppCode) && (currentAppCode.contains("wechat") || currentAppCode.contains("nowpay"));
        if (!TextUtils.isEmpty(currentAppCode) && contains && !isWechatInstalled) {
            currentAppCode = null;
        }
        PayWaysBean defaultPayWay = null;
        PayWaysBean matchPayWay = null;
        PayWaysBean currentPayWay = null;
        // Items without code or icon are skipped. An exact match of the saved code wins and ends
        // the loop; otherwise the first matching icon (containing "wechat" when installed, not
        // containing it when not) or the first valid item is kept. For example, with it installed
        // and items [alipay, wechat], wechat is chosen.
        for (PayWaysBean item : chargeWayData.getItems()) {
            String code = item.getCode();
            String icon = item.getIcon();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(icon)) {
                continue;
            }
            if (!TextUtils.isEmpty(currentAppCode) && code.equals(currentAppCode)) {
                currentPayWay = item;
                break;
            }
            if (defaultPayWay == null) {
                defaultPayWay = item;
            }
            if (matchPayWay == null) {
                if (isWechatInstalled && icon.contains("wechat")) {
                    matchPayWay = item;
                } else if (!isWechatInstalled && !icon.contains("wechat")) {
                    matchPayWay = item;
                }
            }
        }
        if (currentPayWay != null) {
            payWaysBean = currentPayWay;
        } else if (matchPayWay != null) {
            payWaysBean = matchPayWay;
        } else {
            payWaysBean = defaultPayWay;
        }
        // The choice is saved whenever it differs from the saved code, so later launches start
        // from it.
        if (payWaysBean != null && payWaysBean.getCode() != null && !payWaysBean.getCode().equals(currentAppCode)) {
            Setting.get().setPayWay(payWaysBean.getCode());
        }
        return payWaysBean;
    }

    /**
     * Picks one of four hints: no coupons at all, none usable at the current price, none selected,
     * or the selected coupon's discount.
     */
    private String buildCouponHint() {
        List<CouponBean> beans = CouponUtil.getUsableCoupons(0, (int) Math.round(selectedPrice * 100), null, couponList);
        if (couponList == null || couponList.size() == 0) {
            return getString(R.string.tq);
        }
        if (beans == null || beans.size() == 0) {
            return getString(R.string.x4);
        }
        if (selectedCoupon == null) {
            return getString(R.string.ug);
        }
        return getString(R.string.a6e, "" + couponDiscount);
    }

    /**
     * 选择默认的充值项
     * 1.优先从指定的优惠卷中获取最小金额,从指定的金额项中查找suitable项默认选中.
     * 2.如果1不成立,获取上一个选中的选项
     * 3.如果2不成立,默认可用优惠的项,如果没有优惠,默认选中 标价最小的项
     *
     * @param userVoucherId 指定的优惠券id
     * @return 默认选中的下标
     */
    private int pickDefaultIndex(List<ChargeWayRespBean.DataBean.ItemsBean> items, String userVoucherId) {
        if (!TextUtils.isEmpty(userVoucherId) && couponList != null && items != null) {
            // Reset so a coupon id missing from the list leaves 0 and skips the coupon step.
            couponMinLimit = 0;
            for (CouponBean item : couponList) {
                if (userVoucherId.equals(item.id)) {
                    couponMinLimit = item.min_limit;
                    break;
                }
            }
            if (couponMinLimit > 0) {
                int targetIndex = -1;
                // Finds the cheapest item whose price in cents reaches the limit. For example,
                // limit 2500 with prices [10, 30, 50] picks 30 at index 1 and returns 2.
                for (int i = 0; i < items.size(); i++) {
                    ChargeWayRespBean.DataBean.ItemsBean item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (couponMinLimit <= item.getPrice() * 100 &&
                            (targetIndex < 0 || item.getPrice() < items.get(targetIndex).getPrice())) {
                        targetIndex = i;
                    }
                }
                if (targetIndex >= 0) {//最小额度里面的最小
                    return targetIndex + 1;
                } else if (chargeWayData != null && chargeWayData.isCustomize()) {//没有符合要求的，但是可以自定义
                    return -1000;
                }
            }
        }

        // A saved index is reused only while it still points at an item (1 to size).
        int savedIndex = Setting.get().getChargeItemIndex();
        int size = items == null ? 0 : items.size();
        if (savedIndex > 0 && savedIndex <= size) {
            return savedIndex;
        }

        // Falls back to the cheapest item with a bonus or discount, else the cheapest item, and
        // saves the result. An empty list returns 1, for which getItemByIndex gives null.
        int discountIndex = -1;
        double discountPrice = 0;
        int cheapIndex = -1;
        double cheapPrice = 0;
        for (int i = 0; i < size; i++) {
            ChargeWayRespBean.DataBean.ItemsBean item = items.get(i);
            if (item.getGive() > 0 || item.getDiscount() > 0) {
                if (discountPrice == 0 || item.getPrice() < discountPrice) {
                    discountPrice = item.getPrice();
                    discountIndex = i;
                }
            }
            if (cheapPrice == 0 || item.getPrice() < cheapPrice) {
                cheapPrice = item.getPrice();
                cheapIndex = i;
            }
        }
        if (discountIndex >= 0) {
            Setting.get().setChargeItemIndex(discountIndex + 1);
            return discountIndex + 1;
        } else if (cheapIndex >= 0) {
            Setting.get().setChargeItemIndex(cheapIndex + 1);
            return cheapIndex + 1;
        }
        return 1;
    }

    /**
     * Hides the banner when there are no banners. Taps are ignored when fast or without a URL;
     * otherwise the decoded URL is opened and an item code, if any, is logged. Exposures are
     * logged per banner with an item code.
     */
    public void initBanner() {
        if (bannerView == null) {
            return;
        }
        if (chargeWayData == null) {
            return;
        }
        final List<BannerInfoBean> banners = chargeWayData.getBanner_list();
        if (banners == null || banners.size() <= 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerAdapter = new BannerAdapter(this);
        bannerView.setVisibility(View.VISIBLE);
        bannerAdapter.setData(banners);
        bannerView.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerClickListener(new BannerAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(final int position, View view, BannerInfoBean bean) {
                if (bean == null || ClickUtil.isFastClick() || TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }
                String url = Uri.decode(bean.getUrl());
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ActivityUtils.startActivityByUrl(ChargeActivity.this, url);
                if (!TextUtils.isEmpty(bean.getItemcode())) {
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1202", bean.getItemcode(), -1, null, System.currentTimeMillis(), -1, null);
                }
            }
        });
        bannerAdapter.setOnBannerShowListener(new BannerAdapter.BannerExposureListener() {
            @Override
            public void onBannerShow(final BannerInfoBean bean) {
                if (!TextUtils.isEmpty(bean.getItemcode())) {
                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1202", bean.getItemcode(), -1, null, System.currentTimeMillis(), -1, null);
                }
            }
        });
        bannerView.setStateChangedListener(new ExpandBannerView.StateChangedListener() {
            @Override
            public void onBeginShrink() {

            }

            @Override
            public void onShrinked() {

            }

            @Override
            public boolean canSwitch() {
                // Switching stops when the list is empty or the screen is finishing.
                if (banners.isEmpty())
                    return false;
                return !isFinishing();
            }

            @Override
            public void onExpanded() {

            }
        });
    }

    /**
     * Only the first pay way is checked; it must have a code, and at least one price item must
     * exist. handleChargeWay shows the retry view otherwise.
     */
    private boolean hasValidPayWays() {
        if (chargeWayData == null) {
            return false;
        }
        List<PayWaysBean> items = chargeWayData.getItems();
        if (items == null || items.isEmpty()) {
            return false;
        }
        PayWaysBean first = items.get(0);
        if (first == null) {
            return false;
        }
        if (TextUtils.isEmpty(first.getCode()) || getPriceItems() == null || getPriceItems().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Point pricing needs the server's is_charge_ac to be 0 (missing data counts as 0) and the
     * feature enabled in AdConfigUtil.
     */
    private boolean isPointPricing() {
        return (chargeWayData == null ? 0 : chargeWayData.getIs_charge_ac()) == 0
                && AdConfigUtil.isPointPricingEnabled();
    }

    private List<ChargeWayRespBean.DataBean.ItemsBean> getPriceItems() {

        return chargeWayData == null ? null : chargeWayData.getPrice_items();
    }

    /**
     * Stores the order, logs it, and routes payment: fast-pay orders are checked at once, H5
     * orders open a page or URL, and other orders go to a pay SDK picked by their code.
     */
    protected void handleChargeResponse(ChargeRespBean respBean) {
        if (respBean.getData() == null) {//以防万一
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatParams(orderId, "-1"));
            dismissLoading();
            return;
        }
        ChargeRespBean.DataBean dataBean = respBean.getData();
        // Stored before any hand-off so SDK events and onResume can match this order.
        orderId = dataBean.getOrder_id();
        isQuickPay = dataBean.fast_pay;
        chargeData = dataBean;
        if (isSupplement) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderid", orderId);
                jsonObject.put("amount", getPayAmount());
                jsonObject.put("charge_get_double", chargeGetDouble);
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701041", -1, null, System.currentTimeMillis(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatParams(orderId, respBean.getCode() + ""));
        //走快捷充值流程
        if (isQuickPay == 1) {
            // No pay UI is shown for fast pay; the order is checked straight away and
            // handleChargeCheck takes the result.
            WKRApplication.getInstance().currentPayOrderId = orderId;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
        }
        //h5支付
        else if (dataBean.is_h5()) {
            // An empty URL ends the flow with a toast and status c_30001; the order is not
            // cancelled here.
            String url = dataBean.getH5_url();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(mContext, "请求支付异常，请退出重试");
                dismissLoading();
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_30001", "request order success, but h5 pay url is empty"));
                return;
            }
            // http(s) URLs open in WebViewActivity. Any other URL is launched only when
            // com.tencent.mm is installed, otherwise status c_30002 is logged. Both launch paths
            // set waitingPayResult so onResume checks the order.
            if (url.startsWith("http") || url.startsWith("https")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", url);
                startActivity(intent);
                waitingPayResult = true;
            } else {
                if (ClickUtil.isAppInstalled(this, "com.tencent.mm")) {
                    ActivityUtils.startActivityByUrl(this, url);
                    waitingPayResult = true;
                } else {
                    waitingPayResult = false;
                    ToastUtils.show(getApplicationContext(), "微信未安装");
                    NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_30002", "need wechat, but wechat not install"));
                }
            }
            // Loading is dismissed on every H5 path that reaches here.
            dismissLoading();
        } else {
            // The order's code picks the pay SDK. currentPayOrderId is set before each hand-off so that
            // its result events match this order.
            if (dataBean.getCode().equals("wechatgirl")) {

                dismissLoading();
                WKRApplication.getInstance().currentPayOrderId = orderId;
                PayWayUtil.payByWechat(null, respBean, this);

            } else if (dataBean.getCode().equals("wifigirlsdk")) {

                dismissLoading();
                WKRApplication.getInstance().currentPayOrderId = orderId;
                PayWayUtil.payByWifiSdk(this, dataBean);

            }else if (dataBean.getCode().equals("alisdkgirlnew")) {

                dismissLoading();
                WKRApplication.getInstance().currentPayOrderId = orderId;
                PayWayUtil.payByAlipay(this, dataBean);
            }else if(dataBean.getCode().equals("wifigirlsdk_alipay")||dataBean.getCode().equals("wifigirlsdk_wechat")){

                dismissLoading();
                WKRApplication.getInstance().currentPayOrderId = orderId;
                PayWayUtil.payByWifiSdk(this, dataBean);
            } else {
                // For unmatched codes, only OAuthApi.isWkAppInstalled is checked. When it returns
                // false the order is cancelled and logged with c_40003; an exception is only
                // logged.
                dismissLoading();
                try {
                    WKRApplication.getInstance().currentPayOrderId = orderId;
                    if (!OAuthApi.isWkAppInstalled()) {//判断WiFi主程序是否安装
                        AccountPresenter.getInstance().chargeCancel(dataBean.getOrder_id());
                        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_40003", "need wifi master, but wifi master not install"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "invoke wkapi exception", e);
                }
            }
        }
    }

    @Override
    public void setNetwork(int pageId) {
        ActivityUtils.openSystemSetting(this, pageId, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new choice is computed first so reportPayWayChange can compare it with the old
        // selectedPayWay; rebuildPayWays then picks again and replaces selectedPayWay.
        if (requestCode == 207 && resultCode == RESULT_OK) {
            PayWaysBean payWaysBean = pickPayWay();
            reportPayWayChange(selectedPayWay, payWaysBean);
            rebuildPayWays();
            reportFastPayInfo();
        }
        // Every result is forwarded to the state view as well.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!showCancelDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (showCancelDialog()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the cancel dialog at most once. canShowCancelDialog is cleared before the point check,
     * so a zero result also stops later tries. A normal item uses its own points, price and id. A
     * custom row with no amount falls back to item 1, and a typed amount uses price × POINT_RATE
     * truncated, doubled under point pricing, with item id 0. Returns false when no dialog opens,
     * so back proceeds.
     */
    private boolean showCancelDialog() {
        if (canShowCancelDialog && cancelCharge != null) {
            canShowCancelDialog = false;
            int point;
            double price;
            int itemId;
            if (!isCustomizeSelected) {
                point = getPointByIndex(selectedIndex);
                price = selectedPrice;
                itemId = selectedItemId;
            } else {
                price = selectedPrice;
                if (price <= 0) {
                    point = getPointByIndex(1);
                    ChargeWayRespBean.DataBean.ItemsBean item_bean = getItemByIndex(1);
                    itemId = item_bean == null ? 0 : item_bean.getId();
                    price = item_bean == null ? 0 : item_bean.getPrice();
                } else {
                    point = new BigDecimal(price).setScale(4, RoundingMode.HALF_UP).multiply(PayWayUtil.POINT_RATE).intValue();
                    if (isPointPricing()) {
                        point = point * 2;
                    }
                    itemId = 0;
                }
            }
            if (point <= 0) {
                return false;
            }
            ChargeDialog chargeDialog = new ChargeDialog(this);
            chargeDialog.setCancelCharge(cancelCharge);
            chargeDialog.setFromType(4);
            chargeDialog.setStatInfo(getPageCode(), "wkr120101", getExtSourceId());
            chargeDialog.setChargeType(1);
            chargeDialog.setPrice(price);
            chargeDialog.setPoint(point);
            chargeDialog.setItemId(itemId);
            chargeDialog.setCancelChargeListener(new ChargeDialog.CancelChargeListener() {
                @Override
                public void onDismiss(boolean cancel) {
                    // Dismissal clears cancelCharge so the dialog cannot return; an error in the
                    // dialog finishes this screen.
                    canShowCancelDialog = false;
                    cancelCharge = null;
                }

                @Override
                public void onChargeSuccess(ChargeCheckRespBean checkBean, int resultOrderId) {

                }

                @Override
                public void onError() {
                    finish();
                }
            });

            chargeDialog.show();
            return true;
        }
        return false;
    }

    /**
     * 初始化支付方式及充值项的Ui列表
     */
    private void rebuildPayWays() {
        // The container is cleared first; with no usable pay way it stays empty.
        payWayContainer.removeAllViews();
        PayWaysBean currentPayWay = pickPayWay();
        if (currentPayWay == null) {
            return;
        }
        selectedPayWay = currentPayWay;
        List<ChargeWayRespBean.DataBean.ItemsBean> priceItems = getPriceItems();
        // Children are the pay-way row, one row per item, an optional custom row and, with
        // vouchers, the coupon row. For example, 3 items with vouchers give length 6: pay way 0,
        // items 1-3, custom 4, coupon 5; without vouchers length 5 ends with custom 4.
        int length = (priceItems == null ? 0 : priceItems.size()) + (AdConfigUtil.isVoucherEnabled() ? 3 : 2);
        // The default is picked before building so buildCustomAmountView can resolve the -1000
        // sentinel.
        selectedIndex = pickDefaultIndex(priceItems, userVoucherId);
        //构建优惠券入口
        if (AdConfigUtil.isVoucherEnabled()) {
            // Built before the loop so applyCoupon calls made by the custom row's watcher during
            // the loop find couponTextView.
            buildCouponView();
        }
        for (int i = 0; i < length; i++) {
            View childView = null;
            if (i == 0) {
                childView = buildPayWayView(currentPayWay);
            } else if (i == length - 1) {
                if (AdConfigUtil.isVoucherEnabled()) {
                    childView = buildCouponView();
                } else if (chargeWayData.isCustomize()) {
                    childView = buildCustomAmountView(i);
                }
            } else if (i == length - 2) {
                if (AdConfigUtil.isVoucherEnabled()) {
                    if (chargeWayData.isCustomize()) {
                        childView = buildCustomAmountView(i);
                    }
                } else {
                    childView = buildPriceItemView(getItemByIndex(i));
                }
            } else {
                childView = buildPriceItemView(getItemByIndex(i));
            }
            if (childView != null) {
                // Each child's tag is its loop index, which click handlers copy into
                // selectedIndex.
                childView.setTag(i);
                payWayContainer.addView(childView);
            }
        }
        refreshItemSelection();
        // A custom selection already got its price from the custom row; for an item row the list
        // price becomes selectedPrice, while the tip shows the sale price.
        if (!isCustomizeSelected) {
            ChargeWayRespBean.DataBean.ItemsBean itemsBean = getItemByIndex(selectedIndex);
            double price = itemsBean == null ? 0 : itemsBean.getPrice();
            double discount = itemsBean == null ? 0 : itemsBean.getDiscount();
            BigDecimal price1 = new BigDecimal(price).setScale(4, RoundingMode.HALF_UP);
            BigDecimal discount1 = new BigDecimal(discount).setScale(4, RoundingMode.HALF_UP);

            double priceSale = price1.subtract(discount1).doubleValue();
            selectedPrice = price;
            selectedItemId = itemsBean == null ? 0 : itemsBean.getId();

            applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(selectedPrice * 100), null, couponList));
            refreshPriceDisplay(priceSale);
        }
    }

    /**
     * The pay button shows getPayAmount(); the priceSale argument only feeds the tip text.
     */
    public void refreshPriceDisplay(double priceSale) {
        fastPayCheckView.setPayInfo(selectedPayWay, getPayAmount());
        fastPayDeduction = calcFastPayDiscount();
        String priceValue = String.format(getString(R.string.w8), String.valueOf(getPayAmount()));
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceValue);
        // When coupon plus fast-pay savings are positive, a suffix with their sum is appended in
        // 11 dp text.
        if (UnitUtils.addDouble(couponDiscount, fastPayDeduction) > 0) {
            priceBuilder.append(String.format(getString(R.string.jl), String.valueOf(UnitUtils.addDouble(couponDiscount, fastPayDeduction))));
            priceBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(11.0F)), priceValue.length(), priceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        payButton.setText(priceBuilder);
        StringBuilder tipContent = new StringBuilder();
        if (isPointPricing()) {
            tipContent.append(getString(R.string.mf));
        } else if (priceSale > 0) {
            // Points are the sale price in cents divided by 15, truncated: 30 yuan gives 3000 / 15
            // = 200, while 0.1 yuan gives 0 and shows only the general tip.
            int point = (int) ((priceSale * 100) / 15);
            if (point > 0) {
                tipContent.append(String.format(getResources().getString(R.string.gt)
                        , String.valueOf(priceSale)
                        , String.valueOf(point)));
                tipContent.append(getString(R.string.hi));
                tipContent.append(getString(R.string.wy));
            } else {
                tipContent.append(getString(R.string.wy));
            }
        } else {
            tipContent.append(getString(R.string.wy));
        }
        tipContent.append("，充值成功后，如需退款，可联系客服协助处理，客服QQ：").append("123456789");
        tipView.setText(tipContent);
        tipView.setVisibility(View.VISIBLE);

    }

    /**
     * Created once; confirm re-queries the order with a loading text, cancel offers the discount
     * order dialog.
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
                    AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, 0, "account_recharge");
                }

                @Override
                public void onCancel() {
                    showDiscountOrderDialog();
                }
            });
        }
        checkPayDialog.show();
    }

    /**
     * 展示优惠单弹窗
     * @return 是否展示成功
     */
    private boolean showDiscountOrderDialog() {
        if (chargeData == null || chargeData.discount_pay == null) {
            return false;
        }
        chargeData.discount_pay.last_order_id = chargeData.getOrder_id();
        DiscountPayDialog discountPayDialog = new DiscountPayDialog(this);
        discountPayDialog.setDiscountInfo(chargeData.discount_pay);
        discountPayDialog.setStatInfo(getPageCode(), "wkr120101", getExtSourceId());
        discountPayDialog.setOnDiscountCheckListener(new DiscountPayDialog.OnDiscountCheckListener() {
            @Override
            public void onChargeSuccess(ChargeCheckRespBean checkBean) {
                handleChargeSuccess(checkBean);
            }
        });
        discountPayDialog.show();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (balanceDialog != null && balanceDialog.isShowing()) {
            balanceDialog.dismiss();
            balanceDialog = null;
        }
        super.onDestroy();
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(activityCallback);
    }

    @Override
    protected String getPageCode() {
        return "wkr12";
    }

    @Override
    public void onPayWaySelected(PayWaysBean bean, boolean changed) {
        selectedPayWay = bean;
        refreshPriceDisplay(selectedPrice);
        if(changed){
            reportFastPayInfo();
            if (selectedPayWay != null) {
                Setting.get().setPayWay(selectedPayWay.getCode());
            }
        }

    }

    /**
     * 支付方式切换，上报
     * @param payWaysBean 原支付方式
     * @param payWaysBean1 当前支付方式
     */
    private void reportPayWayChange(PayWaysBean payWaysBean, PayWaysBean payWaysBean1) {
        try {
            JSONObject jsonObject = new JSONObject();
            if(payWaysBean != null){
                jsonObject.put("orig_payway",payWaysBean.getCode());
            }
            if(payWaysBean1 != null){
                jsonObject.put("now_payway",payWaysBean1.getCode());
            }
            jsonObject.put("fromitemcode", "wkr120101");
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr1201", "wkr120103", -1, query(), System.currentTimeMillis(), -1, jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Falls back to the saved code, then to the first pay way's code when hasValidPayWays holds;
     * the result can still be null or empty.
     */
    private String getPayWayCode() {
        if (selectedPayWay != null) {
            return selectedPayWay.getCode();
        } else {
            String currentAppCode = Setting.get().getPayWay();
            if (TextUtils.isEmpty(currentAppCode)) {
                if (hasValidPayWays()){
                    currentAppCode = chargeWayData.getItems().get(0).getCode();
                }
            }
            return currentAppCode;
        }
    }

    /**
     * 绑定自定义金额输入框的监听
     */
    private void bindCustomInput(SelectionObservedEditText customInput,TextView pointView,TextView descView,int section) {
        customInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(textView);
                    return true;
                }
                return false;
            }
        });

        customInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Strips "￥" and "," so only digits and the decimal point remain for the checks
                // below. Calling setText inside this watcher re-enters it, so each correction
                // branch returns at once and lets the nested call finish.
                String oldStr = str.toString().trim().replace("￥", "").replace(",", "");

                // Drops a leading zero unless it starts a decimal: "05" becomes "5", while "0.5"
                // stays.
                if (oldStr.startsWith("0") && oldStr.length() > 1 && oldStr.charAt(1) != '.') {
                    oldStr = oldStr.substring(oldStr.indexOf("0") + 1, oldStr.length());
                    String value = oldStr;
                    String replaceStr = value + "";
                    customInput.setText(replaceStr);
                    customInput.setSelection(replaceStr.length() + 1);
                    return;
                }
                if (oldStr.startsWith(".")) {
                    // A leading dot gets a zero: ".5" becomes "0.5".
                    String replaceStr = 0 + oldStr;
                    customInput.setText(replaceStr);
                    customInput.setSelection(replaceStr.length() + 1);
                    return;
                }

                //以"."为界限，小数点后两位
                int index = oldStr.indexOf(".");
                // Cuts a second dot and what follows it: "1.2.3" becomes "1.2".
                int index2 = oldStr.lastIndexOf(".");
                if (index != index2) {
                    String replaceStr = oldStr.substring(0, index2);
                    customInput.setText(replaceStr);
                    customInput.setSelection(replaceStr.length() + 1);
                    return;
                }
                // Keeps two decimals at most: "1.234" becomes "1.23".
                if (index != -1 && oldStr.length() - index > 3) {
                    String replaceStr = oldStr.substring(0, index + 3);
                    customInput.setText(replaceStr);
                    customInput.setSelection(replaceStr.length() + 1);
                    return;
                }

                // Amounts above the configured maximum are replaced by the maximum itself.
                int max = AdConfigUtil.getMaxCustomAmount(); //自定义金额上限
                if (!TextUtils.isEmpty(oldStr) && new BigDecimal(oldStr).compareTo(new BigDecimal(max)) > 0) {
                    String replaceStr = max + "";
                    customInput.setText(replaceStr);
                    customInput.setSelection(replaceStr.length() + 1);
                    return;
                }

                // Empty text counts as 0. Earlier checks leave at most two decimals, so
                // setScale(4) needs no rounding.
                String oldStr2 = oldStr.isEmpty() ? "0" : oldStr;
                BigDecimal priceBigDecimal = new BigDecimal(oldStr2).setScale(4);
                // Points are yuan × 100 truncated, doubled under point pricing: "12.5" gives 1250,
                // or 2500.
                int number = priceBigDecimal.multiply(new BigDecimal("100")).intValue();
                if (isPointPricing()) {
                    number = number * 2;
                }

                if (number > 0) {
                    pointView.setText(String.valueOf(number));
                } else {
                    pointView.setText("0");
                }

                if (number > 0 && isPointPricing()) {
                    descView.setText(getString(R.string.go, priceFormat.format(priceBigDecimal.doubleValue()), String.valueOf(number / 2)));
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
                // Price state changes only while this row is selected, so text set during a
                // rebuild does not override an item selection.
                if (selectedIndex == section) {
                    // priceFormat may use a comma as decimal separator in some locales; replacing
                    // it lets parseDouble read the value.
                    String paystr = priceFormat.format(priceBigDecimal.doubleValue()).replaceAll(",", ".");
                    selectedPrice = Double.parseDouble(paystr);

                    selectedItemId = 0;
                    customAmount = selectedPrice;
                    applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(selectedPrice * 100), null, couponList));
                    refreshPriceDisplay(selectedPrice);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = customInput.getText().toString();
                if (!str.isEmpty() && !customInput.getText().toString().startsWith("￥")) {
                    editable.insert(0, "￥");
                } else if (str.equals("￥")) {
                    editable.clear();
                }
            }
        });
        customInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus selects the row and reprices with customAmount, unless the row is
                // already selected; losing focus hides the keyboard.
                if (b) {
                    if (selectedIndex == section) {
                        return;
                    }
                    selectedIndex = section;
                    refreshItemSelection();
                    selectedPrice = customAmount;
                    selectedItemId = 0;
                    applyCoupon(CouponUtil.getBestCoupon(0, (int) Math.round(selectedPrice * 100), null, couponList));
                    refreshPriceDisplay(selectedPrice);
                    userVoucherId = null;
                } else {
                    hideKeyboard(view);
                }
            }
        });

        // Keeps the caret after "￥": with "￥12" and the caret at 0 it moves to 1, and a selection
        // starting at 0 keeps its end.
        customInput.setOnSelectionChangedListener(new SelectionObservedEditText.SelectionListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                String text = customInput.getText().toString();
                int pos = text.indexOf("￥");
                if (pos == -1) {
                    return;
                }
                if (selStart <= pos) {
                    if (selEnd <= selStart) {
                        customInput.setSelection(pos + 1);
                    } else {
                        customInput.setSelection(pos + 1, selEnd);
                    }
                }
            }
        });
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard(View editText) {
        // Hides the soft keyboard for the window of the given view.
        InputMethodManager inputMethodManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeWay(ChargeWayRespBean respBean) {
        if (!TAG.equals(respBean.getTag())) {
            return;
        }
        if (respBean.getCode() != 0) {
            stateView.showRetry();
        } else {
            Stat.getInstance().urlOpen("account", 0, 0, "3");
            chargeWayData = respBean.getData();
            // Recorded before rebuildPayWays so handleChargeSuccess can detect a later mode
            // change.
            lastCustomizeMode = isPointPricing();
            couponList = respBean.getData() == null ? null : respBean.getData().getVoucher_list();
            if (!hasValidPayWays()) {
                stateView.showRetry();
            } else {
                updateTitle();
                initBanner();
                rebuildPayWays();
                if (isSupplement && chargeWayData != null && chargeWayData.getRepair_signin_top_text() != null) {
                    signInText.setText(chargeWayData.getRepair_signin_top_text());
                }

                stateView.hide();
                reportFastPayInfo();
            }
            if (respBean.getData() != null) {
                BookPresenter.getInstance().setPayStyle(respBean.getData().getStyle());
            }

        }
    }

    /**
     * 上报支付方式展示
     */
    private void reportFastPayInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("paychannel", getPayWayCode());
            jsonObject.put("payamount", getPayAmount());
            jsonObject.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(fromItemCode)) {
                jsonObject.put("fromitemcode", fromItemCode);
            }
            jsonObject.put("is_quickpay", isFastPayActive() ? 1 : 0);
            jsonObject.put("fast_pay_show_count", AdPrefs.getFastPayShowCount());
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1201", "wkr120101", -1, query(), System.currentTimeMillis(), -1, jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Maps status 1 to 0 and any other status to -1 for the stat.
     */
    private void reportFastPayStatus(int status) {
        int statusCode = -1;
        if (status == 1) {
            statusCode = 0;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", fromItemCode);
            jsonObject.put("status", statusCode);
            jsonObject.put("payway", selectedPayWay.getIcon());
            jsonObject.put("fast_pay_show_count", AdPrefs.getFastPayShowCount());
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr2701", "wkr27010397", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        if (event.getStatus() == 0) {
            showLoading(null);
        } else if (event.getStatus() == 1) {
            dismissLoading();
        }
    }

    /**
     * 当前是否是快速充值状态
     */
    private boolean isFastPayActive() {
        return fastPayCheckView.isChecked() && selectedPayWay != null;
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean bean) {
        updateSignInBar();
        showAccountChangeDialog(bean);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean respBean) {
        // Runs before the tag filter, so a successful order with discount_pay from any screen
        // stops the cancel dialog here.
        if (respBean.getCode() == 0 && respBean.hasData() && respBean.getData().discount_pay != null) {
            canShowCancelDialog = false;
        }
        if (!"account_recharge".equals(respBean.getTag())) {
            return;
        }
        // Code -3 and 101023 get their own toasts and code 1 gets none; each failure dismisses
        // loading and logs with order id 0.
        if (respBean.getCode() != 0) {
            String msg = respBean.getMessage();
            if (respBean.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (respBean.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(msg) ? "请求支付异常，请选择其他支付方式" : msg);
            } else if (respBean.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(msg) ? "加载失败，请重试" : msg);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701016", getBookId(), query(), System.currentTimeMillis(), buildStatParams(0, respBean.getCode() + ""));
            return;
        }
        handleChargeResponse(respBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean checkBean) {
        // Runs before the tag filter, so any paid order (state 2) stops the cancel dialog.
        if (checkBean.getCode() == 0 && checkBean.hasData() && checkBean.getData().getState() == 2) {
            canShowCancelDialog = false;
        }
        if (!"account_recharge".equals(checkBean.getTag())) {
            return;
        }
        // For alipay or wifi fast pay, the returned fast-pay status is reported even when the
        // check failed.
        if (isAlipayOrWifi() && checkBean.hasData()) {
            reportFastPayStatus(checkBean.getData().getFast_pay_status());
        }
        if (checkBean.getCode() != 0) {
            if (checkBean.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else if (checkBean.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            TextUtils.isEmpty(checkBean.getMessage());
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParams(orderId, "" + CommonExUtils.getRealResponseCode(checkBean)));
            return;
        }
        handleCheckResult(checkBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        // currentPayOrderId holds the order id this screen last handed to a pay SDK. Events for any
        // other order are ignored, so a result raised elsewhere cannot confirm or cancel this
        // order.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_70002", "wifi sdk pay cancel"));
            //优惠单入口
            showDiscountOrderDialog();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_70001", "wifi sdk pay failed"));
            //优惠单入口
            showDiscountOrderDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {//支付完成，重新查询支付结果保证充值确实成功了
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_80002", event.getStatCode()));
            //优惠单入口
            showDiscountOrderDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_80001", event.getStatCode()));
            //优惠单入口
            showDiscountOrderDialog();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_40001", "wifi pay failed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        int tagresp = event.getTagResp();
        if (tagresp == ConstantsPay.WX_PAY_SUCCESS) {//支付完成，重新查询支付结果保证充值确实成功了
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId, "account_recharge", 0);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, event.getStatCode(), event.getStatMsg()));
        } else if (tagresp == ConstantsPay.WX_PAY_CANCEL) {
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, event.getStatCode(), event.getStatMsg()));
            //优惠单入口
            showDiscountOrderDialog();
        } else if (tagresp == ConstantsPay.WX_PAY_FAILURE) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, event.getStatCode(), event.getStatMsg()));
            //优惠单入口
            showDiscountOrderDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommonChargeActivity(CommonChargeActivityRespBean bean) {
        if (!"account_recharge".equals(bean.getTag())) {
            return;
        }
        if (bean.getCode() == 0) {
            cancelCharge = bean.getData().cancel_charge;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinBusinessEvent(WeiXinBusinessEvent event) {
        if (TextUtils.isEmpty(wechatOrderId) || !wechatOrderId.equals(PayWayUtil.fastPayOrderId) || selectedPayWay == null) {
            return;
        }
        showLoading(getResources().getString(R.string.ly));
        AccountPresenter.getInstance().checkFastPay("account_recharge", selectedPayWay.getIcon(), wechatOrderId,selectedPayWay.fast_pay_status);
    }

    /**
     * 处理充值判断结果
     *
     * @param checkBean 充值结果
     */
    private void handleCheckResult(ChargeCheckRespBean checkBean) {
        dismissLoading();
        boolean paySuccess = checkBean != null && checkBean.getData() != null && checkBean.getData().getState() == 2;
        if (paySuccess) {
            handleChargeSuccess(checkBean);
        } else {
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr1201", "wkr2701017", getBookId(), query(), System.currentTimeMillis(), buildStatParamsWithMessage(orderId, "c_10001", "state_" + (checkBean.getData() == null ? "" : checkBean.getData().getState())));
        }
    }

    /**
     * 错误界面重试
     */
    @Override
    public void onRetry() {
        loadChargeWay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayInfo(FastPayInfoRespBean bean) {
        if (!"account_recharge".equals(bean.getTag())) {
            return;
        }
        dismissLoading();
        if (bean.getCode() != 0 || bean.getData() == null) {
            resetFastPay();
        } else {
            if (bean.getData().getWechat_info() != null) {
                wechatOrderId = bean.getData().getWechat_info().getOrder_id();
                PayWayUtil.fastPayOrderId = wechatOrderId;
                PayWayUtil.signWechatFastPay(null, bean.getData().getWechat_info(), this);
            } else {
                resetFastPay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayCheckEvent(FastPayCheckRespBean bean) {
        if (!"account_recharge".equals(bean.getTag())) {
            return;
        }
        dismissLoading();
        if (bean.getCode() == 0 && bean.hasData()) {
            if (selectedPayWay != null) {
                selectedPayWay.fast_pay_status = bean.getData().getStatus();
            }
            if (bean.getData().getStatus() == 1) {
                if (fastPayCheckView.getVisibility() == View.VISIBLE) {
                    fastPayCheckView.setVisibility(View.GONE);
                    updateFastPayVisibility();
                }
                ToastUtils.show(R.string.uz);
                startCharge();
            } else {
                resetFastPay();
            }
        } else {
            resetFastPay();
        }
        if (bean.hasData()) {
            reportFastPayStatus(bean.getData().getStatus());
        }
    }

    /**
     * Unchecks fast pay, marks the order as a fast-pay fallback, clears the discount id and
     * charges normally.
     */
    private void resetFastPay() {
        fastPayCheckView.setChecked(false);
        isFastPayFailCharge = 1;
        fastPayDiscountId = 0;
        startCharge();
    }

    /**
     * Only type-0 discounts count; the amount is in cents. It applies only when the price after
     * the coupon is strictly larger: 10 - 5 = 5 > 2 gives 2, but 10 - 9 = 1 against 1 gives 0.
     */
    private double calcFastPayDiscount() {
        double fastPayDiscount = 0;
        if (isFastPayActive() && selectedPayWay.fast_pay_discount != null && selectedPayWay.fast_pay_discount.type == 0) {
            PayWaysBean.FastPayDiscount fastPayDiscountBean = selectedPayWay.fast_pay_discount;
            fastPayDiscount = UnitUtils.fenToYuan(fastPayDiscountBean.amount);
            if (UnitUtils.subDouble(selectedPrice, couponDiscount) > fastPayDiscount) {
                return fastPayDiscount;
            }
        }
        fastPayDiscount = 0;
        return fastPayDiscount;
    }

    /**
     * 显示充值后的余额
     *
     * @param balance 余额
     */
    public void showBalanceDialog(int balance) {
        if (isFinishing()) {
            return;
        }
        if (balanceDialog == null) {
            balanceDialog = new BalanceDialog(this);
        }
        balanceDialog.showBalance(balance);
    }
}
