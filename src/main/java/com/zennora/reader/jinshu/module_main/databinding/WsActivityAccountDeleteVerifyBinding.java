/*
 * Finds the three views once, then invalidates so that a first bind takes place. The text proxy is
 * attached to the code field directly in setOtherVariable. bind watches three state fields, one
 * slot each, so a change to any of them runs bind again. It then sets the button's label and the
 * selected flags, and wires the click proxy to three views.
 */
package com.zennora.reader.jinshu.module_main.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zennora.reader.jinshu.lib_common.bind.EditTextChangeProxy;
import com.zennora.reader.jinshu.module_main.BR;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountDeleteVerifyActivity;

/**
 * Binds the code step of account deletion: the get-code button's label and the next button
 * follow the states; the code field's changes go to the text proxy, the clicks to the click proxy.
 */
public class WsActivityAccountDeleteVerifyBinding extends WsViewBinding {
    public final TextView tvGetCode;
    public final EditText etCode;
    public final View tvNext;
    private EditTextChangeProxy textChange;

    public WsActivityAccountDeleteVerifyBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: codeFilled, buttonText and sendingCode.
        super(bindingComponent, root, 3);
        tvGetCode = root.findViewById(R.id.ws_setting_tv_account_delete_verify_get);
        etCode = root.findViewById(R.id.ws_setting_et_account_delete_verify_code);
        tvNext = root.findViewById(R.id.ws_tv_setting_account_delete_next1);
        // Marks every binding as dirty, so the views receive the states' values at the first bind.
        invalidateAll();
    }

    @Override
    protected boolean setOtherVariable(int variableId, Object variable) {
        if (variableId != BR.textChange) {
            return false;
        }
        // The old proxy is removed first, so setting a new one, or the same one again, leaves only
        // one listener on the field.
        if (textChange != null) {
            etCode.removeTextChangedListener(textChange);
        }
        textChange = (EditTextChangeProxy) variable;
        etCode.addTextChangedListener(textChange);
        return true;
    }

    @Override
    protected void bind() {
        if (vm != null) {
            // Cast to this screen's states; a vm of any other type throws ClassCastException.
            AccountDeleteVerifyActivity.AccountDeleteVerifyStates vm = (AccountDeleteVerifyActivity.AccountDeleteVerifyStates) this.vm;
            updateRegistration(0, vm.codeFilled);
            updateRegistration(1, vm.buttonText);
            updateRegistration(2, vm.sendingCode);
            TextViewBindingAdapter.setText(tvGetCode, vm.buttonText.get());
            // A null value unboxes to false, which leaves the view unselected.
            tvGetCode.setSelected(safeUnbox(vm.sendingCode.get()));
            tvNext.setSelected(safeUnbox(vm.codeFilled.get()));
        }
        if (click != null) {
            // The click proxy covers the back, get-code and next views by id.
            bindClicks(click, R.id.ws_setting_iv_account_delete_back, R.id.ws_setting_tv_account_delete_verify_get,
                    R.id.ws_tv_setting_account_delete_next1);
        }
    }
}
