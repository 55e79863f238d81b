/*
 * Shows a paged coupon list. load records the requested page and sets loading, AccountPresenter
 * fetches the page, and handleCoupons applies the answer on the main thread only while loading is
 * set. Pull to refresh and retry start again at page 1, and load more asks for page + 1. page
 * moves forward only when an answer succeeds. Each server page is filtered by its expired flag, so
 * a page can add fewer than PAGE_SIZE rows, or none.
 */
package com.zennora.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.CouponHistoryRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.StateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of MyCouponActivity: the account's coupons, loaded page by page, keeping either the
 * usable or the expired ones. Responses carry no tag, so a page only takes the answer to its own
 * pending request.
 */
public class CouponListFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateView.StateListener {
    private static final int PAGE_SIZE = 20;

    private boolean expired;
    /**
     * page is the last page applied; requestPage is the one in flight and is copied into page only
     * on success.
     */
    private int page = 1;
    private int requestPage = 1;
    /**
     * Set by load and cleared by the first answer that follows, whichever request that answer came
     * from.
     */
    private boolean loading;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private final List<CouponHistoryRespBean.CouponBean> coupons = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static CouponListFragment newInstance(boolean expired) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putBoolean("expired", expired);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String initReportTag() {
        return "CouponListFragment";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments count as the usable list, not the expired one.
        expired = getArguments() != null && getArguments().getBoolean("expired");
        View rootView = inflater.inflate(R.layout.fragment_consume_history, container, false);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_consume_history);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_consume_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rest1_item_coupon, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CouponHistoryRespBean.CouponBean coupon = coupons.get(position);
                ((TextView) holder.itemView.findViewById(R.id.rest1_coupon_title)).setText(coupon.title);
                ((TextView) holder.itemView.findViewById(R.id.rest1_coupon_amount)).setText(String.valueOf(coupon.amount));
                ((TextView) holder.itemView.findViewById(R.id.rest1_coupon_expire))
                        .setText(getString(R.string.rest1_coupon_expire, coupon.expire_time));
            }

            @Override
            public int getItemCount() {
                return coupons.size();
            }
        };
        recyclerView.setAdapter(adapter);
        stateView = (StateView) rootView.findViewById(R.id.stateView);
        stateView.setStateListener(this);
        stateView.showLoading();
        // The first request runs while the state view is still showing loading.
        load(1);
        return rootView;
    }

    private void load(int page) {
        // Recorded before the call so that handleCoupons knows which page the answer belongs to.
        requestPage = page;
        loading = true;
        AccountPresenter.getInstance().getCoupons(page, PAGE_SIZE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCoupons(CouponHistoryRespBean res) {
        if (!loading) {
            return;
        }
        loading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // On failure the list keeps its rows, and the retry view appears only when nothing has
        // loaded yet. Code -3 picks the network message; any other non-zero code picks the generic
        // one.
        if (res.getCode() != 0) {
            if (coupons.isEmpty()) {
                stateView.showRetry();
            }
            ToastUtils.show(getContext(), res.getCode() == -3 ? R.string.network_exception_tips : R.string.load_failed_retry);
            return;
        }
        List<CouponHistoryRespBean.CouponBean> items = res.getData().getItems();
        // Only a successful answer moves page forward, so after a failed load more the next
        // attempt asks for the same number again.
        page = requestPage;
        // Page 1 replaces the list, whether from the first load, a refresh or a retry; later pages
        // append to it.
        if (page == 1) {
            coupons.clear();
        }
        // The end test uses the unfiltered server count. For example, 20 items of which 5 match
        // still allows more, while 12 items ends paging.
        if (items == null || items.size() < PAGE_SIZE) {
            refreshLayout.setNoMoreData(true);
        }
        if (items != null) {
            for (CouponHistoryRespBean.CouponBean coupon : items) {
                // Keeps a coupon when whether its flag equals 1 matches this page. With expired
                // false, flags 0 and 2 are kept and flag 1 is dropped.
                if ((coupon.expired == 1) == expired) {
                    coupons.add(coupon);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // No data shows when filtering leaves nothing, even if the server sent items.
        if (coupons.isEmpty()) {
            stateView.showNoData();
        } else {
            stateView.hide();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Cleared so that load more works again after an earlier page marked the end.
        refreshLayout.setNoMoreData(false);
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Built from the last applied page, not from requestPage.
        load(page + 1);
    }

    @Override
    public void onRetry() {
        stateView.showLoading();
        load(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result on to the state view as well.
        stateView.onActivityResult(requestCode, resultCode, data);
    }
}
