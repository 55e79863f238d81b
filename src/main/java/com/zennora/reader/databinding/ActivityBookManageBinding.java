/*
 * Binds the book management screen's layout, which declares no variables or expressions. The
 * constructor only collects its eleven views into fields, so the rebind cycle has nothing to
 * apply. invalidateAll and executeBindings still set and clear mDirtyFlags, so hasPendingBindings
 * follows the usual pattern. The static inflate and bind methods build instances, and bind rejects
 * views whose root tag names another layout.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zennora.reader.R;

public class ActivityBookManageBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 10 come from this id map, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_status_holder, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recyclerView_book_manage, 3);
        sViewsWithIds.put(R.id.button_layout, 4);
        sViewsWithIds.put(R.id.button_download, 5);
        sViewsWithIds.put(R.id.iv_download, 6);
        sViewsWithIds.put(R.id.tv_download, 7);
        sViewsWithIds.put(R.id.button_delete, 8);
        sViewsWithIds.put(R.id.iv_delete, 9);
        sViewsWithIds.put(R.id.tv_delete, 10);
    }
    // views
    public final android.widget.LinearLayout buttonDelete;
    public final android.widget.LinearLayout buttonDownload;
    public final android.widget.LinearLayout buttonLayout;
    public final android.widget.ImageView ivDelete;
    public final android.widget.ImageView ivDownload;
    private final android.widget.RelativeLayout mboundView0;
    public final android.support.v7.widget.RecyclerView recyclerViewBookManage;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView tvDelete;
    public final android.widget.TextView tvDownload;
    public final com.zennora.reader.view.FittableStatusBar vStatusHolder;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Maps 11 slots and casts each into its field, clears the root's tag after lookup and tags the
     * root with this binding. It then schedules a first pass that only clears the flags.
     */
    public ActivityBookManageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.buttonDelete = (android.widget.LinearLayout) bindings[8];
        this.buttonDownload = (android.widget.LinearLayout) bindings[5];
        this.buttonLayout = (android.widget.LinearLayout) bindings[4];
        this.ivDelete = (android.widget.ImageView) bindings[9];
        this.ivDownload = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerViewBookManage = (android.support.v7.widget.RecyclerView) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.tvDelete = (android.widget.TextView) bindings[10];
        this.tvDownload = (android.widget.TextView) bindings[7];
        this.vStatusHolder = (com.zennora.reader.view.FittableStatusBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the only dirty bit, 0x1, and requests a rebind. The resulting executeBindings merely
     * resets the flags to 0.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false, because this layout accepts no variables and so every id is reported as
     * unknown.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
            return false;
    }


    /**
     * The constructor passes 0 observed local fields, so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock. There are no listeners or values to push to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityBookManageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookManageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityBookManageBinding)android.databinding.DataBindingUtil.<ActivityBookManageBinding>inflate(inflater, R.layout.activity_book_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBookManageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and then runs bind, which checks the root tag.
     */
    @NonNull
    public static ActivityBookManageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_book_manage, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBookManageBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the view's tag equals this layout's marker string, so only a
     * root inflated from activity_book_manage is accepted.
     */
    @NonNull
    public static ActivityBookManageBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_book_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBookManageBinding(bindingComponent, view);
    }
}
