/*
 * Wraps an inflated chapter-list layout. The constructor maps the tagged views into final fields,
 * and the one variable, a BookChapterFragment handler, drives the only bound expression: the
 * download bar's click listener. setHandler and invalidateAll set bits in mDirtyFlags and ask for
 * a rebind. executeBindings later takes and clears those bits under the object lock and, when
 * either bit is set, attaches or clears the listener. The listener object is created once and
 * re-pointed at each new handler, and bind accepts only a root whose tag names this layout.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.R;
import com.zennora.reader.fragment.BookChapterFragment;
import com.zennora.reader.view.RecyclerViewFastScrollBar;
import com.zennora.reader.view.StateView;

/**
 * Binds fragment_book_chapter: the chapter list with its pinned volume header and fast scroll bar,
 * the download bar (its clicks go to the handler's batchDownload), the state view and the stub of
 * the batch-subscribe panel.
 */
public class FragmentBookChapterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the array mapBindings returns. Slot 0 is the
     * root, so these slots run 1 to 9 and the constructor asks for an array of 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srl_chapter, 1);
        sViewsWithIds.put(R.id.rv_chapter, 2);
        sViewsWithIds.put(R.id.tv_list_header, 3);
        sViewsWithIds.put(R.id.fast_scroll_bar, 4);
        sViewsWithIds.put(R.id.layout_download, 5);
        sViewsWithIds.put(R.id.iv_download, 6);
        sViewsWithIds.put(R.id.btn_download, 7);
        sViewsWithIds.put(R.id.state_view, 8);
        sViewsWithIds.put(R.id.view_stub_batch_subscribe_chapter, 9);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final SmartRefreshLayout srlChapter;
    @NonNull
    public final RecyclerView rvChapter;
    @NonNull
    public final TextView tvListHeader;
    @NonNull
    public final RecyclerViewFastScrollBar fastScrollBar;
    @NonNull
    public final View layoutDownload;
    @NonNull
    public final ImageView ivDownload;
    @NonNull
    public final TextView btnDownload;
    @NonNull
    public final StateView stateView;
    @NonNull
    public final ViewStubProxy viewStubBatchSubscribeChapter;
    @Nullable
    private BookChapterFragment mHandler;
    /**
     * Cached listener, created the first time a non-null handler is bound and reused afterwards,
     * so changing the handler does not allocate a new listener.
     */
    private OnClickListenerImpl mHandlerBatchDownload;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
     * before any binding runs. Bit 0x1 means the handler changed and bit 0x2 means rebind
     * everything.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBookChapterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 holds the root and each other index holds the view registered at that slot in
        // sViewsWithIds. The casts below depend on those slots and throw ClassCastException if a
        // view's type in the layout no longer matches.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag once mapBindings has read it, so bind later finds no layout
        // tag on this root.
        this.mboundView0.setTag(null);
        this.srlChapter = (SmartRefreshLayout) bindings[1];
        this.rvChapter = (RecyclerView) bindings[2];
        this.tvListHeader = (TextView) bindings[3];
        this.fastScrollBar = (RecyclerViewFastScrollBar) bindings[4];
        this.layoutDownload = (View) bindings[5];
        this.ivDownload = (ImageView) bindings[6];
        this.btnDownload = (TextView) bindings[7];
        this.stateView = (StateView) bindings[8];
        // Wrapping the stub lets its layout be inflated later, and setContainingBinding links that
        // later binding back to this one.
        this.viewStubBatchSubscribeChapter = new ViewStubProxy((ViewStub) bindings[9]);
        this.viewStubBatchSubscribeChapter.setContainingBinding(this);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets the download listener, to
        // null if setHandler was never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls before the next frame fold into one pass.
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
        // Id 1 is "handler" in the BR table; every other id is refused.
        if (variableId == 1) {
            setHandler((BookChapterFragment) variable);
            return true;
        }
        return false;
    }

    public void setHandler(@Nullable BookChapterFragment handler) {
        this.mHandler = handler;
        synchronized (this) {
            // ORs in only the handler bit, so a pending full invalidate (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public BookChapterFragment getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared inside the lock, so a setter that runs during this
            // pass marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookChapterFragment handler = mHandler;
        OnClickListenerImpl batchDownload = null;
        // 0x3 covers both the handler bit and the invalidate-all bit. After setHandler alone,
        // dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so the listener is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (handler != null) {
                batchDownload = (mHandlerBatchDownload == null
                        ? mHandlerBatchDownload = new OnClickListenerImpl() : mHandlerBatchDownload).setValue(handler);
            }
            // With a null handler batchDownload stays null, which removes any earlier listener
            // from the download bar.
            this.layoutDownload.setOnClickListener(batchDownload);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private BookChapterFragment value;

        public OnClickListenerImpl setValue(BookChapterFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener, which then clears the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Reached only through a listener that executeBindings attached after setValue was
            // given a non-null fragment.
            this.value.batchDownload(arg0);
        }
    }

    @NonNull
    public static FragmentBookChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentBookChapterBinding>inflate(inflater, R.layout.fragment_book_chapter, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBookChapterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root's tag equals this layout's tag string, so a view from another
        // layout cannot be wrapped.
        if (!"layout/fragment_book_chapter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookChapterBinding(bindingComponent, view);
    }
}
