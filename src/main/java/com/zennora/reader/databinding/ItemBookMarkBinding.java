/*
 * Binds a bookmark row made of a vertical LinearLayout root and three text views for the chapter,
 * the creation time and the marked text. The views are public final fields that callers set
 * directly. The static factories all converge on the constructor through bind or DataBindingUtil,
 * and the dirty-flag methods only track a pending pass that writes nothing.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.R;

public class ItemBookMarkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to binding slots 1, 2 and 3, leaving slot 0 for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_chapter_name, 1);
        sViewsWithIds.put(R.id.tv_create_time, 2);
        sViewsWithIds.put(R.id.tv_mark_content, 3);
    }

    // views
    public final TextView tvChapterName;
    public final TextView tvCreateTime;
    public final TextView tvMarkContent;
    private final LinearLayout mboundView0;

    @Override
    protected void executeBindings() {
        // Moves the flags into a local and zeroes the field atomically under the lock. No bound
        // expressions follow, so the pass changes no view.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemBookMarkBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Returns a 4-slot array: the root LinearLayout at 0 and the text views at the indices
        // assigned in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag that bind checked, leaving the root's plain tag empty.
        this.mboundView0.setTag(null);
        this.tvChapterName = (TextView) bindings[1];
        this.tvCreateTime = (TextView) bindings[2];
        this.tvMarkContent = (TextView) bindings[3];
        // Ties the binding to the root so it can be found from the view, then queues the first
        // rebind.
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
            // Reports true while any flag bit remains, which holds from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables, so every id is rejected with false.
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

    public static ItemBookMarkBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookMarkBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemBookMarkBinding) DataBindingUtil.<ItemBookMarkBinding>inflate(inflater, com.zennora.reader.R.layout.item_book_mark, root, attachToRoot, bindingComponent);
    }

    public static ItemBookMarkBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookMarkBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then runs bind so that a wrong layout is caught by
        // the tag check.
        return bind(inflater.inflate(com.zennora.reader.R.layout.item_book_mark, null, false), bindingComponent);
    }

    public static ItemBookMarkBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookMarkBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag. Otherwise a RuntimeException is thrown
        // that reports the tag actually present.
        if (!"layout/item_book_mark_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBookMarkBinding(bindingComponent, view);
    }
}
