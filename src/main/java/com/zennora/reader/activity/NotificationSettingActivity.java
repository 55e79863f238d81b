/*
 * Shows one switch for push notifications and a hint that matches it, both re-read from
 * PushSwitchUtils each time the screen resumes. A tap on the switch goes to a click listener that
 * picks the enable or disable prompt from the checked state. Depending on the push setting and the
 * system notification status, the prompt may show a single-button dialog naming the app, which
 * first re-syncs the switch. The dialog is kept in a field so that its button and cancel callbacks
 * can dismiss it.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.dialog.MessageDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.notification.NotificationStatus;
import com.zennora.reader.util.PushSwitchUtils;

@Route(path = "/go/notificationSetting")
public class NotificationSettingActivity extends BaseActivity {

    private SwitchCompat switchView;
    private TextView tipText;
    private MessageDialog messageDialog;

    /**
     * Shows the dialog only when the push setting and the system notification permission are both
     * off.
     */
    private void promptEnableNotifications() {
        if (!PushSwitchUtils.isEnabled(this) && !isNotificationAllowed()) {
            showNotificationDialog();
        }
    }

    /**
     * Shows the dialog whenever push is enabled, whatever the system permission is.
     */
    private void promptDisableNotifications() {
        if (PushSwitchUtils.isEnabled(this)) {
            showNotificationDialog();
        }
    }

    /**
     * Both the switch and the hint follow the stored push setting, so any toggle on the switch is
     * set back to the stored value.
     */
    private void refreshSwitchState() {
        boolean enabled = PushSwitchUtils.isEnabled(this);
        switchView.setChecked(enabled);
        if (enabled) {
            tipText.setText("关闭后将无法收到推送消息通知。");
        } else {
            tipText.setText("开启后，书籍更新，客户回复等消息会及时通知您。");
        }
    }

    private void bindSwitchListener() {
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    private void showNotificationDialog() {
        // Re-syncs the switch with the stored setting before the dialog appears.
        refreshSwitchState();
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(R.string.ui, getResources().getString(R.string.app_name)));
        dialog.setSingleButton(true);
        dialog.setConfirmText("知道了");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {
                messageDialog.dismiss();
            }
        });
        // Assigned before show, because each callback dismisses the dialog through this field and
        // not through its own parameter.
        messageDialog = dialog;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private boolean isNotificationAllowed() {
        return NotificationStatus.isAllowed(this);
    }

    private void initView() {
        switchView = findViewById(R.id.bgh);
        tipText = findViewById(R.id.bpw);
        switchView.setClickable(false);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchView.isChecked()) {
                    promptEnableNotifications();
                } else {
                    promptDisableNotifications();
                }
            }
        });
    }

    /**
     * Launches the screen with no extras, because it reads its state from PushSwitchUtils.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NotificationSettingActivity.class));
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.b9);

        Toolbar toolbar = findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.uh));
        initView();
        bindSwitchListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored setting each time the screen comes back, so the switch and hint
        // match it after dialogs or other screens.
        refreshSwitchState();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.uc;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
