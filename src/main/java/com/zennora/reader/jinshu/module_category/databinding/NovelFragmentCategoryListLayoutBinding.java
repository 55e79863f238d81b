/*
 * setOtherVariable stores each variable and returns false for ids it does not know; the scroll
 * listener is the one variable it uses right away. bind puts each list's layout manager and
 * adapter in place. When states are set, bind also watches two of their fields, so a change to
 * either one runs bind again. scrolledTo keeps a rebind for another reason, such as a new
 * background, from scrolling the grid again.
 */
package com.zennora.reader.jinshu.module_category.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.module_category.BR;
import com.zennora.reader.jinshu.module_category.R;
import com.zennora.reader.jinshu.module_category.ui.fragment.CategoryListFragment;
import com.zennora.reader.jinshu.module_main.databinding.WsViewBinding;

/**
 * Binds a channel's category page: the filter row and the category grid with their layout
 * managers and adapters, the grid's item-show listener, a smooth scroll of the grid to the states'
 * labelScrollPosition each time it changes (-1 for none), the page background of bgRes.
 */
public class NovelFragmentCategoryListLayoutBinding extends WsViewBinding {
    public final RecyclerView filterList;
    public final RecyclerView categoryList;
    private CategoryListFragment.CategoryListFragmentStates state;
    private RecyclerView.Adapter<?> filterAdapter;
    private RecyclerView.Adapter<?> categoryAdapter;
    private RecyclerView.LayoutManager filterLayoutManager;
    private RecyclerView.LayoutManager categoryLayoutManager;
    private RecyclerView.OnScrollListener itemShowListener;
    /**
     * Example: state 5 scrolls to 5; a rebind that still reads 5 does not scroll; -1 resets this
     * field, so a later 5 scrolls again.
     */
    private int scrolledTo = -1;

    public NovelFragmentCategoryListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 matches the two watched slots, 0 and 1, that bind registers.
        super(bindingComponent, root, 2);
        filterList = root.findViewById(R.id.rv_category_filter);
        categoryList = root.findViewById(R.id.rv_category_list);
    }

    @Override
    protected boolean setOtherVariable(int variableId, Object variable) {
        if (variableId == BR.state) {
            state = (CategoryListFragment.CategoryListFragmentStates) variable;
        } else if (variableId == BR.filterAdapter) {
            filterAdapter = (RecyclerView.Adapter<?>) variable;
        } else if (variableId == BR.categoryAdapter) {
            categoryAdapter = (RecyclerView.Adapter<?>) variable;
        } else if (variableId == BR.filterLayoutManager) {
            filterLayoutManager = (RecyclerView.LayoutManager) variable;
        } else if (variableId == BR.categoryLayoutManager) {
            categoryLayoutManager = (RecyclerView.LayoutManager) variable;
        } else if (variableId == BR.itemShowListener) {
            itemShowListener = (RecyclerView.OnScrollListener) variable;
            // The listener goes onto the category list as soon as the variable is set, not in
            // bind.
            categoryList.addOnScrollListener(itemShowListener);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bind() {
        // The layout manager goes on before the adapter, so CategoryListAdapter's
        // onAttachedToRecyclerView finds the GridLayoutManager and installs its span lookup.
        show(filterList, filterLayoutManager, filterAdapter);
        show(categoryList, categoryLayoutManager, categoryAdapter);
        if (state != null) {
            updateRegistration(0, state.labelScrollPosition);
            updateRegistration(1, state.bgRes);
            // safeUnbox turns null into 0, and resource 0 clears the background.
            getRoot().setBackgroundResource(safeUnbox(state.bgRes.get()));
            // A null position unboxes to 0, which scrolls to the first row.
            int position = safeUnbox(state.labelScrollPosition.get());
            if (position < 0) {
                scrolledTo = -1;
            }
            // Skipped while the list has no layout manager. scrolledTo stays the same in that
            // case, so a later bind still performs the scroll.
            if (position >= 0 && position != scrolledTo && categoryList.getLayoutManager() != null) {
                scrolledTo = position;
                categoryList.smoothScrollToPosition(position);
            }
        }
    }

    private static void show(RecyclerView list, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        // The identity checks keep a rebind from swapping the same adapter or manager in again and
        // laying the list out anew; null leaves the list as it is.
        if (layoutManager != null && list.getLayoutManager() != layoutManager) {
            list.setLayoutManager(layoutManager);
        }
        if (adapter != null && list.getAdapter() != adapter) {
            list.setAdapter(adapter);
        }
    }
}
