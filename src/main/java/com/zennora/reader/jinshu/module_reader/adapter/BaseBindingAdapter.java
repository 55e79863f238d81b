/*
 * Inflates layoutId for every row through DataBinding and keeps the binding in a BindingHolder.
 * onBindViewHolder then passes that binding, with the row's item and position, to the subclass's
 * onBindItem. The items are copied once in the constructor, and their count is the row count.
 */
package com.zennora.reader.jinshu.module_reader.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are one bound layout: each row's binding is filled from its item in onBindItem.
 */
public abstract class BaseBindingAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindingAdapter.BindingHolder<B>> {
    protected final List<T> items = new ArrayList<>();
    private final int layoutId;

    protected BaseBindingAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        // The items are copied, so later changes to the caller's list do not reach the adapter. A
        // subclass that changes items must also notify the adapter itself.
        this.items.addAll(items);
    }

    protected abstract void onBindItem(B binding, T item, int position);

    @NonNull
    @Override
    public BindingHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds row views itself; the parent only
        // supplies the layout params.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<B> holder, int position) {
        // Each bind calls onBindItem in full, and recycled rows keep the last item's values, so
        // onBindItem must set every view it uses.
        onBindItem(holder.binding, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final B binding;

        BindingHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
