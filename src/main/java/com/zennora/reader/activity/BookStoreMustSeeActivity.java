/*
 * Shows a paged book list opened at route "/bookmall/page". It takes route, title, tab, channel
 * and A/B key from the intent and fetches pages of 10 through BookPresenter, with the offset equal
 * to the items already shown. Responses arrive over EventBus, are matched to this instance by
 * requestTag and are appended to the adapter. Tapping a book opens its detail screen and remembers
 * the row, which is redrawn when result 1001 returns.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.adapter.viewholder.MustSeeAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.WKLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/bookmall/page")
public class BookStoreMustSeeActivity extends BaseActivity implements MustSeeAdapter.OnItemClickListener {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private MustSeeAdapter adapter;
    /**
     * Class name plus creation time makes the tag unique per instance, so list responses from
     * other pages posting the same event type are dropped in handleOpDataUpdated.
     */
    private final String requestTag = getClass().getSimpleName() + System.currentTimeMillis();

    @Autowired(name = "route")
    String route;
    @Autowired(name = "page_title")
    String pageTitle;
    @Autowired(name = "tab_key")
    String tabKey;
    @Autowired(name = "channel_key")
    String channelKey;
    @Autowired(name = "taichi_ab_key")
    String taichiAbKey;

    @Override
    protected int getHeaderMode() {
        return 0;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    /**
     * Set on item click and read in onActivityResult; it is 0 until a book is clicked.
     */
    private int clickedPosition;

    @Override
    protected void initContent() {
        setContentView(R.layout.a8);

        // Extras must be read before initView uses pageTitle and before requestData sends the
        // route and keys. initView must run before requestData because requestData uses stateView
        // and the adapter.
        readIntentExtras();
        initView();
        requestData(true);

    }

    /**
     * Reads the same five keys as the ARouter injector, overwriting a field only when its key is
     * present, so injected or default values survive otherwise.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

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

        if (intent.hasExtra("taichi_ab_key")) {
            taichiAbKey = getIntent().getStringExtra("taichi_ab_key");
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.biw);
        // The title is set before the toolbar becomes the action bar.
        toolbar.setTitle(pageTitle);
        setSupportActionBar(toolbar);

        stateView = findViewById(R.id.bf7);
        refreshLayout = findViewById(R.id.bdm);
        RecyclerView recyclerView = findViewById(R.id.b9j);
        recyclerView.setLayoutManager(new WKLinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // With no item animator, notifyItemChanged in onActivityResult rebinds the row without a
        // change animation.
        recyclerView.setItemAnimator(null);
        adapter = new MustSeeAdapter(this, getExtSourceId(), this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Load-more passes false, so paging never shows the full-screen loading state.
                requestData(false);
            }
        });
    }

    // Loads the next page, using the number of items already shown as the offset
    private void requestData(boolean isShowLoading) {
        if (isShowLoading) {
            stateView.showLoading();
        }
        // For example, after two full pages the adapter holds 20 items, so the next request asks
        // for 10 items from offset 20.
        int offset = adapter != null ? adapter.getItems().size() : 0;
        BookPresenter.getInstance().loadBookIndexPage(requestTag, route, tabKey, channelKey, offset, 10, true, taichiAbKey);
    }

    @Override
    public void onItemClick(View view, BookInfoBean bookInfoBean, int id) {
        // Stored so the row can be refreshed when the detail screen returns.
        clickedPosition = id;
        if (bookInfoBean != null) {
            ActivityUtils.startBookDetailActivity(this, bookInfoBean.getId(), bookInfoBean.getUpack_rec_id(), bookInfoBean.getCpack_uni_rec_id());

            // Unlike the report page's stats, this click event puts the book id in the eighth
            // argument and passes -1 in the fifth.
            NewStat.getInstance().onClick(
                    getExtSourceId(),
                    getPageCode(),
                    null,
                    "wkr2810101",
                    -1,
                    null,
                    System.currentTimeMillis(),
                    bookInfoBean.getId(),
                    null
            );
        }
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return "wkr281";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataUpdated(BookIndexPageRespBean bookIndexPageRespBean) {
        if (isFinishing() || isFinishing()) {
            return;
        }
        // A null response passes this check and still ends the loading states below.
        if (bookIndexPageRespBean != null && !requestTag.equals(bookIndexPageRespBean.getTag())) {
            return;
        }

        // Loading and refresh states end for every response to this page's request, including
        // null or empty ones.
        stateView.hide();
        refreshLayout.finishLoadMore();

        if (bookIndexPageRespBean != null) {
            // A page with no items adds nothing, so the offset stays the same and the next
            // load-more asks for the same position again.
            if (bookIndexPageRespBean.getData() != null && bookIndexPageRespBean.getData().getItems() != null && !CollectionUtils.isEmpty(bookIndexPageRespBean.getData().getItems().getList())) {
                adapter.addItems(bookIndexPageRespBean.getData().getItems().getList());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 redraws the clicked row; other results are ignored here.
        if (requestCode == 1001) {
            if (adapter != null) {
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }
}
