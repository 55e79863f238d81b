/*
 * Each tab (type 0 or 1) asks RedPacketPresenter for a page and gets the answer back as an
 * EventBus event on the main thread, matched to its tab by a request tag. Pull-to-refresh and the
 * first load ask for offset 0 and replace the list. Load-more asks from the current item count and
 * appends. The refresh flag, set just before each request, tells handleHistory which of the two to
 * do when the answer arrives. StateView shows loading, retry or no data around the list.
 */
package com.zennora.reader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.adapter.BaseRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.RedPacketHistoryRespBean;
import com.zennora.reader.mvp.presenter.RedPacketPresenter;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.view.StateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the red packet history: the red packets got (type 0, in points) or the withdrawals
 * of their cash (type 1, in fen), newest first, paged by offset.
 */
public class RedPacketHistoryFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateView.StateListener {
    private static final String TAG = "RedPacketHistoryFragment";
    /**
     * Serves both as the page limit in each request and as the test for a last page: a page
     * shorter than this means there is nothing more to load.
     */
    private static final int PAGE_SIZE = 15;

    private int type;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private BaseRecyclerAdapter<RedPacketHistoryRespBean.ItemBean> adapter;
    /**
     * Set by onRefresh and onLoadMore just before a request and read by handleHistory when the
     * answer comes back. It picks replace or append, and decides whether a failure shows the retry
     * view.
     */
    private boolean refresh = true;

    public static RedPacketHistoryFragment newInstance(int type) {
        RedPacketHistoryFragment fragment = new RedPacketHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the arguments set by newInstance; a fragment built another way has no arguments,
        // and this line then fails.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.src_pay);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        stateView = (StateView) view.findViewById(R.id.state_view);
        stateView.setStateListener(this);
        adapter = new BaseRecyclerAdapter<RedPacketHistoryRespBean.ItemBean>(getContext(), R.layout.item_charge_consume_history) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, RedPacketHistoryRespBean.ItemBean item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_subtitle, item.getTime());
                // Type 0 shows the amount as points. Any other type treats the amount as fen and
                // shows it in yuan through UnitUtils.
                holder.setText(R.id.tv_points, type == 0 ? getString(R.string.redpacket_history_points, item.getAmount())
                        : getString(R.string.redpacket_history_cash, UnitUtils.fenToYuanStr(item.getAmount())));
            }
        };
        RecyclerView list = (RecyclerView) view.findViewById(R.id.fragment_charge_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        stateView.showLoading();
        // The first page is always offset 0; the loading view stays until handleHistory hides it
        // or swaps it for retry or no data.
        RedPacketPresenter.getInstance().loadHistory(requestTag(), type, 0, PAGE_SIZE);
        return view;
    }

    private String requestTag() {
        // Gives, for example, "RedPacketHistoryFragment0" and "RedPacketHistoryFragment1", so two
        // tabs on the same bus each ignore the other's answers.
        return TAG + type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHistory(RedPacketHistoryRespBean respBean) {
        // Drops answers meant for the other tab, and any answer that arrives before onCreateView
        // has built the adapter.
        if (!requestTag().equals(respBean.getTag()) || adapter == null) {
            return;
        }
        // Both are finished because the answer does not record which gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed refresh replaces the page with the retry view. A failed load-more keeps the
        // items already shown.
        if (respBean.getCode() != 0) {
            if (refresh) {
                stateView.showRetry();
            }
            return;
        }
        if (refresh) {
            adapter.clearAndAddList(respBean.getData().getItems());
        } else {
            adapter.appendList(respBean.getData().getItems());
        }
        // For example, 15 items may be followed by more, while 9 items or a null list turn
        // load-more off until the next refresh.
        refreshLayout.setNoMoreData(respBean.getData().getItems() == null || respBean.getData().getItems().size() < PAGE_SIZE);
        if (adapter.getItemCount() == 0) {
            stateView.showNoData();
        } else {
            stateView.hide();
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        refresh = true;
        RedPacketPresenter.getInstance().loadHistory(requestTag(), type, 0, PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        refresh = false;
        // The offset is the number of items already shown, for example 30 after two full pages.
        RedPacketPresenter.getInstance().loadHistory(requestTag(), type, adapter.getItemCount(), PAGE_SIZE);
    }

    @Override
    public void onRetry() {
        stateView.showLoading();
        // Retry always starts over from the first page, with the loading view shown.
        onRefresh(refreshLayout);
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return null;
    }
}
