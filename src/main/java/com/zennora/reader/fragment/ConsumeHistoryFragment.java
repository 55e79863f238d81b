/*
 * Shows paged consumption history as a list grouped by month, with pull-to-refresh and load-more.
 * Each gesture or retry sets isRefresh and offset, then asks AccountPresenter for a page of limit
 * items. The reply arrives later as a PayHistoryRespBean on the EventBus, and handlePayHistory
 * either replaces or appends the adapter's rows depending on isRefresh. The nested adapter turns
 * the flat server list into one list of month header rows and item rows. Its count of item rows
 * becomes the next load-more offset.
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
import com.zennora.reader.mvp.model.RespBean.PayHistoryRespBean;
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

public class ConsumeHistoryFragment extends BaseFragment implements OnRefreshLoadMoreListener, StateView.StateListener {
    private static final String TAG = "ConsumeHistoryFragment";
    /**
     * Server offset for the next request. It is reset to 0 for a first page and set from the
     * adapter's item-row count for load-more.
     */
    private int offset = 0;
    /**
     * Page size sent with every request.
     */
    private int limit = 15;
    /**
     * handlePayHistory reads this after the request returns. It tells a first page (replace rows,
     * drive the state view) from a further page (append rows, toggle no-more-data), so every
     * request path sets it before calling payHistory.
     */
    private boolean isRefresh = true;

    private SmartRefreshLayout consumeHistorySrl;
    private RecyclerView consumeHistoryRv;
    private StateView stateView;
    private ConsumeHistoryAdapter consumeHistoryAdapter;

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
        View rootView = inflater.inflate(R.layout.fragment_consume_history, container, false);
        consumeHistorySrl = (SmartRefreshLayout) rootView.findViewById(R.id.srl_consume_history);
        consumeHistorySrl.setOnRefreshLoadMoreListener(this);
        consumeHistoryRv = (RecyclerView) rootView.findViewById(R.id.rv_consume_history);
        initRecyclerView();
        stateView = (StateView) rootView.findViewById(R.id.stateView);
        stateView.setStateListener(this);
        // The loading state stays up until the first response hides it or swaps it for the no-data
        // or retry view.
        stateView.showLoading();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load starts at the first page in refresh mode, so its response replaces the
        // list and drives the state view.
        offset = 0;
        isRefresh = true;
        AccountPresenter.getInstance().payHistory(offset, limit, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayHistory(PayHistoryRespBean pay) {
        // Both finishers are called because the handler cannot tell whether a pull or a load-more
        // gesture started this request.
        consumeHistorySrl.finishRefresh();
        consumeHistorySrl.finishLoadMore();
        if (pay.getCode() == 0) {
            List<PayHistoryRespBean.DataBean.ItemsBean> items = pay.getData().getItems();
            if (isRefresh) {
                if (items == null || items.isEmpty()) {
                    // Only the state view changes here; any rows already in the adapter are left
                    // as they were.
                    stateView.showNoData();
                } else {
                    consumeHistoryAdapter.setData(items);
                    // Clears a no-more-data flag left by an earlier empty page, so load-more works
                    // again after a refresh.
                    consumeHistorySrl.setNoMoreData(false);
                    stateView.hide();
                }
            } else {
                if (items == null || items.isEmpty()) {
                    // An empty further page means the end was reached, so the footer stops
                    // offering load-more.
                    consumeHistorySrl.setNoMoreData(true);
                } else {
                    consumeHistoryAdapter.addData(pay.getData().getItems());
                }
            }
        } else {
            // A failed further page keeps the rows on screen; only a failed first page swaps in
            // the retry view.
            if (isRefresh) {
                stateView.showRetry();
            }
            // Code -3 shows the network-exception tip and -1 the load-failed tip; any other
            // failure code shows no toast.
            if (pay.getCode() == -3) {
                ToastUtils.show(getContext(), R.string.network_exception_tips);
            } else if (pay.getCode() == -1) {
                ToastUtils.show(getContext(), R.string.load_failed_retry);
            }
        }
    }

    private void initRecyclerView() {
        consumeHistoryRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        consumeHistoryRv.addItemDecoration(new BookIndexItemDecoration(getContext(), 16, 16));
        consumeHistoryAdapter = new ConsumeHistoryAdapter(getContext());
        consumeHistoryRv.setAdapter(consumeHistoryAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Only item rows are counted, so month headers do not shift the server offset. For
        // example, 15 items spread over two months fill 17 rows but give an offset of 15.
        offset = consumeHistoryAdapter.getChildItemCount();
        AccountPresenter.getInstance().payHistory(offset, limit, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        offset = 0;
        AccountPresenter.getInstance().payHistory(offset, limit, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setNetwork(int networkStatus) {
        // StateView calls this through its listener and passes the network status on to the
        // system-settings helper.
        ActivityUtils.openSystemSetting(this, networkStatus, true);
    }

    @Override
    public void onRetry() {
        // Retry from the state view reloads from the first page, the same as a pull refresh.
        offset = 0;
        isRefresh = true;
        AccountPresenter.getInstance().payHistory(offset, limit, false);
    }

    @Override
    protected String pageCode() {
        return "wkr16";
    }

    /**
     * Keeps one flat list in which a month header is an ItemsBean with id -1 whose created field
     * holds the formatted month name; every other entry is a server item. Both view-type selection
     * and getChildItemCount depend on that id -1 marker.
     */
    static class ConsumeHistoryAdapter extends RecyclerView.Adapter<ConsumeHistoryAdapter.ItemViewHolder> {
        private static final int VIEW_TYPE_SECTION = 0x01;
        private static final int VIEW_TYPE_CHILD = 0x02;
        private Context context;
        private List<PayHistoryRespBean.DataBean.ItemsBean> data;
        /**
         * Parses only the year-month prefix of a created string, and parsing stops there. Two
         * items from the same month therefore give the same first-of-month Date.
         */
        private SimpleDateFormat sectionDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        /**
         * Formats a header's month name, which is stored in the header's created field.
         */
        private SimpleDateFormat sectionNameDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        private SimpleDateFormat childDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        private SimpleDateFormat childNameDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());

        public ConsumeHistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Rebuilds from scratch. Clearing first means organizeData sees an empty list, so the new
         * list always starts with a header.
         */
        public void setData(List<PayHistoryRespBean.DataBean.ItemsBean> items) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.clear();

            organizeData(items);
            notifyDataSetChanged();
        }

        /**
         * Appends without clearing, so organizeData continues from the last stored row and adds a
         * header only when the new page starts a new month.
         */
        public void addData(List<PayHistoryRespBean.DataBean.ItemsBean> items) {
            if (items == null || items.isEmpty()) {
                return;
            }
            if (data == null) {
                data = new ArrayList<>();
            }

            organizeData(items);
            notifyDataSetChanged();
        }

        // Appends the items, inserting a month header (id -1) whenever the month changes
        private void organizeData(List<PayHistoryRespBean.DataBean.ItemsBean> items) {
            if (items == null || items.isEmpty()) {
                return;
            }
            Date lastItemDate = null;
            // The last stored entry is always an item, because a header is added only right before
            // its item. Its created value therefore parses, which lets a page that continues the
            // previous month skip a duplicate header.
            if (data.size() > 0) {
                String lastItemTime = data.get(data.size() - 1).getCreated();
                // If parsing fails, lastItemDate stays null and the batch opens with a new header.
                try {
                    lastItemDate = sectionDateFormat.parse(lastItemTime);
                } catch (ParseException e) {
                }
            }

            try {
                for (PayHistoryRespBean.DataBean.ItemsBean item : items) {
                    // A created value that fails to parse ends the whole loop through the catch
                    // below. That item and the ones after it in this batch are not added.
                    Date curChildDate = sectionDateFormat.parse(item.getCreated());

                    // Example: a page with items from month A, A, then B adds header A, item,
                    // item, header B, item. If the stored list already ended in month A, the
                    // leading header A is skipped.
                    if (lastItemDate == null || lastItemDate.compareTo(curChildDate) != 0) {
                        PayHistoryRespBean.DataBean.ItemsBean sectionItem = new PayHistoryRespBean.DataBean.ItemsBean();
                        sectionItem.setId(-1);
                        sectionItem.setCreated(sectionNameDateFormat.format(curChildDate));
                        data.add(sectionItem);
                        lastItemDate = curChildDate;
                    }
                    data.add(item);
                }
            } catch (ParseException e) {
            }
        }

        // Number of history items, not counting the month headers
        public int getChildItemCount() {
            int count = 0;
            if (data != null) {
                for (PayHistoryRespBean.DataBean.ItemsBean item : data) {
                    if (item.getId() != -1) {
                        count++;
                    }
                }
            }
            return count;
        }

        public PayHistoryRespBean.DataBean.ItemsBean getItemData(int position) {
            // Out-of-range positions return null instead of throwing. getItemViewType then falls
            // back to the item type, and onBindViewHolder skips binding.
            if (position >= 0 && position <= getItemCount() - 1) {
                return data.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            PayHistoryRespBean.DataBean.ItemsBean itemData = getItemData(position);
            if (itemData != null && itemData.getId() == -1) {
                return VIEW_TYPE_SECTION;
            }
            return VIEW_TYPE_CHILD;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_CHILD:
                    View childItemView = LayoutInflater.from(context).inflate(R.layout.item_charge_consume_history, parent, false);
                    childItemView.setTag(R.id.with_divider, true);
                    viewHolder = new ChildViewHolder(childItemView);
                    break;

                case VIEW_TYPE_SECTION:
                // Any type other than the item type, including an unexpected one, inflates a
                // header row.
                default:
                    View sectionItemView = LayoutInflater.from(context).inflate(R.layout.item_charge_consume_section, parent, false);
                    sectionItemView.setTag(R.id.with_divider, false);
                    viewHolder = new SectionViewHolder(sectionItemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            PayHistoryRespBean.DataBean.ItemsBean itemData = getItemData(position);
            if (itemData == null) return;

            // Header rows show the month name that organizeData stored in created.
            if (holder instanceof SectionViewHolder) {
                ((SectionViewHolder) holder).titleTextView.setText(itemData.getCreated());
            } else {
                ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                childViewHolder.nameTextView.setText(itemData.getName());
                try {
                    // The child time is re-read with seconds as its last field, so the
                    // seconds format as stored.
                    Date date = childDateFormat.parse(itemData.getCreated());
                    childViewHolder.chargeTimeTextView.setText(childNameDateFormat.format(date));
                } catch (ParseException e) {
                }
                // The amount is shown as a deduction, with a leading minus and the points unit.
                childViewHolder.chargePointsTextView.setText("-" + itemData.getAmount() + "点");
            }
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        static class SectionViewHolder extends ItemViewHolder {
            TextView titleTextView;

            public SectionViewHolder(View itemView) {
                super(itemView);
                // The header layout's root view is itself the TextView, so it is cast directly
                // instead of looked up by id.
                titleTextView = (TextView) itemView;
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
    }
}
