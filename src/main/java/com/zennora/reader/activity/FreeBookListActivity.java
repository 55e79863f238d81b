/*
 * Shows a paged, pull-to-refresh list of free books for one tab key, opens a book's detail page on
 * tap, and reports shows and clicks to NewStat. initContent reads the tab key from the intent,
 * builds the views and adapter, then asks FreePresenter for the cached first results. Later loads
 * go through getFreeBookList, and every result arrives on the main thread as a
 * FreeBookListRespBean in handleFreeBookList. Each request sets isRefresh first, so the handler
 * knows whether to replace or append rows and which indicator to stop. page carries the item
 * offset into the next request.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.FreeBookListRespBean;
import com.zennora.reader.mvp.presenter.FreePresenter;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.StatisticsPosition;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.TomatoImageGroup;
import com.zennora.reader.view.ExposureScrollListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/freelist")
public class FreeBookListActivity extends BaseActivity implements StateView.StateListener, OnRefreshLoadMoreListener {
    /**
     * Chooses which free list is requested and forms the page code "wkr11_"+tabKey and the stat
     * position "wkr1101_"+tabKey; if it is empty, parseIntent finishes the activity.
     */
    @Autowired(name = "tab_key")
    String tabKey;
    @Autowired(name = "title")
    String title;

    /**
     * Set only when the intent carries the extra named in parseIntent, and null otherwise; it is
     * passed unchanged to every FreePresenter request.
     */
    private String extraValue = null;
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<BookInfoBean> adapter;
    private StateView stateView;
    private LinearLayoutManager layoutManager;
    /**
     * True while a first-page request (initial, retry, pull refresh or loadData) is pending and
     * false during load-more; handleFreeBookList reads it to pick replace or append, the indicator
     * to finish, and whether an empty or failed result changes the state view.
     */
    private boolean isRefresh;

    /**
     * An item offset rather than a page index: after two loads of 10 books it is 20, and that
     * value is sent as the start of the next load-more.
     */
    private int page = 0;
    private int pageSize = 10;

    /**
     * Called with the adapter position of a row being exposed; it logs a show event with the book
     * id and its is_ad_desc flag, using the same page code and stat position as the click handler.
     */
    private ExposureScrollListener scrollListener = new ExposureScrollListener(position -> {
        BookInfoBean bean = adapter.getItem(position);

        // Nothing is reported when the adapter returns no item for the position.
        if (bean == null) {
            return;
        }

        StatisticsPosition position1;
        switch (tabKey) {
            case "mjxz":
                position1 = StatisticsPositions.FREE_FAMOUS_NEW_LIST;
                break;
            case "mfxs":
                position1 = StatisticsPositions.FREE_NEW_BOOK_LIST;
                break;
            case "xsmf":
                position1 = StatisticsPositions.FREE_LIMIT_LIST;
                break;
            default:
                position1 = null;
        }

        if (bean != null) {
            StatParams params = new StatParams();
            params.put("is_ad_desc", bean.is_ad_desc());
            NewStat.getInstance().onShow(
                    getExtSourceId(),
                    getPageCode(),
                    getStatPosition(),
                    null,
                    -1,
                    query(),
                    System.currentTimeMillis(),
                    bean.getId(),
                    params
            );
        }
    });

    @Override
    protected void initContent() {
        // When parseIntent has finished the activity, this return skips setContentView, so no
        // views or adapter are created.
        if (!parseIntent()) {
            return;
        }

        setContentView(R.layout.av);

        initView();
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.a5c);

        // A non-empty title from the intent replaces the default string-resource title set just
        // above.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }

        initAdapter();

        // The first load reads the cache with page 0 and isRefresh true, so its result replaces
        // the adapter contents, and an empty result shows the no-data state.
        stateView.showLoading();
        stateView.setStateListener(this);
        isRefresh = true;
        FreePresenter.getInstance().getFreeBookListCache(tabKey, extraValue, page, pageSize);
    }

    @Override
    protected String getPageCode() {
        return "wkr11_" + tabKey;
    }

    /**
     * There are two launch paths. With the extra present, ARouter injection fills tabKey and title
     * from the "tab_key" and "title" extras. Otherwise tabKey comes from "tab_key" and title from
     * "page_title". The method shows a toast, finishes and returns false when tabKey ends up null
     * or empty.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            extraValue = intent.getStringExtra("NTeRQWvye18AkPd6G");

            ARouter.getInstance().inject(this);
        } else {
            tabKey = intent.getStringExtra("tab_key");
            title = intent.getStringExtra("page_title");
        }

        if (TextUtils.isEmpty(tabKey)) {
            ToastUtils.show(context, getString(R.string.ry));
            finish();
            return false;
        }

        return true;
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.biw);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bep);
        recyclerView = (RecyclerView) findViewById(R.id.b3v);
        stateView = (StateView) findViewById(R.id.bf7);
    }

    /**
     * Each row binds the cover with its mark, the name, author, description, category, finish
     * status and word count. Taps open the book's detail page and log a click.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CommonAdapter<BookInfoBean>(this, R.layout.k5) {
            @Override
            public void convert(ViewHolder holder, int position, BookInfoBean data) {
                TomatoImageGroup imageView;

                imageView = (TomatoImageGroup) holder.getView(R.id.bis);
                imageView.setData(data.getCover(), data.getMark());

                holder.setText(R.id.c7_, data.getName());
                holder.setText(R.id.c74, data.getAuthor_name());

                holder.setText(R.id.c7h, data.getDescription());
                holder.setText(R.id.c7c, data.getCate1_name());
                holder.setText(R.id.c7j, data.getFinish_cn());
                holder.setText(R.id.c7y, data.getWord_count_cn());

                // Hides the category label when the book has no category name.
                if (data.getCate1_name() == null || data.getCate1_name().isEmpty()) {
                    holder.getView(R.id.c7c).setVisibility(View.GONE);
                }
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored before getItem is called.
                if (position < 0) {
                    return;
                }

                BookInfoBean bean = adapter.getItem(position);
                StatisticsPosition position1;

                // Only tab keys ending in "_f" record a behavior-path entry with their list
                // position code; any other key records none.
                switch (tabKey) {
                    case "mjxz_f":
                        position1 = StatisticsPositions.FREE_FAMOUS_NEW_LIST;
                        BehaviorPath.getInstance().recordPath(position1.code, -1);
                        break;
                    case "mfxs_f":
                        position1 = StatisticsPositions.FREE_NEW_BOOK_LIST;
                        BehaviorPath.getInstance().recordPath(position1.code, -1);
                        break;
                    case "xsmf_f":
                        position1 = StatisticsPositions.FREE_LIMIT_LIST;
                        BehaviorPath.getInstance().recordPath(position1.code, -1);
                        break;
                    default:
                        position1 = null;
                }

                // Records the page code before the detail page opens; for example, tab "mfxs"
                // records "wkr1101_mfxs".
                if (!TextUtils.isEmpty(tabKey)) {
                    String pageCode = "wkr1101_" + tabKey;
                    NewStat.getInstance().recordPageCode(pageCode);
                }

                // Opens the detail page, then logs a click with the same arguments the exposure
                // listener uses for a show.
                if (bean != null) {
                    ActivityUtils.startBookDetailActivity(context, bean.getId(), bean.getName(), true);
                    StatParams params = new StatParams();
                    params.put("is_ad_desc", bean.is_ad_desc());
                    NewStat.getInstance().onClick(
                            getExtSourceId(),
                            getPageCode(),
                            getStatPosition(),
                            null,
                            -1,
                            query(),
                            System.currentTimeMillis(),
                            bean.getId(),
                            params
                    );
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Pulling down calls onRefresh and pulling up calls onLoadMore on this activity.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(this.scrollListener);
    }

    @Override
    public void onEmptyClick() {
        // do nothing
    }

    @Override
    public void onRetry() {
        // Retrying from the error state reloads the first page from the network rather than from
        // the cache.
        isRefresh = true;
        page = 0;
        stateView.showLoading();
        FreePresenter.getInstance().getFreeBookList(tabKey, extraValue, page, pageSize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the state view.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the pending indicator first: finishRefresh after a refresh, or a posted finishLoadMore
     * after a load-more. With code 0 and books, it replaces or appends the rows and advances page.
     * An empty result shows the no-data state on refresh; otherwise it turns off further
     * load-more. Codes -3 and -1 show a toast. Any failed refresh shows the retry state, while a
     * failed load-more leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFreeBookList(final FreeBookListRespBean resultMessage) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            resetRefreshing();
        }

        if (resultMessage.getCode() == 0) {
            BookIndexModel items = resultMessage.getData().getItems();

            if (items == null ||
                    items.getList() == null ||
                    items.getList().isEmpty()) {
                if (isRefresh) {
                    stateView.showNoData();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                List<BookInfoBean> bookList = items.getList();
                // For example, with page at 10 and 10 books returned, page becomes 20 for the next
                // load-more.
                page += bookList.size();

                if (isRefresh) {
                    // Replacing the list also resets exposure tracking for the new rows.
                    scrollListener.reset(recyclerView);
                    adapter.setData(bookList);
                } else {
                    adapter.appendData(bookList);
                }

                // Any non-empty result turns load-more back on, in case an earlier empty page had
                // turned it off.
                refreshLayout.setNoMoreData(false);
                stateView.hide();
            }
        } else {
            if (resultMessage.getCode() == -3) {
                ToastUtils.show(R.string.t6);
            } else if (resultMessage.getCode() == -1) {
                ToastUtils.show(R.string.qe);
            }

            if (isRefresh) {
                stateView.showRetry();
            }
        }
    }

    /**
     * Finishes the load-more indicator on a later pass of the UI queue via post, skipping the call
     * if the activity is finishing or destroyed by then; 0 is the delay argument.
     */
    private void resetRefreshing() {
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

    private String getStatPosition() {
        return "wkr1101_" + tabKey;
    }

    @Override
    protected void loadData() {
        // Reloads the first page from the network when connected and from the cache otherwise.
        isRefresh = true;
        page = 0;

        if (NetUtils.isConnected(this)) {
            FreePresenter.getInstance().getFreeBookList(tabKey, extraValue, page, pageSize);
        } else {
            FreePresenter.getInstance().getFreeBookListCache(tabKey, extraValue, page, pageSize);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void setNetwork(int position) {
        ActivityUtils.openSystemSetting(this, position, true);
    }

    @Override
    protected void setStatusBarColor(int statusBarColor) {
        // Ignores the requested color and always passes R.color.r6 to the base class.
        super.setStatusBarColor(R.color.r6);
    }

    // Loads the next page, keeping the current offset
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        FreePresenter.getInstance().getFreeBookList(tabKey, extraValue, page, pageSize);
    }

    // Reloads from the first item
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 0;
        FreePresenter.getInstance().getFreeBookList(tabKey, extraValue, page, pageSize);
    }
}
