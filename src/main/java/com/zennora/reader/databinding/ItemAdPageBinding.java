/*
 * Holds typed references to the views of one ad page, resolved once in the constructor from a root
 * tagged with this layout. The static table gives seven view ids slots 1 to 7 of the eight-slot
 * array that mapBindings fills, and slot 0 holds the root. The constructor casts each slot to its
 * field in that same order. There are no variables, so setVariable refuses every id and
 * executeBindings only clears the flag that invalidateAll set.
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
 * Binds item_ad_page: one ad page of the shelf banner: cover, title lines, tags and the more link. It has no variables.
 */
public class ItemAdPageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The numbers here must match the bindings indices cast in the constructor. For example,
        // tv_more maps to 7 and is read as bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_subtitle, 3);
        sViewsWithIds.put(R.id.tv_introduction, 4);
        sViewsWithIds.put(R.id.tv_category, 5);
        sViewsWithIds.put(R.id.tv_auth, 6);
        sViewsWithIds.put(R.id.tv_more, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.ImageView ivCover;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvIntroduction;
    @NonNull
    public final android.widget.TextView tvCategory;
    @NonNull
    public final android.widget.TextView tvAuth;
    @NonNull
    public final android.widget.TextView tvMore;
    /**
     * All bits set means pending until the constructor's invalidateAll lowers it to a single bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemAdPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Count 8 covers slot 0 for the root plus the seven ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivCover = (android.widget.ImageView) bindings[1];
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvSubtitle = (android.widget.TextView) bindings[3];
        this.tvIntroduction = (android.widget.TextView) bindings[4];
        this.tvCategory = (android.widget.TextView) bindings[5];
        this.tvAuth = (android.widget.TextView) bindings[6];
        this.tvMore = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized because the flag is read and written from both the caller's thread and the
        // rebind pass.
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
        // Returning false tells the caller that no variable with this id exists here.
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
    public static ItemAdPageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted, so the casts in the constructor match
        // the views they receive.
        if (!"layout/item_ad_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdPageBinding(bindingComponent, view);
    }
}
