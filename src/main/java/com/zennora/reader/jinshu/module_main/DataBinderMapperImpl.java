/*
 * Matches this module's four bound layouts to their binding classes, by resource id in
 * getDataBinder or by root tag in getLayoutId, and turns binding-variable ids into names. Both
 * tables are filled once, when the class loads. An unknown layout id gives null, an unknown or
 * null tag gives 0, and an unknown variable id gives null.
 */
package com.zennora.reader.jinshu.module_main;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.module_main.databinding.WsActivityAccountDeleteVerifyBinding;
import com.zennora.reader.jinshu.module_main.databinding.WsActivityAccountSettingNewBinding;
import com.zennora.reader.jinshu.module_main.databinding.WsActivitySettingAccountDeleteBinding;
import com.zennora.reader.jinshu.module_main.databinding.WsLayoutItemUpdataDescBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapper of this module: the binding of each of its bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys take the form layout/<layout name>_0 and must equal the tag on the inflated root
     * exactly.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        LAYOUT_IDS.put("layout/ws_activity_account_setting_new_0", R.layout.ws_activity_account_setting_new);
        LAYOUT_IDS.put("layout/ws_activity_setting_account_delete_0", R.layout.ws_activity_setting_account_delete);
        LAYOUT_IDS.put("layout/ws_activity_account_delete_verify_0", R.layout.ws_activity_account_delete_verify);
        LAYOUT_IDS.put("layout/ws_layout_item_updata_desc_0", R.layout.ws_layout_item_updata_desc);
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.click, "click");
        BR_NAMES.put(BR.vm, "vm");
        BR_NAMES.put(BR.checkedChangeListener, "checkedChangeListener");
        BR_NAMES.put(BR.textChange, "textChange");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each branch pairs one layout with its binding. A new layout needs a branch here and a
        // tag entry in LAYOUT_IDS.
        if (layoutId == R.layout.ws_activity_account_setting_new) {
            return new WsActivityAccountSettingNewBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ws_activity_setting_account_delete) {
            return new WsActivitySettingAccountDeleteBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ws_activity_account_delete_verify) {
            return new WsActivityAccountDeleteVerifyBinding(bindingComponent, view);
        } else if (layoutId == R.layout.ws_layout_item_updata_desc) {
            return new WsLayoutItemUpdataDescBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first root view is used; a null or empty array gives null.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag that is not in the table both end up as 0.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Null for ids that are not in the table.
        return BR_NAMES.get(id);
    }
}
