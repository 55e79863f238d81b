/*
 * Lets the user pick chapters of one book, buy the ones that need buying, top up the balance when
 * points fall short, and then download the chosen chapters. The chapter list comes from
 * ChapterPresenter as a tagged BookChapterInfoEvent. It is shown through one of two adapters,
 * picked once by read mode, and every selection helper delegates to that adapter. Each selection
 * change comes back through onChapterCheckChanged, which recomputes the points, shows or hides the
 * animated price bar, and updates the coupon line. The download button sends a buy request; its
 * BuyBookRespBean reply starts a tagged batch download, whose per-chapter BookReadRespBean events
 * drive the progress. A charge goes from startCharge to handleCharge, then to a payment channel,
 * then to pay events filtered by orderId, then to an order check whose success buys the selection.
 */
package com.zennora.reader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbebex.auth.openapi.OAuthApi;
import com.zennora.reader.adapter.BookChapterDownloadAdapter;
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.adapter.VolumeAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.AutoBuyFlag;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookVolumeModel;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.DownloadFiltrateWindow;
import com.zennora.reader.dialog.commonpop.CommonMenuItem;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.AutoBuyChangeEvent;
import com.zennora.reader.event.BookChapterInfoEvent;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.event.ChapterBatchDownloadEvent;
import com.zennora.reader.event.EventTags;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookReadModel;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.BookReadRespBean;
import com.zennora.reader.mvp.model.RespBean.BuyBookRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterListDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.ChapterPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.CommonExUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.PriceChooseView;
import com.zennora.reader.view.PrivacyCheckBox;
import com.zennora.reader.view.RecyclerViewFastScrollBar;
import com.zennora.reader.view.StateView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Plays two callback roles: the chapter adapters report selection changes and root clicks through
 * it, and the StateView calls onRetry when the load-failed view is tapped.
 */
public class DownloadActivity extends BaseActivity implements BookChapterDownloadAdapter.OnChapterCheckChangedListener, StateView.StateListener {
    /**
     * Also serves as the request tag for charge, order-check and buy calls; handleCharge and both
     * handleChargeCheck overloads drop any response whose tag differs.
     */
    private static final String TAG = DownloadActivity.class.getSimpleName();

    /**
     * Set only by onChapterCheckChanged, after any VIP discount is applied, and reported as the
     * amount in the buy statistics.
     */
    private int totalPoints = 0;//已选总点点数
    /**
     * Selected points minus balance, updated only when the selection costs more than the balance,
     * then passed to priceChooseView.showShortfall.
     */
    private int shortfallPoints = 0;//充值，不足点点数
    private int bookId = 0;
    /**
     * Read from the intent; handleLocalChapterList looks for this id to set startChapterIndex,
     * which stays -1 when the id is not in the list.
     */
    private int startChapterId = 0;
    private int startChapterIndex = -1;
    /**
     * Counters for the running batch: startDownload sets the total and clears the other two, and
     * every success or failure increments finishedDownloadCount until it equals the total.
     */
    private int totalDownloadCount = 0;
    private int finishedDownloadCount = 0;
    private int failedDownloadCount = 0;

    private List<BookVolumeModel> volumeModels;
    /**
     * Chosen once in initContent (read mode 1 means volume mode); every helper that selects,
     * counts or prices chapters forwards to volumeAdapter or chapterAdapter based on this flag.
     */
    private boolean isVolumeMode = false;
    /**
     * The raw chapter list from the last BookChapterInfoEvent, without the inserted volume header
     * rows; refreshCouponText scans it against the selected ids.
     */
    private List<BookChapterModel> chapterModels;

    private PriceChooseView priceChooseView;
    private TextView originalPriceText;
    private LinearLayout payWayLayout;
    private TextView payWayText;
    private ImageView payWayIcon;
    private RecyclerViewFastScrollBar fastScrollBar;
    private TextView volumeHeaderText;
    private RecyclerView recyclerView;
    private Button downloadButton;
    private TextView pointsText;
    private TextView chapterCountText;
    private TextView balanceText;
    private LinearLayout priceContainer;
    private Toolbar toolbar;
    private StateView stateView;
    private TextView couponText;

    /**
     * downloadedIds collects every chapter reported as downloaded and boughtIds every chapter in a
     * successful buy reply; finish returns both to the caller.
     */
    private Set<Integer> downloadedIds = new HashSet<>();
    private Set<Integer> boughtIds = new HashSet<>();

    private BookChapterDownloadAdapter chapterAdapter = null;
    private VolumeAdapter volumeAdapter = null;

    private LoadingDialog loadingDialog = null;
    private CheckPayDialog checkPayDialog = null;
    /**
     * Coupon tiers passed in through the intent, pruned by filterCouponOptions and then read by
     * refreshCouponText to build the coupon hint.
     */
    private List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> subscribeOptions;
    /**
     * Created lazily on the first rotateArrow call and bound to the view passed that time; later
     * calls replay the same animator.
     */
    private ObjectAnimator arrowAnimator = null;

    DownloadFiltrateWindow menuPop;
    /**
     * Set once a non-empty list has been shown; until then the filter menu ignores taps.
     */
    boolean hasChapterData = false;

    /**
     * priceBarVisible makes showPriceBar and hidePriceBar no-ops when the bar is already in that
     * state; priceBarAnimating is true while either animation runs and blocks navigation and the
     * filter menu.
     */
    private boolean priceBarVisible = false;//是否显示付费栏
    boolean priceBarAnimating = false;
    /**
     * Set when a payment page is opened outside this screen, so onResume checks the order once on
     * return and then clears it.
     */
    private boolean wechatPending = false;

    /**
     * Current charge order. It is compared with WKRApplication.currentPayOrderId so pay events for
     * other orders are ignored.
     */
    private long orderId;
    /**
     * Code of the pay way in use, filled by refreshPayWay; it stays empty when no default pay way
     * exists, and it is sent with charge and order-check requests.
     */
    private String payWayCode = "";
    private double chargeAmount = 0;
    private List<PayWaysBean> payWays;
    /**
     * Replaced with a time-stamped value at the start of each batch, so chapter results and batch
     * events that carry an earlier tag are ignored.
     */
    private String downloadTag = "DownloadActivity_row";
    /**
     * Loaded lazily from the book database by getVipDiscountText or onChapterCheckChanged and then
     * reused; its in_app value decides whether the VIP discount applies.
     */
    private BookDetailModel bookDetail;
    /**
     * Taken from the charge reply; 1 makes handleCharge query the order result at once instead of
     * opening a payment channel. clickHandler resets it to 0 before a buy.
     */
    private int fastPay;//快捷支付

    private boolean downloading = false;
    /**
     * Lets chapter mode scroll to the start chapter only the first time the list is shown, so
     * later list refreshes keep the user's scroll position.
     */
    private boolean firstScrollPending = true;

    /**
     * While true, onBackPressed swallows the back key; it is set when a buy or download starts and
     * cleared when the batch ends or the buy fails.
     */
    private boolean blockBack = false;

    /**
     * Read when the activity is built and read again in startCharge, so charge statistics carry
     * the value current at charge time.
     */
    private int chargeGetDouble = User.get().getUserAccount().charge_get_double;

    /**
     * Each exposure statistic is sent at most once per activity instance; the flags record whether
     * it was sent.
     */
    private boolean exposureReported;
    private boolean priceBarExposureReported;

    private int getUserBalance() {
        return User.get().getBalance();
    }

    /**
     * 30dp in pixels, set in initRecyclerView; it sets the distance over which the floating volume
     * header is pushed up by the next header.
     */
    private int headerHeight;
    /**
     * Registered in initContent and unregistered in onDestroy, so the foreground toast fires only
     * while this activity exists.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback downloadCallback = null;

    /**
     * Returns an empty list when the active adapter is null; callers rely on a non-null result,
     * for example selectedIds.size() in refreshCouponText.
     */
    private List<Integer> getSelectedIds() {
        List<Integer> list = new ArrayList<>();
        if(isVolumeMode){
            if (volumeAdapter != null){
                list = volumeAdapter.getSelectedIds();
            }
        }else {
            if (chapterAdapter != null){
                list = chapterAdapter.getSelectedIds();
            }
        }
        return list;
    }
    /**
     * Same delegation as getSelectedIds but returns the count, and 0 when the active adapter has
     * not been created.
     */
    private int getSelectedCount(){
        if(isVolumeMode){
            if (volumeAdapter != null){
                return volumeAdapter.getSelectedSize();
            }
        }else {
            if (chapterAdapter != null){
                return chapterAdapter.getSelectedSize();
            }
        }
        return 0;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return "wkr35";
    }

