/*
 * Builds and shows an AlertDialog with three buttons and a cancel listener, each handing the
 * dialog to the matching DialogListener method. The listener field is read when a click happens,
 * not when the dialog is built, so setListener may come before or after show.
 */
package com.zennora.reader.mvp.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.zennora.reader.R;
import com.zennora.reader.dialog.exit.DialogListener;

/**
 * 退出挽留弹窗: asks, on leaving a book detail page, whether to add the book to the shelf.
 * Closing the dialog (back key or outside touch) counts as close.
 */
public class ExitDialogPresenter {
    /**
     * May stay null; every callback checks it, so the buttons then only dismiss the dialog.
     */
    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // A null or finishing activity gets no dialog, and the listener hears nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.presenters_exit_dialog_message)
                .setPositiveButton(R.string.presenters_exit_dialog_add_shelf, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The cast holds because the DialogInterface passed in is the
                            // AlertDialog, which extends Dialog.
                            listener.onAddShelfClick((Dialog) dialog);
                        }
                    }
                })
                .setNegativeButton(R.string.presenters_exit_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onExitClick((Dialog) dialog);
                        }
                    }
                })
                .setNeutralButton(R.string.presenters_exit_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The neutral button goes to onCancelClick, while cancelling the
                            // dialog itself goes to onCloseClick below.
                            listener.onCancelClick((Dialog) dialog);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Button clicks dismiss the dialog without cancelling it, so this fires
                        // only for the back key or an outside touch, never after one of the three
                        // buttons.
                        if (listener != null) {
                            listener.onCloseClick((Dialog) dialog);
                        }
                    }
                })
                .show();
    }
}
