/*
 * Builds its views in the constructor, so setTitle, setContent and the button text setters work
 * before show. Each of the three buttons is routed through onClick to one listener method. With a
 * listener set, the dialog never dismisses itself, so the listener has to close it.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * Offers a downloaded update: install now, later, or close.
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public interface UpgradeDialogListener {
        void onConfirm();

        void onCancel();

        void onCloseClick();
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView positiveView;
    private final TextView negativeView;
    private final View closeView;
    private UpgradeDialogListener listener;

    public UpgradeDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature requested after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_dialog_upgrade);
        titleView = (TextView) findViewById(R.id.start_dialog_title);
        contentView = (TextView) findViewById(R.id.start_dialog_message);
        positiveView = (TextView) findViewById(R.id.start_dialog_confirm);
        negativeView = (TextView) findViewById(R.id.start_dialog_cancel);
        closeView = findViewById(R.id.start_dialog_close);
        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Sends the title to the layout's own title view, as the window title is turned off.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setPositiveText(String text) {
        positiveView.setText(text);
    }

    public void setNegativeText(String text) {
        negativeView.setText(text);
    }

    public void setButtonListener(UpgradeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, any of the buttons just closes the dialog.
        if (listener == null) {
            dismiss();
        } else if (v == positiveView) {
            listener.onConfirm();
        } else if (v == negativeView) {
            listener.onCancel();
        } else {
            listener.onCloseClick();
        }
    }
}
