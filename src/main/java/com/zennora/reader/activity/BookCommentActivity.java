/*
 * Lists a book's comments with pull-to-refresh and load-more paging. Requests go to
 * CommentPresenter with an offset and a page size of 10, and the isRefreshing field records which
 * kind of request was sent last. When a CommentPageRespBean arrives on the main thread, that flag
 * decides which refresh animation to stop and whether the list is replaced or extended. The button
 * handler opens the add-comment screen for the same book.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.adapter.BaseRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.CommentPageRespBean;
import com.zennora.reader.mvp.presenter.CommentPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCommentActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private Toolbar toolbar;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private BaseRecyclerAdapter<CommentPageRespBean.DataBean.ItemsBean> commentAdapter;
    /**
     * The adapter is given its data through clearAndAddList and appendList rather than through
     * this list.
     */
    private List<CommentPageRespBean.DataBean.ItemsBean> commentList = new ArrayList<CommentPageRespBean.DataBean.ItemsBean>();

    private int bookId = 0;
    /**
     * Offset of the next request; it is 0 for a refresh and the current item count for load more.
     */
    private int pageOffset = 0;
    private int pageSize = 10;
    /**
     * Set before each request and read by handleCommentPageList, so it always reflects the most
     * recent request, not the one a given response answers.
     */
    private boolean isRefreshing = true;

    private void initView() {
        toolbar = findViewById(R.id.biw);
        emptyView = findViewById(R.id.axg);
        refreshLayout = findViewById(R.id.beb);
        recyclerView = findViewById(R.id.b9c);
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.t);
        initView();
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.hp);

        Intent intent = getIntent();
        if (intent.hasExtra("book_id")) {
            bookId = intent.getIntExtra("book_id", 0);
        }

        // A missing or non-positive book id closes the screen before any view setup or request.
        if (bookId < 1) {
            ToastUtils.show(context, "载入失败");
            finish();
            return;
        }

        layoutManager = new LinearLayoutManager(this);
        (commentAdapter = new BaseRecyclerAdapter<CommentPageRespBean.DataBean.ItemsBean>(this, 0, R.layout.mn) {
            @Override
            public void bindItem(int position, RecyclerViewHolder holder, int viewType, CommentPageRespBean.DataBean.ItemsBean item) {
                // Users with a null or empty avatar URL get the default drawable instead of a
                // remote image.
                if(item.getUser().getAvatar() != null && !item.getUser().getAvatar().isEmpty()){
                    holder.setImageByUrl(R.id.a5e, item.getUser().getAvatar());
                }else{
                    holder.setImageResource(R.id.a5e, R.drawable.a2y);
                }
                holder.setText(R.id.c5s, item.getUser().getNickname());
                holder.setText(R.id.bpw, item.getContent());
                holder.setText(R.id.tv_time, item.getTime());
            }
        }).setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        int itemVerSpace = ScreenUtils.dp2px(getApplicationContext(), 10);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        commentAdapter.setLoadMode(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(0, itemVerSpace, 0, 0);
        recyclerView.setAdapter(commentAdapter);
        isRefreshing = true;
        pageOffset = 0;
        // The first page is requested here with offset 0, and its response takes the refresh path
        // because isRefreshing is true.
        CommentPresenter.getInstance().loadComments(bookId, pageOffset,pageSize, true);
    }


    @Override
    protected String getPageCode() {
        return "wkr22";
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.r6);
    }

    public void clickHandler(View v) {
        switch (v.getId()) {
            // Both view ids lead to the add-comment screen, but only when the network is connected
            // and the book id is valid.
            case R.id.amq:
            case R.id.blb:
                if (!NetUtils.isConnected(this)) {
                    ToastUtils.show(getApplicationContext(), R.string.t6);
                    return;
                }
                if (bookId > 0) {
                    ActivityUtils.startCommentAddActivity(context, bookId);
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefreshing = true;
        pageOffset = 0;
        CommentPresenter.getInstance().loadComments(bookId, pageOffset,pageSize, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefreshing = false;
        // Paging uses the adapter's item count: with 10 comments shown, the next request asks for
        // offset 10 and size 10.
        pageOffset = commentAdapter.getItemCount();
        CommentPresenter.getInstance().loadComments(bookId, pageOffset,pageSize, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentPageList(CommentPageRespBean commentPageRespBean) {
        // The spinner matching the last request is stopped before the response code is checked, so
        // errors stop it too.
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // No tag is checked, so every CommentPageRespBean delivered here is applied to this list.
        if (commentPageRespBean.getCode() == 0) {
            CommentPageRespBean.DataBean commentPageData = commentPageRespBean.getData();
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (isRefreshing) {
                // On refresh, a null data block or an empty item list shows the empty view in
                // place of the list.
                if(commentPageData==null || commentPageData.getItems().isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    commentAdapter.clearAndAddList(commentPageData.getItems());
                }
            } else {
                // On load more, an empty page leaves the current list as it is.
                if(commentPageData != null && commentPageData.getItems().size()>0){
                    commentAdapter.appendList(commentPageData.getItems());
                }
            }
        } else if (commentPageRespBean.getCode() == -3) {
            ToastUtils.show(getApplicationContext(), R.string.t6);
        } else {
            ToastUtils.show(getApplicationContext(), R.string.qe);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
