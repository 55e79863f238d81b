/*
 * Shows a paged, pull-to-refresh list of books for one store tab, whose key, title, channel and
 * route come from the launching intent. initContent reads those values, builds the views and asks
 * BookPresenter for the first page. The answer arrives as a BookIndexPageRespBean on the EventBus,
 * where handleBookIndexPage matches it by this instance's tag and replaces or appends adapter data
 * depending on isRefresh. An AudioApi listener, added in initContent and removed in onDestroy,
 * repaints visible rows when playback changes. Exposure and click handlers report statistics using
 * page and tab codes derived from tabKey.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.audio.AudioApi;
import com.zennora.reader.audio.callback.AudioStateCallback;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.girl.R;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.operation.OpDataUpdateEvent;
import com.zennora.reader.operation.OperationCallback;
import com.zennora.reader.operation.OperationDialogHelper;
import com.zennora.reader.operation.OperationManager;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.model.RespBean.PopOpRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.StatisticsPosition;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.TomatoImageGroup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/bookindex")
public class BookIndexPageActivity extends BaseActivity implements OnRefreshLoadMoreListener, OperationCallback, StateView.StateListener {

    /**
     * Filled either by ARouter injection or by parseIntentParams reading extras directly. tabKey
     * also decides the statistics and page codes and the exposure and click branches below.
     */
    @Autowired(name = "tab_key")
    String tabKey;
    @Autowired(name = "page_title")
    String pageTitle;
    @Autowired(name = "channel_key")
    String channelKey;
    @Autowired(name = "route")
    String route;
    @Autowired(name = "taichi_ab_key")
    String taichiAbKey;

    private Toolbar toolbar;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private CommonAdapter<BookInfoBean> bookAdapter;
    /**
     * Unique per instance because hashCode is appended. Responses posted on the shared EventBus
     * for another open instance of this page are therefore ignored in handleBookIndexPage.
     */
    private final String tag = BookIndexPageActivity.class.getSimpleName() + hashCode();

    /**
     * Set before every request and read when the response arrives: true means the response
     * replaces the list, false means it is appended.
     */
    private boolean isRefresh;
    /**
     * Start index of the requested page: 0 for a refresh, the current item count for load more.
     */
    private int offset;


    private AudioStateCallback audioListener;
    /**
     * Last non-null audio state seen; refreshAudioItems falls back to it when called with null.
     */
    private AudioInfo audioInfo;


    private ExposureScrollListener exposureListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            // Negative positions have no row to report and are skipped.
            if (position < 0) {
                return;
            }
            StatisticsPosition statisticsCode = null;
            // A null tabKey becomes empty, because switching on a null String throws
            // NullPointerException.
            final String tabKey = BookIndexPageActivity.this.tabKey == null ? "" : BookIndexPageActivity.this.tabKey;
            switch (tabKey) {
                case "cxjx":
                    statisticsCode = StatisticsPositions.BOOK_STORE_SELL_WELL_CHOOSE_LIST;
                    break;
                case "zblj":
                    statisticsCode = StatisticsPositions.BOOK_STORE_EDITOR_RECOMMEND_LIST;
                    break;
                case "xsqt":
                    statisticsCode = StatisticsPositions.BOOK_STORE_NEW_BOOK_RECOMMEND_LIST;
                    break;
                case "jdwb":
                    statisticsCode = StatisticsPositions.BOOK_STORE_CLASSIC_FINISH_LIST;
                    break;
                case "qkzz":
                    break;
            }
            // Only a non-null book produces a show event, which carries the book id and its audio
            // flag.
            BookInfoBean bookInfoBean = (BookInfoBean) bookAdapter.getItem(position);

            if (bookInfoBean != null) {
                StatParams params = StatParams.create();
                params.put("is_audio_book", bookInfoBean.getAudio_flag());

                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), getStatTabCode(), null, -1, query(), System.currentTimeMillis(), bookInfoBean.getId(), params);
            }
        }
    });


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the state view can handle results of activities started from it.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed for the @Subscribe handlers at the end of this class to receive events.
        return true;
    }

    @Override
    protected void setStatusBarColor(int resId) {
        // Ignores resId and always passes the same fixed color resource.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected void initContent() {
        // If parseIntentParams has already finished the activity because the title is missing, no
        // views are built and no request is sent.
        if (!parseIntentParams()) {
            return;
        }
        // Views must be inflated and looked up first, because the toolbar, title and list setup
        // below all use the found views.
        setContentView(R.layout.a2);
        initView();
        setSupportActionBar(toolbar);
        updateTitle();
        initRecyclerView();
        registerAudioListener();
        // Marks the first response as a full replacement of the list.
        isRefresh = true;

        stateView.setStateListener(this);
        // The loading state stays until handleBookIndexPage hides it.
        stateView.showLoading();
        // The first request starts at offset 0 with page size 10 and passes true, the same flag
        // loadData sends only when offline.
        BookPresenter.getInstance().loadBookIndexPage(tag, route, tabKey, channelKey, 0, 10, true, taichiAbKey);

    }

    private String getStatTabCode() {
        // Empty or null tabKey gives null; otherwise a fixed prefix plus the key, e.g. tabKey
        // "abc" gives "wkr1101_abc".
        return TextUtils.isEmpty(tabKey) ? null : "wkr1101_" + tabKey;
    }

    @Override
    protected String getPageCode() {
        // Same rule with a different prefix. The two operation handlers compare incoming page
        // codes against this value.
        return TextUtils.isEmpty(tabKey) ? null : "wkr11_" + tabKey;
    }

    @Override
    protected void loadData() {
        isRefresh = true;
        offset = 0;
        if (NetUtils.isConnected(getApplicationContext())) {
            BookPresenter.getInstance().loadBookIndexPage(tag, route, tabKey, channelKey, offset, 10, false, taichiAbKey);
        } else {
            BookPresenter.getInstance().loadBookIndexPage(tag, route, tabKey, channelKey, offset, 10, true, taichiAbKey);
        }
    }

    private boolean parseIntentParams() {
        Intent intent = getIntent();

        // Extras set by ARouter are injected; otherwise read them directly from the intent
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            // Injection also fills taichiAbKey, while the manual branch below reads only four keys
            // and leaves it at its prior value.
            ARouter.getInstance().inject(this);
        } else {

            if (intent.hasExtra("tab_key")) {
                tabKey = getIntent().getStringExtra("tab_key");
            }
            if (intent.hasExtra("page_title")) {
                pageTitle = getIntent().getStringExtra("page_title");
            }
            if (intent.hasExtra("channel_key")) {
                channelKey = getIntent().getStringExtra("channel_key");
            }
            if (intent.hasExtra("route")) {
                route = getIntent().getStringExtra("route");
            }
            
        }
        // A missing or empty title, from either branch, shows a toast and finishes the activity.
        // The false result makes initContent stop.
        if (StringUtils.isEmpty(pageTitle)) {
            ToastUtils.show(getApplicationContext(), R.string.ry);
            finish();
            return false;
        }
        return true;
    }

    private void showEmptyState() {
        // Empty and error states hide the list behind the state view; the content state does the
        // reverse.
        stateView.showNoData();
        recyclerView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        stateView.showRetry();
        recyclerView.setVisibility(View.GONE);
    }

    private void showContentState() {
        stateView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNetwork(int position) {
        ActivityUtils.openSystemSetting(this, position, true);

    }

    @Override
    public void onEmptyClick() {
        // Tapping the empty state retries the same request as the retry button.
        onRetry();
    }


    @Override
    public void onRetry() {
        // Retry always reloads from the start, replacing any rows.
        stateView.showLoading();
        loadData();
    }

    /**
     * Repaints only the rows currently on screen with an AudioInfo payload. The adapter then
     * rebinds them through convert instead of redrawing the whole list.
     */
    private void refreshAudioItems(AudioInfo audioInfo) {
        if (bookAdapter == null) {
            return;
        }
        int firstVisible = 0, lastVisible = 0;
        // A non-null argument is stored for later calls; a null argument is replaced by the stored
        // one.
        if (audioInfo != null) {
            this.audioInfo = audioInfo;
        } else {
            audioInfo = this.audioInfo;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            firstVisible = linearManager.findFirstVisibleItemPosition();
            lastVisible = linearManager.findLastVisibleItemPosition();
        }
        // findFirst/LastVisibleItemPosition return -1 when nothing is visible, so both are clamped
        // to 0. With rows 3 to 7 visible the count is 7 - 3 + 1 = 5; with both clamped the range
        // is start 0, count 1.
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        if (lastVisible < 0) {
            lastVisible = 0;
        }
        bookAdapter.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1, audioInfo);
    }

    private void registerAudioListener() {
        // Captures the current audio before listening, so refreshAudioItems has a state to fall
        // back on even before the first event.
        audioInfo = AudioApi.getCurrentAudio();
        // The callback is built once and reused; each call of this method adds it to AudioApi
        // again.
        if (audioListener == null) {
            audioListener = new AudioStateCallback() {

                @Override
                public void onAudioChanged(AudioInfo audioInfo) {
                    // Only this event carries the new info; the other four read the current audio
                    // from AudioApi.
                    refreshAudioItems(audioInfo);
                }

                @Override
                public void onCompleted() {
                    refreshAudioItems(AudioApi.getCurrentAudio());
                }

                @Override
                public void onStopped() {
                    refreshAudioItems(AudioApi.getCurrentAudio());
                }

                @Override
                public void onPlay() {
                    refreshAudioItems(AudioApi.getCurrentAudio());
                }

                @Override
                public void onPause() {
                    refreshAudioItems(AudioApi.getCurrentAudio());
                }


            };

        }
        AudioApi.addListener(audioListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous callback holds a reference to this activity, so it is removed here.
        if (audioListener != null) {
            AudioApi.removeListener(audioListener);
        }
    }


    private void initView() {
        toolbar = findViewById(R.id.biw);
        stateView = findViewById(R.id.bf7);
        titleView = findViewById(R.id.bj0);
        recyclerView = findViewById(R.id.b4a);
        refreshLayout = findViewById(R.id.bec);
    }

    private void updateTitle() {
        if (StringUtils.isEmpty(pageTitle)) {
            return;
        }

        // Starts at 18sp. The check is posted because the view's measured width is only known
        // after layout.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.post(new Runnable() {
            @Override
            public void run() {
                // Use a smaller text size when the title does not fit in one line
                int viewWidth = titleView.getMeasuredWidth();
                // breakText returns how many leading characters fit within the measured width. A
                // count below the title length means it overflows one line at 18sp, so the text
                // drops to 16sp. For example, 12 fitting characters of a 15-character title
                // trigger the smaller size.
                int breakedTextCount = titleView.getPaint().breakText(pageTitle, true, viewWidth, null);
                if (breakedTextCount < pageTitle.length()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                titleView.setText(pageTitle);

            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        bookAdapter = new CommonAdapter<BookInfoBean>(this, R.layout.k5) {

            @Override
            public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
                // Rows notified with an AudioInfo payload, as sent by refreshAudioItems, are
                // rebound through convert so the play icon's selected state updates. Other
                // payloads and full binds go to the base adapter.
                if (payloads != null && !payloads.isEmpty()) {
                    for (int i = 0; i < payloads.size(); i++) {
                        Object payload = payloads.get(i);
                        if (payload instanceof AudioInfo) {

                            BookInfoBean bookItem = getItem(position);
                            convert(holder, position, bookItem);
                        } else {

                            super.onBindViewHolder(holder, position, payloads);

                        }
                    }

                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            }

            @Override
            public void convert(ViewHolder holder, int position, final BookInfoBean book) {
                TomatoImageGroup imageGroup = (TomatoImageGroup) holder.getView(R.id.bis);
                imageGroup.setData(book.getCover(), book.getMark());

                holder.setText(R.id.c7_, book.getName());
                holder.setText(R.id.c7h, book.getDescription().trim());
                holder.setText(R.id.c74, book.getAuthor_name());
                holder.setText(R.id.c7c, book.getCate1_name());
                holder.setText(R.id.c7j, book.getFinish_cn());
                holder.setText(R.id.c7y, book.getWord_count_cn());

                // The category label is hidden when empty, so no blank tag is shown.
                if (TextUtils.isEmpty(book.getCate1_name())) {
                    holder.getView(R.id.c7c).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.c7c).setVisibility(View.VISIBLE);
                }
                ImageView manifestIv = (ImageView) holder.getView(R.id.bmo);
                // The audio icon appears only when the flag is exactly 1.
                if (book.getAudio_flag() == 1) {
                    manifestIv.setVisibility(View.VISIBLE);

                    AudioInfo audioInfo = AudioApi.getCurrentAudio();
                    // Selected marks the row whose book is the current audio and is playing.
                    // Paused or other books show unselected.
                    if (AudioApi.isPlaying() && audioInfo != null && book.getId() == audioInfo.getBookId()) {
                        manifestIv.setSelected(true);
                    } else {
                        manifestIv.setSelected(false);
                    }

                    manifestIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AudioInfo audioInfo = AudioApi.getCurrentAudio();
                            // When this book is already the current audio, a tap toggles play and
                            // pause. Otherwise it starts new audio built from the book's id and
                            // cover.
                            if (audioInfo != null && audioInfo.getBookId() == book.getId()) {
                                AudioApi.togglePlay();
                            } else {

                                AudioInfo.Builder builder = new AudioInfo.Builder();
                                builder.setBookId(book.getId());
                                builder.setCover(book.getCover());
                                AudioApi.play(builder.build());
                            }

                            // The icon click event adds is_player_button, so icon taps can be told
                            // apart from row clicks, which send only is_audio_book.
                            StatParams params = StatParams.create();
                            params.put("is_audio_book", book.getAudio_flag());
                            params.put("is_player_button", 1);

                            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), getStatTabCode(), null, -1, query(), System.currentTimeMillis(), book.getId(), params);

                        }
                    });
                } else {
                    manifestIv.setVisibility(View.GONE);
                }

            }
        };
        bookAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Null-safe like the exposure callback. A behavior path is recorded only for the
                // four keys ending in "_f"; any other key records nothing here.
                final String tabKey = BookIndexPageActivity.this.tabKey == null ? "" : BookIndexPageActivity.this.tabKey;
                switch (tabKey) {
                    case "cxjx_f":
                        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_SELL_WELL_CHOOSE_LIST.code, -1);
                        break;
                    case "zblj_f":

                        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_EDITOR_RECOMMEND_LIST.code, -1);
                        break;
                    case "xsqt_f":

                        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_NEW_BOOK_RECOMMEND_LIST.code, -1);
                        break;
                    case "jdwb_f":

                        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_CLASSIC_FINISH_LIST.code, -1);
                        break;
                }

                // The tab code is recorded before the null check, so it is recorded even when the
                // clicked position has no item.
                NewStat.getInstance().recordPath(getStatTabCode());
                BookInfoBean bookInfoBean = bookAdapter.getItem(position);
                if (bookInfoBean == null) {
                    return;
                }

                // Any positive audio flag opens the audio book screen; zero or negative opens book
                // detail.
                if (bookInfoBean.getAudio_flag() > 0) {
                    ActivityUtils.startAudioBookActivity(context, bookInfoBean.getId());
                } else {
                    ActivityUtils.startBookDetailActivity(context, bookInfoBean.getId(), bookInfoBean.getName(), true);
                }


                StatParams params = StatParams.create();
                params.put("is_audio_book", bookInfoBean.getAudio_flag());

                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), getStatTabCode(), null, -1, query(), System.currentTimeMillis(), bookInfoBean.getId(), params);
            }

        });

        recyclerView.setAdapter(bookAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        // This activity handles both pull-to-refresh and load more. The exposure listener reports
        // rows as they scroll into view.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(exposureListener);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from offset 0 with page size 10, and the response will replace
        // the list.
        isRefresh = true;
        offset = 0;
        BookPresenter.getInstance().loadBookIndexPage(tag, route, tabKey, channelKey, offset, 10, false, taichiAbKey);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // The next page starts after the rows already held. For example, 20 loaded items request
        // offset 20 with size 10, and the response is appended.
        offset = bookAdapter.getItemCount();

        BookPresenter.getInstance().loadBookIndexPage(tag, route, tabKey, channelKey, offset, 10, false, taichiAbKey);

    }

    /**
     * Ends the load-more animation on a later pass of the list's message queue. It is skipped if
     * the activity is finishing or destroyed by then.
     */
    private void finishRefreshDelayed() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                if (isDestroyed() || isFinishing()) {
                    return;
                }

                refreshLayout.finishLoadMore(0);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataLoaded(PopOpRespBean.DataBean opDataBean) {
        String pageCode = opDataBean.pageCode;
        // Operation data is shown only for this page's code and only while the activity is not
        // finishing. An empty tabKey gives a null page code, which no non-empty incoming code can
        // equal.
        if (!TextUtils.isEmpty(pageCode) && pageCode.equals(getPageCode()) && !isFinishing()) {
            OperationDialogHelper.show(this, getPageCode(), opDataBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataUpdated(OpDataUpdateEvent updateEvent) {
        String pageCode = updateEvent.pageCode;
        // Same page-code match as above, but it asks OperationManager to refresh that page instead
        // of showing a dialog.
        if (!TextUtils.isEmpty(pageCode) && pageCode.equals(getPageCode()) && !isFinishing()) {
            OperationManager.refresh(pageCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookIndexPage(BookIndexPageRespBean response) {
        // Responses to another instance's requests carry a different tag and are dropped;
        // String.valueOf turns a null tag into the text "null", which never equals this tag.
        if (!tag.equalsIgnoreCase(String.valueOf(response.getTag()))) {
            return;
        }
        // A refresh resets exposure tracking for the new list and ends the pull animation. Load
        // more ends through finishRefreshDelayed.
        if (isRefresh) {
            exposureListener.reset(recyclerView);
            refreshLayout.finishRefresh();
        } else {
            finishRefreshDelayed();
        }
        // Code -3 shows one message and any other non-zero code a general one. Rows already loaded
        // stay visible, and the retry state appears only when the list is empty.
        if (response.getCode() != 0) {
            if (response.getCode() == -3) {
                ToastUtils.show(getApplicationContext(), R.string.t6);
            } else {
                ToastUtils.show(getApplicationContext(), R.string.qe);
            }


            if (bookAdapter.getDatas() == null || bookAdapter.getDatas().isEmpty()) {
                showErrorState();
            } else {
                showContentState();
            }
        } else {
            // A null items model gives a null list, which is passed on unchanged to setData or
            // appendData.
            BookIndexModel indexModel = response.getData().getItems();
            List<BookInfoBean> bookList = null;
            if (indexModel != null) {
                bookList = indexModel.getList();
            }
            if (isRefresh) {
                bookAdapter.setData(bookList);
            } else {
                bookAdapter.appendData(bookList);
            }

            // After a successful response the empty state appears only when no rows remain, e.g. a
            // refresh that returns no books.
            if (bookAdapter.getDatas() == null || bookAdapter.getDatas().isEmpty()) {
                showEmptyState();
            } else {
                showContentState();
            }
        }
    }
}
