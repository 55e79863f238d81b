/*
 * Wraps the inflated bookstore layout. The constructor exposes the search bar, the sex switch, the
 * refresh layout, the store list and the state view as fields. A BookstoreFragment handler can be
 * stored and read back, but no view binds an expression on it. Because setHandler sets no dirty
 * bit and executeBindings touches no view, the dirty-flag cycle only marks a first pass and then
 * clears it. Instances come from the inflate or bind overloads, which use the default component
 * unless one is given.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.R;
import com.zennora.reader.fragment.BookstoreFragment;
import com.zennora.reader.view.StateView;

/**
 * Binds fragment_bookstore: the search bar and sex switch, the refresh layout with the store list,
 * and the state view over it. It holds one variable, the handler, which binds no expression.
 */
public class FragmentBookstoreBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id gets its slot in the mapBindings array. Slot 0 is the root, so slots 1 to 7
     * make an array of 8.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_ll, 1);
        sViewsWithIds.put(R.id.sex_ll, 2);
        sViewsWithIds.put(R.id.tv_sex, 3);
        sViewsWithIds.put(R.id.view_location, 4);
        sViewsWithIds.put(R.id.srl_book_store, 5);
        sViewsWithIds.put(R.id.recycler_view_store, 6);
        sViewsWithIds.put(R.id.state_view, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerViewStore;
    @NonNull
    public final LinearLayout searchLl;
    @NonNull
    public final LinearLayout sexLl;
    @NonNull
    public final SmartRefreshLayout srlBookStore;
    @NonNull
    public final StateView stateView;
    @NonNull
    public final TextView tvSex;
    @NonNull
    public final View viewLocation;
    @Nullable
    private BookstoreFragment mHandler;
    /**
     * The constructor's invalidateAll call replaces this all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBookstoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 holds the root and the other indexes match sViewsWithIds. The casts depend on
        // the view types in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping, so bind would reject this root a second time.
        this.mboundView0.setTag(null);
        this.searchLl = (LinearLayout) bindings[1];
        this.sexLl = (LinearLayout) bindings[2];
        this.tvSex = (TextView) bindings[3];
        this.viewLocation = (View) bindings[4];
        this.srlBookStore = (SmartRefreshLayout) bindings[5];
        this.recyclerViewStore = (RecyclerView) bindings[6];
        this.stateView = (StateView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the invalidate-all bit 0x2. No other bit is ever set here, because setHandler
            // leaves the flags alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only from construction until the first executeBindings pass clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is "handler" in the BR table; every other id is refused.
        if (variableId == 1) {
            setHandler((BookstoreFragment) variable);
            return true;
        }
        return false;
    }

    /**
     * Only stores the reference: no view binds an expression on it.
     */
    public void setHandler(@Nullable BookstoreFragment Handler) {
        this.mHandler = Handler;
    }

    @Nullable
    public BookstoreFragment getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression depends on the handler or on any view, so a pass only clears the
            // flags.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBookstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so both overloads inflate fragment_bookstore the
        // same way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentBookstoreBinding>inflate(inflater, R.layout.fragment_bookstore, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBookstoreBinding bind(@NonNull View view) {
        // Uses the default component, like the short inflate overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookstoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, so a view from another layout cannot
        // be wrapped.
        if (!"layout/fragment_bookstore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookstoreBinding(bindingComponent, view);
    }
}
