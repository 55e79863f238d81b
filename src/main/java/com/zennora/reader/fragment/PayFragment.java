/*
 * Lists pay history pages with pull-to-refresh and load-more, using a generic list adapter whose
 * bindData fills each row. The first page is requested as soon as the view is built. Each later
 * gesture sets mRefresh and mOffset before calling AccountPresenter. When the EventBus delivers
 * the reply, handlePayHistory reads mRefresh to choose between replacing and appending rows and to
 * decide how the state view changes.
 */
package com.zennora.reader.fragment;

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
import com.zennora.reader.databinding.FragmentPayBinding;
import com.zennora.reader.mvp.model.RespBean.PayHistoryRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PayFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private static final String TAG = "PayFragment";
    private FragmentPayBinding mBinding;
    private ListStaggerRecyclerAdapter<PayHistoryRespBean.DataBean.ItemsBean> mRecyclerAdapter;
    private LinearLayoutManager mLinearManager;
    /**
     * Offset sent with the next request: 0 for a first page, otherwise the adapter's current row
     * count.
     */
    private int mOffset = 0;
    private int mLimit = 15;
    /**
     * Every request path sets this, and handlePayHistory reads it when the reply arrives.
     */
    private boolean mRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute items to the host's options menu.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay, container, false);
        initRecyclerView();
        mRefresh = true;
        mOffset = 0;
        // The request is sent from onCreateView, so initRecyclerView runs first to make sure the
        // adapter exists for handlePayHistory.
        AccountPresenter.getInstance().payHistory(mOffset, mLimit, false);
        return mBinding.getRoot();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayHistory(PayHistoryRespBean pay) {
        // Both finishers run because the reply does not say which gesture started the request.
        mBinding.srcPay.finishRefresh();
        mBinding.srcPay.finishLoadMore();
        if (pay.getCode() == 0) {
            List<PayHistoryRespBean.DataBean.ItemsBean> items = pay.getData().getItems();
            if (mRefresh) {
                if (items == null || items.isEmpty()) {
                    // An empty first page only changes the state view; rows already in the adapter
                    // stay.
                    mBinding.stateView.showNoData();
                } else {
                    mRecyclerAdapter.clearAndAddList(items);
                    // Re-enables load-more after an earlier page had ended the list.
                    mBinding.srcPay.setNoMoreData(false);
                    mBinding.stateView.hide();
                }
            } else {
                if (items == null || items.isEmpty()) {
                    mBinding.srcPay.setNoMoreData(true);
                } else {
                    mRecyclerAdapter.appendList(pay.getData().getItems());
                }
            }
        } else {
            if (mRefresh) {
                // A failed further page keeps the list, and only a failed first page shows retry.
                // Codes -3 and -1 then pick the toast text.
                mBinding.stateView.showRetry();
            }
            if (pay.getCode() == -3) {
                ToastUtils.show(getContext(), R.string.network_exception_tips);
            } else if (pay.getCode() == -1) {
                ToastUtils.show(getContext(), R.string.load_failed_retry);
            }
        }
    }

    private void initRecyclerView() {
        mLinearManager = new LinearLayoutManager(getContext());
        mRecyclerAdapter = new ListStaggerRecyclerAdapter<PayHistoryRespBean.DataBean.ItemsBean>(getContext(), 0, R.layout.item_pay ) {
            @Override
            public void bindData(int type, RecyclerViewHolder holder, int position, final PayHistoryRespBean.DataBean.ItemsBean item) {
                // Shows only the first ten characters of the created value.
                holder.setText(R.id.item_chargeDate, String.valueOf(item.getCreated()).substring(0,10));
                // Positive amounts get a leading minus so they read as deductions, while zero and
                // negative values print as they are. The coupon amount below follows the same
                // rule.
                if(item.getAmount()>0){
                    holder.setText(R.id.item_charge_amount, "-"+String.valueOf(item.getAmount()));
                }else{
                    holder.setText(R.id.item_charge_amount, String.valueOf(item.getAmount()));
                }
                if(item.getCoupon_amount()>0){
                    holder.setText(R.id.item_charge_sum_money, "-"+String.valueOf(item.getCoupon_amount()));
                }else {
                    holder.setText(R.id.item_charge_sum_money, String.valueOf(item.getCoupon_amount()));
                }
                // The row shows the name passed through StringUtils.substring with 4, while the
                // detail screen receives the full name.
                final String bookname = String.valueOf(item.getName());
                holder.setText(R.id.item_chargeBookName,
                        StringUtils.substring(bookname,4));
                holder.setOnClickListener(R.id.item_chargeBookName, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtils.startBookDetailActivity(mContext, item.getBook_id(),
                                bookname);
                    }
                });
            }
        };
        mBinding.srcPay.setOnRefreshLoadMoreListener(this);
        mRecyclerAdapter.setViewType(1);
        mBinding.fragmentChargeRecyclerview.setLayoutManager(mLinearManager);
        mBinding.fragmentChargeRecyclerview.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefresh = false;
        // The next page starts after however many rows the adapter currently holds.
        mOffset = mRecyclerAdapter.getItemCount();
        AccountPresenter.getInstance().payHistory(mOffset, mLimit, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mRefresh = true;
        mOffset = 0;
        AccountPresenter.getInstance().payHistory(mOffset, mLimit, false);
    }

    @Override
    protected String pageCode() {
        return "wkr16";
    }

}
