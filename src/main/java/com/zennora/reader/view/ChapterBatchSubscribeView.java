/*
 * A bottom sheet lets a reader pick how many chapters to subscribe and download from a starting
 * chapter. It tops up the balance through a charge order when the chosen option costs more than
 * the user has. show() fills the option cells from the server's face-value data, then picks a
 * selection and slides the sheet to one of two positions: the purchase layout, where only the
 * action button is visible, or the recharge layout, where the whole price chooser is visible.
 * Download and payment requests are posted with a fresh batchTag, and their replies come back as
 * EventBus events that each handler filters by that tag (or by order id). A successful recharge
 * check goes straight into the batch subscribe and download. The busy flags animating and loading
 * block clicks, payment actions and back presses while a slide or a batch is running.
 */
package com.zennora.reader.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbebex.auth.openapi.IWkAPI;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.elbebex.auth.openapi.WkSDKParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.reader.R;
import com.zennora.reader.activity.DownloadActivity;
import com.zennora.reader.activity.PayWayActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.event.DownloadProgressEvent;
import com.zennora.reader.event.ChapterBatchDownloadEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatHelper;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.mvp.presenter.BookshelfPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.model.BookReadModel;
import com.zennora.reader.mvp.model.RespBean.BookReadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterBatchBuyRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.view.animation.SimpleAnimatorListener;
import com.zennora.reader.view.chaptersub.BatchSubscribeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for the embedded PriceChooseView, handling its payway clicks and its pay
 * and download actions, and passes host access through to the BatchSubscribeListener. The listener
 * must be set before show(), because show() calls listener.onShown() without a null check.
 */
public class ChapterBatchSubscribeView extends LinearLayout implements View.OnClickListener, PriceChooseView.PaywayClickListener, PriceChooseView.PriceActionListener {
    private View rootLayout;
    private TextView freeView;
    private TextView subscribeTitleView;
    private TextView beginChapterView;
    private View fvRow1Layout;
    private TextView gradient1View;
    private TextView gradient2View;
    private View fvRow2Layout;
    private TextView gradientAllView;
    private TextView customView;

    /**
     * Height of the option area chosen in show(): 240dp when the options are shown and the book is
     * downloaded, 304dp when the free row is also shown, and 80dp when there are no options. It
     * sets the hidden translation and the height of the loading cover.
     */
    private float contentHeight = 0;
    /**
     * Height, 64dp, of the strip of the price chooser that the purchase layout leaves on screen;
     * it is subtracted from the chooser height to get that layout's translation.
     */
    private float bottomPadding = 0;
    private BatchSubscribeListener listener;
    /**
     * The slide that is currently running, kept so that a new slide can cancel it and start from
     * the sheet's current translation instead of running against it.
     */
    private AnimatorSet animatorSet = null;
    /**
     * True while any slide runs. onClick, onPayAction and handleBackPressed all check it, so taps
     * made mid-animation are dropped.
     */
    private boolean animating = false;
    /**
     * Set when a download or subscribe request is sent. It is cleared only by a failed subscribe
     * reply or by the final batch download event, and it blocks clicks and back until then.
     */
    private boolean loading = false;
    private PriceChooseView priceChooseView;
    private View loadingLayout;

    private String itemCode;
    private int bookId;
    private int chapterId;
    /**
     * Whether every free or bought chapter is already stored locally. It hides the free row,
     * preselects the first enabled option and switches the action text to re-download.
     */
    private boolean downloaded;
    /**
     * Server data behind the option cells, the chapter title and the charge options. show()
     * dereferences it at once, so it must not be null there; showAgain() treats a non-null value
     * as "shown before".
     */
    private ChapterSubscribeFaceValueRespBean.DataBean faceValueData;
    private boolean isCurrentChapter;
    //0-默认，1-档位1，2-档位2，3-全部
    private int selectedIndex = 0;

    /**
     * Set to "chapter_batch_" plus the current millis on each pay or download action. Every reply
     * handler returns early on a different tag, so late replies from an earlier action are
     * ignored.
     */
    private String batchTag = "";

    /**
     * Payways and charge options copied out of faceValueData in show(). It is handed to the price
     * chooser and to the payway picker screen.
     */
    private ChargeValueTypeResBean.DataBean chargeValueData;
    /**
     * Joins the recharge stats of one payment attempt: the account id (or a random UUID when there
     * is no account) plus the millis at which the pay action started.
     */
    private String traceId;
    private String selectedPayType;
    /**
     * Zero until the charge order reply arrives. The payway result handlers compare it with the
     * app-wide currentPayOrderId, so results for other orders are skipped.
     */
    private long orderId;
    /**
     * Amount passed to onPayAction, reported with every recharge stat sent by trackPay.
     */
    private double payAmount;
    private String fromPage;
    /**
     * Set once an H5 or app pay page is opened. queryPayResult consumes it, so the order check
     * runs once per opened page.
     */
    private boolean wechatPending;
    /**
     * Created lazily on the first wechat payway order and reused afterwards; wkApi is created the
     * same way for the wifi payway.
     */
    private IWXAPI wxApi;
    private IWkAPI wkApi;

    /**
     * Created on the first unconfirmed recharge check and reused; release() dismisses it if it is
     * still showing.
     */
    private CheckPayDialog payConfirmDialog = null;

    /** Recommendation ids of the host page; the shelf add of the shown book sends them (syncBookState). */
    private String upackRecId = "";
    private String cpackUniRecId = "";

    /**
     * Selects source code 2 instead of 5 for the charge request and the recharge stats, and is the
     * only case in which onNavigationBarChanged moves the sheet.
     */
    private boolean isAltSource = false;

    /** The book detail's style and the book's VIP type (in_app), added to the sheet's click stats there. */
    private int bookDetailStyle;
    private int inApp;

    public ChapterBatchSubscribeView(Context context) {
        super(context);
        init(context);
    }