    public void onDataRefresh() {

    }

    /**
     * 如果会员可以享受打折
     * 获取打折文字
     *
     * @param builder 可能需要添加分隔符
     */
    private String getVipDiscountText(SpannableStringBuilder builder) {
        //如果用户不是vip
        if (!User.get().getUserAccount().isVip()) {
            return "";
        }
        // Loaded once and cached in bookDetail; the same cache is read by onChapterCheckChanged.
        if (bookDetail == null) {
            bookDetail = BookDbFactory.getBookDb(bookId).getBookDetail(bookId);
        }
        // A missing book detail or in_app value 3 means no discount text at all, matching the
        // check in onChapterCheckChanged that hides the original price.
        if (bookDetail == null || bookDetail.in_app == 3) {

            return "";
        }

        if (!User.get().getUserAccount().isVipDisCountRateAble()) {
            return "";
        }
        // The separator is written into the caller's builder itself, so the returned text lands
        // after " · " when the builder already holds coupon text.
        if (!TextUtils.isEmpty(builder)) {
            builder.append(" ").append("·").append(" ");
        }
        String discountString = "";
        // The rate is divided by ten to form the shown figure: 80 gives "8" through integer
        // division, while 85 gives "8.5" through float division, so whole numbers show no trailing
        // ".0".
        if (User.get().getUserAccount().getVipDiscountRate() % 10 == 0) {
            discountString = User.get().getUserAccount().getVipDiscountRate() / 10 + "";
        } else {
            discountString = User.get().getUserAccount().getVipDiscountRate() / 10.0f + "";
        }
        return String.format(getString(R.string.a7f), discountString);
    }

    /**
     * Linear scan that returns the first volume with a matching id; it returns null when the
     * volume list is null or empty or the id is absent.
     */
    private BookVolumeModel findVolumeById(int volume_id) {
        if (volumeModels != null && !volumeModels.isEmpty()) {
            for(BookVolumeModel bookVolumeModel : volumeModels){
                if (bookVolumeModel != null && bookVolumeModel.id == volume_id) {
                    return bookVolumeModel;
                }
            }
        }
        return null;
    }

    /**
     * Counts a failure as finished so a batch with failures still completes; when the last result
     * arrives it restores the button, clears the counters and the batch callback, refreshes the
     * coupon line and unblocks back.
     */
    private void onChapterDownloadFailed() {
        finishedDownloadCount++;
        failedDownloadCount++;
        if (totalDownloadCount == finishedDownloadCount) {
            downloading = false;
            // The count in this toast is totalDownloadCount minus the current selection size from
            // getDownloadedCount, not finished minus failed as in onChapterDownloaded.
            ToastUtils.show(getApplicationContext(), String.format("成功下载%d章", totalDownloadCount - getDownloadedCount()));
            downloadButton.setBackgroundResource(R.drawable.bt);
            downloadButton.setText("下载");
            // The button becomes enabled again only if some chapters are still selected after the
            // batch.
            List<Integer> selectedIds = getSelectedIds();
            if (selectedIds != null && selectedIds.size() > 0) {
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setEnabled(false);
            }

            finishedDownloadCount = 0;
            totalDownloadCount = 0;
            AccountPresenter.getInstance().setBatchCallback(null);
            refreshCouponText();
            blockBack = false;
        }
    }

    /**
     * Handles one successful chapter result. It marks the chapter in the adapter, refreshes the
     * count and points labels, and either completes the batch or shows progress on the button.
     */
    private void onChapterDownloaded(BookReadModel data) {
        if (data == null) {
            return;
        }
        Integer chapterId = data.getChapter_id();
        // Recorded so finish can return the downloaded ids even if the chapter is later
        // deselected.
        downloadedIds.add(chapterId);
        // The adapter updates the chapter's download status and returns the recomputed points of
        // the selection, which replace the points label.
        int newDownloadPoints = getChapterPoints(chapterId, 1);
        finishedDownloadCount++;
        int downloadedCount = getDownloadedCount();
        // Shows the current selection size, clamped at zero, from getDownloadedCount.
        chapterCountText.setText((downloadedCount > 0 ? downloadedCount : 0) + " 章");
        pointsText.setText(newDownloadPoints + " 点");

        if (totalDownloadCount == finishedDownloadCount) {
            downloading = false;
            // Success count is finished minus failed; for example, 10 finished with 2 failures
            // reports 8.
            ToastUtils.show(getApplicationContext(), String.format("成功下载%d章", finishedDownloadCount - failedDownloadCount));
            downloadButton.setBackgroundResource(R.drawable.bt);
            downloadButton.setText("下载");
            List<Integer> selectedIds = getSelectedIds();
            if (selectedIds != null && selectedIds.size() > 0) {
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setEnabled(false);
            }
            finishedDownloadCount = 0;
            totalDownloadCount = 0;
            blockBack = false;
            refreshCouponText();
        } else if (totalDownloadCount == 0){

        } else {
            // Integer percentage rounded down: 3 of 8 chapters gives 300 / 8 = 37.
            int percent = finishedDownloadCount * 100 / totalDownloadCount;
            downloadButton.setText(String.format(getResources().getString(R.string.kr), percent));
        }
    }

