/*
 * Shows a channel's labels as text chips that are built in code. selectedPosition decides which
 * chip is drawn selected, with dark text; the others get light text. A tap moves the selection,
 * asks for every chip to be redrawn, and then reports the label and its position. The adapter also
 * keeps the RecyclerView it is attached to, so callers can reach that list through
 * getRecyclerView.
 */
package com.zennora.reader.jinshu.module_category.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.module_category.R;
import com.zennora.reader.jinshu.module_category.data.bean.ChannelBean;
import com.zennora.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter row of a channel's category page: one chip per label; a tap marks the chip and tells
 * the listener.
 */
public class CategoryListFilterAdapter extends RecyclerView.Adapter<CategoryListFilterAdapter.FilterHolder> {
    private final Context context;
    private final List<ChannelBean.LabelBean> data = new ArrayList<>();
    /**
     * Starts at 0, so the first chip is selected. A value outside 0..size-1 leaves no chip
     * selected. setSelectedPosition does not notify, so call it before setChannel or notify
     * afterwards.
     */
    private int selectedPosition;
    private OnFilterItemClickListener filterItemClickListener;
    private RecyclerView recyclerView;

    public CategoryListFilterAdapter(Context context) {
        this.context = context;
    }

    public void setChannel(ChannelBean channel) {
        data.clear();
        // getLabels must not return null. The selection is not reset, so the old position carries
        // over to the new channel's labels.
        data.addAll(channel.getLabels());
        notifyDataSetChanged();
    }

    public List<ChannelBean.LabelBean> getData() {
        // Returns the adapter's own list, so a change made through it shows only after a notify.
        return data;
    }

    public ChannelBean.LabelBean getItem(int position) {
        return data.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setFilterItemClickListener(OnFilterItemClickListener filterItemClickListener) {
        this.filterItemClickListener = filterItemClickListener;
    }

    /** The list the row is shown in, null while it is not shown. */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Holds one list only; if the adapter is attached to a second list, the last one wins.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        // Example: 12 dp on the left and right, and half that many pixels (rounded down) on the
        // top and bottom.
        int padding = ScreenUtils.dp2px(12);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        chip.setTextSize(14);
        return new FilterHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        ChannelBean.LabelBean label = data.get(position);
        holder.chip.setText(label.getName());
        // Chips are recycled, so both the selected state and the colour are set on every bind.
        // Otherwise an old chip would keep its mark.
        holder.chip.setSelected(position == selectedPosition);
        holder.chip.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.color_333333 : R.color.color_999999));
        holder.chip.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the redraw and before the listener, so the listener
            // already sees the new position in selectedPosition.
            selectedPosition = clicked;
            // Redraws every chip, so the old chip loses its mark and the new one gains it.
            notifyDataSetChanged();
            if (filterItemClickListener != null) {
                filterItemClickListener.onFilterItemClick(data.get(clicked), clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        FilterHolder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }

    public interface OnFilterItemClickListener {
        void onFilterItemClick(ChannelBean.LabelBean data, int position);
    }
}
