/*
 * Wraps the web view layout's views in typed fields, filled once in the constructor by mapBindings
 * from nine slots keyed by view id. It embeds no other bindings and observes no fields. The dirty
 * mask therefore only moves between invalidateAll, which sets 0x2, and executeBindings, which
 * clears it. The one settable variable, a WebViewActivity handler, is stored and read back through
 * its accessors. All static inflate and bind paths end in the constructor, after bind checks the
 * root tag.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.R;

public class ActivityWebViewBinding extends ViewDataBinding  {

    /**
     * No included layouts, so mapBindings finds views by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight ids map to slots 1 to 8; slot 0 is the root RelativeLayout. The constructor casts
        // each slot to the view class declared for it, so a layout whose view type differs at that
        // id throws ClassCastException there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_status_holder, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_finish, 3);
        sViewsWithIds.put(R.id.refresh, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.webView, 6);
        sViewsWithIds.put(R.id.progressbar, 7);
        sViewsWithIds.put(R.id.tv_error, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.ProgressBar progressbar;
    @NonNull
    public final android.widget.ImageView refresh;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvError;
    @NonNull
    public final android.widget.TextView tvFinish;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final com.zennora.reader.view.FittableStatusBar vStatusHolder;
    @NonNull
    public final android.webkit.WebView webView;
    // variables
    @Nullable
    private com.zennora.reader.activity.WebViewActivity mHandler;
    /**
     * Starts with every bit set, then the constructor's invalidateAll reduces it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which is why onFieldChange has nothing to route.
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.progressbar = (android.widget.ProgressBar) bindings[7];
        this.refresh = (android.widget.ImageView) bindings[4];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.tvError = (android.widget.TextView) bindings[8];
        this.tvFinish = (android.widget.TextView) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[5];
        this.vStatusHolder = (com.zennora.reader.view.FittableStatusBar) bindings[1];
        this.webView = (android.webkit.WebView) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once it has been mapped into slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The only bit this class uses; it replaces the mask and schedules a pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * With no child bindings, pending work means only a non-zero mask.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is the only id accepted. Its value must be a WebViewActivity or null, or the
     * cast throws; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
        
            case 1 :
                setHandler((com.zennora.reader.activity.WebViewActivity) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler without touching the dirty mask or requesting a rebind.
     */
    public void setHandler(@Nullable com.zennora.reader.activity.WebViewActivity Handler) {
        this.mHandler = Handler;
    }
    @Nullable
    public com.zennora.reader.activity.WebViewActivity getHandler() {
        return mHandler;
    }


    /**
     * No observed fields exist here, so no change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Executing bindings only resets the mask to 0 under the lock; there are no expressions or
     * children to run.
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
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWebViewBinding)DataBindingUtil.<ActivityWebViewBinding>inflate(inflater, R.layout.activity_web_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent or attachment, then routes through bind for the tag check.
     */
    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_web_view, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must equal this layout's root tag. Otherwise a RuntimeException reports
        // the tag that was found.
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
