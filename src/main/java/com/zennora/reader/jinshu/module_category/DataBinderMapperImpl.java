/*
 * Links this module's only bound layout to its binding, and binding-variable ids to their names.
 * The layout can be found by its resource id or by the tag on the inflated root. A layout id that
 * doesn't match gives null, a tag that doesn't match gives 0, and an unknown variable id gives
 * null.
 */
package com.zennora.reader.jinshu.module_category;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.module_category.databinding.NovelFragmentCategoryListLayoutBinding;

/**
 * Mapper of this module: the binding of its bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled once in the static block and only read after that; the keys are the BR ids.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.filterAdapter, "filterAdapter");
        BR_NAMES.put(BR.filterLayoutManager, "filterLayoutManager");
        BR_NAMES.put(BR.itemShowListener, "itemShowListener");
        BR_NAMES.put(BR.state, "state");
        BR_NAMES.put(BR.categoryAdapter, "categoryAdapter");
        BR_NAMES.put(BR.categoryLayoutManager, "categoryLayoutManager");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return layoutId == R.layout.novel_fragment_category_list_layout
                ? new NovelFragmentCategoryListLayoutBinding(bindingComponent, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view of a multi-root layout is used; a null or empty array gives null.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // The literal is the receiver of equals, so a null tag returns 0 without a
        // NullPointerException.
        return "layout/novel_fragment_category_list_layout_0".equals(tag) ? R.layout.novel_fragment_category_list_layout : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id that was never put.
        return BR_NAMES.get(id);
    }
}
