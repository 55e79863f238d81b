/*
 * Maps this module's data-bound layouts to their binding classes: getDataBinder picks the binding
 * for a layout id, getLayoutId turns a root view's tag into a layout id, and convertBrIdToString
 * names a variable id. The tables behind the last two are filled once, in the static block, from
 * the module's R and BR values. The boys', girls' and stories' rank layouts share one binding
 * class, so a change to it reaches all three screens.
 */
package com.zennora.reader.jinshu.module_playlet;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.module_playlet.databinding.NovelActivityRankBinding;
import com.zennora.reader.jinshu.module_playlet.databinding.NovelActivityRankFinishBinding;
import com.zennora.reader.jinshu.module_playlet.databinding.NovelFragmentRankBinding;
import com.zennora.reader.jinshu.module_playlet.databinding.NovelItemHotTagBinding;
import com.zennora.reader.jinshu.module_playlet.databinding.NovelLayoutItemBookShelfBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapper of this module: the binding of each of its bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Root tag to layout id; every key has the form layout/<name>_0, e.g.
     * layout/novel_fragment_rank_0.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    /**
     * Variable id to its name, the reverse of BR.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        // layouts and names are parallel arrays: entry i of one belongs to entry i of the other,
        // so a layout added to one must go in the same place in the other.
        int[] layouts = {R.layout.novel_activity_rank_male, R.layout.novel_activity_rank_female,
                R.layout.novel_activity_rank_story, R.layout.novel_activity_rank_finish, R.layout.novel_fragment_rank,
                R.layout.novel_layout_item_book_shelf, R.layout.novel_item_hot_tag};
        String[] names = {"novel_activity_rank_male", "novel_activity_rank_female", "novel_activity_rank_story",
                "novel_activity_rank_finish", "novel_fragment_rank", "novel_layout_item_book_shelf", "novel_item_hot_tag"};
        for (int i = 0; i < layouts.length; i++) {
            // Only the _0 suffix is stored, so a tag with any other suffix is not found.
            LAYOUT_IDS.put("layout/" + names[i] + "_0", layouts[i]);
        }
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.adapter, "adapter");
        BR_NAMES.put(BR.layoutManager, "layoutManager");
        BR_NAMES.put(BR.tabSelectedListener, "tabSelectedListener");
        BR_NAMES.put(BR.state, "state");
        BR_NAMES.put(BR.clickProxy, "clickProxy");
        BR_NAMES.put(BR.pageChangeCallback, "pageChangeCallback");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // These three layouts share NovelActivityRankBinding, which finds its views by id, so all
        // three must keep the ids it binds.
        if (layoutId == R.layout.novel_activity_rank_male || layoutId == R.layout.novel_activity_rank_female
                || layoutId == R.layout.novel_activity_rank_story) {
            return new NovelActivityRankBinding(bindingComponent, view);
        } else if (layoutId == R.layout.novel_activity_rank_finish) {
            return new NovelActivityRankFinishBinding(bindingComponent, view);
        } else if (layoutId == R.layout.novel_fragment_rank) {
            return new NovelFragmentRankBinding(bindingComponent, view);
        } else if (layoutId == R.layout.novel_layout_item_book_shelf) {
            return new NovelLayoutItemBookShelfBinding(bindingComponent, view);
        } else if (layoutId == R.layout.novel_item_hot_tag) {
            return new NovelItemHotTagBinding(bindingComponent, view);
        }
        // Null means the layout id is not one of this module's.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // For a layout with several root views only the first view is used; a null or empty array
        // gives null.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, which is never a valid resource id.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // An unknown id gives null, the default of SparseArray.get.
        return BR_NAMES.get(id);
    }
}
