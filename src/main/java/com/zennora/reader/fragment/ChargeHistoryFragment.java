/*
 * Shows recharge records in a list grouped under month headers, with pull-to-refresh, load-more
 * and a StateView for the loading, empty and error states. The fragment asks
 * AccountPresenter.chargeHistory for pages of 15 and receives each reply as a
 * ChargeHistoryRespBean event on the main thread; the isRefresh flag, set before each request,
 * decides whether the reply replaces or extends the list. The nested adapter puts a header row,
 * marked by id -1, before each record whose month differs from the one before it, so it holds more
 * rows than records. Paging offsets therefore come from getChildCount, which counts records only.
 */
package com.zennora.reader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.mvp.model.RespBean.ChargeHistoryRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.StateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值记录
 */
public class ChargeHistoryFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateView.StateListener {
    private static final String TAG = "ChargeHistoryFragment";
    private SmartRefreshLayout chargeHistorySrl;
    private RecyclerView chargeHistoryRv;
    /**
     * Number of records, not rows, already loaded; sent as the start of the next page.
     */
    private int offset = 0;
    private int limit = 15;
    /**
     * True while the pending request is for the first page; read when the reply arrives.
     */
    private boolean isRefresh = true;
    private ChargeHistoryAdapter chargeHistoryAdapter;
    private StateView stateView;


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
        // Both spinners stop before the result is looked at, so neither stays running after a
        // failure.
        chargeHistorySrl.finishRefresh();
        chargeHistorySrl.finishLoadMore();
        if (code.getCode() == 0) {
            List<ChargeHistoryRespBean.DataBean.ItemsBean> datas = code.getData().getItems();
            if (isRefresh) {
                // An empty first page shows the no-data state instead of an empty list.
                if (datas == null || datas.isEmpty()) {
                    stateView.showNoData();
                } else {
                    chargeHistoryAdapter.setData(datas);
                    // A fresh first page turns load-more back on after an earlier end of data.
                    chargeHistorySrl.setNoMoreData(false);
                    stateView.hide();
                }
            } else {
                if (datas == null || datas.isEmpty()) {
                    // An empty later page marks the end, so load-more stays off until the next
                    // refresh.
                    chargeHistorySrl.setNoMoreData(true);
                } else {
                    chargeHistoryAdapter.addData(code.getData().getItems());
                }
            }
        } else {
            // Only a failed first page replaces the list with the retry state; a failed later page
            // keeps what is shown.
            if (isRefresh) {
                stateView.showRetry();
            }
            // Codes -3 and -1 get their own toasts; other non-zero codes show none.
            if (code.getCode() == -3) {
                ToastUtils.show(getContext(), R.string.network_exception_tips);
            } else if (code.getCode() == -1) {
                ToastUtils.show(getContext(), R.string.load_failed_retry);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paging is reset because the view can be rebuilt while this fragment instance survives.
        offset = 0;
        isRefresh = true;
        View layout = inflater.inflate(R.layout.fragment_charge_history, container, false);
        chargeHistorySrl = layout.findViewById(R.id.srl_charge_history);
        chargeHistorySrl.setOnRefreshLoadMoreListener(this);
        chargeHistoryRv = layout.findViewById(R.id.rv_charge_history);
        initRecyclerView();

        stateView = (StateView) layout.findViewById(R.id.stateView);
        stateView.setStateListener(this);
        // The loading state stays up until the first reply reaches handleChargeHistory.
        stateView.showLoading();//加载中
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only after the views and adapter from onCreateView exist,
        // because the reply handler uses them.
        AccountPresenter.getInstance().chargeHistory(offset, limit, false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        chargeHistoryRv.setLayoutManager(layoutManager);
        BookIndexItemDecoration itemDecoration = new BookIndexItemDecoration(getContext(), 16, 16);
        chargeHistoryRv.addItemDecoration(itemDecoration);
        chargeHistoryAdapter = new ChargeHistoryAdapter(getContext());
        chargeHistoryRv.setAdapter(chargeHistoryAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Header rows are left out of the offset, e.g. rows [header, record x15] give offset 15,
        // not 16, so no record is skipped.
        offset = chargeHistoryAdapter.getChildCount();
        AccountPresenter.getInstance().chargeHistory(offset, limit, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at the first page and marks the reply as a replacement.
        offset = 0;
        isRefresh = true;
        AccountPresenter.getInstance().chargeHistory(offset, limit, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 系统网络设置Activity关闭后，进行刷新重试操作
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setNetwork(int code) {
        // Called by the state view with a request code; opens the system settings through
        // ActivityUtils with this fragment and that code.
        ActivityUtils.openSystemSetting(this, code, true);
    }

    @Override
    public void onRetry() {
        // Retry behaves like a pull-to-refresh: first page, replacing the list.
        offset = 0;
        isRefresh = true;
        AccountPresenter.getInstance().chargeHistory(offset, limit, false);
    }

    @Override
    protected String pageCode() {
        return "wkr15";
    }

    /**
     * Adapter holding one flat list in which header rows and record rows are mixed, in order.
     */
    static class ChargeHistoryAdapter extends RecyclerView.Adapter<ChargeHistoryAdapter.ItemViewHolder> {

        /**
         * Row type for a month header, i.e. an item whose id is -1.
         */
        private static final int VIEW_TYPE_SECTION = 1;
        private static final int VIEW_TYPE_CHILD = 2;

        private Context context;
        private List<ChargeHistoryRespBean.DataBean.ItemsBean> data;
        /**
         * Used to read the year and month at the start of a created timestamp; two records from
         * the same month parse to equal dates.
         */
        private SimpleDateFormat sectionDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        /**
         * Text shown on a month header.
         */
        private SimpleDateFormat sectionNameDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        /**
         * Full created timestamp of a record row, used to rebuild its display time.
         */
        private SimpleDateFormat childDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        private SimpleDateFormat childNameDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());

        public ChargeHistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the whole list; clearing first means the first record always gets a header.
         */
        public void setData(List<ChargeHistoryRespBean.DataBean.ItemsBean> list) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            // After clearing, organizeData finds no last record and starts a new header.
            this.data.clear();
            organizeData(list);
            notifyDataSetChanged();
        }

        /**
         * Appends a page while keeping the month grouping; an empty or null page changes nothing.
         */
        public void addData(List<ChargeHistoryRespBean.DataBean.ItemsBean> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            organizeData(list);
            notifyDataSetChanged();
        }

        /**
         * 整理数据, 添加标题
         *
         * @param list
         */
        private void organizeData(List<ChargeHistoryRespBean.DataBean.ItemsBean> list) {
            if (list == null || list.isEmpty()) {
                return;
            }

            // Month of the last row already in the list; it decides whether the first new record
            // needs a header.
            Date lastSectionDate = null;

            if (this.data.size() > 0) {
                // The last row is always a record, since a header is only added right before a
                // record.
                ChargeHistoryRespBean.DataBean.ItemsBean tempBean = this.data.get(this.data.size() - 1);
                String tempNameDate = tempBean.getCreated();
                try {
                    lastSectionDate = sectionDateFormat.parse(tempNameDate);
                } catch (ParseException e) {
                }
            }

            try {
                for (ChargeHistoryRespBean.DataBean.ItemsBean bean : list) {
                    Date date = sectionDateFormat.parse(bean.getCreated());
                    // A header is added only when the month changes, e.g. a list ending in month A
                    // plus a page of [A, A, B] adds A, A, header B, B.
                    if (lastSectionDate == null || lastSectionDate.compareTo(date) != 0) {
                        ChargeHistoryRespBean.DataBean.ItemsBean sectionBean = new ChargeHistoryRespBean.DataBean.ItemsBean();
                        // Id -1 is the only sign of a header row; getItemViewType and
                        // getChildCount both rely on it.
                        sectionBean.setId(-1);
                        sectionBean.setCreated(sectionNameDateFormat.format(date));
                        this.data.add(sectionBean);
                        lastSectionDate = date;
                    }

                    this.data.add(bean);
                }
            } catch (ParseException e) {
                // On a timestamp that cannot be parsed the loop stops, keeping the rows added
                // before it.
                return;
            }

        }

        public ChargeHistoryRespBean.DataBean.ItemsBean getItemData(int position) {
            ChargeHistoryRespBean.DataBean.ItemsBean bean = null;
            // Positions outside the list give null, which callers treat as no data.
            if (position >= 0 && position <= this.getItemCount() - 1) {
                bean = this.data.get(position);
            }

            return bean;
        }

        /**
         * 记录条数, 不含月份标题
         */
        public int getChildCount() {
            int count = 0;
            if (this.data != null) {
                for (ChargeHistoryRespBean.DataBean.ItemsBean bean : this.data) {
                    // Header rows are skipped, e.g. [header, record, record, header, record]
                    // counts 3.
                    if (bean.getId() != -1) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            ChargeHistoryRespBean.DataBean.ItemsBean bean = getItemData(position);
            if (bean != null && bean.getId() == -1) {
                return VIEW_TYPE_SECTION;
            }

            return VIEW_TYPE_CHILD;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder viewHolder = null;
            // Record rows are tagged true under with_divider and header rows false, so the item
            // decoration can tell the two apart.
            if (viewType == VIEW_TYPE_CHILD) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_charge_consume_history, parent, false);
                itemView.setTag(R.id.with_divider, true);
                viewHolder = new ChildViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_charge_consume_section, parent, false);
                itemView.setTag(R.id.with_divider, false);
                viewHolder = new SectionViewHolder(itemView);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            ChargeHistoryRespBean.DataBean.ItemsBean bean = getItemData(position);
            // A null item leaves the reused row as it was.
            if (bean != null) {
                if (holder instanceof SectionViewHolder) {
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                    sectionViewHolder.titleTextView.setText(bean.getCreated());
                } else {
                    ChildViewHolder childViewHolder = (ChildViewHolder) holder;

                    String name = bean.getComment();
                    childViewHolder.nameTextView.setText(name);

                    try {
                        // The parse pattern includes seconds, so the displayed seconds match the
                        // record. If parsing fails, the time view is left as it was.
                        Date date = childDateFormat.parse(bean.getCreated());
                        String displayDate = childNameDateFormat.format(date);
                        childViewHolder.chargeTimeTextView.setText(displayDate);
                    } catch (ParseException e) {
                    }

                    // Points are shown as a plus sign, the amount and the 点 unit.
                    String points = "+" + bean.getAmount() + "点";
                    childViewHolder.chargePointsTextView.setText(points);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Before the first setData or addData there is no list, so the count is zero.
            return this.data == null ? 0 : this.data.size();
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        static class ChildViewHolder extends ItemViewHolder {
            TextView nameTextView;
            TextView chargeTimeTextView;
            TextView chargePointsTextView;

            public ChildViewHolder(View itemView) {
                super(itemView);

                nameTextView = (TextView) itemView.findViewById(R.id.tv_title);
                chargeTimeTextView = (TextView) itemView.findViewById(R.id.tv_subtitle);
                chargePointsTextView = (TextView) itemView.findViewById(R.id.tv_points);
            }
        }

        static class SectionViewHolder extends ItemViewHolder {
            TextView titleTextView;

            public SectionViewHolder(View itemView) {
                super(itemView);
                // The header layout's root view is itself the TextView, so the cast depends on
                // that layout.
                titleTextView = (TextView) itemView;
            }
        }
    }
}
