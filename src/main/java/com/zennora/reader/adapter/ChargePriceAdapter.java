/*
 * Shows the charge tiers as selectable cells and tracks one selected index, which a click moves
 * and then reports to the listener. Each cell shows the points, doubled when the tier's
 * double_charge flag is 1. It also shows the tier text, hidden when empty, and the pay price,
 * which is price minus discount. getSelectedItem and getSelectedPrice both read selectedIndex, so
 * the host can ask for the chosen tier and its amount after a click or after setSelectedIndex.
 * updateData swaps the list and redraws every cell but leaves selectedIndex as it was.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.ChargeWayRespBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The charge tiers of the new charge page, one selectable cell each: points (doubled for
 * double-charge tiers), the tier text and the price to pay (price less discount).
 */
public class ChargePriceAdapter extends RecyclerView.Adapter<ChargePriceAdapter.Holder> {

    public interface OnPriceSelectListener {
        void onPriceSelected(int position);
    }

    private final Context context;
    private final OnPriceSelectListener listener;
    private List<ChargeWayRespBean.DataBean.ItemsBean> items;
    /**
     * -1 means no tier is selected; the index is never checked against the list when set, so
     * getSelectedItem guards it on read.
     */
    private int selectedIndex = -1;

    public ChargePriceAdapter(Context context, OnPriceSelectListener listener,
                              List<ChargeWayRespBean.DataBean.ItemsBean> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    public void updateData(List<ChargeWayRespBean.DataBean.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index and redraws nothing, so cells already bound keep their old
        // highlight until they are bound again.
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ChargeWayRespBean.DataBean.ItemsBean getSelectedItem() {
        // An index of -1, or one left over from a longer list, gives null instead of an index
        // error.
        if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /** The amount to pay for the selected tier, 0 when none is selected. */
    public double getSelectedPrice() {
        ChargeWayRespBean.DataBean.ItemsBean item = getSelectedItem();
        return item == null ? 0 : payPrice(item);
    }

    private static double payPrice(ChargeWayRespBean.DataBean.ItemsBean item) {
        // Both values are rounded half-up to four decimals as BigDecimal before the subtraction,
        // e.g. price 30 and discount 5.5 give 24.5, which goes back out as a double.
        return new BigDecimal(item.getPrice()).setScale(4, RoundingMode.HALF_UP)
                .subtract(new BigDecimal(item.getDiscount()).setScale(4, RoundingMode.HALF_UP)).doubleValue();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.me, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ChargeWayRespBean.DataBean.ItemsBean item = items.get(position);
        // Tiers with double_charge equal to 1 show twice their points, e.g. 500 shown as 1000; any
        // other flag value shows the points as given.
        int point = item.getDouble_charge() == 1 ? item.getPoint() * 2 : item.getPoint();
        holder.pointView.setText(String.valueOf(point));
        holder.descView.setText(item.getText());
        holder.descView.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, e.g. 24.5 shows
        // as "24.5" and 30.0 as "30".
        holder.priceView.setText(context.getString(R.string.a0i, new DecimalFormat("#.##").format(payPrice(item))));
        // Recycled cells reset their highlight here, so only the cell at selectedIndex shows as
        // selected.
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selectedIndex;
                // The position is read when the click happens rather than captured at bind time,
                // since rows may have moved since this cell was bound.
                selectedIndex = holder.getAdapterPosition();
                // Rebinding both the previous and the new position moves the highlight between the
                // two cells without redrawing the whole list.
                notifyItemChanged(old);
                notifyItemChanged(selectedIndex);
                if (listener != null) {
                    listener.onPriceSelected(selectedIndex);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView pointView;
        final TextView descView;
        final TextView priceView;

        Holder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.bz_);
            descView = itemView.findViewById(R.id.brf);
            priceView = itemView.findViewById(R.id.bzd);
        }
    }
}
