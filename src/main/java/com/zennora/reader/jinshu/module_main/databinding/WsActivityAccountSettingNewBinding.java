/*
 * Finds the views once, keeps the four switches in one array, and invalidates so that a first bind
 * takes place. bind shows five state values, each watched in its own slot, 0 to 4, so a change to
 * any of them runs bind again. It also routes the clicks of the listed entries to the click proxy
 * and gives every switch the same checked-change listener. That listener arrives through
 * setOtherVariable, which reports every other id as not handled.
 */
package com.zennora.reader.jinshu.module_main.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zennora.reader.jinshu.module_main.BR;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountSettingActivity;

/**
 * Binds the settings screen: version, channel info, the sign-out entry (shown when signed in), the
 * privacy and auto-pay switches from the states; the entries' clicks and the switches' changes.
 */
public class WsActivityAccountSettingNewBinding extends WsViewBinding {
    /**
     * The views whose clicks go to the click proxy; a new entry only responds to taps once its id
     * is added here.
     */
    private static final int[] CLICKABLE = {R.id.iv_back, R.id.ll_history, R.id.ll_privacy_agreement,
            R.id.ll_user_agreement, R.id.ll_sdk_agreement, R.id.ll_version_update_cl, R.id.ll_contract_us,
            R.id.ll_ws_mine_clear_cache, R.id.tv_ws_mine_logout, R.id.ll_account_delete_cl, R.id.ll_teenager_open,
            R.id.ws_mine_frame_phone_permission, R.id.ws_mine_frame_file_permission, R.id.ws_mine_frame_permission,
            R.id.ll_feedback, R.id.ws_mine_frame_about};

    public final TextView tvVersion;
    public final TextView tvChannelInfo;
    public final TextView tvWsMineLogout;
    public final CompoundButton switchPrivate;
    public final CompoundButton switchAutoPay;
    /**
     * The two recommend switches can be reached only through this array. They get the listener but
     * take no checked state from the states.
     */
    public final CompoundButton[] switches;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public WsActivityAccountSettingNewBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: version, channelInfo, loggedIn, privateOn and autoPayOn.
        super(bindingComponent, root, 5);
        tvVersion = root.findViewById(R.id.tv_version);
        tvChannelInfo = root.findViewById(R.id.tv_channel_info);
        tvWsMineLogout = root.findViewById(R.id.tv_ws_mine_logout);
        switchPrivate = root.findViewById(R.id.switch_private);
        switchAutoPay = root.findViewById(R.id.switch_auto_pay);
        switches = new CompoundButton[] {switchPrivate, switchAutoPay, root.findViewById(R.id.ws_mine_recommend_switch),
                root.findViewById(R.id.ws_mine_recommend_content_switch)};
        invalidateAll();
    }

    @Override
    protected boolean setOtherVariable(int variableId, Object variable) {
        if (variableId == BR.checkedChangeListener) {
            // The listener is only stored here; it reaches the switches at the next bind.
            checkedChangeListener = (CompoundButton.OnCheckedChangeListener) variable;
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        if (vm != null) {
            AccountSettingActivity.AccountSettingState vm = (AccountSettingActivity.AccountSettingState) this.vm;
            updateRegistration(0, vm.version);
            updateRegistration(1, vm.channelInfo);
            updateRegistration(2, vm.loggedIn);
            updateRegistration(3, vm.privateOn);
            updateRegistration(4, vm.autoPayOn);
            TextViewBindingAdapter.setText(tvVersion, vm.version.get());
            TextViewBindingAdapter.setText(tvChannelInfo, vm.channelInfo.get());
            // When the user is signed out, or loggedIn is null, the entry is hidden and also gives
            // up its space.
            tvWsMineLogout.setVisibility(safeUnbox(vm.loggedIn.get()) ? View.VISIBLE : View.GONE);
            // On the first bind these states are set before this class has put any listener on the
            // switches. On later binds the previous listener is still attached, so a state change
            // that flips a switch reaches it.
            setChecked(switchPrivate, safeUnbox(vm.privateOn.get()));
            setChecked(switchAutoPay, safeUnbox(vm.autoPayOn.get()));
        }
        if (click != null) {
            bindClicks(click, CLICKABLE);
        }
        for (CompoundButton button : switches) {
            // Every bind gives all four switches the current listener; a null listener takes it
            // off them.
            button.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    private static void setChecked(CompoundButton button, boolean checked) {
        // Leaves the switch alone when it already shows the value.
        if (button.isChecked() != checked) {
            button.setChecked(checked);
        }
    }
}
