/*
 * Runs the daily sign-in screen: a month calendar of day cells, a sign-in button that turns into a
 * lottery button, a VIP and supplement sign-in entry, an activity strip that can start a charge,
 * and a luxury sign-in banner. Nearly all data arrives on EventBus. AccountPresenter requests for
 * detail, sign-in, charge and order check are answered by @Subscribe handlers on the main thread,
 * and handleSignInDetail redraws the screen from the cached SignInDetailRespBean each time. Flags
 * such as signInMode, pendingDate, needAutoSignIn and needRefresh carry intent across these
 * asynchronous round trips, including a detour through login or another activity. A charge goes
 * through order creation, then a payment SDK callback matched by order id, then a server order
 * check that either shows the credited amount or offers a recheck and a discount dialog.
 */
package com.zennora.reader.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennora.reader.activity.ChargeActivity;
import com.zennora.reader.activity.NewChargeActivity;
import com.zennora.reader.activity.SignInVipActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.BigPrizeDialog;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.DiscountPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.EnjoyReadStatusChangedEvent;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.event.LotteryTimesEvent;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ActivityRespBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.RespBean.SignInChkdayRespBean;
import com.zennora.reader.mvp.model.RespBean.SignInDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.SignInDetailStateViewBean;
import com.zennora.reader.mvp.model.RespBean.SignInIndexRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.AdPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.OrderPayHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.config.User;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.RippleBackground;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SignInFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in onCreateView from getContext(). Dialogs, intents and toasts built later all
     * reuse it.
     */
    private Context context;

    private TextView tvDrawRemain;
    private TextView tvSignInTotal;
    private TextView tvContinueDays;
    private TextView btnSignIn;
    private TextView btnToggleCalendar;

    private TextView tvMonthTitle;
    private TextView tvDay1;
    private TextView tvDay2;
    private TextView tvDay3;
    private TextView tvDay4;
    private TextView tvDay5;
    private TextView tvDay6;
    private TextView tvDay7;
    private TextView tvDay8;
    private TextView tvDay9;
    private TextView tvDay10;
    private TextView tvDay11;
    private TextView tvDay12;
    private TextView tvDay13;
    private TextView tvDay14;
    private TextView tvDay15;
    private TextView tvDay16;
    private TextView tvDay17;
    private TextView tvDay18;
    private TextView tvDay19;
    private TextView tvDay20;
    private TextView tvDay21;
    private TextView tvDay22;
    private TextView tvDay23;
    private TextView tvDay24;
    private TextView tvDay25;
    private TextView tvDay26;
    private TextView tvDay27;
    private TextView tvDay28;
    private TextView tvDay29;
    private TextView tvDay30;
    private TextView tvDay31;

    private RelativeLayout rlActivityTitle;
    private TextView tvActivityTitle;
    private TextView tvPrizeListTitle;
    private View vipEntryView;
    private TextView tvVipEntry;
    private ImageView ivVipIcon;
    private LinearLayout llWeek1;
    private LinearLayout llWeek2;
    private LinearLayout llWeek3;
    private LinearLayout llWeek4;
    private LinearLayout llWeek5;

    private RelativeLayout rlLuxuryBanner;
    private LinearLayout llLuxuryDefault;
    private TextView tvLuxuryDesc;
    private TextView tvLuxuryName;
    private ImageView ivLuxuryIcon;
    private ValueAnimator luxuryIconAnimator;

    /**
     * Natural height of one calendar week row, measured once in initViews. expandView grows rows
     * back to this height and treats a row already at it as expanded.
     */
    private int weekRowHeight;
    /**
     * Day cells in calendar order, so index i is day i + 1. handleSignInDetail pairs this list
     * with signin_list by index.
     */
    private List<TextView> dayViews = new ArrayList<>();
    /**
     * Day number of the last tapped cell, parsed from its text in handleDayClick. It keeps the
     * last value that parsed successfully.
     */
    private int selectedDay;

    private BalanceDialog paymentAmountDialog;
    private LotteryDialogFragment lotteryFragment;
    private BigPrizeDialog bigPrizeDialog;
    private RippleBackground rippleBackground;

    private ChargeRespBean.DataBean chargeData;
    private OrderPayHelper payProcessor;
    /**
     * Set when the payment helper says the order needs a check once the payment screen returns.
     * onResume consumes it once and runs that check.
     */
    private boolean waitingPayResult;
    private CheckPayDialog checkPayDialog;

    /**
     * Last successful detail response. It is null until the first one arrives, and most click
     * paths return early while it is null.
     */
    private SignInDetailRespBean signInDetail = null;
    /**
     * Activity currently behind the title strip, taken from each detail response or from the
     * lottery dialog.
     */
    private ActivityRespBean.DataBean activityData = null;
    /**
     * Snapshot of activityData taken when a charge starts. Pay params and every charge statistic
     * for that order use it, so they stay fixed even if the title strip changes in the meantime.
     */
    private ActivityRespBean.DataBean payActivityData = null;

    /**
     * Each of these three flags lets its one-time show statistic fire only on the first matching
     * detail response seen by this fragment instance.
     */
    private boolean firstUnsignedStat = true;
    private boolean firstSignedStat = true;
    private boolean firstDayStat = true;
    private LoadingDialog loadingDialog = null;
    /**
     * Raised after a charge returns. The next successful detail response reopens the lottery if
     * draws remain, and every detail response, successful or not, clears the flag.
     */
    private boolean needRefresh = false;
    /**
     * When true, a detail response showing today unsigned triggers a silent sign-in. It starts
     * true, so the first load signs a logged-in user in automatically. It is cleared when that
     * happens, by any response showing a signed day, by a failed response, by a failed login and
     * by the logged-out supplement path.
     */
    private boolean needAutoSignIn = true;
    /**
     * Kind of sign-in the next SignInIndexRespBean answers. 1 is a normal sign-in from the button
     * or a day cell, 3 is a supplement sign-in of a past date, and 2 is set when the supplement
     * path goes through charging. It chooses the lottery mode, the supplement toast and the
     * statistic page code.
     */
    private int signInMode = 1;
    /**
     * Past date picked for a supplement sign-in while logged out. It is kept across login and
     * replayed by handleSignInDetail on the first non-refresh detail response, then cleared.
     */
    private String pendingDate = null;

    /**
     * Id of the charge order in progress, or -1 before one is created. Payment SDK events are
     * ignored unless the application-wide currentPayOrderId equals it.
     */
    private long orderId = -1;
    /**
     * Statistic item code of the charge in progress. It is written by startCharge and read by
     * every charge statistic.
     */
    private String itemCode = null;
    /**
     * Item code last reported as shown, so a refresh that keeps the same activity does not report
     * it again.
     */
    private String lastItemCode = null;
    /**
     * Copied from the order response. A value of 1 means the order skips the payment SDK and goes
     * straight to the order check. startCharge resets it to 0 for each new order.
     */
    private int fastPayFlag = 0;
    /**
     * Set from outside through setSupplementSource. It is forwarded to the charge screen and used
     * as the sign-in statistic source, which defaults to wkr40301 when this is null.
     */
    private String supplementSource;

    /**
     * Offers a manual recheck when an order check did not come back as paid. It does nothing
     * without a live, non-finishing activity to attach the dialog to. The dialog is built once and
     * reused. Confirm reruns the check with the sign_charge tag, so the answer returns to
     * handleChargeCheck. Cancel falls back to the discount offer.
     */
    private void showCheckPayDialog() {
        if (getActivity() == null
                || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (checkPayDialog == null && getActivity() != null) {
            checkPayDialog = new CheckPayDialog(getActivity());
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {
                @Override
                public void onConfirm() {
                    showLoading("正在查询支付结果...");
                    AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(), orderId,
                            0, "sign_charge");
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

    /**
     * Shows the non-cancelable end-of-cycle prize dialog with the current consecutive-day count
     * and the coupon value passed in. It skips when one is already showing, so the detail handler
     * and the sign-in handler can both call it without stacking dialogs. It also needs a cached
     * detail to read the day count from.
     */
    private void showBigPrizeDialog(int pullNewExemptionDays) {
        if (bigPrizeDialog != null && bigPrizeDialog.isShowing()) {
            return;
        }
        if (signInDetail == null || signInDetail.getData() == null) {
            return;
        }
        BigPrizeDialog bigPrizeDialog = new BigPrizeDialog(context);
        bigPrizeDialog.setContinueDays(signInDetail.getData().getContinue_signin_days());
        bigPrizeDialog.setCoupon(pullNewExemptionDays);
        this.bigPrizeDialog = bigPrizeDialog;
        bigPrizeDialog.setCancelable(false);
        bigPrizeDialog.setCanceledOnTouchOutside(false);
        bigPrizeDialog.show();
    }

    /**
     * Shows the lottery as a child dialog fragment, creating it once together with its listener.
     * The listener keeps the title strip in step with the lottery. A clicked activity is opened
     * without a show report. A shown activity updates the strip with a report, or hides the strip
     * when sign activities are disabled. The button and a normal sign-in pass true; after a charge
     * or supplement, false is passed.
     */
    private synchronized void showLotteryDialog(boolean isFullyCommonWithCash) {
        if (lotteryFragment == null) {
            Bundle args = new Bundle();
            args.putString("extSourceId", extSourceId());
            lotteryFragment = new LotteryDialogFragment();
            lotteryFragment.setArguments(args);
            lotteryFragment
                    .setOnLotteryListener(new LotteryDialogFragment.OnLotteryListener() {
                        @Override
                        public void onActivityClicked(
                                ActivityRespBean.DataBean activityData) {
                            SignInFragment.this.activityData =
                                    activityData;
                            setActivityTitle(activityData, false);
                            openActivityLink(activityData, null);
                        }

                        @Override
                        public void onActivityShown(
                                ActivityRespBean.DataBean activityData) {
                            if (AdConfig.isSignActivityEnabled()
                                    && activityData != null) {
                                SignInFragment.this.activityData =
                                        activityData;
                                applyActivityTitle(activityData);
                            } else {
                                hideActivityTitle();
                            }
                        }
                    });
        }

        try {
            FragmentTransaction ft =
                    getChildFragmentManager().beginTransaction();
            // The first call adds the fragment under its tag. Later calls only show the existing
            // instance, so the same fragment is not added twice.
            if (!lotteryFragment.isAdded()
                    && getChildFragmentManager()
                            .findFragmentByTag(
                                    "sign_in_lottery_dialog_fragment") == null) {
                ft.add(lotteryFragment,
                        "sign_in_lottery_dialog_fragment");
            } else {
                ft.show(lotteryFragment);
            }

            try {
                NewStat.getInstance().onShow(extSourceId(),
                        pageCode(), "wkr6304",
                        "", -1, query(),
                        System.currentTimeMillis(), -1, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // commitAllowingStateLoss lets this run even after state has been saved.
            // executePendingTransactions then attaches the fragment synchronously, so showLottery
            // runs on an added fragment.
            ft.commitAllowingStateLoss();
            getChildFragmentManager()
                    .executePendingTransactions();
            lotteryFragment.showLottery(isFullyCommonWithCash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title update for passive displays, which also reports the show statistic.
     */
    private void applyActivityTitle(ActivityRespBean.DataBean activityData) {
        setActivityTitle(activityData, true);
    }

    /**
     * Renders the activity title, turning the one part marked by <red> and </red> into a colored
     * 15dp run. A title without a correctly ordered pair is shown as is, tags included. An empty
     * title returns before the strip or the button layout are touched.
     */
    private void setActivityTitle(
            ActivityRespBean.DataBean activityData,
            boolean shouldReport) {
        String title = activityData.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int startIndex = title.indexOf("<red>");
        int endIndex = title.indexOf("</red>");
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder();
        if (startIndex < 0 || endIndex <= 0
                || endIndex <= startIndex) {
            spannableStringBuilder.append(title);
        } else {
            spannableStringBuilder
                    .append(title.substring(0, startIndex));
            spannableStringBuilder.append(title.substring(
                    startIndex + "<red>".length(), endIndex));
            spannableStringBuilder.append(title
                    .substring(endIndex + "</red>".length()));
            // The span covers the text that stood between the tags, now shifted by the removed "<red>"
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    WKRApplication.getInstance().getResources()
                            .getColor(
                                    R.color.pr));
            // Worked case: for "Get <red>5</red> coins", startIndex is 4 and endIndex is 10. The
            // builder holds "Get 5 coins", and the span runs from 4 to 10 - 5 = 5, covering just
            // the "5".
            spannableStringBuilder.setSpan(colorSpan, startIndex,
                    endIndex - "<red>".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes the size 15 density-independent pixels rather than raw pixels.
            AbsoluteSizeSpan sizeSpan =
                    new AbsoluteSizeSpan(15, true);
            spannableStringBuilder.setSpan(sizeSpan, startIndex,
                    endIndex - "<red>".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvActivityTitle.setText(spannableStringBuilder);
        rlActivityTitle.setVisibility(View.VISIBLE);

        String itemCode = activityData.getItem_code();
        // Only passive displays report, and only when the item code differs from the last one
        // reported. Repeated refreshes of the same activity therefore log one show.
        if (shouldReport && itemCode != null
                && !itemCode.equals(lastItemCode)) {
            lastItemCode = itemCode;
            NewStat.getInstance().onShow(extSourceId(), pageCode(),
                    "wkr6304", itemCode, -1, query(),
                    System.currentTimeMillis(), -1, null);
        }

        // While the strip is visible, the toggle button moves to the end edge and becomes 57dp
        // tall. hideActivityTitle reverses exactly these rule and padding changes.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) btnToggleCalendar
                        .getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(57.0f);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        btnToggleCalendar.setLayoutParams(layoutParams);
        btnToggleCalendar.setPaddingRelative(
                ScreenUtils.dp2px(6.5f), 0,
                ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(0.0f));
    }

    /**
     * Handles a tap on a day cell. The day number comes from the cell's text and indexes
     * signin_list, with day 1 at index 0. The cell's tag, set by setDayStatusIcon to that day's
     * status, picks the action: 4 starts a normal sign-in, 5 a supplement sign-in of that date.
     * Every other status only records the click statistic.
     */
    private void handleDayClick(View v) {
        if (signInDetail == null) {
            return;
        }
        List<SignInDetailRespBean.SignInDetailList> signInList =
                signInDetail.getData().getSignin_list();
        if (signInList == null || signInList.isEmpty()) {
            return;
        }
        Object tag = v.getTag();
        if (v instanceof TextView) {
            if (tag instanceof Integer) {
                String date = "";
                // A non-numeric label, or a day beyond the end of the list, throws here and the
                // tap is dropped.
                try {
                    selectedDay =
                            Integer.parseInt(((TextView) v).getText()
                                    .toString());
                    SignInDetailRespBean.SignInDetailList detail =
                            signInList.get(selectedDay - 1);
                    date = detail.getDate();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                if (selectedDay <= 0 || TextUtils.isEmpty(date)) {
                    return;
                }
                int type = ((Integer) tag).intValue();
                if (type == 4) {
                    doSignIn(false, "wkr6303", "wkr630302");
                } else if (type == 5) {
                    supplementSignIn(date);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("day", date);
                    NewStat.getInstance().onClick(extSourceId(),
                            pageCode(), "wkr6303",
                            "wkr630302", -1, query(),
                            System.currentTimeMillis(), -1,
                            jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Supplement sign-in for a past date, by one of three routes. A logged-in user with supplement
     * credits signs in directly in mode 3. Without credits, a non-VIP user whose account has VIP
     * open goes to the VIP screen for result 4112. Anyone else goes to the charge screen with the
     * date attached, in mode 2. A logged-out user is sent to login with the date parked in
     * pendingDate.
     */
    private void supplementSignIn(@NonNull String date) {
        if (VipUtil.isLogin()) {
            // signInDetail is non-null here: both callers, handleDayClick and handleSignInDetail,
            // reach this only after a detail has been cached.
            if (signInDetail.getData().getSupplement_sign_count() > 0) {
                showLoading(null);
                signInMode = 3;
                AccountPresenter.getInstance().signIn(date);
            } else {
                if (!VipUtil.isVip() && User.get().getUserAccount().isVipOpen()) {
                    Intent intent = new Intent(context,
                            SignInVipActivity.class);
                    intent.putExtra(
                            "wkgreader.intent.extra.FROM_ITEM_CODE",
                            "wkr630302");
                    intent.putExtra(
                            "wkgreader.intent.extra.SIGNIN_DATE",
                            date);
                    startActivityForResult(intent, 4112);
                } else {
                    signInMode = 2;
                    Intent intent = new Intent();
                    if (AdConfigUtil.useNewCharge()) {
                        intent.setClass(context,
                                NewChargeActivity.class);
                    } else {
                        intent.setClass(context, ChargeActivity.class);
                    }
                    intent.putExtra(
                            "wkgreader.intent.extra.REQUEST_CODE",
                            4097);
                    intent.putExtra(
                            "wkgreader.intent.extra.IS_SUPPLEMENT",
                            true);
                    intent.putExtra(
                            "wkgreader.intent.extra.SIGNIN_DATE",
                            date);
                    intent.putExtra(
                            "wkgreader.intent.extra.FROM_ITEM_CODE",
                            "wkr630302");
                    intent.putExtra("supplement_source", this.supplementSource);
                    startActivity(intent);
                }
            }
        } else {
            // needAutoSignIn is cleared so the detail load after login does not also start a
            // normal sign-in. That load replays pendingDate instead.
            pendingDate = date;
            needAutoSignIn = false;
            NewStat.getInstance().updateLoginStatCode(extSourceId(),
                    pageCode(), "wkr6303", "wkr630302");
            VipUtil.gotoLogin(getActivity());
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shrinks a week row to height 0, at once or animated. A running expand animator stored on the
     * view under R.id.bbw is cancelled first, so the two do not fight over the height. A collapse
     * animator cached under R.id.bbv is reused with the range it was built with. For example, one
     * created when the row was 120px tall always animates from 120 to 0.
     */
    private void collapseView(final View view, boolean animate) {

        if (view == null) {
            return;
        }
        if (view.getTag(R.id.bbw) != null) {
            if (view.getTag(R.id.bbw)
                    instanceof ValueAnimator) {
                ValueAnimator expandAnim =
                        (ValueAnimator) view
                                .getTag(R.id.bbw);
                if (expandAnim.isStarted()) {
                    expandAnim.cancel();
                }
            }
        }

        if (!animate) {
            setViewHeight(view, 0);
        } else {
            ValueAnimator collapseAnim;
            if (view.getTag(R.id.bbv) != null
                    && view.getTag(R.id.bbv) instanceof
                    ValueAnimator) {
                collapseAnim = (ValueAnimator) view.getTag(R.id.bbv);
            } else {
                collapseAnim = animateHeight(view, view.getHeight(), 0);
            }
            collapseAnim.start();
        }
    }

    /**
     * Mirror of collapseView: it cancels a running collapse animator, then grows the row to
     * weekRowHeight. A row already at that height is left alone, so a refresh does not restart
     * animation on visible rows. A new expand animator starts from the current height; a cached
     * one replays its original range.
     */
    private void expandView(View view, boolean animate) {

        if (view == null) {
            return;
        }

        int curHeight = view.getHeight();

        if (view.getTag(R.id.bbv) != null) {
            if (view.getTag(R.id.bbv)
                    instanceof ValueAnimator) {
                ValueAnimator collapseAnim =
                        (ValueAnimator) view
                                .getTag(R.id.bbv);
                if (collapseAnim.isStarted()) {
                    collapseAnim.cancel();
                }
            }
        }

        if (curHeight != weekRowHeight) {
            if (!animate) {
                setViewHeight(view, weekRowHeight);
            } else {
                ValueAnimator expandAnim;
                if (view.getTag(R.id.bbw) != null
                        && view.getTag(R.id.bbw)
                        instanceof ValueAnimator) {
                    expandAnim =
                            (ValueAnimator) view
                                    .getTag(R.id.bbw);
                } else {
                    expandAnim = animateHeight(view, curHeight,
                            weekRowHeight);
                }
                expandAnim.start();
            }
        }
    }

    /**
     * Looks up every view by id. The day-cell ids follow no numeric order, so the assignments here
     * are what map each cell to its day. Only the VIP entry and the luxury banner get their click
     * listener here; the others are set in initViews.
     */
    private void bindViews(View view) {
        tvContinueDays = (TextView) view.findViewById(
                R.id.bby);
        btnSignIn = (TextView) view.findViewById(
                R.id.bbx);
        tvSignInTotal = (TextView) view.findViewById(
                R.id.bbu);
        tvDrawRemain = (TextView) view.findViewById(
                R.id.bc1);
        tvMonthTitle = (TextView) view.findViewById(
                R.id.bc6);
        llWeek1 = (LinearLayout) view.findViewById(
                R.id.bd1);
        tvDay1 = (TextView) view.findViewById(
                R.id.bc7);
        tvDay2 = (TextView) view.findViewById(
                R.id.bch);
        tvDay3 = (TextView) view.findViewById(
                R.id.bcs);
        tvDay4 = (TextView) view.findViewById(
                R.id.bcv);
        tvDay5 = (TextView) view.findViewById(
                R.id.bcw);
        tvDay6 = (TextView) view.findViewById(
                R.id.bcx);
        tvDay7 = (TextView) view.findViewById(
                R.id.bcy);
        llWeek2 = (LinearLayout) view.findViewById(
                R.id.bd2);
        tvDay8 = (TextView) view.findViewById(
                R.id.bcz);
        tvDay9 = (TextView) view.findViewById(
                R.id.bd0);
        tvDay10 = (TextView) view.findViewById(
                R.id.bc8);
        tvDay11 = (TextView) view.findViewById(
                R.id.bc9);
        tvDay12 = (TextView) view.findViewById(
                R.id.bc_);
        tvDay13 = (TextView) view.findViewById(
                R.id.bca);
        tvDay14 = (TextView) view.findViewById(
                R.id.bcb);
        llWeek3 = (LinearLayout) view.findViewById(
                R.id.bd3);
        tvDay15 = (TextView) view.findViewById(
                R.id.bcc);
        tvDay16 = (TextView) view.findViewById(
                R.id.bcd);
        tvDay17 = (TextView) view.findViewById(
                R.id.bce);
        tvDay18 = (TextView) view.findViewById(
                R.id.bcf);
        tvDay19 = (TextView) view.findViewById(
                R.id.bcg);
        tvDay20 = (TextView) view.findViewById(
                R.id.bci);
        tvDay21 = (TextView) view.findViewById(
                R.id.bcj);
        llWeek4 = (LinearLayout) view.findViewById(
                R.id.bd4);
        tvDay22 = (TextView) view.findViewById(
                R.id.bck);
        tvDay23 = (TextView) view.findViewById(
                R.id.bcl);
        tvDay24 = (TextView) view.findViewById(
                R.id.bcm);
        tvDay25 = (TextView) view.findViewById(
                R.id.bcn);
        tvDay26 = (TextView) view.findViewById(
                R.id.bco);
        tvDay27 = (TextView) view.findViewById(
                R.id.bcp);
        tvDay28 = (TextView) view.findViewById(
                R.id.bcq);
        llWeek5 = (LinearLayout) view.findViewById(
                R.id.bd5);
        tvDay29 = (TextView) view.findViewById(
                R.id.bcr);
        tvDay30 = (TextView) view.findViewById(
                R.id.bct);
        tvDay31 = (TextView) view.findViewById(
                R.id.bcu);
        tvPrizeListTitle = (TextView) view.findViewById(
                R.id.bc2);
        btnToggleCalendar = (TextView) view.findViewById(
                R.id.bbz);

        vipEntryView = view.findViewById(
                R.id.arq);
        vipEntryView.setOnClickListener(this);
        tvVipEntry = (TextView) vipEntryView.findViewById(
                R.id.c6d);
        ivVipIcon = (ImageView) vipEntryView.findViewById(
                R.id.afw);

        llLuxuryDefault = (LinearLayout) view.findViewById(
                R.id.and);
        rlLuxuryBanner = (RelativeLayout) view.findViewById(
                R.id.b7c);
        tvLuxuryDesc = (TextView) view.findViewById(
                R.id.bwu);
        tvLuxuryName = (TextView) view.findViewById(
                R.id.bwv);
        ivLuxuryIcon = (ImageView) view.findViewById(
                R.id.acp);

        rlLuxuryBanner.setOnClickListener(this);
    }

    /**
     * Creates a charge order for an activity amount. A restricted account gets a toast and nothing
     * else. itemCode is stored before the amount check, so even a call rejected for its amount
     * leaves the new code. Per-order state is reset only once a pay way exists, and an offline
     * attempt is reported with status -3 and sends no request.
     */
    private void startCharge(double amount, String itemCode) {

        if (AdConfigUtil.isChargeRestricted()
                && !AdConfig.isChargeAllowed()) {
            ToastUtils.show(R.string.xh);
            return;
        }
        this.itemCode = itemCode;

        if (amount <= 0) {
            return;
        }

        String payWayCode = getPayWayCode();
        if (TextUtils.isEmpty(payWayCode)) {
            return;
        }
        orderId = -1;
        fastPayFlag = 0;
        chargeData = null;

        if (!NetUtils.isConnected(getActivity())) {
            ToastUtils.show(getActivity(), "加载失败，请检查网络后重试");
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701016", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("-3", null));
            return;
        }

        showLoading(null);
        payActivityData = activityData;
        // The sign_charge tag is what handleChargeOrder and handleChargeCheck filter on. The 6 and
        // the 10 passed here are the same values buildStatObject reports as sourceid and
        // charge_source_id. The activity's pay_params travel as the query of an app deep link, or
        // as an empty string when no activity is set.
        AccountPresenter.getInstance().charge(payWayCode, amount, true, 0,
                6, payActivityData == null ? ""
                        : "wkgreader://com.zennora.reader.girl?" + payActivityData.getPay_params(),
                "", "sign_charge", 0, 0, 1, "",
                10);
    }

    /**
     * Signs in without a date, in mode 1, when the user is logged in. When logged out, a silent
     * call does nothing, which is how auto sign-in avoids forcing a login. Otherwise it sets the
     * login statistic code, opens login and raises needAutoSignIn, so the detail load after login
     * completes the sign-in.
     */
    private void doSignIn(boolean silent, String pageCode,
                          String actionId) {
        if (VipUtil.isLogin()) {
            showLoading("");
            signInMode = 1;
            AccountPresenter.getInstance().signIn(null);
        } else {
            if (!silent) {
                NewStat.getInstance().updateLoginStatCode(extSourceId(),
                        pageCode(), pageCode, actionId);
                VipUtil.gotoLogin(getActivity());
                needAutoSignIn = true;
            }
        }
    }

    /**
     * Collapsed calendar: only the week row holding the server's current day stays open. The row
     * index equals (day - 1) / 7, computed as day / 7 with one subtracted on multiples of 7. Day 7
     * gives row 0, day 14 row 1, day 15 row 2, and days 29 to 31 row 4. Any index of 4 or more
     * opens the fifth row. The prize list title is hidden but keeps its space.
     */
    private void updateWeekRows(SignInDetailRespBean resp,
                                boolean animate) {
        btnToggleCalendar.setText(R.string.a35);
        int today = Integer.parseInt(new SimpleDateFormat("dd")
                .format(resp.getData().getServertime()));
        tvPrizeListTitle.setVisibility(View.INVISIBLE);
        int week = (today % 7 == 0) ? (today / 7 - 1) :
                (today / 7);
        if (week != 0) {
            if (week != 1) {
                if (week != 2) {
                    if (week != 3) {
                        collapseView(llWeek1, animate);
                        collapseView(llWeek2, animate);
                        collapseView(llWeek3, animate);
                        collapseView(llWeek4, animate);
                        expandView(llWeek5, animate);
                    } else {
                        collapseView(llWeek1, animate);
                        collapseView(llWeek2, animate);
                        collapseView(llWeek3, animate);
                        expandView(llWeek4, animate);
                        collapseView(llWeek5, animate);
                    }
                } else {
                    collapseView(llWeek1, animate);
                    collapseView(llWeek2, animate);
                    expandView(llWeek3, animate);
                    collapseView(llWeek4, animate);
                    collapseView(llWeek5, animate);
                }
            } else {
                collapseView(llWeek1, animate);
                expandView(llWeek2, animate);
                collapseView(llWeek3, animate);
                collapseView(llWeek4, animate);
                collapseView(llWeek5, animate);
            }
        } else {
            expandView(llWeek1, animate);
            collapseView(llWeek2, animate);
            collapseView(llWeek3, animate);
            collapseView(llWeek4, animate);
            collapseView(llWeek5, animate);
        }
    }

    /**
     * Builds an integer animator that writes each frame into the view's layout height. It caches
     * the animator on the view under R.id.bbv when shrinking, or under R.id.bbw otherwise, and
     * collapseView and expandView look there to cancel or reuse it. Equal from and to values are
     * cached as an expand.
     */
    private ValueAnimator animateHeight(final View view, int from,
                                        int to) {
        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.addUpdateListener(new
                                       ValueAnimator.AnimatorUpdateListener() {
                                           @Override
                                           public void onAnimationUpdate(ValueAnimator animation) {
                                               int value = (Integer) animation.getAnimatedValue();
                                               setViewHeight(view, value);
                                           }
                                       });
        int tagId = (from > to) ? R.id.bbv :
                R.id.bbw;
        view.setTag(tagId, anim);
        return anim;
    }

    /**
     * The loading dialog is created once and reused. A null or empty message shows it plain; any
     * other message shows it with that text. Exceptions thrown while showing are swallowed.
     */
    private void showLoading(String msg) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            if (TextUtils.isEmpty(msg)) {
                loadingDialog.show();
            } else {
                loadingDialog.showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step for a paid order. It closes the recheck dialog and shows the credited total,
     * pay_balance plus pay_coupon; for example, 500 plus 100 shows 600. It then reloads the
     * sign-in detail so the screen reflects the purchase. Orders flagged as not a discount order
     * are also reported under wkr2701017.
     */
    private void onChargeChecked(ChargeCheckRespBean resp) {
        if (checkPayDialog != null && checkPayDialog.isShowing()) {
            checkPayDialog.dismiss();
        }
        if (resp.getData().isNotDiscountOrder()) {
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject(String.valueOf(resp.getCode()), resp.getMessage()));
        }
        showPaymentAmountDialog(
                resp.getData().getPay_balance() + resp.getData().getPay_coupon());
        AccountPresenter.getInstance().getSignInDetail();
    }

    /**
     * Offers a discounted retry after a payment was cancelled, failed or left unconfirmed. It
     * needs an order response that carried discount_pay and a visible fragment. The failed order's
     * id is written into the discount info as last_order_id before the dialog receives it. A
     * successful discount payment joins the normal path through onChargeChecked. The return value
     * tells whether the dialog was shown.
     */
    private boolean showDiscountDialog() {
        if (chargeData != null && chargeData.discount_pay != null
                && getActivity() != null && isVisible()) {
            chargeData.discount_pay.last_order_id =
                    chargeData.getOrder_id();
            DiscountPayDialog dialogF =
                    new DiscountPayDialog(getActivity());
            dialogF.setDiscountInfo(chargeData.discount_pay);
            dialogF.setStatInfo(
                    pageCode(),
                    activityData == null ? "" : activityData.getItem_code(),
                    extSourceId());
            dialogF.setOnDiscountCheckListener(
                    new DiscountPayDialog.OnDiscountCheckListener() {
                        @Override
                        public void onChargeSuccess(ChargeCheckRespBean resp) {
                            SignInFragment.this.onChargeChecked(resp);
                        }
                    });
            dialogF.show();
            return true;
        }
        return false;
    }

    /**
     * Full-month calendar: opens all five rows. The prize list title is shown only when a draw URL
     * exists, since tapping that title opens the URL.
     */
    private void expandAllRows(boolean animate) {
        btnToggleCalendar.setText(R.string.a23);
        if (signInDetail != null && signInDetail.getData() != null
                && !signInDetail.getData().getDraw_url()
                .isEmpty()) {
            tvPrizeListTitle.setVisibility(View.VISIBLE);
        }
        expandView(llWeek1, animate);
        expandView(llWeek2, animate);
        expandView(llWeek3, animate);
        expandView(llWeek4, animate);
        expandView(llWeek5, animate);
    }

    /**
     * Builds the payload shared by every charge statistic. Activity fields come from
     * payActivityData, so they describe the activity of the current order. status and message are
     * added only when non-empty. A JSON error is swallowed, and the object is returned with
     * whatever had been put before it.
     */
    private JSONObject buildStatObject(String code, String msg) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("ac_id",
                    payActivityData == null ? "" : payActivityData.getAc_id());
            eventData.put("orderid", orderId);
            eventData.put("amount", payActivityData == null ? ""
                    : payActivityData.getAmount());
            eventData.put("payway", getPayWayCode());
            eventData.put("sourceid", 6);
            eventData.put("charge_source_id", 10);
            if (!TextUtils.isEmpty(code)) {
                eventData.put("status", code);
            }
            if (!TextUtils.isEmpty(msg)) {
                eventData.put("message", msg);
            }
            if (payActivityData != null
                    && !TextUtils.isEmpty(payActivityData.getItem_code())) {
                eventData.put("source",
                        payActivityData.getItem_code());
            }
            eventData.put("is_quickpay", fastPayFlag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return eventData;
    }

    /**
     * Only state 2 counts as paid and moves on to onChargeChecked. Any other state opens the
     * recheck dialog and is reported as c_10001 with the state number in the message.
     */
    private void onChargeStateChecked(ChargeCheckRespBean resp) {
        dismissLoading();
        if (resp == null || resp.getData() == null
                || resp.getData().getState() != 2) {
            showCheckPayDialog();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(), buildStatObject("c_10001",
                            "state_" + (resp.getData() == null ? ""
                                    : resp.getData().getState())));
        } else {
            onChargeChecked(resp);
        }
    }

    /**
     * Returns early when the strip is already hidden, so repeated refreshes do not rewrite the
     * button layout. Otherwise it restores the toggle to a centered wrap-content button with 8dp
     * bottom padding, undoing setActivityTitle.
     */
    private void hideActivityTitle() {
        if (rlActivityTitle.getVisibility() != View.VISIBLE) {
            return;
        }
        rlActivityTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) btnToggleCalendar
                        .getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        btnToggleCalendar.setLayoutParams(layoutParams);
        btnToggleCalendar.setPaddingRelative(
                ScreenUtils.dp2px(6.5f), 0,
                ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(8.0f));
    }

    /**
     * Shows the luxury sign-in banner in place of the default block only when the detail carries
     * luxury data with a link URL. An empty name or description falls back to string resources.
     * signInDetail must already be set, which handleSignInDetail ensures before calling this.
     */
    private void updateLuxuryBanner() {
        if (signInDetail.getData() != null
                && signInDetail.getData()
                .getLuxury_sign_in_data() != null
                && !TextUtils.isEmpty(
                signInDetail.getData().getLuxury_sign_in_data()
                        .getLink_url())) {
            llLuxuryDefault.setVisibility(View.GONE);
            rlLuxuryBanner.setVisibility(View.VISIBLE);

            String name = signInDetail.getData().getLuxury_sign_in_data()
                    .getName();
            String desc = signInDetail.getData().getLuxury_sign_in_data()
                    .getDescription();

            tvLuxuryName.setText(TextUtils.isEmpty(name)
                    ? WKRApplication.getInstance().getResources()
                    .getString(R.string.r4) : name);

            tvLuxuryDesc.setText(TextUtils.isEmpty(desc)
                    ? WKRApplication.getInstance().getResources()
                    .getString(R.string.r5) : desc);

            if (luxuryIconAnimator == null) {
                // The keyframes -1, 0, 1, 0, -1 over 200ms, repeated without end and multiplied by
                // 10 in the listener, make the icon wobble between -10 and 10 degrees.
                luxuryIconAnimator = ValueAnimator.ofFloat(-1, 0, 1,
                        0, -1);
                luxuryIconAnimator.setRepeatCount(
                        ValueAnimator.INFINITE);
                luxuryIconAnimator.setDuration(200);
                luxuryIconAnimator
                        .addUpdateListener(new
                                                   ValueAnimator
                                                           .AnimatorUpdateListener() {
                                                       @Override
                                                       public void onAnimationUpdate(
                                                               ValueAnimator animation) {
                                                           float animValue =
                                                                   (Float) animation
                                                                           .getAnimatedValue();
                                                           ivLuxuryIcon.setRotation(animValue * 10);
                                                       }
                                                   });
            }

            // The show statistic fires only when the animator starts. The else branch cancels the
            // animator, so the statistic fires once each time the banner appears, not on every
            // refresh.
            if (!luxuryIconAnimator.isRunning()) {
                luxuryIconAnimator.start();

                NewStat.getInstance().onShow(extSourceId(),
                        pageCode(), "wkr6301", "wkr630103",
                        -1, query(), System.currentTimeMillis(), -1,
                        null);
            }
        } else {
            llLuxuryDefault.setVisibility(View.VISIBLE);
            rlLuxuryBanner.setVisibility(View.GONE);

            if (luxuryIconAnimator != null) {
                luxuryIconAnimator.cancel();
            }
        }
    }

    /**
     * Binds all views and wires the clicks. Day cells have no case of their own in onClick, so
     * their taps fall through to the default branch and reach handleDayClick.
     */
    private void initViews(View view) {

        bindViews(view);

        btnSignIn.setOnClickListener(this);
        btnToggleCalendar.setOnClickListener(this);
        tvPrizeListTitle.setOnClickListener(this);

        rippleBackground = view.findViewById(
                R.id.b5z);

        rlActivityTitle = view.findViewById(
                R.id.b4k);
        rlActivityTitle.setOnClickListener(this);
        tvActivityTitle = view.findViewById(
                R.id.c2o);

        // Refilled with this view's cells, in day order.
        dayViews.clear();
        if (dayViews.size() == 0) {
            dayViews.add(tvDay1);
            dayViews.add(tvDay2);
            dayViews.add(tvDay3);
            dayViews.add(tvDay4);
            dayViews.add(tvDay5);
            dayViews.add(tvDay6);
            dayViews.add(tvDay7);
            dayViews.add(tvDay8);
            dayViews.add(tvDay9);
            dayViews.add(tvDay10);
            dayViews.add(tvDay11);
            dayViews.add(tvDay12);
            dayViews.add(tvDay13);
            dayViews.add(tvDay14);
            dayViews.add(tvDay15);
            dayViews.add(tvDay16);
            dayViews.add(tvDay17);
            dayViews.add(tvDay18);
            dayViews.add(tvDay19);
            dayViews.add(tvDay20);
            dayViews.add(tvDay21);
            dayViews.add(tvDay22);
            dayViews.add(tvDay23);
            dayViews.add(tvDay24);
            dayViews.add(tvDay25);
            dayViews.add(tvDay26);
            dayViews.add(tvDay27);
            dayViews.add(tvDay28);
            dayViews.add(tvDay29);
            dayViews.add(tvDay30);
            dayViews.add(tvDay31);
        }

        for (TextView tvDay : dayViews) {
            tvDay.setOnClickListener(this);
        }

        // Unspecified specs give the first row's natural height before any layout pass. The same
        // value is then used as the target height for all five rows.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        llWeek1.measure(widthSpec, heightSpec);
        weekRowHeight = llWeek1.getMeasuredHeight();

        // An ad is preloaded here when the config allows it, and again after each successful
        // login.
        if (AdConfigUtil.isAdPreloadEnabled()) {
            AdPresenter.getInstance().preloadAd(getActivity(), 3, null, false);
        }
    }

    /**
     * Opens an activity. A link URL wins and gets the activity's item code appended as the source
     * query parameter. Without a link, a positive amount starts a charge for that amount.
     * Otherwise nothing happens. Both callers pass a null itemCode, so startCharge records null as
     * the charge's statistic item code.
     */
    private void openActivityLink(ActivityRespBean.DataBean activityData,
                                  String itemCode) {

        if (activityData == null) {
            return;
        }

        if (!TextUtils.isEmpty(activityData.getLink_url())) {
            Uri uri = Uri.parse(activityData.getLink_url());
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("source",
                    activityData.getItem_code());
            uri = uriBuilder.build();
            ActivityUtils.startActivityByUrl(getActivity(),
                    uri.toString());
        } else if (activityData.getAmount() > 0) {
            startCharge(activityData.getAmount(), itemCode);
        }
    }

    /**
     * Tells the rest of the app that today is signed in by posting a synthetic chkday response
     * with is_signin set to 1. It also re-enables shelf pull in the application. It runs on every
     * detail response that shows a signed day and after each successful sign-in.
     */
    private void notifySignedIn() {
        WKRApplication.getInstance().setShelfPullEnabled(true);
        BaseRespBean<SignInChkdayRespBean.DataBean> chkdayEvent =
                new SignInChkdayRespBean();
        SignInChkdayRespBean.DataBean signInData =
                new SignInChkdayRespBean.DataBean();
        signInData.setIs_signin(1);
        chkdayEvent.setData(signInData);
        EventBus.getDefault().post(chkdayEvent);
    }

    /**
     * Makes the cell visible, stores the status in its tag for handleDayClick, and places a status
     * icon above the number. Statuses 0 and 1 share an icon. 0, 1, 2 and 5 use color jx, 3 and 6
     * use z6, and any other value, 4 included, gets the default icon with color jl. setBounds is
     * required because setCompoundDrawables draws each drawable with the bounds it already has.
     */
    private void setDayStatusIcon(TextView dayTextView,
                                  int signStatus) {
        dayTextView.setVisibility(View.VISIBLE);
        dayTextView.setTag(signStatus);
        Drawable iconDrawable;
        switch (signStatus) {
            case 0:
            case 1:
                iconDrawable =
                        WKRApplication.getInstance().getResources()
                                .getDrawable(
                                        R.drawable.a3o);
                iconDrawable.setBounds(0, 0,
                        iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                dayTextView.setTextColor(
                        WKRApplication.getInstance().getResources()
                                .getColor(
                                        R.color.jx));
                break;
            case 2:
                iconDrawable =
                        WKRApplication.getInstance().getResources()
                                .getDrawable(
                                        R.drawable.a3p);
                iconDrawable.setBounds(0, 0,
                        iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                dayTextView.setTextColor(
                        WKRApplication.getInstance().getResources()
                                .getColor(
                                        R.color.jx));
                break;
            case 3:
                iconDrawable =
                        WKRApplication.getInstance().getResources()
                                .getDrawable(
                                        R.drawable.a3q);
                iconDrawable.setBounds(0, 0,
                        iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                dayTextView.setTextColor(
                        WKRApplication.getInstance().getResources()
                                .getColor(
                                        R.color.z6));
                break;
            case 5:
                iconDrawable =
                        WKRApplication.getInstance().getResources()
                                .getDrawable(
                                        R.drawable.act);
                iconDrawable.setBounds(0, 0,
                        iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                dayTextView.setTextColor(
                        WKRApplication.getInstance().getResources()
                                .getColor(
                                        R.color.jx));
                break;
            case 6:
                iconDrawable =
                        WKRApplication.getInstance().getResources()
                                .getDrawable(
                                        R.drawable.acs);
                iconDrawable.setBounds(0, 0,
                        iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                dayTextView.setTextColor(
                        WKRApplication.getInstance().getResources()
                                .getColor(
                                        R.color.z6));
                break;
            default:
                iconDrawable =
                        WKRApplication.getInstance().getResources()
                                .getDrawable(
                                        R.drawable.a3r);
                iconDrawable.setBounds(0, 0,
                        iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                dayTextView.setTextColor(
                        WKRApplication.getInstance().getResources()
                                .getColor(
                                        R.color.jl));
                break;
        }
        dayTextView.setCompoundDrawables(null, iconDrawable, null,
                null);
    }

    /**
     * Sets the layout height. A view with no layout params first gets new ones sized from its
     * current width and height, and then the height is replaced.
     */
    private void setViewHeight(View view, int heightValue) {
        ViewGroup.LayoutParams layoutParams =
                view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    view.getWidth(),
                    view.getHeight());
        }
        layoutParams.height = heightValue;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shows the credited amount in a balance dialog created once per fragment. It skips when the
     * activity is missing or finishing.
     */
    public void showPaymentAmountDialog(int totalPayment) {
        if (getActivity() == null
                || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (paymentAmountDialog == null && getActivity() != null) {
            paymentAmountDialog = new BalanceDialog(getActivity());
        }
        if (paymentAmountDialog != null) {
            paymentAmountDialog.showAmount(totalPayment,
                    WKRApplication.getInstance().getResources()
                            .getString(
                                    R.string.gj));
        }
    }

    /**
     * Alipay result for the current order. The order-id match drops results for payments started
     * elsewhere in the app. Success starts the server order check, which is answered in
     * handleChargeCheck. Cancel also shows a toast. Cancel and failure both cancel the order on
     * the server, report c_80002 or c_80001, and offer the discount dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {

        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "sign_charge", 0);

            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr27010111", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {
            ToastUtils.show(getActivity(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(), buildStatObject("c_80002",
                            event.getStatCode()));
            showDiscountDialog();
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(), buildStatObject("c_80001",
                            event.getStatCode()));
            showDiscountDialog();
        }
    }

    /**
     * Answer to an order check. Only responses tagged sign_charge belong to this screen. Code 0
     * goes on to the paid-state check. On error, -3 and every code except 1 show a toast, while 1
     * stays silent. All errors are reported with the real response code, and with a default
     * message when the server sent none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean resp) {

        if ("sign_charge".
                equals(resp.getTag()) == false) {
            return;
        }

        if (resp.getCode() == 0) {
            onChargeStateChecked(resp);
        } else {
            if (resp.getCode() == -3) {
                ToastUtils.show(getActivity(), R.string.t6);
            } else if (resp.getCode() != 1) {
                ToastUtils.show("充值失败");
            }
            String statMessage = resp.getMessage();
            if (TextUtils.isEmpty(statMessage)) {
                statMessage = "check charge from server failed";
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(), buildStatObject(
                            String.valueOf(CommonExUtils.getRealResponseCode(resp)), statMessage));
        }
    }

    /**
     * Answer to order creation. On success it records the order and reports it. With fast_pay 1
     * the order is checked at once without a payment SDK; otherwise OrderPayHelper launches the
     * payment. A launched payment publishes the order id application-wide so the SDK event
     * handlers accept its result, and it sets waitingPayResult when the helper wants a check on
     * return. A failed launch is reported with the helper's code and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean resp) {

        if (!"sign_charge".
                equals(resp.getTag())) {
            return;
        }

        if (resp.getCode() == 0 && resp.hasData()) {
            orderId = resp.getData().getOrder_id();
            fastPayFlag = resp.getData().fast_pay;
            chargeData = resp.getData();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701016", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject(String.valueOf(resp.getCode()),
                            resp.getMessage()));
            if (fastPayFlag == 1) {

                WKRApplication.getInstance().currentPayOrderId = orderId;

                showLoading("正在查询支付结果...");
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                        orderId, "sign_charge", 0);
            } else {
                if (payProcessor == null) {
                    payProcessor = new OrderPayHelper();
                }
                PayWayUtil.PayResult payResult =
                        payProcessor.pay(getActivity(),
                                resp.getData());
                dismissLoading();
                if (payResult.isSuccess()) {
                    WKRApplication.getInstance().currentPayOrderId = orderId;
                    waitingPayResult = payResult.needCheck;
                } else {
                    NewStat.getInstance().onCustomEvent(extSourceId(),
                            pageCode(), itemCode, "wkr2701017", -1,
                            query(),
                            System.currentTimeMillis(),
                            buildStatObject(payResult.code, payResult.message));
                }
            }
        } else {
            // Failures: -3 and 101023 get dedicated toasts, and every other code except 1 shows
            // the server message or a fallback. Code 1 is silent. Every failure is reported under
            // wkr2701016.
            String statMessage = resp.getMessage();
            if (resp.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(),
                        R.string.t6);
            } else if (resp.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(),
                        TextUtils.isEmpty(statMessage) ? "请求支付异常，请选择其他支付方式"
                        : statMessage);
            } else if (resp.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(),
                        TextUtils.isEmpty(statMessage) ? "加载失败，请重试"
                                : statMessage);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701016", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject(String.valueOf(CommonExUtils.getRealResponseCode(resp)),
                            resp.getMessage()));
        }
    }

    /**
     * A change in reading status can change supplement counts and the VIP entry, so the detail is
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnjoyReadStatusChangedEvent(EnjoyReadStatusChangedEvent event) {

        AccountPresenter.getInstance().getSignInDetail();
    }

    /**
     * Login progress. Status 0 shows loading. Status 1 with code 0 preloads an ad when allowed and
     * reloads the detail, where pendingDate or needAutoSignIn finish whatever sent the user to
     * login. A failed login drops both, so nothing fires on a later refresh. Priority 2 makes
     * EventBus deliver to this subscriber before lower-priority ones on the same thread mode.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.getStatus() == 0) {
            showLoading(null);
        } else if (loginEvent.getStatus() == 1) {
            if (loginEvent.getCode() == 0) {
                if (AdConfigUtil.isAdPreloadEnabled()) {
                    AdPresenter.getInstance().preloadAd(getActivity(), 3, null, false);
                }
                AccountPresenter.getInstance().getSignInDetail();
            } else {
                pendingDate = null;
                needAutoSignIn = false;
                dismissLoading();
            }
        }
    }

    /**
     * Main render pass, run for every detail response, including the ones this fragment re-posts
     * itself. On success it caches the response, replays a parked supplement date, and updates the
     * counters and the sign-in button. It may then open the big-prize or lottery dialog before it
     * draws the month, rows and day cells, the VIP entry, the activity strip and the luxury
     * banner. Success or failure is broadcast as SignInDetailStateViewBean. The loading dialog and
     * needRefresh are cleared either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInDetail(SignInDetailRespBean resp) {

        if (resp.getCode() == 0) {
            signInDetail = resp;

            // Refresh responses from onResume are skipped, so a parked date waits for the detail
            // load that follows login. Only an entry with status 5, the status handleDayClick also
            // treats as supplementable, is replayed. The date is dropped afterwards even when no
            // entry matched.
            if (!TextUtils.isEmpty(pendingDate) && !"refresh".equals(resp.getTag())) {
                if (resp.getData() != null) {
                    List<SignInDetailRespBean.SignInDetailList> signinList =
                            resp.getData().getSignin_list();
                    for (SignInDetailRespBean.SignInDetailList item : signinList) {
                        if (item != null && pendingDate.equals(item.getDate())
                                && item.getSignin_status() == 5) {
                            supplementSignIn(item.getDate());
                        }
                    }
                }
                pendingDate = null;
            }

            tvContinueDays.setText(String.valueOf(resp.getData().getContinue_signin_days()));
            // The total shown is the number of entries in signin_list.
            tvSignInTotal.setText(String.valueOf(resp.getData().getSignin_list().size()));
            // Unsigned today: an optional silent auto sign-in runs, and the button is enabled and
            // unselected so a tap signs in.
            if (resp.getData().getIs_signin() == 0) {
                if (firstUnsignedStat) {
                    firstUnsignedStat = false;
                    try {
                        JSONObject firstShowEvent = new JSONObject();
                        firstShowEvent.put("type", 0);
                        NewStat.getInstance().onShow(extSourceId(),
                                pageCode(), "wkr6301", "wkr630101",
                                -1, query(), System.currentTimeMillis(), -1, firstShowEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (needAutoSignIn) {
                    needAutoSignIn = false;
                    doSignIn(true, null, null);
                }

                if (rippleBackground != null) {
                    rippleBackground.stopRippleAnimation();
                }
                btnSignIn.setEnabled(true);
                btnSignIn.setSelected(false);
                btnSignIn.setText(R.string.a22);
                tvDrawRemain.setVisibility(View.INVISIBLE);
            } else {
                notifySignedIn();
                needAutoSignIn = false;
                // Signed with no draws left: the button is disabled. Signed with draws left: the
                // button is selected, which onClick reads as "open the lottery", and the remaining
                // count is shown beneath it.
                if (resp.getData().getDraw_num() == 0) {
                    if (rippleBackground != null) {
                        rippleBackground.stopRippleAnimation();
                    }
                    btnSignIn.setEnabled(false);
                    btnSignIn.setText(R.string.a3c);
                    tvDrawRemain.setVisibility(View.INVISIBLE);
                } else {
                    if (firstSignedStat) {
                        firstSignedStat = false;
                        try {
                            JSONObject firstPageShowEvent = new JSONObject();
                            firstPageShowEvent.put("type", 1);
                            NewStat.getInstance().onShow(extSourceId(),
                                    pageCode(), "wkr6301", "wkr630101",
                                    -1, query(), System.currentTimeMillis(), -1, firstPageShowEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    btnSignIn.setEnabled(true);
                    btnSignIn.setSelected(true);
                    btnSignIn.setText(R.string.a20);
                    if (rippleBackground != null) {
                        rippleBackground.startRippleAnimation();
                    }
                    tvDrawRemain.setVisibility(View.VISIBLE);
                    tvDrawRemain.setText(
                            String.format("\u5269\u4f59%d\u6b21",
                                    resp.getData().getDraw_num()));
                }
            }

            // The big-prize dialog takes precedence. Otherwise the lottery reopens only after a
            // charge, marked by needRefresh, and only while draws remain.
            if (resp.getData().getShow_big_prize() == 1) {
                showBigPrizeDialog(resp.getData().getEnd().getCoupon());
            } else {
                if (needRefresh && resp.getData().getDraw_num() != 0) {
                    showLotteryDialog(false);
                }
            }

            String yyyyMM = new SimpleDateFormat("yyyy\u5e74MM\u6708")
                    .format(resp.getData().getServertime());
            tvMonthTitle.setText(yyyyMM);
            String strCurMonth = new SimpleDateFormat("MM")
                    .format(resp.getData().getServertime());
            int curMonth = Integer.parseInt(strCurMonth);
            tvPrizeListTitle.setText(
                    String.format("%d\u6708\u4e2d\u5956\u540d\u5355", curMonth));

            // The toggle's selected state means the full month is shown. That choice is kept
            // across refreshes and redrawn without animation.
            if (btnToggleCalendar.isSelected()) {
                expandAllRows(false);
            } else {
                updateWeekRows(resp, false);
            }

            // All cells are hidden first, so cells for days a shorter list does not cover stay
            // hidden. The loop then shows and styles the first signin_list.size() cells.
            for (TextView tvDay : dayViews) {
                tvDay.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < resp.getData().getSignin_list().size(); i++) {
                setDayStatusIcon(dayViews.get(i),
                        resp.getData().getSignin_list().get(i).getSignin_status());
            }
            // On the first render, the dates of all supplementable days (status 5) are reported as
            // one comma-separated string, or 0 when there are none. For example, two such days
            // give "date1,date2" once the trailing comma is cut off.
            if (firstDayStat) {
                firstDayStat = false;
                try {
                    JSONObject eventData = new JSONObject();
                    StringBuilder sb = new StringBuilder();
                    List<SignInDetailRespBean.SignInDetailList> signinList =
                            resp.getData().getSignin_list();
                    for (SignInDetailRespBean.SignInDetailList item : signinList) {
                        if (item.getSignin_status() == 5) {
                            sb.append(item.getDate());
                            sb.append(",");
                        }
                    }
                    eventData.put("day",
                            sb.length() > 0 ? sb.substring(0, sb.length() - 1) : 0);
                    NewStat.getInstance().onShow(extSourceId(),
                            pageCode(), "wkr6303", "wkr630302",
                            -1, query(), System.currentTimeMillis(), -1, eventData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Today's cell gets color jl, overriding the color setDayStatusIcon just set, so this
            // step must come after the loop.
            String strCurDay = new SimpleDateFormat("dd")
                    .format(resp.getData().getServertime());
            int curDay = Integer.parseInt(strCurDay);
            if (curDay <= dayViews.size()) {
                dayViews.get(curDay - 1).setTextColor(
                        WKRApplication.getInstance().getResources().getColor(
                                R.color.jl));
            }

            // The previous visibility is kept so the VIP entry's show statistic fires only when
            // the entry turns visible.
            int oldVipVisible = vipEntryView.getVisibility();
            if (VipUtil.isVip() || VipUtil.isEnjoyReadVip()
                    || VipUtil.hasVipRights()) {
                ivVipIcon.setVisibility(View.GONE);
                int supplementCount = resp.getData().getSupplement_sign_count();
                if (supplementCount > 0) {
                    ivVipIcon.setVisibility(View.GONE);
                    String showMsg = WKRApplication.getInstance().getResources().
                            getString(VipUtil.isVip() ? R.string.a7u : R.string.a7v,
                                    supplementCount);
                    SpannableString showMsgSpannable = new SpannableString(showMsg);
                    // The highlight goes on the first occurrence of the count's digits in the
                    // formatted text. For example, a count of 12 colors the first "12" found, two
                    // characters long.
                    int selStart = showMsg.indexOf(String.valueOf(supplementCount));
                    int selEnd = selStart + String.valueOf(supplementCount).length();
                    showMsgSpannable.setSpan(
                            new ForegroundColorSpan(
                                    WKRApplication.getInstance().getResources().getColor(R.color.pu)),
                            selStart,
                            selEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvVipEntry.setText(showMsgSpannable);
                    vipEntryView.setVisibility(View.VISIBLE);
                } else {
                    vipEntryView.setVisibility(View.GONE);
                }
                // VIP and rights holders only see the count here; the entry is not clickable for
                // them.
                vipEntryView.setOnClickListener(null);
            } else {
                if (User.get().getUserAccount().is_open_vip == 1) {
                    if (User.get().getUserAccount().isVipExpired()) {
                        tvVipEntry.setText(R.string.fe);
                    } else {
                        tvVipEntry.setText(R.string.ff);
                    }
                    ivVipIcon.setVisibility(View.VISIBLE);
                    vipEntryView.setVisibility(View.VISIBLE);
                    vipEntryView.setOnClickListener(this);
                } else {
                    vipEntryView.setVisibility(View.GONE);
                    vipEntryView.setOnClickListener(null);
                }
            }

            int newVipVisible = vipEntryView.getVisibility();
            if (oldVipVisible != newVipVisible && newVipVisible == View.VISIBLE) {
                NewStat.getInstance().onShow(extSourceId(),
                        pageCode(), "wkr6308", "wkr630801",
                        -1, null, System.currentTimeMillis(), -1, null);
            }

            // activityData is replaced from each response, so a title set earlier from the lottery
            // dialog is overwritten here.
            if (resp.getData() != null) {
                activityData = resp.getData().getActivity();
            } else {
                activityData = null;
            }

            if (AdConfig.isSignActivityEnabled() && activityData != null) {
                applyActivityTitle(activityData);
            } else {
                hideActivityTitle();
            }

            updateLuxuryBanner();

            EventBus.getDefault().post(new SignInDetailStateViewBean(true));
        } else {
            // A failed load also cancels any pending auto sign-in. Codes -3 and -1 have their own
            // toasts; other codes show none.
            needAutoSignIn = false;
            if (resp.getCode() == -3) {
                ToastUtils.show(context, R.string.t6);
            } else if (resp.getCode() == -1) {
                ToastUtils.show(context, R.string.qe);
            }
            EventBus.getDefault().post(new SignInDetailStateViewBean(false));
        }

        dismissLoading();

        if (needRefresh) {
            needRefresh = false;
        }
    }

    /**
     * Sign-in answer for every mode. Type "end" completes the cycle through requestSignInEnd and
     * the big-prize dialog. Any other type opens the lottery after a 300ms delay on the main
     * looper, in full mode only for a normal sign-in. Supplement sign-ins in mode 3 also get a
     * toast, and every success is reported and broadcast through notifySignedIn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInIndexl(SignInIndexRespBean resp) {

        dismissLoading();

        if (resp.getCode() == 0) {
            int signInType;
            if ("end".equals(resp.getData().getType())) {
                signInType = 1;
                AccountPresenter.getInstance().requestSignInEnd(null);
                showBigPrizeDialog(resp.getData().getEnd().getCoupon());
            } else {
                signInType = 0;
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                showLotteryDialog(
                                        signInMode == 1);
                            }
                        }, 300);
            }

            if (signInMode == 3) {
                ToastUtils.show(WKRApplication.getInstance().getResources().
                                getString(VipUtil.isVip() ? R.string.a7w : R.string.a7x),
                        true);
            }

            try {
                String curPageCode;
                String curActionId;
                if (signInMode == 1) {
                    curPageCode = "wkr6301";
                    curActionId = "wkr2701033";
                } else {
                    curPageCode = "wkr6303";
                    curActionId = "wkr2701043";
                }
                JSONObject putData = new JSONObject();
                putData.put("type", signInType);
                // Uses wkr40301 as the statistic source when no supplement source has been set.
                putData.put("source",
                        this.supplementSource == null ? "wkr40301" : this.supplementSource);
                putData.put("continuity", resp.getData().getEnd().getContinue_signin_days());
                NewStat.getInstance().onCustomEvent(extSourceId(),
                        pageCode(), curPageCode, curActionId,
                        -1, null, System.currentTimeMillis(), putData);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            notifySignedIn();
        } else if (resp.getCode() == -3) {
            ToastUtils.show(context, R.string.t6);
        } else {
            ToastUtils.show(context, resp.getMessage());
        }
    }

    /**
     * The lottery count changed. The cached detail's draw_num is updated and the same object is
     * re-posted, so handleSignInDetail redraws the button and the remaining count without a
     * network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInLotteryTimes(LotteryTimesEvent event) {

        if (event != null && signInDetail != null
                && signInDetail.getData() != null) {
            signInDetail.getData().
                    setDraw_num(event.getLottery_times());
            EventBus.getDefault().post(signInDetail);
        }
    }

    /**
     * VIP status affects supplement credits and the VIP entry, so the detail is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipStateChangedEvent(VipStatusChangedEvent event) {

        AccountPresenter.getInstance().getSignInDetail();
    }

    /**
     * WeChat Pay result, handled like the Alipay one: same order-id guard, check on success,
     * cancel and discount offer on cancel or failure. Every statistic here takes its status and
     * message from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {

        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        int code = event.getTagResp();
        if (code == ConstantsPay.WX_PAY_SUCCESS) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "sign_charge", 0);

            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr27010111", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject(event.getStatCode(), event.getStatMsg()));
        } else if (code == ConstantsPay.WX_PAY_CANCEL) {
            ToastUtils.show(getActivity(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject(event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        } else if (code == ConstantsPay.WX_PAY_FAILURE) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject(event.getStatCode(), event.getStatMsg()));
            showDiscountDialog();
        }
    }

    /**
     * Result from the wifi payment path, matched by tag string. Success starts the order check.
     * Cancel shows a toast. Cancel and failure both cancel the order on the server and report
     * c_40002 or c_40001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {

        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "sign_charge", 0);

            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr27010111", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(getActivity(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("c_40001", "wifi pay failed"));
        }
    }

    /**
     * Same tags as handleWifiEvent but on a separate event type. Cancel and failure are reported
     * as c_70002 and c_70001 and are followed by the discount offer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {

        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }

        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "sign_charge", 0);

            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr27010111", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            ToastUtils.show(getActivity(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("c_70002", "wifi sdk pay cancel"));
            showDiscountDialog();
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(extSourceId(),
                    pageCode(), itemCode, "wkr2701017", -1,
                    query(),
                    System.currentTimeMillis(),
                    buildStatObject("c_70001", "wifi sdk pay failed"));
            showDiscountDialog();
        }
    }

    /**
     * Code of the default pay way, or an empty string when there is none, which makes startCharge
     * stop early. Every order check sends this code again.
     */
    public String getPayWayCode() {
        PayWaysBean payWaysBean = PayWayUtil.getDefaultPayWay(getActivity(), null);

        return payWaysBean == null ? "" : payWaysBean.getCode();
    }

    /**
     * Request 4097 marks a return from charging, and needRefresh lets the reloaded detail reopen
     * the lottery. Request 4112 is the VIP screen. When it returns a date and a positive new
     * supplement count, that date is supplement-signed in mode 3; otherwise the detail is just
     * reloaded to pick up the new VIP state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4097) {
            if (resultCode == Activity.RESULT_OK) {
                needRefresh = true;
                AccountPresenter.getInstance().getSignInDetail();
            }
        } else if (requestCode == 4112) {
            if (resultCode == Activity.RESULT_OK) {
                String signInDate = null;
                int supplementCount = 0;
                showLoading(null);
                if (data != null
                        && data.hasExtra("wkgreader.intent.extra.SIGNIN_DATE")) {
                    signInDate = data.getStringExtra("wkgreader.intent.extra.SIGNIN_DATE");
                }
                if (data != null
                        && data.hasExtra("wkgreader.intent.extra.NEW_SUPPLEMENT_SIGNIN_COUNT")) {
                    supplementCount = data.getIntExtra("wkgreader.intent.extra.NEW_SUPPLEMENT_SIGNIN_COUNT", 0);
                }
                if (TextUtils.isEmpty(signInDate)
                        || supplementCount <= 0) {
                    AccountPresenter.getInstance().getSignInDetail();
                } else {
                    signInMode = 3;
                    AccountPresenter.getInstance().signIn(signInDate);
                }
            }
        }
    }

    /**
     * Single click dispatcher keyed by view id. Ids with no case here are day cells and go to
     * handleDayClick. The fast-click guard covers only the sign-in button, the toggle and the
     * prize list title.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Sign-in button. Its selected state, set by handleSignInDetail when draws remain,
            // turns a tap into opening the lottery instead of signing in.
            case R.id.bbx:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                try {
                    JSONObject firstShowEvent = new JSONObject();
                    firstShowEvent.put("type", 1);
                    NewStat.getInstance().onClick(extSourceId(),
                            pageCode(), "wkr6301", "wkr630101", -1,
                            query(), System.currentTimeMillis(), -1, firstShowEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (v.isSelected()) {
                    showLotteryDialog(true);
                } else {
                    doSignIn(false, "wkr6301", "wkr630101");
                }
                break;
            // Switches between the current week and the whole month. It needs a loaded detail,
            // since the current day comes from its server time.
            case R.id.bbz:

                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (signInDetail == null || signInDetail.getData() == null) {
                    return;
                }
                if (v.isSelected()) {
                    v.setSelected(false);
                    updateWeekRows(signInDetail, true);
                } else {
                    NewStat.getInstance().onClick(extSourceId(),
                            pageCode(), "wkr6303", "wkr630301", -1,
                            query(), System.currentTimeMillis(), -1, null);
                    v.setSelected(true);
                    expandAllRows(true);
                }
                break;
            // Prize list title, which opens the month's draw URL in a web view.
            case R.id.bc2:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (signInDetail != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", signInDetail.getData().getDraw_url());
                    startActivity(intent);
                }
                break;
            // VIP entry, which is clickable only for non-VIP users. Its result comes back as
            // request 4112.
            case R.id.arq:
                Intent intent = new Intent(context, SignInVipActivity.class);
                intent.putExtra(
                        "wkgreader.intent.extra.FROM_ITEM_CODE",
                        "wkr630801");
                startActivityForResult(intent, 4112);
                NewStat.getInstance().onClick(extSourceId(),
                        pageCode(), "wkr6308", "wkr630801",
                        -1, null, System.currentTimeMillis(), -1, null);
                break;
            // Activity strip. The click statistic is reported even when no activity is set, with
            // an empty item code.
            case R.id.b4k:
                openActivityLink(activityData, null);
                NewStat.getInstance().onClick(extSourceId(),
                        pageCode(), "wkr6304",
                        activityData == null ? "" : activityData
                                .getItem_code(), -1,
                        query(), System.currentTimeMillis(), -1, null);
                break;
            // Luxury banner, which opens its link URL when luxury data exists.
            case R.id.b7c:
                if (signInDetail != null && signInDetail.getData() != null
                        && signInDetail.getData()
                        .getLuxury_sign_in_data() != null) {
                    ActivityUtils.startActivityByUrl(getActivity(),
                            signInDetail.getData().getLuxury_sign_in_data().getLink_url());

                    NewStat.getInstance().onClick(extSourceId(),
                            pageCode(), "wkr6301", "wkr630103",
                            -1, query(), System.currentTimeMillis(), -1, null);
                }
                break;
            default:
                handleDayClick(v);
                break;
        }
    }

    /**
     * Inflates with the fragment's own context and binds all views before returning the root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(
                R.layout.uq, container, false);
        initViews(view);
        return view;
    }

    /**
     * Removing the listener before cancelling stops the endlessly repeating animator from holding
     * on to the icon view after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (luxuryIconAnimator != null) {
            luxuryIconAnimator.removeAllUpdateListeners();
            luxuryIconAnimator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected String pageCode() {
        return "wkr63";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String initReportTag() {
        return null;
    }

    /**
     * On returning from a payment screen, a pending check runs with a loading dialog. Otherwise,
     * if an order exists and the recheck dialog is open, the order is rechecked quietly. The
     * detail is always reloaded with the refresh tag, which handleSignInDetail treats as not
     * consuming pendingDate.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (waitingPayResult) {
            waitingPayResult = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                    orderId, "sign_charge", 0);
        } else if (orderId > 0) {
            if (checkPayDialog != null && checkPayDialog.isShowing()) {
                AccountPresenter.getInstance().downloadActivityOrderCheck(getPayWayCode(),
                        orderId, "sign_charge", 0);
            }
        }

        AccountPresenter.getInstance().getSignInDetail("refresh");
    }

    /**
     * Entry point for a charge completed elsewhere. needRefresh lets the reloaded detail reopen
     * the lottery when draws remain, and mode 2 marks the next sign-in answer as not a normal
     * sign-in.
     */
    public void refreshAfterCharge() {
        needRefresh = true;
        signInMode = 2;
        AccountPresenter.getInstance().getSignInDetail();
    }

    /**
     * Lets a caller hand over a detail that is already loaded. It is posted on EventBus, and so
     * rendered through handleSignInDetail, only while nothing is cached.
     */
    public void postDetailIfEmpty(SignInDetailRespBean detail) {
        if (signInDetail == null && detail != null) {
            EventBus.getDefault().post(detail);
        }
    }

    public void setSupplementSource(String source) {
        this.supplementSource = source;
    }

}