    /**
     * Handles chapter-list responses whose tag is not the increment tag. Replies for other books
     * are ignored; code 0 reloads the local list without auto load-more, while any other code
     * shows a toast and the retry view.
     */
    private void onChapterListFailed(ChapterListDownloadRespBean resp) {
        ChapterListDownloadRespBean.DataBean data = resp.getData();
        if (data == null || data.getBookId() != bookId) {
            return;
        }
        if (resp.getCode() == 0) {
            requestChapterList(false);
        } else {
            // -3 gets the R.string.t6 toast, the same mapping used for -3 in the charge and buy
            // handlers; other failures share R.string.qe.
            if (resp.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else {
                ToastUtils.show(WKRApplication.getInstance(), R.string.qe);
            }
            stateView.showRetry();
        }
    }

    /**
     * A successful increment reloads the local list without auto load-more so it picks up new
     * chapters; failures here are silent, unlike onChapterListFailed.
     */
    private void onChapterListIncrement(ChapterListDownloadRespBean resp) {
        ChapterListDownloadRespBean.DataBean data = resp.getData();
        if (data == null || data.getBookId() != bookId) {
            return;
        }
        if (resp.getCode() == 0) {
            requestChapterList(false);
        }
    }

    private void refreshPayWay() {
        // A null list from settings is replaced by an empty one, so getDefaultPayWay always
        // receives a list.
        payWays = Setting.get().getChargeValueType().getPayWays();
        if (payWays == null) {
            payWays = new ArrayList<PayWaysBean>();
        }

        //首先查找默认支付方式
        PayWaysBean defaultPayWay = PayWayUtil.getDefaultPayWay(this, payWays);
        // With no default pay way the code is cleared, so later charge and check requests go out
        // with an empty payWayCode.
        if (defaultPayWay == null) {
            payWayText.setText("暂无支付方式");
            payWayCode = "";
            payWayIcon.setImageResource(R.color.uc);
            return;
        }
        payWayCode = defaultPayWay.getCode();
        String payWayStr = defaultPayWay.getName();
        payWayText.setText(payWayStr);
        String icon = defaultPayWay.getIcon();
        // URL icons load through Glide with wk_logo shown on error; the keys "alipay" and "wechat"
        // map to bundled drawables; anything else falls back to wk_logo.
        if (!TextUtils.isEmpty(icon) && (icon.startsWith("http") || icon.startsWith("https"))) {
            Glide.with(WKRApplication.getInstance()).load(icon).asBitmap().error(R.drawable.wk_logo).into(payWayIcon);
        } else if ("alipay".equals(icon)) {
            payWayIcon.setImageResource(R.drawable.a25);
        } else if ("wechat".equals(icon)) {
            payWayIcon.setImageResource(R.drawable.wx_logo);
        } else {
            payWayIcon.setImageResource(R.drawable.wk_logo);
        }
    }

    /**
     * Sets up the list once per initContent. Chapter mode always makes a new
     * BookChapterDownloadAdapter, while volume mode reuses an existing VolumeAdapter. The scroll
     * listener drives the fast scroll bar and, in chapter mode, the floating volume header.
     */
    private void initRecyclerView() {
        headerHeight = ScreenUtils.dp2px(this, 30.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (isVolumeMode) {
            if (volumeAdapter == null) {
                volumeAdapter = new VolumeAdapter();
            }
            volumeAdapter.setOnChapterCheckChangedListener(this);
        } else {
            chapterAdapter = new BookChapterDownloadAdapter(this);
            chapterAdapter.setOnChapterCheckChangedListener(this);
        }
        recyclerView.addItemDecoration(new BookIndexItemDecoration(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fading is skipped while the bar is hidden, for example when showChapters decided
                // the list is short.
                if (fastScrollBar.getVisibility() != View.VISIBLE)
                    return;
                // Idle fades the bar out over 200ms; dragging or settling fades it in only from
                // fully transparent, so an in-progress fade is not restarted on every state
                // change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(fastScrollBar, View.ALPHA, fastScrollBar.getAlpha(), 0f);
                    anim.setDuration(200);
                    anim.start();
                } else {
                    if (fastScrollBar.getAlpha() <= 0) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(fastScrollBar, View.ALPHA, fastScrollBar.getAlpha(), 1f);
                        anim.setDuration(200);
                        anim.start();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                if (firstPos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Keeps the fast scroll bar's position in step with the first visible row on every
                // scroll.
                fastScrollBar.setPosition(firstPos);
                // The floating header only tracks rows in chapter mode, where header rows of type
                // 1 are mixed into the list.
                if (!isVolumeMode) {
                    if (chapterAdapter == null)
                        return;
                    View firstView = layoutManager.findViewByPosition(firstPos);
                    if (firstView == null) {
                        return;
                    }
                    // A data_position tag on the row view takes priority over the adapter position
                    // when looking up the row's data.
                    Object data = firstView.getTag(R.id.data_position);
                    int chapterPos = firstPos;
                    if (data != null) {
                        chapterPos = Integer.parseInt(data.toString());
                    }
                    BookChapterModel chapter = chapterAdapter.getItemData(chapterPos);
                    //如果当前可见的item是卷头，那就显示卷头
                    if (chapter != null && chapter.type == 1) {
                        volumeHeaderText.setVisibility(View.VISIBLE);
                        volumeHeaderText.setText(chapter.name);
                        volumeHeaderText.setTranslationY(0);
                        return;
                    }
                    //如果下一项是卷头，随滚动推移卷头
                    {
                        // When the next row is a volume header, the floating header either
                        // switches to it or is pushed up by it.
                        BookChapterModel nextChapter = chapterAdapter.getItemData(chapterPos + 1);
                        if (nextChapter != null && nextChapter.type == 1) {
                            View secondView = layoutManager.findViewByPosition(firstPos + 1);
                            // Once the next header's top reaches the list top, its name replaces
                            // the floating text and the offset resets.
                            if (secondView.getTop() <= 0) {
                                volumeHeaderText.setText(nextChapter.name);
                                volumeHeaderText.setTranslationY(0);
                            } else if (secondView.getTop() < headerHeight) {
                                BookVolumeModel volumeModel = findVolumeById(chapter.volume_id);
                                if (volumeModel != null) {
                                    volumeHeaderText.setText(volumeModel.name);
                                } else {
                                    volumeHeaderText.setText("");
                                }
                                volumeHeaderText.setTranslationY(secondView.getTop() - headerHeight);
                            } else {
                                volumeHeaderText.setTranslationY(0);
                            }
                        }
                    }
                }
            }
        });

        // The bar is display-only and follows the given RecyclerView.
        fastScrollBar.setOnlyShow(true);
        fastScrollBar.setRecyclerView(recyclerView);
    }

    /**
     * The chapter list comes back as a BookChapterInfoEvent tagged DOWNLOAD_ACTIVITY; the extra
     * tag string is the one handleChapterListDownload uses to route list responses.
     */
    private void requestChapterList(boolean autoLoadMore) {
        ChapterPresenter.getInstance().getLocalLoadChapters(false, autoLoadMore, bookId, EventTags.DOWNLOAD_ACTIVITY, "chapter_list_increment_download");
    }

    /**
     * Skipped while finishing, since it touches views.
     */
    private void updateBalance() {
        if (isFinishing()) {
            return;
        }
        String balanceStr = String.valueOf(User.get().getBalance()) + " 点";
        SpannableString spannableString = new SpannableString(balanceStr);
        int color = getResources().getColor(R.color.pu);
        // The span covers all but the last two characters (the space and the unit), so "120 点"
        // colours only "120".
        spannableString.setSpan(new ForegroundColorSpan(color), 0, balanceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(spannableString);
    }

    /**
     * Keeps only options whose coupon_amount is positive and larger than every option kept before
     * it, so the list ends up strictly rising. For example, amounts 0, 5, 3, 8 keep 5 and 8.
     */
    private void filterCouponOptions() {
        if (subscribeOptions == null || subscribeOptions.isEmpty()) {
            return;
        }
        int maxCoupon = 0;
        Iterator<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> iterator = subscribeOptions.iterator();
        while (iterator.hasNext()) {
            ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option = iterator.next();
            if (option.getCoupon_amount() > 0 && option.getCoupon_amount() > maxCoupon) {
                maxCoupon = option.getCoupon_amount();
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * 全选
     */
    final void selectAll() {
        // Delegates to whichever adapter matches the mode; it does nothing when that adapter has
        // not been created yet.
        if (isVolumeMode) {
            if (volumeAdapter != null) {
                volumeAdapter.selectAll();
            }
        } else {
            if (chapterAdapter != null) {
                chapterAdapter.selectAll();
            }
        }
    }

    /**
     * 所有购买
     */
    final void selectAllPurchasable() {
        if (isVolumeMode) {
            if (volumeAdapter != null) {
                volumeAdapter.selectAllBoughtChapters();
            }
        } else {
            if (chapterAdapter != null) {
                chapterAdapter.selectAllBoughtChapters();
            }
        }
    }

    /**
     * 所有免费
     */
    final void selectAllFree() {
        if (isVolumeMode) {
            if (volumeAdapter != null) {
                volumeAdapter.selectAllFreeChapters();
            }
        } else {
            if (chapterAdapter != null) {
                chapterAdapter.selectAllFreeChapters();
            }
        }
    }

    /**
     * Builds the coupon and VIP discount hint for the current selection and hides the line
     * whenever there is nothing to show. Each step that finds no tiers, no chapters, no selection
     * or no chapter to buy hides it and stops.
     */
    private void refreshCouponText() {
        String couponPattern = getString(R.string.kt);
        if (subscribeOptions == null || subscribeOptions.isEmpty() || TextUtils.isEmpty(couponPattern)) {
            setCouponVisibility(View.GONE);
            return;
        }
        if (chapterModels == null || chapterModels.isEmpty()) {
            setCouponVisibility(View.GONE);
            return;
        }
        List<Integer> selectedIds = getSelectedIds();
        if (selectedIds.size() <= 0) {
            setCouponVisibility(View.GONE);
            return;
        }
        // Counts selected chapters with vip above 0 and buy at or below 0, that is, the selected
        // chapters that still need buying.
        int vipPurchaseCount = 0;
        for (BookChapterModel model : chapterModels) {
            if (model != null && selectedIds.contains(model.id)) {
                if (model.vip > 0 && model.buy <= 0) {
                    vipPurchaseCount++;
                }
            }
        }
        if (vipPurchaseCount <= 0) {
            setCouponVisibility(View.GONE);
            return;
        }
        // larger is the first tier whose chapter_count exceeds the count, and smaller is the last
        // tier at or below it. For example, tiers of 10 and 30 chapters with a count of 12 give
        // smaller 10 and larger 30.
        ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean larger = null;
        ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean smaller = null;
        for (ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean option : subscribeOptions) {
            if (vipPurchaseCount < option.getChapter_count() && larger == null) {
                larger = option;
                continue;
            }
            if (vipPurchaseCount >= option.getChapter_count()) {
                smaller = option;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The reached tier is shown with its title in the highlight colour and bold.
        if (smaller != null && !TextUtils.isEmpty(smaller.getCoupon_amount_title())) {
            builder.append("当前获 ");
            int start = builder.length();
            builder.append(smaller.getCoupon_amount_title());
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pu)), start, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (larger != null) {
            if (builder.length() > 0) {
                builder.append("，");
            }
            // The hint asks for larger.chapter_count minus the count more chapters for the coupon
            // gain: tiers with coupons 5 and 20, count 12 and larger at 30 give 18 chapters for 15
            // more.
            int couponDiff = smaller != null ? larger.getCoupon_amount() - smaller.getCoupon_amount() : larger.getCoupon_amount();
            builder.append(String.format(couponPattern, String.valueOf(larger.getChapter_count() - vipPurchaseCount),
                    String.valueOf(couponDiff)));
        }
        // getVipDiscountText may add a separator to builder before this append, so the call must
        // stay inside the append.
        builder.append(getVipDiscountText(builder));
        // Hidden when neither tier produced text and no VIP discount applies.
        if (builder.length() <= 0) {
            setCouponVisibility(View.GONE);
        } else {
            couponText.setText(builder);
            setCouponVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes the height only when the visibility really changes, so repeated calls do not add or
     * remove the 24dp twice; 24dp is the gap between the 84dp and 60dp heights used by the price
     * bar animations.
     */
    private void setCouponVisibility(int visibility) {
        if (couponText.getVisibility() != visibility) {
            couponText.setVisibility(visibility);
            ViewGroup.LayoutParams params = priceContainer.getLayoutParams();
            if (visibility == View.GONE) {
                params.height -= ScreenUtils.dp2px(getApplicationContext(), 24.0F);
            } else {
                params.height += ScreenUtils.dp2px(getApplicationContext(), 24.0F);
            }
            priceContainer.setLayoutParams(params);
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it runs after pending layout, posted on
     * downloadButton, binds the list to the adapter for the current mode, scrolls to the start
     * chapter, hides the state view and sends the list exposure once.
     */
    private void showChapters(final List<BookChapterModel> chapterModels) {
        if (chapterModels != null && !chapterModels.isEmpty()) {
            downloadButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isVolumeMode) {
                        if (volumeAdapter == null) {
                            volumeAdapter = new VolumeAdapter();
                        }
                        recyclerView.setAdapter(volumeAdapter.getRecyclerAdapter());
                        volumeAdapter.setData(chapterModels);
                        volumeAdapter.refresh();
                        // In volume mode the start chapter is highlighted and the list scrolls to
                        // one row above it, so the chapter is not at the very top edge.
                        if (volumeAdapter != null && volumeAdapter.getDataList() != null && !volumeAdapter.getDataList().isEmpty()) {
                            if (startChapterIndex >= 0) {
                                volumeAdapter.highlightChapter(startChapterIndex);
                                int adapterPosition = volumeAdapter.getPositionForChapter(startChapterIndex);
                                recyclerView.getLayoutManager().scrollToPosition(adapterPosition - 1);
                            }
                            hasChapterData = true;
                            stateView.hide();
                            if (!exposureReported) {
                                exposureReported = true;
                                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                                        "wkr3501",
                                        "wkr350101", getBookId(), null, System.currentTimeMillis(), -1, null);
                            }
                        } else {
                            stateView.showNoData();
                        }
                    } else {
                        if (chapterAdapter == null) {
                            chapterAdapter = new BookChapterDownloadAdapter(DownloadActivity.this);
                        }
                        // The adapter is set only when it changed, so a list refresh does not
                        // reset the scroll position.
                        if (recyclerView.getAdapter() != chapterAdapter) {
                            recyclerView.setAdapter(chapterAdapter);
                        }
                        chapterAdapter.setData(chapterModels);
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // need show scroll if item count is a lot of
                        // 是否需要显示scroll bar
                        if (chapterAdapter.getItemCount() > layoutManager.findLastVisibleItemPosition()
                                - layoutManager.findFirstVisibleItemPosition()) {
                            fastScrollBar.setVisibility(View.VISIBLE);
                        } else {
                            fastScrollBar.setVisibility(View.GONE);
                        }

                        // Posted again so the scroll and the empty check run after the new data
                        // has been laid out.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (chapterAdapter.getItemCount() > 0) {
                                    if (firstScrollPending) {
                                        // Scrolls only for an index above 0, with the row's top
                                        // placed 26dp below the list top; firstScrollPending stops
                                        // later refreshes from jumping back.
                                        if (startChapterIndex > 0) {
                                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(startChapterIndex,
                                                    ScreenUtils.dp2px(mContext, 26.0F));
                                        }
                                        firstScrollPending = false;
                                    }
                                    hasChapterData = true;
                                    stateView.hide();
                                    if (!exposureReported) {
                                        exposureReported = true;
                                        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                                                "wkr3501",
                                                "wkr350101", getBookId(), null, System.currentTimeMillis(), -1, null);
                                    }
                                } else {
                                    stateView.showNoData();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The dialog is created once and reused; confirming starts another order check for the current
     * orderId, so the user can retry a payment that did not show as complete.
     */
    private void showCheckPayDialog() {
        if (checkPayDialog == null) {
            checkPayDialog = new CheckPayDialog(this);
            checkPayDialog.setListener(new CheckPayDialog.CheckPayDialogListener() {
                @Override
                public void onConfirm() {
                    showLoading("", 0);
                    AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, 0, TAG);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        checkPayDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading(String message, long delayMills) {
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
     * The animator turns the view from 0 to -180 degrees; reverse plays it back, which the filter
     * menu uses on dismiss. It stays bound to the view from the first call.
     */
    final void rotateArrow(ImageView view, boolean reverse) {
        if (arrowAnimator == null) {
            arrowAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0.0F, -180.0F);
            arrowAnimator.setDuration(300);
        }
        if (reverse) {
            arrowAnimator.reverse();
        } else {
            arrowAnimator.start();
        }
    }
    /**
     * Clears the selection in the active adapter; the adapter then reports the change through
     * onChapterCheckChanged.
     */
    final void clearSelection() {
        if (isVolumeMode) {
            if (volumeAdapter != null) {
                volumeAdapter.unSelectAll();
            }
        }else {
            if (chapterAdapter != null) {
                chapterAdapter.unSelectAll();
            }
        }
    }

    /**
     * Ignores the requested colour and always passes R.color.r6 to the base class.
     */
    @Override
    protected void setStatusBarColor(int colorResId) {
        super.setStatusBarColor(R.color.r6);
    }

    /**
     * Setup order matters: views must be found before the toolbar and listeners use them, and the
     * intent must be read before bookId is checked. An invalid id finishes early, before the list
     * is requested and the lifecycle callback is registered.
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.ao);

        initView();

        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.js);

        Intent intent = getIntent();
        // The chapter id is read only when a book id is present; otherwise both stay 0.
        if (intent.hasExtra("wkgreader.intent.extra.BOOK_ID")) {
            bookId = intent.getIntExtra("wkgreader.intent.extra.BOOK_ID", 0);
            startChapterId = intent.getIntExtra("wkgreader.intent.extra.CHAPTER_ID", 0);

        }
        //获取当前打折
        if (intent.hasExtra("wkgreader.intent.extra.SUBSCRIBE_GRADIENT")) {
            // The tiers are pruned right away so refreshCouponText only ever sees rising coupon
            // amounts.
            subscribeOptions = (List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean>) intent.getSerializableExtra("wkgreader.intent.extra.SUBSCRIBE_GRADIENT");
            filterCouponOptions();
        }
        // Any id below 1 shows a toast and closes; finish then returns RESULT_CANCELED because
        // nothing was downloaded or bought.
        if (bookId < 1) {
            ToastUtils.show(this, R.string.ry);
            finish();
            return;
        }

        isVolumeMode = Setting.get().getReadMode()==1;
        // Clears download tasks of kind 2 before a new session; onDestroy clears them again.
        BookDownloadPresenter.getInstance().clearDowntasks(2);
        initRecyclerView();
        stateView.setStateListener(this);
        stateView.showLoading();
        // The original price is shown struck through and only appears when a VIP discount changes
        // the total.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);
        originalPriceText.setVisibility(View.GONE);

        priceChooseView.setOnPaywayClickListener(new PriceChooseView.OnPayWayClickListener() {
            @Override
            public void onPayWayClick(String payWayCode, double amount, int position, boolean isVip) {
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                        "wkr3501", "wkr350102", getBookId(), null, System.currentTimeMillis(), -1, buildPayStat(payWayCode, String.valueOf(amount)));
                // The click is always reported, but the charge starts only when no privacy box is
                // shown or it is checked.
                if (priceChooseView.hasPrivacyBox() && !priceChooseView.isPrivacyChecked()) {
                    return;
                }
                startCharge(amount, position);
            }
        });
        // The pay way screen is opened with request 0xcf; a RESULT_OK posts ChangeChoosePayEvent,
        // which leads to refreshPayWay.
        payWayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DownloadActivity.this, PayWayActivity.class);
                intent.putExtra("wkgreader.intent.extra.CHARGE_WAY", Setting.get().getChargeValueType());
                startActivityForResult(intent, 0xcf);
            }
        });

        priceChooseView.setPriceActionListener(new PriceChooseView.PriceActionListener() {
            @Override
            public void onPriceSelected(double price, boolean isVip) {

            }

            @Override
            public void onPriceBarClosed() {
            }

            @Override
            public Activity getActivity() {
                return DownloadActivity.this;
            }

            @Override
            public void startActivityForResult(Intent intent, int request) {
                DownloadActivity.this.startActivityForResult(intent, request);
            }

            @Override
            public void onPriceDialogDismiss() {
                // Closing the price dialog also closes the loading dialog started by startCharge.
                dismissLoading();
            }


            @Override
            public void onPrivacyCheckChanged(PrivacyCheckBox checkBox) {
                // A failure while building or sending this statistic is caught so the checkbox
                // change is not disrupted.
                try {
                    JSONObject json = new JSONObject();
                    json.put("fromitemcode", "wkr350102");
                    json.put("type", 1);
                    json.put("privacy_check", checkBox.isChecked() ? 1 : 0);
                    NewStat.getInstance().onClick(null, "wkr135",
                            "wkr13501",
                            "wkr1350101",
                            -1, null, System.currentTimeMillis(), -1, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // The first load allows auto load-more; later reloads after list responses pass false.
        requestChapterList(true);
        refreshPayWay();
        updateBalance();

        // Shows a toast with formatted app text each time the app comes back to the foreground
        // while this activity is registered.
        if (downloadCallback == null) {
            downloadCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {

                }

                @Override
                public void onAppForeground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc), getString(com.qq.e.R.string.app_name)));
                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(downloadCallback);
    }

    /**
     * Navigation is disabled while the price bar animates, so a click cannot interrupt the height
     * animation.
     */
    @Override
    public boolean isNavigationEnabled() {
        return !priceBarAnimating;
    }

    private void initView() {
        toolbar = findViewById(R.id.biw);
        stateView = findViewById(R.id.bf7);
        originalPriceText = findViewById(R.id.aya);
        priceChooseView = findViewById(R.id.b03);
        payWayLayout = findViewById(R.id.py);
        payWayText = findViewById(R.id.pz);
        payWayIcon = findViewById(R.id.px);
        recyclerView = findViewById(R.id.b3w);
        fastScrollBar = findViewById(R.id.yi);
        volumeHeaderText = findViewById(R.id.bw7);
        downloadButton = findViewById(R.id.wc);
        pointsText = findViewById(R.id.bjh);
        chapterCountText = findViewById(R.id.bjf);
        balanceText = findViewById(R.id.sm);
        priceContainer = findViewById(R.id.amq);
        couponText = findViewById(R.id.bqj);
    }

    /**
     * Without a network it shows a toast and records a charge statistic with order -1 and status
     * "-3", then returns. Otherwise it shows loading and hands the charge to priceChooseView,
     * whose reply arrives in handleCharge.
     */
    private void startCharge(double amount, int position) {
        if (!NetUtils.isConnected(WKRApplication.getInstance())) {
            ToastUtils.show(WKRApplication.getInstance(), "加载失败，请检查网络后重试");
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701016", bookId, null, System.currentTimeMillis(), buildChargeStat(-1L, "-3"));
            return;
        }
        showLoading("", 0);
        chargeGetDouble = User.get().getUserAccount().charge_get_double;
        priceChooseView.charge(payWayCode, amount, position, 3, TAG, 5);
        // The book is added to the shelf as soon as a charge is attempted.
        BookBuyPresenter.getInstance().addToShelf(bookId, true, null, getExtSourceId(), getPageCode(), false);
        // Stored for buildChargeStat, which handleCharge and the pay handlers call later.
        chargeAmount = amount;
    }

    private JSONObject buildChargeStat(long order, String status) {
        return buildChargeStat(order, status, null);
    }

    /**
     * Any JSON error is printed and the object built so far is returned, so statistics are still
     * sent with partial fields.
     */
    private JSONObject buildChargeStat(long order, String status, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderid", order);
            json.put("amount", "" + this.chargeAmount);
            json.put("status", status);
            json.put("charge_get_double", chargeGetDouble);
            if (!TextUtils.isEmpty(message)) json.put("message", message);
            json.put("payway", payWayCode);
            json.put("chaptercount", getChapterCount());
            json.put("sourceid", 3);
            json.put("charge_source_id", 5);
            json.put("is_quickpay", this.fastPay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildBuyStat(long order, String status, String amount) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderid", order);
            json.put("amount", amount);
            json.put("status", status);
            json.put("chaptercount", getChapterCount());
            json.put("sourceid", 3);
            json.put("charge_source_id", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildPayStat(String payWayCode, String amount) {
        JSONObject json = new JSONObject();
        try {
            json.put("chaptercount", getChapterCount());
            // Amount is left out when it is empty or the text "null"; for example,
            // buildPayStat(null, null) from showPriceBar has no payamount or paychannel.
            if (!TextUtils.isEmpty(amount) && !"null".equals(amount)) {
                json.put("payamount", amount);
            }
            if (!TextUtils.isEmpty(payWayCode)) {
                json.put("paychannel", payWayCode);
            }
            json.put("charge_get_double", chargeGetDouble);
            // Reported as 0 only when a privacy box is shown and unchecked.
            json.put("privacy_check", priceChooseView.hasPrivacyBox() && !priceChooseView.isPrivacyChecked() ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Chapter count in all statistics is the current selection size.
     */
    private int getChapterCount() {
        return getDownloadedCount();
    }

    @Override
    protected int getBookId() {
        return bookId;
    }


    /**
     * 已经下载的章节数
     */
    public int getDownloadedCount() {
        // Returns the size of the current selection from the active adapter, or 0 when that
        // adapter does not exist yet.
        if(isVolumeMode){
            if (volumeAdapter != null){
                return volumeAdapter.getSelectedSize();
            }
            return 0;
        }else {
            if (chapterAdapter != null){
                return chapterAdapter.getSelectedSize();
            }
            return 0;
        }
    }

    /**
     * Collapses the price bar back to the download bar over 300ms with a decelerating curve. The
     * container height goes from viewNeedHeight down to the collapsed height (60dp, or 84dp with
     * the coupon line), while the download button fades in and the pay way row fades out.
     */
    public void hidePriceBar(final boolean refreshVipPurchase) {
        if (!priceBarVisible) return;
        priceBarVisible = false;
        final float viewNeedHeight = priceChooseView.getViewNeedHeight();
        final float difference = viewNeedHeight - ScreenUtils.dp2px(WKRApplication.getInstance(), couponText.getVisibility() == View.VISIBLE ? 84.0F : 60.0F);
        // The click targets switch at once, before the animation runs, so the hidden pay way row
        // cannot be tapped mid-fade.
        downloadButton.setClickable(true);
        payWayLayout.setClickable(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                priceBarAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // priceChooseView is reset only when the animation ends normally, not when it is
                // cancelled.
                priceChooseView.reset();
                priceBarAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                priceBarAnimating = true;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceContainer.getLayoutParams();
                layoutParams.height = (int) (viewNeedHeight - difference * value);
                priceContainer.setLayoutParams(layoutParams);
                downloadButton.setAlpha(value);
                payWayLayout.setAlpha(1 - value);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
        // The list exposure is also reported here if showChapters has not already sent it.
        if (!exposureReported) {
            exposureReported = true;
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                    "wkr3501",
                    "wkr350101", getBookId(), null, System.currentTimeMillis(), -1, null);
        }
    }

    /**
     * Shows loading again and repeats the first load with auto load-more.
     */
    @Override
    public void onRetry() {
        stateView.showLoading();
        requestChapterList(true);
    }

    /**
     * Called by the adapters with the selected count and raw points. It applies the VIP discount,
     * updates the labels and coupon line, then shows the price bar when the points exceed the
     * balance or hides it otherwise.
     */
    @Override
    public void onChapterCheckChanged(int selectedCount, int pointCount) {
        boolean isVip = User.get().getUserAccount().isVip();
        try {
            // The discount applies only for VIP users with an active rate, a non-zero total and a
            // book whose in_app value is not 3.
            if (isVip && User.get().getUserAccount().isVipDisCountRateAble() && pointCount > 0) {//增加打折
                if (bookDetail == null) {
                    bookDetail = BookDbFactory.getBookDb(bookId).getBookDetail(bookId);
                }
                if (bookDetail == null || bookDetail.in_app == 3) {
                    originalPriceText.setVisibility(View.GONE);
                } else {
                    // Discounted points are rounded down: rate 80 and 125 points give floor(80 *
                    // 125 / 100) = 100, while the label above keeps the original 125.
                    int newPoints = (int) Math.floor(((float) User.get().getUserAccount().getVipDiscountRate() * pointCount / 100f));
                    try {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setText(pointCount + " 点");
                    } finally {
                        pointCount = newPoints;
                    }
                }
            } else {
                originalPriceText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        totalPoints = pointCount;

        chapterCountText.setText(selectedCount + " 章");
        pointsText.setText(pointCount + " 点");
        refreshCouponText();
        // For example, 150 points against a balance of 100 sets a shortfall of 50 and shows the
        // price bar with it.
        if (pointCount > getUserBalance()) {
            shortfallPoints = pointCount - getUserBalance();
            showPriceBar();
            priceChooseView.showShortfall(shortfallPoints, null);
        } else {
            if (selectedCount > 0) {
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setEnabled(false);
            }
            hidePriceBar(false);
        }


        // The button text is left alone during a download, where it shows progress; with a
        // selection, R.string.f8 is used when points are due and R.string.kd when they are not.
        if (!downloading) {
            if (getChapterCount() > 0) {
                if (pointCount > 0) {
                    downloadButton.setText(getString(R.string.f8));
                } else {
                    downloadButton.setText(getString(R.string.kd));
                }
            }
        }
    }

    @Override
    public boolean onChapterRootClick() {
        // The adapter gets false while a batch is downloading.
        return !downloading;
    }

    /**
     * Expands the pay area over 300ms. The height runs from the collapsed height (60dp, or 84dp
     * with the coupon line) to that height plus viewNeedHeight, while the download button fades
     * out and the pay way row fades in.
     */
    public void showPriceBar() {
        if (priceBarVisible) {
            return;
        }
        // The download button stops taking clicks at once, so a purchase cannot start while points
        // fall short.
        downloadButton.setClickable(false);
        payWayLayout.setClickable(true);
        payWayLayout.setVisibility(View.VISIBLE);
        priceBarVisible = true;
        final float viewNeedHeight = priceChooseView.getViewNeedHeight();
        final float difference = ScreenUtils.dp2px(WKRApplication.getInstance(), couponText.getVisibility() == View.VISIBLE ? 84.0F : 60.0F);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                priceBarAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                priceBarAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                priceBarAnimating = true;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceContainer.getLayoutParams();
                layoutParams.height = (int) (difference + viewNeedHeight * value);
                priceContainer.setLayoutParams(layoutParams);
                downloadButton.setAlpha(1 - value);
                payWayLayout.setAlpha(value);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();

        // The pay bar exposure is sent once per activity, while the privacy box exposure is sent
        // each time the bar opens.
        if (!priceBarExposureReported) {
            priceBarExposureReported = true;
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr350102", getBookId(), null, System.currentTimeMillis(), -1, buildPayStat(null, null));
        }
        if(priceChooseView.hasPrivacyBox()){
            try {
                JSONObject json = new JSONObject();
                json.put("fromitemcode", "wkr350102");
                json.put("type", 1);
                json.put("privacy_check", priceChooseView.isPrivacyChecked()? 1 : 0);
                NewStat.getInstance().onShow(null, "wkr135",
                        "wkr13501",
                        "wkr1350101",
                        -1, null, System.currentTimeMillis(), -1, json);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the given chapters as bought in the active adapter and returns the recomputed points
     * of the selection, or 0 when there is no adapter.
     */
    public int getBuyChapterPoints(List<Integer> chapterIds) {
        if (isVolumeMode) {
            if (volumeAdapter != null) {
                return volumeAdapter.updateBuyChapter(chapterIds);
            } else
                return 0;
        }else {
            if (chapterAdapter != null) {
                return chapterAdapter.updateBuyChapter(chapterIds);
            } else
                return 0;
        }
    }

    /**
     * Passes the download status flag to the active adapter and returns the recomputed selection
     * points, or 0 when there is no adapter.
     */
    public int getChapterPoints(int chapterId, int dateUpdate) {
        if (isVolumeMode) {
            if (volumeAdapter != null) {
                return volumeAdapter.updateDownloadStatus(chapterId, dateUpdate);
            } else return 0;
        } else {
            if (chapterAdapter != null) {
                return chapterAdapter.updateDownloadStatus(chapterId, dateUpdate);
            } else {
                return 0;
            }
        }
    }

    /**
     * Handles the download button. The network is checked first, and taps within 1000ms of the
     * last are dropped. A non-empty selection always goes through buyBookWithChapter, and
     * handleChargeCheck(BuyBookRespBean) then starts the download with the ids the server reports
     * as bought.
     */
    public void clickHandler(View view) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.show(getApplicationContext(), "加载失败，请检查网络后重试");
            return;
        }
        if (view.getId() == R.id.wc) {
            // 全部下载按钮
            if (ClickUtil.isFastClick(R.id.wc,1000L)) {
                return;
            }
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr3501", "wkr350101", getBookId(), null, System.currentTimeMillis(), -1, buildPayStat("", "" + totalPoints));
            int selectedCount = getSelectedCount();
            if (selectedCount > 0) {
                if (downloading) {
                    ToastUtils.show("已有任务在下载中", false);
                } else {
                    showLoading("购买中......", 0);
                    blockBack = true;
                    // orderId and fastPay are cleared so the buy statistics do not carry the last
                    // charge order.
                    orderId = 0;
                    fastPay = 0;
                    BookPresenter.getInstance().buyBookWithChapter(bookId, getSelectedIds(), TAG);
                }
            } else {
                if (selectedCount > getUserBalance()) {
                    showPriceBar();
                } else {
                    blockBack = true;
                    startDownload(getSelectedIds());
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with "ids" (downloaded) and "buy_ids" (bought) when either set is
     * non-empty, otherwise RESULT_CANCELED. The list order follows HashSet iteration, so it is not
     * the chapter order.
     */
    @Override
    public void finish() {
        if (downloadedIds.size() <= 0 && boughtIds.size() <= 0) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            Iterator<Integer> it = downloadedIds.iterator();
            ArrayList<Integer> ids = new ArrayList<>();
            while (it.hasNext()) {
                ids.add(it.next());
            }
            Iterator<Integer> boughtIt = boughtIds.iterator();
            ArrayList<Integer> boughtList = new ArrayList<>();
            while (boughtIt.hasNext()) {
                boughtList.add(boughtIt.next());
            }
            data.putIntegerArrayListExtra("ids", ids);
            data.putIntegerArrayListExtra("buy_ids", boughtList);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    /**
     * Any successful account info reply refreshes the balance label; priority 2 sets this
     * subscriber's priority on the EventBus.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean resp) {
        if (resp.getCode() == 0) {
            updateBalance();
        }
    }

    /**
     * Applies only when the event belongs to this activity's order. Success starts an order check;
     * cancel shows a toast and cancels the order; failure cancels without a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAliPaySdkEvent(AliPayEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if (ConstantsPay.ALI_PAY_SUCCESS == event.getCode()) {
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, DownloadActivity.TAG, 0);
            showLoading("", 0);
            priceChooseView.reset();

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildChargeStat(orderId, "0", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_CANCEL == event.getCode()) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_80002", event.getStatCode()));
        } else if (ConstantsPay.ALI_PAY_FAILURE == event.getCode()) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            AccountPresenter.getInstance().chargeCancel(orderId);

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_80001", event.getStatCode()));
        }
    }

    /**
     * A batch event carrying the current batch tag clears the batch callback on AccountPresenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterBatchDownloadEvent(ChapterBatchDownloadEvent event) {
        if (!downloadTag.equals(event.getTag())) return;
        AccountPresenter.getInstance().setBatchCallback(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterDownload(BookReadRespBean resp) {
        // Results tagged for an earlier batch are dropped, since downloadTag changes in
        // startDownload.
        if (!downloadTag.equals(resp.getTag())) {
            return;
        }
        if (resp.getCode() == 0) {
            onChapterDownloaded(resp.getData());
        } else {
            onChapterDownloadFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterListDownload(ChapterListDownloadRespBean resp) {
        // Only the increment tag goes to onChapterListIncrement; every other tag is treated by
        // onChapterListFailed, which itself reloads on code 0.
        if ("chapter_list_increment_download".equals(resp.getTag())) {
            onChapterListIncrement(resp);
        } else {
            onChapterListFailed(resp);
        }
    }

    /**
     * Handles the reply to a charge request and routes the new order to its payment channel.
     * currentPayOrderId is set to the order id so later pay events can be matched to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCharge(ChargeRespBean resp) {
        if (!TAG.equals(resp.getTag())) {
            return;
        }
        dismissLoading();
        if (resp.getCode() != 0) {
            String message = resp.getMessage();
            // -3 shows R.string.t6; 101023 disables this pay way in priceChooseView and picks a
            // new default through refreshPayWay; code 1 shows nothing; any other code shows the
            // server message or a fallback.
            if (resp.getCode() == -3) {
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            } else if (resp.getCode() == 101023) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(message) ? "请求支付异常，请选择其他支付方式" : message);
                priceChooseView.disablePayWay(payWayCode);
                refreshPayWay();
            } else if (resp.getCode() != 1) {
                ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(message) ? "加载失败，请重试" : message);
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701016", bookId, null, System.currentTimeMillis(), buildChargeStat(-1L, "" + CommonExUtils.getRealResponseCode(resp)));
            return;
        }
        // orderId must match currentPayOrderId, which is set right after, so the pay event
        // handlers accept events for this order.
        orderId = resp.getData().getOrder_id();
        fastPay = ((ChargeRespBean.DataBean) resp.getData()).fast_pay;

        WKRApplication.getInstance().currentPayOrderId = orderId;
        ChargeRespBean.DataBean data = resp.getData();
        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                "wkr3501", "wkr2701016", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "" + resp.getCode()));

        // 快捷支付：直接查询支付结果
        if (fastPay == 1) {
            WKRApplication.getInstance().currentPayOrderId = orderId;
            showLoading("正在查询支付结果...", 0);
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, DownloadActivity.TAG, 0);
            return;
        }

        // H5 orders need a URL. An http(s) URL opens in WebViewActivity; any other URL is opened
        // by startActivityByUrl only when the com.tencent.mm package is installed. Both paths set
        // wechatPending so onResume checks the order.
        if (data.is_h5()) {
            String h5Url = data.getH5_url();
            if (TextUtils.isEmpty(h5Url)) {
                ToastUtils.show(mContext, "请求支付异常，请稍后重试");
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                        "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_30001", "request order success, but h5 pay url is empty"));
                return;
            }
            if (h5Url.startsWith("http") || h5Url.startsWith("https")) {
                wechatPending = true;
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", h5Url);
                startActivity(intent);
                return;
            }
            boolean isInstalled = ClickUtil.isAppInstalled(this, "com.tencent.mm");
            if (isInstalled) {
                wechatPending = true;
                ActivityUtils.startActivityByUrl(this, h5Url);
            } else {
                ToastUtils.show(getApplicationContext(), "微信未安装");
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                        "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_30002", "need wechat, but wechat not install"));
            }
            return;
        }

        // Each known channel code closes loading, records the order as current and opens its
        // payment path; the result comes back as a pay event.
        if (data.getCode().equals("wechatgirl")) {
            dismissLoading();
            WKRApplication.getInstance().currentPayOrderId = orderId;
            PayWayUtil.payByWechat(null, resp, this);
            return;
        }

        if (data.getCode().equals("wifigirlsdk")) {
            dismissLoading();
            WKRApplication.getInstance().currentPayOrderId = orderId;
            PayWayUtil.payByWifiSdk(this, data);
            return;
        }

        if (data.getCode().equals("alisdkgirlnew")) {
            dismissLoading();
            WKRApplication.getInstance().currentPayOrderId = orderId;
            PayWayUtil.payByAlipay(this, data);
            return;
        }

        if (data.getCode().equals("wifigirlsdk_alipay") || data.getCode().equals("wifigirlsdk_wechat")) {
            dismissLoading();
            WKRApplication.getInstance().currentPayOrderId = orderId;
            PayWayUtil.payByWifiSdk(this, data);
            return;
        }

        // Any other code uses OAuthApi: launchWkApi when its app is installed; otherwise it
        // records status c_40003 and cancels the order. Exceptions are logged, not thrown.
        try {
            boolean isInstalled = OAuthApi.isWkAppInstalled();
            if (isInstalled) {
                priceChooseView.launchWkApi();
            } else {
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                        "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_40003", "need wifi master, but wifi master not install"));
                AccountPresenter.getInstance().chargeCancel(data.getOrder_id());
            }
        } catch (Exception e) {
            Log.e(TAG, "invoke wkapi exception", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(ChargeCheckRespBean resp) {
        if (!TAG.equals(resp.getTag())) {
            return;
        }
        updateBalance();
        dismissLoading();
        // A failed check only shows a toast for -3 and records the code; the pay state is left as
        // is.
        if (resp.getCode() != 0) {
            if (resp.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            }
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "" + CommonExUtils.getRealResponseCode(resp)));
            return;
        }

        if (resp.getData().getState() == 2) {
            if (checkPayDialog != null && checkPayDialog.isShowing()) {
                checkPayDialog.dismiss();
            }
            if (getSelectedCount() <= getUserBalance()) {
                hidePriceBar(true);
                BookPresenter.getInstance().buyBookWithChapter(bookId, getSelectedIds(), TAG);
                showLoading("", 0);
            }
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "" + resp.getCode()));
        } else {
            showCheckPayDialog();

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_10001", "state_" + (resp.getData() == null ? "" : resp.getData().getState())));
        }
    }

    /**
     * In chapter mode, a header row (type 1, id = volume id) is inserted before each run of
     * chapters with a new volume_id. In volume mode startChapterIndex is the index in the list as
     * received; in chapter mode it is the row index after header rows are added. With duplicate
     * ids the last match wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLocalChapterList(BookChapterInfoEvent event) {
        if (EventTags.DOWNLOAD_ACTIVITY.equals(event.getTag())) {
            chapterModels = event.getBookChapterModels();
            if (chapterModels == null || chapterModels.isEmpty()) {
                showChapters(null);
                return;
            }
            if (isVolumeMode) {
                // Volume mode keeps the list as received; the scan compares every chapter, so a
                // later match overwrites an earlier one.
                for (BookChapterModel model : chapterModels) {
                    if (model.id == startChapterId) {
                        startChapterIndex = chapterModels.indexOf(model);
                    }
                }
                showChapters(chapterModels);
            } else {
                // Chapter mode builds a new list that adds header rows; chapterModels keeps the
                // raw list for refreshCouponText.
                volumeModels = event.getBookVolumeModels();
                BookVolumeModel volume = null;
                List<BookChapterModel> data = new ArrayList<>();
                for (BookChapterModel cat : chapterModels) {
                    // The volume is looked up only when the volume id changes. For example, volume
                    // ids 5, 5, 7 give rows H5, c1, c2, H7, c3, and a start chapter c3 gets index
                    // 4.
                    if (volume == null || volume.id != cat.volume_id) {
                        volume = null;
                        for(BookVolumeModel bookVolumeModel : volumeModels){
                            if (bookVolumeModel != null && bookVolumeModel.id == cat.volume_id) {
                                volume = bookVolumeModel;
                                break;
                            }
                        }
                        // A chapter whose volume is not found gets no header, and volume stays
                        // null, so the lookup runs again for the next chapter.
                        if (volume != null) {
                            BookChapterModel category = new BookChapterModel();
                            category.type = 1;
                            category.id = volume.id;
                            category.volume_id = category.id;
                            category.name = volume.name;
                            data.add(category);
                        }
                    }
                    data.add(cat);
                    if (cat.id == startChapterId) {
                        startChapterIndex = data.size() - 1;
                    }
                }
                showChapters(data);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePriceChoose(ChangeChoosePayEvent event) {
        // A new pay way choice reloads the default pay way into the pay way row.
        refreshPayWay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinPayEvent(WeiXinPayEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        int code = event.getTagResp();
        if (code == ConstantsPay.WX_PAY_SUCCESS) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            showLoading("正在查询支付结果...", 0);
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, DownloadActivity.TAG, 0);

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildChargeStat(orderId, event.getStatCode(), event.getStatMsg()));
        } else if (code == ConstantsPay.WX_PAY_CANCEL) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            ToastUtils.show(WKRApplication.getInstance(), R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, event.getStatCode(), event.getStatMsg()));
        } else if (code == ConstantsPay.WX_PAY_FAILURE) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            AccountPresenter.getInstance().chargeCancel(orderId);
            dismissLoading();

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, event.getStatCode(), event.getStatMsg()));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, DownloadActivity.TAG, 0);
            showLoading("", 0);
            priceChooseView.reset();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr27010111", getBookId(), query(), System.currentTimeMillis(),
                    buildChargeStat(orderId, "0", "wifi pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(),
                    buildChargeStat(orderId, "c_40002", "wifi pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            AccountPresenter.getInstance().chargeCancel(orderId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(),
                    buildChargeStat(orderId, "c_40001", "wifi pay fail"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiPaySdkEvent(WifiPaySdkEvent event) {
        if (WKRApplication.getInstance().currentPayOrderId != orderId) {
            return;
        }
        if ("wifi_sdk_pay_success".equals(event.getTag())) {
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, DownloadActivity.TAG, 0);
            showLoading("", 0);
            priceChooseView.reset();
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr27010111", getBookId(), query(), System.currentTimeMillis(), buildChargeStat(orderId, "0", "wifi sdk pay success"));
        } else if ("wifi_sdk_pay_cancel".equals(event.getTag())) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            ToastUtils.show(mContext, R.string.fn);
            AccountPresenter.getInstance().chargeCancel(orderId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_70002", "wifi sdk pay cancel"));
        } else if ("wifi_sdk_pay_failure".equals(event.getTag())) {
            if (priceChooseView != null) {
                priceChooseView.reset();
            }
            AccountPresenter.getInstance().chargeCancel(orderId);

            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701017", bookId, null, System.currentTimeMillis(), buildChargeStat(orderId, "c_70001", "wifi sdk pay fail"));
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // 0xcf is the request code used when the pay way row opens PayWayActivity.
        if (request == 0xcf && result == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ChangeChoosePayEvent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a purchase or download is running.
        if (blockBack) {
            // do nothing
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the filter action view. Taps are ignored until a list is shown or while the price
     * bar animates; the popup is created once and its items rebuilt on each open.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        MenuItem filterItem = menu.findItem(R.id.az);
        if (filterItem != null && filterItem.getActionView() != null) {
            final TextView filterText = filterItem.getActionView().findViewById(R.id.bkp);
            final ImageView arrowIcon = filterItem.getActionView().findViewById(R.id.a4r);
            View filterView = filterItem.getActionView().findViewById(R.id.pv);
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasChapterData || priceBarAnimating) {
                        return;
                    }

                    rotateArrow(arrowIcon, false);
                    if (menuPop == null) {
                        menuPop = new DownloadFiltrateWindow(DownloadActivity.this, 1, 0);
                    }
                    List<CommonMenuItem> items = new ArrayList<>();
                    items.add(new CommonMenuItem(0, "无"));
                    items.add(new CommonMenuItem(1, "全选"));
                    items.add(new CommonMenuItem(2, "所有免费"));
                    items.add(new CommonMenuItem(3, "所有购买"));
                    menuPop.setItems(items);
                    menuPop.setOnItemClickListener(new DownloadFiltrateWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Each choice changes the selection in the active adapter and sets the
                            // filter label; 0 clears the selection and resets the label.
                            switch (position) {
                                case 0:
                                    clearSelection();
                                    filterText.setText("筛选");
                                    break;
                                case 1:
                                    selectAll();
                                    filterText.setText("全选");
                                    break;
                                case 2:
                                    selectAllFree();
                                    filterText.setText("所有免费");
                                    break;
                                case 3:
                                    selectAllPurchasable();
                                    filterText.setText("所有购买");
                                    break;
                            }
                        }
                    });
                    menuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The arrow turns back when the popup closes, however it closes.
                            rotateArrow(arrowIcon, true);
                        }
                    });
                    menuPop.showAt(v);
                }
            });
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the popup, clears download tasks of kind 2 as in initContent, and unregisters the
        // foreground callback.
        super.onDestroy();
        if (menuPop != null) {
            menuPop.dismiss();
        }
        BookDownloadPresenter.getInstance().clearDowntasks(2);
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(downloadCallback);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        // Returning from a payment page resets the price view first; a pending external payment
        // triggers one order check and skips the balance refresh.
        super.onResume();

        if (priceChooseView != null) {
            priceChooseView.reset();
        }

        if (wechatPending) {
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, TAG, 0);
            wechatPending = false;
            showLoading("", 0);
            return;
        }

        // With no order or no open check dialog only the balance is refreshed; otherwise the open
        // dialog's order is checked again.
        if (orderId == 0 || checkPayDialog == null || !checkPayDialog.isShowing()) {
            // 更新余额显示
            updateBalance();
        } else {
            AccountPresenter.getInstance().downloadActivityOrderCheck(payWayCode, orderId, TAG, 0);
        }

    }

    @Override
    public void setNetwork(int pageEvent) {
        ActivityUtils.openSystemSetting(this, pageEvent, true);
    }

    /**
     * Starts one batch for the given ids and does nothing for an empty or null list. The new tag
     * keeps results from earlier batches out of onChapterDownloaded and onChapterDownloadFailed.
     */
    public void startDownload(List<Integer> selectedIds) {
        if (downloading) {
            ToastUtils.show("已有任务在下载中", false);
            return;
        }
        if (selectedIds != null && selectedIds.size() > 0) {
            downloadTag = "DownloadActivity_" + System.currentTimeMillis();
            downloadButton.setText(String.format(getResources().getString(R.string.kr), 0));
            downloadButton.setEnabled(false);
            downloadButton.setBackgroundResource(R.drawable.br);
            totalDownloadCount = selectedIds.size();
            finishedDownloadCount = 0;
            failedDownloadCount = 0;
            downloading = true;
            BookDownloadPresenter.getInstance().downloadChapters(bookId, selectedIds, downloadTag, 1);
            BookBuyPresenter.getInstance().addToShelf(bookId, true, null, getExtSourceId(), getPageCode(), false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeCheck(BuyBookRespBean resp) {
        if (!TAG.equals(resp.getTag())) {
            return;
        }
        updateBalance();
        dismissLoading();
        if (resp.getCode() != 0) {
            if (resp.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else {
                ToastUtils.show(getApplicationContext(), "购买失败，请稍后再试");
            }
            blockBack = false;
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                    "wkr3501", "wkr2701059", bookId, null, System.currentTimeMillis(), buildBuyStat(orderId, "" + CommonExUtils.getRealResponseCode(resp), "" + totalPoints));
            return;
        }
        List<Integer> boughtChapters = resp.getData().getChapter_ids();
        // The points label is replaced with the adapter's recount after the chapters are marked as
        // bought.
        int buyPoints = getBuyChapterPoints(boughtChapters);
        pointsText.setText(buyPoints + " 点");

        boughtIds.addAll(boughtChapters);
        // 购买完成，开始启动下载
        if (!downloading) {
            startDownload(boughtChapters);
        } else {
            ToastUtils.show("购买成功", false);
        }

        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(),
                "wkr3501", "wkr2701059", bookId, null, System.currentTimeMillis(), buildBuyStat(orderId, "" + resp.getCode(), "" + totalPoints));

        // When auto-buy is enabled in config but not yet on for this book, and the network is up
        // and the stored read status has auto_buy at or below 0, it turns auto-buy on, shows a
        // toast and posts AutoBuyChangeEvent.
        if (AutoBuyFlag.isEnabled(Setting.get().getAutoBuyConfig()) && !Setting.get().isAutoBuy(bookId)) {
            if (!NetUtils.isConnected(WKRApplication.getInstance())) return;
            BookReadStatusModel rsm = UserDbHelper.getInstance().getBookReadStatus(bookId);
            if (rsm != null && rsm.auto_buy <= 0) {
                BookPresenter.getInstance().setAutoBuy(bookId, 1);
                ToastUtils.show(R.string.a1y);
                EventBus.getDefault().post(new AutoBuyChangeEvent(1, getBookId()));
            }
        }
    }
}
