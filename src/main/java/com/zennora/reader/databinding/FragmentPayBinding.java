/*
 * Holds typed references to the views of the pay layout: the refresh wrapper, the record list
 * inside it and the state view. The views are resolved once in the constructor from a root that
 * carries this layout's tag. The static table gives three view ids slots 1 to 3 of the array that
 * mapBindings fills, and slot 0 holds the root. Nothing in the layout is bound to data, so the
 * rebind cycle only sets a pending flag and then clears it.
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
 * Binds fragment_pay: the pay record list in its refresh layout and the state view. It has no variables.
 */
public class FragmentPayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's number is its index in the bindings array, and the constructor reads the same
        // indices. Adding a view needs an entry here, a larger count in mapBindings and a matching
        // cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.src_pay, 1);
        sViewsWithIds.put(R.id.fragment_charge_recyclerview, 2);
        sViewsWithIds.put(R.id.state_view, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout srcPay;
    @NonNull
    public final android.support.v7.widget.RecyclerView fragmentChargeRecyclerview;
    @NonNull
    public final com.zennora.reader.view.StateView stateView;
    /**
     * Starts with every bit set, so hasPendingBindings is true from the start; the constructor's
     * invalidateAll then narrows the flags to one bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Count 4 is the root plus the three mapped ids; a count that is too small would leave
        // later slots out of the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.srcPay = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1];
        this.fragmentChargeRecyclerview = (android.support.v7.widget.RecyclerView) bindings[2];
        this.stateView = (com.zennora.reader.view.StateView) bindings[3];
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
        // There is nothing to apply, so running the bindings only clears the pending flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout before a cast in the constructor could fail
        // on them.
        if (!"layout/fragment_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPayBinding(bindingComponent, view);
    }
}
