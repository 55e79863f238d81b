package com.zennora.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.activity.PayWayActivity;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.mvp.model.RespBean.ChargeOptionsBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge part of a purchase sheet: the host's action button on top, then the balance, the
 * recharge amounts that cover the points still needed, the pay way and the pay button. A tap on
 * the pay way row goes to the PaywayClickListener; the pay button hands the chosen way, price and
 * option position to OnPayWayClickListener.onPayWayClick when one is set, else to
 * PriceActionListener.onPayAction; either host then starts the order through charge().
 * PriceActionListener joins the callbacks of the batch sheet and of the download page; each host
 * overrides the ones it needs.
 */
public class PriceChooseView extends LinearLayout implements View.OnClickListener {

    /**
     * Gets the clicks on the pay way row (id choose_pay_layout). Without one the row opens the pay
     * way screen through PriceActionListener.startActivityForResult with request code 207.
     */
    public interface PaywayClickListener extends View.OnClickListener {
    }

    /** The reader's single-chapter panel gets the pay click this way. */
    public interface OnPayWayClick {
        void onClick(String payway, double chargeMoney, int payChannel);
    }

    public interface OnPayWayClickListener {
        void onPayWayClick(String payWayCode, double amount, int position, boolean isVip);
    }

    public interface PriceActionListener {
        default void onPayAction(String payway, double payVoucherAmount, int payMountNumState) {
        }

        default void onDownloadAction() {
        }

        Activity getActivity();

        void startActivityForResult(Intent intent, int requestCode);

        default void dismissLoading() {
        }

        default List<Integer> getFlowId() {
            return null;
        }

        default void onPriceSelected(double price, boolean isVip) {
        }

        default void onPriceBarClosed() {
        }

        default void onPriceDialogDismiss() {
        }

        default void onPrivacyCheckChanged(PrivacyCheckBox checkBox) {
        }
    }

    private TextView actionView;
    private TextView balanceView;
    private LinearLayout optionsLayout;
    private View choosePayLayout;
    private TextView payWayView;
    private TextView payView;
    private PrivacyCheckBox privacyCheckBox;

    private PriceActionListener priceActionListener;
    private OnPayWayClickListener onPayWayClickListener;
    private OnPayWayClick onPayWayClick;
    private String chargeTag;
    private String hostName;
    private ChargeRespBean.DataBean lastOrder;
    private ChargeValueTypeResBean.DataBean chargeData;
    private final List<String> disabledPayWays = new ArrayList<>();
    private final List<ChargeOptionsBean> shownOptions = new ArrayList<>();
    private ChargeOptionsBean selectedOption;
    private PayWaysBean selectedPayWay;
    private int needPoints;
    private boolean autoBuy;
    private String voucherId;
    private int bookId;

    public PriceChooseView(Context context) {
        this(context, null);
    }

    /**
     * The reader's single-chapter panel (inReader), answering to tag until a charge names its own.
     */
    public PriceChooseView(Context context, boolean inReader, String tag) {
        this(context);
        chargeTag = tag;
    }

