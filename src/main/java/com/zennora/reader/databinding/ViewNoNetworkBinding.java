/*
 * Wraps the notice's only view, a text view that is itself the layout root. Because of that,
 * mapBindings fills one slot and no id table is needed. The tag check happens in bind, and the
 * rebind cycle only sets and clears a flag because nothing is bound to data.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zennora.reader.R;

/**
 * Binds view_no_network: the no-network notice, a single text view. It has no variables.
 */
public class ViewNoNetworkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view below the root needs a field; the root goes into slot 0 on its own.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.TextView mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewNoNetworkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Count 1 covers only the root. Giving a child view a field would need an id table and a
        // larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewNoNetworkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views with any other tag are rejected before the constructor casts slot 0 to a TextView.
        if (!"layout/view_no_network_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNoNetworkBinding(bindingComponent, view);
    }
}
