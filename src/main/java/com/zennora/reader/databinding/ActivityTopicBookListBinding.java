/*
 * Gives typed access to the views of the topic book list layout, including the binding of the
 * embedded no-network layout. Every static inflate and bind path ends in the constructor. The
 * constructor has mapBindings sort the layout's views into five slots, guided by the two static
 * tables, and then casts each slot to its field. A bit mask guarded by this object records pending
 * work: invalidateAll and change callbacks set bits, and executeBindings clears them and passes
 * execution on to noNetwork. No variables can be set, so only invalidateAll and noNetwork changes
 * mark it dirty.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.R;

public class ActivityTopicBookListBinding extends ViewDataBinding  {

    /**
     * Slot 0, the root, holds one include: the view_no_network layout, whose binding is placed in
     * slot 1. The 5 matches the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, 
            new String[] {"view_no_network"},
            new int[] {1},
            new int[] {R.layout.view_no_network});
        // Views located by id take slots 2 to 4. Together with the include, these fill every slot
        // from 1 to 4 that the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.srl_list, 3);
        sViewsWithIds.put(R.id.recycle_list, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final com.zennora.reader.databinding.ViewNoNetworkBinding noNetwork;
    @NonNull
    public final RecyclerView recycleList;
    @NonNull
    public final SmartRefreshLayout srlList;
    @NonNull
    public final Toolbar toolbar;
    /**
     * All bits start set, so the binding counts as pending until the constructor's invalidateAll
     * narrows the mask. Bit 0x1 marks a noNetwork change and 0x2 a full invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityTopicBookListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange routes to noNetwork.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.noNetwork = (com.zennora.reader.databinding.ViewNoNetworkBinding) bindings[1];
        // Links noNetwork to this binding as its container; executeBindings later drives it
        // through executeBindingsOn.
        setContainedBinding(this.noNetwork);
        this.recycleList = (RecyclerView) bindings[4];
        this.srlList = (SmartRefreshLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, once mapBindings has used it to place the root
        // in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 bit is dropped; a full pass runs
                // noNetwork anyway.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so both are rerun on the next pass.
        noNetwork.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this mask is non-zero or noNetwork has its own pending work. Once executeBindings
     * zeroes the mask, only the child can keep this true.
     */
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

    /**
     * Always returns false: the class holds no variables, so every id is rejected and the value
     * ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }


    /**
     * Local field 0, noNetwork, is the only observed field. Any other id returns false, so no
     * rebind is requested.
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
     * Only fieldId 0 counts; it ORs in 0x1 and returns true. For example, after invalidateAll
     * (0x2) a change here gives 0x3 until the next pass resets the mask to 0.
     */
    private boolean onChangeNoNetwork(com.zennora.reader.databinding.ViewNoNetworkBinding noNetwork, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the mask under the same lock the setters use. A change that arrives
        // during the pass therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(noNetwork);
    }

    /**
     * Fills in the default component and defers to the four-argument overload.
     */
    @NonNull
    public static ActivityTopicBookListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicBookListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityTopicBookListBinding)DataBindingUtil.<ActivityTopicBookListBinding>inflate(inflater, R.layout.activity_topic_book_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTopicBookListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind so the tag check
     * applies.
     */
    @NonNull
    public static ActivityTopicBookListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_topic_book_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTopicBookListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicBookListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's root tag. A view from another layout, or one with no
        // tag, throws before any field is cast.
        if (!"layout/activity_topic_book_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTopicBookListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): noNetwork
        flag 1 (0x2L): null
    flag mapping end*/
}
