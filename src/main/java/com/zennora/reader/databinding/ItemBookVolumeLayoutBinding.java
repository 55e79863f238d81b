/*
 * Binds a volume header whose whole layout is a single TextView root, and keeps that view private.
 * No public view fields are exposed, so a caller reaches the text through the root view instead.
 * Creation goes through the static inflate and bind methods into the constructor, and the
 * dirty-flag methods only record that a pass is pending.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public class ItemBookVolumeLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view has an id to map. Only the root is bound.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final TextView mboundView0;

    @Override
    protected void executeBindings() {
        // Clears the pending flags under the lock. The pass has nothing to update.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemBookVolumeLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough: index 0 is the TextView root and no other views are mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        // Clears the marker tag from the TextView so that the tag checked in bind is not left on
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests a first pass, so hasPendingBindings reads true until
        // that pass runs.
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
            // Any nonzero value, including the initial 0x1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, since no variable ids are defined for this layout.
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

    public static ItemBookVolumeLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookVolumeLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemBookVolumeLayoutBinding) DataBindingUtil.<ItemBookVolumeLayoutBinding>inflate(inflater, com.zennora.reader.R.layout.item_book_volume_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemBookVolumeLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookVolumeLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The root is inflated with a null parent and no attachment, then validated and wrapped by
        // bind.
        return bind(inflater.inflate(com.zennora.reader.R.layout.item_book_volume_layout, null, false), bindingComponent);
    }

    public static ItemBookVolumeLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookVolumeLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the view carries this layout's marker tag, so a
        // TextView from another layout is refused.
        if (!"layout/item_book_volume_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBookVolumeLayoutBinding(bindingComponent, view);
    }
}
