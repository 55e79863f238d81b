/*
 * Shows one book's detail page. It reads the book id and recommendation ids from the launching
 * intent or router injection, requests the detail (plus separate preview chapters when
 * configured), and then fills the header, the list adapter and the bottom bar of shelf, read and
 * download buttons as each EventBus response arrives. The bound detail in bookDetail is state
 * shared by nearly every handler and click path; a later detail response only refreshes price,
 * voucher and countdown and does not rebind. Purchases go through three panels inflated from
 * ViewStubs on first use (chapter batch, whole book, VIP), and their showing flags steer the back
 * key and onResume. Scrolling through preview chapters counts read words and saves reading
 * progress, which onStop saves again once a scroll has done so.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.zennora.reader.adapter.BookDetailAdapter;
import com.zennora.reader.adapter.BookTagAdapter;
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.BaseBookDetailBean;
import com.zennora.reader.bean.ReadDownloadAdConfigBean;
import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.bookdetail.util.ScoreUtil;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.BookConstant;
import com.zennora.reader.constant.MarkUtils;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.RecommendModel;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.RecommendDbHelper;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.ConfirmDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.ShareDialog;
import com.zennora.reader.dialog.VipTipDialog;
import com.zennora.reader.dialog.exit.DialogListener;
import com.zennora.reader.download.DownloadProgressListener;
import com.zennora.reader.engine.ad.helper.ExitAdHelper;
import com.zennora.reader.engine.ad.helper.VideoCacheManager;
import com.zennora.reader.engine.config.BookAdConfig;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.event.ChapterBatchDownloadOnlyEvent;
import com.zennora.reader.event.DownloadOnlyInfoEvent;
import com.zennora.reader.event.EnjoyReadStatusChangedEvent;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.event.TimeSubscribeChangeEvent;
import com.zennora.reader.event.UndownloadedChaptersCountEvent;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.event.VoucherChangeEvent;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.BookDetailChapterBean;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.ReadConfigBean;
import com.zennora.reader.mvp.model.RespBean.AddShelfCodeRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailChapterRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.model.RespBean.BuyWholeBookRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.GainVoucherRespBean;
import com.zennora.reader.mvp.model.RespBean.PopOpRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendSimilarRespBean;
import com.zennora.reader.mvp.model.RespBean.ShareInfoBean;
import com.zennora.reader.mvp.model.RespBean.TagModel;
import com.zennora.reader.mvp.model.RespBean.VideoModel;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;
import com.zennora.reader.mvp.model.RespBean.VoucherListByFieldRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.model.RewardAuthorBean;
import com.zennora.reader.mvp.model.RewardUserInfo;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.AdPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.DownloadPresenter;
import com.zennora.reader.mvp.presenter.ExitDialogPresenter;
import com.zennora.reader.mvp.presenter.RewardAdListener;
import com.zennora.reader.mvp.presenter.VoucherPresenter;
import com.zennora.reader.mvp.report.VideoReportPresenter;
import com.zennora.reader.notification.NotificationHelper;
import com.zennora.reader.operation.OperationManager;
import com.zennora.reader.operation.OpDataUpdateEvent;
import com.zennora.reader.operation.OperationDialogHelper;
import com.zennora.reader.operation.OperationCallback;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.StatHelper;
import com.zennora.reader.subscribe.SubscribeApi;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ClipboardUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.glide.GlideCircleTransformWithBorder;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.ServerTime;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.TimeUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.util.WechatShareHelper;
import com.zennora.reader.view.BookChapterExceptionView;
import com.zennora.reader.view.BookDetailBannerView;
import com.zennora.reader.view.CornerMarkView;
import com.zennora.reader.view.CustomRatingBar;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.FlowlayoutListView;
import com.zennora.reader.view.LoginCircleView;
import com.zennora.reader.view.ChapterBatchSubscribeView;
import com.zennora.reader.view.NewEpubSubscribeView;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.VipSubscribeView;
import com.zennora.reader.view.WKLinearLayoutManager;
import com.zennora.reader.view.loadinghelper.LoadingHelper;
import com.zennora.reader.view.loadinghelper.listener.LoadMoreListener;
import com.zennora.reader.view.subscribe.BatchSubscribeHelper;
import com.zennora.reader.view.subscribe.EpubSubscribeHelper;
import com.zennora.reader.girl.R;
import com.zennora.reader.wkvideo.JZUserAction;
import com.zennora.reader.wkvideo.Jzvd;
import com.zennora.reader.wkvideo.PlayerContainer;
import com.zennora.reader.wkvideo.VideoPlayHelper;
import com.zennora.reader.wkvideo.WkVideoView;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable both through this router path and through a plain intent; parseIntent handles both
 * kinds of launch. The interfaces add callbacks for retry from the state view, the exception
 * view's store link, LoadingHelper's load-more, operation dialogs and per-book download progress.
 */
@Route(path = "/go/bookdetail")
public class BookDetailActivity extends BaseActivity implements StateView.StateListener, BookChapterExceptionView.GoBookStoreListener, StatHelper, View.OnClickListener, LoadMoreListener, OperationCallback, DownloadProgressListener {

