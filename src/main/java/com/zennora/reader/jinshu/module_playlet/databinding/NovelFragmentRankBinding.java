/*
 * Holds the rank page's list, found by id when the binding is built, and copies the adapter and
 * layout manager set through setOtherVariable onto it when bind runs. A variable still null at
 * bind time leaves the list unchanged.
 */
package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.module_main.databinding.WsViewBinding;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;

/**
 * Binds a rank page: its list with the page's layout manager and adapter.
 */
public class NovelFragmentRankBinding extends WsViewBinding {
    public final RecyclerView list;
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView.LayoutManager layoutManager;

    public NovelFragmentRankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        list = root.findViewById(R.id.novel_rank_list);
    }

    @Override
    protected boolean setOtherVariable(int variableId, Object variable) {
        if (variableId == BR.adapter) {
            adapter = (RecyclerView.Adapter<?>) variable;
        } else if (variableId == BR.layoutManager) {
            layoutManager = (RecyclerView.LayoutManager) variable;
        }
        // BR.state also returns true, though nothing is stored for it here; any other id returns
        // false.
        return variableId == BR.adapter || variableId == BR.layoutManager || variableId == BR.state;
    }

    @Override
    protected void bind() {
        // The identity checks skip re-setting the list when bind runs again with the same objects,
        // so the list does not drop and rebuild its rows each time.
        if (layoutManager != null && list.getLayoutManager() != layoutManager) {
            list.setLayoutManager(layoutManager);
        }
        if (adapter != null && list.getAdapter() != adapter) {
            list.setAdapter(adapter);
        }
    }
}
