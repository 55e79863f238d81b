/*
 * Asks whether a payment went through, with the message chosen by pay type, and turns any button
 * tap into one of two listener calls after closing. The pay type may be set before or after show:
 * setPayType stores it, and applyPayType writes the text only once onCreate has found the message
 * view.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * Asked after the user comes back from a pay app: has the payment been made? Confirm checks the
 * order, cancel gives up on it.
 */
public class CheckPayDialog extends Dialog implements View.OnClickListener {

    public interface CheckPayDialogListener {
        void onConfirm();

        void onCancel();
    }

    private CheckPayDialogListener listener;
    /**
     * Defaults to 1, so without a setPayType call the generic message shows.
     */
    private int payType = 1;
    private TextView messageView;

    public CheckPayDialog(Context context) {
        super(context, R.style.CustomDialog);
        // A touch outside does not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(R.string.ui_check_pay_title);
        messageView = findViewById(R.id.message);
        TextView positive = findViewById(R.id.positive);
        positive.setText(R.string.ui_check_pay_done);
        TextView negative = findViewById(R.id.negtive);
        negative.setText(R.string.ui_check_pay_not_yet);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Applies a pay type that was set before the view existed.
        applyPayType();
    }

    /** 2 for a payment made in Alipay, 1 for one made in another pay app. */
    public void setPayType(int payType) {
        this.payType = payType;
        applyPayType();
    }

    private void applyPayType() {
        if (messageView != null) {
            // Any value other than 2, not just 1, picks the generic text.
            messageView.setText(payType == 2 ? R.string.ui_check_pay_alipay : R.string.ui_check_pay_other);
        }
    }

    public void setListener(CheckPayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // With no listener set, a tap only closes the dialog.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.positive) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
