/*
 * Shows one topic tab's books as a pull-to-refresh list. initContent reads the numeric "tab_key"
 * extra, builds the RecyclerView and asks TopicPresenter for the list. The answer comes back over
 * EventBus to handlerBookList on the main thread, which stores it in items and hands it to the
 * adapter. The exposure callback and the item click listener both index into items by adapter
 * position and report with the same "wkr4401" code. page stays 0 throughout, so every load and
 * refresh asks for the same page.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.TopicBookListRespbean;
import com.zennora.reader.mvp.presenter.TopicPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.TomatoImageGroup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *描述：主题列表页
 */
public class TopicBookListActivity extends BaseActivity implements OnRefreshListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private View setNetworkButton;
    private View tryRefreshButton;
    private LinearLayoutManager layoutManager;

    /**
     * Fills layout k5 from one ItemsBean per row; only handlerBookList gives it data.
     */
    private CommonAdapter<TopicBookListRespbean.DataBean.ItemsBean> adapter;
    /**
     * The list from the last code-0 response that had at least one entry. Its positions match
     * adapter positions, which the exposure and click callbacks rely on. It is null until such a
     * response arrives.
     */
    private List<TopicBookListRespbean.DataBean.ItemsBean> items;
    /**
     * Passed to every load call and to BehaviorPath on click; nothing in this class changes it
     * from 0.
     */
    private int page = 0;
    /**
     * Set once from the "tab_key" extra and sent with every load to pick which topic list the
     * presenter returns.
     */
    private int tabKey = 0;

    /**
     * 曝光统计组件
     */
    private ExposureScrollListener exposureListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            // Negative positions are skipped. Any other position reports a show event for that
            // item's book id, with the page code, source id and query.
            if (position < 0) {
                return;
            }
            TopicBookListRespbean.DataBean.ItemsBean item = items.get(position);
            if (item != null){
                NewStat.getInstance().onShow(getExtSourceId(),getPageCode(),"wkr4401",null,-1,query(),System.currentTimeMillis(),item.getId(),null);
            }
        }
    });

    /**
     * Wires the list: a vertical layout with dividers, an adapter that fills each row from one
     * ItemsBean, a click handler, this activity as refresh listener and the exposure scroll
     * listener. It must run after initView, because it uses the views found there.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);

        adapter = new CommonAdapter<TopicBookListRespbean.DataBean.ItemsBean>(this,R.layout.k5) {
            @Override
            public void convert(ViewHolder holder, int position, TopicBookListRespbean.DataBean.ItemsBean item) {
                ((TomatoImageGroup)holder.getView(R.id.bis)).setData(item.getCover(), item.getMark());
                holder.setText(R.id.c7_, item.getName());
                holder.setText(R.id.c74, item.getAuthor_name());
                holder.setText(R.id.c7h, item.getDescription());
                holder.setText(R.id.c7c, item.getCate1_name());//分类1
                holder.setText(R.id.c7j, item.getFinish_cn());//完结状态
                holder.setText(R.id.c7y, item.getWord_count_cn());
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The path is recorded before the null check, so even a null entry records
                // "wkr4401". A real item then opens the book detail and logs the click.
                NewStat.getInstance().recordPath("wkr4401");
                TopicBookListRespbean.DataBean.ItemsBean item = items.get(position);
                if (item == null) {
                    return;
                }
                // Records the topic-item position code together with page, which is 0 here.
                BehaviorPath.getInstance().recordPath(StatisticsPositions.TOPIC_ITEM.code,page);
                ActivityUtils.startBookDetailActivity(mContext, item.getId(), item.getName());
                NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),"wkr4401",null,-1,query(),System.currentTimeMillis(),item.getId(),null);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Passes this activity as the OnRefreshListener, whose onRefresh below issues the reload.
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(exposureListener);
    }

    /**
     * Must run after setContentView and before setupRecyclerView, which uses these views.
     */
    private void initView() {
        this.toolbar = (Toolbar) findViewById(R.id.biw);
        this.recyclerView = (RecyclerView) findViewById(R.id.b3v);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.bet);
        this.emptyView = findViewById(R.id.axh);
        this.setNetworkButton = findViewById(R.id.nc);
        this.tryRefreshButton = findViewById(R.id.ng);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the same page and tab; handlerBookList stops the refresh animation when the
        // response arrives.
        TopicPresenter.getInstance().loadBookList(page, tabKey);
    }

    protected void showEmpty(){
        setEmptyVisible(true);
    }

    /**
     * Switches between the list and the empty view. Each time the empty view is shown, its two
     * buttons are bound again to the base class's network-setting and retry actions.
     */
    public void setEmptyVisible(boolean isVisible) {
        if (!isVisible) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            setNetworkButton.setOnClickListener(getActionClickListener(buttonAction.SET_NETWORK));
            tryRefreshButton.setOnClickListener(getActionClickListener(buttonAction.TRY_REFRESH));
        }
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.c8);
        initView();

        setSupportActionBar(toolbar);

        setToolbarTitle(R.string.a5g);

        Intent intent = getIntent();
        // Without "tab_key" the screen cannot pick a list, so it shows a toast and finishes before
        // any list setup or load.
        if (!intent.hasExtra("tab_key")) {
            ToastUtils.show(mContext, getString(R.string.rz));
            finish();
            return;
        }
        toolbar.setTitle(intent.getStringExtra("page_title"));
        // The extra must be a decimal integer string; for example, "12" gives tabKey 12. A
        // non-numeric or missing string makes Integer.valueOf throw NumberFormatException.
        tabKey = Integer.valueOf(intent.getStringExtra("tab_key"));

        // Adapter and listeners are in place before the first load, so the response handler finds
        // them ready.
        setupRecyclerView();

        TopicPresenter.getInstance().loadBookList(page, tabKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerBookList(TopicBookListRespbean respbean) {
        // Stops the refresh animation first, so it ends whatever the response holds. Code 0 with
        // items fills the list, code -3 shows the empty view, and any other code changes nothing
        // else.
        refreshLayout.finishRefresh();
        if (respbean.getCode() == 0) {
            TopicBookListRespbean.DataBean data = respbean.getData();
            if (data == null) {
                // Code 0 without data only shows a toast, and the current list stays.
                ToastUtils.show(mContext, getString(R.string.nq));
                return;
            }

            // Stored only after the emptiness check. A null or empty list returns and leaves the
            // views and items as they are.
            List<TopicBookListRespbean.DataBean.ItemsBean> newItems = data.getItems();

            if (newItems == null || newItems.isEmpty()) {
                return;
            }
            items = newItems;

            // Brings the list back in case an earlier -3 response hid it behind the empty view.
            setEmptyVisible(false);

            //绑定统计
            exposureListener.reset(recyclerView);
            // items already points at this same list, so callback positions index the rows the
            // adapter now shows.
            adapter.setData(items);

        } else if (respbean.getCode() == -3) {
            showEmpty();
        }
    }

    @Override
    protected void loadData() {
        // Picks the presenter call by connectivity: when connected it calls loadCachedBookList,
        // otherwise loadBookList, both with page and tabKey.
        if (NetUtils.isConnected(this)) {
            TopicPresenter.getInstance().loadCachedBookList(page, tabKey);
        } else {
            TopicPresenter.getInstance().loadBookList(page, tabKey);
        }
    }

    @Override
    protected void setStatusBarColor(int color) {
        // Ignores the requested color and always passes R.color.r6 to the base class.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected String getPageCode() {
        // Page code sent with every show and click event from this screen.
        return "wkr44";
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }
}