    public ChapterBatchSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChapterBatchSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment and paired with unregister in onDetachedFromWindow,
        // so tag-matched replies that arrive while the view is detached are never handled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // The nav bar height is read once here and stays fixed; onNavigationBarChanged shifts the
        // sheet by this amount.
        bottomPadding = ScreenUtils.dp2px(context, 64);
        deviceNavBarHeight = ScreenUtils.getNavigationBarHeight(WKRApplication.getInstance());
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_batch_subscribe, this);
        initViews();
    }

    private void initViews() {
        // The area outside the sheet closes it on tap.
        findViewById(R.id.view_stub).setOnClickListener(this);
        rootLayout = findViewById(R.id.layout_root);
        // Consumes every touch on the sheet body so that taps between the cells do not fall
        // through to view_stub, which would close the sheet.
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        freeView = findViewById(R.id.tv_free);
        freeView.setOnClickListener(this);
        subscribeTitleView = findViewById(R.id.tv_subscribe_title);
        beginChapterView = findViewById(R.id.tv_begin_chapter);
        fvRow1Layout = findViewById(R.id.layout_fv_row1);
        gradient1View = findViewById(R.id.tv_gradient1);
        gradient1View.setOnClickListener(this);
        gradient2View = findViewById(R.id.tv_gradient2);
        gradient2View.setOnClickListener(this);
        fvRow2Layout = findViewById(R.id.layout_fv_row2);
        gradientAllView = findViewById(R.id.tv_gradient_all);
        gradientAllView.setOnClickListener(this);
        customView = findViewById(R.id.tv_custom);
        customView.setOnClickListener(this);
        priceChooseView = findViewById(R.id.price_view);
        priceChooseView.setOnPaywayClickListener(this);
        priceChooseView.setPriceActionListener(this);
        loadingLayout = findViewById(R.id.layout_loading);
        // The loading cover consumes touches so that the option cells under it cannot be tapped
        // while a batch runs.
        loadingLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * The book detail's form: the book's auto-buy switch, its VIP type, the coupon picked on the page
     * and the local chapters from the read one on. The book counts as downloaded when none of those
     * chapters that is free or bought is still to download. A recharge from the sheet orders with
     * the auto-buy switch and the coupon.
     */
    public void show(String fromPage, String itemCode, int bookId, int chapterId, boolean autoBuy, ChapterSubscribeFaceValueRespBean.DataBean faceValueData,
                     boolean changeAnimation, boolean currentChapter, int inApp, String couponId, List<BookChapterModel> chapters) {
        // For each chapter, a missing download only counts if it is free (vip 0) or bought (buy
        // 1). For example, a chapter with vip 1, buy 0 and downloaded 0 keeps the result true,
        // while one with vip 0 and downloaded 0 makes it false. A null or empty list counts as
        // downloaded.
        boolean downloaded = true;
        for (BookChapterModel chapter : chapters == null ? new ArrayList<BookChapterModel>() : chapters) {
            downloaded = downloaded && !((chapter.vip == 0 || chapter.buy == 1) && chapter.downloaded == 0);
        }
        this.inApp = inApp;
        // The auto-buy switch and coupon go to the chooser before the shared show(), so an order
        // placed from this sheet uses them.
        priceChooseView.setOrderOptions(autoBuy, couponId);
        show(fromPage, itemCode, bookId, chapterId, downloaded, faceValueData, changeAnimation, currentChapter);
    }

    public void show(String fromPage, String itemCode, int bookId, int chapterId, boolean downloaded, ChapterSubscribeFaceValueRespBean.DataBean faceValueData, boolean changeAnimation, boolean currentChapter) {
        // Without a valid book id nothing is shown, no state changes, and onShown is not called.
        if (bookId < 1) {
            return;
        }

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(GONE);

        this.fromPage = fromPage;
        this.itemCode = itemCode;
        this.bookId = bookId;
        // The host page's recommendation ids are stored against this book so that the later shelf
        // sync sends them.
        BookshelfPresenter.getInstance().setRecIds(bookId, upackRecId, cpackUniRecId);
        priceChooseView.setBookId(bookId);
        this.chapterId = chapterId;
        this.downloaded = downloaded;
        this.faceValueData = faceValueData;
        this.isCurrentChapter = currentChapter;

        // The option rows, title and start chapter appear only when the server sends at least one
        // option; otherwise only the free row is left.
        List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options = this.faceValueData.getOptions();
        if (options != null && !options.isEmpty()) {
            fvRow1Layout.setVisibility(View.VISIBLE);
            fvRow2Layout.setVisibility(View.VISIBLE);
            subscribeTitleView.setVisibility(View.VISIBLE);
            beginChapterView.setVisibility(View.VISIBLE);
            if (downloaded) {
                //默认选中第一个可点击档
                selectedIndex = findFirstEnabledOption(options);
                freeView.setVisibility(GONE);
                contentHeight = ScreenUtils.dp2px(getContext(), 240);
            } else {
                selectedIndex = 0;
                freeView.setVisibility(View.VISIBLE);
                contentHeight = ScreenUtils.dp2px(getContext(), 304);
            }
        } else {
            fvRow1Layout.setVisibility(View.GONE);
            fvRow2Layout.setVisibility(View.GONE);
            subscribeTitleView.setVisibility(View.GONE);
            beginChapterView.setVisibility(View.GONE);
            selectedIndex = 0;
            contentHeight = ScreenUtils.dp2px(getContext(), 80);
            freeView.setVisibility(View.VISIBLE);
        }

        if (downloaded) {
            freeView.setText(R.string.all_free_chapter_downloaded);
        } else {
            freeView.setText(R.string.all_free_chapter);
        }
        bindChapterTitle();
        bindOptionTexts();
        // Rebuilds the charge data from this face-value reply on every show and also stores it in
        // Setting, so the payway picker and the chooser see the same options.
        chargeValueData = new ChargeValueTypeResBean.DataBean();
        chargeValueData.setPayWays(faceValueData.getPayways());
        chargeValueData.setCharge_options(faceValueData.getCharge_options());
        Setting.get().setChargeValueType(chargeValueData);
        priceChooseView.updateChargeOptions(10, chargeValueData);
        priceChooseView.reset();
        priceChooseView.updateBalance();
        // The chooser height is read after its options and balance are refreshed, because the
        // hidden, purchase and recharge positions are all derived from it.
        int purchaseHeight = priceChooseView.getViewNeedHeight();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingLayout.getLayoutParams();
        // The loading cover spans the option area plus the action strip. For example, 240dp + 64dp
        // gives a 304dp cover over everything the purchase layout shows.
        layoutParams.height = (int) (contentHeight + bottomPadding);
        loadingLayout.setLayoutParams(layoutParams);

        currentNavBarHeight = getAddNavigationBarHeight();
        if (changeAnimation) {
            // With the slide requested, the sheet first jumps to the fully hidden offset (chooser
            // height plus content height) so that the layout call below slides it up from off
            // screen.
            rootLayout.setTranslationY(purchaseHeight + contentHeight - currentNavBarHeight);
        }
        if (rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(VISIBLE);
        }
        updateOptionSelection();
        refreshActionButton();

        // The free selection always uses the purchase layout. A paid option needs the recharge
        // layout when its points exceed the balance; for example, 120 points against a balance of
        // 100 shows recharge, and 100 against 100 shows purchase.
        if (selectedIndex == 0) {
            showPurchaseLayout();
        } else {
            int selectGradientPoints = getSelectGradientPoints();
            priceChooseView.updateChargeOptions(selectGradientPoints, chargeValueData);
            //根据档位决定是展示 充值 还是 下载界面
            if (selectGradientPoints > User.get().getBalance()) {
                showRechargeLayout();
            } else {
                showPurchaseLayout();
            }
        }
        // Called with no null check, so a listener must already be set.
        listener.onShown();
    }

    /**
     * Maps the first enabled option to its selection index, which is one higher than its list
     * position. For example, with options [disabled, enabled, enabled] it returns 2; with no
     * enabled option among the first three it returns 0.
     */
    private int findFirstEnabledOption(List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options) {
        if (options.size() > 0) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = options.get(0);
            if (option != null && !option.isDisable()) {
                return 1;
            }
        }
        if (options.size() > 1) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = options.get(1);
            if (option != null && !option.isDisable()) {
                return 2;
            }
        }
        if (options.size() > 2) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = options.get(2);
            if (option != null && !option.isDisable()) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * The free selection reads download or re-download depending on the downloaded flag, and any
     * paid option reads subscribe-download. The button is always re-enabled and made opaque, which
     * undoes the disabled progress state.
     */
    private void refreshActionButton() {
        if (selectedIndex == 0) {
            if (downloaded) {
                priceChooseView.setTopActionText(getResources().getString(R.string.re_download));
            } else {
                priceChooseView.setTopActionText(getResources().getString(R.string.download));
            }
        } else {
            priceChooseView.setTopActionText("订阅下载");
        }
        priceChooseView.setActionButtonEnable(true);
        priceChooseView.setActionButtonAlpha(1f);
    }

    /**
     * Slides the sheet down to the hidden offset. Visibility becomes GONE, the chooser is reset
     * and hideAction runs only once the slide ends, which is why callers put follow-up navigation
     * in hideAction.
     */
    public void hide(final Runnable hideAction) {
        int purchaseHeight = priceChooseView.getViewNeedHeight();
        currentNavBarHeight = getAddNavigationBarHeight();
        // The slide starts from the current translation, so hiding mid-slide continues smoothly;
        // the running animatorSet is not cancelled here.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, View.TRANSLATION_Y, rootLayout.getTranslationY(), purchaseHeight + contentHeight - currentNavBarHeight);
        animator.setDuration(300);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                priceChooseView.reset();
                if (hideAction != null) {
                    hideAction.run();
                }
                animating = false;
            }
        });
        animator.start();
        // The host hears onHide as soon as the slide starts, not when it finishes.
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Translation 0 shows the whole price chooser so the user can pick a recharge amount, while
     * the action button fades to transparent.
     */
    private void showRechargeLayout() {
        currentNavBarHeight = getAddNavigationBarHeight();
        float targetY =  0 -currentNavBarHeight;
        // Skipped when the sheet is already in place, so repeat calls neither restart the slide
        // nor send the exposure stat again.
        if (rootLayout.getTranslationY() != targetY) {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, View.TRANSLATION_Y, rootLayout.getTranslationY(), targetY);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(priceChooseView.getActionButtonAlpa(), 0f);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    priceChooseView.setActionButtonAlpha((float) animation.getAnimatedValue());
                }
            });
            alphaAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.start();
            // The exposure stat goes out only for the reader and chapter-list entry pages, and
            // only when the sheet actually moves.
            if ("ReadBook".equals(fromPage)) {
                Stat.getInstance().batchOrderPayExpose(bookId);
            } else if ("BookChapter".equals(fromPage)) {
                Stat.getInstance().DownloadOrderPayExpose(bookId);
            }
        }
    }

    /**
     * Moves the sheet down so that only the bottom 64dp of the chooser, holding the action button,
     * stays on screen, and fades the button back in.
     */
    private void showPurchaseLayout() {
        int purchaseHeight = priceChooseView.getViewNeedHeight();
        currentNavBarHeight = getAddNavigationBarHeight();
        // With the nav-bar term at 0, a chooser 600px tall and a bottomPadding of 192px (64dp at
        // 3x density), the target is 600 - 192 = 408px below the laid-out position.
        float targetY =  purchaseHeight - bottomPadding - currentNavBarHeight;
        if (rootLayout.getTranslationY() != targetY) {

            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, View.TRANSLATION_Y, rootLayout.getTranslationY(), targetY);
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(priceChooseView.getActionButtonAlpa(), 1f);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    priceChooseView.setActionButtonAlpha((float) animation.getAnimatedValue());
                }
            });
            alphaAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The chooser is reset only when the fade-in completes; a cancelled slide
                    // still reaches onAnimationEnd through the listener.
                    priceChooseView.reset();
                    animating = false;
                }
            });
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    // 伪全面屏适配代码
    private int currentNavBarHeight = 0;
    /**
     * Nav bar height of the device, read once in init(), used as the step for shifting the sheet
     * when the bar is shown or hidden.
     */
    private int deviceNavBarHeight = 0;

    /**
     * Shifts the sheet by the device nav bar height when the reported bar height changes: up when
     * it appears and down when it goes. It only does so when the sheet is no lower than the
     * chooser height, so a hidden sheet is not moved.
     */
    public void onNavigationBarChanged() {
        if (isAltSource) {
            int navigationBarHeight = getAddNavigationBarHeight();
            if (currentNavBarHeight != navigationBarHeight) {
                this.currentNavBarHeight = navigationBarHeight;
                if (rootLayout.getTranslationY() <= priceChooseView.getViewNeedHeight()) {
                    if (navigationBarHeight <= 0) {
                        rootLayout.setTranslationY(rootLayout.getTranslationY() + deviceNavBarHeight);
                    } else {
                        rootLayout.setTranslationY(rootLayout.getTranslationY() - deviceNavBarHeight);
                    }
                }
            }
        }
    }

    /**
     * Returns a fixed 0, so every "- currentNavBarHeight" term in the layout targets is zero and
     * onNavigationBarChanged never sees a change.
     */
    private int getAddNavigationBarHeight() {
        return 0;
    }

    /**
     * Fills up to three option cells from the first three options in list order. Each cell has a
     * bold title and, when the option is enabled, optional amount and coupon lines in their own
     * styles. A disabled option shows only its title and its cell is disabled.
     */
    private void bindOptionTexts() {
        List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options = faceValueData.getOptions();
        if (options == null || options.size() < 0) {
            return;
        }
        if (options.size() > 0) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = options.get(0);
            SpannableStringBuilder firstOption = new SpannableStringBuilder();
            firstOption.append(option.getTitle());
            // The bold span covers only the title, because it is applied before the extra lines
            // are appended.
            firstOption.setSpan(new StyleSpan(Typeface.BOLD), 0, firstOption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!option.isDisable()) {
                String amountTitle = option.getAmount_title();
                if (!TextUtils.isEmpty(amountTitle)) {
                    firstOption.append("\n");
                    // The start and end are taken around each append so that the style span covers
                    // exactly the appended line and not the preceding newline.
                    int start = firstOption.length();
                    firstOption.append(amountTitle);
                    int end = firstOption.length();
                    firstOption.setSpan(new TextAppearanceSpan(getContext(), R.style.ChapterSubscribeSubTitle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String couponTitle = option.getCoupon_amount_title();
                if (!TextUtils.isEmpty(couponTitle)) {
                    firstOption.append("\n");
                    int start = firstOption.length();
                    firstOption.append(couponTitle);
                    int end = firstOption.length();
                    firstOption.setSpan(new TextAppearanceSpan(getContext(), R.style.ChapterSubscribeCoupon), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            gradient1View.setText(firstOption);
            gradient1View.setEnabled(!option.isDisable());
        }
        if (options.size() > 1) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = options.get(1);
            SpannableStringBuilder secondOption = new SpannableStringBuilder();
            secondOption.append(option.getTitle());
            secondOption.setSpan(new StyleSpan(Typeface.BOLD), 0, secondOption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!option.isDisable()) {
                String amountTitle = option.getAmount_title();
                if (!TextUtils.isEmpty(amountTitle)) {
                    secondOption.append("\n");
                    int start = secondOption.length();
                    secondOption.append(amountTitle);
                    int end = secondOption.length();
                    secondOption.setSpan(new TextAppearanceSpan(getContext(), R.style.ChapterSubscribeSubTitle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String couponTitle = option.getCoupon_amount_title();
                if (!TextUtils.isEmpty(couponTitle)) {
                    secondOption.append("\n");
                    int start = secondOption.length();
                    secondOption.append(couponTitle);
                    int end = secondOption.length();
                    secondOption.setSpan(new TextAppearanceSpan(getContext(), R.style.ChapterSubscribeCoupon), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            gradient2View.setText(secondOption);
            gradient2View.setEnabled(!option.isDisable());
        }
        if (options.size() > 2) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = options.get(2);

            SpannableStringBuilder allOption = new SpannableStringBuilder();
            allOption.append(option.getTitle());
            allOption.setSpan(new StyleSpan(Typeface.BOLD), 0, allOption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!option.isDisable()) {
                String amountTitle = option.getAmount_title();
                if (!TextUtils.isEmpty(amountTitle)) {
                    allOption.append("\n");
                    int start = allOption.length();
                    allOption.append(amountTitle);
                    int end = allOption.length();
                    allOption.setSpan(new TextAppearanceSpan(getContext(), R.style.ChapterSubscribeSubTitle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String couponTitle = option.getCoupon_amount_title();
                if (!TextUtils.isEmpty(couponTitle)) {
                    allOption.append("\n");
                    int start = allOption.length();
                    allOption.append(couponTitle);
                    int end = allOption.length();
                    allOption.setSpan(new TextAppearanceSpan(getContext(), R.style.ChapterSubscribeCoupon), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            gradientAllView.setText(allOption);
            gradientAllView.setEnabled(!option.isDisable());
        }
    }

    private void bindChapterTitle() {
        String title;

        // The current-chapter label is used only when the caller marked the chapter as current and
        // the server's start chapter is the same chapter. Otherwise the server's chapter name is
        // used, or an empty title.
        if (isCurrentChapter && faceValueData.getChapter_id() == chapterId) {
            title = "当前章";
        } else {
            if (!TextUtils.isEmpty(faceValueData.getChapter_name())) {
                title = faceValueData.getChapter_name();
            } else {
                title = "";
            }
        }
        // Titles are cut to 15 characters; for example, a 20-character name keeps its first 15
        // before being put into the start-chapter format.
        if (title.length() > 15) {
            title = title.substring(0, 15);
        }
        String chapter = getResources().getString(R.string.begin_chapter_format, title);
        beginChapterView.setText(chapter);
    }

    /**
     * Exactly one row is selected for index 0 to 3; any other index leaves all rows unselected.
     */
    private void updateOptionSelection() {
        freeView.setSelected(false);
        gradient1View.setSelected(false);
        gradient2View.setSelected(false);
        gradientAllView.setSelected(false);
        switch (selectedIndex) {
            case 0:
                freeView.setSelected(true);
                break;
            case 1:
                gradient1View.setSelected(true);
                break;
            case 2:
                gradient2View.setSelected(true);
                break;
            case 3:
                gradientAllView.setSelected(true);
                break;
        }
    }

    /**
     * Checks only that the list holds an entry for the selection (index 1 needs one option, index
     * 2 needs two, and any other index, 0 included, needs three). It does not check the option's
     * disable flag.
     */
    public boolean isSelectedOptionAvailable() {
        boolean enabled = false;
        List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options = faceValueData.getOptions();
        if (options == null || options.isEmpty()) {
            return enabled;
        }

        if (selectedIndex == 1) {
            if (options.size() > 0) {
                enabled = true;
            }
        } else if (selectedIndex == 2) {
            if (options.size() > 1) {
                enabled = true;
            }
        } else {
            if (options.size() > 2) {
                enabled = true;
            }
        }
        return enabled;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while a slide or a batch runs, and also on fast repeat clicks.
        if (animating || loading) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.choose_pay_layout: {
                Activity activity = listener.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, PayWayActivity.class);
                    intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", chargeValueData);
                    // The payway picker gets the current charge data and reports back to the host
                    // activity under request code 207.
                    activity.startActivityForResult(intent, 207);
                }
                break;
            }
            case R.id.view_stub:
                hide(null);
                break;
            case R.id.tv_free:
                // Tapping the row that is already selected does nothing, so the layout is not
                // refreshed and no click stat is sent.
                if (selectedIndex != 0) {
                    selectedIndex = 0;
                    updateOptionSelection();
                    refreshLayoutForSelection();
                    if ("ReadBook".equals(fromPage)) {
                        Stat.getInstance().componentClick("popup.button", "read", bookId, chapterId, getSelectGradientChapterCount(),
                                "-1", "pbs_all_free", "", listener.getFlowId());
                    }
                }
                break;
            case R.id.tv_gradient1:
                if (selectedIndex != 1) {
                    // The previous index is kept so that an option without an entry in the list
                    // can be rolled back without touching the visible selection.
                    int preIndex = selectedIndex;
                    selectedIndex = 1;
                    boolean enable = isSelectedOptionAvailable();
                    if (enable) {
                        updateOptionSelection();
                        refreshLayoutForSelection();
                        if ("ReadBook".equals(fromPage)) {
                            Stat.getInstance().componentClick("popup.button", "read", bookId, chapterId, getSelectGradientChapterCount(),
                                    "-1", "pbs_grad1", "", listener.getFlowId());
                        }
                    } else {
                        selectedIndex = preIndex;
                    }
                }
                break;
            case R.id.tv_gradient2:
                if (selectedIndex != 2) {
                    int preIndex = selectedIndex;
                    selectedIndex = 2;
                    boolean enable = isSelectedOptionAvailable();
                    if (enable) {
                        updateOptionSelection();
                        refreshLayoutForSelection();
                        if ("ReadBook".equals(fromPage)) {
                            Stat.getInstance().componentClick("popup.button", "read", bookId, chapterId, getSelectGradientChapterCount(),
                                    "-1", "pbs_grad2", "", listener.getFlowId());
                        }
                    } else {
                        selectedIndex = preIndex;
                    }
                }
                break;
            case R.id.tv_gradient_all:
                if (selectedIndex != 3) {
                    int preIndex = selectedIndex;
                    selectedIndex = 3;
                    boolean enable = isSelectedOptionAvailable();
                    if (enable) {
                        updateOptionSelection();
                        refreshLayoutForSelection();
                        if ("ReadBook".equals(fromPage)) {
                            Stat.getInstance().componentClick("popup.button", "read", bookId, chapterId, getSelectGradientChapterCount(),
                                    "-1", "pbs_grad3", "", listener.getFlowId());
                        }
                    } else {
                        selectedIndex = preIndex;
                    }
                }
                break;
            case R.id.tv_custom:
                // Opening the custom download screen is deferred into hideAction, so it starts
                // only after the sheet has slid away. It carries the book, the chapter and the
                // server's config options, with request code 205 going through the listener.
                hide(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            Activity activity = listener.getActivity();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(activity, DownloadActivity.class);
                            intent.putExtra("wkgreader.intent.extra.BOOK_ID", bookId);
                            intent.putExtra("wkgreader.intent.extra.CHAPTER_ID", chapterId);
                            intent.putExtra("wkgreader.intent.extra.SUBSCRIBE_GRADIENT", (Serializable) faceValueData.getConfig_options());
                            listener.startActivityForResult(intent, 205);
                        }
                    }
                });

                if (listener != null) {
                    // The read stat is sent at tap time, before the deferred screen opens, with
                    // the listener's invoke url when a listener exists.
                    Stat.getInstance().read(bookId, "download", listener.getInvokeUrl());
                } else {
                    Stat.getInstance().read(bookId, "download", null);
                }
                if ("ReadBook".equals(fromPage)) {
                    Stat.getInstance().componentClick("popup.button", "read", bookId, chapterId, getSelectGradientChapterCount(),
                            "-1", "pbs_custom", "", listener.getFlowId());
                }
                break;
        }
    }

    /**
     * Uses the same rule as the end of show(): free means purchase, and a paid option means
     * recharge only when its points exceed the balance. The chooser's charge options are first
     * updated to the selected points.
     */
    private void refreshLayoutForSelection() {
        if (selectedIndex == 0) {
            showPurchaseLayout();
        } else {
            int selectGradientPoints = getSelectGradientPoints();
            priceChooseView.updateChargeOptions(selectGradientPoints, chargeValueData);
            //根据档位决定是展示 充值 还是 下载界面
            if (selectGradientPoints > User.get().getBalance()) {
                showRechargeLayout();
            } else {
                showPurchaseLayout();
            }
        }
    }

    /**
     * Returns the amount of the selected option, read from list position selectedIndex - 1; for
     * example, index 3 reads options.get(2). The free selection or an empty list gives 0.
     */
    private int getSelectGradientPoints() {
        List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options = faceValueData.getOptions();
        if (options == null || options.isEmpty()) {
            return 0;
        }
        ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean selectedOption = null;
        if (selectedIndex == 1) {
            selectedOption = options.get(0);
        } else if (selectedIndex == 2){
            selectedOption = options.get(1);
        } else if (selectedIndex == 3) {
            selectedOption = options.get(2);
        }
        return selectedOption == null ? 0 : selectedOption.getAmount();
    }

    /**
     * Same mapping as getSelectGradientPoints, returning the option's chapter count; it is used
     * for the subscribe request and the click stats.
     */
    private int getSelectGradientChapterCount() {
        List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options = faceValueData.getOptions();
        if (options == null || options.isEmpty()) {
            return 0;
        }
        ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean selectedOption = null;
        if (selectedIndex == 1) {
            selectedOption = options.get(0);
        } else if (selectedIndex == 2){
            selectedOption = options.get(1);
        } else if (selectedIndex == 3) {
            selectedOption = options.get(2);
        }
        return selectedOption == null ? 0 : selectedOption.getChapter_count();
    }

    /**
     * Progress is shown on the action button only for the current batch and the shown book.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDownloadProgress(DownloadProgressEvent downloadProgressEvent) {
        if (!batchTag.equals(downloadProgressEvent.getTag()) || downloadProgressEvent.getBookId() != bookId) {
            return;
        }
        priceChooseView.setTopActionText(String.format(getResources().getString(R.string.downloading_progress), downloadProgressEvent.getProgress()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBatchSubscribe(ChapterBatchBuyRespBean batchBuyRespBean) {
        if (!batchTag.equals(batchBuyRespBean.getTag())) {
            return;
        }
        //开始批量订阅
        if (batchBuyRespBean.getCode() == 0) {
            if (listener != null) {
                listener.onSubscribeStart();
            }
            priceChooseView.updateBalance();
            priceChooseView.setTopActionText(String.format(getResources().getString(R.string.downloading_progress), 0));
            // The button stays disabled until refreshActionButton runs after a failure or after
            // the final download event.
            priceChooseView.setActionButtonEnable(false);
            if (listener != null && batchBuyRespBean.getData() != null) {
                listener.onBatchSubscribeSuccess(batchBuyRespBean.getData().getChapter_ids());
            }
        } else {
            // On failure the loading state is cleared and the sheet hides, so the user can start
            // over.
            ToastUtils.show("订阅失败", true);
            refreshActionButton();
            loading = false;
            loadingLayout.setVisibility(View.GONE);
            hide(null);
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterDownload(BookReadRespBean bookReadRespBean) {
        if (!batchTag.equals(bookReadRespBean.getTag())) {
            return;
        }
        // Each successfully fetched chapter of the current batch is forwarded to the host by its
        // id.
        if (bookReadRespBean.getCode() == 0) {
            BookReadModel readModel = bookReadRespBean.getData();
            if (readModel != null && chapterId > 0 && listener != null) {
                listener.onChapterDownloadSuccess(readModel.getChapter_id());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterBatchDownloadEvent(ChapterBatchDownloadEvent batchDownloadEvent) {
        if (!batchTag.equals(batchDownloadEvent.getTag()) ||
                batchDownloadEvent.getBookId() != bookId) {
            return;
        }
        // Code 0 is success and -2 gets its own message; any other code counts as a download
        // failure.
        if (batchDownloadEvent.getCode() == 0) {
            ToastUtils.show("下载完成");
        } else if (batchDownloadEvent.getCode() == -2) {
            ToastUtils.show("没有免费、已订阅的章节");
        } else {
            ToastUtils.show("下载失败");
        }
        // Whatever the outcome, the sheet hides and the loading state ends here, which is the only
        // way a successful batch clears the loading flag.
        hide(null);
        refreshActionButton();
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        dismissLoading();
    }


    @Override
    public void onPayAction(String payway, double payVoucherAmount, int payMountNumState) {
        if (animating) {
            return;
        }
        if (listener == null) {
            return;
        }

        User.UserAccount userAccount = User.get().getUserAccount();
        if (userAccount == null) {
            traceId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        } else {
            traceId = userAccount.id + "-" + System.currentTimeMillis();
        }
        selectedPayType = payway;
        payAmount = payVoucherAmount;
        orderId = 0;
        // The new tag must be set before charge() is called, since the charge reply is matched
        // against it.
        batchTag = "chapter_batch_" + System.currentTimeMillis();
        String pageId = null;
        String pageName = null;
        showLoading(null);
        priceChooseView.charge(payway, payVoucherAmount, payMountNumState, isAltSource ? 2 : 5, batchTag);

        if (listener != null) {
            pageId = listener.extSourceId();
            pageName = listener.pageCode();
        }

        // Adds the book to the shelf with the page ids, sending the recommendation ids stored in
        // show().
        BookshelfPresenter.getInstance().syncBookState(bookId, true, null, pageId, pageName);

        //上报支付
        trackPay("repay", payway, orderId, null);

        String moduleCode = null;
        String positionCode = null;
        try {
            // Module and position codes depend on the entry page; an unknown page leaves both
            // null.
            if ("BookDetail".equals(fromPage)) {
                moduleCode = "wkr703";
                positionCode = "wkr70302";
            } else if ("BookChapter".equals(fromPage)) {
                moduleCode = "wkr2301";
                positionCode = "wkr230102";
            } else if ("ReadBook".equals(fromPage)) {
                moduleCode = "wkr2507";
                positionCode = "wkr250702";
            }
            JSONObject object = new JSONObject();
            object.put("paychannel", payway);
            object.put("payamount", payVoucherAmount);
            object.put("fromitemcode", itemCode);
            putDetailStat(object);
            NewStat.getInstance().onClick(pageId, pageName, moduleCode, positionCode,
                    bookId, null, System.currentTimeMillis(), -1, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeOrder(ChargeRespBean chargeRespBean) {
        if (!batchTag.equals(chargeRespBean.getTag())) {
            return;
        }
        if (chargeRespBean.getCode() != 0 || chargeRespBean.getData() == null) {
            if (chargeRespBean.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.network_exception_tips);
                trackPay("nonet", selectedPayType, orderId, "request order failed");
            } else if (chargeRespBean.getCode() == 101023) {
                ToastUtils.show("请求支付异常，请选择其他支付方式", false);
                priceChooseView.disablePayWay(selectedPayType);
            } else if (chargeRespBean.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), "请求失败，请重试");
                trackPay("s_failure", selectedPayType, orderId, "request order failed");
            }
            dismissLoading();
            return;
        }
        handleChargeData(chargeRespBean);
    }

    /**
     * Opens the payment for the created order: as an H5 url in the web view, as a non-http url
     * through the payway app, or natively through the wechat or wifi SDK. With no listener there
     * is no activity to start from, so the sheet just hides.
     */
    protected void handleChargeData(ChargeRespBean chargeRespBean) {
        dismissLoading();
        if (listener == null) {
            hide(null);
        } else {
            ChargeRespBean.DataBean dataBean = chargeRespBean.getData();
            orderId = dataBean.getOrder_id();

            // H5 orders mark wechatPending when a page is opened, so queryPayResult can check the
            // order afterwards.
            if (dataBean.is_h5()) {
                String h5Url = dataBean.getH5_url();
                if (TextUtils.isEmpty(h5Url)) {
                    trackPay("s_failure", selectedPayType, orderId,
                            "request order success, but h5 pay url is empty");
                    ToastUtils.show(WKRApplication.getInstance(), "请求支付异常，请重试");
                } else {
                    if (h5Url.startsWith("http") || h5Url.startsWith("https")) {
                        trackPay("pay", selectedPayType, orderId, null);
                        Intent intent = new Intent(listener.getActivity(), WebViewActivity.class);
                        intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", h5Url);
                        listener.getActivity().startActivity(intent);
                        wechatPending = true;
                    } else {
                        // A non-http url is opened only when the payway app package is installed;
                        // otherwise the attempt is reported as a client failure.
                        if (ClickUtil.isAppInstalled(WKRApplication.getInstance(), "com.tencent.mm")) {
                            PayWayUtil.openPayPage(listener.getActivity(), h5Url);
                            wechatPending = true;
                            trackPay("pay", selectedPayType, orderId, null);
                        } else {
                            wechatPending = false;
                            trackPay("c_failure", selectedPayType, orderId, "need wechat, but wechat not install");
                            ToastUtils.show(WKRApplication.getInstance(), "微信未安装");
                        }
                    }
                }
            } else {
                String payway = dataBean.getPay_way();
                // A payway the code does not recognise falls through both branches, and no payment
                // is opened.
                if ("wechat".equals(payway)) {
                    PayReq payReq = new PayReq();
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = dataBean.getMerchant_no();
                    payReq.prepayId = dataBean.getPrepay_id();
                    payReq.packageValue = dataBean.getPackage_value();
                    payReq.nonceStr = dataBean.getNonce_str();
                    payReq.timeStamp = dataBean.getTimestamp();
                    payReq.sign = dataBean.getSign();
                    try {
                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(WKRApplication.getInstance(), "YOUR_WECHAT_APP_ID");
                        }
                        // The app-wide order id is set before sending, so the pay result event
                        // handled in handleWechatPayEvent matches this order.
                        WKRApplication.getInstance().currentPayOrderId = orderId;
                        // The request is sent only when the SDK's own argument check passes;
                        // otherwise a toast reports the parameter error.
                        if (payReq.checkArgs()) {
                            wxApi.sendReq(payReq);
                            trackPay("pay", selectedPayType, orderId, null);
                        } else {
                            ToastUtils.show("wechat pay param error", Toast.LENGTH_LONG, true);
                        }
                    } catch (Exception e) {
                        Log.e("BatchSubscribeView", "invoke wechat pay exception", e);
                    }
                } else if ("wifi".equals(payway)) {
                    dismissLoading();
                    WkSDKParams wkSDKParams = new WkSDKParams("pay");
                    wkSDKParams.mAppId = dataBean.getApp_id();
                    wkSDKParams.mAppName = dataBean.getApp_name();
                    wkSDKParams.mOpenId = dataBean.getOpen_id();
                    wkSDKParams.mPackageName = WKRApplication.getInstance().getPackageName();
                    wkSDKParams.mGoodsName = dataBean.getName();
                    wkSDKParams.mMerchantOrderNo = String.valueOf(dataBean.getOrder_id());
                    wkSDKParams.mMerchantNo = dataBean.getMerchant_no();
                    wkSDKParams.mNotifyUrl = String.valueOf(dataBean.getNotify_url());
                    // The amount is formatted with two decimals; for example, 6.5 becomes "6.50".
                    wkSDKParams.mOrderAmount = String.format("%.2f", dataBean.getAmount());
                    wkSDKParams.mSign = String.valueOf(dataBean.getSign());
                    try {
                        if (wkApi == null) {
                            wkApi = WkAPIFactory.createIWkAPI(listener.getActivity());
                        }
                        WKRApplication.getInstance().currentPayOrderId = orderId;
                        wkApi.sendReq(wkSDKParams);
                        // The request is sent first and the install check comes after. When the
                        // app is missing, the server order is cancelled and the sheet hides.
                        if (wkApi.isWkAppInstalled()) {
                            trackPay("pay", selectedPayType, orderId, null);
                        } else {
                            AccountPresenter.getInstance().chargeCancel(dataBean.getOrder_id());
                            dismissLoading();
                            hide(null);
                            trackPay("c_failure", selectedPayType, orderId, "need wifi master, but wifi master not install");
                        }
                    } catch (Exception e) {
                        Log.e("BatchSubscribeView", "invoke wkapi exception", e);
                        hide(null);
                    }
                }
            }
        }
    }

    /**
     * Runs the order check once for a pending H5 or app payment. The flag is cleared first, so a
     * second call does nothing until a new page is opened.
     */
    public void queryPayResult() {
        if (wechatPending) {
            wechatPending = false;
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(selectedPayType, orderId, batchTag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiPaySdkEvent wifiPayEvent) {
        // Results for any order other than this sheet's latest one are ignored.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(wifiPayEvent.getTag())) {
            trackPay("c_success", "wifi", orderId, null);
            showLoading("正在查询支付结果...");
            AccountPresenter.getInstance().downloadActivityOrderCheck(selectedPayType, orderId, batchTag);
        } else if ("wifi_sdk_pay_cancel".equals(wifiPayEvent.getTag())) {
            ToastUtils.show(WKRApplication.getInstance(), R.string.cancel_charge);
            trackPay("cancel", "wifi", orderId, null);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
        } else if ("wifi_sdk_pay_failure".equals(wifiPayEvent.getTag())) {
            trackPay("c_failure", "wifi", orderId, "wifi pay failed");
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWechatPayEvent(BaseResp baseResp) {
        // Only error codes 0, user cancel and ERR_COMM are handled; any other code leaves the
        // order and the loading dialog as they are.
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if (baseResp.errCode == 0) {
            trackPay("c_success", "wechatpay", orderId, null);
            showLoading("正在查询支付结果...");
            // Payment success on the client still needs the server check, whose reply arrives in
            // handleChargeCheck under the same batchTag.
            AccountPresenter.getInstance().downloadActivityOrderCheck(selectedPayType, orderId, batchTag);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.show(WKRApplication.getInstance(), R.string.cancel_charge);
            trackPay("cancel", "wechatpay", orderId, null);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
            String tip = "";
            if (TextUtils.isEmpty(baseResp.errStr)) {
                tip = "调用微信支付失败";
            } else {
                tip = baseResp.errStr;
            }
            ToastUtils.show(WKRApplication.getInstance(), tip);
            trackPay("c_failure", "wechatpay", orderId, baseResp.errStr);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean chargeCheckRespBean) {
        if (!batchTag.equals(chargeCheckRespBean.getTag())) {
            return;
        }
        // On an error code the failure is reported and the flow stops without touching the
        // account; an empty message gets a fixed default.
        if (chargeCheckRespBean.getCode() != 0) {
            if (chargeCheckRespBean.getCode() == -3) {
                ToastUtils.show(getResources().getString(R.string.network_exception_tips), true);
            } else {
                ToastUtils.show("充值失败", true);
            }
            String msg = chargeCheckRespBean.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "check charge from server failed";
            }
            trackPay("s_failure", selectedPayType, orderId, msg);
            dismissLoading();
            return;
        }
        dismissLoading();
        if (chargeCheckRespBean == null || chargeCheckRespBean.getData() == null
                || chargeCheckRespBean.getData().getState() != 2) {
            showPayConfirm();
            return;
        }
        trackPay("s_success", selectedPayType, orderId, null);
        User.UserAccount userAccount = User.get().getUserAccount();
        // The new balance and coupon are written into the stored account before the chooser
        // redraws, so updateBalance shows the topped-up amount.
        userAccount.balance = chargeCheckRespBean.getData().getBalance();
        userAccount.coupon = chargeCheckRespBean.getData().getCoupon();
        User.get().setAccount(new WKRson().toJson(userAccount));
        ToastUtils.show(WKRApplication.getInstance(), "充值成功");
        priceChooseView.updateBalance();
        // After a recharge the chosen option is subscribed and downloaded at once, with no second
        // tap.
        startBatchDownload();
    }

    /**
     * Reuses the recharge batchTag, so the subscribe and download replies match it. It slides back
     * to the purchase layout, turns on the loading cover, sends the subscribe-and-download request
     * and adds the book to the shelf.
     */
    private void startBatchDownload() {
        if (selectedIndex == 0) {
            priceChooseView.setTopActionText("下载");
        } else {
            priceChooseView.setTopActionText("订阅下载");
        }
        showPurchaseLayout();
        String pageId = null;
        String pageName = null;
        if (listener != null) {
            pageId = listener.extSourceId();
            pageName = listener.pageCode();
        }
        String moduleCode = null;
        if ("BookDetail".equals(fromPage)) {
            moduleCode = "wkr703";
        } else if ("BookChapter".equals(fromPage)) {
            moduleCode = "wkr2301";
        } else if ("ReadBook".equals(fromPage)) {
            moduleCode = "wkr2507";
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loading = true;

        BookPresenter.getInstance().batchSubscribeAndDownLoad(faceValueData.getBook_id(), faceValueData.getChapter_id(),
                getSelectGradientChapterCount(), getSelectGradientPoints(),
                batchTag, pageId, pageName, moduleCode, itemCode);
        priceChooseView.setTopActionText(String.format(getResources().getString(R.string.downloading_progress), 0));
        priceChooseView.setActionButtonEnable(false);

        BookshelfPresenter.getInstance().syncBookState(bookId, true, null, pageId, pageName);
    }

    /**
     * The dialog is built on first use with the listener's activity and then reused. Confirm
     * repeats the order check and cancel only sends a stat; its exposure stat is sent each time it
     * is shown.
     */
    private void showPayConfirm() {
        if (listener != null) {
            if (payConfirmDialog == null) {
                payConfirmDialog = new CheckPayDialog(listener.getActivity());
                payConfirmDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {
                    @Override
                    public void onConfirm() {
                        if ("ReadBook".equals(fromPage)) {
                            Stat.getInstance().batchOrderCheckClick(bookId, false, orderId);
                        } else if ("BookChapter".equals(fromPage)) {
                            Stat.getInstance().DownloadOrderCheckClick(bookId, false, orderId);
                        }
                        showLoading("正在查询支付结果...");
                        AccountPresenter.getInstance().downloadActivityOrderCheck(selectedPayType, orderId, batchTag);
                    }

                    @Override
                    public void onCancel() {
                        if ("ReadBook".equals(fromPage)) {
                            Stat.getInstance().batchOrderCheckClick(bookId, true, orderId);
                        } else if ("BookChapter".equals(fromPage)) {
                            Stat.getInstance().DownloadOrderCheckClick(bookId, true, orderId);
                        }
                    }
                });
            }

            payConfirmDialog.show();
            if ("ReadBook".equals(fromPage)) {
                Stat.getInstance().batchOrderCheckExpose(bookId, orderId);
            } else if ("BookChapter".equals(fromPage)) {
                Stat.getInstance().DownloadOrderCheckExpose(bookId, orderId);
            }
        }
    }

    /**
     * Every recharge stat carries this attempt's traceId and amount, the user's balance at the
     * time of the call and the source code chosen by isAltSource.
     */
    private void trackPay(String actionTpye, String payType, long orderId, String message) {
        Stat.getInstance().recharge(actionTpye, traceId, payType, payAmount, User.get().getBalance(), orderId,
                isAltSource ? 2 : 5, "", message);
    }

    /**
     * Loading dialogs live in the host; without a listener, showLoading and dismissLoading do
     * nothing.
     */
    private void showLoading(String msg) {
        if (listener != null) {
            listener.showLoadingDialog(msg);
        }
    }

    @Override
    public Activity getActivity() {
        return listener != null ? listener.getActivity() : null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (listener != null) {
            listener.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void dismissLoading() {
        if (listener != null) {
            listener.dismissLoadingDialog();
        }
    }

    /**
     * Starts the action on the purchase layout. The free selection downloads the free and
     * already-bought chapters, and a paid option subscribes its chapter count for its points. Both
     * use a fresh batchTag and end in handleChargeCheck-free paths through the download events.
     */
    @Override
    public void onDownloadAction() {
        if (!NetUtils.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.network_exception_tips);
            return;
        }
        //"订阅下载" or 下载
        String pageId = null;
        String pageName = null;
        if (listener != null) {
            pageId = listener.extSourceId();
            pageName = listener.pageCode();
        }

        String moduleCode = null;
        String positionCode = null;
        if ("BookDetail".equals(fromPage)) {
            moduleCode = "wkr703";
            positionCode = "wkr70301";
        } else if ("BookChapter".equals(fromPage)) {
            moduleCode = "wkr2301";
            positionCode = "wkr230101";
        } else if ("ReadBook".equals(fromPage)) {
            moduleCode = "wkr2507";
            positionCode = "wkr250701";
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // A new tag per tap keeps the progress and result events of an earlier batch from updating
        // this one.
        batchTag = "chapter_batch_" + System.currentTimeMillis();
        int selectGradientChapterCount = getSelectGradientChapterCount();
        if (selectedIndex == 0) {
            BookPresenter.getInstance().downloadFreeAndSubscribedChapters(bookId, batchTag);
        } else {
            BookPresenter.getInstance().batchSubscribeAndDownLoad(faceValueData.getBook_id(), faceValueData.getChapter_id(),
                    selectGradientChapterCount, getSelectGradientPoints(),
                    batchTag, pageId, pageName, moduleCode, itemCode);
        }
        // The loading flag is set after the request call and stays set until a failed subscribe
        // reply or the final download event arrives.
        loading = true;
        priceChooseView.setTopActionText(String.format(getResources().getString(R.string.downloading_progress), 0));
        priceChooseView.setActionButtonEnable(false);
        // The book is added to the shelf with the same page ids as the click stat.
        BookshelfPresenter.getInstance().syncBookState(bookId, true, null, pageId, pageName);
        if ("ReadBook".equals(fromPage)) {
            Stat.getInstance().componentClick("popup.button", "read", bookId, chapterId, getSelectGradientChapterCount(),
                    "-1", "pbs_download", "", listener.getFlowId());
        }
        try {
            JSONObject object = new JSONObject();
            object.put("chaptercount", selectGradientChapterCount);
            object.put("fromitemcode", itemCode);
            object.put("payamount", getSelectGradientPoints());
            putDetailStat(object);
            NewStat.getInstance().onClick(pageId, pageName, moduleCode, positionCode,
                    bookId, null, System.currentTimeMillis(), -1, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Integer> getFlowId() {
        // Needs a listener; unlike the other pass-through methods it has no null check.
        return listener.getFlowId();
    }

    public void setBatchSubscribeListener(BatchSubscribeListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before show(), which hands these ids to the shelf presenter for the shown
     * book.
     */
    public void setRecIds(String upackRecId, String cpackUniRecId) {
        this.upackRecId = upackRecId;
        this.cpackUniRecId = cpackUniRecId;
    }

    /**
     * Shows the sheet again with the data it was last shown with, e.g. back from the VIP page.
     */
    public void showAgain() {
        if (faceValueData != null) {
            show(fromPage, itemCode, bookId, chapterId, downloaded, faceValueData, true, isCurrentChapter);
        }
    }

    /**
     * Closes the pay check dialog together with the host's window.
     */
    public void release() {
        if (payConfirmDialog != null && payConfirmDialog.isShowing()) {
            payConfirmDialog.dismiss();
        }
    }

    /**
     * Only the book detail page's click stats use this style, through putDetailStat.
     */
    public void setBookDetailActivityStyle(int style) {
        this.bookDetailStyle = style;
    }

    /** The item code the sheet was shown for, e.g. the VIP panel opened from it reports it. */
    public String getFromItemCode() {
        return itemCode;
    }

    /** Back is swallowed while the sheet slides or a batch runs; otherwise the host closes it. */
    public boolean handleBackPressed() {
        return animating || loading;
    }

    /** On the book detail the click stats carry its style and the book's VIP type. */
    private void putDetailStat(JSONObject object) throws JSONException {
        // Other entry pages leave the stats object unchanged.
        if ("BookDetail".equals(fromPage)) {
            object.put("bookDetail_style", bookDetailStyle);
            object.put("vipbooktype", inApp);
        }
    }

    /**
     * True from a download or subscribe request until its final or failed reply.
     */
    public boolean isLoading() {
        return loading;
    }

}
