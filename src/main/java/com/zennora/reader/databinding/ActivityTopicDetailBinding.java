/*
 * Exposes the views of the topic detail layout as typed fields, plus the binding of an embedded
 * no-network layout and a settable handler reference. The inflate and bind entry points all reach
 * the constructor. The constructor asks mapBindings to fill five slots from the include table and
 * the id table, casts them, and then invalidates everything. A synchronized bit mask tracks
 * pending work: bit 0x1 is set by noNetwork changes and bit 0x4 by invalidateAll. executeBindings
 * clears the mask and runs noNetwork's pending bindings. The handler is only stored and returned.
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

public class ActivityTopicDetailBinding extends ViewDataBinding  {

    /**
     * The root slot 0 holds the view_no_network include, whose binding is mapped into slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, 
            new String[] {"view_no_network"},
            new int[] {1},
            new int[] {R.layout.view_no_network});
        // Slots 2 to 4 come from view ids; srl_topic_detail fills slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.srl_topic_detail, 3);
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
    public final SmartRefreshLayout srlTopicDetail;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private com.zennora.reader.activity.TopicDetailActivity mHandler;
    /**
     * All ones at first, so the binding reports pending work even before the constructor's
     * invalidateAll sets the mask to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityTopicDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0, matching the single case in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.noNetwork = (com.zennora.reader.databinding.ViewNoNetworkBinding) bindings[1];
        // Makes noNetwork a contained binding of this one; executeBindings relies on it through
        // executeBindingsOn.
        setContainedBinding(this.noNetwork);
        this.recycleList = (RecyclerView) bindings[4];
        this.srlTopicDetail = (SmartRefreshLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's layout tag, once mapBindings has placed the root in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Full invalidation uses bit 0x4 and overwrites any earlier bits instead of adding
                // to them.
                mDirtyFlags = 0x4L;
        }
        noNetwork.invalidateAll();
        requestRebind();
    }

    /**
     * True while this mask has any bit set or noNetwork still has pending bindings.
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
     * Accepts only variable id 1, cast to TopicDetailActivity. A value of another type throws
     * ClassCastException; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
        
            case 1 :
                setHandler((com.zennora.reader.activity.TopicDetailActivity) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference. It sets no dirty bit and requests no rebind, and executeBindings
     * does not read it; getHandler returns exactly what was stored, null included.
     */
    public void setHandler(@Nullable com.zennora.reader.activity.TopicDetailActivity Handler) {
        this.mHandler = Handler;
    }
    @Nullable
    public com.zennora.reader.activity.TopicDetailActivity getHandler() {
        return mHandler;
    }


    /**
     * Routes local field 0 to noNetwork; every other id means no rebind.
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
     * fieldId 0 ORs in 0x1 and returns true. For instance, a mask of 0x4 becomes 0x5 until the
     * next pass clears it.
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
        // Snapshot and clear happen atomically under this lock, so a concurrent change lands in
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Executes any pending bindings of the included layout; this class has none of its own.
        executeBindingsOn(noNetwork);
    }

    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates this layout and returns the binding, attaching to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityTopicDetailBinding)DataBindingUtil.<ActivityTopicDetailBinding>inflate(inflater, R.layout.activity_topic_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached, with no parent, and then validates the tag through bind.
     */
    @NonNull
    public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_topic_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityTopicDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTopicDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's root tag, naming the tag actually found.
        if (!"layout/activity_topic_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTopicDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): noNetwork
        flag 2 (0x4L): null
    flag mapping end*/
}
