/*
 * Lists all reviews of one book, with pull-to-refresh and paging. The book id comes from the
 * intent, and without a positive id the screen closes before any layout is set. Requests go to
 * CommentPresenter with an offset and pageSize. Replies come back through an EventBus subscriber
 * that either replaces the list on refresh or appends to it on load more. The choice depends on
 * the shared isRefresh flag, which is set just before each request. offset counts the items
 * received so far and goes back to 0 on every refresh; a separate button opens the comment screen
 * for the same book.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.glide.GlideCircleTransformWithBorder;
import com.zennora.reader.mvp.model.RespBean.NewCommentListRespBean;
import com.zennora.reader.mvp.presenter.CommentPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.view.ExpandTextView;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.WKLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 新·所有书评页面
 */
public class NewBookCommendActivity extends BaseActivity implements StateView.StateListener,
        OnRefreshLoadMoreListener {

    private View backButton;
    private TextView titleText;
    private TextView allCommentsButton;
    private TextView commentHeaderText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Row adapter; refresh replaces its whole data, and load more appends to it.
     */
    private CommonAdapter<NewCommentListRespBean.DataBean.CommentItemBean> adapterRef;
    /**
     * -1 until parseBookId reads the intent; only a positive id keeps the screen open.
     */
    private int bookId = -1;
    /**
     * Count of reviews received since the last refresh, used as the start of the next request. For
     * example, after pages of 10 and 7 it is 17.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Set just before each request so the reply handler knows whether to replace or append: true
     * from initData, false from onLoadMore.
     */
    private boolean isRefresh;


    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return "wkr188";
    }

    @Override
    protected void initContent() {
        // A missing book_id gives -1, and any value of 0 or less also fails, so the activity
        // finishes without inflating its layout.
        if (!parseBookId()) {
            finish();
            return;
        }
        setContentView(R.layout.b7);
        initView();
        bindListeners();
        // The loading state shows until the first reply, and the handler then hides it or switches
        // to retry.
        stateView.showLoading();
        initData();
    }

    /**
     * Makes the stats calls and comment requests in this class use the id parsed from the intent.
     */
    @Override
    protected int getBookId() {
        return bookId;
    }

    private boolean parseBookId() {
        Intent intent = getIntent();
        bookId = intent.getIntExtra("book_id", -1);
        return bookId > 0;
    }

    private void bindListeners() {
        stateView.setStateListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click with this book id and records the path, then opens the comment
                // screen for the same book.
                NewStat.getInstance().onClick(
                        getExtSourceId(), getPageCode(), "wkr18801",
                        "wkr1880101",
                        getBookId(), query(), System.currentTimeMillis(), -1, null);
                NewStat.getInstance().recordPath("wkr18801");
                ActivityUtils.startCommentActivity(NewBookCommendActivity.this, getBookId());
            }
        });

    }

    /**
     * Starts again from the first page: clears offset and marks the next reply as a refresh. First
     * load, pull-to-refresh and retry all use it.
     */
    private void initData() {
        isRefresh = true;
        offset = 0;
        CommentPresenter.getInstance().requestCommentList(getBookId(), offset, pageSize);
    }

    private void initView() {
        backButton = findViewById(R.id.ax1);
        titleText = (TextView) findViewById(R.id.ax5);
        allCommentsButton = (TextView) findViewById(R.id.ax2);
        commentHeaderText = (TextView) findViewById(R.id.ax0);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.ax4);
        recyclerView = (RecyclerView) findViewById(R.id.ax3);
        stateView = (StateView) findViewById(R.id.bf7);
        recyclerView.setLayoutManager(new WKLinearLayoutManager(this));
        adapterRef = new CommonAdapter<NewCommentListRespBean.DataBean.CommentItemBean>(this, R.layout.jz) {
            @Override
            public void convert(ViewHolder holder, int position,
                                NewCommentListRespBean.DataBean.CommentItemBean item) {
                // A null item gets a hidden row instead of a filled one.
                if (item == null) {
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }
                // Visibility is reset because a recycled holder may have been hidden by an earlier
                // null item.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setText(R.id.rp, item.getUser_name());
                final ExpandTextView expandTextView = (ExpandTextView) holder.getView(R.id.rh);
                final TextView toggleLabel = (TextView) holder.getView(R.id.rj);
                expandTextView.setExpandText(item.getComment_content());
                // The creation-time view is hidden when its text is empty and shown again
                // otherwise, since holders are reused.
                if (StringUtils.isEmpty(item.getCreate_cn())) {
                    holder.setVisibility(R.id.rm, View.GONE);
                } else {
                    holder.setVisibility(R.id.rm, View.VISIBLE);
                    holder.setText(R.id.rm, item.getCreate_cn());
                }

                // Loads the avatar as a circle with a 0.5dp border and shows a placeholder until
                // the image arrives.
                Glide.with(holder.itemView.getContext()).load(item.getAvatar())
                        .placeholder(R.drawable.a2y)
                        .transform(new GlideCircleTransformWithBorder(
                                holder.itemView.getContext(), ScreenUtils.dp2px(0.5f),
                                holder.itemView.getContext().getResources().getColor(R.color.jz)))
                        .into((ImageView) holder.getView(R.id.ro));


                // Each bind starts at 3 lines, even if this holder was expanded for an earlier
                // row.
                expandTextView.setMaxLines(3);
                // The toggle label follows the state ExpandTextView reports: it is shown on
                // onExpanded and hidden on onCollapsed.
                expandTextView.setExpandStateListener(new ExpandTextView.ExpandStateListener() {
                    @Override
                    public void onExpanded() {
                        toggleLabel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCollapsed() {
                        toggleLabel.setVisibility(View.GONE);
                    }
                });
                toggleLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the label removes the line limit completely.
                        expandTextView.setMaxLines(Integer.MAX_VALUE);
                    }
                });
                expandTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the text removes the limit while the label is visible; otherwise
                        // it goes back to 3 lines.
                        if (toggleLabel.getVisibility() == View.VISIBLE) {
                            expandTextView.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            expandTextView.setMaxLines(3);
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(adapterRef);

    }

    /**
     * 处理评论列表接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookCommendList(NewCommentListRespBean respBean) {
        // A reply tagged with an Integer is used only when it equals this book id. A reply with
        // any other kind of tag is always used.
        boolean shouldHandle;
        if (respBean.getTag() instanceof Integer) {
            int intentBookId = (Integer) respBean.getTag();
            shouldHandle = (intentBookId == getBookId());
        } else {
            shouldHandle = true;
        }
        if (!shouldHandle) {
            return;
        }
        // A failed or empty first page shows the retry state. A failed or empty later page only
        // ends the load-more spinner and keeps the loaded list.
        if (!(respBean.getCode() == 0 && respBean.hasData())) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
                stateView.showRetry();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        NewCommentListRespBean.DataBean dataBean = respBean.getData();
        if (isRefresh) {
            stateView.hide();
            refreshLayout.finishRefresh();
            titleText.setText(dataBean.getBook_name());
            // Inserts the server's formatted count into the header; a count of "12" reads
            // 全部书评（12）.
            commentHeaderText.setText(String.format("全部书评（%s）", dataBean.getComment_count_cn()));
            // A refresh replaces the rows and also renews the title and the header.
            adapterRef.setData(dataBean.getItems());
        } else {
            refreshLayout.finishLoadMore();
            adapterRef.appendData(dataBean.getItems());
        }
        // Advances by what actually arrived, not by pageSize. A page of 10 moves offset from 0 to
        // 10, and a following page of 4 moves it to 14.
        offset += dataBean.getItems().size();
    }

    // load the next page
    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Marks the reply as a later page so it is appended, and requests from where the last
        // reply left offset.
        isRefresh = false;
        CommentPresenter.getInstance().requestCommentList(getBookId(), offset, pageSize);
    }

    // reload from the first page
    @Override
    public void onRefresh(RefreshLayout layout) {
        // Same path as retry: offset goes back to 0, and the reply replaces the list.
        initData();
    }

    @Override
    public void onRetry() {
        initData();
    }

    @Override
    public void setNetwork(int type) {
        // Opens system settings for the network type the state view asks for.
        ActivityUtils.openSystemSetting(this, type, true);
    }

    @Override
    public void onEmptyClick() {
    }
}
