/*
 * Binds the views of the dialog_sign_success layout to fields and wires the close view to a
 * SignSuccessDialog handler. The constructor maps the root and three views into slots, then marks
 * everything dirty and requests a rebind. setHandler does the same after it stores the handler.
 * executeBindings runs later, clears the dirty flags and sets or removes the click listener from
 * the handler current at that moment.
 */
package com.zennora.reader.databinding;

import android.databinding.ViewDataBinding;

import com.zennora.reader.R;
import com.zennora.reader.dialog.SignSuccessDialog;

/**
 * Binding for the dialog_sign_success layout. Its one variable is the handler: a click on the
 * close view calls handler.close(view).
 */
public class DialogSignSuccessBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, slots 1-3 these ids.
        sViewsWithIds.put(R.id.tv_message, 1);
        sViewsWithIds.put(R.id.tv_continuous_sign, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
    }
    public final android.widget.TextView tvMessage;
    public final android.widget.TextView tvContinuousSign;
    public final android.view.View ivClose;
    private SignSuccessDialog mHandler;
    /**
     * Starts with all bits set, so hasPendingBindings reports true from construction until the
     * first executeBindings; bit 0x1 stands for the handler.
     */
    private long mDirtyFlags = -1;

    public DialogSignSuccessBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((android.view.View) bindings[0]).setTag(null);
        this.tvMessage = (android.widget.TextView) bindings[1];
        this.tvContinuousSign = (android.widget.TextView) bindings[2];
        this.ivClose = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void setHandler(SignSuccessDialog handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts no variable id and changes nothing, so the handler can only be set through
     * setHandler.
     */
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
        synchronized (this) {
            // The flags are cleared before the listener is set, so a setHandler call made
            // meanwhile marks the binding dirty again and requests another rebind.
            mDirtyFlags = 0;
        }
        final SignSuccessDialog handler = mHandler;
        // With no handler the listener is removed; otherwise the handler read at bind time is
        // captured, and each click calls its close with the clicked view.
        ivClose.setOnClickListener(handler == null ? null : new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                handler.close(v);
            }
        });
    }

    public static DialogSignSuccessBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag, or none, throws.
        if (!"layout/dialog_sign_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSignSuccessBinding(bindingComponent, view);
    }
}
