/*
 * Shows the finished-book recommendation page for the book passed as "book_id". The list holds an
 * optional book-state row, a skip row and one recommended book at a time. Pages of recommendations
 * are requested from BookRecommendEndPresenter, and handlerRecommendInfo, run on the main thread,
 * appends them to recomBooks and builds the first list. Skipping moves currentIndex through
 * recomBooks, wrapping to the start, rebuilds the list and asks for another page once two or fewer
 * books remain ahead. The read button, and a pull-up when the current book has first-chapter text,
 * open the reader for currentBook, and row exposures and clicks are reported to NewStat.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.zennora.reader.adapter.BookEndAdapter;
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.event.SwitchFragmentEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.DataWrapperItem;
import com.zennora.reader.mvp.model.RespBean.RecommendBookV2RespBean;
import com.zennora.reader.mvp.presenter.BookRecommendEndPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.WKLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 完本推荐页面（V2）。
 * 列表依次为：书籍状态、切换下一本、当前推荐书籍。
 */
public class BookRecommendEndV2Activity extends BaseActivity implements View.OnClickListener {

    private BookEndAdapter bookAdapter;
    private StateView stateView;
    private Toolbar toolbar;
    private View readButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Book id from the launching Intent; -1 means none was given, and then the page is never
     * built.
     */
    private int bookId;
    private RecommendBookV2RespBean recommendBean;
    private RecommendBookV2RespBean.BookStateBean bookState;
    /**
     * True from sending a page request until handlerRecommendInfo runs for any result code, so at
     * most one request is sent at a time.
     */
    private boolean requesting;
    /**
     * Offset sent with the last request: the number of books already held when it was sent. 0
     * marks the first page, which also resets exposure tracking.
     */
    private int loadedCount = 0;// 已加载了多少条数据
    private int pageSize = 4;// 每页数量
    /**
     * Every book received so far, in arrival order; new pages are only appended to it.
     */
    private List<RecommendBookV2RespBean.RecomEndBookInfo> recomBooks = new ArrayList<>();
    /**
     * Book shown in the type-2 row. Only buildDataItems sets it, and the read actions and
     * statistics read it.
     */
    private RecommendBookV2RespBean.RecomEndBookInfo currentBook = null;
    /**
     * Row list built from the first successful response; once it is non-empty, later responses
     * only extend recomBooks and leave the shown list alone.
     */
    private List<DataWrapperItem> dataItems = new ArrayList<>();

    /**
     * Index in recomBooks of the shown book; appendNextBook wraps it back to 0 after the last
     * book.
     */
    private int currentIndex = 0;
    /**
     * Set when a successful response brings no books; after that, skipping sends no further
     * requests.
     */
    private boolean noMoreData = false;// 到达结尾

