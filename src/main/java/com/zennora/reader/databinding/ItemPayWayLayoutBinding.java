/*
 * Binds a payment-method row made of an icon, a name, a discount hint and a check box, each
 * exposed as a public final field. The static inflate and bind methods lead into the constructor,
 * which assigns the fields from the mapBindings array by the slot numbers in sViewsWithIds.
 * Nothing is bound to variables, so the flag set by invalidateAll is cleared by executeBindings
 * without touching a view.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennora.reader.R;

public class ItemPayWayLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers follow the order of the entries: icon 1, name 2, discount hint 3, check box
     * 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_discount_tips, 3);
        sViewsWithIds.put(R.id.checkbox, 4);
    }

    // views
    public final android.support.v7.widget.AppCompatCheckBox checkbox;
    public final ImageView icon;
    public final TextView tvDiscountTips;
    public final TextView tvName;
    private final RelativeLayout mboundView0;

    @Override
    protected void executeBindings() {
        // Swaps the flags out under the lock. The value read is not used, because this row has no
        // bound expressions.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemPayWayLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Allocates 5 slots for the root plus four views. For example, bindings[4] is the check
        // box mapped from R.id.checkbox.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkbox = (android.support.v7.widget.AppCompatCheckBox) bindings[4];
        this.icon = (ImageView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag once the layout has been identified.
        this.mboundView0.setTag(null);
        this.tvDiscountTips = (TextView) bindings[3];
        this.tvName = (TextView) bindings[2];
        setRootTag(root);
        // Queues the initial pass after every field is assigned and the binding is recorded on the
        // root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever a flag bit is set, and false only after executeBindings has reset the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, because the row exposes views only.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    public static ItemPayWayLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPayWayLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil handles the inflate into the parent and the attachment, and returns the
        // typed binding for the root.
        return (ItemPayWayLayoutBinding) DataBindingUtil.<ItemPayWayLayoutBinding>inflate(inflater, com.zennora.reader.R.layout.item_pay_way_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemPayWayLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPayWayLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through bind, so a view inflated here still has to pass the tag check.
        return bind(inflater.inflate(com.zennora.reader.R.layout.item_pay_way_layout, null, false), bindingComponent);
    }

    public static ItemPayWayLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPayWayLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker causes a RuntimeException that includes the
        // tag found.
        if (!"layout/item_pay_way_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPayWayLayoutBinding(bindingComponent, view);
    }
}