    /**
     * Formats the last-read time stored with reading progress. SimpleDateFormat keeps internal
     * state, so it is only used from main-thread code: the delayed scroll runnable and onStop.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Set by handleUndownloadedChaptersCountEvent and passed to the whole-book panel; a count of
     * zero or below, except -1, means nothing is left to download.
     */
    private boolean allDownloaded;
    /**
     * Cached once in initContent. Used as the unit for the back-to-top threshold (two screens of
     * scroll) and for the exit-dialog read-rate test in the scroll handler.
     */
    private int screenHeight;
    private LinearLayout rewardGiftContainer;
    /**
     * Set when the reader returns while the preview is shown. From then on, chapter and
     * recommend-page responses are dropped unless hasExpandableChapters still reports a collapsed
     * chapter or recommend style 1.
     */
    private boolean returnedFromReader;
    private TextView rewardGiftCountText;
    private TextView rewardGiftNameText;
    private StateView stateView;
    private TextView publishInfoText;
    private TextView rewardGiftKeyText;
    private BookChapterExceptionView chapterExceptionView;
    private TextView isbnText;
    private LinearLayout rewardCountLayout;
    private View vipDiscountView;
    private LinearLayout rewardKeyLayout;
    private TextView vipDiscountText;
    private View noRewardGiftView;
    private View voucherView;
    private TextView noRewardText;
    private TextView voucherDescText;
    private TextView freeCountdownText;
    private ImageView rewardAvatar1;
    private TextView voucherActionText;
    /**
     * One-shot coupon id, set when a gained voucher of field 2 is tapped. The next batch or
     * whole-book panel takes it and clears it; otherwise the panels fall back to userVoucherId.
     */
    private String pendingCouponId;
    private ImageView rewardAvatar2;
    private View headerView;
    private String fromCode;
    private ImageView rewardAvatar3;
    private TextView titleText;
    /**
     * Blocks a second gain request while one is pending; handleGainVoucherEvent clears it on any
     * response with the gain tag.
     */
    private boolean voucherGaining;
    private View rewardDividerView;
    private ImageView coverImage;
    private VipTipDialog vipTipDialog;
    private CornerMarkView cornerMarkView;
    private BookTagAdapter tagAdapter;
    private TextView authorInfoText;
    private ExitDialogPresenter exitDialogHelper;
    /**
     * Read once in initContent. While it is non-null and its count is above the shown count, the
     * download button offers a reward ad first and the download tip text is not set.
     */
    private ReadDownloadAdConfigBean downloadAdConfig;
    private TextView editorText;
    // 阅读进度是否发生变化
    private boolean readProgressChanged;
    private ConfirmDialog prizeDialog;
    private TextView wordCountText;
    /**
     * Preview items (chapters, or the recommend title when the preview is off) kept apart from the
     * comment items, so hideChapterSection can remove them as a group and refreshChapterList can
     * re-insert the first chapter after the comments.
     */
    private List<BaseBookDetailBean> detailItems;
    private TextView wordCountSecondText;
    /**
     * True when the detail-chapter mode pref is non-zero. Chapters then come from
     * requestDetailChapters, and nextChapterId is taken from that response instead of from the
     * detail.
     */
    private boolean loadDetailChapters;
    private BookDetailAdapter bookDetailAdapter;
    private TextView finishStatusText;
    /**
     * Offset of the recommended-book page to request; onLoadMore advances it by 10, which matches
     * the page size passed in loadTabFavorite, so pages follow 0, 10, 20.
     */
    private int pageOffset;
    /**
     * Latest successful detail. It stays null until the first good response; most click paths,
     * stats and handlers check it and stop while it is null.
     */
    private BookDetailRespBean.DataBean bookDetail;
    private View recommendReasonView;
    private View noRecommendReasonView;
    private TextView recommendReasonText;
    /**
     * Updated on every global layout of the header. refreshChapterList passes it as a negative
     * offset so that position 0 scrolls fully off screen.
     */
    private int headerHeight;
    /**
     * Seq id of the last visible preview chapter, filled by the delayed scroll runnable; divided
     * by totalChapterCount to get the progress percent.
     */
    private int currentSeqId;
    private TextView lastUpdateChapterText;
    /**
     * Chapter id of the last visible preview chapter; saveReadProgress stores it as the read
     * position.
     */
    private int currentChapterId;
    /**
     * Injected by ARouter under this key for router launches, or read from TO_READ_CLOSE_DETAIL in
     * parseIntent for direct launches.
     */
    @Autowired(name = "closedetail")
    int closeDetailType;
    private View firstChapterView;
    /**
     * Character count of the lines of the last visible chapter that are on screen; saved as the
     * chapter offset.
     */
    private int readWordCount;
    /**
     * Default coupon id for the purchase panels, used when no pendingCouponId is waiting.
     */
    @Autowired(name = "user_voucher_id")
    String userVoucherId;
    private View descriptionDivider;
    /**
     * True after the scroll handler stored progress for a position of 2 or more; onStop then
     * stores the same position again through saveReadProgress.
     */
    private boolean hasSavedProgress;
    /**
     * Recommendation id forwarded, together with cpackUniRecId, to stats, shelf adds, purchase
     * panels and the reader intent.
     */
    @Autowired(name = "upack_rec_id")
    String upackRecId;
    private TextView providerText;
    /**
     * Chapter the reader opens when the user continues past the preview: the pull-up footer, the
     * arrow in the list, or the read buttons while the list sits at the bottom.
     */
    private int nextChapterId;
    @Autowired(name = "cpack_uni_rec_id")
    String cpackUniRecId;
    private TextView descriptionText;
    // 滚动到底部
    private boolean listAtBottom;
    @Autowired(name = "from")
    String fromSource;
    private FlowlayoutListView tagsList;
    private AppBarLayout appBarLayout;
    /**
     * Link opened once at the end of initContent when it starts with http; webType chooses how it
     * is opened.
     */
    @Autowired(name = "weburl")
    String webUrl;
    private View longDescButton;
    private View titleBarView;
    @Autowired(name = "webtype")
    int webType;
    private TextView longDescButtonText;
    private WkVideoView videoView;
    /**
     * When true, every exit path opens the book store before finishing.
     */
    @Autowired(name = "is_recommend")
    boolean isRecommend;
    private ImageView expandArrow;
    private View titleBar;
    private LoadingDialog loadingDialog;
    private View longDescView;
    private ViewGroup videoPlaceholder;
    private View topBackground;
    private SmartRefreshLayout refreshLayout;
    private View videoBottomBar;
    private ImageView cateCoverImage;
    /**
     * Lets the description pre-draw check run only once; the listener stays registered and keeps
     * returning true so drawing goes on.
     */
    private boolean preDrawDone;
    private PlayerContainer playerContainer;
    private View backButton;
    private View bottomBarView;
    private View videoFrameView;
    private ImageView shareButton;
    private LinearLayout bottomLayout;
    private View headerDividerView;
    private TextView titleTextView;
    private TextView buyButtonText;
    /**
     * Characters counted in the most recent idle scroll (reset on each idle), sent with the back
     * stat in onBackAction.
     */
    private int readWords;
    private TextView addShelfText;
    /**
     * From DownloadOnlyInfoEvent; 0 means no chapter is stored locally, which selects the plain
     * download text in bindBookDetail.
     */
    private int hasLocalCount;
    private TextView readText;
    /**
     * Count of chapters not yet stored locally; when positive and some are stored, bindBookDetail
     * shows the partly-downloaded text.
     */
    private int noLocalCount;
    private View readDividerView;
    /**
     * Copied from the detail's is_content_show; decides whether the first chapter is shown in the
     * list and how hasExpandableChapters finds it.
     */
    private boolean isContentShow;
    private RelativeLayout downloadLayout;
    private LinearLayout scoreLayout;
    private LinearLayout addShelfLayout;
    private View scoreDivider;
    private LinearLayout audioLayout;
    private TextView scoreText;
    private TextView audioText;
    private CustomRatingBar ratingBar;
    private LinearLayout readLayout;
    private TextView dianPinText;
    private ImageView addShelfIcon;
    private TextView weekReadText1;
    private ImageView readIcon;
    private TextView weekReadText2;
    /**
     * Chapter from the local read status, or -1 when there is none; passed to the purchase panels
     * as the chapter to start from.
     */
    private int readChapterId;
    private RecyclerView recyclerView;
    private TextView weekKeyText;
    /**
     * Database row id of readChapterId, sent with the face-value request; the chapter id itself is
     * used when no row is found, and it stays at its previous value when there is no read status.
     */
    private int readChapterRowId;
    private View backToTopView;
    private TextView zaiKanValueText;
    private LoginCircleView loginCircleView;
    private TextView zaiKanKeyText;
    private BalanceDialog userInfoDialog;
    private LoadingHelper loadingHelper;
    private BookDetailBannerView bannerView;
    private List<RecommendSimilarRespBean.DataBean.ItemsBean> similarBooks;
    /**
     * Style id from the detail. statClickWithJson and statShowWithJson add it to every stat, and
     * getPageExtras reads it.
     */
    private int bookDetailStyle;
    private LinearLayout rewardTopLayout;
    /**
     * The timestamp suffix makes these tags differ between activity instances created at different
     * times, so a handler here does not act on responses requested by another open detail page.
     */
    private String batchSubscribeTag = "bd_req_batch_subscribe" + System.currentTimeMillis();
    private String epubSubscribeTag = "bd_req_batch_subscribe_epub" + System.currentTimeMillis();
    private String downloadOnlyTag = "request_subscribe_download_only" + System.currentTimeMillis();
    private String vipEpubTag = "VIP_TAG_EPUB" + System.currentTimeMillis();
    private String vipBatchTag = "VIP_TAG_BATCH" + System.currentTimeMillis();
    private String voucherEpubTag = "VOUCHER_TAG_EPUB" + System.currentTimeMillis();
    /**
     * Has no timestamp, unlike the tags above; handleGainVoucherEvent also compares voucher ids
     * before applying a result.
     */
    private String gainVoucherTag = "TAG_DETAIL_VOUCHER";
    @Autowired(name = "bookid")
    int bookId = 0;
    /**
     * Taken from the has_request extra; when true, initContent does not request the detail itself.
     */
    boolean hasRequest = false;
    @Autowired(name = "name")
    String bookName = "";
    /**
     * The three panels are inflated from their stubs on first use and then reused. The showing
     * flags below follow what is on screen, so back press and onResume act on the open panel.
     */
    private ChapterBatchSubscribeView batchSubscribeView = null;
    private ViewStub batchSubscribeStub = null;
    private ViewStub epubSubscribeStub = null;
    private NewEpubSubscribeView epubSubscribeView = null;
    private VipSubscribeView vipSubscribeView = null;
    private ViewStub vipSubscribeStub = null;
    private boolean batchSubscribeShowing = false;
    private boolean epubSubscribeShowing = false;
    private boolean vipSubscribeShowing = false;
    /**
     * Flips when the scroll offset crosses 48 px, so the title fades in or out once per crossing
     * and not on every scroll event.
     */
    private boolean titleShown = false;
    /**
     * Tag of the latest face-value request; handleChapterSubFaceValueList ignores responses with
     * any other tag.
     */
    private String faceValueTag = null;
    private boolean detailLoaded = false;
    // 等待权限结果后再提示加入书架
    private boolean pendingShelfTip = false;
    /**
     * False when launched from the reader, and set false once the reader is opened from here, so
     * back then skips the exit dialog.
     */
    private boolean canShowExitDialog = true;
    /**
     * Posts the free countdown ticks and the login-circle updates on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CountdownTask countdownTask = null;
    /**
     * Seconds left in the free period, in server time; CountdownTask decrements it once per
     * second.
     */
    private long freeCountdownSeconds = 0L;
    /**
     * Set when auto-read-after-shelf applies but the app is in the background; onBackToForeground
     * opens the reader and clears it.
     */
    private boolean pendingReadAfterShelf = false;
    /**
     * Stays -1 until the detail binds. Progress divides by it and treats 0 as no progress, e.g.
     * seq 5 of 50 chapters gives 10 percent.
     */
    private int totalChapterCount = -1;
    /**
     * Keeps the recommend title from being added twice when several recommend pages arrive or the
     * list is rebuilt.
     */
    private boolean hasRecommendTitle = false;
    /**
     * Sends a show stat when a list item scrolls into view: recommended books under one of two
     * module codes depending on hasExpandableChapters, comment items with their list and comment
     * positions, and a comment title with non-empty text. Any failure while building the stat is
     * swallowed.
     */
    private ExposureScrollListener exposureTracker = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            try {
                BaseBookDetailBean data = bookDetailAdapter.getItem(position);
                if (data instanceof BookInfoBean) {
                    BookInfoBean bookInfo = (BookInfoBean) data;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("upack", bookInfo.getUpack_rec_id());
                    jsonObject.put("cpack", bookInfo.getCpack_uni_rec_id());
                    if (bookInfo.hasBookTags()) {
                        jsonObject.put("book_tag_ids", bookInfo.getBookTagsIds());
                    }
                    // Picks the module code the same way onRecommendBookClick does, so the show
                    // and click stats for a book share it.
                    if (hasExpandableChapters()) {
                        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7018", "wkr701801", bookId, query(), System.currentTimeMillis(), bookInfo.getId(), jsonObject);
                    } else {
                        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr701", null, bookId, query(), System.currentTimeMillis(), bookInfo.getId(), jsonObject);
                    }
                } else if (data instanceof BookDetailRespBean.DataBean.CommentItemBean) {
                    BookDetailRespBean.DataBean.CommentItemBean commentItem = (BookDetailRespBean.DataBean.CommentItemBean) data;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("position", position);
                    jsonObject.put("real_position", commentItem.getPosition());
                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7033", "wkr703301", getBookId(), query(), System.currentTimeMillis(), -1, jsonObject);
                } else if (data != null
                        && data.getDataType() == BaseBookDetailBean.TYPE.BOOK_DETAIL_COMMENT_TITLE.getType()
                        && data.getObjectData() instanceof String && !StringUtils.isEmpty((String) data.getObjectData())) {
                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7033", "wkr703303", getBookId(), query(), System.currentTimeMillis(), -1, null);
                }
            } catch (Exception e) {
            }
        }
    });

    /**
     * Decides whether the VIP discount strip shows. VIP must be open, the text non-empty and
     * in_app not 3; for in_app 0 the account must also allow discount rates. For example in_app 0
     * with VIP open, text present and discount not allowed gives false, while in_app 1 with the
     * same state gives true. A null detail counts as in_app -1.
     */
    private boolean isVipPriceApplicable(String discountText) {
        int priceInApp = bookDetail == null ? -1 : bookDetail.getIn_app();
        boolean isPriceApplicable = User.get().getUserAccount().isVipOpen()
                && !TextUtils.isEmpty(discountText)
                && priceInApp != 3;
        // && binds tighter than ?:, so this reads (applicable && inApp == 0) ? discount-allowed :
        // applicable.
        return isPriceApplicable && priceInApp == 0 ? User.get().getUserAccount().isVipDisCountRateAble() : isPriceApplicable;
    }

    /**
     * True under recommend style 1, or when the list has items and either the preview is off or
     * the first preview chapter is still collapsed. The result picks stat codes, lets chapter and
     * recommend-page responses through after returning from the reader, and decides whether
     * load-more requests a page.
     */
    private boolean hasExpandableChapters() {
        if (bookDetailAdapter != null) {
            if (AdPrefs.getDetailRecommendStyle() == 1) {
                return true;
            }
            List<BaseBookDetailBean> chapters = bookDetailAdapter.getData();
            if (chapters != null && !chapters.isEmpty()) {
                if (!isContentShow) {
                    return true;
                }
                if (bookDetail.getComment_list() != null && !bookDetail.getComment_list().isEmpty()) {
                    // The comment title sits at 0 and the comments at 1..n, so the first chapter
                    // sits at n+1; with 3 comments it is item 4.
                    if (isContentShow && chapters.size() > bookDetail.getComment_list().size() + 1
                            && chapters.get(bookDetail.getComment_list().size() + 1) != null
                            && chapters.get(bookDetail.getComment_list().size() + 1) instanceof BookDetailChapterBean) {
                        return !((BookDetailChapterBean) chapters.get(bookDetail.getComment_list().size() + 1)).isExpand();
                    }
                } else if (isContentShow && chapters.get(0) != null && chapters.get(0) instanceof BookDetailChapterBean
                        && ((BookDetailChapterBean) chapters.get(0)).getDataType() == BaseBookDetailBean.TYPE.BOOK_DETAIL_CHAPTER.getType()) {
                    return !((BookDetailChapterBean) chapters.get(0)).isExpand();
                }
            }
        }
        return false;
    }

    /**
     * Requests one page of 10 recommended books for the detail's favorite tab at pageOffset. Its
     * tag, TAG plus the book id, is what handleBookIndexPage matches. Does nothing until a detail
     * with a tab key is bound.
     */
    private void loadTabFavorite() {
        if (bookDetail != null && bookDetail.getTab_favorite() != null && bookDetail.getTab_favorite().getTab_key() != null) {
            BookPresenter.getInstance().requestBookIndex(bookId, bookDetail.getTab_favorite().getTab_key(), pageOffset, 10, false, TAG + getBookId(), 2);
        }
    }

    /**
     * Takes one of three paths: a reward-ad prompt when the ad type is not 2 and the ad count
     * still allows it, a direct download when isSubscribeRequired holds, or else the purchase flow
     * with item code wkr70401. The shelf add, permission request and click stat below run after
     * each of these paths, but not after the early return while a download is running.
     */
    private void onDownloadClick() {
        if (new BookAdConfig(getBookId()).getDownloadAdType() != 2 && downloadAdConfig != null && AdPrefs.getDownloadAdShownCount() < downloadAdConfig.getCount()) {
            // Stops here while this book is downloading, so the shelf add and the click stat are
            // skipped too.
            if (DownloadPresenter.getInstance().isDownloading(getBookId())) {
                ToastUtils.show(getString(R.string.om));
                return;
            }
            final int prizeType = downloadAdConfig.getPrize_type();
            final int prizeNum = downloadAdConfig.getPrize_num();
            // The dialog is built on the first click only. Its listener keeps the prize type and
            // number read at that time, and later clicks show the same dialog.
            if (prizeDialog == null) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleText(getString(R.string.yi));
                dialog.setContentText(getString(R.string.yg));
                dialog.setConfirmText(getString(R.string.yh));
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        showRewardAd(1, prizeType, prizeNum);
                        NewStat.getInstance().onClick(getExtSourceId(), "wkr224", "wkr22401", "wkr2240102", getBookId(), query(), System.currentTimeMillis(), -1, null);
                    }

                    @Override
                    public void onCancel() {
                        NewStat.getInstance().onClick(getExtSourceId(), "wkr224", "wkr22401", "wkr2240101", getBookId(), query(), System.currentTimeMillis(), -1, null);
                    }
                });
                prizeDialog = dialog;
            }
            // Both buttons are reported as shown on every click, including when the dialog is
            // already on screen and show is skipped.
            NewStat.getInstance().onShow(getExtSourceId(), "wkr224", "wkr22401", "wkr2240102", getBookId(), query(), System.currentTimeMillis(), -1, null);
            NewStat.getInstance().onShow(getExtSourceId(), "wkr224", "wkr22401", "wkr2240101", getBookId(), query(), System.currentTimeMillis(), -1, null);
            if (!prizeDialog.isShowing()) {
                prizeDialog.show();
            }
        } else if (isSubscribeRequired()) {
            requestPrize(false);
        } else {
            onSubscribeClick("wkr70401");
        }

        // Runs after whichever path was taken above, when the config asks to add the book to the
        // shelf on download.
        if (AdConfig.getAutoAddShelfOnDownload() == 1) {
            BookBuyPresenter.getInstance().addToShelfWithDownload(bookId, true, "book_detail", getExtSourceId(), getPageCode(), "", upackRecId, cpackUniRecId, true, "wkr70401");
        }
        // 2018 is the request code the permission callbacks check before releasing a held shelf
        // tip.
        if (isPermissionRequired()) {
            requestRuntimePermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 2018);
        }

        statClick("wkr704", "wkr70401");
    }

    /**
     * Requires a connection. On the app executor it makes sure the chapter list is stored
     * (downloading it when fewer than 1 chapter is local), reads the saved read status into
     * readChapterId and readChapterRowId, then requests the face value; that response opens the
     * batch panel.
     */
    private void loadReadPosition() {
        if (!NetUtils.isConnected(WKRApplication.get())) {
            ToastUtils.show(R.string.t6);
            return;
        }
        showLoading(null);

        WKRApplication.get().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Short-circuit: the chapter-list download runs only when no chapter is stored,
                // and a non-zero code from it stops the flow with a toast.
                if (BookPresenter.getInstance().getChapterCountLocalSync(bookId) < 1
                        && BookDownloadPresenter.getInstance().downloadChapterListSync(bookId).getCode() != 0) {
                    ToastUtils.show(R.string.qe);
                    BookDetailActivity.this.dismissLoading();
                    return;
                }

                BookReadStatusModel statusModel = BookPresenter.getInstance().getLocalBookReadStatus(bookId);
                // Without a saved status the chapter becomes -1, and readChapterRowId keeps its
                // current value (0 on a fresh page).
                if (statusModel == null) {
                    readChapterId = -1;
                } else {
                    readChapterId = statusModel.chapter_id;
                    BookChapterModel model = BookPresenter.getInstance().getChapterById(bookId, readChapterId);
                    // A chapter missing from the local table sends the chapter id itself as the
                    // row id.
                    if (model == null) {
                        readChapterRowId = readChapterId;
                    } else {
                        readChapterRowId = model.id;
                    }
                }

                // The batch tag makes the face-value response open the chapter batch panel.
                requestReadChapter(batchSubscribeTag);
            }
        });
    }

    private void statClick(String modCode, String poscode) {
        statClickWithJson(modCode, poscode, null);
    }

    /**
     * Uses the given JSON or a new one, adds bookDetail_style and sends a click stat with no item
     * id (-1). A failure while building the JSON is printed and the stat is dropped.
     */
    private void statClickWithJson(String modCode, String poscode, JSONObject jb) {
        try {
            JSONObject json = jb == null ? new JSONObject() : jb;
            json.put("bookDetail_style", bookDetailStyle);
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), modCode, poscode, bookId, query(), System.currentTimeMillis(), -1, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void statShow(String modCode, String poscode) {
        statShowWithJson(modCode, poscode, null);
    }

    /**
     * Same as statClickWithJson but sends a show stat.
     */
    private void statShowWithJson(String modCode, String poscode, JSONObject jb) {
        try {
            JSONObject json = jb == null ? new JSONObject() : jb;
            json.put("bookDetail_style", bookDetailStyle);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), modCode, poscode, bookId, query(), System.currentTimeMillis(), -1, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends numbered load steps: 0 after the layout is set, 1 when the detail is requested, 5 for
     * a response with a non-Integer tag, 6 for another book's tag, 7 for a response after the
     * first bind, 8 when the first detail binds.
     */
    private void statLoadStep(int step) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("bookid", bookId);
            jb.put("step", step);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010529", 0, query(), System.currentTimeMillis(), jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the position left by the last scroll: percent is seq*100/total, e.g. seq 12 of 240
     * chapters gives 5, and the stored read_chapter_id is kept (0 when there is no status). Called
     * from onStop only after the scroll handler has saved once.
     */
    private void saveReadProgress() {
        if (bookDetail == null) {
            return;
        }
        int readProgress = totalChapterCount != 0 ? (int) (currentSeqId * 100.0F / totalChapterCount) : 0;
        int chapterId = currentChapterId;
        int chapterOffset = readWordCount;
        Date date = new Date();
        String lastReadTime = DATE_FORMAT.format(date);
        BookReadStatusModel model = BookPresenter.getInstance().getLocalBookReadStatus(getBookId());
        BookPresenter.getInstance().saveReadStatus(bookId, chapterId, chapterOffset, readProgress, lastReadTime, model == null ? 0 : model.read_chapter_id, currentSeqId, 1, 10, totalChapterCount, 0, 0L, 0);
    }

    /**
     * Reports a read range from offset 0 to endOffset in the given chapter, with both
     * recommendation ids.
     */
    private void reportChapterRead(int chapterId, int endOffset) {
        try {
            JSONObject params = new JSONObject();
            params.put("chapterid", chapterId);
            params.put("beginOffset", 0);
            params.put("endOffset", endOffset);
            params.put("upack", upackRecId);
            params.put("cpack", cpackUniRecId);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr7027", "wkr250101", bookId, query(), System.currentTimeMillis(), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds faceValueTag from the given tag and the book id so the background handler can pick
     * out its own response, then asks for the face value at readChapterRowId. Offline, it toasts
     * and closes the loading dialog opened by loadReadPosition.
     */
    private void requestReadChapter(String tag) {
        if (!NetUtils.isConnected(this)) {
            ToastUtils.show(R.string.t6);
            dismissLoading();
            return;
        }
        faceValueTag = tag + "_" + bookId;
        BookPresenter.getInstance().getChapterSubFaceValue(bookId, readChapterRowId, faceValueTag);
    }

    /**
     * Marks the task cancelled first, so a run already taken off the queue does nothing, then
     * removes queued runs and drops the reference so startCountdown can create a new task.
     */
    private void cancelCountdown() {
        CountdownTask task = countdownTask;
        if (task != null) {
            task.cancel();
            mainHandler.removeCallbacks(countdownTask);
        }
        countdownTask = null;
    }

    /**
     * Called when the reader returns while the preview is shown. It does nothing while
     * hasExpandableChapters is true; otherwise it rebuilds the list as comments, then the first
     * preview chapter marked collapsed, then the recommend title, turns load-more off, adds the
     * end footer and scrolls the header off screen.
     */
    private void refreshChapterList() {
        if (hasExpandableChapters()) {
            return;
        }
        BookDetailAdapter adapter = bookDetailAdapter;
        if (adapter != null && adapter.getItemCount() != 0) {
            if (AdPrefs.getDetailRecommendStyle() == 1) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof WKLinearLayoutManager
                        && ((WKLinearLayoutManager) layoutManager).findLastVisibleItemPosition() > 0) {
                    return;
                }
            }
            BookDetailChapterBean chapterBean = null;
            // Only the first preview item is kept; any further chapters in the list are dropped by
            // the rebuild.
            List<BaseBookDetailBean> items = detailItems;
            if (items != null && items.size() > 0 && detailItems.get(0) instanceof BookDetailChapterBean) {
                chapterBean = (BookDetailChapterBean) detailItems.get(0);
            }

            List<BaseBookDetailBean> datas = bookDetailAdapter.getData();

            BaseBookDetailBean recommendBookTitle = new BaseBookDetailBean(BaseBookDetailBean.TYPE.BOOK_DETAIL_RECOMMEND_TITLE);
            if (datas != null && datas.size() > 0) {
                datas.clear();
                List<BaseBookDetailBean> comments = buildCommentItems(bookDetail);
                datas.addAll(comments);

                if (chapterBean != null && isContentShow) {
                    chapterBean.setExpand(false);
                    // Positions follow the comment block: with 2 comments (title plus 2 items,
                    // size 3) the chapter goes to 3 and the recommend title to 4.
                    datas.add(comments == null ? 0 : comments.size(), chapterBean);
                    datas.add(comments == null ? 1 : comments.size() + 1, recommendBookTitle);
                    hasRecommendTitle = true;
                }
                bookDetailAdapter.setData(datas);
            }

            // Load-more is turned off, so pulling up no longer opens the reader through the footer
            // listener.
            refreshLayout.setEnableLoadMore(false);

            if (loadingHelper != null && loadingHelper.getFooterView() != null && !loadingHelper.isEndShown()) {
                loadingHelper.getAdapterWrapper().addFooterView(loadingHelper.getFooterView());
                loadingHelper.setEndShown(true);
            }

            // Posted so it runs after the new data is laid out; position 0 is the header, and an
            // offset of minus its height moves it fully off screen.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && headerHeight > 0) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -headerHeight);
                    }
                }
            });
        }
    }

    /**
     * Shows the download tip unless the book's buy type is 1 or isSubscribeRequired holds. Tip
     * type 1 formats the configured value into a string resource and allows 5 characters; other
     * types use the configured text capped at 3, because TextView.setText applies the length
     * filter.
     */
    private void updateLimitText(BookDetailRespBean.DataBean data) {
        int inputLimit = 3;
        String limitText;
        if (data != null && data.getBuy_type() != 1) {
            if (AdConfigUtil.getDownloadTipType() == 1) {
                limitText = getString(R.string.rw, AdConfigUtil.getDownloadTipValue());
                inputLimit = 5;
            } else {
                limitText = AdConfigUtil.getDownloadTipText();
            }
        } else {
            limitText = "";
        }
        TextView articleRecommendTextView = (TextView) findViewById(R.id.bmf);
        articleRecommendTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLimit)});
        if (!TextUtils.isEmpty(limitText) && !isSubscribeRequired()) {
            articleRecommendTextView.setText(limitText);
            articleRecommendTextView.setVisibility(View.VISIBLE);
        } else {
            articleRecommendTextView.setVisibility(View.GONE);
        }
    }

    /**
     * When the long-description mode and its button config are both on, the expand area stays
     * hidden whatever vis asks for, since bindBookDetail shows longDescButton in that mode.
     */
    private void setLongDescVisibility(int vis) {
        if (longDescView == null) {
            return;
        }
        ConfigRespBean.LongDescriptionBtnConf config = AdPrefs.getLongDescBtnConf();
        if (AdPrefs.getLongDescConf() != 0 && config != null && config.getStatus() == 1) {
            longDescView.setVisibility(View.GONE);
            return;
        }
        longDescView.setVisibility(vis);
    }

    /**
     * Applies to in_app 0 or 4 while the free end date (server seconds) is still ahead. For
     * example an end 1000 s ahead stores 1000, shows it formatted and restarts the per-second
     * countdown; cancelling first is needed because startCountdown returns while a live task
     * exists.
     */
    private void updateFreeCountdown(BookDetailRespBean.DataBean data) {
        if (data != null && (data.getIn_app() == 0 || data.getIn_app() == 4)
                && data.getBook_free_end_date() - ServerTime.getInstance().currentTimeMillis() / 1000L > 0L) {
            freeCountdownSeconds = data.getBook_free_end_date() - ServerTime.getInstance().currentTimeMillis() / 1000L;
            String timeString = TimeUtil.formatCountdown(freeCountdownSeconds);
            freeCountdownText.setText(getString(R.string.q3, timeString));
            freeCountdownText.setVisibility(View.VISIBLE);
            cancelCountdown();
            startCountdown();
        } else {
            freeCountdownText.setVisibility(View.GONE);
        }
    }

    // 多段文字时在段落之间插入一个撑高行距的占位图
    private void setParagraphText(@NonNull Context context, @NonNull TextView view, @NonNull String text, int paragraphSpacingDp) {
        // Text without a newline is set as it is, with no spacing spans.
        if (!text.contains("\n")) {
            view.setText(StringUtils.getString(text));
            return;
        }
        float lineSpacingExtra = view.getLineSpacingExtra();
        BufferedReader reader = new BufferedReader(new StringReader(text));
        StringBuilder builder = new StringBuilder();
        try {
            boolean firstLine = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    // Each line after the first starts with a carriage return that marks a
                    // paragraph break; each line also ends with a newline, so the text ends with
                    // one.
                    builder.append("\r");
                }
                // Carriage returns already in a line are removed so only the inserted break
                // markers receive image spans.
                builder.append(StringUtils.getString(line.replace("\r", "")));
                builder.append("\n");
            }
            SpannableString string = new SpannableString(builder);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.j1);
            // The placeholder is 1 px wide and as tall as a line minus the extra spacing plus the
            // paragraph gap; e.g. line height 40 px, extra 10 px and a 10 dp gap at density 3 give
            // 60 px.
            drawable.setBounds(0, 0, 1, (int) (view.getLineHeight() - lineSpacingExtra + ScreenUtils.dp2px(paragraphSpacingDp)));
            for (int i = 0; i < builder.length(); i++) {
                if (builder.charAt(i) == '\r') {
                    // Each break marker is replaced by the tall image, which makes that line
                    // taller; 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    string.setSpan(new ImageSpan(drawable), i, i + 1, 33);
                }
            }
            view.setText(string);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses one dialog helper but sets a new listener on each call. Exit finishes (opening the
     * store first for recommendations); add-to-shelf adds the book through reportVoucherTask, sets
     * RESULT_OK and closes the dialog; close and add-to-shelf send click stats with the shared
     * empty JSON.
     */
    private void showExitDialog() {
        if (bookDetail == null) {
            return;
        }
        if (exitDialogHelper == null) {
            exitDialogHelper = new ExitDialogPresenter();
        }
        final JSONObject json = new JSONObject();
        exitDialogHelper.setListener(new DialogListener() {
            @Override
            public void onExitClick(Dialog dialog) {
                if (isRecommend) {
                    ActivityUtils.startActivityByUrl(BookDetailActivity.this, "wkgreader://app/go/bookstore");
                }
                finish();
            }

            @Override
            public void onCloseClick(Dialog dialog) {
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7019", "wkr701903", getBookId(), query(), System.currentTimeMillis(), -1, json);
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                LogUtils.i("QQQQQQ", "--- onCancelClick ---");
                dialog.cancel();
            }

            @Override
            public void onAddShelfClick(Dialog dialog) {
                reportVoucherTask("wkr701902");
                setResult(Activity.RESULT_OK);
                dialog.dismiss();
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7019", "wkr701902", getBookId(), query(), System.currentTimeMillis(), -1, json);
            }
        });
        exitDialogHelper.show(this);
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7019", "wkr701901", getBookId(), query(), System.currentTimeMillis(), -1, json);
    }

    /**
     * Creates the balance dialog once and shows it with the current account; skipped while
     * finishing.
     */
    private void showUserDialog() {
        if (isFinishing()) {
            return;
        }
        if (userInfoDialog == null) {
            userInfoDialog = new BalanceDialog(this);
        }
        userInfoDialog.show(User.get().getUserAccount());
    }

    /**
     * With auto-read-after-shelf set to 1, it opens the reader at once when in the foreground, or
     * defers it to onBackToForeground; the toast text differs for the immediate case.
     */
    private void onAddedToShelf() {
        boolean onlyReadBook = AdPrefs.getAutoReadAfterShelf() == 1;
        ToastUtils.show(this, getString(onlyReadBook && !isBackground() ? R.string.b4 : R.string.b3));
        if (!isBackground() && onlyReadBook) {
            ActivityUtils.startReaderActivity(this, getBookId(), "wkr270101", upackRecId, cpackUniRecId, fromSource);
        } else if (onlyReadBook) {
            pendingReadAfterShelf = true;
        }
    }

    /**
     * Skipped while finishing; does nothing before a loading dialog has been created.
     */
    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the floating login circle for logged-out users when login tips are set and not hidden,
     * 188 dp up when back-to-top is visible and 66 dp otherwise. Layout params change only when
     * the margin or visibility differ, and the show stat is sent only when it goes from hidden to
     * visible.
     */
    private void updateLoginCircle() {
        if (!VipUtil.isLogin() && !TextUtils.isEmpty(AdConfigUtil.getLoginTips()) && !AdConfigUtil.isLoginTipsHidden()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginCircleView.getLayoutParams();
            int bm;
            if (backToTopView.getVisibility() == View.VISIBLE) {
                bm = ScreenUtils.dp2px(188.0F);
            } else {
                bm = ScreenUtils.dp2px(66.0F);
            }
            int oldVis = loginCircleView.getVisibility();
            if (params.bottomMargin != bm || loginCircleView.getVisibility() != View.VISIBLE) {
                params.bottomMargin = bm;
                loginCircleView.setLayoutParams(params);
                loginCircleView.setVisibility(View.VISIBLE);
            }
            if (loginCircleView.getVisibility() != oldVis) {
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7025", "wkr702501", getBookId(), null, System.currentTimeMillis(), -1, null);
            }
        } else {
            loginCircleView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a helper that sends the panel's callbacks back to this activity, inflates the panel
     * on first use and shows it for readChapterId with the face value, the chapters from that
     * point on and the coupon to use.
     */
    @UiThread
    private void showBatchSubscribe(ChapterSubscribeFaceValueRespBean.DataBean faceValue, boolean autoBuy, boolean matchTag,
            List<BookChapterModel> chapters) {
        BatchSubscribeHelper listener = new BatchSubscribeHelper() {
            @Override
            public String getPageCode() {
                return BookDetailActivity.this.getPageCode();
            }

            @Override
            public void showBalance() {
                BookDetailActivity.this.showUserDialog();
            }

            @Override
            public void dismissLoading() {
                BookDetailActivity.this.dismissLoading();
            }

            @Override
            public void onHide() {
                batchSubscribeShowing = false;
            }

            @Override
            public void showLoading(String text) {
                BookDetailActivity.this.showLoading(text);
            }

            @Override
            public Activity getActivity() {
                return BookDetailActivity.this;
            }

            @Override
            public String getExtSourceId() {
                return BookDetailActivity.this.getExtSourceId();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                BookDetailActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void openVip() {
                openVipPage(vipBatchTag);
            }

            @Override
            public void onChaptersBought(List<Integer> chapterIds) {
            }

            @Override
            public void onSubscribeFailed(int code) {
            }

            @Override
            public void onAutoBuyChanged(boolean autoBuy) {
            }
        };
        // Only the helper built on the first call is attached; helpers built on later calls are
        // not used.
        if (batchSubscribeView == null) {
            batchSubscribeView = (ChapterBatchSubscribeView) batchSubscribeStub.inflate();
            batchSubscribeView.setBatchSubscribeListener(listener);
        }
        batchSubscribeView.setRecIds(upackRecId, cpackUniRecId);
        batchSubscribeView.setBookDetailActivityStyle(bookDetailStyle);
        String curCouponId;
        // A pending coupon from a voucher click takes priority and is used only once.
        if (!TextUtils.isEmpty(pendingCouponId)) {
            curCouponId = pendingCouponId;
            pendingCouponId = null;
        } else {
            curCouponId = userVoucherId;
        }
        batchSubscribeView.show("BookDetail", fromCode, bookId, readChapterId, autoBuy, faceValue, matchTag, false, bookDetail == null ? 0 : bookDetail.getIn_app(), curCouponId, chapters);
        batchSubscribeShowing = true;
    }

    /**
     * Starts the subscribe API for the book with the item code and both recommendation ids.
     */
    private void startSubscribe(int subscribeBookId, String itemCode) {
        SubscribeApi.Builder builder = new SubscribeApi.Builder(subscribeBookId);
        builder.setFromItemCode(itemCode);
        builder.setCpack(cpackUniRecId);
        builder.setUpack(upackRecId);
        SubscribeApi.Params params = builder.build();
        SubscribeApi.getInstance().start(this, params, null);
    }

    /**
     * Switch value 0 shows the rank banner. Clicks on ranks with a URL send a stat and open the
     * URL; each shown rank sends a show stat.
     */
    private void updateRankBanner(List<BookDetailRespBean.DataBean.RankDataBean> ranks) {
        if (AdPrefs.getRankBannerSwitch() == 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setOnBannerListener(new BookDetailBannerView.OnBannerListener() {
                @Override
                public void onBannerClick(BookDetailRespBean.DataBean.RankDataBean rank) {
                    if (rank != null && !StringUtils.isEmpty(rank.getRank_url())) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("rank_id", rank.getRank_id());
                            statClickWithJson("wkr7026", "wkr702601", json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ActivityUtils.startActivityByUrl(BookDetailActivity.this, rank.getRank_url());
                    }
                }

                @Override
                public void onBannerShow(BookDetailRespBean.DataBean.RankDataBean rank) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("rank_id", rank.getRank_id());
                        statShowWithJson("wkr7026", "wkr702601", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            bannerView.setData(ranks);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * cancelable matters only on the first call, because the dialog is created once and then
     * reused; skipped while finishing.
     */
    private void showLoadingDialog(String text, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, cancelable);
        }
        if (TextUtils.isEmpty(text)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showWithText(text);
        }
    }

    /**
     * disable_dl 1 hides the download button; otherwise it is shown and a show stat is sent on
     * each call.
     */
    private void updateDownloadLayout(BookDetailRespBean.DataBean data) {
        if (data == null) {
            return;
        }
        if (data.getDisable_dl() == 1) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            statShow("wkr704", "wkr70401");
        }
    }

    /**
     * Opens the reward-author page for the whole book, passing chapter -1 with the author name,
     * cover and mark.
     */
    private void openRewardAuthor(String action) {
        if (bookDetail == null) {
            return;
        }
        RewardAuthorBean authorBean = new RewardAuthorBean();
        authorBean.setName(bookDetail.getAuthor_name());
        authorBean.setBookCover(bookDetail.getCover());
        authorBean.setBookMark(bookDetail.getMark());
        authorBean.setBookId(bookId);
        authorBean.setChapterId(-1);
        ActivityUtils.startRewardAuthorActivity(this, authorBean, true, action);
    }

    /**
     * Shows up to three avatars from the first three users. All avatars are hidden first, so a
     * shorter list leaves the rest hidden, and an empty list shows the no-reward text. Only the
     * first avatar uses centerCrop.
     */
    private void updateRewardUsers(List<RewardUserInfo> users) {
        if (!AdConfigUtil.isRewardAuthorEnabled()) {
            rewardTopLayout.setVisibility(View.GONE);
            rewardDividerView.setVisibility(View.GONE);
            return;
        }
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7036", "wkr703601", getBookId(), query(), System.currentTimeMillis(), -1, null);
        rewardTopLayout.setVisibility(View.VISIBLE);
        rewardDividerView.setVisibility(View.VISIBLE);
        rewardAvatar1.setVisibility(View.GONE);
        rewardAvatar2.setVisibility(View.GONE);
        rewardAvatar3.setVisibility(View.GONE);
        if (users != null && users.size() != 0) {
            noRewardText.setVisibility(View.GONE);
            if (users.size() > 0) {
                rewardAvatar1.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(users.get(0).getAvatar())
                        .override(ScreenUtils.dp2px(24.0F), ScreenUtils.dp2px(24.0F))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.a2y)
                        .error(R.drawable.a2y)
                        .centerCrop()
                        .transform(new GlideCircleTransformWithBorder(this))
                        .into(rewardAvatar1);
            }
            if (users.size() > 1) {
                rewardAvatar2.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(users.get(1).getAvatar())
                        .override(ScreenUtils.dp2px(24.0F), ScreenUtils.dp2px(24.0F))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.a2y)
                        .error(R.drawable.a2y)
                        .transform(new GlideCircleTransformWithBorder(this))
                        .into(rewardAvatar2);
            }
            if (users.size() > 2) {
                rewardAvatar3.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(users.get(2).getAvatar())
                        .override(ScreenUtils.dp2px(24.0F), ScreenUtils.dp2px(24.0F))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.a2y)
                        .error(R.drawable.a2y)
                        .transform(new GlideCircleTransformWithBorder(this))
                        .into(rewardAvatar3);
            }
        } else {
            noRewardText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a rewarded video for the download prize. When the reward is verified it clears the
     * ad-unlock state, reports the video end, starts the download marked as ad-earned, counts the
     * ad for this book and toasts. A load error only toasts.
     */
    private void showRewardAd(int isClose, int actionType, final int prizeNum) {
        if (!isFinishing() && !isDestroyed()) {
            AdPresenter.getInstance().resetRewardState();
            final VideoPageConfig config = new VideoPageConfig();
            config.setIs_close(isClose);
            config.setRewardActionType(actionType);
            config.setScenes(15);
            AdPresenter.getInstance().showRewardVideo(this, -1, 5, config, new RewardAdListener.Adapter() {
                @Override
                public void onAdFailed(int adType, WFADRespBean.DataBean.AdsBean ad, int errCode) {
                    super.onAdFailed(adType, ad, errCode);
                }

                @Override
                public void onAdShow(WFADRespBean.DataBean.AdsBean rewardAdsBean) {
                    super.onAdShow(rewardAdsBean);
                    AdPresenter.getInstance()
                            .reportVideoShow(-1, -1, rewardAdsBean, AdPresenter.getInstance().getSessionId(), config.getRewardActionType(), prizeNum, 0, null, config);
                }

                @Override
                public void onAdLoadError(int adType) {
                    super.onAdLoadError(adType);
                    ToastUtils.show(BookDetailActivity.this.getString(R.string.zx));
                }

                @Override
                public void onAdClosed(WFADRespBean.DataBean.AdsBean ad, boolean isSDKError, int code) {
                    super.onAdClosed(ad, isSDKError, code);
                }

                @Override
                public void onRewardVerify(WFADRespBean.DataBean.AdsBean ad, int time) {
                    super.onRewardVerify(ad, time);
                    BookPresenter.getInstance().updateAdUnlockStatus(BookDetailActivity.this.getBookId(), 0);
                    AdPresenter.getInstance()
                            .reportVideoEnd(-1, -1, ad, AdPresenter.getInstance().getSessionId(), 0, time, config.getRewardActionType(), prizeNum, "", 0, null, config);
                    // requestPrize(true) passes fromAd to the download presenter.
                    requestPrize(true);
                    AdPrefs.increaseDownloadAdCount(BookDetailActivity.this.getBookId());
                    ToastUtils.show(BookDetailActivity.this.getString(R.string.om));
                }
            });
        }
    }

    private void showLoading(String text) {
        showLoadingDialog(text, false);
    }

    /**
     * Adds the book to the shelf with the given action code and shows a toast; used by the exit
     * dialog's add-to-shelf button.
     */
    private void reportVoucherTask(String action) {
        BookBuyPresenter.getInstance().addToShelf(bookId, true, null, getExtSourceId(), getPageCode(), "", upackRecId, cpackUniRecId, true, action);
        ToastUtils.show(R.string.b0);
    }

    /**
     * With the loading optimization on, the loading state appears only after the configured delay.
     */
    private void showLoadingState() {
        if (GlobalConfigManager.getInstance().getConfig().isLoadingShownOptimize()) {
            stateView.showLoadingDelayed(GlobalConfigManager.getInstance().getConfig().getLoadingShowOptimizeDurationMs());
        } else {
            stateView.showLoading();
        }
    }

    /**
     * Returns the comment title (carrying the count text) followed by each comment, tagged with
     * its index, where the last hides its bottom line. Returns an empty list when there are no
     * comments. Null entries are skipped but still take up an index.
     */
    private List<BaseBookDetailBean> buildCommentItems(BookDetailRespBean.DataBean data) {
        List<BaseBookDetailBean> list = new ArrayList<>();
        if (data.getComment_list() != null && !data.getComment_list().isEmpty()) {
            BaseBookDetailBean titleItem = new BaseBookDetailBean(BaseBookDetailBean.TYPE.BOOK_DETAIL_COMMENT_TITLE);
            titleItem.setObjectData(data.getComment_count_v2_cn());
            list.add(titleItem);
            for (int i = 0; i < data.getComment_list().size(); i++) {
                BookDetailRespBean.DataBean.CommentItemBean itemBean = data.getComment_list().get(i);
                if (itemBean != null) {
                    itemBean.setDataType(BaseBookDetailBean.TYPE.BOOK_DETAIL_COMMENT_ITEM);
                    if (i == data.getComment_list().size() - 1) {
                        itemBean.setNeedShowBottomLine(false);
                    } else {
                        itemBean.setNeedShowBottomLine(true);
                    }
                    itemBean.setPosition(i);
                    list.add(itemBean);
                }
            }
        }
        return list;
    }

    /**
     * Inflates the VIP panel once and shows it for dialogType 1 (from the batch panel) or 2 (from
     * the whole-book panel). Buy runs the purchase flow again with the item code of the matching
     * panel; giving up on type 2 reopens the whole-book panel, fetching vouchers first when
     * enabled; cancelOrder shows the panel it came from again.
     */
    private void showVipSubscribe(VipListRespBean.DataBean vipListBean, int dialogType) {
        if (vipSubscribeView == null) {
            vipSubscribeView = (VipSubscribeView) vipSubscribeStub.inflate();
            vipSubscribeView.setVipSubscribeHelper(new VipSubscribeView.VipSubscribeHelper() {
                public void onBuyClick(int buyType) {
                    // buyType 1 reads the batch panel and 2 the whole-book panel, so the matching
                    // panel must have been inflated before the VIP panel opens.
                    String itemCode = buyType == 1 ? batchSubscribeView.getFromItemCode()
                            : buyType == 2 ? epubSubscribeView.getFromItemCode() : "";
                    BookDetailActivity.this.onSubscribeClick(itemCode);
                }

                @Override
                public String pageCode() {
                    return BookDetailActivity.this.getPageCode();
                }

                @Override
                public void hideLoading() {
                    BookDetailActivity.this.dismissLoading();
                }

                @Override
                public void onPanelHidden() {
                    vipSubscribeShowing = false;
                }

                @Override
                public void showPayLoading(String text) {
                    BookDetailActivity.this.showLoading(text);
                }

                @Override
                public Activity getActivity() {
                    return BookDetailActivity.this;
                }

                @Override
                public void onGiveUp(int buyType) {
                    if (buyType == 2) {
                        if (AdConfigUtil.isVoucherEnabled()) {
                            showLoading(null);
                            VoucherPresenter.getInstance().requestVoucherList(voucherEpubTag, 2, bookId);
                        } else {
                            showEpubSubscribe(null);
                        }
                    }
                }

                @Override
                public String extSourceId() {
                    return BookDetailActivity.this.getExtSourceId();
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode) {
                    BookDetailActivity.this.startActivityForResult(intent, requestCode);
                }

                @Override
                public void cancelOrder(int buyType) {
                    if (buyType == 1) {
                        if (batchSubscribeView != null) {
                            batchSubscribeView.showAgain();
                            batchSubscribeShowing = true;
                        }
                    } else if (buyType == 2 && epubSubscribeView != null) {
                        epubSubscribeView.showAgain();
                        epubSubscribeShowing = true;
                    }
                }

                @Override
                public void onSubscribeDismissed(int scene) {
                }

                @Override
                public void onPayFailed() {
                }
            });
        }
        // in_app defaults to 0 when no detail is bound.
        int inApp = bookDetail != null ? bookDetail.getIn_app() : 0;
        vipSubscribeView.setPageSource(upackRecId, cpackUniRecId);
        vipSubscribeView.bindVipData(vipListBean, bookId, 0, inApp, dialogType, "wkr70303");
        vipSubscribeShowing = true;
    }

    /**
     * Shows the tag list with one show stat per tag. Tapping a tag that has an action opens it and
     * sends a click stat; an empty list hides the view.
     */
    private void updateCommentTags(List<TagModel> tags) {
        if (tags != null && !tags.isEmpty()) {
            tagsList.setVisibility(View.VISIBLE);
            tagAdapter.setTags(tags);
            tagAdapter.setOnTagClickListener(new BookTagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(TagModel model, int position) {
                    if (!StringUtils.isEmpty(model.getAction())) {
                        ActivityUtils.startActivityByUrl(BookDetailActivity.this, model.getAction());
                        StatParams params = StatParams.create();
                        params.put("tag_id", model.getId());
                        statClickWithJson("wkr7038", "wkr703801", params);
                    }
                }
            });
            for (TagModel tag : tags) {
                StatParams params = StatParams.create();
                params.put("tag_id", tag.getId());
                statShowWithJson("wkr7038", "wkr703801", params);
            }
            tagsList.setAdapter(tagAdapter);
        } else {
            tagsList.setVisibility(View.GONE);
        }
    }

    /**
     * Only links starting with http are opened: webType 0 routes by URL, 1 opens the in-app web
     * view with request code -1, any other value opens the browser.
     */
    private void openWebUrl() {
        if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("http")) {
            int type = webType;
            if (type == 0) {
                ActivityUtils.startActivityByUrl(this, webUrl);
            } else if (type == 1) {
                ActivityUtils.startWebViewActivityForResult(this, webUrl, -1);
            } else {
                ActivityUtils.startBrowser(this, webUrl);
            }
        }
    }

    /**
     * True when VIP-free reading is not disabled, the user is VIP or enjoy-read VIP, in_app is 1
     * and the buy type is not whole-buy; false before the detail binds. When true, the download
     * button starts the download directly and the download tip is hidden.
     */
    private boolean isSubscribeRequired() {
        if (bookDetail == null) {
            return false;
        }
        return !AdConfigUtil.isVipFreeDisabled() && (VipUtil.isVip() || VipUtil.isEnjoyReadVip())
                && bookDetail.getIn_app() == 1
                && !BookConstant.isWholeBuy(bookDetail.getBuy_type());
    }

    /**
     * Does nothing with no time left or while a live task exists; the first tick runs one second
     * after the start.
     */
    private void startCountdown() {
        if (freeCountdownSeconds <= 0L) {
            return;
        }
        CountdownTask task = countdownTask;
        if (task != null && !task.cancelled) {
            return;
        }
        countdownTask = new CountdownTask();
        mainHandler.postDelayed(countdownTask, 1000L);
    }

    /**
     * Recolors the header texts and backgrounds for the video layout. The header divider shows
     * only when neither the VIP strip nor the voucher strip is visible.
     */
    private void applyColorTheme() {
        int color = getResources().getColor(R.color.jl);
        titleText.setTextColor(color);
        authorInfoText.setTextColor(color);
        editorText.setTextColor(color);
        wordCountText.setTextColor(color);
        wordCountSecondText.setTextColor(color);
        finishStatusText.setTextColor(color);
        isbnText.setTextColor(color);
        publishInfoText.setTextColor(color);
        topBackground.setBackgroundColor(getResources().getColor(R.color.uc));
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.uc));
        if (vipDiscountView.getVisibility() != View.VISIBLE && voucherView.getVisibility() != View.VISIBLE) {
            headerDividerView.setVisibility(View.VISIBLE);
        } else {
            headerDividerView.setVisibility(View.GONE);
        }
    }

    // 打开阅读界面
    private void openReader(boolean isSpecial) {
        // Turning this off makes later back presses skip the exit dialog.
        canShowExitDialog = false;
        Intent intent = new Intent(this, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("upack_rec_id", upackRecId);
        intent.putExtra("cpack_uni_rec_id", cpackUniRecId);
        intent.putExtra("from", fromSource);
        if (isSpecial) {
            intent.putExtra("book_force_2chapter", true);
        }
        intent.putExtra("TO_READ_CLOSE_DETAIL_TYPE", 0);
        // Request code 208 makes onActivityResult rebuild the chapter list when the reader
        // returns.
        startActivityForResult(intent, 208);
        // Skipped only under recommend style 1 with the preview off, which loads pages by
        // scrolling instead.
        if (AdPrefs.getDetailRecommendStyle() != 1 || isContentShow) {
            loadTabFavorite();
        }
    }

    private void deleteReadHistory() {
        BookPresenter.getInstance().deleteBookHistory(bookId);
    }

    /**
     * Reports the words counted in the last scroll. For style-2 books not on the shelf it shows
     * the exit dialog in exit mode 0, or in mode 1 once reading progress changed; every other case
     * finishes, opening the store first for recommendations.
     */
    private void onBackAction() {
        try {
            JSONObject params = new JSONObject();
            params.put("readwords", readWords);
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), "wkr7031", "wkr703101", getBookId(), query(), System.currentTimeMillis(), params);
            if (canShowExitDialog) {
                if (bookDetail != null && bookDetail.getStyle_id() == 2 && !BookBuyPresenter.getInstance().isInShelf(bookId)) {
                    int exitMode = AdPrefs.getExitDialogMode();
                    // && binds before ||: (mode 1 and progress changed) or mode 0.
                    if (exitMode == 1 && readProgressChanged || exitMode == 0) {
                        showExitDialog();
                        return;
                    }
                    if (isRecommend) {
                        ActivityUtils.startActivityByUrl(this, "wkgreader://app/go/bookstore");
                    }
                    finish();
                    return;
                }
            }
            if (isRecommend) {
                ActivityUtils.startActivityByUrl(this, "wkgreader://app/go/bookstore");
            }
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Like openReader, but also sends the chapter to open, and with isSpecial sets
     * force_to_chapter_new to false.
     */
    private void openReaderAt(boolean isSpecial, int chapterId) {
        canShowExitDialog = false;
        Intent intent = new Intent(this, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("upack_rec_id", upackRecId);
        intent.putExtra("cpack_uni_rec_id", cpackUniRecId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("from", fromSource);
        if (isSpecial) {
            intent.putExtra("force_to_chapter_new", false);
            intent.putExtra("book_force_2chapter", true);
        }
        intent.putExtra("TO_READ_CLOSE_DETAIL_TYPE", 0);
        startActivityForResult(intent, 208);
        if (AdPrefs.getDetailRecommendStyle() != 1 || isContentShow) {
            loadTabFavorite();
        }
    }

    /**
     * Hides the batch panel only when its flag says it is showing, and clears the flag.
     */
    private void hideBatchSubscribe() {
        if (batchSubscribeShowing) {
            if (batchSubscribeView != null) {
                batchSubscribeView.hide(null);
            }
            batchSubscribeShowing = false;
        }
    }

    /**
     * When an audio companion exists (status 1, flag 0, a positive id other than this book) the
     * audio button replaces the shelf button and shows the added or add text. Otherwise the shelf
     * button is disabled when on the shelf, and off the shelf its colors depend on the read-button
     * highlight config. Does nothing before the detail binds.
     */
    private void updateShelfState(boolean inShelf) {
        if (bookDetail == null) {
            return;
        }
        int audioFlag = bookDetail.getAudio_flag();
        int audioBookId = bookDetail.getAudio_book_id();
        int audioAddBookStatus = bookDetail.getAudio_add_book_status();
        if (inShelf) {
            if (audioAddBookStatus == 1 && audioFlag == 0 && audioBookId > 0 && audioBookId != getBookId()) {
                audioText.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
                addShelfLayout.setVisibility(View.GONE);
                audioText.setText(R.string.b8);
                audioText.setEnabled(false);
            } else {
                audioLayout.setVisibility(View.GONE);
                audioText.setVisibility(View.GONE);
                addShelfLayout.setVisibility(View.VISIBLE);
                addShelfLayout.setEnabled(false);
                addShelfText.setText(R.string.b8);
                addShelfText.setTextColor(getResources().getColor(R.color.jx));
                addShelfIcon.setImageResource(R.drawable.a40);
                addShelfIcon.setColorFilter(getResources().getColor(R.color.jx));
                addShelfLayout.setBackgroundColor(getResources().getColor(R.color.uc));
            }
            readText.setTextColor(getResources().getColor(R.color.uc));
            readIcon.setColorFilter(getResources().getColor(R.color.uc));
            readLayout.setBackgroundColor(getResources().getColor(R.color.pu));
            freeCountdownText.setTextColor(getResources().getColor(R.color.uc));
            readDividerView.setVisibility(View.VISIBLE);
        } else {
            if (audioAddBookStatus == 1 && audioFlag == 0 && audioBookId > 0 && audioBookId != getBookId()) {
                audioText.setVisibility(View.VISIBLE);
                addShelfLayout.setVisibility(View.GONE);
                readDividerView.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
                audioText.setText(R.string.b9);
                audioText.setEnabled(true);
                readText.setTextColor(getResources().getColor(R.color.uc));
                readIcon.setColorFilter(getResources().getColor(R.color.uc));
                readLayout.setBackgroundColor(getResources().getColor(R.color.pu));
            } else {
                audioLayout.setVisibility(View.GONE);
                audioText.setVisibility(View.GONE);
                addShelfLayout.setVisibility(View.VISIBLE);
                addShelfLayout.setEnabled(true);
                addShelfText.setText(R.string.b9);
                addShelfIcon.setImageResource(R.drawable.ad0);
                if (AdConfigUtil.isReadButtonHighlight()) {
                    readDividerView.setVisibility(View.VISIBLE);
                    addShelfText.setTextColor(getResources().getColor(R.color.jl));
                    addShelfIcon.setColorFilter(getResources().getColor(R.color.jl));
                    addShelfLayout.setBackgroundColor(getResources().getColor(R.color.uc));
                    readText.setTextColor(getResources().getColor(R.color.uc));
                    readIcon.setColorFilter(getResources().getColor(R.color.uc));
                    readLayout.setBackgroundColor(getResources().getColor(R.color.pu));
                    freeCountdownText.setTextColor(getResources().getColor(R.color.uc));
                } else {
                    readDividerView.setVisibility(View.GONE);
                    addShelfText.setTextColor(getResources().getColor(R.color.uc));
                    addShelfIcon.setColorFilter(getResources().getColor(R.color.uc));
                    addShelfLayout.setBackgroundColor(getResources().getColor(R.color.pu));
                    readText.setTextColor(getResources().getColor(R.color.jl));
                    readIcon.setColorFilter(getResources().getColor(R.color.jl));
                    readLayout.setBackgroundColor(getResources().getColor(R.color.uc));
                }
            }
            // Runs after every off-shelf branch, so it replaces the countdown color set in the
            // highlight branch above.
            freeCountdownText.setTextColor(getResources().getColor(R.color.jl));
        }
    }

    /**
     * Fills the header, list and bottom bar from the first successful detail. It sets bookDetail
     * and totalChapterCount before building the list, because buildCommentItems,
     * hasExpandableChapters and the progress math read them.
     */
    private void bindBookDetail(BookDetailRespBean.DataBean data) {
        bottomBarView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        updateDownloadLayout(data);
        // in_app 1 gets the first read text; types 2 and 4 get it only for VIP users; any other
        // type gets it while free_left_time is positive. The other case gets the second text.
        if (data.getIn_app() == 1) {
            readText.setText(getString(R.string.n3));
        } else if (data.getIn_app() != 2 && data.getIn_app() != 4) {
            if (data.getFree_left_time() > 0) {
                readText.setText(getString(R.string.n3));
            } else {
                readText.setText(getString(R.string.z2));
            }
        } else if (VipUtil.isVip()) {
            readText.setText(getString(R.string.n3));
        } else {
            readText.setText(getString(R.string.z2));
        }
        topBackground.setBackgroundColor(getResources().getColor(R.color.kb));
        detailLoaded = true;
        bookDetail = data;
        // With separate chapter loading, nextChapterId comes from the chapter response instead.
        if (!loadDetailChapters) {
            nextChapterId = data.getNext_chapter_id();
        }
        totalChapterCount = data.getChapter_count();
        titleText.setText(data.getName());
        Glide.with(this).load(data.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
        // The first matching mark wins: enjoy-read (which also needs enjoy-read VIP and VIP open),
        // VIP, limited-free, published.
        if (MarkUtils.isEnjoyReadMark(data.getMark()) && VipUtil.isEnjoyReadVip() && VipUtil.isVipOpen()) {
            cornerMarkView.setVisibility(View.VISIBLE);
            cornerMarkView.setMark(7);
        } else if (MarkUtils.isVipMark(data.getMark())) {
            cornerMarkView.setVisibility(View.VISIBLE);
            cornerMarkView.setMark(2);
        } else if (MarkUtils.isLimitFreeMark(data.getMark())) {
            cornerMarkView.setVisibility(View.VISIBLE);
            cornerMarkView.setMark(4);
        } else if (MarkUtils.isPublishMark(data.getMark())) {
            cornerMarkView.setVisibility(View.VISIBLE);
            cornerMarkView.setMark(5);
        } else {
            cornerMarkView.setVisibility(View.GONE);
        }
        // Joined as author, then each category, separated by " · "; with no second category the
        // final character, a space, is removed.
        String authorInfo = data.getAuthor_name() + " \u00b7 ";
        if (!TextUtils.isEmpty(data.getCate1_name())) {
            authorInfo = authorInfo + data.getCate1_name() + " \u00b7 ";
        }
        if (!TextUtils.isEmpty(data.getCate2_name())) {
            authorInfo = authorInfo + data.getCate2_name();
        } else if (!authorInfo.isEmpty()) {
            authorInfo = authorInfo.substring(0, authorInfo.length() - 1);
        }
        authorInfoText.setText(authorInfo);
        if (!StringUtils.isEmpty(data.getEditor())) {
            editorText.setText(getResources().getString(R.string.l6, data.getEditor()));
        }
        if (StringUtils.isEmpty(data.getWord_count_cn1())) {
            wordCountText.setVisibility(View.GONE);
            wordCountSecondText.setVisibility(View.GONE);
            finishStatusText.setVisibility(View.GONE);
        } else {
            wordCountText.setText(data.getWord_count_cn1());
            wordCountSecondText.setText(data.getWord_count_cn2());
            finishStatusText.setText(data.getFinish_cn());
        }
        isbnText.setVisibility(StringUtils.isEmpty(data.getIsbn()) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden.
        isbnText.setText(getResources().getString(R.string.pf, data.getIsbn()));
        publishInfoText.setVisibility(StringUtils.isEmpty(data.getPublish_info()) ? View.GONE : View.VISIBLE);
        publishInfoText.setText(getResources().getString(R.string.xz, data.getPublish_info()));
        if (StringUtils.isEmpty(data.getRecommend_reason())) {
            recommendReasonView.setVisibility(View.GONE);
            noRecommendReasonView.setVisibility(View.VISIBLE);
        } else {
            recommendReasonView.setVisibility(View.VISIBLE);
            noRecommendReasonView.setVisibility(View.GONE);
            recommendReasonText.setText(data.getRecommend_reason());
        }
        if (data.getLast_update_chapter() != null) {
            String name = data.getLast_update_chapter().getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            } else if (name.length() > 15) {
                name = name.substring(0, 15) + "...";
            }
            lastUpdateChapterText.setText(name);
        } else {
            lastUpdateChapterText.setText("");
        }
        isContentShow = data.is_content_show();
        List<BaseBookDetailBean> list = new ArrayList<>();
        list.addAll(buildCommentItems(bookDetail));
        // Resets exposure tracking because the list content is replaced below.
        exposureTracker.reset(recyclerView);
        // With no preview content the chapter section is hidden, load-more is off, and the list
        // becomes the comments followed by the favorite-tab books with their title.
        if (StringUtils.isEmpty(data.getFirst_chapter_content())) {
            hideChapterSection(true);
            refreshLayout.setEnableLoadMore(false);
            if (data.getTab_favorite() != null) {
                BookDetailRespBean.DataBean.TabFavoriteBean tabFavorite = data.getTab_favorite();
                if (tabFavorite != null && tabFavorite.getList() != null && !tabFavorite.getList().isEmpty()) {
                    BaseBookDetailBean recommendTitle = new BaseBookDetailBean(BaseBookDetailBean.TYPE.BOOK_DETAIL_RECOMMEND_TITLE);
                    hasRecommendTitle = true;
                    list.add(recommendTitle);
                    list.addAll(tabFavorite.getList());
                }
            }
            bookDetailAdapter.setData(list);
        } else if (!loadDetailChapters) {
            if (data != null && data.getChapter() != null && isContentShow) {
                int firstChapterId = data.getFirst_chapter_id();
                // The preview item is the first chapter at seq 1, with the font sizes from the
                // detail.
                BookDetailChapterBean chapterBean = new BookDetailChapterBean("" + firstChapterId, "1",
                        data.getFirst_chapter_name(), data.getFirst_chapter_content(), true, true);
                chapterBean.setContent_font_size(data.getContent_font_size());
                chapterBean.setContent_title_font_size(data.getContent_title_font_size());
                detailItems.add(chapterBean);
            } else if (!isContentShow) {
                refreshLayout.setEnableLoadMore(false);
                BaseBookDetailBean recommendTitle = new BaseBookDetailBean(BaseBookDetailBean.TYPE.BOOK_DETAIL_RECOMMEND_TITLE);
                hasRecommendTitle = true;
                detailItems.add(recommendTitle);
            }
            list.addAll(detailItems);
            bookDetailAdapter.setData(list);
            // Without the preview, recommendations load right away, and the end footer is added
            // because load-more is off.
            if (!isContentShow) {
                loadTabFavorite();
                if (loadingHelper != null && loadingHelper.getFooterView() != null && !loadingHelper.isEndShown()) {
                    loadingHelper.getAdapterWrapper().addFooterView(loadingHelper.getFooterView());
                    loadingHelper.setEndShown(true);
                }
            }
        }
        if (!TextUtils.isEmpty(data.getProvider())) {
            providerText.setText(String.format(getString(R.string.ii), data.getProvider()));
        }
        updateCommentTags(data.getBook_tags());
        StatParams params = new StatParams();
        // Long-description mode: the button replaces the expand area when its config is on, and
        // the text uses a larger font, extra line spacing and spaced paragraphs.
        if (AdPrefs.getLongDescConf() != 0 && !StringUtils.isEmpty(data.getLong_description())) {
            ConfigRespBean.LongDescriptionBtnConf config = AdPrefs.getLongDescBtnConf();
            if (config != null && config.getStatus() == 1) {
                longDescButton.setVisibility(View.VISIBLE);
                longDescButtonText.setText(config.getTitle());
                statShow("wkr7016", "wkr702703");
            } else {
                longDescButton.setVisibility(View.GONE);
            }
            // Adds 10 dp to the current top margin each time this branch runs.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionText.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + ScreenUtils.dp2px(10.0F),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            descriptionText.setTextSize(17.0F);
            descriptionText.setLineSpacing(ScreenUtils.dp2pxf(10.0F), 1.0F);
            setParagraphText(this, descriptionText, data.getLong_description(), 10);
            params.put("is_long_description", 1);
        } else {
            longDescButton.setVisibility(View.GONE);
            if (data.getDescription_font_size() > 0) {
                descriptionText.setTextSize(data.getDescription_font_size());
            } else {
                descriptionText.setTextSize(13.0F);
            }
            descriptionText.setText(data.getDescription());
            params.put("is_long_description", 0);
        }
        params.put("conf", AdPrefs.getLongDescConf());
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7027", "wkr702702", getBookId(), query(), System.currentTimeMillis(), -1, params);
        // After the first layout, the expand area shows when the description exceeds three lines
        // or a provider is set, and is hidden otherwise.
        ViewTreeObserver viewTreeObserver = descriptionText.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!preDrawDone && descriptionText != null) {
                        preDrawDone = true;
                        if (descriptionText.getLineCount() > 3) {
                            setLongDescVisibility(View.VISIBLE);
                        } else {
                            setLongDescVisibility(View.GONE);
                        }
                        if (bookDetail != null && !TextUtils.isEmpty(bookDetail.getProvider())) {
                            setLongDescVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
            });
        }
        // Style 1 shows the whole description and uses the arrow to toggle the provider line;
        // other styles clamp to 3 lines and the arrow toggles the clamp, as handled in
        // clickHandler.
        if (AdConfig.getDescExpandStyle() == 1) {
            descriptionText.setMaxLines(Integer.MAX_VALUE);
            expandArrow.setRotation(0.0F);
            expandArrow.setVisibility(View.VISIBLE);
            providerText.setVisibility(View.GONE);
            descriptionDivider.setVisibility(View.GONE);
        } else {
            descriptionText.setMaxLines(3);
            expandArrow.setRotation(0.0F);
            providerText.setVisibility(View.GONE);
            descriptionDivider.setVisibility(View.GONE);
        }
        // Sends show stats for the audio or shelf button and for the read button.
        if (bookDetail != null) {
            if (bookDetail.getAudio_add_book_status() == 1 && bookDetail.getAudio_flag() == 0 && bookDetail.getAudio_book_id() > 0
                    && bookDetail.getAudio_book_id() != getBookId()) {
                statShow("wkr7016", "wkr701603");
                statShow("wkr705", "wkr70502");
            } else {
                statShow("wkr7016", "wkr701601");
            }
            statShow("wkr7016", "wkr701602");
        }
        updateShelfState(BookBuyPresenter.getInstance().isInShelf(bookId));
        // Under style 1, recommendations load here when chapters come separately, the preview is
        // on, or there is no preview content.
        if (AdPrefs.getDetailRecommendStyle() == 1 && (loadDetailChapters || isContentShow
                || StringUtils.isEmpty(data.getFirst_chapter_content()))) {
            loadTabFavorite();
        }
        // The score block needs all five week-read and watching texts; the gift cell inside it
        // also needs its three gift texts.
        if (!StringUtils.isEmpty(data.getBen_zhou_zai_du_key()) && !StringUtils.isEmpty(data.getBen_zhou_zai_du_value1())
                && !StringUtils.isEmpty(data.getBen_zhou_zai_du_value2()) && !StringUtils.isEmpty(data.getZai_kan_key())
                && !StringUtils.isEmpty(data.getZai_kan_value())) {
            if (!TextUtils.isEmpty(data.getReward_gift_count()) && !TextUtils.isEmpty(data.getReward_gift_count_name())
                    && !TextUtils.isEmpty(data.getReward_gift_key())) {
                noRewardGiftView.setVisibility(View.GONE);
                rewardGiftContainer.setVisibility(View.VISIBLE);
                // With gifts, the count cell takes weight 1 and no margin and the key cell 0.6;
                // without gifts, both take weight 0 and the count cell gets a 41 dp left margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rewardCountLayout.getLayoutParams();
                layoutParams.weight = 1.0F;
                layoutParams.leftMargin = ScreenUtils.dp2px(0.0F);
                ((LinearLayout.LayoutParams) rewardKeyLayout.getLayoutParams()).weight = 0.6F;
                rewardGiftCountText.setText(data.getReward_gift_count());
                rewardGiftNameText.setText(data.getReward_gift_count_name());
                rewardGiftKeyText.setText(data.getReward_gift_key());
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7035", "wkr703501", getBookId(), query(), System.currentTimeMillis(), -1, null);
            } else {
                noRewardGiftView.setVisibility(View.VISIBLE);
                rewardGiftContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rewardCountLayout.getLayoutParams();
                layoutParams.weight = 0.0F;
                layoutParams.leftMargin = ScreenUtils.dp2px(41.0F);
                ((LinearLayout.LayoutParams) rewardKeyLayout.getLayoutParams()).weight = 0.0F;
            }
            scoreText.setText(String.valueOf(data.getBook_score_cn()));
            ratingBar.setStar(ScoreUtil.scoreToStar(data.getBook_score_cn()));
            dianPinText.setText(data.getDian_pin());
            weekReadText1.setText(data.getBen_zhou_zai_du_value1());
            weekReadText2.setText(data.getBen_zhou_zai_du_value2());
            weekKeyText.setText(data.getBen_zhou_zai_du_key());
            zaiKanValueText.setText(data.getZai_kan_value());
            zaiKanKeyText.setText(data.getZai_kan_key());
            scoreLayout.setVisibility(View.VISIBLE);
            scoreDivider.setVisibility(View.VISIBLE);
            statShow("wkr7034", "wkr703401");
        } else {
            scoreLayout.setVisibility(View.GONE);
            scoreDivider.setVisibility(View.GONE);
        }
        updateRankBanner(data.getRank_list());
        updateRewardUsers(data.getRank_users());
        // Plain download text when neither the VIP-read download nor the ad config applies.
        // Otherwise a running download shows its percent and stops clicks; with none running, no
        // local chapters shows the plain text, some missing shows another text, and all local
        // disables the button.
        if (!isSubscribeRequired() && downloadAdConfig == null) {
            buyButtonText.setText(R.string.kd);
        } else {
            int progress = DownloadPresenter.getInstance().getProgress(bookId);
            if (progress > 0) {
                downloadLayout.setClickable(false);
                buyButtonText.setText(String.format(getResources().getString(R.string.ks), progress));
            } else if (hasLocalCount == 0) {
                buyButtonText.setText(R.string.kd);
            } else if (noLocalCount > 0) {
                buyButtonText.setText(R.string.km);
            } else {
                downloadLayout.setEnabled(false);
                buyButtonText.setText(R.string.oi);
            }
        }
        // The share button shows only when sharing is on and at least one share config exists; the
        // method returns early in that case.
        ReadConfigBean readConfig = bookDetail.read_config;
        if (readConfig != null && readConfig.is_share_show == 1) {
            List<ShareInfoBean> shareConf = readConfig.share_conf;
            if (shareConf != null && !shareConf.isEmpty()) {
                shareButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Shows the VIP discount strip and fills its placeholders, then sets a click listener on each
     * call: VIP users open the reader, others open the VIP page.
     */
    private void updateVipDiscount() {
        String discountText = AdConfigUtil.getVipDiscountText(bookDetail == null ? -1 : bookDetail.getIn_app());
        if (isVipPriceApplicable(discountText)) {
            // The show stat is sent only when the strip is currently GONE, so repeated refreshes
            // do not repeat it.
            if (vipDiscountView.getVisibility() == View.GONE) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("vipbooktype", bookDetail.getIn_app());
                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr708", "wkr70801", bookId, null, System.currentTimeMillis(), -1, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int price = bookDetail.getPrice();
            int vipDiscountRate = User.get().getUserAccount().getVipDiscountRate();
            // For example price 999 and rate 85 give 999*85/100 = 849 in integer math, and
            // [amount] becomes the difference 150 formatted by fenToYuanStr.
            int discountPrice = (int) Math.floor(price * vipDiscountRate / 100);
            // A rate that is a multiple of 10 is shown divided by 10: 80 shows as 8, while 85
            // stays 85.
            if (vipDiscountRate % 10 == 0) {
                vipDiscountRate /= 10;
            }
            if (discountText != null && discountText.contains("[discount]")) {
                discountText = discountText.replace("[discount]", String.valueOf(vipDiscountRate));
            }
            String showText = discountText != null && discountText.contains("[amount]") ? discountText.replace("[amount]", UnitUtils.fenToYuanStr(price - discountPrice)) : discountText;
            vipDiscountView.setVisibility(View.VISIBLE);
            vipDiscountText.setText(showText);
        } else {
            vipDiscountView.setVisibility(View.GONE);
        }
        vipDiscountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VipUtil.isVip()) {
                    openReader(false);
                } else {
                    ActivityUtils.startVipActivity(BookDetailActivity.this, "wkr70801");
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("vipbooktype", bookDetail.getIn_app());
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr708", "wkr70801", bookId, null, System.currentTimeMillis(), -1, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for buying. The VIP tip may take over first. Buy types other than 1 and 2 use
     * the subscribe API for in_app 1 when it is enabled, or else the batch panel through
     * loadReadPosition. Buy types 1 and 2 open the whole-book panel when not bought (after
     * fetching vouchers when enabled); when bought they count undownloaded chapters, whose event
     * opens the panel.
     */
    private void onSubscribeClick(String itemCode) {
        if (maybeShowRecharge(itemCode)) {
            return;
        }
        if (bookDetail == null) {
            return;
        }
        // Kept so the batch and whole-book panels can report which item started the purchase.
        fromCode = itemCode;
        if (bookDetail.getBuy_type() != 1 && bookDetail.getBuy_type() != 2) {
            if (bookId > 0) {
                if (AdConfigUtil.isNewSubscribeEnabled() && bookDetail.getIn_app() == 1) {
                    startSubscribe(bookId, itemCode);
                } else {
                    loadReadPosition();
                }
            }
        } else if (bookDetail.getHas_buy() == 0) {
            if (AdConfigUtil.isVoucherEnabled()) {
                showLoading(null);
                VoucherPresenter.getInstance().requestVoucherList(voucherEpubTag, 2, bookId);
            } else {
                showEpubSubscribe(null);
            }
        } else {
            BookPresenter.getInstance().countUndownloadedChapters(bookId, epubSubscribeTag);
        }
    }

    /**
     * Shows the voucher strip when vouchers are enabled and this book's voucher has not been used
     * here. Not gained shows the description and the gain action with a show stat; gained shows
     * the gained description and the use action.
     */
    private void updateVoucher() {
        if (bookDetail == null) {
            return;
        }
        if (AdConfigUtil.isVoucherEnabled() && bookDetail.getVoucher_info() != null && !bookDetail.getVoucher_info().isNativeUsed()) {
            voucherView.setVisibility(View.VISIBLE);
            if (bookDetail.getVoucher_info().getIs_gain() == 0) {
                voucherDescText.setText(bookDetail.getVoucher_info().getVoucher_description());
                voucherActionText.setText(R.string.p4);
                try {
                    JSONObject json = new JSONObject();
                    json.put("coupon_original_id", bookDetail.getVoucher_info().getVoucher().voucher_id);
                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7022", "wkr702201", bookId, query(), System.currentTimeMillis(), -1, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                voucherDescText.setText(bookDetail.getVoucher_info().getVoucher_gained_description());
                voucherActionText.setText(R.string.o9);
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr7022", "wkr702202", bookId, query(), System.currentTimeMillis(), -1, null);
            }
            return;
        }
        voucherView.setVisibility(View.GONE);
    }

    /**
     * Starts this book's download under downloadOnlyTag; fromAd tells the download presenter
     * whether a reward ad earned it.
     */
    private void requestPrize(boolean fromAd) {
        DownloadPresenter.getInstance().startDownload(bookId, downloadOnlyTag, fromAd);
    }

    /**
     * Ignores fast repeat clicks. Not gained: requests the gain once it has an id, a connection
     * and no request pending. Gained: a field-2 coupon becomes pendingCouponId and opens the
     * purchase flow; otherwise its link opens with the source appended, e.g. a link ending in ?x=1
     * becomes ?x=1&source=wkr702202.
     */
    private void onVoucherClick() {
        if (!ClickUtil.isFastClick() && bookDetail.getVoucher_info() != null) {
            if (bookDetail.getVoucher_info().getIs_gain() == 0) {
                if (bookDetail.getVoucher_info().getVoucher() == null
                        || TextUtils.isEmpty(bookDetail.getVoucher_info().getVoucher().voucher_id) || voucherGaining) {
                    return;
                }
                if (!NetUtils.isConnected(this)) {
                    ToastUtils.show(R.string.t6);
                    return;
                }
                voucherGaining = true;
                VoucherPresenter.getInstance().gainVoucher(gainVoucherTag, bookDetail.getVoucher_info().getVoucher().voucher_id, bookId, 1);
                try {
                    JSONObject json = new JSONObject();
                    json.put("coupon_original_id", bookDetail.getVoucher_info().getVoucher().voucher_id);
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7022", "wkr702201", bookId, query(), System.currentTimeMillis(), -1, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                CouponBean couponBean = bookDetail.getVoucher_info().getVoucher();
                if (couponBean == null) {
                    return;
                }
                if (couponBean.field == 2) {
                    pendingCouponId = bookDetail.getVoucher_info().getVoucher().id;
                    onSubscribeClick("wkr702202");
                } else if (!TextUtils.isEmpty(couponBean.link_url)) {
                    ActivityUtils.startActivityByUrl(this,
                            couponBean.link_url.contains("?") ? couponBean.link_url + "&source=wkr702202"
                            : couponBean.link_url + "?source=wkr702202");
                }
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7022", "wkr702202", bookId, query(), System.currentTimeMillis(), -1, null);
            }
        }
    }

    /**
     * Asks for this book's download info; the DownloadOnlyInfoEvent reply fills hasLocalCount and
     * noLocalCount.
     */
    private void clearPendingRequest() {
        DownloadPresenter.getInstance().requestDownloadInfo(bookId);
    }

    /**
     * Router launches, marked by the extra checked below, get their fields injected by ARouter;
     * direct launches read each extra and keep defaults for absent ones. Returns false and
     * finishes when the book id is below 1.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            intent.getStringExtra("NTeRQWvye18AkPd6G");
            ARouter.getInstance().inject(this);
        } else {
            if (intent.hasExtra("book_id")) {
                bookId = intent.getIntExtra("book_id", 0);
            }
            if (intent.hasExtra("has_request")) {
                hasRequest = intent.getBooleanExtra("has_request", false);
            }
            if (intent.hasExtra("book_name")) {
                bookName = intent.getStringExtra("book_name");
            } else {
                bookName = "";
            }
            // Launches from the reader disable the exit dialog; the flag stays true when the extra
            // is absent.
            canShowExitDialog = !(intent.hasExtra("from_read") ? intent.getBooleanExtra("from_read", false) : false);
            closeDetailType = intent.getIntExtra("TO_READ_CLOSE_DETAIL", 0);
            if (intent.hasExtra("user_voucher_id")) {
                userVoucherId = intent.getStringExtra("user_voucher_id");
            }
            if (intent.hasExtra("upack_rec_id")) {
                upackRecId = intent.getStringExtra("upack_rec_id");
            }
            if (intent.hasExtra("cpack_uni_rec_id")) {
                cpackUniRecId = intent.getStringExtra("cpack_uni_rec_id");
            }
            if (intent.hasExtra("is_recommend")) {
                isRecommend = intent.getBooleanExtra("is_recommend", false);
            }
            if (intent.hasExtra("from")) {
                fromSource = intent.getStringExtra("from");
            }
        }
        // A notification launch sends a custom stat before the id check.
        if ("customer_notification_recommend".equals(fromSource)) {
            NewStat.getInstance().onCustomEvent("wkr280124", null, "wkr280124", "wkr27010761", getBookId(), "", System.currentTimeMillis(), null);
        }
        if (bookId < 1) {
            ToastUtils.show(mContext, R.string.ry);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Hides the whole-book panel only when its flag says it is showing, and clears the flag.
     */
    private void hideEpubSubscribe() {
        if (epubSubscribeShowing) {
            if (epubSubscribeView != null) {
                epubSubscribeView.hide(null);
            }
            epubSubscribeShowing = false;
        }
    }

    /**
     * Sets the first-chapter header view's visibility, and removes the preview items from the
     * adapter list when both lists are non-empty.
     */
    private void hideChapterSection(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        firstChapterView.setVisibility(visibility);
        if (detailItems != null) {
            List<BaseBookDetailBean> datas = bookDetailAdapter.getData();
            if (datas != null && !datas.isEmpty()) {
                datas.removeAll(detailItems);
                bookDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears read history for a valid book id when the server reports an error for it.
     */
    private void refreshOnErrorAction() {
        if (bookId > 0) {
            deleteReadHistory();
        }
    }

    /**
     * These header and floating views send clicks to onClick, which forwards them to clickHandler.
     */
    private void bindClickListeners() {
        headerView.findViewById(R.id.bzh).setOnClickListener(this);
        headerView.findViewById(R.id.an3).setOnClickListener(this);
        backToTopView.setOnClickListener(this);
        voucherActionText.setOnClickListener(this);
        longDescButton.setOnClickListener(this);
    }

    /**
     * Shows the title after measuring, dropping from 18 sp to 16 sp when the name does not fit; an
     * empty name leaves it hidden. Hiding uses INVISIBLE so the bar keeps its layout.
     */
    private void setTitleFade(boolean show, final String bookName) {
        if (show) {
            if (StringUtils.isEmpty(bookName)) {
                return;
            }
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            titleTextView.post(new Runnable() {
                @Override
                public void run() {
                    int maxTextWidth = titleTextView.getMeasuredWidth();
                    // breakText returns how many characters fit in the width; fewer than the full
                    // length means the name overflows.
                    if (titleTextView.getPaint().breakText(bookName, true, maxTextWidth, null) < bookName.length()) {
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    }
                    titleTextView.setText(bookName);
                    titleTextView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Read from settings on each call, so a config change applies to the next click.
     */
    private boolean isPermissionRequired() {
        return Setting.get().getPhoneStatePermissionConfig().isEnableWithBookDetail();
    }

    /**
     * For VIP users on in_app 1, 2 or 4 books, shows the VIP tip until it has been shown the
     * maximum number of times or dismissed. Confirming marks it dismissed and calls
     * onSubscribeClick again, which then passes this check. Returns true when the dialog took over
     * the click.
     */
    private boolean maybeShowRecharge(final String itemCode) {
        if (VipUtil.isVip()) {
            if (bookDetail != null && (bookDetail.getIn_app() == 2 || bookDetail.getIn_app() == 4 || bookDetail.getIn_app() == 1)
                    && AdConfig.getVipTipShownCount() < AdConfigUtil.getVipTipMaxCount()
                    && !AdConfig.isVipTipDismissed()) {
                if (vipTipDialog == null) {
                    vipTipDialog = new VipTipDialog(this);
                    vipTipDialog.setStatInfo(getExtSourceId(), getPageCode(), "wkr7023", "wkr702301", "wkr702302");
                }
                vipTipDialog.setListener(new VipTipDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        AdConfig.setVipTipDismissed(true);
                        onSubscribeClick(itemCode);
                    }
                });
                vipTipDialog.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onGoBookStore() {
        ActivityUtils.startActivityByUrl(this, "wkgreader://app/go/bookstore");
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    /**
     * Reports every player action for scene 5; action type 3 also reports play completion. Does
     * nothing without a detail.
     */
    public void reportVideoEvent(int type, Object url, int screen, BookDetailRespBean.DataBean data) {
        if (data == null) {
            return;
        }
        ReportBaseModel model = getReportBaseModel();
        VideoReportPresenter.getInstance().reportUserAction(5, type, screen, getBookId(), data.getVideo(), model);
        if (type == 3) {
            VideoReportPresenter.getInstance().reportPlayComplete(model, data);
        }
    }

    /**
     * Shows the loading state again and repeats the detail request; the first response that
     * arrives binds.
     */
    @Override
    public void onRetry() {
        showLoadingState();
        BookPresenter.getInstance().loadBookDetail(bookId);
    }

    /**
     * Styles 3 and 4 add the font size and the stored line-space index minus 1. If building the
     * JSON fails, the parent's extras are returned.
     */
    @Override
    protected JSONObject getPageExtras() {
        try {
            JSONObject object = new JSONObject();
            int style = bookDetailStyle;
            if (style == 3 || style == 4) {
                object.put("fontsize", Setting.get().getFontSPSize());
                object.put("lineSpaceMultipleIndex", Setting.get().getLineSpaceIndex() - 1);
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return super.getPageExtras();
        }
    }

    /**
     * Order matters: parseIntent must succeed before the layout is set; views are found and
     * listeners wired before the detail request, so the handlers can bind. hasRequest skips this
     * page's own request. Also registers for download progress, which onDestroy removes.
     */
    @Override
    protected void initContent() {
        if (!parseIntent()) {
            return;
        }
        setContentView(R.layout.v);
        statLoadStep(0);
        titleBarView = findViewById(R.id.aii);
        headerView = getLayoutInflater().inflate(R.layout.w0, null);
        headerDividerView = headerView.findViewById(R.id.cb5);
        cateCoverImage = (ImageView) findViewById(R.id.a51);
        backButton = findViewById(R.id.i7);
        shareButton = (ImageView) findViewById(R.id.bbm);
        detailItems = new ArrayList<>();
        screenHeight = ScreenUtils.getScreenHeight(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackAction();
            }
        });
        // Lists only share configs with status 1. Id 1 and id 2 share the link with different
        // values for the last argument, id 3 copies the title, and every tap on a non-null item
        // sends a stat and closes the dialog.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ShareDialog shareDialog = new ShareDialog(BookDetailActivity.this);
                List<ShareInfoBean> shareList = new ArrayList<>();
                if (bookDetail != null && bookDetail.read_config != null
                        && bookDetail.read_config.share_conf != null
                        && !bookDetail.read_config.share_conf.isEmpty()) {
                    for (ShareInfoBean info : bookDetail.read_config.share_conf) {
                        if (info.getStatus() == 1) {
                            shareList.add(info);
                        }
                    }
                }
                if (!shareList.isEmpty()) {
                    shareDialog.setData(getBookId(), shareList);
                    shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                        @Override
                        public void onShare(ShareInfoBean info) {
                            if (info != null) {
                                int id = info.getId();
                                if (id != 1) {
                                    if (id != 2) {
                                        if (id == 3) {
                                            ClipboardUtils.copy(BookDetailActivity.this, info.getShare_title());
                                        }
                                    } else {
                                        WechatShareHelper.getInstance().share(info.getShare_title(), info.getShare_des(),
                                                bookDetail.getCover(), info.getShare_url(), false);
                                    }
                                } else {
                                    WechatShareHelper.getInstance().share(info.getShare_title(), info.getShare_des(),
                                            bookDetail.getCover(), info.getShare_url(), true);
                                }
                                StatParams params = new StatParams();
                                params.put("share_platform", info.getId());
                                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7037",
                                        "wkr703702", getBookId(), null, System.currentTimeMillis(), -1, params);
                            }
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7037",
                                    "wkr703703", getBookId(), null, System.currentTimeMillis(), -1, null);
                        }
                    });
                    shareDialog.show();
                }
            }
        });
        downloadAdConfig = AdConfigUtil.getReadDownloadAdConfig();
        titleTextView = (TextView) findViewById(R.id.tv_title);
        videoPlaceholder = (ViewGroup) titleBarView.findViewById(R.id.are);
        appBarLayout = (AppBarLayout) findViewById(R.id.gb);
        videoFrameView = appBarLayout.findViewById(R.id.c_p);
        titleBar = appBarLayout.findViewById(R.id.title_bar);
        videoView = (WkVideoView) findViewById(R.id.c_g);
        videoBottomBar = appBarLayout.findViewById(R.id.cbr);
        playerContainer = (PlayerContainer) appBarLayout.findViewById(R.id.azg);
        // Fades the title bar as the app bar collapses: once the visible part is within one
        // title-bar height, alpha falls linearly, e.g. a 100 px bar with 40 px still visible gives
        // 1 - 60/100 = 0.4.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                int visibleSpace = layout.getTotalScrollRange() - Math.abs(verticalOffset);
                if (visibleSpace <= titleBar.getMeasuredHeight()) {
                    int titleBarHeight = titleBar.getMeasuredHeight();
                    float value = 1.0F - Math.abs(titleBar.getMeasuredHeight() - visibleSpace) * 1.0F
                            / titleBarHeight * 1.0F;
                    titleBarView.setAlpha(value);
                } else {
                    titleBarView.setAlpha(1.0F);
                }
                // Once scrolled past the player and its frame, the player is moved down by the
                // overshoot so it stays pinned, playback pauses and the bottom bar shows;
                // scrolling back hides the bar, resumes playback and resets the translation.
                if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE
                        && playerContainer.getMeasuredHeight() > 0) {
                    if (Math.abs(verticalOffset) >= playerContainer.getMeasuredHeight()
                            + videoFrameView.getMeasuredHeight() - titleBar.getMeasuredHeight()) {
                        int offset = Math.abs(verticalOffset) - (playerContainer.getMeasuredHeight()
                                + videoFrameView.getMeasuredHeight() - titleBar.getMeasuredHeight());
                        playerContainer.setTranslationY(offset);
                        if (videoBottomBar.getVisibility() != View.VISIBLE) {
                            videoBottomBar.setVisibility(View.VISIBLE);
                            Jzvd.goOnPlayOnPause();
                            videoView.setBottombarVisiable(View.INVISIBLE);
                            videoView.getPauseLayoutGroup().setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (videoBottomBar.getVisibility() == View.VISIBLE) {
                            videoBottomBar.setVisibility(View.GONE);
                            Jzvd.goOnPlayOnResume();
                            // Restores the pause overlay when the player's state is 6.
                            if (videoView.currentState == 6) {
                                videoView.getPauseLayoutGroup().setVisibility(View.VISIBLE);
                            }
                        }
                        playerContainer.setTranslationY(0.0F);
                    }
                }
            }
        });
        batchSubscribeStub = (ViewStub) findViewById(R.id.cab);
        epubSubscribeStub = (ViewStub) findViewById(R.id.cac);
        vipSubscribeStub = (ViewStub) findViewById(R.id.ca2);
        vipDiscountView = headerView.findViewById(R.id.cc2);
        vipDiscountText = (TextView) headerView.findViewById(R.id.cc4);
        voucherView = headerView.findViewById(R.id.cc_);
        voucherDescText = (TextView) headerView.findViewById(R.id.cca);
        voucherActionText = (TextView) headerView.findViewById(R.id.cc9);
        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);
        chapterExceptionView = (BookChapterExceptionView) findViewById(R.id.ya);
        chapterExceptionView.setGoBookStoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.b3h);
        final WKLinearLayoutManager layoutManager = new WKLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BookIndexItemDecoration(this, 10));
        recyclerView.setItemAnimator(null);
        if (bookDetailAdapter == null) {
            bookDetailAdapter = new BookDetailAdapter(this);
        }
        // LoadingHelper wraps the adapter; the header is added to the wrapper, so list position 0
        // is the header and adapter item i-1 is list position i.
        loadingHelper = new LoadingHelper(recyclerView, bookDetailAdapter, this);
        loadingHelper.getAdapterWrapper().addHeaderView(headerView);
        loadingHelper.init();
        recyclerView.addOnScrollListener(exposureTracker);
        // On idle, counts the text of the chapters above the last visible item and reports the
        // second-to-last as fully read; 200 ms later it measures how much of the last visible
        // chapter is on screen, saves progress and reports the partial range.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                final int readRate = AdPrefs.getExitDialogReadRate();
                final int exitMode = AdPrefs.getExitDialogMode();
                // Recomputed on every state change; the read buttons use it to open the next
                // chapter.
                if (!recyclerView.canScrollVertically(1)) {
                    listAtBottom = true;
                } else {
                    listAtBottom = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    readWords = 0;
                    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition > 1) {
                        // Starts at 1 because position 0 is the header.
                        for (int i = 1; i < lastVisibleItemPosition; i++) {
                            // 最后一个完整显示的章节上报全部阅读
                            if (i == lastVisibleItemPosition - 1 && bookDetailAdapter != null
                                    && bookDetailAdapter.getItemCount() >= lastVisibleItemPosition) {
                                BaseBookDetailBean data = bookDetailAdapter.getItem(i - 1);
                                if (data != null && data instanceof BookDetailChapterBean) {
                                    BookDetailChapterBean bookDetailChapterBean = (BookDetailChapterBean) data;
                                    String itemContent = bookDetailChapterBean.getChapter_content();
                                    String chapterId = bookDetailChapterBean.getId();
                                    if (!TextUtils.isEmpty(itemContent)) {
                                        int endOffset = StringUtils.cleanHtmlTag(itemContent).length();
                                        // An empty id is reported as chapter 0.
                                        int parsedChapterId = !TextUtils.isEmpty(chapterId) ? Integer.valueOf(chapterId) : 0;
                                        reportChapterRead(parsedChapterId, endOffset);
                                    }
                                }
                            }
                            if (bookDetailAdapter != null && bookDetailAdapter.getItemCount() >= lastVisibleItemPosition) {
                                BaseBookDetailBean data = bookDetailAdapter.getItem(i - 1);
                                if (data != null && data instanceof BookDetailChapterBean) {
                                    String itemContent = ((BookDetailChapterBean) data).getChapter_content();
                                    if (!TextUtils.isEmpty(itemContent)) {
                                        readWords = readWords + StringUtils.cleanHtmlTag(itemContent).length();
                                        readProgressChanged = true;
                                    }
                                }
                            }
                        }
                    }
                    // Delayed so the item positions have settled after the scroll stops.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Child index of the last visible item, counted from the first visible
                            // one.
                            View itemView = layoutManager.getChildAt(lastVisibleItemPosition - firstVisibleItemPosition);
                            if (itemView != null) {
                                TextView contentView = (TextView) itemView.findViewById(R.id.pi);
                                if (contentView != null && contentView.getHeight() != 0) {
                                    int[] location = new int[2];
                                    itemView.getLocationOnScreen(location);
                                    // Visible height is the screen height minus the item's top
                                    // minus 120 dp. In exit mode 1, progress counts as changed
                                    // once this exceeds readRate screen heights.
                                    if (Math.round(ScreenUtils.getScreenHeight(WKRApplication.get()) - location[1] - ScreenUtils.dp2px(120.0F))
                                            > screenHeight * readRate && exitMode == 1) {
                                        readProgressChanged = true;
                                    }
                                    // When the interstitial read-record mode is on, view history
                                    // is added here once more than a full screen of the item is
                                    // visible, instead of in handleBookDetail.
                                    if (Math.round(ScreenUtils.getScreenHeight(WKRApplication.get()) - location[1] - ScreenUtils.dp2px(120.0F))
                                            > screenHeight && AdConfigUtil.isInterstitialReadRecordEnabled()) {
                                        BookPresenter.getInstance().addViewHistory(bookId);
                                        Log.e("\u5e7f\u544a\u63d2\u5c4f", "\u8bb0\u5f55\u9605\u8bfb\u8bb0\u5f55");
                                    }
                                    // 计算当前显示了多少行
                                    int showLine = Math.round((float) (ScreenUtils.getScreenHeight(WKRApplication.get()) - location[1] - ScreenUtils.dp2px(120.0F))
                                            / contentView.getLineHeight());
                                    // e.g. 900 px visible with 45 px lines gives 20 lines; nothing
                                    // is measured when no line is visible.
                                    if (bookDetailAdapter != null
                                            && bookDetailAdapter.getItemCount() >= lastVisibleItemPosition && showLine > 0) {
                                        BaseBookDetailBean data = bookDetailAdapter.getItem(lastVisibleItemPosition - 1);
                                        if (data != null && data instanceof BookDetailChapterBean) {
                                            BookDetailChapterBean validItem = (BookDetailChapterBean) data;
                                            String itemContent = validItem.getChapter_content();
                                            if (!TextUtils.isEmpty(itemContent)) {
                                                Layout layout = contentView.getLayout();
                                                StringBuilder builder = new StringBuilder();
                                                int endOffset = 0;
                                                if (layout != null) {
                                                    // Joins the text of the visible lines, checking the
                                                    // line bounds against the content, and stops at the
                                                    // end of the content.
                                                    for (int i = 0; i < showLine; i++) {
                                                        int lineStart = layout.getLineStart(i);
                                                        int lineEnd = layout.getLineEnd(i);
                                                        if (itemContent.length() > lineStart
                                                                && itemContent.length() >= lineEnd && lineEnd > 0) {
                                                            builder.append(itemContent.substring(lineStart, lineEnd));
                                                            if (itemContent.length() == lineEnd) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                currentSeqId = Integer.valueOf(validItem.getSeq_id());
                                                currentChapterId = Integer.valueOf(validItem.getId());
                                                readWordCount = builder.toString().length();
                                                String lastReadTime = DATE_FORMAT.format(new Date());
                                                int readProgress;
                                                float readProgressFloat;
                                                if (totalChapterCount != 0) {
                                                    readProgress = (int) (currentSeqId * 100.0F / totalChapterCount);
                                                    readProgressFloat = currentSeqId * 100.0F / totalChapterCount;
                                                } else {
                                                    readProgress = 0;
                                                    readProgressFloat = 0.0F;
                                                }
                                                BookReadStatusModel model = BookPresenter.getInstance().getLocalBookReadStatus(getBookId());
                                                // Progress is stored only when the last visible
                                                // position is 2 or more, and hasSavedProgress
                                                // follows this result so onStop repeats or skips the
                                                // save.
                                                if (lastVisibleItemPosition >= 2) {
                                                    hasSavedProgress = true;
                                                    BookPresenter.getInstance().updateReadStatus(getBookId(), currentChapterId,
                                                            validItem.getName(), readWordCount, readProgress, lastReadTime,
                                                            model == null ? 0 : model.read_chapter_id, readProgressFloat, currentSeqId, 1,
                                                            10, totalChapterCount, false,
                                                            model == null ? 0 : model.ting_chapter_id, model == null ? 0 : model.ting_chapter_offset);
                                                } else {
                                                    hasSavedProgress = false;
                                                }
                                                if (!TextUtils.isEmpty(builder.toString())) {
                                                    endOffset = StringUtils.cleanHtmlTag(builder.toString()).length();
                                                }
                                                // The partial chapter is added to the words counted
                                                // above.
                                                readWords = readWords + endOffset;
                                                reportChapterRead(currentChapterId, endOffset);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 200L);
                }
            }
        });
        bookDetailAdapter.setListener(new BookDetailAdapter.Listener() {
            @Override
            public void onRecommendBookClick(int pos, BookInfoBean data) {
                try {
                    NewStat.getInstance().recordPath(hasExpandableChapters() ? "wkr7018" : "wkr701");
                    BehaviorPath.getInstance().recordPath(StatisticsPositions.DETAIL_RECOMMEND.code, -1);
                    // Opens the tapped book's detail with its own recommendation ids; any failure
                    // in this click path is swallowed.
                    BookInfoBean bookInfo = (BookInfoBean) bookDetailAdapter.getItem(pos);
                    ActivityUtils.startBookDetailActivity(mContext, bookInfo.getId(), bookInfo.getName(), true,
                            bookInfo.getUpack_rec_id(), bookInfo.getCpack_uni_rec_id());
                    if (bookInfo != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("upack", bookInfo.getUpack_rec_id());
                        jsonObject.put("cpack", bookInfo.getCpack_uni_rec_id());
                        if (bookInfo.hasBookTags()) {
                            jsonObject.put("book_tag_ids", bookInfo.getBookTagsIds());
                        }
                        if (hasExpandableChapters()) {
                            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7018", "wkr701801", bookId, query(),
                                    System.currentTimeMillis(), bookInfo.getId(), jsonObject);
                        } else {
                            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr701", null, bookId, query(),
                                    System.currentTimeMillis(), bookInfo.getId(), jsonObject);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCommentTitleClick() {
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7033", "wkr703302", getBookId(), query(), System.currentTimeMillis(), -1, null);
            }

            @Override
            public void onCommentExpand(boolean expanded) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sends 0 when the comments are expanded and 1 otherwise.
                    jsonObject.put("expand", expanded ? 0 : 1);
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7033", "wkr703301", getBookId(), query(), System.currentTimeMillis(), -1, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReadMoreClick(boolean isFromArrow) {
                statClick("wkr7013", "wkr701301");
                // The arrow opens the reader at the next chapter; the other read-more control
                // opens it at the saved position with the special flag.
                if (isFromArrow) {
                    openReaderAt(true, nextChapterId);
                } else {
                    openReader(true);
                }
            }

            @Override
            public void onAllCommentsClick() {
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7033", "wkr703303", getBookId(), query(), System.currentTimeMillis(), -1, null);
                ActivityUtils.startCommentActivity(BookDetailActivity.this, getBookId());
            }
        });
        // Runs on every layout, so headerHeight follows header size changes.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerView.getMeasuredHeight();
            }
        });
        coverImage = (ImageView) titleBarView.findViewById(R.id.a4z);
        cornerMarkView = (CornerMarkView) titleBarView.findViewById(R.id.sj);
        titleText = (TextView) titleBarView.findViewById(R.id.le);
        authorInfoText = (TextView) titleBarView.findViewById(R.id.jb);
        editorText = (TextView) titleBarView.findViewById(R.id.kr);
        wordCountText = (TextView) titleBarView.findViewById(R.id.l6);
        wordCountSecondText = (TextView) titleBarView.findViewById(R.id.l4);
        finishStatusText = (TextView) titleBarView.findViewById(R.id.z0);
        isbnText = (TextView) titleBarView.findViewById(R.id.bn5);
        publishInfoText = (TextView) titleBarView.findViewById(R.id.bzo);
        noRecommendReasonView = titleBarView.findViewById(R.id.agb);
        recommendReasonView = titleBarView.findViewById(R.id.agw);
        recommendReasonText = (TextView) titleBarView.findViewById(R.id.b3q);
        bottomBarView = findViewById(R.id.cbj);
        bottomLayout = (LinearLayout) findViewById(R.id.amu);
        downloadLayout = (RelativeLayout) findViewById(R.id.ame);
        buyButtonText = (TextView) findViewById(R.id.bri);
        addShelfLayout = (LinearLayout) findViewById(R.id.amc);
        readLayout = (LinearLayout) findViewById(R.id.apz);
        addShelfIcon = (ImageView) findViewById(R.id.a_9);
        readIcon = (ImageView) findViewById(R.id.ae2);
        addShelfText = (TextView) findViewById(R.id.j7);
        readText = (TextView) findViewById(R.id.ko);
        freeCountdownText = (TextView) findViewById(R.id.bvz);
        readDividerView = findViewById(R.id.cb1);
        audioText = (TextView) findViewById(R.id.bl9);
        audioLayout = (LinearLayout) findViewById(R.id.amm);
        lastUpdateChapterText = (TextView) headerView.findViewById(R.id.bo7);
        firstChapterView = headerView.findViewById(R.id.z3);
        descriptionDivider = headerView.findViewById(R.id.sf);
        providerText = (TextView) headerView.findViewById(R.id.sg);
        descriptionText = (TextView) headerView.findViewById(R.id.bzj);
        tagsList = (FlowlayoutListView) headerView.findViewById(R.id.a0n);
        longDescButton = headerView.findViewById(R.id.asr);
        longDescButtonText = (TextView) headerView.findViewById(R.id.ass);
        expandArrow = (ImageView) headerView.findViewById(R.id.adt);
        longDescView = headerView.findViewById(R.id.agv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bdk);
        backToTopView = findViewById(R.id.zi);
        loginCircleView = (LoginCircleView) findViewById(R.id.asl);
        loginCircleView.setPageCode(getPageCode());
        loginCircleView.setLoginTips(AdConfigUtil.getLoginTips());
        topBackground = findViewById(R.id.agz);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        bannerView = (BookDetailBannerView) headerView.findViewById(R.id.jq);
        rewardTopLayout = (LinearLayout) headerView.findViewById(R.id.aqi);
        rewardTopLayout.setOnClickListener(this);
        rewardGiftContainer = (LinearLayout) headerView.findViewById(R.id.aqj);
        rewardGiftContainer.setOnClickListener(this);
        rewardGiftCountText = (TextView) headerView.findViewById(R.id.c1m);
        rewardGiftNameText = (TextView) headerView.findViewById(R.id.c1g);
        rewardGiftKeyText = (TextView) headerView.findViewById(R.id.c1e);
        rewardCountLayout = (LinearLayout) headerView.findViewById(R.id.amb);
        rewardKeyLayout = (LinearLayout) headerView.findViewById(R.id.as1);
        noRewardGiftView = headerView.findViewById(R.id.c8w);
        noRewardText = (TextView) headerView.findViewById(R.id.b5g);
        rewardAvatar1 = (ImageView) headerView.findViewById(R.id.adw);
        rewardAvatar2 = (ImageView) headerView.findViewById(R.id.adx);
        rewardAvatar3 = (ImageView) headerView.findViewById(R.id.ady);
        rewardDividerView = headerView.findViewById(R.id.c9r);
        tagAdapter = new BookTagAdapter(this);
        // Style 1 loads recommendations through LoadingHelper's onLoadMore; other styles use a
        // pull-up footer that opens the reader at the next chapter and closes the footer at once.
        if (AdPrefs.getDetailRecommendStyle() == 1) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            BallPulseFooter footer = new BallPulseFooter(this);
            footer.setBackgroundColor(getResources().getColor(R.color.kb));
            refreshLayout.setRefreshFooter(footer);
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                    statClick("wkr7014", "wkr701401");
                    openReaderAt(true, nextChapterId);
                    if (layout != null) {
                        layout.closeHeaderOrFooter();
                    }
                }
            });
        }
        // Reports the load-more position as shown when the list cannot scroll further and no
        // chapter is collapsed.
        loadingHelper.setScrollListener(new LoadingHelper.ScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                boolean canScrollVertically = view.canScrollVertically(1);
                if (!hasExpandableChapters() && !canScrollVertically) {
                    statShow("wkr7014", "wkr701401");
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int offset = view.computeVerticalScrollOffset();
                // Past 48 px the book name fades into the title bar; back under it the title
                // hides.
                if (offset > 48) {
                    if (!titleShown) {
                        titleShown = true;
                        if (bookDetail != null) {
                            setTitleFade(true, bookDetail.getName());
                        }
                    }
                } else if (titleShown) {
                    titleShown = false;
                    setTitleFade(false, "");
                }
                // Back-to-top shows when scrolling up by more than 10 px while more than two
                // screens down, and hides when scrolling down by more than 10 px or above two
                // screens.
                if (backToTopView.getVisibility() != View.VISIBLE && dy < -10 && offset > screenHeight * 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else if (backToTopView.getVisibility() == View.VISIBLE && (dy > 10 || offset < screenHeight * 2)) {
                    backToTopView.setVisibility(View.GONE);
                }
                // Posted to the main looper; the circle's margin depends on the back-to-top
                // visibility set just above.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLoginCircle();
                    }
                });
            }
        });
        bindClickListeners();
        scoreLayout = (LinearLayout) headerView.findViewById(R.id.rk);
        scoreDivider = headerView.findViewById(R.id.rl);
        scoreText = (TextView) headerView.findViewById(R.id.b_r);
        ratingBar = (CustomRatingBar) headerView.findViewById(R.id.b_p);
        dianPinText = (TextView) headerView.findViewById(R.id.b_t);
        weekReadText1 = (TextView) headerView.findViewById(R.id.ix);
        weekReadText2 = (TextView) headerView.findViewById(R.id.iy);
        weekKeyText = (TextView) headerView.findViewById(R.id.iw);
        zaiKanValueText = (TextView) headerView.findViewById(R.id.cru);
        zaiKanKeyText = (TextView) headerView.findViewById(R.id.crt);
        loadDetailChapters = AdPrefs.getDetailChapterMode() != 0;
        // statLoadStep(1) and the detail request run only when the launcher did not mark a request
        // as made; preview chapters are requested in the same step when they load separately.
        if (!hasRequest) {
            statLoadStep(1);
            BookPresenter.getInstance().loadBookDetail(bookId);
            if (loadDetailChapters) {
                BookPresenter.getInstance().requestDetailChapters(bookId, true);
            }
        }
        showLoadingState();
        updateLoginCircle();
        // Requests the download counts used by bindBookDetail to choose the download text.
        clearPendingRequest();
        DownloadPresenter.getInstance().addListener(this);
        Setting.get().setBookDetailOpened(true);
        // Runs after the layout is built, so an opened link stacks above this page.
        openWebUrl();
    }

    /**
     * Shows the whole-book panel for the bound detail (bookDetail must be non-null), with the
     * coupons from handleVoucherList, or null when none came back.
     */
    public void showEpubSubscribe(List<CouponBean> couponList) {
        EpubSubscribeHelper listener = new EpubSubscribeHelper() {
            @Override
            public String getPageCode() {
                return BookDetailActivity.this.getPageCode();
            }

            @Override
            public void dismissLoading() {
                BookDetailActivity.this.dismissLoading();
            }

            @Override
            public void onHide() {
                epubSubscribeShowing = false;
            }

            @Override
            public void showLoading(String text) {
                BookDetailActivity.this.showLoading(text);
            }

            @Override
            public Activity getActivity() {
                return BookDetailActivity.this;
            }

            @Override
            public void onWholeBookBought(BuyWholeBookRespBean.DataBean data, String itemCode) {
                // Only buy types 1 and 2 mark the book as bought, start the whole-book download
                // and add it to the shelf.
                if (bookDetail.getBuy_type() == 1 || bookDetail.getBuy_type() == 2) {
                    bookDetail.setHas_buy(1);
                    BookDownloadPresenter.getInstance().onWholeBookBought(bookId, itemCode);
                    BookBuyPresenter.getInstance().addToShelfAfterBuy(bookId, true, "book_detail", getExtSourceId(), getPageCode(), upackRecId, cpackUniRecId, false);
                }
            }

            @Override
            public String getExtSourceId() {
                return BookDetailActivity.this.getExtSourceId();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                BookDetailActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void openVip() {
                openVipPage(vipEpubTag);
            }

            @Override
            public void onEpubDownloaded() {
            }

            @Override
            public void onClose() {
            }
        };
        // The helper is attached only when the panel is first inflated; later calls reuse the
        // first helper.
        if (epubSubscribeView == null) {
            epubSubscribeView = (NewEpubSubscribeView) epubSubscribeStub.inflate();
            epubSubscribeView.setEpubSubscribeHelper(listener);
        }
        epubSubscribeView.setRecIds(upackRecId, cpackUniRecId);
        String curCouponId;
        // A pending coupon from a voucher click takes priority and is used only once.
        if (!TextUtils.isEmpty(pendingCouponId)) {
            curCouponId = pendingCouponId;
            pendingCouponId = null;
        } else {
            curCouponId = userVoucherId;
        }
        epubSubscribeView.show(bookDetail.getBook_type(), bookId, bookDetail.getPrice(), 0L, "BookDetail", fromCode, readChapterId, bookDetail.getIn_app(), bookDetail.getHas_buy() == 1, allDownloaded, couponList,
                curCouponId);
        epubSubscribeShowing = true;
    }

    /**
     * Handles every view routed through onClick. Several cases return early on fast repeat clicks;
     * the read and long-description buttons open the next chapter while the list sits at the
     * bottom.
     */
    public void clickHandler(View v) {
        switch (v.getId()) {
            // Back-to-top scrolls the list and expands the app bar, hides itself and moves the
            // login circle down.
            case R.id.zi:
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                v.setVisibility(View.GONE);
                updateLoginCircle();
                appBarLayout.setExpanded(true, false);
                break;
            // Shelf button: adds with the book_detail tag, so handleshelfDetail may show the shelf
            // tip, and asks for the phone-state permission when configured.
            case R.id.amc:
                statClick("wkr7016", "wkr701601");
                BookBuyPresenter.getInstance().addToShelf(bookId, true, "book_detail", getExtSourceId(), getPageCode(), "", upackRecId, cpackUniRecId, true, "wkr701601");
                if (isPermissionRequired()) {
                    requestRuntimePermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 2018);
                }
                break;
            case R.id.ame:
                onDownloadClick();
                break;
            // Opens the audio companion book; relies on the detail being bound, since this button
            // shows only after bindBookDetail.
            case R.id.amm:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                statClick("wkr7016", "wkr701603");
                ActivityUtils.startAudioBookActivity(this, bookDetail.getAudio_book_id());
                break;
            // Opens the chapter list only once a detail is bound and the id is valid.
            case R.id.an3:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (bookDetail != null && bookId > 0) {
                    Intent intent = new Intent(mContext, BookChapterActivity.class);
                    intent.putExtra("upack_rec_id", upackRecId);
                    intent.putExtra("cpack_uni_rec_id", cpackUniRecId);
                    intent.putExtra("book_id", bookId);
                    startActivity(intent);
                }
                break;
            case R.id.apz:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                statClick("wkr7016", "wkr701602");
                if (listAtBottom) {
                    openReaderAt(true, nextChapterId);
                    break;
                }
                openReader(false);
                break;
            case R.id.aqi:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                openRewardAuthor("wkr703601");
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7036", "wkr703601", getBookId(), query(), System.currentTimeMillis(), -1, null);
                break;
            case R.id.aqj:
                openRewardAuthor("wkr703501");
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr7035", "wkr703501", getBookId(), query(), System.currentTimeMillis(), -1, null);
                break;
            case R.id.asr:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                statClick("wkr7016", "wkr702703");
                if (listAtBottom) {
                    openReaderAt(true, nextChapterId);
                    break;
                }
                openReader(false);
                break;
            // Audio-area add button: same shelf add as the shelf button but with its own action
            // code.
            case R.id.bl9:
                statClick("wkr705", "wkr70502");
                BookBuyPresenter.getInstance().addToShelf(bookId, true, "book_detail", getExtSourceId(), getPageCode(), "", upackRecId, cpackUniRecId, true, "wkr70502");
                if (isPermissionRequired()) {
                    requestRuntimePermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 2018);
                }
                break;
            // Does nothing in long-description button mode. Style 1 toggles the provider line and
            // divider; other styles toggle the 3-line clamp together with them. The arrow turns
            // 180 degrees around its center when expanded.
            case R.id.bzh: {
                ConfigRespBean.LongDescriptionBtnConf config = AdPrefs.getLongDescBtnConf();
                if (AdPrefs.getLongDescConf() != 0 && config != null && config.getStatus() == 1) {
                    return;
                }
                if (AdConfig.getDescExpandStyle() == 1) {
                    if (providerText.getVisibility() == View.VISIBLE) {
                        providerText.setVisibility(View.GONE);
                        descriptionDivider.setVisibility(View.GONE);
                        expandArrow.setRotation(0.0F);
                        break;
                    }
                    providerText.setVisibility(View.VISIBLE);
                    descriptionDivider.setVisibility(View.VISIBLE);
                    expandArrow.setPivotX(expandArrow.getWidth() / 2);
                    expandArrow.setPivotY(expandArrow.getHeight() / 2);
                    expandArrow.setRotation(180.0F);
                    break;
                }
                if (descriptionText.getMaxLines() == 3) {
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    expandArrow.setPivotX(expandArrow.getWidth() / 2);
                    expandArrow.setPivotY(expandArrow.getHeight() / 2);
                    expandArrow.setRotation(180.0F);
                    providerText.setVisibility(View.VISIBLE);
                    descriptionDivider.setVisibility(View.VISIBLE);
                    break;
                }
                descriptionText.setMaxLines(3);
                expandArrow.setRotation(0.0F);
                providerText.setVisibility(View.GONE);
                descriptionDivider.setVisibility(View.GONE);
                break;
            }
            case R.id.cc9:
                onVoucherClick();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null list leaves the exception view's books unchanged.
     */
    public void setSimilarBooks(List<RecommendSimilarRespBean.DataBean.ItemsBean> books) {
        if (books != null && books.size() >= 1) {
            chapterExceptionView.setBooks(books);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        super.onPermissionGranted(requestCode, permission);
        // Either permission result releases the shelf tip held by handleshelfDetail, which
        // therefore waits for an answer but not for a grant.
        if (pendingShelfTip && requestCode == 2018) {
            pendingShelfTip = false;
            onAddedToShelf();
        }
    }

    /**
     * After super.finish, drops the exit dialog helper and its listener, and starts the exit ad
     * when its switch is on and it has not been shown yet.
     */
    @Override
    public void finish() {
        super.finish();
        if (exitDialogHelper != null) {
            exitDialogHelper.setListener(null);
            exitDialogHelper = null;
        }
        if (AdPrefs.getExitAdSwitch() == 1 && !ExitAdHelper.getInstance().hasShown()) {
            ActivityUtils.startExitAdActivity(this, ExitAdHelper.getInstance().getAdData(), fromSource);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        super.onPermissionDenied(requestCode, permission);
        // Same release as onPermissionGranted.
        if (pendingShelfTip && requestCode == 2018) {
            pendingShelfTip = false;
            onAddedToShelf();
        }
    }

    /**
     * Only Integer tags equal to bookId count. The first successful detail is bound. Later
     * responses stop after dismissing the loading dialog; a successful one first takes the place
     * of the bound detail and refreshes its price and free state. Code 201000 clears read history
     * and shows the exception view, code 1 changes nothing, and any other code shows retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDetail(BookDetailRespBean bean) {
        Object tag = bean.getTag();
        if (tag != null && tag instanceof Integer) {
            if (Integer.parseInt(tag.toString()) != bookId) {
                statLoadStep(6);
                return;
            }
            dismissLoading();
            if (bookDetail != null) {
                statLoadStep(7);
                // A later detail (after a login, or at the end of the free countdown) replaces the
                // bound one and refreshes its VIP price, voucher and free countdown.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    bookDetail = bean.getData();
                    updateVipDiscount();
                    updateVoucher();
                    updateFreeCountdown(bookDetail);
                }
                return;
            }
            if (bean.getCode() == 0) {
                if ((bookDetail = bean.getData()) != null) {
                    statLoadStep(8);
                    // The style id is stored before binding, so the stats sent from bindBookDetail
                    // already carry it.
                    bookDetailStyle = bookDetail.getStyle_id();
                    Glide.with(this).load(bookDetail.getCate_cover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(cateCoverImage);
                    bindBookDetail(bookDetail);
                    updateVipDiscount();
                    updateVoucher();
                    // The download tip is set only when the download ad no longer applies, so it
                    // does not conflict with the ad prompt.
                    if (downloadAdConfig == null || AdPrefs.getDownloadAdShownCount() >= downloadAdConfig.getCount()) {
                        updateLimitText(bookDetail);
                    }
                    updateFreeCountdown(bookDetail);
                    bindVideo(bookDetail);
                }
                stateView.hide();
                // When the interstitial read-record mode is on, the scroll handler adds view
                // history instead.
                if (!AdConfigUtil.isInterstitialReadRecordEnabled()) {
                    BookPresenter.getInstance().addViewHistory(bookId);
                }
                // Stores this book's recommendation ids locally even when the data was null.
                RecommendDbHelper.getInstance().insertOrReplaceRecommendModel(new RecommendModel(getBookId(), cpackUniRecId, upackRecId));
            } else if (bean.getCode() == 201000) {
                stateView.hide();
                refreshOnErrorAction();
                chapterExceptionView.setVisibility(View.VISIBLE);
            } else if (bean.getCode() != 1) {
                stateView.showRetry();
            }
            return;
        }
        statLoadStep(5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDetailChapter(BookDetailChapterRespBean bean) {
        // Drops responses without a tag, responses for another book, and those arriving after
        // returning from the reader while no chapter is collapsed.
        if (bean.getTag() == null) {
            return;
        }
        if (getBookId() != ((Integer) bean.getTag()).intValue()) {
            return;
        }
        if (!hasExpandableChapters() && returnedFromReader) {
            return;
        }
        // Appends each chapter to detailItems, with only the last showing the bottom row, then
        // replaces the adapter list with detailItems alone and takes nextChapterId from the
        // response.
        if (bean.getCode() == 0 && bean.hasData() && bean.getData().hasData()) {
            List<BookDetailChapterBean> items = bean.getData().getItems();
            nextChapterId = bean.getData().getNext_chapter_id();
            for (int i = 0; i < items.size(); i++) {
                BookDetailChapterBean chapterBean = items.get(i);
                chapterBean.setDataType(BaseBookDetailBean.TYPE.BOOK_DETAIL_CHAPTER);
                if (i == items.size() - 1) {
                    chapterBean.setShowBottom(true);
                } else {
                    chapterBean.setShowBottom(false);
                }
                detailItems.add(chapterBean);
            }
            List<BaseBookDetailBean> list = new ArrayList<>();
            list.addAll(detailItems);
            bookDetailAdapter.setData(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookIndexPage(BookIndexPageRespBean bean) {
        // Only pages requested by loadTabFavorite for this book carry this tag.
        if (!(TAG + getBookId()).equals(bean.getTag())) {
            return;
        }
        if (!hasExpandableChapters() && returnedFromReader) {
            return;
        }
        if (bean.getCode() == 0) {
            BookIndexModel items = bean.getData().getItems();
            List<BookInfoBean> books;
            if (items == null) {
                books = null;
            } else {
                books = items.getList();
            }
            List<BaseBookDetailBean> list = new ArrayList<>();
            // Under style 1 the recommend title is added before the first page if no earlier path
            // added it.
            if (AdPrefs.getDetailRecommendStyle() == 1 && !hasRecommendTitle) {
                list.add(new BaseBookDetailBean(BaseBookDetailBean.TYPE.BOOK_DETAIL_RECOMMEND_TITLE));
                hasRecommendTitle = true;
            }
            if (books != null) {
                list.addAll(books);
            }
            bookDetailAdapter.addData(list);
            if (AdPrefs.getDetailRecommendStyle() == 1) {
                if (loadingHelper != null && loadingHelper.getFooterView() != null && !loadingHelper.isEndShown()) {
                    loadingHelper.getAdapterWrapper().addFooterView(loadingHelper.getFooterView());
                    loadingHelper.setEndShown(true);
                }
            }
            // A non-empty page ends loading successfully; an empty page clears the end flag; a
            // failed request ends loading with false.
            if (books != null && !books.isEmpty()) {
                if (loadingHelper != null) {
                    loadingHelper.finishLoading(true);
                }
            } else {
                if (loadingHelper != null) {
                    loadingHelper.setEndShown(false);
                }
            }
        } else {
            if (loadingHelper != null) {
                loadingHelper.finishLoading(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookRecommendSimilar(RecommendSimilarRespBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getCode() == 0) {
            // The list is stored even while finishing; the view is only updated for a live page.
            similarBooks = bean.getData().getListSimilarBookBean();
            if (isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(bean.getData().getTitle())) {
                chapterExceptionView.setBookName(bean.getData().getTitle());
            }
            setSimilarBooks(similarBooks);
        } else if (bean.getCode() != -1 && bean.getCode() == -3) {
            ToastUtils.show(WKRApplication.get(), R.string.t6);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterBatchDownloadOnlyEvent(ChapterBatchDownloadOnlyEvent event) {
        if (bookId != event.getBookId()) {
            return;
        }
        // A batch download-only event for this book means every chapter is stored, so the button
        // shows the all-downloaded text and is disabled.
        hasLocalCount = 1;
        noLocalCount = 0;
        downloadLayout.setEnabled(false);
        buyButtonText.setText(R.string.oi);
    }

    /**
     * Runs on a background thread because it reads the chapter database; UI work is posted with
     * runOnUiThread. Only the latest face-value request on a live page is handled.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleChapterSubFaceValueList(final ChapterSubscribeFaceValueRespBean resp) {
        if (!TextUtils.isEmpty(faceValueTag) && faceValueTag.equals(resp.getTag()) && !isFinishing()) {
            if (resp.getCode() == 0) {
                final ChapterSubscribeFaceValueRespBean.DataBean faceValue = resp.getData();
                if (faceValue == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtils.show(R.string.qe);
                            hideBatchSubscribe();
                        }
                    });
                    return;
                }
                final boolean autoBuy = Setting.get().isAutoBuy(bookId);
                // The batch panel gets the chapters from the face value's chapter onward; seq 0 is
                // used when that chapter is not stored locally.
                BookChapterModel model = BookDbFactory.getBookDb(bookId).getChapter(faceValue.getChapter_id());
                int seqId = model != null ? model.seq_id : 0;
                final List<BookChapterModel> chapters = BookDbFactory.getBookDb(bookId).getChaptersFromSeq(seqId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The tag is checked again on the main thread because a newer request may
                        // have replaced faceValueTag meanwhile; the panel is then shown with
                        // matchTag false.
                        if (faceValueTag.equals(resp.getTag())) {
                            showBatchSubscribe(faceValue, autoBuy, true, chapters);
                        } else {
                            showBatchSubscribe(faceValue, autoBuy, false, chapters);
                        }
                    }
                });
            } else if (resp.getCode() == 201000) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        hideBatchSubscribe();
                        stateView.hide();
                        refreshOnErrorAction();
                        chapterExceptionView.setVisibility(View.VISIBLE);
                    }
                });
            } else if (resp.getCode() == 201001) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showWithDuration(getString(R.string.g8), true);
                        hideBatchSubscribe();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showWithDuration(getString(R.string.qe), true);
                        hideBatchSubscribe();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownloadOnlyInfoEvent(DownloadOnlyInfoEvent event) {
        if (bookId != event.getBookId()) {
            return;
        }
        // Both counts are replaced by each event for this book; bindBookDetail reads them when it
        // chooses the download text.
        hasLocalCount = event.getHasLocal();
        noLocalCount = event.getNoLocalCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnjoyReadStatusChangedEvent(EnjoyReadStatusChangedEvent event) {
        updateVipDiscount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGainVoucherEvent(GainVoucherRespBean bean) {
        if (!gainVoucherTag.equals(bean.getTag())) {
            return;
        }
        // Code 6000 is treated like success. Failures show the server message, or the network
        // toast when there is none.
        voucherGaining = false;
        if (bean.getCode() != 0 && bean.getCode() != 6000) {
            if (!TextUtils.isEmpty(bean.getMessage())) {
                ToastUtils.show(bean.getMessage());
            } else {
                ToastUtils.show(R.string.t6);
            }
        } else {
            // Applies the result only when it carries the same voucher id as the book's voucher;
            // the gained toast shows only on the first change from not gained.
            if (bookDetail != null && bookDetail.getVoucher_info() != null && bookDetail.getVoucher_info().getVoucher() != null
                    && bean.getData() != null && !TextUtils.isEmpty(bean.getData().voucher_id)
                    && bean.getData().voucher_id.equals(bookDetail.getVoucher_info().getVoucher().voucher_id)) {
                if (bookDetail.getVoucher_info().getIs_gain() == 0) {
                    ToastUtils.show(R.string.a80);
                }
                bookDetail.getVoucher_info().setIs_gain(1);
                bookDetail.getVoucher_info().setVoucher(bean.getData());
                updateVoucher();
            }
        }
    }

    @Override
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Status 0 shows loading. Status 1 refreshes the login circle and hides loading; a
        // successful login reloads the detail, which handleBookDetail then applies as a price,
        // voucher and countdown refresh.
        if (event.getStatus() == 0) {
            showLoading(null);
        } else if (event.getStatus() == 1) {
            updateLoginCircle();
            dismissLoading();
            if (event.getCode() == 0) {
                showLoading(null);
                BookPresenter.getInstance().loadBookDetail(bookId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataLoaded(PopOpRespBean.DataBean bean) {
        String pageCode = bean.pageCode;
        // Shows operation dialogs only for this page's code and only while not finishing.
        if (!TextUtils.isEmpty(pageCode) && pageCode.equals(getPageCode()) && !isFinishing()) {
            OperationDialogHelper.show(this, getPageCode(), bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataUpdated(OpDataUpdateEvent event) {
        String pageCode = event.pageCode;
        if (!TextUtils.isEmpty(pageCode) && pageCode.equals(getPageCode()) && !isFinishing()) {
            OperationManager.refresh(pageCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTimeSubscribeChangeEvent(TimeSubscribeChangeEvent event) {
        if (bookDetail == null) {
            return;
        }
        // Re-applies the download button's visibility from the bound detail.
        updateDownloadLayout(bookDetail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUndownloadedChaptersCountEvent(UndownloadedChaptersCountEvent event) {
        String tag = epubSubscribeTag;
        // Ignored until a detail is bound; the tag must match the count request made in
        // onSubscribeClick.
        if (detailLoaded && bookDetail != null) {
            if (!tag.equals(event.getTag().toString())) {
                return;
            }
            if (loadingDialog != null) {
                dismissLoading();
            }
            int count = event.getCount();
            // For example, count 0 marks everything downloaded, while -1 or 3 do not.
            if (count != -1 && count <= 0) {
                allDownloaded = true;
            } else {
                allDownloaded = false;
            }
            showEpubSubscribe(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipListRequest(VipListRespBean bean) {
        if (!vipEpubTag.equals(bean.getTag()) && !vipBatchTag.equals(bean.getTag())) {
            return;
        }
        dismissLoading();
        if (bean.getCode() == 0 && bean.hasData()) {
            String tag = String.valueOf(bean.getTag());
            int dialogType = 0;
            // Batch tag gives dialogType 1 and whole-book tag gives 2, which showVipSubscribe uses
            // to pick the panel behind it.
            if (vipBatchTag.equals(tag)) {
                dialogType = 1;
            } else if (vipEpubTag.equals(tag)) {
                dialogType = 2;
            }
            showVipSubscribe(bean.getData(), dialogType);
        } else {
            String message = null;
            // For code -3 the server message is ignored and the generic text shown.
            if (bean.getCode() != -3) {
                message = bean.getMessage();
            }
            ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.qe) : message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipStateChangedEvent(VipStatusChangedEvent event) {
        updateVipDiscount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVoucherChangeEvent(VoucherChangeEvent event) {
        // A type-2 change with this book's voucher id marks it used here, which hides the voucher
        // strip.
        if (!TextUtils.isEmpty(event.getVoucherId()) && event.getType() == 2) {
            if (bookDetail != null && bookDetail.getVoucher_info() != null && bookDetail.getVoucher_info().getVoucher() != null
                    && event.getVoucherId().equals(bookDetail.getVoucher_info().getVoucher().id)) {
                bookDetail.getVoucher_info().setNativeUsed(true);
                updateVoucher();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVoucherList(VoucherListByFieldRespBean bean) {
        if (!voucherEpubTag.equals(bean.getTag())) {
            return;
        }
        dismissLoading();
        // The whole-book panel opens whether or not the voucher list loaded, with null coupons on
        // failure.
        showEpubSubscribe(bean.getCode() == 0 && bean.hasData() ? bean.getData().getItems() : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWholeBuyBookRespBean(BuyWholeBookRespBean bean) {
        // Marks the bound detail bought when a whole-book purchase for this book succeeds.
        if (bean.getCode() == 0 && bean.getData() != null && bean.getData().getBook_id() == bookId) {
            bookDetail.setHas_buy(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleshelfDetail(AddShelfCodeRespBean bean) {
        BookShelfModel customData = (BookShelfModel) bean.getCustomData();
        if (customData == null) {
            return;
        }
        // Any successful shelf add for this book updates the buttons; the tip and auto-read follow
        // only for the book_detail tag, and not for silent adds.
        if (bean.getCode() == 0 && bookId == customData.book_id) {
            updateShelfState(true);
            if ("book_detail".equals(bean.getTag())) {
                // Holds the tip until the permission result when the permission is configured but
                // not yet held.
                if (isPermissionRequired() && !hasPermission(BaseActivity.REQUIRED_PERMISSIONS[0])) {
                    pendingShelfTip = true;
                    return;
                }
                if (!customData.silence) {
                    onAddedToShelf();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Requests a page only under style 1 or while a chapter is collapsed; pageOffset then goes
        // 0, 10, 20.
        if (AdPrefs.getDetailRecommendStyle() != 1 && !hasExpandableChapters()) {
            return;
        }
        pageOffset += 10;
        loadTabFavorite();
    }

    /**
     * Sets up the header video once: the player container's visibility keeps a second detail from
     * repeating this. Playback uses the cache proxy URL, and the read action opens the reader and
     * adds the book to the shelf if missing.
     */
    public void bindVideo(BookDetailRespBean.DataBean data) {
        if (data != null && data.getVideo() != null && data.getVideo().isValid()) {
            VideoModel video = data.getVideo();
            if (playerContainer.getVisibility() != View.VISIBLE) {
                videoPlaceholder.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                String proxyUrl = VideoCacheManager.getInstance().getProxyServer().getProxyUrl(video.getVideo_url());
                videoView.setScene(5);
                Glide.with(mContext).load(video.getVideo_cover_url()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(videoView.thumbImageView);
                videoView.setUp(proxyUrl, video.getVideo_url(), "", 1);
                VideoPlayHelper.startPlay(videoView);
                VideoReportPresenter.getInstance().reportVideoShow(getReportBaseModel(), bookDetail);
                videoView.setOnVideoClickListener(new Jzvd.OnVideoClickListener() {
                    @Override
                    public void onVideoClick(int state, boolean isFullScreen) {
                        VideoReportPresenter.getInstance()
                                .reportVideoClick(5, state, isFullScreen ? 1 : 0, getReportBaseModel(), getBookId());
                    }

                    @Override
                    public void onReadClick() {
                        if (bookDetail == null) {
                            return;
                        }
                        ActivityUtils.startReaderActivity(BookDetailActivity.this, bookDetail.getId(), fromSource);
                        if (!BookBuyPresenter.getInstance().isInShelf(bookId)) {
                            BookBuyPresenter.getInstance().addToShelf(bookDetail.getId(), true, null, getExtSourceId(),
                                    getPageCode(), "", "", "", true, "wkr702802");
                            ToastUtils.show(R.string.b0);
                        }
                        VideoReportPresenter.getInstance().reportReadClick(getReportBaseModel(), bookDetail);
                    }
                });
                cateCoverImage.setVisibility(View.INVISIBLE);
                videoFrameView.setVisibility(View.VISIBLE);
                videoView.setJzUserAction(new JZUserAction() {
                    @Override
                    public void onEvent(int type, Object url, int screen, Object... objects) {
                        reportVideoEvent(type, url, screen, bookDetail);
                    }
                });
                applyColorTheme();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 207 with RESULT_OK posts a pay-choice change event; 208 is the reader started by
        // openReader or openReaderAt.
        if (requestCode == 207 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ChangeChoosePayEvent());
        } else if (requestCode == 208) {
            if (isContentShow) {
                returnedFromReader = true;
                refreshChapterList();
            }
        } else {
            // Other results go to the state view, which handles the network-settings request.
            stateView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back key first, then each showing panel in turn (a panel may
        // consume it itself), then onBackAction.
        if (videoView != null && Jzvd.backPress()) {
            return;
        }
        if (batchSubscribeShowing) {
            if (batchSubscribeView != null && batchSubscribeView.handleBackPressed()) {
                return;
            }
            hideBatchSubscribe();
            return;
        }
        if (epubSubscribeShowing) {
            if (epubSubscribeView != null && epubSubscribeView.handleBackPressed()) {
                return;
            }
            hideEpubSubscribe();
            return;
        }
        if (vipSubscribeView != null && vipSubscribeShowing) {
            vipSubscribeView.hideWithAnimation();
            vipSubscribeShowing = false;
            return;
        }
        onBackAction();
    }

    @Override
    public void onClick(View view) {
        clickHandler(view);
    }

    @Override
    protected void onDestroy() {
        // Releases the panels, banner and countdown, and removes the download listener added in
        // initContent, before the parent's onDestroy.
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
            userInfoDialog = null;
        }
        if (batchSubscribeView != null) {
            batchSubscribeView.release();
        }
        if (epubSubscribeView != null) {
            epubSubscribeView.release();
        }
        if (vipSubscribeView != null) {
            vipSubscribeView.detachHelper();
        }
        if (bannerView != null) {
            bannerView.release();
        }
        cancelCountdown();
        DownloadPresenter.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players and drops the action listener; the banner pauses only when visible.
        Jzvd.releaseAllVideos();
        if (videoView != null) {
            videoView.pausePlay();
            videoView.setJzUserAction(null);
        }
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setResume(false);
        }
    }

    @Override
    public void onProgressChanged(int progressBookId, int progress) {
        // Progress for this book disables clicks and shows the percent on the download button.
        if (bookId != progressBookId) {
            return;
        }
        downloadLayout.setClickable(false);
        buyButtonText.setText(String.format(getResources().getString(R.string.ks), progress));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each showing panel refreshes its pay state on return, e.g. after an external payment.
        if (batchSubscribeShowing) {
            if (batchSubscribeView != null) {
                batchSubscribeView.queryPayResult();
            }
        }
        if (epubSubscribeShowing) {
            if (epubSubscribeView != null) {
                epubSubscribeView.refresh();
            }
        }
        if (vipSubscribeView != null && vipSubscribeShowing) {
            vipSubscribeView.refreshPayStatus();
        }
        // Clears all notifications once when the app marked one as sent.
        boolean isNotificationSent = WKRApplication.get().isNotificationSent();
        if (isNotificationSent) {
            NotificationHelper.cancelAll();
            WKRApplication.get().setNotificationSent(false);
        }
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Refreshes each visible chapter content holder, which may read settings changed
            // elsewhere.
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View child = layoutManager.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof BookDetailAdapter.ContentViewHolder) {
                    ((BookDetailAdapter.ContentViewHolder) holder).refresh();
                }
            }
        }
        // Resumes the header video only when it is not pinned with the bottom bar.
        if (playerContainer != null && playerContainer.getVisibility() == View.VISIBLE && videoBottomBar.getVisibility() != View.VISIBLE) {
            VideoPlayHelper.resumePlay(videoView);
        }
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setResume(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves progress only when the last scroll stored it, so leaving the page keeps that
        // position.
        if (hasSavedProgress) {
            saveReadProgress();
        }
    }

    /**
     * Does nothing unless VIP is open. Otherwise shows loading and requests the VIP list under the
     * tag; handleVipListRequest opens the VIP panel.
     */
    public void openVipPage(String tag) {
        if (!User.get().getUserAccount().isVipOpen()) {
            return;
        }
        showLoading(null);
        AccountPresenter.getInstance().requestVipList(tag, "read");
    }

    @Override
    public void setNetwork(int requestCode) {
        ActivityUtils.openSystemSetting(this, requestCode, true);
    }

    @Override
    protected void onBackToForeground() {
        // Completes an auto-read that onAddedToShelf deferred because the app was in the
        // background.
        if (pendingReadAfterShelf) {
            pendingReadAfterShelf = false;
            ToastUtils.show(this, "\u73b0\u5728\u8fdb\u5165\u9605\u8bfb");
            ActivityUtils.startReaderActivity(this, getBookId(), "wkr270101", upackRecId, cpackUniRecId, fromSource);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    public String getPageCode() {
        return "wkr7";
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * Ticks once per second while not cancelled and a detail is bound. At zero it shows zero and
     * reloads the detail, which goes through handleBookDetail's refresh path; otherwise it reposts
     * itself, so each task keeps a single chain.
     */
    private class CountdownTask implements Runnable {
        private boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!cancelled && bookDetail != null) {
                freeCountdownSeconds--;
                if (freeCountdownSeconds <= 0L) {
                    freeCountdownSeconds = 0L;
                    String timeString = TimeUtil.formatCountdown(freeCountdownSeconds);
                    freeCountdownText.setText(getString(R.string.q3, timeString));
                    BookPresenter.getInstance().loadBookDetail(bookId);
                } else {
                    String timeString = TimeUtil.formatCountdown(freeCountdownSeconds);
                    freeCountdownText.setText(getString(R.string.q3, timeString));
                    mainHandler.postDelayed(this, 1000L);
                }
            }
        }
    }
}
