package com.zennora.reader.jinshu.module_main.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.module_main.BR;

/**
 * Base of this module's bindings: one dirty flag for the whole layout, set by any variable or
 * observed state, and cleared when the layout is bound again.
 */
public abstract class WsViewBinding extends ViewDataBinding {
    private boolean dirty;
    /** The layout's states (variable vm) and click proxy (variable click). */
    protected Object vm;
    protected ClickProxy click;

    protected WsViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.vm) {
            vm = variable;
        } else if (variableId == BR.click) {
            click = (ClickProxy) variable;
        } else if (!setOtherVariable(variableId, variable)) {
            return false;
        }
        invalidateAll();
        return true;
    }

    /** Takes a variable of the layout other than vm and click; false when the layout has none of that id. */
    protected boolean setOtherVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bind();
    }

    /** Puts the current values of the variables and states on the views. */
    protected abstract void bind();

    /** Hands the clicks of the views with the given ids to listener. */
    protected void bindClicks(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            getRoot().findViewById(id).setOnClickListener(listener);
        }
    }
}
