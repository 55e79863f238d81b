/*
 * Shows one flat list in which title rows fill a whole grid row and category rows take one cell
 * each. The view type of each row comes from isTitle on the same list, and the span lookup uses
 * that list too, so both always agree. setCategoryData replaces the whole list. A tap on a
 * category cell reports the item and the position it has at tap time.
 */
package com.zennora.reader.jinshu.module_category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.lib_ui.data.bean.CategoryBean;
import com.zennora.reader.jinshu.module_category.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's categories in sections: a title row across the grid (view type 0), then the
 * section's categories (view type 1), each with its name and description; a tap on a category
 * tells the listener.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryHolder> {
    /**
     * The span lookup also uses TYPE_TITLE: a row of this type gets the grid's full span count.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CATEGORY = 1;

    private final Context context;
    /**
     * Owned by the adapter; setCategoryData copies the elements into it, so later changes to the
     * caller's list don't show here.
     */
    private final List<CategoryBean> data = new ArrayList<>();
    /**
     * Null until it is set; taps do nothing while it is null.
     */
    private OnCategoryItemClickListener onCategoryItemClickListener;

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    /** The rows of the channel channelId (whose id each category also carries). */
    public void setCategoryData(List<CategoryBean> categories, int channelId) {
        // categories must not be null. An empty list clears the grid. Because there is no diff,
        // the whole grid is redrawn.
        data.clear();
        data.addAll(categories);
        notifyDataSetChanged();
    }

    public CategoryBean getItem(int position) {
        // Throws for a position outside 0..getItemCount()-1.
        return data.get(position);
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
        this.onCategoryItemClickListener = onCategoryItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isTitle() ? TYPE_TITLE : TYPE_CATEGORY;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The lookup is installed only if the list already has a GridLayoutManager when the
        // adapter is set. The binding's show method sets the manager first for this reason;
        // otherwise each title would take one cell.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 3 spans: a title returns 3 and fills its own row, while
                    // categories return 1 and fill three to a row.
                    return getItemViewType(position) == TYPE_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Titles and categories inflate different layouts, but both use the same holder class.
        View view = LayoutInflater.from(context).inflate(viewType == TYPE_TITLE ? R.layout.novel_item_category_title
                : R.layout.novel_item_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        CategoryBean category = data.get(position);
        holder.name.setText(category.getName());
        // Title rows set only the name: they get no description and no tap.
        if (getItemViewType(position) == TYPE_TITLE) {
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.description.setText(category.getDescription());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so rows that moved since they were bound report
            // where they are now. NO_POSITION means the row is being removed, and that tap is
            // dropped.
            int clicked = holder.getBindingAdapterPosition();
            if (onCategoryItemClickListener != null && clicked != RecyclerView.NO_POSITION) {
                onCategoryItemClickListener.onCategoryItemClick(data.get(clicked), clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up both text views in either layout. description is used only for category rows.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;

        CategoryHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_category_name);
            description = view.findViewById(R.id.tv_category_desc);
        }
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClick(CategoryBean data, int position);
    }
}
