/*
 * Keeps the four texts in fields and writes them into the shared layout through apply. apply runs
 * from onCreate and from each setter, but does nothing until created is set. Each button tap
 * closes the dialog, then calls one of the listener's three methods according to the button. Back
 * reaches onClose through the cancel listener instead.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * A question with a title, a text and confirm / cancel buttons (and a close button). The texts
 * may be set before or after show(); empty ones keep the layout's default or are hidden.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();

        /** Closed without a choice: the close button or back. */
        default void onClose() {
        }
    }

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private ConfirmDialogListener listener;
    /**
     * Stays false until onCreate has set up the view, so setters called before that only store
     * their text.
     */
    private boolean created;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
        // Back goes through cancel, which calls this listener. A button tap uses dismiss, which
        // does not, so one close never calls onClose twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        findViewById(R.id.positive).setOnClickListener(this);
        findViewById(R.id.negtive).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        created = true;
        apply();
    }

    private void apply() {
        if (!created) {
            return;
        }
        // Title and message have no fallback, so when empty they are hidden.
        setText(R.id.title, titleText, null);
        setText(R.id.message, contentText, null);
        // Empty button texts fall back to the ok and cancel strings, so both buttons stay visible.
        setText(R.id.positive, confirmText, getContext().getString(R.string.ok));
        setText(R.id.negtive, cancelText, getContext().getString(R.string.cancel));
    }

    private void setText(int id, CharSequence text, String fallback) {
        TextView view = findViewById(id);
        // Both null and an empty string count as empty here.
        CharSequence shown = TextUtils.isEmpty(text) ? fallback : text;
        view.setText(shown);
        // With text null and fallback null, shown is null and the view is GONE. With text "" and
        // the ok string as fallback, the button shows that string.
        view.setVisibility(TextUtils.isEmpty(shown) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.positive) {
            listener.onConfirm();
        } else if (v.getId() == R.id.negtive) {
            listener.onCancel();
        } else {
            // The close button is the only other view that has this click listener.
            listener.onClose();
        }
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        apply();
    }

    public void setContentText(CharSequence text) {
        contentText = text;
        apply();
    }

    public void setConfirmText(CharSequence text) {
        confirmText = text;
        apply();
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
        apply();
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
