/*
 * Shows the user's message list as a paged, pull-to-refresh RecyclerView and reports item
 * exposures and clicks to NewStat. initData picks one of two row layouts from Setting's message
 * style and asks MessagePresenter for the first page. Each response arrives as a MessageRespBean
 * through the EventBus subscriber handleMessge, which either replaces or appends to the list. The
 * shared offset field ties requests to responses: refresh, retry and the first load set it to 0,
 * load-more sets it to the current item count, and the handler reads it to tell a reload from an
 * append.
 */
package com.zennora.reader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.adapter.BaseRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.config.Setting;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.MessageRespBean;
import com.zennora.reader.mvp.presenter.MessagePresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.TimeUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 消息中心
 */
@Route(path = "/go/message")
public class MessageActivity extends BaseActivity implements OnRefreshLoadMoreListener, StateView.StateListener {

    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Rows are server item beans; which row layout binds them is decided once in initData.
     */
    private BaseRecyclerAdapter<MessageRespBean.DataBean.ItemsBean> adapter;
    /**
     * Start index of the page last requested; handleMessge reads it to tell a reload (0) from an
     * append (>0), so it must be set before each loadMessages call.
     */
    private int offset = 0;
    /**
     * Items per request, passed to every loadMessages call.
     */
    private int pageSize = 10;

    /**
     * True only for message style 1; it gates exposure reporting and goes with the adapter whose
     * rows open on tap.
     */
    private boolean statEnabled = true;

    //曝光处理
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            // In the plain style no exposure events are sent at all.
            if(!statEnabled) {
                return;
            }
            // Negative positions are dropped before the adapter is asked for data.
            if(position < 0) {
                return;
            }
            MessageRespBean.DataBean.ItemsBean itemsBean = (MessageRespBean.DataBean.ItemsBean) adapter.getDataByPosition(position);
            // An item without an itemcode cannot be named in the stat event, so it is skipped.
            if(itemsBean == null || TextUtils.isEmpty(itemsBean.getItemcode())) {
                return;
            }

