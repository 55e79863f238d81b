/*
 * Binds a chapter-list row made of a status image and two text views, and exposes them as public
 * final fields. The static inflate overloads either delegate to DataBindingUtil or inflate the
 * view and pass it to bind, which checks the root tag before calling the constructor. No variables
 * or observable fields exist, so executeBindings only consumes the dirty flag that invalidateAll
 * sets.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennora.reader.R;

public class ItemBookChapterLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns the three views slots 1 to 3 in the mapBindings array. Slot 0 is the root
     * RelativeLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_status, 1);
        sViewsWithIds.put(R.id.tv_chapter_name, 2);
        sViewsWithIds.put(R.id.tv_last_update_time, 3);
    }

    // views
    public final ImageView ivStatus;
    public final TextView tvChapterName;
    public final TextView tvLastUpdateTime;
    private final RelativeLayout mboundView0;

    @Override
    protected void executeBindings() {
        // Takes a snapshot and resets mDirtyFlags inside the lock. With nothing bound, the
        // snapshot is unused and hasPendingBindings turns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemBookChapterLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array length of 4 must cover the highest index in sViewsWithIds plus one. Adding a
        // mapped id without raising it would put that view out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivStatus = (ImageView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's marker tag is needed only for the check in bind, so it is cleared here.
        this.mboundView0.setTag(null);
        this.tvChapterName = (TextView) bindings[2];
        this.tvLastUpdateTime = (TextView) bindings[3];
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it requests can rely on the
        // views already being in place.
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
            // Any nonzero flag means a pass is still owed. After executeBindings has run once,
            // this returns false until the next invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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

    public static ItemBookChapterLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookChapterLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns the binding it
        // creates for the root.
        return (ItemBookChapterLayoutBinding) DataBindingUtil.<ItemBookChapterLayoutBinding>inflate(inflater, com.zennora.reader.R.layout.item_book_chapter_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemBookChapterLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookChapterLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zennora.reader.R.layout.item_book_chapter_layout, null, false), bindingComponent);
    }

    public static ItemBookChapterLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBookChapterLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's marker tag. Any other tag, including
        // null, throws a RuntimeException.
        if (!"layout/item_book_chapter_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBookChapterLayoutBinding(bindingComponent, view);
    }
}
