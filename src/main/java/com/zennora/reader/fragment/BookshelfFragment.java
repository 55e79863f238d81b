/*
 * Runs the bookshelf screen: shelved books shown as a list or a 3-column grid, an expandable ad
 * banner above them, a recommended-books list when the shelf is empty, a bottom bubble ad, and a
 * per-book settings sheet for details, chapters, delete, batch download and auto-buy. Most data
 * arrives through EventBus subscribers (sync results, add/delete/download responses, ad events),
 * which rebuild mBookList and push it to BookshelfAdapter through showShelfBooks. BookshelfLooper
 * calls taskExecutor to request silent background syncs; when a tick cannot run, isNeedSync defers
 * it to onResume or onHiddenChanged, and isAutoSync suppresses error toasts for those silent
 * syncs. A feed ad from ShelfFeedAdHelper is spliced into mBookList at a configured index, and
 * grid mode appends a placeholder entry with book_id -1 that opens the bookstore.
 */
package com.zennora.reader.fragment;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elbebex.auth.openapi.IWkAPI;
import com.elbebex.auth.openapi.ImplicitAuthListener;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.elbebex.auth.openapi.WkSDKParams;
import com.elbebex.auth.stub.WkSDKResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.R;
import com.zennora.reader.activity.AutoBuyActivity;
import com.zennora.reader.activity.BookChapterActivity;
import com.zennora.reader.activity.BookManageActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.adapter.BookshelfAdapter;
import com.zennora.reader.adapter.BookshelfBannerAdapter;
import com.zennora.reader.adapter.BookshelfItemDecoration;
import com.zennora.reader.adapter.ShelfRecommendBookListAdapter;
import com.zennora.reader.application.BookshelfLooper;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.BottomBubbleAdConfBean;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.databinding.FragmentBookshelfBinding;
import com.zennora.reader.dialog.AskDialog;
import com.zennora.reader.dialog.BlackLoadingDialog;
import com.zennora.reader.dialog.PaySuccessDialog;
import com.zennora.reader.engine.ad.helper.BottomBubbleAdHelper;
import com.zennora.reader.engine.ad.helper.ShelfFeedAdHelper;
import com.zennora.reader.event.BookshelfSyncEvent;
import com.zennora.reader.event.ChapterListDownloadEvent;
import com.zennora.reader.event.DownloadProgressEvent;
import com.zennora.reader.event.FixBookShelfEvent;
import com.zennora.reader.event.SwitchBubbleConfSuccess;
import com.zennora.reader.event.UserSwitchEvent;
import com.zennora.reader.glide.GlideUtils;
import com.zennora.reader.mvp.model.RespBean.AddShelfCodeRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.BookShelfDeleteRespBean;
import com.zennora.reader.mvp.model.RespBean.BookShelfRespBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfAdRespBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfRecommendRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.BookshelfPresenter;
import com.zennora.reader.stat.AthenaStatistics;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExpandBannerView;
import com.zennora.reader.view.ChapterBatchSubscribeView;
import com.zennora.reader.view.RecyclerViewItemShowListener;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.chaptersub.BatchSubscribeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh, item-click, recommend-click, feed-ad, back-press and state-view
 * callbacks itself, so the adapters, the refresh layout and StateView all call straight back into
 * this fragment's methods.
 */
