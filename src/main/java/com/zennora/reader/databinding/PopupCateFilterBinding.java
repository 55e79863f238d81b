/*
 * Binds a filter popup that holds three radio choices and a completion button, and exposes every
 * radio button, both radio groups and the button as public fields. A CategorySearchActivity can be
 * attached as the handler, through setHandler or through setVariable with id 1. The handler is
 * only stored: executeBindings clears the dirty flags and reads no variable, so attaching it
 * neither updates a view nor wires a listener. Callers work with the public fields for selection
 * state and clicks.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennora.reader.R;
import com.zennora.reader.activity.CategorySearchActivity;

public class PopupCateFilterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns 15 ids to slots 1 to 15 in the order listed. The first group of six radio buttons
     * takes 1 to 6, the progress group and its buttons 7 to 10, the vip group and its buttons 11
     * to 14, and the button 15.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.wd_rd_x, 1);
        sViewsWithIds.put(R.id.wd_rd_1, 2);
        sViewsWithIds.put(R.id.wd_rd_2, 3);
        sViewsWithIds.put(R.id.wd_rd_3, 4);
        sViewsWithIds.put(R.id.wd_rd_4, 5);
        sViewsWithIds.put(R.id.wd_rd_5, 6);
        sViewsWithIds.put(R.id.progress_group, 7);
        sViewsWithIds.put(R.id.rd_progress_x, 8);
        sViewsWithIds.put(R.id.rd_progress_0, 9);
        sViewsWithIds.put(R.id.rd_progress_1, 10);
        sViewsWithIds.put(R.id.vip_group, 11);
        sViewsWithIds.put(R.id.rd_vip_x, 12);
        sViewsWithIds.put(R.id.rd_vip_0, 13);
        sViewsWithIds.put(R.id.rd_vip_1, 14);
        sViewsWithIds.put(R.id.btn_complete, 15);
    }

    // views
    public final Button btnComplete;
    public final RadioGroup progressGroup;
    public final RadioButton rdProgress0;
    public final RadioButton rdProgress1;
    public final RadioButton rdProgressX;
    public final RadioButton rdVip0;
    public final RadioButton rdVip1;
    public final RadioButton rdVipX;
    public final RadioGroup vipGroup;
    public final RadioButton wdRd1;
    public final RadioButton wdRd2;
    public final RadioButton wdRd3;
    public final RadioButton wdRd4;
    public final RadioButton wdRd5;
    public final RadioButton wdRdX;
    private final LinearLayout mboundView0;
    // variables
    private CategorySearchActivity mHandler;

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. mHandler is not read here, so the pass
        // changes nothing on screen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public PopupCateFilterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 16 slots: the root LinearLayout at 0 and the fifteen mapped views at the
        // indices from the static block, so each cast below has to match the view type at that
        // index.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnComplete = (Button) bindings[15];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag after bind has used it to confirm the layout.
        this.mboundView0.setTag(null);
        // The radio groups come from slots 7 and 11, and their buttons follow them: 8 to 10 for
        // progress and 12 to 14 for vip.
        this.progressGroup = (RadioGroup) bindings[7];
        this.rdProgress0 = (RadioButton) bindings[9];
        this.rdProgress1 = (RadioButton) bindings[10];
        this.rdProgressX = (RadioButton) bindings[8];
        this.rdVip0 = (RadioButton) bindings[13];
        this.rdVip1 = (RadioButton) bindings[14];
        this.rdVipX = (RadioButton) bindings[12];
        this.vipGroup = (RadioGroup) bindings[11];
        this.wdRd1 = (RadioButton) bindings[2];
        this.wdRd2 = (RadioButton) bindings[3];
        this.wdRd3 = (RadioButton) bindings[4];
        this.wdRd4 = (RadioButton) bindings[5];
        this.wdRd5 = (RadioButton) bindings[6];
        this.wdRdX = (RadioButton) bindings[1];
        setRootTag(root);
        // Runs after every view field is set, leaving the flags at 0x2 and a pass requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Here the full-refresh value is 0x2 rather than 0x1. Either value is nonzero, so
            // hasPendingBindings reports true until the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending whenever any bit is set. setHandler sets no bit, so a new handler alone does
            // not make this true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 1 goes to setHandler. An object of another type throws a ClassCastException at
            // the cast, while null passes it and clears the handler.
            case 1:
                setHandler((CategorySearchActivity) variable);
                return true;
            default:
                // Any other id is not a variable of this layout and is refused with false.
                return false;
        }
    }

    public void setHandler(CategorySearchActivity Handler) {
        // Keeps the reference only. It neither marks a flag nor calls requestRebind, and no bound
        // expression reads it.
        this.mHandler = Handler;
    }

    public CategorySearchActivity getHandler() {
        // Returns null until a handler has been set.
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    public static PopupCateFilterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PopupCateFilterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (PopupCateFilterBinding) DataBindingUtil.<PopupCateFilterBinding>inflate(inflater, com.zennora.reader.R.layout.popup_cate_filter, root, attachToRoot, bindingComponent);
    }

    public static PopupCateFilterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PopupCateFilterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root through bind before the constructor
        // runs.
        return bind(inflater.inflate(com.zennora.reader.R.layout.popup_cate_filter, null, false), bindingComponent);
    }

    public static PopupCateFilterBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PopupCateFilterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag. A view from any other layout, or one with
        // a null tag, throws a RuntimeException.
        if (!"layout/popup_cate_filter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopupCateFilterBinding(bindingComponent, view);
    }
}
