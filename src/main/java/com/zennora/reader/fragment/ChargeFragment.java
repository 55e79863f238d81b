/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. Each page
 * request goes through AccountPresenter.chargeHistory with an offset and a limit of 15, and the
 * reply arrives later as a ChargeHistoryRespBean event on the main thread. The reply does not say
 * which request it answers, so the mIsRefresh flag, set just before each request, decides whether
 * the page replaces the list or is appended to it. A StateView covers the list while loading, when
 * the first page is empty and when it fails, and its retry starts again from offset zero.
 */
package com.zennora.reader.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennora.reader.R;
import com.zennora.reader.adapter.ListStaggerRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.databinding.FragmentChargeBinding;
import com.zennora.reader.mvp.model.RespBean.ChargeHistoryRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.StateView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ChargeFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateView.StateListener {
    private static final String TAG = "ChargeFragment";
    private ListStaggerRecyclerAdapter<ChargeHistoryRespBean.DataBean.ItemsBean> mRecyclerAdapter;
    private LinearLayoutManager mLinearManager;
    /**
     * Start position of the next page request: zero for the first page, otherwise the number of
     * rows the adapter already holds.
     */
    private int mOffset = 0;
    /**
     * Page size sent with every request.
     */
    private int mLimit = 15;
    /**
     * True while the pending request is for the first page; handleChargeHistory reads it to choose
     * between replacing and appending.
     */
    private boolean mIsRefresh = true;
    private FragmentChargeBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeHistory(ChargeHistoryRespBean code) {
        // Both spinners are stopped first, whatever the outcome, so neither stays running after a
        // reply.
        mBinding.srlCharge.finishRefresh();
        mBinding.srlCharge.finishLoadMore();
        if (code.getCode() == 0) { // 数据请求成功
            List<ChargeHistoryRespBean.DataBean.ItemsBean> datas = code.getData().getItems();
            if (mIsRefresh) { // 如果是刷新的
                // An empty first page shows the no-data state rather than an empty list.
                if (datas == null || datas.isEmpty()) { // 请求到的数据为空
                    mBinding.stateView.showNoData();
                } else { // 请求到的数据不为空
                    mRecyclerAdapter.clearAndAddList(datas);
                    // A fresh first page turns load-more back on, in case an earlier load-more had
                    // ended with no more data.
                    mBinding.srlCharge.setNoMoreData(false);
                    mBinding.stateView.hide();
                }
            } else { // 如果是加载的
                if (datas == null || datas.isEmpty()) { //请求到的数据为空

                    // An empty later page means the end was reached, so load-more stays off until
                    // the next refresh.
                    mBinding.srlCharge.setNoMoreData(true);

                } else {
                    mRecyclerAdapter.appendList(code.getData().getItems());
                }
            }
        } else {
            // Only a failed first page swaps the list for the retry state; a failed later page
            // keeps the rows already shown.
            if (mIsRefresh) {
                mBinding.stateView.showRetry();
            }
            // Codes -3 and -1 get their own toasts; any other non-zero code shows none.
            if (code.getCode() == -3) {
                ToastUtils.show(getContext(), R.string.network_exception_tips);
            } else if (code.getCode() == -1) { // 请求失败
                ToastUtils.show(getContext(), R.string.load_failed_retry);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paging is reset here because the view can be rebuilt while the fragment instance lives
        // on, and the request below must be treated as a first page.
        mOffset = 0;
        mIsRefresh = true;
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_charge, container, false);
        mLinearManager = new LinearLayoutManager(getContext());
        mRecyclerAdapter = new ListStaggerRecyclerAdapter<ChargeHistoryRespBean.DataBean.ItemsBean>(getContext()
                , 0, R.layout.item_chargepay) {
            @Override
            public void bindData(int position, RecyclerViewHolder hodler, int viewType, ChargeHistoryRespBean.DataBean.ItemsBean itemsBean) {
                // Only the first 10 characters of created are shown, so substring needs a string
                // at least that long.
                hodler.setText(R.id.item_charge_time, String.valueOf(itemsBean.getCreated()).substring(0, 10));
                hodler.setText(R.id.item_chargeGold1, "+" + String.valueOf(itemsBean.getAmount()));
                hodler.setText(R.id.item_chargeGold2, "+" + String.valueOf(itemsBean.getCoupon_amount()));
            }
        };

        initRecyclerView();

        mBinding.stateView.setStateListener(this);
        mBinding.stateView.showLoading();//加载中
        // The first page is requested as soon as the view exists; handleChargeHistory later ends
        // the loading state.
        AccountPresenter.getInstance().chargeHistory(mOffset, mLimit, false);
        return mBinding.getRoot();
    }

    private void initRecyclerView() {

        mBinding.srlCharge.setOnRefreshLoadMoreListener((OnRefreshLoadMoreListener) this);
        mRecyclerAdapter.setViewType(1);
        mBinding.fragmentChargeRecyclerview.setLayoutManager(mLinearManager);
        mBinding.fragmentChargeRecyclerview.setAdapter(mRecyclerAdapter);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mIsRefresh = false;
        // The next page starts after every row the adapter holds, e.g. 15 rows loaded give offset
        // 15 and a request for the following 15.
        mOffset = mRecyclerAdapter.getItemCount();
        AccountPresenter.getInstance().chargeHistory(mOffset, mLimit, false);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at the first page and marks the reply as a replacement.
        mOffset = 0;
        mIsRefresh = true;
        AccountPresenter.getInstance().chargeHistory(mOffset, mLimit, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 系统网络设置Activity关闭后，进行刷新重试操作
        mBinding.stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setNetwork(int code) {
        // Called by the state view with a request code; opens the system settings through
        // ActivityUtils with this fragment and that code.
        ActivityUtils.openSystemSetting(this, code, true);
    }

    @Override
    public void onRetry() {
        // Retry does the same as a pull-to-refresh: first page, replacing the list.
        mOffset = 0;
        mIsRefresh = true;
        AccountPresenter.getInstance().chargeHistory(mOffset, mLimit, false);
    }

    @Override
    protected String pageCode() {
        return "wkr15";
    }
}
