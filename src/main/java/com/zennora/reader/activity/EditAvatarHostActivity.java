/*
 * Hosts EditAvatarDialog in an activity that has no layout of its own and finishes as soon as the
 * dialog is dismissed. The window is made non-touch-modal and watches outside touches, and
 * dispatchTouchEvent finishes the activity on any touch that reaches it while the dialog is not
 * showing.
 */
package com.zennora.reader.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zennora.reader.dialog.EditAvatarDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.LogUtils;

public class EditAvatarHostActivity extends BaseActivity {

    private static final String TAG = EditAvatarHostActivity.class.getSimpleName();
    private EditAvatarDialog avatarDialog = null;
    /**
     * Shows the dialog right away; the translucent status bar flag is added only from KitKat on.
     */
    @Override
    protected void initContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        showAvatarDialog();
    }

    private void closeActivity(){
        finish();
    }

    private void showAvatarDialog() {
        avatarDialog = new EditAvatarDialog(this, new EditAvatarDialog.ShowListener() {
            @Override
            public void onShow() {

            }
        });
        avatarDialog.show();
        // Registered after show(); dismissing the dialog by any route ends the host activity.
        avatarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeActivity();
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(avatarDialog!=null && avatarDialog.isShowing()){
        }else{
            LogUtils.d(TAG, "dispatchTouchEvent dismiss");
            closeActivity();
        }
        return super.dispatchTouchEvent(ev);
    }
}
