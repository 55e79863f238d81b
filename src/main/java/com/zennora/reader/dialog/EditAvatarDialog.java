/*
 * A two-choice dialog: the choose row starts the avatar list Activity from the dialog's Context,
 * and the cancel row does nothing else; both then close the dialog. The listener passed to the
 * constructor is called from the dialog's show listener.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.activity.AvatarChooseListActivity;

/**
 * Asks how to change the avatar: pick one from the avatar library (AvatarChooseListActivity) or
 * cancel. The listener hears when the dialog is on screen.
 */
public class EditAvatarDialog extends Dialog implements View.OnClickListener {

    public interface ShowListener {
        void onShow();
    }

    public EditAvatarDialog(Context context, final ShowListener listener) {
        super(context, R.style.IOSDialogStyle);
        // Runs once the window is on screen, on every show of this instance. A null listener is
        // allowed and simply skipped.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rest1_dialog_edit_avatar);
        findViewById(R.id.rest1_choose_avatar).setOnClickListener(this);
        findViewById(R.id.rest1_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rest1_choose_avatar) {
            getContext().startActivity(new Intent(getContext(), AvatarChooseListActivity.class));
        }
        // Runs for both rows, after the Activity has been started when choose was tapped.
        dismiss();
    }
}
