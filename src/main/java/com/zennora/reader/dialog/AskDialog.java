/*
 * Fluent setters store the texts and the listener, and onCreate copies them into the reused
 * permission layout. okText and cancelText therefore only take effect when called before the first
 * show. message also writes to its view once that view exists, so it can change a dialog already
 * on screen.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * A question with OK and Cancel. The texts are set fluently before show(); a click on either
 * button tells the listener and closes the dialog.
 */
public class AskDialog extends Dialog implements View.OnClickListener {

    public interface DialogClickListener {
        void onCancelButtonClick();

        void onOKButtonClick();
    }

    private String message;
    private String okText;
    private String cancelText;
    private DialogClickListener listener;
    private TextView messageTextView;

    public AskDialog(Context context) {
        super(context, R.style.IOSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the permission dialog's layout, without its title and agreement row.
        setContentView(R.layout.dialog_user_permission_ask);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.ll_service).setVisibility(View.GONE);
        messageTextView = findViewById(R.id.tv_message);
        messageTextView.setText(message);
        TextView okTextView = findViewById(R.id.tv_ok);
        TextView cancelTextView = findViewById(R.id.tv_cancel);
        // Null or empty texts keep the layout's own button labels.
        if (!TextUtils.isEmpty(okText)) {
            okTextView.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTextView.setText(cancelText);
        }
        okTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is told before the dialog is dismissed; with no listener, either button
        // just closes it.
        if (listener != null) {
            if (v.getId() == R.id.tv_ok) {
                listener.onOKButtonClick();
            } else {
                // Any view other than OK, which here is the cancel button, reports cancel.
                listener.onCancelButtonClick();
            }
        }
        dismiss();
    }

    public AskDialog okText(String okText) {
        this.okText = okText;
        return this;
    }

    public AskDialog cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AskDialog message(String message) {
        this.message = message;
        // Before onCreate the view is still null, and the stored text is applied there instead.
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
        return this;
    }

    public AskDialog dialogListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }
}
