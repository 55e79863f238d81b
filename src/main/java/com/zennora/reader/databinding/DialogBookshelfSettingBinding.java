/*
 * Wraps the dialog_bookshelf_setting layout and exposes twenty views, found by id, as fields that
 * calling code fills and wires up itself. No variables or listeners are bound: setVariable refuses
 * every id, and executeBindings only clears the dirty flags. The binding's role is therefore view
 * lookup plus the tag check in bind.
 */
package com.zennora.reader.databinding;

import android.databinding.ViewDataBinding;

import com.zennora.reader.R;

public class DialogBookshelfSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id to its slot in the array from mapBindings. The slots run from 1 to 20, with
     * slot 0 taken by the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_bookdetail, 1);
        sViewsWithIds.put(R.id.img_view_book_bg, 2);
        sViewsWithIds.put(R.id.left, 3);
        sViewsWithIds.put(R.id.txt_book_name, 4);
        sViewsWithIds.put(R.id.detail, 5);
        sViewsWithIds.put(R.id.img_auth_icon, 6);
        sViewsWithIds.put(R.id.txt_auth, 7);
        sViewsWithIds.put(R.id.desc, 8);
        sViewsWithIds.put(R.id.ll_chapter, 9);
        sViewsWithIds.put(R.id.img_chapter, 10);
        sViewsWithIds.put(R.id.txt_chapter, 11);
        sViewsWithIds.put(R.id.ll_cache, 12);
        sViewsWithIds.put(R.id.img_cache, 13);
        sViewsWithIds.put(R.id.txt_cache, 14);
        sViewsWithIds.put(R.id.ll_delete, 15);
        sViewsWithIds.put(R.id.img_delete, 16);
        sViewsWithIds.put(R.id.txt_delete, 17);
        sViewsWithIds.put(R.id.ll_subscribe, 18);
        sViewsWithIds.put(R.id.img_subscribe, 19);
        sViewsWithIds.put(R.id.txt_subscribe, 20);
    }
    public final android.widget.TextView desc;
    public final android.widget.TextView detail;
    public final android.widget.ImageView imgAuthIcon;
    public final android.widget.ImageView imgCache;
    public final android.widget.ImageView imgChapter;
    public final android.widget.ImageView imgDelete;
    /**
     * Typed as SwitchCompat from the support library, unlike the other img fields, which are
     * ImageView.
     */
    public final android.support.v7.widget.SwitchCompat imgSubscribe;
    public final android.widget.ImageView imgViewBookBg;
    public final android.widget.LinearLayout left;
    public final android.widget.LinearLayout llBookdetail;
    public final android.widget.LinearLayout llCache;
    public final android.widget.LinearLayout llChapter;
    public final android.widget.LinearLayout llDelete;
    public final android.widget.LinearLayout llSubscribe;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView txtAuth;
    public final android.widget.TextView txtBookName;
    public final android.widget.TextView txtCache;
    public final android.widget.TextView txtChapter;
    public final android.widget.TextView txtDelete;
    public final android.widget.TextView txtSubscribe;
    /**
     * Every bit is set from construction, so hasPendingBindings returns true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public DialogBookshelfSettingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 21 slots: the root plus the twenty ids above. Each cast below must match the view type
        // declared in the layout, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.desc = (android.widget.TextView) bindings[8];
        this.detail = (android.widget.TextView) bindings[5];
        this.imgAuthIcon = (android.widget.ImageView) bindings[6];
        this.imgCache = (android.widget.ImageView) bindings[13];
        this.imgChapter = (android.widget.ImageView) bindings[10];
        this.imgDelete = (android.widget.ImageView) bindings[16];
        this.imgSubscribe = (android.support.v7.widget.SwitchCompat) bindings[19];
        this.imgViewBookBg = (android.widget.ImageView) bindings[2];
        this.left = (android.widget.LinearLayout) bindings[3];
        this.llBookdetail = (android.widget.LinearLayout) bindings[1];
        this.llCache = (android.widget.LinearLayout) bindings[12];
        this.llChapter = (android.widget.LinearLayout) bindings[9];
        this.llDelete = (android.widget.LinearLayout) bindings[15];
        this.llSubscribe = (android.widget.LinearLayout) bindings[18];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root has its tag cleared. The other views were found by id, and their tags are
        // left untouched.
        this.rootLayout.setTag(null);
        this.txtAuth = (android.widget.TextView) bindings[7];
        this.txtBookName = (android.widget.TextView) bindings[4];
        this.txtCache = (android.widget.TextView) bindings[14];
        this.txtChapter = (android.widget.TextView) bindings[11];
        this.txtDelete = (android.widget.TextView) bindings[17];
        this.txtSubscribe = (android.widget.TextView) bindings[20];
        setRootTag(root);
        // Sets the single invalidate bit and requests a rebind, whose only effect here is clearing
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit is enough because no variable has a bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind was requested and executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // The layout declares no variables, so every id is refused with false.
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
            // Clearing the flags under the lock is the whole pass. It makes hasPendingBindings
            // return false, and there are no view updates to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DialogBookshelfSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookshelfSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and creates the binding,
        // attaching it only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<DialogBookshelfSettingBinding>inflate(inflater, R.layout.dialog_bookshelf_setting, root, attachToRoot, bindingComponent);
    }
    public static DialogBookshelfSettingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookshelfSettingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with a null parent, so the root gets no layout params from a parent. bind then
        // verifies its tag.
        return bind(inflater.inflate(R.layout.dialog_bookshelf_setting, null, false), bindingComponent);
    }
    public static DialogBookshelfSettingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookshelfSettingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks the root of dialog_bookshelf_setting. A different view throws, and so does
        // a root this constructor has already wrapped, since its tag is then null. The message
        // shows the tag that was found.
        if (!"layout/dialog_bookshelf_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBookshelfSettingBinding(bindingComponent, view);
    }
}