    /**
     * Reports each visible row by its view type: 2 is a book, 1 is the book-state row (only when
     * it has link text), 3 is the skip row. Book exposures carry style 2 when the current book has
     * first-chapter text and 1 otherwise.
     */
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            if (bookAdapter != null && bookAdapter.getData() != null && !bookAdapter.getData().isEmpty()) {
                try {
                    List<DataWrapperItem> data = bookAdapter.getData();
                    if (data != null && position >= 0 && position < data.size()) {
                        DataWrapperItem item = data.get(position);
                        if (item == null) {
                            return;
                        }
                        int itemType = bookAdapter.getItemViewType(position);
                        // 书籍的曝光
                        if (itemType == 2) {
                            if (data.get(position) != null && data.get(position).data != null && data.get(position).data instanceof RecommendBookV2RespBean.RecomEndBookInfo) {
                                try {
                                    RecommendBookV2RespBean.RecomEndBookInfo book = ((RecommendBookV2RespBean.RecomEndBookInfo) data.get(position).data);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("style", hasFirstChapter() ? 2 : 1);
                                    NewStat.getInstance().onClick(
                                            getExtSourceId(),
                                            getPageCode(),
                                            "wkr3207",
                                            "wkr320702",
                                            getBookId(),
                                            query(),
                                            System.currentTimeMillis(),
                                            book.id,
                                            jsonObject
                                    );
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (itemType == 1) {
                            // 书籍状态
                            if (bookState != null && (!TextUtils.isEmpty(bookState.book_state_link_desc))) {
                                NewStat.getInstance().onClick(
                                        getExtSourceId(),
                                        getPageCode(),
                                        "wkr3206",
                                        "wkr320601",
                                        getBookId(),
                                        query(),
                                        System.currentTimeMillis(),
                                        -1,
                                        null
                                );
                            }
                        } else if (itemType == 3) {
                            NewStat.getInstance().onClick(
                                    getExtSourceId(),
                                    getPageCode(),
                                    "wkr3207",
                                    "wkr320701",
                                    getBookId(),
                                    query(),
                                    System.currentTimeMillis(),
                                    currentBook == null ? -1 : currentBook.id,
                                    null
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    });
    /**
     * Asks for the next page when two or fewer books remain after the current one. Example: with 4
     * books held and currentIndex 1, 4 - 2 = 2, so a request is sent.
     */
    private void loadMoreIfNeeded() {
        if (recomBooks.size() - (currentIndex + 1) <= 2) {
            requestRecommend();
        }
    }
    private void requestRecommend() {
        if (requesting) {
            return;
        }
        // The offset is the number of books already held, so with 8 books the next page starts at
        // 8.
        loadedCount = recomBooks == null ? 0 : recomBooks.size();
        BookRecommendEndPresenter.getInstance().loadMore(bookId, loadedCount, pageSize);
        requesting = true;
    }

    private void showEmptyStateIfNoItems() {
        if (bookAdapter.getItemCount() <= 0) {
            this.stateView.showRetry();
        }
    }
    /**
     * Shows the next book. When currentIndex is the last index it is set to -1 so the increment
     * lands on 0: with 4 books, index 3 goes to 0 and index 1 goes to 2. The rebuilt rows replace
     * the adapter data, and the pull-up footer is set again for the new book.
     */
    private void appendNextBook() {
        if (recommendBean == null) {
            return;
        }
        if(recomBooks == null){
            return;
        }
        if (currentIndex + 1 >= recomBooks.size()) {
            currentIndex = -1;
        }
        currentIndex++;
        List<DataWrapperItem> items = buildDataItems();
        bookAdapter.setData(items);
        setupRefresh();
        if (!noMoreData) {
            loadMoreIfNeeded();
        }
    }

    /**
     * Set by a pull-up and cleared by a skip; while true, the reader is started with
     * "book_force_2chapter".
     */
    boolean forceTwoChapter = false;

    /**
     * Starts ReadBookActivity for currentBook. With autoBuy, a buyBook call for the same book is
     * made first. Does nothing while no book is shown.
     */
    private void openReadBook(boolean autoBuy) {
        if (currentBook == null) {
            return;
        }
        // 自动购买
        if (autoBuy) {
            BookBuyPresenter.getInstance().buyBook(currentBook.id, true, null, getExtSourceId(), getPageCode(), true);
        }
        // 阅读book信息
        Intent intent = new Intent(this, ReadBookActivity.class);
        if (forceTwoChapter) {
            intent.putExtra("book_force_2chapter", true);
        }
        intent.putExtra("book_id", currentBook.id);
        startActivity(intent);
    }

    /**
     *  有首章内容时，上拉进入阅读
     */
    private void setupRefresh() {
        // This is evaluated again after every response and every skip, so the footer follows the
        // first-chapter content of the current book.
        if (hasFirstChapter()) {
            refreshLayout.setEnableLoadMore(true);
            BallPulseFooter footer = new BallPulseFooter(this);
            footer.setBackgroundColor(getResources().getColor(R.color.kb));
            refreshLayout.setRefreshFooter(footer);
            // Here the load-more gesture does not page the list. It reports a read click with from
            // 2, opens the reader with forceTwoChapter set, then closes the footer.
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    forceTwoChapter = true;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("style", hasFirstChapter() ? 2 : 1);
                        jsonObject.put("from", 2);
                        NewStat.getInstance().onClick(
                                getExtSourceId(),
                                getPageCode(),
                                "wkr3207",
                                "wkr320702",
                                getBookId(),
                                query(),
                                System.currentTimeMillis(),
                                currentBook == null ? -1 : currentBook.id,
                                jsonObject
                        );
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    openReadBook(false);
                    if(refreshlayout != null)
                        refreshlayout.closeHeaderOrFooter();
                }
            });
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * （1）请求完本推荐页面信息
     * （2）设置列表项点击监听
     */
    private void initData() {
        loadedCount = 0;

        stateView.showLoading();
        // 进页面请求完本推荐
        BehaviorPath.getInstance().recordPath(StatisticsPositions.RECOMMEND_END.code, -1);
        // The first page is requested with offset 0 and page size 4. handlerRecommendInfo handles
        // the reply.
        BookRecommendEndPresenter.getInstance().loadMore(this.bookId, loadedCount, pageSize);
        requesting = true;

        // 首个item（完本状态）点击效果
        bookAdapter.setStateListener(new BookEndAdapter.BookEndStateListener() {
            @Override
            public void onBookStateClicked(RecommendBookV2RespBean.BookStateBean bookState) {
                try {
                    NewStat.getInstance().onClick(
                            getExtSourceId(),
                            getPageCode(),
                            "wkr3206",
                            "wkr320601",
                            getBookId(),
                            query(),
                            System.currentTimeMillis(),
                            -1,
                            null
                    );
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // With a link URL, the bookshelf tab is selected and the URL is opened. Without
                // one, the main screen opens and the bookstore tab is selected.
                if (!TextUtils.isEmpty(bookState.book_state_link_url)) {
                    EventBus.getDefault().post(new SwitchFragmentEvent("bookshelf"));
                    ActivityUtils.startActivityByUrl(BookRecommendEndV2Activity.this, bookState.book_state_link_url);
                } else {
                    startActivity(new Intent(BookRecommendEndV2Activity.this, MainActivity.class));
                    EventBus.getDefault().post(new SwitchFragmentEvent("bookstore"));
                }
            }

            @Override
            public void onSkipClicked() {
                // A skip cancels the two-chapter mode that a pull-up set.
                forceTwoChapter = false;
                appendNextBook();

                try {
                    // Both events are sent after appendNextBook, so they carry the id and style of
                    // the newly shown book.
                    NewStat.getInstance().onClick(
                            getExtSourceId(),
                            getPageCode(),
                            "wkr3207",
                            "wkr320701",
                            getBookId(),
                            query(),
                            System.currentTimeMillis(),
                            currentBook == null ? -1 : currentBook.id,
                            null
                    );
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("style", hasFirstChapter() ? 2 : 1);
                    NewStat.getInstance().onClick(
                            getExtSourceId(),
                            getPageCode(),
                            "wkr3207",
                            "wkr320702",
                            getBookId(),
                            query(),
                            System.currentTimeMillis(),
                            currentBook == null ? -1 : currentBook.id,
                            jsonObject
                    );
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter is attached to the list only here, after its state listener is set.
        recyclerView.setAdapter(bookAdapter);
    }

    /**
     * （1）设置Toobar
     * （2）设置recyclerview显示
     * （3）设置阅读按钮
     **/
    private void initView() {
        this.toolbar = (Toolbar)findViewById(R.id.biw);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        this.stateView = (StateView) findViewById(R.id.bf7);
        this.readButton = findViewById(R.id.am6);
        this.readButton.setOnClickListener(this);

        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.bdm);

        this.recyclerView = (RecyclerView) findViewById(R.id.b9j);
        WKLinearLayoutManager layoutManager = new WKLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the whole-list replacement on each skip redraws rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new BookIndexItemDecoration(this, 16));
        this.bookAdapter = new BookEndAdapter(this);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    /**
     * 生成item
     */
    public List<DataWrapperItem> buildDataItems() {
        // Before any response, the dataItems field is returned as it is.
        if (recommendBean == null) {
            return dataItems;
        }
        // Rows are the book-state row (type 1) when present, the skip row (type 3), then the book
        // at currentIndex (type 2). Example: with a book state, 5 books and currentIndex 2, the
        // rows are types 1, 3, 2, and the last is the third book. The toolbar title follows that
        // book's name.
        List<DataWrapperItem> list = new ArrayList<>();
        if (bookState != null) {
            list.add(new DataWrapperItem(1, bookState));
        }

        list.add(new DataWrapperItem(3, null));

        // When currentIndex is out of range, no book row is added and currentBook keeps its
        // earlier value.
        if (recomBooks != null && currentIndex >= 0 && currentIndex < recomBooks.size()) {
            currentBook = recomBooks.get(currentIndex);
            list.add(new DataWrapperItem(2, currentBook));
        }

        if (toolbar != null && currentBook != null && !TextUtils.isEmpty(currentBook.name)) {
            toolbar.setTitle(currentBook.name);
        }
        return list;
    }

    /**
     * 当前书籍是否有首章内容
     */
    public boolean hasFirstChapter() {
        // Both the chapter text and the chapter name must be non-empty. With no current book the
        // answer is false.
        if (currentBook == null) {
            return false;
        }
        return !TextUtils.isEmpty(currentBook.first_chapter_content) && !TextUtils.isEmpty(currentBook.first_chapter_name);
    }

    @Override
    protected void initContent() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        this.bookId = intent.getIntExtra("book_id", -1);
        boolean isFinish = intent.getBooleanExtra("is_finished", false);
        // Without a book id the method returns before setContentView, so no views exist and no
        // request is sent.
        if (this.bookId == -1) {
            return;
        }

        setContentView(R.layout.bq);
        initView();
        initData();
    }

    /**
     * Clears requesting first, so another page can be requested. On code 0, the book state is kept
     * from the first reply only, new books are appended, and an empty page sets noMoreData. The
     * list is built and shown only while dataItems is empty; after that, new books are reached by
     * skipping. Codes -1, -3 and any other code show a toast and fall back to the retry state when
     * the adapter has no rows. The pull-up footer is set again at the end in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRecommendInfo(RecommendBookV2RespBean isReqPage) {
        stateView.hide();

        requesting = false;
        this.recommendBean = isReqPage;
        if (recommendBean.getCode() == 0) {
            // 数据
            if (bookState == null) {
                bookState = recommendBean.getData().book_state;
            }
            List<RecommendBookV2RespBean.RecomEndBookInfo> tmpList = recommendBean.getData().items;
            if (tmpList != null && !tmpList.isEmpty()) {
                if(recomBooks == null){
                    recomBooks = new ArrayList<>();
                }
                recomBooks.addAll(tmpList);
            } else {
                noMoreData = true;
            }
            // 列表尚无数据时才填充
            if (dataItems == null || dataItems.isEmpty()) {
                if (dataItems == null) {
                    dataItems = new ArrayList<>();
                }
                dataItems.clear();
                List<DataWrapperItem> items = buildDataItems();
                dataItems.addAll(items);
                // When no books are held, the no-data state is shown, but only if the adapter has
                // no rows yet.
                if (items == null || recomBooks == null || recomBooks.isEmpty()) {
                    if (bookAdapter.getItemCount() <= 0) {
                        // 空状态页
                        stateView.showNoData();
                    }
                } else {
                    // Exposure tracking is reset only for the first page.
                    if (loadedCount == 0) {
                        scrollListener.reset(recyclerView);
                    }
                    bookAdapter.setData(items);
                }
            }
        } else if(recommendBean.getCode() == -1) {
            String errorMsg = BookRecommendEndV2Activity.this.getString(R.string.eq);
            ToastUtils.show(errorMsg, Toast.LENGTH_LONG, true);
            showEmptyStateIfNoItems();
        } else if(recommendBean.getCode() == -3) {
            String errorMsg = BookRecommendEndV2Activity.this.getString(R.string.ep);
            ToastUtils.show(errorMsg, Toast.LENGTH_LONG, true);
            showEmptyStateIfNoItems();
        } else {
            // 请求错误
            String errorMsg = BookRecommendEndV2Activity.this.getString(R.string.eq);
            ToastUtils.show(errorMsg, Toast.LENGTH_LONG, true);
            showEmptyStateIfNoItems();
        }
        setupRefresh();
    }

    @Override
    public void onClick(View v) {
        // The click is reported even when no book is shown, but opening the reader needs
        // currentBook. This path also requests automatic purchase, and forceTwoChapter is left as
        // the last pull-up or skip set it.
        if (v.getId() == R.id.am6) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("style", hasFirstChapter() ? 2 : 1);
                jsonObject.put("from", 1);
                NewStat.getInstance().onClick(
                        getExtSourceId(),
                        getPageCode(),
                        "wkr3207",
                        "wkr320702",
                        getBookId(),
                        query(),
                        System.currentTimeMillis(),
                        currentBook == null ? -1 : currentBook.id,
                        jsonObject
                );
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (currentBook == null) {
                return;
            }
            NewStat.getInstance().recordPath("wkr3207");
            NewStat.getInstance().onCustomEvent(
                    getExtSourceId(),
                    getPageCode(),
                    "wkr3207",
                    "wkr270101",
                    currentBook == null ? -1 : currentBook.id,
                    null,
                    System.currentTimeMillis(),
                    null
            );
            openReadBook(true);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr32";
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }
}
