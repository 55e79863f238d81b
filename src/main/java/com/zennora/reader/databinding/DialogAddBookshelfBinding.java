/*
 * Wraps the dialog_add_bookshelf layout. inflate or bind produces an instance whose constructor
 * finds the root and four id-bearing views through mapBindings and stores them in fields. The
 * layout binds no variables, so the dirty-flag cycle only tracks whether a rebind is still
 * pending.
 */
package com.zennora.reader.databinding;

import android.databinding.ViewDataBinding;

import com.zennora.reader.R;

public class DialogAddBookshelfBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is taken by the
     * root, so the ids start at 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shelf_layout, 1);
        sViewsWithIds.put(R.id.no_add, 2);
        sViewsWithIds.put(R.id.yes_add, 3);
        sViewsWithIds.put(R.id.night_view, 4);
    }
    private final android.widget.RelativeLayout rootLayout;
    public final android.view.View nightView;
    public final android.widget.TextView noAdd;
    public final android.widget.LinearLayout shelfLayout;
    public final android.widget.TextView yesAdd;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public DialogAddBookshelfBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count: the root plus the four ids in sViewsWithIds. A smaller count would
        // leave no slot for night_view at index 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, which leaves the root's plain tag
        // free for other use.
        this.rootLayout.setTag(null);
        this.nightView = (android.view.View) bindings[4];
        this.noAdd = (android.widget.TextView) bindings[2];
        this.shelfLayout = (android.widget.LinearLayout) bindings[1];
        this.yesAdd = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit stands for "everything changed", because no variable has a bit of
                // its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock makes hasPendingBindings return false
            // afterwards. With nothing bound, there is no view work to do.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DialogAddBookshelfBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogAddBookshelfBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogAddBookshelfBinding>inflate(inflater, R.layout.dialog_add_bookshelf, root, attachToRoot, bindingComponent);
    }
    public static DialogAddBookshelfBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogAddBookshelfBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the root to bind, which checks its tag before
        // wrapping it.
        return bind(inflater.inflate(R.layout.dialog_add_bookshelf, null, false), bindingComponent);
    }
    public static DialogAddBookshelfBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogAddBookshelfBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. Any other view, including one whose tag
        // is null, is rejected, and the message shows the actual tag.
        if (!"layout/dialog_add_bookshelf_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAddBookshelfBinding(bindingComponent, view);
    }
}
