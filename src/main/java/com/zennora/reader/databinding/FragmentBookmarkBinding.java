/*
 * Binds a layout that has no variables or expressions. The constructor only pulls the refresh
 * layout, the bookmark list and the state view out of the inflated tree into public fields. The
 * dirty-flag methods meet the ViewDataBinding contract, but executeBindings just clears the flag
 * that invalidateAll sets, so a rebind changes no view. Callers get an instance through inflate or
 * bind and then work with the views through the fields.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.R;
import com.zennora.reader.view.StateView;

/**
 * Binds fragment_bookmark: the bookmark list in its refresh layout and the state view. It has no
 * variables.
 */
public class FragmentBookmarkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 hold the tagged views and slot 0 holds the root, which is why the constructor
     * asks for an array of 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srl_mark, 1);
        sViewsWithIds.put(R.id.rv_mark, 2);
        sViewsWithIds.put(R.id.state_view, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final SmartRefreshLayout srlMark;
    @NonNull
    public final RecyclerView rvMark;
    @NonNull
    public final StateView stateView;
    /**
     * The initial all-ones value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBookmarkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.srlMark = (SmartRefreshLayout) bindings[1];
        this.rvMark = (RecyclerView) bindings[2];
        this.stateView = (StateView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, since no variable needs its own bit.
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
        // There are no variables, so every id is refused and the caller learns that the binding
        // ignored it.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound. Clearing the flag makes hasPendingBindings return false after the
        // first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentBookmarkBinding>inflate(inflater, R.layout.fragment_bookmark, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBookmarkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, so a view inflated from another layout
        // cannot be wrapped.
        if (!"layout/fragment_bookmark_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookmarkBinding(bindingComponent, view);
    }
}
