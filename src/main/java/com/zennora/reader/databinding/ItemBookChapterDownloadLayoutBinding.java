/*
 * Binds a download-list row made of a check box and three text views, and exposes each one as a
 * public final field for callers to fill in directly. Every static inflate and bind path ends in
 * the constructor, which finds the views through mapBindings. No variables are bound, so the cycle
 * of invalidateAll, hasPendingBindings and executeBindings only sets and clears a flag and never
 * writes to a view.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennora.reader.R;

public class ItemBookChapterDownloadLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. Slot 0
     * belongs to the root, so these ids take slots 1 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cb_selected, 1);
        sViewsWithIds.put(R.id.tv_status, 2);
        sViewsWithIds.put(R.id.tv_chapter_name, 3);
        sViewsWithIds.put(R.id.tv_last_update_time, 4);
    }

    // views
    public final android.support.v7.widget.AppCompatCheckBox cbSelected;
    public final TextView tvChapterName;
    public final TextView tvLastUpdateTime;
    public final TextView tvStatus;
    private final RelativeLayout mboundView0;

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock so that an invalidateAll running at the same
        // time is not lost. No variables exist, so nothing is applied to the views afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemBookChapterDownloadLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 5 is the root in slot 0 plus the four mapped views. If a mapped id is absent
        // from the inflated tree, its slot stays null and the matching field is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cbSelected = (android.support.v7.widget.AppCompatCheckBox) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag, which bind has already checked against this layout's
        // marker.
        this.mboundView0.setTag(null);
        this.tvChapterName = (TextView) bindings[3];
        this.tvLastUpdateTime = (TextView) bindings[4];
        this.tvStatus = (TextView) bindings[2];
        // Records this binding on the root view. invalidateAll then schedules the first pass
        // through requestRebind.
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
            // Stays true from construction until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this layout declares no variables.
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

    public static ItemBookChapterDownloadLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookChapterDownloadLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemBookChapterDownloadLayoutBinding) DataBindingUtil.<ItemBookChapterDownloadLayoutBinding>inflate(inflater, com.zennora.reader.R.layout.item_book_chapter_download_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemBookChapterDownloadLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookChapterDownloadLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root-tag
        // check still runs.
        return bind(inflater.inflate(com.zennora.reader.R.layout.item_book_chapter_download_layout, null, false), bindingComponent);
    }

    public static ItemBookChapterDownloadLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookChapterDownloadLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that names the tag found when the view is not this layout's
        // root, for example a view inflated from another layout. A null tag fails here too.
        if (!"layout/item_book_chapter_download_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBookChapterDownloadLayoutBinding(bindingComponent, view);
    }
}
