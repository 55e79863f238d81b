package com.zennora.reader.jinshu.module_main.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountDeleteActivity;

/**
 * Binds the first step of account deletion: the agreement tick and the next button follow the
 * states; the back, agreement, tick and next clicks go to the click proxy.
 */
public class WsActivitySettingAccountDeleteBinding extends WsViewBinding {
    public final ImageView ivAgree;
    public final View tvNext;

    public WsActivitySettingAccountDeleteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        ivAgree = root.findViewById(R.id.ws_iv_setting_account_delete_agree);
        tvNext = root.findViewById(R.id.ws_tv_setting_account_delete_next1);
        invalidateAll();
    }

    @Override
    protected void bind() {
        if (vm != null) {
            AccountDeleteActivity.AccountDeleteStates vm = (AccountDeleteActivity.AccountDeleteStates) this.vm;
            updateRegistration(0, vm.agreed);
            ivAgree.setSelected(safeUnbox(vm.agreed.get()));
            tvNext.setSelected(safeUnbox(vm.agreed.get()));
        }
        if (click != null) {
            bindClicks(click, R.id.ws_setting_iv_account_delete_back, R.id.ws_ll_setting_account_delete_agree,
                    R.id.ws_tv_setting_account_delete_agreement1, R.id.ws_tv_setting_account_delete_next1);
        }
    }
}
