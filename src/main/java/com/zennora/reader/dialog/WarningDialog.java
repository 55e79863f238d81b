/*
 * Builds its views in the constructor, with a fixed message and fixed button labels; only the
 * title can be set. Both buttons go through onClick to the listener, which gets the dialog itself.
 * With a listener set, nothing here dismisses, so the listener decides.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * Asked after the privacy policy was declined: agree after all, or leave. It can't be cancelled
 * by back or by a tap outside, so one of the two buttons answers.
 */
public class WarningDialog extends Dialog implements View.OnClickListener {

    public interface WarningDialogListener {
        void onConfirm(android.content.DialogInterface dialog);

        void onCancel(android.content.DialogInterface dialog);
    }

    private final TextView titleView;
    private final TextView confirmView;
    private WarningDialogListener listener;

    public WarningDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_dialog_message);
        // Blocks back and outside taps, so only the two buttons can close it.
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.start_dialog_title);
        ((TextView) findViewById(R.id.start_dialog_message)).setText(R.string.start_warning_message);
        confirmView = (TextView) findViewById(R.id.start_dialog_confirm);
        confirmView.setText(R.string.start_warning_agree);
        TextView cancelView = (TextView) findViewById(R.id.start_dialog_cancel);
        cancelView.setText(R.string.start_warning_exit);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setListener(WarningDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button only dismisses.
        if (listener == null) {
            dismiss();
        } else if (v == confirmView) {
            // Passing this lets the listener dismiss the dialog or keep it open.
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }
}
