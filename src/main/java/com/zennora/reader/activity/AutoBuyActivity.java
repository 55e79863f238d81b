/*
 * Shows the user's books as a paged list, each row with an auto-buy switch. Pages are requested
 * from AccountPresenter and arrive as BookListRespBean events on the main thread. The map
 * autoBuyStates, keyed by book id, is filled from each response and from switch toggles, and row
 * binding reads it so recycled rows show the right state. pageIndex is both the request offset and
 * the flag handleAutoBuyList uses to choose between replacing the list (zero) and appending to it.
 * Refresh, retry and resuming with known states all restart from offset zero and clear the map.
 */
package com.zennora.reader.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.MarkUtils;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookListRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.girl.R;
import com.zennora.reader.view.CornerMarkView;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AutoBuyActivity extends BaseActivity
        implements com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, StateView.StateListener {
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private TextView tipView;

    private LinearLayoutManager layoutManager;
    private CommonAdapter<BookInfoBean> adapter;
    /**
     * This is an item offset, not a page number: onLoadMore sets it to the current item count, so
     * after one full page of 10 it becomes 10. Zero marks a first-page request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Keyed by book id rather than row position, so states survive appends and view recycling. A
     * missing entry is read as off.
     */
    private SparseArray<Boolean> autoBuyStates = new SparseArray<>();

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr17";
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected void initContent() {
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.n);
        toolbar = (Toolbar) findViewById(R.id.biw);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bea);
        recyclerView = (RecyclerView) findViewById(R.id.b43);
        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);
        tipView = (TextView) findViewById(R.id.buh);
    }

    /**
     * Reads the row position from the switch tag set in convert and records a click stat carrying
     * the new value and the book id. Any exception while building the stat is caught, so the
     * toggle still goes ahead. When offline the switch is flipped back and nothing is sent.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int index = Integer.parseInt(buttonView.getTag().toString());
            BookInfoBean bookInfoBean = adapter.getItem(index);
            //统计
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("autobuy", isChecked ? 1 : 0);
                jsonObject.put("bookid", bookInfoBean.getId());
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                        "wkr1701", "wkr170101",
                        getBookId(), query(),
                        System.currentTimeMillis(), -1, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //end统计
            if (!NetUtils.isConnected(getApplicationContext())) {
                // The listener is detached while reverting. Otherwise setChecked would call this
                // method again, log a second stat and try to apply the reverted value.
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(!isChecked);
                buttonView.setOnCheckedChangeListener(this);
                ToastUtils.show(R.string.t6);
                return;
            }
            // The new state is stored before the request is sent, so a rebind shows it at once. A
            // non-empty map also makes onResume refresh the list.
            autoBuyStates.put(bookInfoBean.getId(), isChecked);
            BookPresenter.getInstance().setAutoBuy(bookInfoBean.getId(), isChecked ? 1 : 0);
            // These per-book entries in Setting are cleared only when the toggle goes through
            // while online.
            Setting.get().clearAutoBuyTip(bookInfoBean.getId());
            Setting.get().clearBuyRecord(bookInfoBean.getId());
        }
    };

    /**
     * Reports a show stat with the book id for each row the listener reports as exposed. Negative
     * positions and positions with no item are skipped. handleAutoBuyList resets it whenever a
     * first page replaces the data.
     */
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int realPos) {
            if (realPos < 0) {
                return;
            }
            BookInfoBean bookInfoBean = adapter.getItem(realPos);
            if (bookInfoBean == null) {
                return;
            }

            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(),
                    "wkr1701", null, -1,
                    query(), System.currentTimeMillis(),
                    bookInfoBean.getId(), null);
        }
    });

    /**
     * Wires the refresh and load-more listeners, the adapter and the exposure listener before the
     * first request at offset 0, so the response has views to fill.
     */
    private void initData() {
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.k);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.ac4);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        int iconSize = ScreenUtils.dp2px(this, 16);
        drawable.setBounds(0, 0, iconSize, iconSize);
        tipView.setCompoundDrawables(drawable, null, null, null);

        DividerItemDecoration dvider = new DividerItemDecoration(context);
        recyclerView.addItemDecoration(dvider);
        // Binds one row: cover, title, author, update text, switch state and corner mark.
        adapter = new CommonAdapter<BookInfoBean>(this, R.layout.jm) {
            @Override
            public void convert(ViewHolder holder, int position, final BookInfoBean itemObj) {
                //设置内容
                holder.setImageByUrl(R.id.a5t, itemObj.getCover());
                holder.setText(R.id.c7_, itemObj.getName());
                holder.setText(R.id.c74, itemObj.getAuthor_name());


                String text = getUpdateText(itemObj);
                TextView lastUpdate = (TextView) holder.getView(R.id.c7f);
                // An empty or null text from getUpdateText hides the view. The view is made
                // visible again explicitly because recycled rows may still be hidden.
                if (TextUtils.isEmpty(text)) {
                    lastUpdate.setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.c7f, text);
                    lastUpdate.setVisibility(View.VISIBLE);
                }


                SwitchCompat autobuy = (SwitchCompat) holder.getView(R.id.a5r);
                // The position is stored as the tag so switchListener can look up the item.
                autobuy.setTag(position);
                // The listener must be removed before setChecked. Otherwise binding a recycled
                // switch would fire switchListener and send an auto-buy change the user never
                // made.
                autobuy.setOnCheckedChangeListener(null);
                // The null check comes first because unboxing a missing entry would throw.
                if (autoBuyStates.get(itemObj.getId()) != null
                        && autoBuyStates.get(itemObj.getId())) {
                    autobuy.setChecked(true);
                } else {
                    autobuy.setChecked(false);
                }
                autobuy.setOnCheckedChangeListener(switchListener);

                CornerMarkView markTv = (CornerMarkView) holder.getView(R.id.si);

                // Checks run in order and the first match wins. For example, a book that is both
                // VIP-marked and epub-marked shows mark 7 only when VIP is open and the user is
                // VIP; otherwise it falls through to the epub check and shows mark 1.
                if (MarkUtils.isVipMark(itemObj.getMark()) && VipUtil.isVipOpen() && VipUtil.isVip()) {
                    markTv.setVisibility(View.VISIBLE);
                    markTv.setMark(7);
                } else if (MarkUtils.isEpubMark(itemObj.getMark())) {
                    markTv.setVisibility(View.VISIBLE);
                    markTv.setMark(1);
                } else if (MarkUtils.isFinishedMark(itemObj.getMark())) {
                    markTv.setVisibility(View.VISIBLE);
                    markTv.setMark(3);
                } else if (MarkUtils.isVipFinishedMark(itemObj.getMark())) {
                    markTv.setVisibility(View.VISIBLE);
                    markTv.setMark(6);
                } else {
                    markTv.setVisibility(View.GONE);
                }

            }
        };


        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BehaviorPath.getInstance().recordPath(StatisticsPositions.ACCOUNT_VIEW_AUTO_BUY.code, -1);
                BookInfoBean bookInfoBean = adapter.getItem(position);
                ActivityUtils.startBookDetailActivity(context, bookInfoBean.getId(), bookInfoBean.getName());
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // This is the first request, with pageIndex still 0, so the response replaces the list.
        AccountPresenter.getInstance().autoBuyList(pageIndex, pageSize);
    }

    /**
     * Returns "time | chapter name", only the chapter name when the time text is empty, or null
     * when there is no last chapter or both parts are empty. For example, time text "T" with name
     * "N" gives "T | N".
     */
    private String getUpdateText(BookInfoBean bookInfoBean) {

        if (bookInfoBean == null) {
            return null;
        }

        if (bookInfoBean.getLast_update_chapter() == null) {
            return null;
        }

        String codeTime = StringUtils.timeAgo(bookInfoBean.getLast_update_chapter().getTime());
        //时间和章节名都不存在则不显示
        if (TextUtils.isEmpty(codeTime) && TextUtils.isEmpty(bookInfoBean.getLast_update_chapter().getName())) {
            return null;
        }

        return TextUtils.isEmpty(codeTime) ? bookInfoBean.getLast_update_chapter().getName()
                : codeTime + " | " + bookInfoBean.getLast_update_chapter().getName();
    }

    /**
     * Treats a null response, a response without data, and null or empty items all as empty.
     */
    private boolean isEmptyList(BookListRespBean res) {
        return res == null || !res.hasData()
                || res.getData().getItems() == null
                || res.getData().getItems().isEmpty();
    }


    @Override
    public void setNetwork(int resId) {
        ActivityUtils.openSystemSetting(this, resId, true);
    }

    @Override
    public void onEmptyClick() {
        ActivityUtils.startActivityByUrl(this, "wkgreader://app/go/bookstore");
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The offset is the number of items already shown. For example, 20 loaded rows request
        // from 20.
        pageIndex = recyclerView.getAdapter().getItemCount();
        AccountPresenter.getInstance().autoBuyList(pageIndex, pageSize);
    }

    @Override
    public void onRetry() {
        pageIndex = 0;
        // Stale states are dropped so books no longer in the list do not keep old values. Offset 0
        // makes the handler replace the data.
        autoBuyStates.clear();
        AccountPresenter.getInstance().autoBuyList(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        autoBuyStates.clear();
        AccountPresenter.getInstance().autoBuyList(pageIndex, pageSize);
    }

    /**
     * pageIndex is read when the response arrives, so it reflects the most recent request. A
     * load-more response stops the footer and sets no-more-data only for a successful reply whose
     * item list exists and is empty. A refresh response stops the header and turns load-more back
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoBuyList(BookListRespBean res) {
        if (pageIndex > 0) {
            refreshLayout.finishLoadMore();
            if (res.getCode() == 0) {
                if (res.hasData() && res.getData().getItems() != null && res.getData().getItems().isEmpty()) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }


        if (res.getCode() == 0) {

            // An empty first page shows the no-data state and hides the list and tip. An empty
            // later page leaves the current list as it is.
            if (isEmptyList(res) && pageIndex == 0) {
                recyclerView.setVisibility(View.GONE);
                stateView.showNoData();
                tipView.setVisibility(View.GONE);
                return;
            } else if (isEmptyList(res)) {
                return;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                stateView.hide();
                tipView.setVisibility(View.VISIBLE);
                // States are seeded from the server's auto_buy flag before the adapter rebinds, so
                // convert sees them.
                for (BookInfoBean bookInfoBean : res.getData().getItems()) {
                    autoBuyStates.put(bookInfoBean.getId(), bookInfoBean.getAuto_buy() == 1);
                }

                if (pageIndex > 0) {
                    adapter.appendData(res.getData().getItems());
                } else {
                    // Exposure tracking is reset before replacing the data, so rows of the new
                    // first page can be reported again.
                    scrollListener.reset(recyclerView);
                    adapter.setData(res.getData().getItems());
                }
            }

        } else if (res.getCode() == -3) {
            if (adapter != null && adapter.getDatas() != null && !adapter.getDatas().isEmpty()) {
                stateView.hide();
            } else {
                stateView.showRetry();
            }
            ToastUtils.show(getApplicationContext(), R.string.t6);
        } else {
            if (adapter != null && adapter.getDatas() != null && !adapter.getDatas().isEmpty()) {
                stateView.hide();
            } else {
                stateView.showRetry();
            }
            ToastUtils.show(getApplicationContext(), R.string.qe);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only when the map holds entries, that is, after a page has loaded or a switch
        // was toggled. While it is empty, such as before the first page arrives, no extra request
        // is made.
        if (autoBuyStates.size() != 0) {
            //更新自动购买列表
            onRefresh(null);
        }
    }
}
