/*
 * Lists VIP duration items as plain TextView cards built in code and keeps one selected position,
 * which onBindViewHolder marks with setSelected. setItems and setSelectedPosition both pass
 * through the same range check, so the selection points inside the list or falls back to 0. A tap
 * updates the selection, redraws every card and then calls the listener. The constructor sets the
 * listener before setItems and applies defaultPosition only after it, so that position is checked
 * against the new list.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;
import com.zennora.reader.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP durations as selectable cards (days and price). A local_type 1 item is the enjoy-read
 * entry: picking it is reported but never becomes the selection. The listener hears user picks
 * only, not the initial position.
 */
public class VipItemAdapter2 extends RecyclerView.Adapter<VipItemAdapter2.Holder> {

    public interface VipItemSelectListener {
        void onItemSelected(int position, VipListRespBean.DataBean.VipItemsBean selected);
    }

    private final Context context;
    /**
     * Holds the caller's list itself, so getItems returns that same list.
     */
    private List<VipListRespBean.DataBean.VipItemsBean> items = new ArrayList<>();
    private final VipItemSelectListener listener;
    /**
     * Index of the card drawn as selected; changed by setSelectedPosition and by taps on cards
     * that are not the enjoy-read entry.
     */
    private int selectedPosition;

    public VipItemAdapter2(Context context, List<VipListRespBean.DataBean.VipItemsBean> items,
                           VipItemSelectListener listener, int defaultPosition) {
        this(context, items, listener, false, defaultPosition);
    }

    /**
     * @param signInStyle true on the sign-in VIP page; both pages show the same cards
     */
    public VipItemAdapter2(Context context, List<VipListRespBean.DataBean.VipItemsBean> items,
                           VipItemSelectListener listener, boolean signInStyle, int defaultPosition) {
        this.context = context;
        this.listener = listener;
        setItems(items);
        setSelectedPosition(defaultPosition);
    }

    public List<VipListRespBean.DataBean.VipItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the selected position where it still fits the new list, else goes back to the first.
     */
    public void setItems(List<VipListRespBean.DataBean.VipItemsBean> list) {
        // A null list becomes an empty one, so getItemCount and getSelectedItem need no null
        // checks.
        items = list == null ? new ArrayList<VipListRespBean.DataBean.VipItemsBean>() : list;
        setSelectedPosition(selectedPosition);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // A position out of range, or on an enjoy-read item, falls back to 0. With 4 items,
        // position 6 gives 0, and position 2 with local_type 1 also gives 0.
        selectedPosition = position >= 0 && position < items.size() && items.get(position).local_type != 1 ? position : 0;
    }

    public VipListRespBean.DataBean.VipItemsBean getSelectedItem() {
        // Null only when the list is empty, since the position is then 0.
        return selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Converts 12dp to pixels: at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.charge_item_bg);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final VipListRespBean.DataBean.VipItemsBean item = items.get(position);
        TextView view = (TextView) holder.itemView;
        if (item.local_type == 1) {
            view.setText(R.string.charge_vip_enjoy_read);
        } else {
            // The days and the price fill the format; the price passes through
            // UnitUtils.fenToYuanStr first.
            view.setText(context.getString(R.string.charge_vip_item, item.getExpire_time(),
                    UnitUtils.fenToYuanStr(item.getReal_price())));
        }
        view.setSelected(position == selectedPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current adapter position rather than the bound one, so a moved card
                // reports where it is now. A negative value means the card is no longer placed,
                // and the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                // A tap on the enjoy-read entry keeps the old selection but still reaches the
                // listener below.
                if (items.get(pos).local_type != 1) {
                    selectedPosition = pos;
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onItemSelected(pos, items.get(pos));
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