    public PriceChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.subscribe_price_choose, this);
        actionView = findViewById(R.id.subscribe_action);
        balanceView = findViewById(R.id.subscribe_balance);
        optionsLayout = findViewById(R.id.subscribe_options);
        choosePayLayout = findViewById(R.id.choose_pay_layout);
        payWayView = findViewById(R.id.subscribe_pay_way);
        payView = findViewById(R.id.subscribe_pay);
        privacyCheckBox = findViewById(R.id.subscribe_privacy);
        actionView.setOnClickListener(this);
        choosePayLayout.setOnClickListener(this);
        payView.setOnClickListener(this);
        privacyCheckBox.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setOnPaywayClickListener(PaywayClickListener listener) {
        choosePayLayout.setOnClickListener(listener);
    }

    public void setOnPaywayClickListener(OnPayWayClick listener) {
        this.onPayWayClick = listener;
    }

    public void setOnPaywayClickListener(OnPayWayClickListener listener) {
        this.onPayWayClickListener = listener;
    }

    /** The screen that hosts the panel ("ReadBook"). */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setPriceActionListener(PriceActionListener listener) {
        this.priceActionListener = listener;
    }

    /**
     * Shows the recharge amounts for a purchase of points: those that cover what the balance
     * lacks (all of them when nothing is lacking), the smallest one selected.
     */
    public void updateChargeOptions(int points, ChargeValueTypeResBean.DataBean data) {
        this.needPoints = points;
        this.chargeData = data;
        int lack = points - User.get().getBalance();
        shownOptions.clear();
        List<ChargeOptionsBean> options = data == null ? null : data.getCharge_options();
        if (options != null) {
            for (ChargeOptionsBean option : options) {
                if (option != null && option.getPoint() >= lack) {
                    shownOptions.add(option);
                }
            }
            // Nothing covers the lack: the largest amount is offered.
            if (shownOptions.isEmpty() && !options.isEmpty()) {
                shownOptions.add(options.get(options.size() - 1));
            }
        }
        selectedOption = null;
        for (ChargeOptionsBean option : shownOptions) {
            if (selectedOption == null || option.getPoint() < selectedOption.getPoint()) {
                selectedOption = option;
            }
        }
        setAgreementView();
        bindOptions();
        bindPayWay();
    }

    /** Offers the recharge amounts for lack points more than the balance holds. */
    public void showShortfall(int lack, ChargeValueTypeResBean.DataBean data) {
        updateChargeOptions(User.get().getBalance() + lack, data == null ? Setting.get().getChargeValueType() : data);
    }

    /** The pay agreement box shows until the user has agreed once, where the check is on. */
    public void setAgreementView() {
        privacyCheckBox.setVisibility(AdConfigUtil.isPrivacyCheckEnabled() && !AdConfig.isPrivacyAgreed() ? VISIBLE : GONE);
    }

    public CompoundButton getAgreementCheck() {
        return privacyCheckBox;
    }

    public boolean hasPrivacyBox() {
        return privacyCheckBox.getVisibility() == VISIBLE;
    }

    public boolean isPrivacyChecked() {
        return privacyCheckBox.isPrivacyChecked();
    }

    /** Back to the first state: the pay button usable and the smallest amount selected. */
    public void reset() {
        payView.setEnabled(true);
        if (chargeData != null) {
            updateChargeOptions(needPoints, chargeData);
        }
    }

    public void updateBalance() {
        balanceView.setText(getResources().getString(R.string.subscribe_balance_format, User.get().getBalance()));
    }

    /** Full height of this view at the screen width, also before it was laid out. */
    public int getViewNeedHeight() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    public void setTopActionText(String text) {
        actionView.setText(text);
    }

    public void setActionButtonEnable(boolean enable) {
        actionView.setEnabled(enable);
    }

    public void setActionButtonAlpha(float alpha) {
        actionView.setAlpha(alpha);
    }

    public float getActionButtonAlpa() {
        return actionView.getAlpha();
    }

    /**
     * Orders a recharge of amount with the given pay way; the answer (ChargeRespBean) comes back
     * on EventBus under tag. payMountNumState is the position of the chosen recharge option.
     */
    public void charge(String payway, double amount, int payMountNumState, int source, String tag) {
        charge(payway, amount, payMountNumState, source, tag, 0);
    }

    /** The same order, sent with the charge source id of the screen (0 for none). */
    public void charge(String payway, double amount, int payMountNumState, int source, String tag, int chargeSourceId) {
        if (!NetUtils.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.network_exception_tips);
            if (priceActionListener != null) {
                priceActionListener.dismissLoading();
                priceActionListener.onPriceDialogDismiss();
            }
            return;
        }
        int optionId = payMountNumState >= 0 && payMountNumState < shownOptions.size() ? shownOptions.get(payMountNumState).getId() : 0;
        chargeTag = tag;
        lastOrder = null;
        if (TextUtils.isEmpty(voucherId) && chargeSourceId == 0) {
            AccountPresenter.getInstance().charge(payway, amount, autoBuy, bookId, source, null, tag);
        } else {
            AccountPresenter.getInstance().charge(payway, amount, autoBuy, optionId, source, null, null, tag, 0, 0, 0, voucherId, chargeSourceId);
        }
    }

    /** The book whose chapters the recharge is for: the reader's order names it. */
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    /** The book's auto-buy switch and the coupon that the next recharge orders with. */
    public void setOrderOptions(boolean autoBuy, String voucherId) {
        this.autoBuy = autoBuy;
        this.voucherId = voucherId;
    }

    /** Keeps the order answered to this view's last charge, for launchWkApi. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCharge(ChargeRespBean resp) {
        if (chargeTag != null && chargeTag.equals(resp.getTag()) && resp.getCode() == 0) {
            lastOrder = resp.getData();
        }
    }

    /** Hands the last order to the WiFi-key wallet. */
    public void launchWkApi() {
        if (lastOrder != null && priceActionListener != null) {
            PayWayUtil.payByWifiSdk(priceActionListener.getActivity(), lastOrder);
        }
    }

    /** A pay way the server refused is not offered again; the next one is selected. */
    public void disablePayWay(String payway) {
        if (!TextUtils.isEmpty(payway) && !disabledPayWays.contains(payway)) {
            disabledPayWays.add(payway);
        }
        bindPayWay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePriceChoose(ChangeChoosePayEvent event) {
        bindPayWay();
    }

    @Override
    public void onClick(View view) {
        if (view == actionView) {
            if (priceActionListener != null) {
                priceActionListener.onDownloadAction();
            }
        } else if (view == choosePayLayout) {
            if (priceActionListener != null && chargeData != null) {
                Intent intent = new Intent(getContext(), PayWayActivity.class);
                intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", chargeData);
                priceActionListener.startActivityForResult(intent, 207);
            }
        } else if (view == privacyCheckBox) {
            if (priceActionListener != null) {
                priceActionListener.onPrivacyCheckChanged(privacyCheckBox);
            }
        } else if (view == payView) {
            if (selectedPayWay == null || selectedOption == null) {
                ToastUtils.show(getContext(), R.string.subscribe_no_pay_way);
                return;
            }
            int position = shownOptions.indexOf(selectedOption);
            // The two hosts that own a pay click check the agreement box themselves.
            if (onPayWayClick != null) {
                onPayWayClick.onClick(selectedPayWay.getCode(), selectedOption.getPrice(), position);
            } else if (onPayWayClickListener != null) {
                onPayWayClickListener.onPayWayClick(selectedPayWay.getCode(), selectedOption.getPrice(), position, false);
            } else if (hasPrivacyBox() && !isPrivacyChecked()) {
                ToastUtils.show(getContext(), R.string.subscribe_privacy_tip);
            } else if (priceActionListener != null) {
                priceActionListener.onPayAction(selectedPayWay.getCode(), selectedOption.getPrice(), position);
            }
        }
    }

    private void bindOptions() {
        optionsLayout.removeAllViews();
        for (final ChargeOptionsBean option : shownOptions) {
            TextView optionView = (TextView) inflate(getContext(), R.layout.subscribe_price_option, null);
            optionView.setText(getResources().getString(R.string.subscribe_option_format, formatPrice(option.getPrice()), option.getPoint()));
            optionView.setSelected(option == selectedOption);
            optionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOption = option;
                    bindOptions();
                    if (priceActionListener != null) {
                        priceActionListener.onPriceSelected(option.getPrice(), false);
                    }
                }
            });
            optionsLayout.addView(optionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        payView.setText(selectedOption == null ? getResources().getString(R.string.subscribe_pay)
                : getResources().getString(R.string.subscribe_pay_format, formatPrice(selectedOption.getPrice())));
    }

    /** The way stored by the pay way screen, else the app's default, skipping refused ways. */
    private void bindPayWay() {
        List<PayWaysBean> ways = chargeData == null ? null : chargeData.getPayWays();
        selectedPayWay = null;
        if (ways != null) {
            String stored = Setting.get().getPayWay();
            PayWaysBean preferred = PayWayUtil.getDefaultPayWay(getContext(), ways);
            for (PayWaysBean way : ways) {
                if (way == null || disabledPayWays.contains(way.getCode())) {
                    continue;
                }
                if (way.getCode().equals(stored)) {
                    selectedPayWay = way;
                    break;
                }
                if (selectedPayWay == null || way == preferred) {
                    selectedPayWay = way;
                }
            }
        }
        payWayView.setText(selectedPayWay == null ? "" : selectedPayWay.getName());
    }

    private static String formatPrice(double price) {
        return price == (long) price ? String.valueOf((long) price) : String.format("%.2f", price);
    }
}