            // Any failure while building or sending the event is caught and printed, so stat
            // reporting cannot break scrolling.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", itemsBean.getType());
                jsonObject.put("type_id", itemsBean.getType_id());
                NewStat.getInstance().onShow(getExtSourceId(),getPageCode()
                        , "wkr1301"
                        , itemsBean.getItemcode()
                        ,-1
                        ,query()
                        ,System.currentTimeMillis(),-1, jsonObject);
            }catch(Throwable t) {
                t.printStackTrace();
            }
        }
    });

    @Override
    protected void initContent() {
        initStatusBar();
        initView();
        initData();
    }


    private void initData() {

        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.z);

        // Style 1 selects the card layout with cover image, formatted date and tap-to-open; any
        // other value selects the plain layout whose HTML links are tappable in place.
        statEnabled = (Setting.get().getMessageStyle() == 1);

        if(statEnabled) {
            adapter = new BaseRecyclerAdapter<MessageRespBean.DataBean.ItemsBean>(
                    mContext
                    , 0
                    , R.layout.o8)  {
                @Override
                public void bindItem(int nPosition, RecyclerViewHolder holder, int viewType, MessageRespBean.DataBean.ItemsBean itemsBean) {
                    holder.setText(R.id.ava, TimeUtil.longDateToShortEx(itemsBean.getCreated()));
                    holder.setText(R.id.avb, String.valueOf(itemsBean.getSubtype_name()));
                    TextView textView = (TextView) holder.getView(R.id.av8);
                    // Rows are recycled, so both branches set max lines and image visibility; e.g.
                    // a row that showed a cover at 3 lines must go back to unlimited lines when
                    // rebound to an item without a cover.
                    if(!TextUtils.isEmpty(itemsBean.getCover())) {
                        textView.setMaxLines(3);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        holder.setVisibility(R.id.av9, View.VISIBLE);
                        holder.setImageByUrl(R.id.av9, itemsBean.getCover());
                    }else {
                        textView.setMaxLines(Integer.MAX_VALUE);
                        holder.setVisibility(R.id.av9, View.GONE);
                    }
                    textView.setText(Html.fromHtml(itemsBean.getContent()));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap opens the item only when it has both a link and an itemcode;
                            // the click event is sent first, and a stat failure does not stop
                            // navigation.
                            if(!TextUtils.isEmpty(itemsBean.getLink()) && !TextUtils.isEmpty(itemsBean.getItemcode())) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", itemsBean.getType());
                                    jsonObject.put("type_id", itemsBean.getType_id());
                                    NewStat.getInstance().onClick(getExtSourceId(),getPageCode()
                                            , "wkr1301",itemsBean.getItemcode()
                                            ,-1
                                            ,query()
                                            ,System.currentTimeMillis(),-1, jsonObject);
                                }catch(Throwable t) {
                                    t.printStackTrace();
                                }
                                ActivityUtils.startActivityByUrl(MessageActivity.this, itemsBean.getLink());
                            }
                        }
                    });

                }
            };
        }else {
            adapter = new BaseRecyclerAdapter<MessageRespBean.DataBean.ItemsBean>(
                    mContext
                    , 0
                    , R.layout.o7)  {
                @Override
                public void bindItem(int nPosition, RecyclerViewHolder holder, int viewType, MessageRespBean.DataBean.ItemsBean itemsBean) {
                    holder.setText(R.id.ava, String.valueOf(itemsBean.getCreated()));
                    holder.setText(R.id.av_, String.valueOf(itemsBean.getSubtype_name()));
                    String content = String.valueOf(itemsBean.getContent());
                    TextView textView = (TextView) holder.getView(R.id.av8);
                    // LinkMovementMethod makes links inside the HTML content clickable, since rows
                    // in this style have no click handler.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(Html.fromHtml(content));
                }
            };
        }

        adapter.setLoadMode(1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The exposure callback reads rows through adapter, so the listener is attached only after
        // the adapter has been assigned.
        recyclerView.addOnScrollListener(scrollListener);

        // First page request; offset is still 0 here, so the response is handled as a reload.
        MessagePresenter.getInstance().loadMessages(offset, pageSize, 1);
    }

    private void initView() {
        setContentView(R.layout.b3);
        toolbar = findViewById(R.id.biw);
        refreshLayout = findViewById(R.id.bev);
        recyclerView = findViewById(R.id.b47);
        stateView = findViewById(R.id.bf7);
        stateView.setStateListener(this);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page starts where the loaded list ends; e.g. after two pages of 10 the count is
        // 20, so offset 20 is requested.
        offset = adapter.getItemCount();
        MessagePresenter.getInstance().loadMessages(offset, pageSize, 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes handleMessge replace the list instead of appending to it.
        offset = 0;
        MessagePresenter.getInstance().loadMessages(offset, pageSize, 1);
    }


    /**
     * An error shows the retry view plus a toast; success hides the state view.
     */
    public void showState(boolean error) {
        if(error) {
            stateView.showRetry();
            ToastUtils.show(getApplicationContext(), R.string.t6);
        }else {
            stateView.hide();
        }
    }

    @Override
    public void onRetry() {
        // Retry reloads from the first page, the same as a refresh.
        offset = 0;
        MessagePresenter.getInstance().loadMessages(offset, pageSize, 1);
    }

    /**
     * Runs on the main thread for each MessageRespBean; the refresh or load-more indicator is
     * finished from offset before the code is checked, so failed responses also stop it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessge(MessageRespBean respBean) {

        if (offset > 0) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }

        // Code 0 is success; any other code shows the retry state.
        if(respBean.getCode() == 0 ) {
            recyclerView.setVisibility(View.VISIBLE);
            MessageRespBean.DataBean dataBean = respBean.getData();
            // For an empty page the list is left as it is when appending; on a reload the
            // empty-state view takes the list's place.
            if(dataBean == null || dataBean.getItems().size() < 1) {
                if(offset > 0) {
                    refreshLayout.finishLoadMore();
                }else {
                    stateView.showNoData();
                    recyclerView.setVisibility(View.GONE);
                }
                return ;
            }

            List<MessageRespBean.DataBean.ItemsBean> itemsBeanList = dataBean.getItems();
            if(offset > 0) {
                adapter.appendList(itemsBeanList);
            }else {
                // On a reload the exposure listener is reset before the list is swapped, and old
                // rows are discarded rather than kept.
                scrollListener.reset(recyclerView);
                adapter.clearAndAddList(itemsBeanList);
            }
            showState(false);
        }else {
            showState(true);
        }
    }

    @Override
    public void setNetwork(int state) {
        // Forwards the state view's network request to the system settings screen.
        ActivityUtils.openSystemSetting(MessageActivity.this, state, true);
    }

        @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        // Page code sent with every stat event from this screen.
        return "wkr13";
    }

    @Override
    protected boolean shouldShowToolbar() { return true; }

    @Override
    public void onEmptyClick() {
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }
}
