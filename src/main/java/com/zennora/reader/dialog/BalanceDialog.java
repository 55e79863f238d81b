package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.config.User;

/**
 * Tells the user the outcome of a charge: the balance after it, the reason it failed, or the
 * account's balance and coupons. OK closes it.
 */
public class BalanceDialog extends Dialog {

    private String title;
    private String message;
    private TextView titleView;
    private TextView messageView;
    private OnCloseListener closeListener;

    public interface OnCloseListener {
        void onClose();
    }

    public BalanceDialog(Context context) {
        super(context, R.style.IOSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewardvideo_confirm_seen);
        titleView = findViewById(R.id.tv_rv_title);
        messageView = findViewById(R.id.tv_rv_msg);
        findViewById(R.id.btn_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });
        apply();
    }

    private void apply() {
        if (titleView != null) {
            titleView.setText(title);
            messageView.setText(message);
        }
    }

    private void show(String title, String message) {
        this.title = title;
        this.message = message;
        apply();
        show();
    }

    public void showBalance(int balance) {
        showBalance(balance, null, null);
    }

    /** OK also calls the listener before the dialog closes. */
    public void showBalance(int balance, OnCloseListener listener) {
        closeListener = listener;
        showBalance(balance);
    }

    /** A null title or message falls back to the top-up title and the balance line. */
    public void showBalance(int balance, String title, String message) {
        Context context = getContext();
        show(TextUtils.isEmpty(title) ? context.getString(R.string.ui_balance_title) : title,
                TextUtils.isEmpty(message) ? context.getString(R.string.ui_balance_format, balance) : message);
    }

    /** The message is a format that takes the amount (R.string.gj). */
    public void showAmount(int amount, String format) {
        showBalance(amount, null, String.format(format, amount));
    }

    public void showWithReason(int reason) {
        show(getContext().getString(R.string.ui_charge_failed_title),
                getContext().getString(R.string.ui_charge_failed_format, reason));
    }

    public void show(User.UserAccount account) {
        int balance = account == null ? 0 : account.balance;
        int coupon = account == null ? 0 : account.coupon;
        show(getContext().getString(R.string.ui_account_title),
                getContext().getString(R.string.ui_account_format, balance, coupon));
    }
}
