/*
 * Builds the whole view in the constructor, so each setter takes effect at once, before or after
 * show. A tap on confirm or cancel goes to the button listener. With no listener set, a tap only
 * closes the dialog.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * A title, a message and confirm / cancel buttons; with a single button only confirm shows.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;
    private ButtonListener buttonListener;

    public MessageDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_dialog_message);
        titleView = (TextView) findViewById(R.id.start_dialog_title);
        messageView = (TextView) findViewById(R.id.start_dialog_message);
        confirmView = (TextView) findViewById(R.id.start_dialog_confirm);
        cancelView = (TextView) findViewById(R.id.start_dialog_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank line.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setSingleButton(boolean single) {
        // With a single button only cancel is hidden, and confirm stays.
        cancelView.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, neither button closes the dialog here; closing is left to the
        // listener.
        if (buttonListener == null) {
            dismiss();
        } else if (v == confirmView) {
            buttonListener.onConfirm();
        } else {
            buttonListener.onCancel();
        }
    }
}
