/*
 * Shows a vertical list of books recommended for the book id passed in the intent. initContent
 * builds the views and then asks the presenter for the first page. Pull-to-refresh starts again at
 * offset 0, and load-more starts at the current item count. Each RecommendEndListRespBean reaches
 * handleBookRecommendPage on the main thread. There the shared isRefresh flag decides whether the
 * list is replaced or appended and which indicator to stop. Item exposures and clicks are reported
 * through NewStat under "wkr3301".
 */
package com.zennora.reader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.RecommendEndListRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.TomatoImageGroup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists recommended books for bookId ten at a time, reloading the first page on onRefresh and appending
 * the next page on onLoadMore.
 */
public class BookRecommendEndListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener {

    /**
     * Read from the "book_id" extra, and -1 when that extra is absent; getBookId returns it for
     * the stat calls.
     */
    private int bookId;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<BookInfoBean> adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Start index sent with the most recent page request.
     */
    private int offset;
    /**
     * Set before each request and read when a response arrives, so it picks whether the list is
     * replaced or appended.
     */
    private boolean isRefresh;

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Each loaded item counts toward the next start, so with 20 rows shown the request asks
        // for items 20 to 29.
        offset = adapter.getItemCount();
        // Differs from the first request in initData only in its last argument, which is false
        // here.
        BookPresenter.getInstance().getBookRecommendEndPage(bookId, offset, 10, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        offset = 0;
        BookPresenter.getInstance().getBookRecommendEndPage(bookId, offset, 10, false);
    }

    @Override
    protected void initContent() {
        initStatusBar();
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookRecommendPage(RecommendEndListRespBean recommendEndListRespBean) {
        // On a refresh, exposure tracking for recyclerView is reset before the list is replaced,
        // and the refresh indicator stops at once.
        if (isRefresh) {
            exposureListener.reset(recyclerView);
            refreshLayout.finishRefresh();
        } else {
            finishRefreshSafely();
        }
        // The indicators are stopped before the code is checked, so they also end for failed or
        // empty responses.
        if (recommendEndListRespBean.getCode() == 0) {
            // A missing data object or item list leaves the current rows unchanged.
            if (recommendEndListRespBean.getData() == null || recommendEndListRespBean.getData().getItems() == null) {
                return;
            }
            List<BookInfoBean> list = recommendEndListRespBean.getData().getItems();
            if (isRefresh) {
                adapter.setData(list);
            } else {
                adapter.appendData(list);
            }
        } else if (recommendEndListRespBean.getCode() == -3){
            ToastUtils.show(getApplicationContext(), R.string.t6);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setStatusBarColor(int color) {
        // Ignores the colour passed in and always applies r6.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr33";
    }

    /**
     * Ends the load-more indicator with no delay, but only from a post to recyclerView's queue.
     * The activity state is checked when the runnable runs, because by then the activity may be
     * finishing or destroyed.
     */
    private void finishRefreshSafely() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    refreshLayout.finishLoadMore(0);
                }
            }
        });
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    private void initView() {
        setContentView(R.layout.a3);
        toolbar = findViewById(R.id.biw);
        recyclerView = findViewById(R.id.b4a);
        refreshLayout = findViewById(R.id.bec);
    }

    private void initData() {
        // Must be set before the first request below, which sends it.
        bookId = getIntent().getIntExtra("book_id", -1);
        setSupportActionBar(toolbar);
        setToolbarTitle("书荒推荐站");
        setupRecycler();
        // The first load counts as a refresh, so its response goes through setData rather than
        // appendData.
        isRefresh = true;
        offset = 0;
        BookPresenter.getInstance().getBookRecommendEndPage(bookId, offset, 10, true);
    }

    /**
     * Built as a field initializer, before setupRecycler assigns adapter. The callback reads
     * adapter only when an item is exposed, after this listener is added at the end of
     * setupRecycler.
     */
    private ExposureScrollListener exposureListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            // Negative positions are skipped before any item lookup.
            if (position < 0) {
                return;
            }
            BookInfoBean item = adapter.getItem(position);
            if (item != null) {
                // Records a show event for the exposed book's id, with this page's code and the
                // current time.
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr3301", null, getBookId(), query(), System.currentTimeMillis(), item.getId(), null);
            }
        }
    });

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        // Binds each BookInfoBean into a k5 row: cover and mark go into the image group, and name,
        // trimmed description, author, category, finish state and word count fill the text views.
        adapter = new CommonAdapter<BookInfoBean>(this, R.layout.k5) {
            @Override
            public void convert(ViewHolder holder, int position, BookInfoBean item) {
                TomatoImageGroup imageGroup = (TomatoImageGroup) holder.getView(R.id.bis);
                imageGroup.setData(item.getCover(), item.getMark());
                holder.setText(R.id.c7_, item.getName());
                holder.setText(R.id.c7h, item.getDescription().trim());
                holder.setText(R.id.c74, item.getAuthor_name());
                holder.setText(R.id.c7c, item.getCate1_name());
                holder.setText(R.id.c7j,item.getFinish_cn());
                holder.setText(R.id.c7y,item.getWord_count_cn());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The path is recorded before the detail activity is started.
                NewStat.getInstance().recordPath("wkr3301");
                BookInfoBean bookInfoBean = adapter.getItem(position);
                ActivityUtils.startBookDetailActivity(context, bookInfoBean.getId(), bookInfoBean.getName(), true);
                if (bookInfoBean != null) {
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr3301", null, getBookId(), query(), System.currentTimeMillis(), bookInfoBean.getId(), null);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(exposureListener);
        // Registers this activity, so the layout calls onLoadMore and onRefresh above.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }
}
