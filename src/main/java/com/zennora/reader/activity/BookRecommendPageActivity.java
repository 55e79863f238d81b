/*
 * Shows a paged list of recommended books for the book id and tab key given in the Intent, ten
 * books per request. Requests go to BookPresenter.requestBookIndex with a tag made from the class
 * name and book id, and handleBookIndexPage, run on the main thread, drops any reply with a
 * different tag. isRefresh is set before each request. It decides whether the reply replaces the
 * list and ends the refresh, or is appended and ends the load-more. Tapping a row opens that
 * book's detail page, and rows are reported to NewStat when they become visible and when they are
 * clicked.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.TomatoImageGroup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍推荐列表页面
 **/
public class BookRecommendPageActivity extends BaseActivity
        implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, StateView.StateListener {

    private Toolbar toolbar;
    private TextView titleView;
    private StateView stateView;
    private RecyclerView recyclerView;
    private CommonAdapter<BookInfoBean> bookAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * True for first-page requests (initial, refresh and retry) and false for load-more; it is
     * read when the reply arrives.
     */
    private boolean isRefresh;
    /**
     * Start position of the last request: 0 for the first page, otherwise the number of rows
     * already shown.
     */
    private int offset;
    private int bookId;
    private String tabKey;
    /**
     * The simple class name followed by bookId forms the tag that every request carries and every
     * reply must match.
     */
    private final String tagPrefix = BookRecommendPageActivity.class.getSimpleName();

    /**
     * Reports each row as it becomes visible, skipping negative positions and rows for which the
     * adapter returns null.
     */
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            if (position < 0) {
                return;
            }
            BookInfoBean book = bookAdapter.getItem(position);
            if (book == null) {
                return;
            }
            NewStat.getInstance()
                    .onClick(getExtSourceId(),
                            getPageCode(),
                            "wkr3101",
                            null,
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            book.getId(),
                            null);
        }
    });

    private void showContent() {
        stateView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(this.context);
        recyclerView.addItemDecoration(divider);

        // Each row shows the cover with its mark, the name, the trimmed description, the author,
        // the first category, the finish state and the word count.
        bookAdapter = new CommonAdapter<BookInfoBean>(this, R.layout.k5) {
            @Override
            public void convert(ViewHolder viewHolder, int position, BookInfoBean bookInfoBean) {
                TomatoImageGroup coverImg = (TomatoImageGroup) viewHolder.getView(R.id.bis);
                coverImg.setData(bookInfoBean.getCover(), bookInfoBean.getMark());

                viewHolder.setText(R.id.c7_, bookInfoBean.getName());
                viewHolder.setText(R.id.c7h, bookInfoBean.getDescription().trim());
                viewHolder.setText(R.id.c74, bookInfoBean.getAuthor_name());
                viewHolder.setText(R.id.c7c, bookInfoBean.getCate1_name());
                viewHolder.setText(R.id.c7j, bookInfoBean.getFinish_cn());
                viewHolder.setText(R.id.c7y, bookInfoBean.getWord_count_cn());
            }
        };
        bookAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (position < 0) {
                    return;
                }
                BookInfoBean book = bookAdapter.getItem(position);
                if (book == null) {
                    return;
                }
                // The paths are recorded before the detail page starts, and the click is reported
                // afterwards.
                BehaviorPath.getInstance().recordPath(StatisticsPositions.DETAIL_RECOMMEND_LIST.code, -1);
                NewStat.getInstance().recordPath("wkr3101");
                ActivityUtils.startBookDetailActivity(BookRecommendPageActivity.this.context, book.getId(), book.getName());

                if (book != null) {
                    NewStat.getInstance().onClick(getExtSourceId(),
                            getPageCode(),
                            "wkr3101",
                            null,
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            book.getId(),
                            null);
                }
            }
        });
        recyclerView.setAdapter(bookAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * Sets the title at 18sp. After layout gives the view its width, the text shrinks to 16sp if
     * it does not fit on one line at 18sp. Example: if only 12 of 15 characters fit, breakText
     * returns 12, so the smaller size is used. An empty title leaves the view untouched.
     */
    private void setTitleText(final String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        titleView.post(new Runnable() {
            @Override
            public void run() {
                int maxWidth = titleView.getMeasuredWidth();
                int breakNum = titleView.getPaint().breakText(text, true, maxWidth, null);
                if (breakNum < text.length()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                }
                titleView.setText(text);
            }
        });
    }

    private void showErrorState() {
        stateView.showRetry();
        recyclerView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        stateView.showNoData();
        recyclerView.setVisibility(View.GONE);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.biw);
        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);
        titleView = (TextView) findViewById(R.id.bj0);
        recyclerView = (RecyclerView) findViewById(R.id.b4a);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bec);
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    /**
     * Asks for the next 10 rows, starting at the current row count; with 20 rows shown, the offset
     * is 20.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        isRefresh = false;
        offset = bookAdapter.getItemCount();
        BookPresenter.getInstance().requestBookIndex(bookId, tabKey, offset, 10,
                false, tagPrefix + getBookId(), 1);
    }

    /**
     * Asks again from offset 0; the reply replaces the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isRefresh = true;
        offset = 0;
        BookPresenter.getInstance().requestBookIndex(bookId, tabKey, offset, 10,
                false, tagPrefix + getBookId(), 1);
    }

    /**
     * Shows the loading state and loads the first page again.
     */
    @Override
    public void onRetry() {
        stateView.showLoading();
        reloadPage();
    }

    /** Loads the first page again, as a pull to refresh does. */
    private void reloadPage() {
        // onRefresh does not use its argument, so null is passed.
        onRefresh(null);
    }

    @Override
    protected void initContent() {
        initStatusBar();
        setContentView(R.layout.a2);
        // A missing book id reads as -1 and is still sent in requests and in the tag.
        bookId = getIntent().getIntExtra("wkgreader.intent.extra.BOOK_ID", -1);
        tabKey = getIntent().getStringExtra("tab_key");
        initView();
        setSupportActionBar(toolbar);

        String pageTitle = getIntent().getStringExtra("page_title");
        pageTitle = StringUtils.isEmpty(pageTitle) ? "" : pageTitle;
        setTitleText(pageTitle);
        setupList();

        isRefresh = true;
        offset = 0;

        stateView.showLoading();
        // The first request differs from refresh and load-more only in its fifth argument, which
        // is true here.
        BookPresenter.getInstance().requestBookIndex(bookId, tabKey, offset, 10, true, tagPrefix + getBookId(), 1);
    }

    @Override
    public void onReloadRequested() {
        onRetry();
    }

    /**
     * Replies whose tag differs from tagPrefix plus the book id belong to other requests, so they
     * are dropped before any state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookIndexPage(BookIndexPageRespBean result) {
        String tag = result.getTag();
        if (!(tagPrefix + getBookId()).equals(tag)) {
            return;
        }
        // The refresh or load-more indicator is closed whatever the result code, and a first-page
        // reply also resets exposure tracking.
        if (isRefresh) {
            scrollListener.reset(recyclerView);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // On success, a missing items model becomes a null list for setData or appendData. The
        // empty state appears only when the adapter then holds no rows.
        if (result.getCode() == 0) {
            BookIndexModel model = result.getData().getItems();

            List<BookInfoBean> itemList = model == null ? null : model.getList();
            if (isRefresh) {
                bookAdapter.setData(itemList);
            } else {
                bookAdapter.appendData(itemList);
            }
            if (bookAdapter.getDatas() == null || bookAdapter.getDatas().isEmpty()) {
                showEmptyState();
            } else {
                showContent();
            }
        } else if (result.getCode() == -3) {
            ToastUtils.show(this.getApplicationContext(), R.string.t6);
            if (bookAdapter.getDatas() == null || bookAdapter.getDatas().isEmpty()) {
                showErrorState();
            } else {
                showContent();
            }
        } else {

            ToastUtils.show(this.getApplicationContext(), R.string.qe);
            if (bookAdapter.getDatas() == null || bookAdapter.getDatas().isEmpty()) {
                showErrorState();
            } else {
                showContent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the system settings with the given request code; the result comes back through
     * onActivityResult, which also passes it to stateView.
     */
    @Override
    public void setNetwork(int requestCode) {
        ActivityUtils.openSystemSetting(this, requestCode, true);
    }

    /**
     * The given color is ignored, and the status bar always uses R.color.r6.
     */
    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected String getPageCode() {
        return "wkr31";
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }


}