public class BookshelfFragment extends BaseFragment implements OnRefreshListener,
        BookshelfAdapter.OnItemClickListener, BookshelfAdapter.OnItemLongClickListener,
        ShelfRecommendBookListAdapter.OnRecommendItemClickListener, ShelfFeedAdHelper.AdLoadListener, BackPressFragment, StateView.StateListener {

    /**
     * Doubles as the request tag for recommended books: loadRecommendBooks sends it and
     * handleRecommendBooksLoad drops any response carrying a different tag.
     */
    private static final String TAG = "BookshelfFragment";
    /**
     * Tag attached to face-value requests started from the settings sheet's cache button;
     * handleChapterSubFaceValueList only continues for responses that carry it.
     */
    private static final String REQUEST_SUBSCRIBE_DATA = "bd_req_batch_subscribe";

    private FragmentBookshelfBinding mBinding;

    private GridLayoutManager mGridManager;
    private LinearLayoutManager mLinearManager;
    private RecyclerView mRecyclerView;
    private BookshelfAdapter mShelfAdapter;
    private ShelfRecommendBookListAdapter mRecommendAdapter;

    /**
     * The shelf as rendered. Besides real books it can hold the feed-ad entry and, in grid mode, a
     * trailing book_id -1 placeholder. Sync and add events replace it; openBook, delete handling,
     * the mode switch and insertFeedAd change it in place.
     */
    private List<BookShelfModel> mBookList;
    private RecyclerViewItemShowListener itemShowListener;
    private Context mContext;
    /**
     * Time of the last accepted cache-button click, used to drop repeat clicks that come within
     * 1000 ms.
     */
    private long mBuyButtonLastClickTime;

    /**
     * Static and bound to the main looper, so every instance shares it; onDestroy clears all of
     * its callbacks, including any pending move-to-top runnable from openBook.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    private BookshelfItemDecoration mItemDecoration = null;
    private boolean bookIsOpened = false;
    /**
     * Loaded from Setting in init and flipped by the mode menu item. It picks the layout manager,
     * the adapter style (2 for grid, 1 for list), whether the item decoration is attached, and
     * whether the bookstore placeholder is appended.
     */
    private boolean mIsGridMode;

    private BookshelfBannerAdapter bannerAdapter = null;

    private BlackLoadingDialog loadingDialog;
    private PaySuccessDialog paySuccessDialog;

    private boolean needDownloadFinishToast = false; //下载书籍完成时是否需要弹框

    /**
     * True while the current sync was started by the looper or by a resume/reveal catch-up;
     * handleBookshelfSync then skips the retry view and failure toasts.
     */
    private boolean isAutoSync = false;
    /**
     * Set when a looper tick could not sync (fragment hidden or paused, banner expanded, or
     * offline); onResume and onHiddenChanged run the missed sync and clear it.
     */
    private boolean isNeedSync = false;

    /**
     * Flipped on the first call to wifiImplicitLogin, so the implicit login runs at most once per
     * fragment instance.
     */
    private boolean isNotFirstAutoLogin = false;
    /**
     * The ad whose deeplink was launched most recently; DeepLinkRunnable and the app-background
     * callback both read it to report the outcome.
     */
    private WFADRespBean.DataBean.AdsBean mDeepLinkAdsBean = null;
    private boolean isStartSplashAdWindow = false;

    /**
     * True once the bubble image for the current bubbleAdsBean has been rendered, so
     * onShowBottomAd does not load it again.
     */
    private boolean adIsLoaded = false;
    /**
     * True once the in-view report for the current bubble ad has been sent. onShowBottomAd fetches
     * a new ad when this is set, so each ad is reported in view at most once.
     */
    private boolean adIsShowed = false;

    /**
     * When the last deeplink was launched. If the app goes to the background within
     * DEEP_LINK_CHECK_TIME of it, the launch counts as a success; the value is reset to 0 after
     * that.
     */
    private long mDeepLinkTime = 0;
    private AskDialog aDDownloadAskDialog = null;
    /**
     * Window in milliseconds (5 s) for the deeplink check: it is the delay before DeepLinkRunnable
     * falls back, and also the limit for the background-success test.
     */
    private static long DEEP_LINK_CHECK_TIME = 5000;
    private DeepLinkRunnable mDeepLinkRunnable = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ActivityLifecycleHelper.ActivityLifecycleCallback mHomeListener = null;
    /**
     * These three flags, together with expiry, decide whether handleBookshelfSync requests a new
     * feed ad. isFirstOpenShelf is cleared on the first request; the other two are cleared by
     * insertFeedAd or onAdLoadError.
     */
    private boolean isFirstOpenShelf = true;
    private boolean isFeedAdClicked = false;
    private boolean isManualRefresh = false;
    /**
     * Inflated from its ViewStub on first use in showChapterBatchSubscribeView and reused after
     * that.
     */
    private ChapterBatchSubscribeView chapterBatchSubscribeView = null;

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "wkr1";
    }

    @Override
    protected String initReportTag() {
        return "BookshelfFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHandler hands this fragment to the data-binding layout, so the layout's handler
        // expressions resolve against its public methods.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookshelf, container, false);
        mBinding.setHandler(this);
        // Reports impressions for banner items as they scroll into view; the listener passes the
        // adapter position, and showBanner resets it whenever new banner data arrives.
        itemShowListener = new RecyclerViewItemShowListener(new RecyclerViewItemShowListener.OnItemShownListener() {
            @Override
            public void onItemShown(int position) {
                // While collapsed, only positions 1 through getRawItemCount() are reported. With 3
                // ads, positions 1, 2 and 3 report; 0 and 4 do not. When the banner is expanded,
                // every position goes on to getItemData.
                if (!mBinding.bannerView.isExpanded() && (position <= 0 || position > bannerAdapter.getRawItemCount())) {
                    return;
                }

                BookshelfAdRespBean.DataBean data = bannerAdapter.getItemData(position);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("upack", data.getUpack());
                        jsonObject.put("cpack", data.getCpack());
                        NewStat.getInstance().onShow(extSourceId(), pageCode(),
                                "wkr101", data.getItemcode(), -1, query(),
                                System.currentTimeMillis(), data.getBookid()
                                , null, jsonObject);
                    } catch (Exception e) {

                    }

                    // An ad-show stat fires only when the item has a key; it is flagged as
                    // SDK-sourced when the item has no athena URL.
                    if (!TextUtils.isEmpty(data.getKey())) {
                        boolean isSdk = TextUtils.isEmpty(data.getAthena_url());
                        Stat.getInstance().adShow(data.getKey(), isSdk);
                    }
                }
            }
        });

        mBinding.bannerView.addOnScrollListener(itemShowListener);
        mBinding.bannerView.setStateChangedListener(new ExpandBannerView.StateChangedListener() {

            @Override
            public void onExpanded() {
                Stat.getInstance().shelfBannerExpend();
            }

            @Override
            public void onBeginShrink() {
                mBinding.viewShadow.setVisibility(View.GONE);
            }

            @Override
            public void onShrinked() {
                Stat.getInstance().shelfBannerClose();
            }

            // Expanding or shrinking is allowed only while the banner has ads and the fragment is
            // added, visible and resumed.
            @Override
            public boolean canSwitch() {
                return bannerAdapter != null && bannerAdapter.getRawItemCount() > 0
                        && isAdded() && isVisible() && isResumed();
            }
        });

        mBinding.toolbar.setTitle(getResources().getString(R.string.my_book_lib));
        // init and many handlers use mContext, so it is captured here, before onViewCreated calls
        // init.
        mContext = getContext();
        mBinding.stateView.setStateListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        // init must run before initToolbarMenu, because the toolbar titles read mIsGridMode, which
        // init loads from Setting.
        init();
        initToolbarMenu();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The executor is attached before the first sync so the looper has something to call once
        // showShelfBooks(true) starts it. isAutoSync is cleared so failures of this first,
        // user-visible sync show toasts and the retry view.
        BookshelfLooper.getInstance().setTaskExecutor(taskExecutor);
        isAutoSync = false;
        BookshelfPresenter.getInstance().sync(1, true, true);
    }

    /**
     * Called by BookshelfLooper on each tick. It does nothing when the shelf adapter is missing,
     * empty or not attached (the recommend list is shown). It syncs silently only when the
     * fragment is visible and resumed, the banner is collapsed and the device is online; otherwise
     * it sets isNeedSync so the sync runs on the next resume or reveal.
     */
    public BookshelfLooper.TaskExecutor taskExecutor = new BookshelfLooper.TaskExecutor() {
        @Override
        public void executeTask() {
            if (mShelfAdapter == null || mShelfAdapter.getItemCount() < 1
                    || mShelfAdapter != mBinding.recyclerViewBookList.getAdapter()) {
                return;
            }
            if (isVisible() && isResumed() && !mBinding.bannerView.isExpanded()) {
                if (NetUtils.isConnected(getContext())) {
                    isAutoSync = true;
                    isNeedSync = false;
                    BookshelfPresenter.getInstance().sync(1, false, false);
                    return;
                }
            }
            isNeedSync = true;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfSync(BookshelfSyncEvent event) {
        // The pull-to-refresh spinner is stopped first, so every sync result ends a manual
        // refresh, including the early returns below.
        mBinding.srlBookShelf.finishRefresh();
        // Locally cached books get a lighter path that neither starts the looper nor touches the
        // feed ad.
        if ("show_local_books".equals(event.getTag())) {
            handleLocalBooksLoad(event);
            return;
        }
        // Code 1 stops here, after the spinner is cleared, and leaves the current list and state
        // view as they are.
        if (event.getCode() == 1) {
            return;
        }

        //书架同步之后自动打开初始化的书籍
        openInitBook(event.getSyncBooks());


        mBookList = event.getBooks();
        boolean hasBookInShelf = mBookList != null && !mBookList.isEmpty();
        if (hasBookInShelf) {

            //先显示banner再显示outList
            showBanner(event.getBannerData());
            mBinding.tvRecommendTitle.setVisibility(View.GONE);
            mBinding.btnSwitch.setVisibility(View.GONE);
            // With books present, the refresh layout is anchored below the banner;
            // loadRecommendBooks re-anchors it below the recommend title, so each branch must set
            // its own rule.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.srlBookShelf.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, mBinding.bannerView.getId());
            mBinding.srlBookShelf.setLayoutParams(params);

            // Passing true starts the looper; only full sync results do this, not local, add or
            // delete updates.
            showShelfBooks(true);

            mBinding.stateView.hide();

            //加载信息流广告
            //1.如果是从网络上回来的书架数据并且是首次加载书籍列表 则要请求信息流
            //2.如果信息流已经过期，需要重新请求
            //3.如果广告被用户点击过，需要重新请求
            //4.如果是手动下拉刷新，则需要重新请求
            if (NetUtils.isConnected(WKRApplication.get())) {
                boolean isExpire = ShelfFeedAdHelper.getInstance().isFeedAdExpire();
                if (isFirstOpenShelf || isExpire || isFeedAdClicked || isManualRefresh) {
                    isFirstOpenShelf = false;
                    // The listener and source id are set before the request, so onFeedAdLoad or
                    // onAdLoadError come back to this fragment.
                    ShelfFeedAdHelper.getInstance().setAdLoadListener(this);
                    ShelfFeedAdHelper.getInstance().setExtSourceId(extSourceId());
                    ShelfFeedAdHelper.getInstance().getShelfFeedAdByWxSdk();
                } else {
                    //如果是本地加载的广告数据，只需要直接更新到列表中显示就可以
                    BookShelfModel feedAd = ShelfFeedAdHelper.getInstance().getCurrentBookShelfAd();
                    // The cached ad is spliced into the fresh event list and pushed to the adapter
                    // again, because showShelfBooks already rendered the list without it.
                    if (feedAd != null) {
                        insertFeedAd(feedAd, true);
                    }
                }
            }
            reportBookShelfPullState(1);
        } else if (event.getCode() == 0) {
            loadRecommendBooks(false);
            reportBookShelfPullState(1);
        } else if (!isAutoSync) {
            mBinding.stateView.showRetry();
        }

        // Failure toasts are for user-driven syncs only. For example, code -3 with an empty shelf
        // and isAutoSync false shows the retry view, reports status 0 and shows the network toast.
        // With books present, the list still renders and the same toast appears.
        if (event.getCode() == -3 && !isAutoSync) {
            reportBookShelfPullState(0);
            ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
        } else if (event.getCode() != 0 && !isAutoSync) {
            ToastUtils.show(WKRApplication.get(), R.string.load_failed_retry);
            reportBookShelfPullState(0);
        }

    }

    /**
     * The value passed in as duration is written as "status"; callers pass 1 after a successful
     * pull and 0 after a failure. booknum comes from the adapter's shelf count, or 0 when no shelf
     * adapter exists. Any JSON or stat exception is swallowed.
     */
    private void reportBookShelfPullState(int duration) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", duration);
            jsonObject.put("booknum", mShelfAdapter == null ? 0 : mShelfAdapter.getShelfBooksCount());
            NewStat.getInstance().onCustomEvent(extSourceId(), pageCode(), null, "wkr2701099",
                    -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {

        }
    }


    /**
     * Forwards the event data to the adapter's fixBookShelfDisableDL. It is ignored while no shelf
     * adapter exists, for example while recommendations are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFixBookShelfEvent(FixBookShelfEvent event) {
        if (mShelfAdapter != null && event.getData() != null) {
            mShelfAdapter.fixBookShelfDisableDL(event.getData());

        }
    }

    /**
     * Shows locally stored books at once, without starting the looper or requesting a feed ad. If
     * the local shelf is empty and the device is online, a loading state is shown while the
     * network sync runs; offline, the state view is left unchanged.
     */
    private void handleLocalBooksLoad(BookshelfSyncEvent event) {
        mBookList = event.getBooks();
        boolean hasBookInShelf = mBookList != null && !mBookList.isEmpty();
        if (hasBookInShelf) {

            mBinding.tvRecommendTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.srlBookShelf.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, mBinding.bannerView.getId());
            mBinding.srlBookShelf.setLayoutParams(params);

            mBinding.stateView.hide();

            showBanner(event.getBannerData());

            showShelfBooks(false);
        } else {
            if (NetUtils.isConnected(getContext())) {
                mBinding.stateView.showLoading();
            }
        }
    }


    /**
     * isRetryShowBubbleAd starts true and is not reassigned in this class, so each successful
     * bubble-config event re-runs onShowBottomAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBottomBubbleConfEvent(SwitchBubbleConfSuccess event) {
        if (isRetryShowBubbleAd) {
            onShowBottomAd();
        }
    }

    /**
     * Builds a new list with the added book first, followed by the earlier entries that have
     * book_id > 0 and a different id. For example, [5, 2, -1] plus book 2 gives [2, 5]: the
     * duplicate and the grid placeholder drop out. The cached feed ad and, through showShelfBooks,
     * the placeholder are then added back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfAdd(AddShelfCodeRespBean event) {
        if (event != null) {
            BookShelfModel addBook = (BookShelfModel) event.getCustomData();
            if (addBook == null || addBook.book_id < 1) {
                return;
            }
            List<BookShelfModel> temp = new ArrayList<>();
            temp.add(addBook);
            if (mBookList != null && !mBookList.isEmpty()) {
                for (BookShelfModel item : mBookList) {
                    if (item.book_id > 0 && item.book_id != addBook.book_id) {
                        temp.add(item);
                    }
                }
            }
            mBookList = temp;

            BookShelfModel feedAd = ShelfFeedAdHelper.getInstance().getCurrentBookShelfAd();
            if (feedAd != null) {
                insertFeedAd(feedAd, false);
            }

            mBinding.tvRecommendTitle.setVisibility(View.GONE);
            mBinding.btnSwitch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.srlBookShelf.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, mBinding.bannerView.getId());
            mBinding.srlBookShelf.setLayoutParams(params);
            mBinding.stateView.hide();
            showShelfBooks(false);
        }
    }

    /**
     * Handles only responses tagged with TAG. Code 0 renders the list; -3 shows retry with the
     * network toast; 1 does nothing; any other code shows retry with the generic failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRecommendBooksLoad(BookshelfRecommendRespBean event) {
        if (!TAG.equals(event.getTag())) {
            return;
        }
        List<BookshelfRecommendRespBean.DataBean> bookList = (List<BookshelfRecommendRespBean.DataBean>) event.getData();
        if (event.getCode() == 0) {
            showRecommendBooks(bookList);
        } else if (event.getCode() == -3) {
            mBinding.stateView.showRetry();
            ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
        } else if (event.getCode() != 1) {
            mBinding.stateView.showRetry();
            ToastUtils.show(WKRApplication.get(), R.string.load_failed_retry);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDownloadProgress(DownloadProgressEvent event) {
        if (mShelfAdapter == null) {
            return;
        }
        int bookId = event.getBookId();
        // A progress of -1 (failure) and any progress of 100 or more both remove the book's
        // downloading marker; values in between update it. For example, 40 updates the bar and 100
        // clears it.
        if (event.getProgress() == -1) {
            mShelfAdapter.removeDownloadingBook(bookId);
        } else {
            int progress = event.getProgress();
            if (progress >= 100) {
                mShelfAdapter.removeDownloadingBook(bookId);
            } else {
                mShelfAdapter.updateDownloadProgress(bookId, progress);
            }
        }
    }

    /**
     * On success the book id comes from the response data; on failure it comes from the event tag,
     * cast to Integer. Either way the book's downloading marker is removed and its name is used in
     * the toast when the presenter still has the shelf item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDownload(BookDownloadRespBean event) {
        if (mShelfAdapter == null) {
            return;
        }
        int count = 0;
        if (event.getCode() == 0) {
            int bookId = event.getData().getBookId();
            BookShelfModel bookShelfModel = BookshelfPresenter.getInstance().getShelfItem(bookId);
            if (bookShelfModel != null) {
                ToastUtils.show(mContext, bookShelfModel.book_name + getString(R.string.download_success));
            } else {
                ToastUtils.show(mContext, R.string.download_success);
            }
            count = mShelfAdapter.removeDownloadingBook(bookId);
        } else {
            int bookId = (Integer) event.getTag();
            BookShelfModel bookShelfModel = BookshelfPresenter.getInstance().getShelfItem(bookId);
            if (bookShelfModel != null) {
                ToastUtils.show(WKRApplication.get(), bookShelfModel.book_name + getString(R.string.download_failed));
            } else {
                ToastUtils.show(WKRApplication.get(), R.string.download_failed);
            }

            count = mShelfAdapter.removeDownloadingBook(bookId);
        }


        // When the count returned by removeDownloadingBook is 0 and the batch started from the
        // manage screen set needDownloadFinishToast, a single completion toast is shown and the
        // flag is cleared.
        if (count == 0 && needDownloadFinishToast) {
            needDownloadFinishToast = false;
            ToastUtils.show(mContext, "完成下载");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDelete(BookShelfDeleteRespBean event) {

        // mBookList is cleared and refilled in place with the remaining books carried by the
        // response, so any adapter holding the same list reference sees the new contents.
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }

        mBookList.clear();
        List<BookShelfModel> data= (List<BookShelfModel>) event.getCustomData();
        if(data!=null&&!data.isEmpty()){
            mBookList.addAll(data);
        }

        boolean hasBookInShelf = mBookList != null && !mBookList.isEmpty();
        if (hasBookInShelf) {

            BookShelfModel feedAd = ShelfFeedAdHelper.getInstance().getCurrentBookShelfAd();
            if (feedAd != null) {
                insertFeedAd(feedAd, false);
            }

            mBinding.tvRecommendTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.srlBookShelf.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, mBinding.bannerView.getId());
            mBinding.srlBookShelf.setLayoutParams(params);

            mBinding.stateView.hide();

            showShelfBooks(false);
            LogUtils.i("BookshelfFragment", "show books by delete");
        } else {
            BookshelfLooper.getInstance().stop();
            loadRecommendBooks(false);
        }
    }

    /**
     * 网格模式下在书架列表末尾加免费图书按钮，按钮使用book_id=-1表示
     */
    private void addFreeBookButton() {
        // Only applies in grid mode with a non-empty list; list mode never shows the bookstore
        // entry.
        if (!mIsGridMode || mBookList == null || mBookList.size() <= 0) {
            return;
        }
        //当前是网格模式
        if (mBookList.get(0).created != -1) {
            // The placeholder is a bare model whose only set field is book_id -1; onItemClick
            // sends it to jumpToBookStore instead of opening a book.
            BookShelfModel free = new BookShelfModel();
            free.book_id = -1;
            mBookList.add(free);
        }
    }

    /**
     * Removes the placeholder only when it is the last entry, and only one such entry. It is
     * called before switching to list mode.
     */
    private void removeFreeBookButton() {
        if (mBookList == null || mBookList.isEmpty()) {
            return;
        }
        if (mBookList.get(mBookList.size() - 1).book_id == -1) {// 最后一个是免费按钮
            mBookList.remove(mBookList.size() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handUserSwitch(UserSwitchEvent event) {
        // After an account switch, the shelf is re-synced with the same arguments as the first
        // load in onActivityCreated.
        BookshelfPresenter.getInstance().sync(1, true, true);
    }

    /**
     * Sets up both layout managers once (the grid has 3 columns) and a shared decoration that only
     * list mode keeps attached. It then opens any book the application has queued for opening.
     */
    private void init() {
        mIsGridMode = Setting.get().isGrid();
        mRecyclerView = mBinding.recyclerViewBookList;
        mGridManager = new GridLayoutManager(mContext, 3);
        mLinearManager = new LinearLayoutManager(mContext);
        mItemDecoration = new BookshelfItemDecoration(mContext);
        mItemDecoration.setNoLastLine();
        mBinding.srlBookShelf.setOnRefreshListener(this);
        readPreloadBook();
    }

    /**
     * Opens the book whose id the application holds, if that id is greater than 0. The id is reset
     * to -1 inside the delayed runnable, so the book is opened once. The delay is posted on the
     * refresh layout, so it runs on the main thread.
     */
    private void readPreloadBook() {
        if (WKRApplication.get().getOpenBookId() <= 0) {
            return;
        }
        final int bookId = WKRApplication.get().getOpenBookId();
        AccountPresenter.getInstance().setSexByBook(bookId);

        //延时0.1s打开阅读页
        mBinding.srlBookShelf.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startReaderActivity(mContext, bookId);
                WKRApplication.get().setOpenBookId(-1);
            }
        }, 100);
    }


    /**
     * Works only when hosted by MainActivity; in any other host the click does nothing and no stat
     * is sent.
     */
    private void jumpToBookStore() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) {
            return;
        }

        Stat.getInstance().manageBookShelf("free");
        ((MainActivity) activity).switchToBookstoreFragment(null);
    }

    private void openBook(final BookShelfModel bookshelf) {
        int book_id = bookshelf.book_id;
        // If the book is still downloading (the adapter has a progress entry for it), the tap
        // cancels its queued download instead of opening it.
        if (mShelfAdapter != null && mShelfAdapter.getDownloadProgress(book_id) != null) {
            BookPresenter.getInstance().cancelDownloadQueue(book_id);
            return;
        }

        //200ms后把打开的书移到最前
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bookshelf.created = BookshelfPresenter.getInstance().getTimestamp();
                bookshelf.new_update = 0;
                mBookList.remove(bookshelf);
                mBookList.add(0, bookshelf);
                mShelfAdapter.setBooks(mBookList);
                mRecyclerView.scrollToPosition(0);
            }
        }, SWITCH_TO_TOP_TIME);
        Stat.getInstance().manageBookShelf("read");
        ActivityUtils.startReaderActivity(mContext, book_id, bookshelf);
        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOKSHELF_ITEM.code, -1);
        bookIsOpened = true;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height, since
        // Bitmap.createBitmap rejects non-positive sizes. Opaque drawables use RGB_565 (2 bytes
        // per pixel) and others use ARGB_8888 (4 bytes per pixel).
        int width = drawable.getIntrinsicWidth();//获取该资源的固定宽
        int height = drawable.getIntrinsicHeight();//获取该图片资源的固定高
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        //把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    private void initToolbarMenu() {
        mBinding.toolbar.inflateMenu(R.menu.book_shelf_manage);
        // The mode item's title names the mode the user would switch to, so grid mode shows the
        // list-mode label and list mode the grid-mode label.
        if (mIsGridMode) {
            mBinding.toolbar.getMenu().findItem(R.id.action_mode_select)
                    .setTitle(R.string.list_mode);
        } else {
            mBinding.toolbar.getMenu().findItem(R.id.action_mode_select)
                    .setTitle(R.string.grid_mode);
        }
        mBinding.toolbar.getMenu().findItem(R.id.action_sign).setVisible(false);
        View searchActionView = mBinding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The wifi entry and the menu click listener are both set up inside this block, so neither
        // exists when the search item has no action view.
        if (searchActionView != null) {
            ImageView searchMenu = (ImageView) searchActionView
                    .findViewById(R.id.menu_item_search);
            searchMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stat.getInstance().searchFromBookShelf();
                    ActivityUtils.startSearchActivity(getContext());
                }
            });


            // The wifi entry is visible only when the config's bookshelf_wifi_conf is 1. The early
            // returns below leave initToolbarMenu entirely, so the menu click listener further
            // down is set only when the wifi entry is visible, has an icon URL and has an action
            // view.
            if (GlobalConfigManager.getInstance().getConfig() != null) {

                boolean visible = false;
                if (GlobalConfigManager.getInstance().getConfig().getBookshelf_wifi_conf() == 1) {
                    visible = true;
                }
                MenuItem wifiItem = mBinding.toolbar.getMenu().findItem(R.id.action_wifi);
                wifiItem.setVisible(visible);

                if (!visible) return;
                String iconUrl = GlobalConfigManager.getInstance().getConfig().getBookshelf_wifi_icon_url();
                if (TextUtils.isEmpty(iconUrl)) return;
                View wifiView = mBinding.toolbar.getMenu().findItem(R.id.action_wifi).getActionView();
                if (wifiView == null) return;
                ImageView wifiImg = (ImageView) wifiView.findViewById(R.id.menu_item_wifi);
                GlideUtils.loadImgFromUrl(mContext, iconUrl, wifiImg);

                try {
                    NewStat.getInstance().onShow(extSourceId(), pageCode(), "wkr106", "wkr10603", -1, query(), System.currentTimeMillis(), -1, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Launches the configured package if it is installed (getPackageInfo throws
                // NameNotFoundException otherwise, leaving packageInfo null); if not, it opens the
                // configured URL. It does nothing when either config value is empty.
                wifiImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr106", "wkr10603", -1, query(), System.currentTimeMillis(), -1, null, null);
                        if (GlobalConfigManager.getInstance().getConfig() == null)
                            return;

                        String packageName = GlobalConfigManager.getInstance().getConfig().getBookshelf_wifi_package();
                        String url = GlobalConfigManager.getInstance().getConfig().getBookshelf_wifi_url();

                        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url))
                            return;
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = getContext().getPackageManager().getPackageInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (packageInfo != null) {
                            getContext().startActivity(
                                    getContext().getPackageManager().getLaunchIntentForPackage(packageName));

                        } else {
                            ActivityUtils.startActivityByUrl(getActivity(), url);
                        }


                    }
                });
            }


            mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_mode_select:
                            if (mShelfAdapter == null) {
                                return true;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", mIsGridMode ? 1 : 2);
                                NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr103", "wkr10304", -1, query(), System.currentTimeMillis(), -1, null, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // The first visible position is read before the layout manager changes
                            // so the scroll position survives the switch; for example, grid
                            // position 6 becomes list position 6. The placeholder is removed
                            // before setBooks, and the decoration is removed before it is re-added
                            // so it never stacks twice.
                            if (mIsGridMode) {
                                int firstVisiblePosition = mGridManager.findFirstVisibleItemPosition();
                                mIsGridMode = false;
                                removeFreeBookButton();
                                mShelfAdapter.setBooks(mBookList);
                                mRecyclerView.removeItemDecoration(mItemDecoration);
                                mRecyclerView.addItemDecoration(mItemDecoration);
                                mShelfAdapter.setStyle(1);
                                mRecyclerView.setLayoutManager(mLinearManager);
                                mLinearManager.scrollToPosition(firstVisiblePosition);
                                mBinding.toolbar.getMenu().findItem(R.id.action_mode_select)
                                        .setTitle(R.string.grid_mode);
                            } else {
                                // Switching to grid appends the placeholder and drops the
                                // decoration. The grid manager goes to the adapter through
                                // setFitGridManager before it becomes the RecyclerView's manager.
                                int firstVisiblePosition = mLinearManager.findFirstVisibleItemPosition();
                                mIsGridMode = true;
                                addFreeBookButton();
                                mShelfAdapter.setBooks(mBookList);
                                mRecyclerView.removeItemDecoration(mItemDecoration);
                                mShelfAdapter.setStyle(2);
                                mShelfAdapter.setFitGridManager(mGridManager);
                                mRecyclerView.setLayoutManager(mGridManager);
                                mGridManager.scrollToPosition(firstVisiblePosition);
                                mBinding.toolbar.getMenu().findItem(R.id.action_mode_select)
                                        .setTitle(R.string.list_mode);
                            }
                            // The mode is saved locally and sent to the presenter as 2 for grid or
                            // 1 for list, the same codes the adapter's setStyle uses.
                            Setting.get().setGrid(mIsGridMode);
                            BookshelfPresenter.getInstance().setBookshelfStyle(mIsGridMode ? 2 : 1, false);
                            return true;
                        case R.id.action_read_history:
                            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr103", "wkr10301", -1, query(), System.currentTimeMillis(), -1, null, null);
                            ActivityUtils.startHistoryActivity(mContext);
                            return true;
                        case R.id.action_books_manage:
                            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr103", "wkr10303", -1, query(), System.currentTimeMillis(), -1, null, null);
                            // Opens BookManageActivity with request code 202; a batch-download
                            // result returns through onActivityResult.
                            startBatchManageActivity("manage");
                            return true;
                        case R.id.action_auto_buy_list:
                            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr103", "wkr10302", -1, query(), System.currentTimeMillis(), -1, null, null);
                            Intent intent = new Intent(getActivity(), AutoBuyActivity.class);
                            startActivity(intent);
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 100 for request 202 carries the ids chosen for download. They are marked as
        // downloading in the adapter, the completion-toast flag is set, and the presenter queues
        // the downloads.
        if (requestCode == 202 && resultCode == 100) {
            ArrayList<Integer> downloadBookIds = data.getIntegerArrayListExtra("book_ids");
            if (downloadBookIds != null && downloadBookIds.size() > 0) {
                if (mShelfAdapter != null) {
                    mShelfAdapter.addDownloadingBooks(downloadBookIds, true);
                }
                needDownloadFinishToast = true;
                BookPresenter.getInstance().downloadBookQueue(downloadBookIds);
            }
        } else if (requestCode == 204) {
            if (resultCode != Activity.RESULT_OK) {
                switchData(null);
            }
        }

        // StateView receives every result, including the two handled above.
        mBinding.stateView.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Confirms deleting one book by name. Confirming sends a single-id delete to the presenter and
     * dismisses the settings sheet passed in; the result comes back as a BookShelfDeleteRespBean
     * in handleBookDelete. Back dismisses only this confirmation, and a touch outside does not
     * close it.
     */
    public void confirmDelete(final int bookId, final String name, final AlertDialog dialog) {

        AlertDialog.Builder dailog = new AlertDialog.Builder(mContext);
        dailog.setMessage(String.format("确认删除作品\n\n%s", name));
        dailog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                List<Integer> idList = new ArrayList<>();
                idList.add(bookId);
                BookshelfPresenter.getInstance().delete(idList);
                dialog.dismiss();
            }
        });
        dailog.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dailog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        AlertDialog alertDialog = dailog.create();
        alertDialog.setCancelable(false);//点击外面不可以退出对话框显示
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // The width is a raw pixel value applied to the window's layout params.
        params.width = 150;
        alertDialog.getWindow().setAttributes(params);//设置dialog大小
        alertDialog.show();
    }

    public void bookSetting(final BookShelfModel model) {
        // The bookId field, returned by the bookId() override, is set here. The whole cache flow,
        // the face-value request and the batch subscribe view rely on it, so opening another
        // book's sheet changes what those later steps use.
        bookId = model.book_id;
        final String bookName = model.book_name;
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.bookshelf_dialog_setting).create();
        // The dialog is shown before its window content is replaced with the custom layout; the
        // findViewById calls below search that layout.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_bookshelf_setting);

        if (!StringUtils.isEmpty(model.cover)) {
            ImageView book_bg = (ImageView) dialog.getWindow().findViewById(R.id.img_view_book_bg);
            GlideUtils.loadImgFromUrl(mContext, model.cover, book_bg);
        }

        if (StringUtils.isEmpty(model.author_name)) {
            dialog.getWindow().findViewById(R.id.img_auth_icon).setVisibility(View.GONE);
        } else {
            dialog.getWindow().findViewById(R.id.img_auth_icon).setVisibility(View.VISIBLE);
            TextView auth = (TextView) dialog.getWindow().findViewById(R.id.txt_auth);
            auth.setText(model.author_name.concat(getString(R.string.author_suffix)));
        }
        TextView txt_book_name = (TextView) dialog.getWindow().findViewById(R.id.txt_book_name);
        txt_book_name.setText(model.book_name);
        TextView desc = (TextView) dialog.getWindow().findViewById(R.id.desc);
        String chapter_name = model.last_update_chapter_name;


        // The description is empty without a book name, shows the no-update text without a latest
        // chapter name, and otherwise shows the update prefix followed by the chapter name passed
        // through StringUtils.noWrap.
        if (StringUtils.isEmpty(model.book_name)) {
            desc.setText("");
        } else if (StringUtils.isEmpty(model.last_update_chapter_name)) {
            desc.setText(getString(R.string.no_update));
        } else {
            desc.setText(getString(R.string.book_updated).concat(StringUtils.noWrap(chapter_name)));
        }

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().findViewById(R.id.ll_bookdetail).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Stat.getInstance().setBookShelf("detail");
                        dialog.dismiss();
                        ActivityUtils.startBookDetailActivity(mContext, bookId, model.book_name);
                    }
                });

        dialog.getWindow().findViewById(R.id.ll_chapter).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Stat.getInstance().setBookShelf("chapter");
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, BookChapterActivity.class);
                        intent.putExtra("book_id", bookId);
                        startActivity(intent);

                        NewStat.getInstance().onClick(extSourceId(), pageCode(),
                                "wkr104", "wkr10402", bookId, query(),
                                System.currentTimeMillis(), -1, null, null);
                    }
                });

        NewStat.getInstance().onShow(extSourceId(), pageCode(),
                "wkr104", "wkr10402", bookId, query(),
                System.currentTimeMillis(), -1, null, null);

        dialog.getWindow().findViewById(R.id.ll_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Stat.getInstance().setBookShelf("delete");
                        confirmDelete(bookId, bookName, dialog);
                        NewStat.getInstance().onClick(extSourceId(), pageCode(),
                                "wkr104", "wkr10404", bookId, query(),
                                System.currentTimeMillis(), -1, null, null);
                    }
                });

        NewStat.getInstance().onShow(extSourceId(), pageCode(),
                "wkr104", "wkr10404", bookId, query(),
                System.currentTimeMillis(), -1, null, null);


        NewStat.getInstance().onShow(extSourceId(), pageCode(),
                "wkr104", "wkr10403", bookId, query(),
                System.currentTimeMillis(), -1, null, null);

        dialog.getWindow().findViewById(R.id.ll_cache).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewStat.getInstance().onClick(extSourceId(), pageCode(),
                                "wkr104", "wkr10403", bookId, query(),
                                System.currentTimeMillis(), -1, null, null);
                        // Only books with disable_dl equal to 0 can be batch-downloaded; for
                        // others a toast is shown and the sheet stays open.
                        if (model.disable_dl == 0) {
                            dialog.dismiss();

                            //判断点击时间是否太频繁
                            if (mBuyButtonLastClickTime > 0 && System.currentTimeMillis() - mBuyButtonLastClickTime < 1000) {
                                return;
                            }
                            mBuyButtonLastClickTime = System.currentTimeMillis();
                            showLoadingDialog(null);

                            try {
                                // Runs on the application thread pool because the chapter-count
                                // query, the chapter-list download and the status lookups are
                                // synchronous. If no chapters are stored locally and downloading
                                // the list fails, the flow stops with a toast.
                                WKRApplication.get().threadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        int localCount = BookPresenter.getInstance().getChapterCountLocalSync(bookId());
                                        if (localCount < 1
                                                && BookDownloadPresenter.getInstance().downloadChapterListSync(bookId()).getCode() != 0) {
                                            ToastUtils.show(R.string.load_failed_retry);
                                            dismissLoadingDialog();
                                            return;
                                        }

                                        // Finds the last-read chapter and the first VIP chapter
                                        // after it that has not been bought, using -1 when either
                                        // is missing. showChapterBatchSubscribeView and the
                                        // face-value request read the stored values.
                                        BookReadStatusModel statusModel =
                                                BookPresenter.getInstance().getLocalBookReadStatus(bookId());
                                        if (statusModel == null) {
                                            lastChapterId = -1;
                                        } else {
                                            lastChapterId = statusModel.chapter_id;
                                            BookChapterModel chapterModel =
                                                    BookPresenter.getInstance().getFirstUnBoughtVipChapter(bookId(), lastChapterId);
                                            if (chapterModel == null) {
                                                firstUnBoughtVipChapterId = -1;
                                            } else {
                                                firstUnBoughtVipChapterId = chapterModel.id;
                                            }
                                        }

                                        requestChapterFaceValue(REQUEST_SUBSCRIBE_DATA);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtils.showToast("免费图书不支持下载", false);
                        }
                    }
                });

        CompoundButton subscribe = (CompoundButton) dialog.getWindow().findViewById(R.id.img_subscribe);
        BookReadStatusModel statusModel = BookPresenter.getInstance().getLocalBookReadStatus(model.book_id);

        NewStat.getInstance().onShow(extSourceId(), pageCode(),
                "wkr104", "wkr10401", model.book_id, query(),
                System.currentTimeMillis(), -1, null, null);


        // The switch is pre-checked before its listener is attached, so the initial state does not
        // fire onCheckedChanged.
        if (statusModel != null && statusModel.auto_buy > 0) {
            subscribe.setChecked(true);
        }

        subscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("autobuy", isChecked ? 1 : 0);
                    NewStat.getInstance().onClick(extSourceId(), pageCode(),
                            "wkr104", "wkr10401", bookId, query(),
                            System.currentTimeMillis(), -1, null, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Offline, the switch is put back with the listener detached so the revert does
                // not call back in; this is the anonymous listener itself. For example, a check
                // made offline returns to unchecked with a toast and no server call.
                if (!NetUtils.isConnected(WKRApplication.get())) {
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    ToastUtils.show(R.string.network_exception_tips);
                    return;
                }
                // Turning auto-buy on also attempts the one-time implicit login before the
                // presenter call.
                if (isChecked) {
                    wifiImplicitLogin();
                    BookPresenter.getInstance().setAutoBuy(bookId, 1);
                } else {
                    BookPresenter.getInstance().setAutoBuy(bookId, 0);
                }
            }
        });

    }

    /**
     * Returns the id stored by bookSetting; it is 0, the int default, until a settings sheet has
     * been opened.
     */
    @Override
    protected int bookId() {
        return bookId;
    }

    /**
     * Called from the worker thread in the cache flow. Offline, it shows a toast and sends no
     * request. Otherwise it asks for face values starting at firstUnBoughtVipChapterId, tagged so
     * the reply reaches handleChapterSubFaceValueList.
     */
    private void requestChapterFaceValue(String tag) {
        if (!NetUtils.isConnected(getContext())) {
            ToastUtils.show(getString(R.string.network_exception_tips), true);
            return;
        }
        BookPresenter.getInstance().getChapterSubFaceValue(bookId(), firstUnBoughtVipChapterId, tag);
    }


    /**
     * Uses one lazily created dialog per fragment and does nothing once the activity is gone or
     * finishing. An empty message shows the dialog's default text.
     */
    private void showLoadingDialog(String msg) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new BlackLoadingDialog(activity);
        }
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.showLoadingDialog();
        } else {
            loadingDialog.showLoadingDialog(msg);
        }
    }

    /**
     * EventBus delivers this on a background thread, so every UI change below goes through
     * runOnUiThread. isFreeAndSubscribedDownloaded is computed here, off the main thread, before
     * posting. Responses without the batch-subscribe tag are dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleChapterSubFaceValueList(final ChapterSubscribeFaceValueRespBean respBean) {
        if (!REQUEST_SUBSCRIBE_DATA.equals(respBean.getTag())) {
            if (TextUtils.isEmpty("bd_req_batch_subscribe")) {
                return;
            }
            if (!"bd_req_batch_subscribe".equals(respBean.getTag()) || getActivity() == null) {
                return;
            }
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A null payload or a non-zero code both end the same way: the loading dialog is
        // dismissed, a retry toast is shown, and the subscribe view is hidden if it is showing.
        if (respBean.getCode() == 0) {
            final ChapterSubscribeFaceValueRespBean.DataBean data = respBean.getData();
            if (data == null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtils.show(getString(R.string.load_failed_retry), true);
                        if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown) {
                            chapterBatchSubscribeView.hide(null);
                            chapterBatchSubscribeViewShown = false;
                        }
                    }
                });
                return;
            }

            final boolean hasDownloadedFreeSubscribeChapter =
                    BookPresenter.getInstance().isFreeAndSubscribedDownloaded(bookId());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    if (REQUEST_SUBSCRIBE_DATA.equals(respBean.getTag())) {
                        showChapterBatchSubscribeView(data, hasDownloadedFreeSubscribeChapter, true);
                    } else {
                        showChapterBatchSubscribeView(data, hasDownloadedFreeSubscribeChapter, false);
                    }
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    ToastUtils.show(getString(R.string.load_failed_retry), true);
                    if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown) {
                        chapterBatchSubscribeView.hide(null);
                        chapterBatchSubscribeViewShown = false;
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, or when no loading dialog was ever
     * created.
     */
    private void dismissLoadingDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Inflates the subscribe view once and connects it to this fragment through a listener that
     * forwards stats context, activity results, dialogs and login. Calling show and then setting
     * chapterBatchSubscribeViewShown keeps the back-press handlers in step with the view; onHide
     * clears the flag when the view closes itself.
     */
    private void showChapterBatchSubscribeView(ChapterSubscribeFaceValueRespBean.DataBean data,
                                               boolean hasDownloadedFreeSubscribeChapter, boolean isRequestBySdk) {
        if (chapterBatchSubscribeView == null) {
            chapterBatchSubscribeView =
                    (ChapterBatchSubscribeView) mBinding.viewStubBatchSubscribeChapter.getViewStub().inflate();
            chapterBatchSubscribeView.setBatchSubscribeListener(new BatchSubscribeListener() {
                @Override
                public String extSourceId() {
                    return BookshelfFragment.this.extSourceId();
                }

                @Override
                public String pageCode() {
                    return BookshelfFragment.this.pageCode();
                }

                @Override
                public Activity getActivity() {
                    return BookshelfFragment.this.getActivity();
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode) {
                    BookshelfFragment.this.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onHide() {
                    chapterBatchSubscribeViewShown = false;
                }

                // Chapter ids from single downloads and batch subscriptions collect in a set, so
                // repeats count once; the back-press handlers post them as a
                // ChapterListDownloadEvent.
                @Override
                public void onChapterDownloadSuccess(int chapterId) {
                    if (downloadedChapterIds == null) {
                        downloadedChapterIds = new HashSet<>();
                    }
                    downloadedChapterIds.add(chapterId);

                }

                @Override
                public void onRechargeReturn(boolean unRechargeToReaderPage) {}

                @Override
                public void onBatchSubscribeSuccess(List<Integer> successChapterIds) {
                    if (successChapterIds != null) {
                        if (downloadedChapterIds == null) {
                            downloadedChapterIds = new HashSet<>();
                        }

                        for (Integer id : successChapterIds) {
                            downloadedChapterIds.add(id);
                        }
                    }
                }

                @Override
                public void showLoadingDialog(String tip) {
                    BookshelfFragment.this.showLoadingDialog(tip);
                }

                @Override
                public void dismissLoadingDialog() {
                    BookshelfFragment.this.dismissLoadingDialog();
                }

                @Override
                public String getInvokeUrl() {
                    return null;
                }

                @Override
                public void autoLogin() {
                    wifiImplicitLogin();
                }

                @Override
                public String getAdButtonType() {
                    return null;
                }

                @Override
                public String getAdType() {
                    return null;
                }

                @Override
                public void showPaySuccessDialog() {
                    BookshelfFragment.this.showPaySuccessDialog();
                }
            });
        }

        // lastChapterId is the value the cache flow stored on the worker thread before the
        // face-value request.
        chapterBatchSubscribeView.show("Bookshelf", "wkr230201", bookId(), lastChapterId, hasDownloadedFreeSubscribeChapter,
                data, isRequestBySdk, true);
        chapterBatchSubscribeViewShown = true;
    }


    /**
     * Uses one lazily created dialog per fragment, skipped when the activity is gone. It shows the
     * user's current balance and coupon total.
     */
    private void showPaySuccessDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (paySuccessDialog == null) {
            paySuccessDialog = new PaySuccessDialog(activity);
        }
        paySuccessDialog.showPrice(User.get().getBalanceAndCoupon());
    }

    private void wifiImplicitLogin() {
        // Runs at most once per fragment and only when the auto-login toggle is on. The guard flag
        // flips before the network check, so an offline first attempt is not retried.
        if (isNotFirstAutoLogin || !Setting.get().isToggleAutoLogin()) {
            return;
        }


        isNotFirstAutoLogin = true;
        Setting.get().setAutoLogin(true);
        IWkAPI wkAPI = WkAPIFactory.createIWkAPI(getActivity());
        WkSDKParams params = new WkSDKParams("login");
        params.mAppId = "YOUR_APP_ID";
        params.mAppName = getString(R.string.app_name);
        params.mScope = "USERINFO";
        params.mPackageName = WKRApplication.get().getPackageName();
        params.mAppIcon = "http://app-api.example/logo.png";
        if (NetUtils.isConnected(mContext))
            wkAPI.startAuthImplicit(params, new ImplicitAuthListener() {
                @Override
                public void onAuthFinish(WkSDKResp wkSDKResp) {
                    // The SDK response is forwarded to the app only when its mData is longer than
                    // 10 characters.
                    if (!TextUtils.isEmpty(wkSDKResp.mData) && wkSDKResp.mData.length() > 10)
                        WkSDKResp.send(WKRApplication.get(), WKRApplication.get().getPackageName(), wkSDKResp);
                }
            });
    }


    private void startBatchManageActivity(String tag) {
        Stat.getInstance().manageBookShelf(tag);
        // Request code 202 is what onActivityResult matches to start batch downloads.
        startActivityForResult(new Intent(mContext, BookManageActivity.class),
                202);
    }


    private void showBanner(List<BookshelfAdRespBean.DataBean> banner) {
        // New banner data is ignored while the banner is expanded, so the open banner is not
        // rebuilt under the user.
        if (mBinding.bannerView.isExpanded()) {
            Log.d(TAG, "receiver banner data, but expand");
            return;
        }
        if (bannerAdapter == null) {
            bannerAdapter = new BookshelfBannerAdapter(getContext());
            // The adapter and its click listener are created once; later calls only replace the ad
            // list.
            bannerAdapter.setOnItemClickListener(new BookshelfBannerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, BookshelfAdRespBean.DataBean adBookBean) {
                    // Taps are ignored during the expand or shrink animation and for items whose
                    // URL is empty, whether before or after decoding.
                    if (mBinding.bannerView.isAnimating()) {
                        return;
                    }
                    if (adBookBean == null || TextUtils.isEmpty(adBookBean.getUrl())) {
                        return;
                    }
                    String url = Uri.decode(adBookBean.getUrl());
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }


                    // The bookstore and discovery prefixes switch tabs in MainActivity, which
                    // relies on mContext being that activity. Other URLs are opened through
                    // startActivityByUrl, and a path entry is recorded first when the URL has a
                    // bookid query parameter.
                    if (url.startsWith("wkgreader://app/go/bookstore")) {
                        ((MainActivity) mContext).switchToBookstoreFragment(null);
                    } else if (url.startsWith("wkgreader://app/go/discovery")) {
                        ((MainActivity) mContext).switchToExploreFragment(null);
                    } else {
                        Uri uri = Uri.parse(url);
                        String bookId = uri.getQueryParameter("bookid");
                        if (!TextUtils.isEmpty(bookId)) {
                            BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOKSHELF_BANNER.code, -1);
                        }

                        ActivityUtils.startActivityByUrl(getActivity(), url);
                    }

                    NewStat.getInstance().recordPath("wkr101");

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("upack", adBookBean.getUpack());
                        jsonObject.put("cpack", adBookBean.getCpack());
                        NewStat.getInstance().onClick(extSourceId(), pageCode(),
                                "wkr101", adBookBean.getItemcode(), -1, query(),
                                System.currentTimeMillis(), adBookBean.getBookid()
                                , null, jsonObject);
                    } catch (Exception e) {

                    }


                    if (!TextUtils.isEmpty(adBookBean.getKey())) {
                        boolean isSdk = TextUtils.isEmpty(adBookBean.getAthena_url());
                        Stat.getInstance().adClick(adBookBean.getKey(), isSdk);
                    }


                    // Items with an athena URL also record a click with code 202.
                    if (!TextUtils.isEmpty(adBookBean.getAthena_url())) {
                        AthenaStatistics.getInstance().record(adBookBean.getAthena_url(), 202);
                    }
                }

                @Override
                public void onItemActionClick(int position, View view, BookshelfAdRespBean.DataBean adBookBean) {
                    // When expanded, the action button acts like an item tap. When collapsed, it
                    // shows the shadow overlay and expands; onBeginShrink hides the shadow again.
                    if (mBinding.bannerView.isExpanded()) {
                        onItemClick(position, view, adBookBean);
                    } else {
                        mBinding.viewShadow.setVisibility(View.VISIBLE);
                        mBinding.bannerView.expand();
                    }
                }
            });
        }
        // Impression tracking is reset so items in the new data are reported again. A banner that
        // already has this adapter jumps to position 1, the first position the show listener
        // counts while collapsed.
        bannerAdapter.setAdBooks(banner);
        if (itemShowListener != null) {
            itemShowListener.reset();
        }
        if (mBinding.bannerView.getAdapter() != bannerAdapter) {
            mBinding.bannerView.setAdapter(bannerAdapter);
        } else {
            mBinding.bannerView.scrollToPosition(1);
        }

        mBinding.tvRecommendTitle.setVisibility(View.GONE);
        // The banner is hidden whenever the new data has no ads.
        if (bannerAdapter.getRawItemCount() <= 0) {
            mBinding.bannerView.setVisibility(View.GONE);
        } else {
            mBinding.bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the layout into recommend mode: the banner is hidden, the title is shown, the
     * refresh layout is anchored below the title, and the loading state is shown. The request
     * carries TAG; random comes from switchData when the local batch is used up.
     */
    private void loadRecommendBooks(boolean random) {
        mBinding.bannerView.setVisibility(View.GONE);
        mBinding.tvRecommendTitle.setVisibility(View.VISIBLE);
        mBinding.stateView.showLoading();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.srlBookShelf.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, mBinding.tvRecommendTitle.getId());
        mBinding.srlBookShelf.setLayoutParams(params);
        BookshelfPresenter.getInstance().getRecommendBooks(random, null, 2, TAG);
    }

    private void showRecommendBooks(List<BookshelfRecommendRespBean.DataBean> bookList) {
        // With no recommendations, the no-data state is shown and the shelf's layout manager,
        // decoration and adapter are restored, so a later sync can fill the list without more
        // setup. Pull-to-refresh stays enabled so the user can retry.
        if (bookList == null || bookList.size() < 1) {
            mBinding.srlBookShelf.setEnableRefresh(true);
            mBinding.recyclerViewBookList.removeItemDecoration(mItemDecoration);
            mBinding.stateView.showNoData();
            mBinding.tvRecommendTitle.setVisibility(View.GONE);
            mBinding.btnSwitch.setVisibility(View.GONE);
            mBinding.recyclerViewBookList.setVisibility(View.GONE);
            if (mIsGridMode) {
                mBinding.recyclerViewBookList.setLayoutManager(mGridManager);
                mBinding.recyclerViewBookList.removeItemDecoration(mItemDecoration);
            } else {
                mBinding.recyclerViewBookList.setLayoutManager(mLinearManager);
                mBinding.recyclerViewBookList.addItemDecoration(mItemDecoration);
            }
            mRecommendAdapter = null;
            if (mShelfAdapter == null) {
                initBookshelfAdapter();
            }

            if (mBinding.recyclerViewBookList.getAdapter() != mShelfAdapter) {
                mBinding.recyclerViewBookList.setAdapter(mShelfAdapter);
            }

        } else {
            // With recommendations, the mode item is hidden and pull-to-refresh is disabled,
            // because the list is always a linear layout here.
            MenuItem menuItem = mBinding.toolbar.getMenu().findItem(R.id.action_mode_select);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            mBinding.srlBookShelf.setEnableRefresh(false);
            mBinding.recyclerViewBookList.setVisibility(View.VISIBLE);
            mBinding.recyclerViewBookList.removeItemDecoration(mItemDecoration);
            mBinding.stateView.hide();
            mBinding.tvRecommendTitle.setVisibility(View.VISIBLE);
            mBinding.btnSwitch.setVisibility(View.VISIBLE);
            mBinding.recyclerViewBookList.setLayoutManager(mLinearManager);
            mBinding.recyclerViewBookList.addItemDecoration(mItemDecoration);
            // Dropping the shelf adapter makes taskExecutor and the download and fix handlers
            // return early while recommendations are shown; showShelfBooks builds a new one.
            mShelfAdapter = null;
            if (mRecommendAdapter == null) {
                mRecommendAdapter = new ShelfRecommendBookListAdapter(getContext());
                mRecommendAdapter.setOnRecommendItemClickListener(this);
            }

            mRecommendAdapter.setAllDatas(bookList);
            if (mBinding.recyclerViewBookList.getAdapter() != mRecommendAdapter) {
                mBinding.recyclerViewBookList.setAdapter(mRecommendAdapter);
            }
        }
    }

    /**
     * Delay in milliseconds before openBook moves the opened book to the top of the list.
     */
    private static final long SWITCH_TO_TOP_TIME = 200;

    private void showShelfBooks(boolean startLoop) {
        // The decoration is always removed first and re-added only in list mode, so it is never
        // attached twice.
        mRecyclerView.removeItemDecoration(mItemDecoration);

        if (mIsGridMode) {
            mRecyclerView.setLayoutManager(mGridManager);
        } else {
            mRecyclerView.setLayoutManager(mLinearManager);
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

        mRecommendAdapter = null;
        if (mShelfAdapter == null) {
            initBookshelfAdapter();
        }
        // The placeholder is appended before setBooks so grid mode renders the bookstore entry
        // last.
        addFreeBookButton();
        mShelfAdapter.setBooks(mBookList);
        if (mBinding.recyclerViewBookList.getAdapter() != mShelfAdapter) {
            mBinding.recyclerViewBookList.setAdapter(mShelfAdapter);
        }

        // Only full sync results pass true; local, add and delete updates leave the looper as it
        // is.
        if (startLoop) {
            BookshelfLooper.getInstance().start();
        }

        // This undoes the recommend mode's hidden mode item, disabled refresh and visible switch
        // button.
        MenuItem menuItem = mBinding.toolbar.getMenu().findItem(R.id.action_mode_select);
        if (menuItem != null) {
            menuItem.setVisible(true);
        }

        mBinding.srlBookShelf.setEnableRefresh(true);
        mBinding.recyclerViewBookList.setVisibility(View.VISIBLE);
        mBinding.btnSwitch.setVisibility(View.GONE);
    }

    /**
     * Public with a View parameter so it can serve as a click handler; onActivityResult calls it
     * with null. It asks the recommend adapter for another random batch. When none is left (random
     * returns false), it reloads from the server with random true. Otherwise it records a click
     * stat and the first item's athena URL with code 204.
     */
    public void switchData(View view) {
        if (mRecommendAdapter != null) {
            boolean isAnyDate = mRecommendAdapter.random(false);
            if (!isAnyDate) {
                mBinding.stateView.showLoading();
                mBinding.btnSwitch.setVisibility(View.GONE);
                loadRecommendBooks(true);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    NewStat.getInstance().onClick(extSourceId(), pageCode(),
                            "wkr1012", "wkr101202", -1, null, System.currentTimeMillis(), -1, null, jsonObject);
                } catch (Exception e) {

                }
                BookshelfRecommendRespBean.DataBean bookBean = mRecommendAdapter.getDataByPosition(0);
                if (bookBean != null) {
                    AthenaStatistics.getInstance().record(bookBean.getAthena_url(), 204);
                }
            }
        }
    }


    /**
     * Sets style 2 for grid and 1 for list, the same codes the mode menu uses, and routes item
     * clicks and long clicks back to this fragment.
     */
    private void initBookshelfAdapter() {
        mShelfAdapter = new BookshelfAdapter(getContext());
        if (mIsGridMode) {
            mShelfAdapter.setStyle(2);
        } else {
            mShelfAdapter.setStyle(1);
        }
        mShelfAdapter.setExtSourceId(extSourceId());
        mShelfAdapter.setOnItemClickListener(this);
        mShelfAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(int position, View v, BookShelfModel item) {
        // Null items and rapid repeat taps are dropped. The -1 placeholder opens the bookstore;
        // real books open and are added to view history.
        if (item == null || ClickUtil.isFastClick()) {
            return;
        }

        if (item.book_id == -1) {
            jumpToBookStore();
        } else {
            openBook(item);
            BookPresenter.getInstance().addViewHistory(item.book_id);
        }
    }

    @Override
    public void onItemMenuClick(int position, View v, BookShelfModel item) {
        // The item's menu button opens the per-book settings sheet, with the same fast-click
        // filter as a tap.
        if (item == null || ClickUtil.isFastClick()) {
            return;
        }

        Stat.getInstance().setBookShelf();
        bookSetting(item);
    }

    @Override
    public void onFootViewClick() {

        // If no shelf adapter exists, the style lookup throws inside the try block and only the
        // stat is skipped; the history screen still opens.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", mShelfAdapter.getStyle());
            NewStat.getInstance().onClick(extSourceId(), pageCode(),
                    "wkr1012", "wkr101201", -1, null, System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {

        }


        ActivityUtils.startHistoryActivity(mContext);
    }

    @Override
    public void onAdFeedClick(BookShelfModel item) {
        try {
            // The flag makes the next sync that reaches the feed-ad branch of handleBookshelfSync
            // request a fresh ad, and onHiddenChanged starts such a sync when the shelf becomes
            // visible again.
            if (item != null) {
                isFeedAdClicked = true;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sfadid", item.ad_id);
            jsonObject.put("seid", 1015);
            String url = item.ad_cover;
            jsonObject.put("deeplinkad", TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https")) ? 1 : 0);
            jsonObject.put("downloadad", item.ad_interaction_type == 4 ? 1 : 0);
            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr105", "wkr102104", -1, null, System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            isFeedAdClicked = true;
        }

    }

    @Override
    public void onItemLongClick(int position, View v, BookShelfModel item) {
        // A long press on any item opens the batch manage screen with request code 202.
        startBatchManageActivity("long_press");
    }

    /**
     * 自动打开初始化好的书籍
     *
     * @param openBooks
     */
    private void openInitBook(List<BookShelfRespBean.DataBean> openBooks) {
        // Skipped for any channel name containing "book". Otherwise, the first returned book
        // flagged open is opened in the reader, and the persisted flag stops this from happening
        // on later syncs.
        if (Setting.get().getChannel().contains("book")) {
            return;
        }

        //如果已经初始化过或者服务端没有返回要初始化的书则不执行
        if (Setting.get().isInitBookOpened() || openBooks == null || openBooks.size() < 1) {
            return;
        }

        for (BookShelfRespBean.DataBean book : openBooks) {
            if (book != null && book.isOpen()) {
                AccountPresenter.getInstance().setSexByBook(book.getBook_id());
                Setting.get().setInitBookOpened(true);
                ActivityUtils.startReaderActivity(getContext(), book.getBook_id());

                return;
            }
        }
    }

    @Override
    public void setNetwork(int type) {
        // StateView callback: opens the system network settings for the given type, then records a
        // click stat.
        ActivityUtils.openSystemSetting(this, type, true);
        try {
            NewStat.getInstance().onClick(extSourceId(), pageCode(),
                    "wkr1013", "wkr101301", -1, null, System.currentTimeMillis(), -1, null, null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRetry() {
        // Online, the loading state is shown and a sync is requested with arguments 0, true and
        // false; offline, only a toast appears. The click stat is sent either way.
        if (NetUtils.isConnected(getContext())) {
            mBinding.stateView.showLoading();
            BookshelfPresenter.getInstance().sync(0,
                    true, false);
        } else {
            ToastUtils.show(R.string.network_exception_tips);
        }

        try {
            NewStat.getInstance().onClick(extSourceId(), pageCode(),
                    "wkr1013", "wkr101302", -1, null, System.currentTimeMillis(), -1, null, null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRecommendItemClick(BookshelfRecommendRespBean.DataBean item) {
        // Null items and rapid repeat taps are dropped. Otherwise it opens the book's detail page
        // with its tracking packs and records the click with athena code 203.
        if (item == null || ClickUtil.isFastClick()) {
            return;
        }
        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOKSHELF_RECOMMEND.code, -1);
        ActivityUtils.startBookDetailActivity(getContext(),
                item.getId(), item.getUpack(), item.getCpack());
        Stat.getInstance().readBookshelfRecommendBook(item.getId(), TextUtils.isEmpty(item.getAthena_url()));
        AthenaStatistics.getInstance().record(item.getAthena_url(), 203);
    }

    @Override
    public boolean onBackPress() {
        // The first back press closes the batch subscribe view, and is swallowed without closing
        // while that view is loading.
        if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown) {
            if (chapterBatchSubscribeView.isLoading()) {
                return true;
            }
            chapterBatchSubscribeView.hide(null);
            chapterBatchSubscribeViewShown = false;
            return true;
        }

        // Otherwise, any collected chapter ids are posted as a ChapterListDownloadEvent, and false
        // lets the host handle back. The set is not cleared, so each later press posts it again.
        if (downloadedChapterIds != null && downloadedChapterIds.size() > 0) {
            ChapterListDownloadEvent event = new ChapterListDownloadEvent();
            List<Integer> chapterIds = new ArrayList<>();
            chapterIds.addAll(downloadedChapterIds);
            event.setDownloadedChapterIds(chapterIds);
            EventBus.getDefault().post(event);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sync deferred by the looper runs here as a silent one, but only when online; offline,
        // the flag stays set for the next chance.
        if (isNeedSync && NetUtils.isConnected(getContext())) {
            isNeedSync = false;
            isAutoSync = true;
            BookshelfPresenter.getInstance().sync(1,
                    false, false);
        }

        onShowBottomAd();

        // The batch subscribe view checks for a pending payment result whenever the fragment
        // resumes.
        if (chapterBatchSubscribeView != null) {
            chapterBatchSubscribeView.queryPayResult();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        onHideBottomAd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment becomes visible online, a deferred silent sync runs first. Otherwise,
        // if a feed ad was clicked, a sync with arguments 0, true and false is requested;
        // handleBookshelfSync then sees isFeedAdClicked and requests a new ad.
        if (!hidden && NetUtils.isConnected(getContext())) {
            if (isNeedSync) {
                isNeedSync = false;
                isAutoSync = true;
                LogUtils.i("BookshelfFragment", "++++++start loop sync on visible");
                BookshelfPresenter.getInstance().
                        sync(1, false, false);
            } else if (isFeedAdClicked) {
                BookshelfPresenter.getInstance().
                        sync(0, true, false);
            }
        }

        if (hidden) {
            onHideBottomAd();
        } else {
            onShowBottomAd();
        }

    }


    /**
     * The bubble ad currently held. It is kept across hide and show until its in-view report is
     * sent, after which the next onShowBottomAd fetches a replacement.
     */
    private WFADRespBean.DataBean.AdsBean bubbleAdsBean;

    private void onHideBottomAd() {
        // The view is hidden only after the in-view report was sent; an image that is still
        // loading can still reveal the view later.
        if (adIsShowed) {
            mBinding.bottomAd.setVisibility(View.GONE);
        }
    }

    private void onShowBottomAd() {
        // Nothing is shown unless the config for this page has a position id and a non-zero
        // adtype.
        if (!getActivity().isFinishing()) {
            BottomBubbleAdConfBean bottomBubbleAdConfBean = GlobalConfigManager.getInstance().getBottomBubbleAdConfBean(pageCode());
            if (bottomBubbleAdConfBean == null || StringUtils.isEmpty(bottomBubbleAdConfBean.getPositionId()) || bottomBubbleAdConfBean.getAdtype() == 0) {
                mBinding.bottomAd.setVisibility(View.GONE);
                return;
            }
            //关闭按钮
            boolean hasActiveShutDown = (boolean) SPUtils.get(getActivity(), "has_active_shutdown", false);
            // Only when the close button is enabled (closeType 1) and the user has closed the ad
            // before. With closeStatus 1, the ad stays hidden for showInterval seconds after the
            // stored close time; with an interval of 60, it is hidden at 30 s and shown again at
            // 61 s. A missing timestamp defaults to now, which also hides the ad for one interval.
            // With closeStatus 0, the ad stays hidden while the helper reports an active close.
            if (bottomBubbleAdConfBean.getCloseType() == 1 && hasActiveShutDown) {
                if (bottomBubbleAdConfBean.getCloseStatus() == 1) {
                    long lastTime = (long) SPUtils.get(getActivity(), "current_colose_ts", System.currentTimeMillis());
                    if (System.currentTimeMillis() - lastTime <= bottomBubbleAdConfBean.getShowInterval() * 1000) {
                        mBinding.bottomAd.setVisibility(View.GONE);
                        return;
                    }
                } else if (bottomBubbleAdConfBean.getCloseStatus() == 0 && BottomBubbleAdHelper.getInstance().hasActiveClosed()) {
                    mBinding.bottomAd.setVisibility(View.GONE);
                    return;
                }
            }

            // A new ad is requested when none is held or the current one was already reported. If
            // the helper returns null, the old ad is kept but adIsShowed is reset, so it can be
            // reported in view again.
            if (bubbleAdsBean == null || adIsShowed) {
                WFADRespBean.DataBean.AdsBean bubbleAd = BottomBubbleAdHelper.getInstance().getAdBeanByAdx(bottomBubbleAdConfBean, extSourceId());
                if (bubbleAd != null) {
                    bubbleAdsBean = bubbleAd;
                    adIsLoaded = false;
                }
                adIsShowed = false;
            }

            if (bubbleAdsBean == null) {
                mBinding.bottomAd.setVisibility(View.GONE);
                return;
            } else {

                // The red dot only shows when there is no close button, because closeType 1 always
                // hides it.
                mBinding.bottomAdClose.setVisibility(bottomBubbleAdConfBean.getCloseType() == 1 ? View.VISIBLE : View.GONE);
                mBinding.bottomAdTag.setVisibility(bottomBubbleAdConfBean.isShowTag() == 1 ? View.VISIBLE : View.GONE);
                if (bottomBubbleAdConfBean.getCloseType() != 1) {
                    mBinding.bottomAdRedDot.setVisibility(bottomBubbleAdConfBean.isShowDot() == 1 ? View.VISIBLE : View.GONE);
                } else {
                    mBinding.bottomAdRedDot.setVisibility(View.GONE);
                }

                // The image loads once per ad. On success, GIFs are set to loop forever, the view
                // is shown, a show is reported and showReport runs. The showReport call below
                // covers an ad that was already loaded and becomes visible again.
                if (!adIsLoaded) {
                    Glide.with(this)
                            .load(BottomBubbleAdHelper.getInstance().getImgUrl(bubbleAdsBean))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    if (resource.isAnimated()) {
                                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                        resource.start();
                                    }
                                    mBinding.bottomAdImg.setImageDrawable(resource);
                                    mBinding.bottomAd.setVisibility(View.VISIBLE);
                                    bubbleAdsBean.reportShow();
                                    adIsLoaded = true;
                                    showReport();
                                }
                            });
                }

                showReport();
            }
        }
    }

    private void showReport() {
        // Sends at most one in-view report per ad, and only while the fragment is not hidden and
        // the bubble is visible. adIsShowed is set before the report goes out.
        if (isHidden()) return;
        if (adIsShowed) return;

        if (mBinding.bottomAd.getVisibility() == View.VISIBLE) {
            adIsShowed = true;
            bubbleAdsBean.reportInView();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adtype", bubbleAdsBean.getBubbleAdType());
                jsonObject.put("slotid", bubbleAdsBean.getSlot_id());
                jsonObject.put("reddot", mBinding.bottomAdRedDot.getVisibility() == View.VISIBLE ? 1 : 0);
                jsonObject.put("close", mBinding.bottomAdClose.getVisibility() == View.VISIBLE ? 1 : 0);
                NewStat.getInstance().onShow(extSourceId(), "wkr92", "wkr9201", "wkr920101", -1, null,
                        System.currentTimeMillis(), -1, null, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBottomBubbleAdLoadEvent(BottomBubbleAdHelper.BubbleAdEvent event) {
        // Only a successful load matters, and only when no ad is held yet; otherwise the current
        // ad stays until it has been reported.
        if (event != null && event.getCode() == 0 && bubbleAdsBean == null) {
            onShowBottomAd();
        }
    }

    private boolean isRetryShowBubbleAd = true;

    /**
     * The layout binds this to the bubble image and close button by view id.
     */
    public void onBottomAdClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_ad_img:
                if (bubbleAdsBean != null) {
                    // Ads with a deeplink URL go through handleDeepLink, and others through the
                    // redirect or download path. The click is reported either way.
                    if (bubbleAdsBean.getMaterial() != null && bubbleAdsBean.getMaterial() != null && !TextUtils.isEmpty(bubbleAdsBean.getMaterial().getDeeplink_url())) {
                        handleDeepLink(bubbleAdsBean);
                    } else {
                        handleJumpOrDownLoad(bubbleAdsBean);
                    }

                    bubbleAdsBean.reportClick();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("adtype", bubbleAdsBean.getBubbleAdType());
                        jsonObject.put("slotid", bubbleAdsBean.getSlot_id());
                        jsonObject.put("reddot", mBinding.bottomAdRedDot.getVisibility() == View.VISIBLE ? 1 : 0);
                        jsonObject.put("close", mBinding.bottomAdClose.getVisibility() == View.VISIBLE ? 1 : 0);
                        NewStat.getInstance().onClick(extSourceId(), "wkr92", "wkr9201", "wkr920101", -1, null,
                                System.currentTimeMillis(), -1, null, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.bottom_ad_close:
                // Closing hides the bubble and saves the close flag and time that onShowBottomAd
                // reads for its showInterval check.
                mBinding.bottomAd.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("adtype", bubbleAdsBean == null ? 0 : bubbleAdsBean.getBubbleAdType());
                    jsonObject.put("slotid", bubbleAdsBean == null ? 0 : bubbleAdsBean.getSlot_id());
                    NewStat.getInstance().onClick(extSourceId(), "wkr92", "wkr9201", "wkr920102", -1, null,
                            System.currentTimeMillis(), -1, null, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BottomBubbleAdHelper.getInstance().setHasActiveClosed(true);
                SPUtils.put(v.getContext(), "has_active_shutdown", true);
                SPUtils.put(v.getContext(), "current_colose_ts", System.currentTimeMillis());
                break;
                default:
                    break;

        }
    }

    /**
     * 处理deeplink广告
     */
    private void handleDeepLink(WFADRespBean.DataBean.AdsBean adsBean) {
        // Does nothing without a deeplink URL. URLs starting with "wkfreader" are opened inside
        // the app and reported as a success at once.
        if (adsBean == null) {
            return;
        }
        WFADRespBean.DataBean.AdsBean.MaterialBean materialBean = adsBean.getMaterial();

        if (materialBean == null || TextUtils.isEmpty(materialBean.getDeeplink_url())) {
            return;
        }
        String url = materialBean.getDeeplink_url();
        if (url.startsWith("wkfreader")) {
            ActivityUtils.startActivityByUrl(getActivity(), url);
            deepLinkIsSuccess(adsBean.getSlot_id(), 1);
            adsBean.reportDeepLinkSuccess();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity tells whether any installed app can handle the deeplink. If one can, it
        // is launched and the 5-second check starts; if none can, the ad falls back to its
        // redirect or download path and reports the uninstalled failure.
        boolean isInstalled = intent.resolveActivity(getActivity().getPackageManager()) != null;

        if (isInstalled) {
            ToastUtils.show(getString(R.string.deep_link_start_tip));
            startActivity(intent);
            checkDeepLinkResult(adsBean);
        } else {
            handleJumpOrDownLoad(adsBean);
            adsBean.reportDeepLinkUninstalledFail();
            deepLinkIsSuccess(adsBean.getSlot_id(), 1);
        }
    }

    /**
     * 广告跳转或下载
     */
    private void handleJumpOrDownLoad(WFADRespBean.DataBean.AdsBean adsBean) {
        // Redirect ads open through the ad bean and set isStartSplashAdWindow; download ads go
        // through the network check. Ads of neither type are ignored.
        if (adsBean.isRedirectType()) {//跳转
            isStartSplashAdWindow = true;
            adsBean.executeRedirectClick(getActivity());
        } else if (adsBean.isDownloadType()) {//下载
            downloadAdContent(adsBean);
        }
    }

    private void downloadAdContent(WFADRespBean.DataBean.AdsBean adsBean) {
        if (adsBean == null) {
            return;
        }
        // On Wi-Fi the download starts directly; on any other network type, or with none, the user
        // is asked first.
        int netType = NetUtils.getActiveNetworkType();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            adsBean.executeDownloadClick(getActivity(), -1);
        } else {
            showAdDownloadAskDialog(adsBean);
        }
    }

    private void showAdDownloadAskDialog(final WFADRespBean.DataBean.AdsBean adsBean) {
        if (aDDownloadAskDialog != null) {
            aDDownloadAskDialog.dismiss();
        }
        if (adsBean == null) {
            return;
        }
        // The dialog is built once and then reused, with only its message replaced on each call.
        // The message is the ad's dl_confirm text, or a default prompt when that text is empty.
        if (aDDownloadAskDialog == null) {
            aDDownloadAskDialog = new AskDialog(getActivity()).okText(getString(R.string.ok))
                    .cancelText(getString(R.string.cancel))
                    .dialogListener(new AskDialog.DialogClickListener() {

                        @Override
                        public void onOKButtonClick() {
                            adsBean.executeDownloadClick(getActivity(), -1);
                        }

                        @Override
                        public void onCancelButtonClick() {

                        }
                    });
        }

        String dlConfirm = adsBean == null ? "" : adsBean.getDl_confirm();
        if (TextUtils.isEmpty(dlConfirm)) {
            dlConfirm = "点击确认，开始下载";
        }
        aDDownloadAskDialog.message(dlConfirm).show();
    }

    /**
     * Runs DEEP_LINK_CHECK_TIME after a deeplink launch unless the app-background callback cancels
     * it. It reports the 5-second failure and falls back to the ad's redirect or download path.
     */
    class DeepLinkRunnable implements Runnable {
        @Override
        public void run() {
            if (mDeepLinkAdsBean != null) {
                mDeepLinkAdsBean.reportDeepLink5sFail();
                handleJumpOrDownLoad(mDeepLinkAdsBean);

                deepLinkIsSuccess(mDeepLinkAdsBean.getSlot_id(), 1);

            }
        }
    }

    /**
     * @param mDeepLinkAdsBean
     * @desc 检查deeplink结果，主要是两个异常判断
     * 1.拉起成功但是不能切换回app
     * 2.拉起失败，没有自动回到app
     */
    private void checkDeepLinkResult(WFADRespBean.DataBean.AdsBean mDeepLinkAdsBean) {
        // The parameter shadows the field of the same name; this line copies it into the field
        // that the runnable and callback read.
        this.mDeepLinkAdsBean = mDeepLinkAdsBean;
        mDeepLinkTime = System.currentTimeMillis();
        if (mDeepLinkRunnable == null) {
            mDeepLinkRunnable = new DeepLinkRunnable();
        }
        // Removing before posting leaves at most one pending check, so a second launch restarts
        // the 5-second window.
        mHandler.removeCallbacks(mDeepLinkRunnable);
        mHandler.postDelayed(mDeepLinkRunnable, DEEP_LINK_CHECK_TIME);

        if (mHomeListener == null) {
            // The callback is created once but registered again on every check. If the app goes to
            // the background within the window, the launch counts as a success: the fallback is
            // cancelled and mDeepLinkTime is cleared, so later background events are not counted.
            // For example, a launch at t and background at t+1.2 s is a success; no background by
            // t+5 s lets the runnable fall back.
            mHomeListener = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppForeground(Activity activity) {
                }

                @Override
                public void onAppBackground(Activity activity) {
                    if (System.currentTimeMillis() - mDeepLinkTime <= DEEP_LINK_CHECK_TIME) {
                        if (BookshelfFragment.this.mDeepLinkAdsBean != null) {
                            BookshelfFragment.this.mDeepLinkAdsBean.reportDeepLinkSuccess();
                            mHandler.removeCallbacks(mDeepLinkRunnable);

                            deepLinkIsSuccess(BookshelfFragment.this.mDeepLinkAdsBean.getSlot_id(), 0);


                        }
                        mDeepLinkTime = 0;
                    }
                }
            };
        }
        ActivityLifecycleHelper.getInstance(WKRApplication.get()).register(mHomeListener);

    }

    /**
     * Sends a custom event with the ad's slot id and a loadingdeeplink value; the
     * background-success path passes 0 and every other caller passes 1.
     */
    private void deepLinkIsSuccess(int slot_id, int loadingdeeplink) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("slotid", slot_id);
            jsonObject.put("loadingdeeplink", loadingdeeplink);
            NewStat.getInstance().onCustomEvent(extSourceId(), pageCode(), null, "wkr27010135", -1, query(), System.currentTimeMillis(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Also clears the static uiHandler, which every instance shares, and unregisters the
        // deeplink lifecycle callback.
        BookshelfLooper.getInstance().destroy();
        uiHandler.removeCallbacksAndMessages(null);
        ActivityLifecycleHelper.getInstance(WKRApplication.get()).unregister(mHomeListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapters are dropped with the view so a recreated view builds fresh ones. taskExecutor
        // and the download handlers see a null shelf adapter and return early in the meantime.
        mShelfAdapter = null;
        bannerAdapter = null;
        mRecommendAdapter = null;
        mBinding.recyclerViewBookList.setAdapter(null);
        mBinding.bannerView.setAdapter(null);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Offline, the spinner is stopped and a toast shown. Online, the sync is treated as
        // user-driven, so errors show toasts. It also drops any deferred silent sync, forces a new
        // feed-ad request, and stops the looper, which showShelfBooks(true) restarts when the
        // result arrives.
        if (!NetUtils.isConnected(WKRApplication.get())) {
            mBinding.srlBookShelf.finishRefresh();
            ToastUtils.show(getString(R.string.network_exception_tips), true);
        } else {
            isAutoSync = false;
            isNeedSync = false;
            isManualRefresh = true;
            BookshelfLooper.getInstance().stop();
            BookshelfPresenter.getInstance().sync(0, false, false);
        }

    }

    /**
     * Variant of onBackPress that also handles the banner: it collapses an expanded banner and
     * consumes the press, including while the subscribe view is loading or being closed. Collected
     * chapter ids are posted before the banner check.
     */
    public boolean onBackPressed() {
        if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown) {
            if (chapterBatchSubscribeView.isLoading()) {
                if (mBinding.bannerView.isExpanded()) {
                    mBinding.bannerView.shrink();
                    return true;
                }
                return true;
            }

            //导流书籍展开则缩小
            if (mBinding.bannerView.isExpanded()) {
                mBinding.bannerView.shrink();
            }
            chapterBatchSubscribeView.hide(null);
            chapterBatchSubscribeViewShown = false;
            return true;
        }

        if (downloadedChapterIds != null && downloadedChapterIds.size() > 0) {
            ChapterListDownloadEvent event = new ChapterListDownloadEvent();
            List<Integer> chapterIds = new ArrayList<>();
            chapterIds.addAll(downloadedChapterIds);
            event.setDownloadedChapterIds(chapterIds);
            EventBus.getDefault().post(event);
        }

        if (mBinding.bannerView.isExpanded()) {
            mBinding.bannerView.shrink();
            return true;
        }
        return false;
    }

    /**
     * State for the batch-download flow: bookId comes from bookSetting, the two chapter ids are
     * written on the worker thread before the face-value request, and the id set stays null until
     * a chapter download or subscription succeeds.
     */
    private boolean chapterBatchSubscribeViewShown = false;
    private int bookId;
    private int lastChapterId;
    private int firstUnBoughtVipChapterId;
    private Set<Integer> downloadedChapterIds = null;

    @Override
    public void onAdLoadError() {
        // On a failed ad load, both refresh triggers are cleared, so the next sync reuses the
        // cached ad unless it has expired.
        mBinding.stateView.hide();
        isFeedAdClicked = false;
        isManualRefresh = false;
    }

    @Override
    public void onFeedAdLoad(BookShelfModel bookShelfModel) {
        // A newly loaded ad is spliced in and pushed to the adapter right away.
        insertFeedAd(bookShelfModel, true);
    }

    private void insertFeedAd(BookShelfModel bookShelfModel, boolean showList) {
        //广告展示逻辑
        //插入到配置位置的下面
        //如果点击过信息流广告则需要刷新列表并且替换广告位置
        //如果是手动刷新需要替换广告位置

        int adposition = getAdPosition();

        // An index past the end of the list falls back to the top. With position 4, a 3-book list
        // gets the ad at index 0 and a 6-book list gets it at index 4. A null or empty list gets
        // no ad, but the two trigger flags are still cleared.
        if (mBookList != null && !mBookList.isEmpty()) {
            if (mBookList.size() <= adposition) {
                adposition = 0;
            }
            mBookList.add(adposition, bookShelfModel);
        }
        isFeedAdClicked = false;
        isManualRefresh = false;

        // Callers pass false when showShelfBooks will push the list afterwards, so the adapter is
        // not updated twice.
        if (showList && mShelfAdapter != null) {
            mShelfAdapter.setBooks(mBookList);
        }
    }

    /**
     * Returns the configured shelf-ad position, or 0 when either the global config or its shelf-ad
     * section is missing.
     */
    private int getAdPosition() {
        int adposition = 0;
        if (GlobalConfigManager.getInstance().getConfig() != null) {
            if (GlobalConfigManager.getInstance().getConfig().getShelf_ad_config() != null) {
                adposition = GlobalConfigManager.getInstance().getConfig().getShelf_ad_config().getPosition();
            }
        }
        return adposition;
    }
}
