/*
 * Shows a paged list of finished books for the tab key passed in the launching intent. initContent
 * checks for "tab_key" (showing a toast and finishing if it is absent), builds the views, shows
 * the loading state and asks FinishBookPresenter for the first page from cache. Pull-to-refresh,
 * load-more and retry ask the presenter again. Results come back on the main thread through the
 * event-bus handler handleFinishBook. The shared fields isRefreshing and pageOffset tell that
 * handler whether to replace or append rows and where the next page starts. Row exposure and
 * clicks are reported to NewStat under keys built from tabKey.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.FinishBookListRespBean;
import com.zennora.reader.mvp.presenter.FinishBookPresenter;
import com.zennora.reader.stat.NewStat;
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

public class FinishBookListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StateView.StateListener {
    private Toolbar toolbar;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private String tabKey;
    /**
     * True while the pending request is a full reload (refresh, retry or loadData) and false for
     * load-more. It starts false, so the first cache load from initContent is handled as an append
     * onto the empty adapter.
     */
    private boolean isRefreshing = false;
    /**
     * Number of items received so far, used as the offset of the next page. Example: a refresh
     * returning 10 items sets it to 10, and a following load-more returning 7 makes it 17.
     */
    private int pageOffset = 0;
    private int pageSize = 10;
    private CommonAdapter<BookInfoBean> adapter;
    /**
     * Reports each row scrolled into view. handleFinishBook resets it with the recycler view
     * whenever the list is replaced on refresh.
     */
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int pos) {
            // Negative positions are ignored, and a null item is skipped before reporting.
            if (pos < 0) {
                return;
            }

            BookInfoBean bookInfoBean = adapter.getItem(pos);
            if (bookInfoBean != null) {
                // 添加上报
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), getClickStatKey(), null, -1, query(), System.currentTimeMillis(), bookInfoBean.getId(), null);
            }
        }
    });

    /**
     * Returns null when tabKey is empty. For example, tabKey "abc" gives "wkr1101_abc". The same
     * suffix scheme with "wkr11_" is used by getPageCode.
     */
    private String getClickStatKey() {
        if (!TextUtils.isEmpty(tabKey)) {
            return "wkr1101_" + tabKey;
        }
        return null;
    }

    private void showContent() {
        stateView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CommonAdapter<BookInfoBean>(this, R.layout.k5) {
            @Override
            public void convert(ViewHolder holder, int position, BookInfoBean bean) {
                TomatoImageGroup cover = (TomatoImageGroup) holder.getView(R.id.bis);
                cover.setData(bean.getCover(), bean.getMark());
                holder.setText(R.id.c7_, bean.getName());
                holder.setText(R.id.c7h, bean.getDescription());
                holder.setText(R.id.c74, bean.getAuthor_name());
                holder.setText(R.id.c7c, bean.getCate1_name());
                holder.setText(R.id.c7j, bean.getFinish_cn());
                holder.setText(R.id.c7y, bean.getWord_count_cn());
                View cate1View = holder.getView(R.id.c7c);
                // Hides the category label when the name is null or empty, so no blank tag is left
                // in the row.
                if (bean.getCate1_name() == null || bean.getCate1_name().isEmpty()) {
                    cate1View.setVisibility(View.GONE);
                } else {
                    cate1View.setVisibility(View.VISIBLE);
                }
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (pos < 0) {
                    return;
                }

                // The click path is recorded before the item lookup, so it is recorded even when
                // getItem returns null.
                NewStat.getInstance().recordPath(getClickStatKey());
                BookInfoBean bookInfoBean = adapter.getItem(pos);
                if (bookInfoBean != null) {
                    ActivityUtils.startBookDetailActivity(context, bookInfoBean.getId(), bookInfoBean.getName());
                    // 添加上报
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), getClickStatKey(), null, -1, query(), System.currentTimeMillis(), bookInfoBean.getId(), null);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Empty titles return early, so the "" fallback in initContent leaves the title view
     * untouched.
     */
    private void setTitleText(final String title) {
        if (StringUtils.isEmpty(title)) {
            return;
        }

        // 根据标题长度，设置字体大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Measuring is posted because the view has no measured width until it is laid out.
        // breakText counts how many characters fit in that width at 18sp. If fewer than the whole
        // title fit (say 15 of 20), the size drops to 16sp before the text is set.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = titleView.getMeasuredWidth();
                int j = titleView.getPaint().breakText(title, true, viewWidth, null);
                if (j < title.length()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                titleView.setText(title);
            }
        });
    }

    private void showNetworkError() {
        stateView.showRetry();
        recyclerView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        stateView.showNoData();
        recyclerView.setVisibility(View.GONE);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.biw);
        titleView = (TextView) findViewById(R.id.bj0);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bec);
        recyclerView = (RecyclerView) findViewById(R.id.b4a);
        stateView = (StateView) findViewById(R.id.bf7);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefreshing = false;
        FinishBookPresenter.getInstance().loadFromNetwork(tabKey, pageOffset, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starts again from offset 0. The result replaces the adapter data instead of being
        // appended.
        isRefreshing = true;
        pageOffset = 0;
        FinishBookPresenter.getInstance().loadFromNetwork(tabKey, pageOffset, pageSize);
    }

    @Override
    public void onRetry() {
        // loadData resets the paging state and picks network or cache depending on connectivity.
        stateView.showLoading();
        loadData();
    }

    @Override
    protected void initContent() {
        Intent intent = getIntent();
        // Without a tab key nothing can be requested. The activity finishes before setContentView,
        // so no views are built.
        if (!intent.hasExtra("tab_key")) {
            ToastUtils.show(context, getString(R.string.ry));
            finish();
            return;
        }

        tabKey = intent.getStringExtra("tab_key");

        setContentView(R.layout.a2);
        initView();
        setSupportActionBar(this.toolbar);
        String title = getIntent().getStringExtra("page_title");
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        setTitleText(title);
        setupRecyclerView();
        stateView.showLoading();
        // The first page is read from cache at offset 0, without touching pageOffset or
        // isRefreshing.
        FinishBookPresenter.getInstance().loadFromCache(tabKey, 0, pageSize);
    }

    @Override
    protected String getPageCode() {
        if (!TextUtils.isEmpty(tabKey)) {
            return "wkr11_" + tabKey;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishBook(FinishBookListRespBean respBean) {
        if (respBean.getCode() == 0) {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }

            BookIndexModel index = respBean.getData().getItems();
            // With null items the handler returns without changing the state view, so a loading
            // state shown earlier stays visible.
            if (index == null) {
                return;
            }

            List<BookInfoBean> arrayList = index.getList();
            if (arrayList.isEmpty()) {
            }

            // A refresh replaces the rows and sets pageOffset to the page size received. A
            // load-more adds the new count to pageOffset and appends the rows.
            if (isRefreshing) {
                scrollListener.reset(recyclerView);
                pageOffset = arrayList.size();
                adapter.setData(index.getList());
            } else {
                pageOffset += arrayList.size();
                adapter.appendData(arrayList);
            }

            // An empty adapter after a successful response shows the no-data state. Otherwise the
            // list is shown.
            if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                showEmpty();
                return;
            } else {
                showContent();
            }
        } else {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // On a failure code a toast is shown. The retry state appears only when no rows are on
            // screen, so earlier pages stay visible after a failed load-more.
            ToastUtils.show(context, getString(R.string.qd));
            if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                showNetworkError();
                return;
            } else {
                showContent();
            }
        }
    }

    @Override
    protected void loadData() {
        // Full reload from offset 0. It reads from the network when connected and from the
        // presenter's cache otherwise.
        isRefreshing = true;
        pageOffset = 0;
        if (NetUtils.isConnected(this)) {
            FinishBookPresenter.getInstance().loadFromNetwork(tabKey, pageOffset, pageSize);
        } else {
            FinishBookPresenter.getInstance().loadFromCache(tabKey, pageOffset, pageSize);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to stateView after the base class handles them.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void setNetwork(int statusBarColor) {
        // Opens the system settings through ActivityUtils, passing the received value through
        // unchanged.
        ActivityUtils.openSystemSetting(this, statusBarColor, true);
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    protected void setStatusBarColor(int color) {
        // The argument is ignored; the status bar always uses R.color.r6.
        super.setStatusBarColor(R.color.r6);
    }
}
