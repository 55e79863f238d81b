/*
 * Binds the book page list layout, which embeds the no-network layout as a child binding alongside
 * a toolbar, a SmartRefreshLayout and a RecyclerView. The child binding is registered as observed
 * field 0, so its changes come back through onFieldChange and set bit 0x1. invalidateAll,
 * hasPendingBindings and executeBindings all pass through to the child. This layout has no
 * variables of its own, and its rebind work consists of running the child's bindings.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zennora.reader.R;

public class ActivityBookPageListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 5 matches the five binding slots. The entry at index 0 says the root holds one
        // include, view_no_network, whose binding goes into slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_no_network"},
            new int[] {1},
            new int[] {com.zennora.reader.R.layout.view_no_network});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.srl_book_page_list, 3);
        sViewsWithIds.put(R.id.recycler_view_book_page, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.zennora.reader.databinding.ViewNoNetworkBinding noNetwork;
    public final android.support.v7.widget.RecyclerView recyclerViewBookPage;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout srlBookPageList;
    public final android.support.v7.widget.Toolbar toolbar;
    // runtime
    private long mDirtyFlags = -1;
    public ActivityBookPageListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed local field, the included noNetwork binding, which
        // onFieldChange handles as id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noNetwork = (com.zennora.reader.databinding.ViewNoNetworkBinding) bindings[1];
        // Registers the included binding as a child of this one so that the two are tied together.
        setContainedBinding(this.noNetwork);
        this.recyclerViewBookPage = (android.support.v7.widget.RecyclerView) bindings[4];
        this.srlBookPageList = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x2 and also invalidates the child, so a full rebind reaches the no-network views as
     * well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        noNetwork.invalidateAll();
        requestRebind();
    }

    /**
     * True if either this binding or the included one has pending work. The child is checked only
     * when this binding's own flags are 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noNetwork.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
            return false;
    }

    /**
     * Only local field 0, the included binding, is observed, so any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoNetwork((com.zennora.reader.databinding.ViewNoNetworkBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1 and returns true to report that this binding is affected. Any other
     * field id returns false and is ignored.
     */
    private boolean onChangeNoNetwork(com.zennora.reader.databinding.ViewNoNetworkBinding NoNetwork, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flags and then always runs the child's bindings, whatever bits were set, so the
     * no-network views are refreshed on every pass of this binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(noNetwork);
    }
    @NonNull
    public static ActivityBookPageListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookPageListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityBookPageListBinding)android.databinding.DataBindingUtil.<ActivityBookPageListBinding>inflate(inflater, R.layout.activity_book_page_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBookPageListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookPageListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_book_page_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBookPageListBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view tagged with this layout's marker string. Any other tag throws
     * RuntimeException naming that tag.
     */
    @NonNull
    public static ActivityBookPageListBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_book_page_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBookPageListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): noNetwork
        flag 1 (0x2L): null
    flag mapping end*/
}
