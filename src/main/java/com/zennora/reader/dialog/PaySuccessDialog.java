/*
 * Shows the account balance with the amount in the primary color, and closes itself three seconds
 * after showPrice. showPrice stores the amount as a string, reformats the text only if the views
 * already exist, then shows the dialog and posts the auto-dismiss. onCreate runs format() once the
 * views are found, covering the first show. dismiss() clears every pending callback on the
 * handler.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;

public class PaySuccessDialog extends Dialog {

    private TextView msgTextView;

    /**
     * The span math in format() relies on this template ending with exactly two characters after
     * %s (a space and 点).
     */
    private String format = "账户余额 %s 点";

    private String price = "";

    private Handler handler;

    private View nightView;

    public PaySuccessDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        setCanceledOnTouchOutside(true);
        // A Handler created without a looper binds to the constructing thread's looper, so this
        // dialog must be built on a thread that has one.
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_dialog);
        msgTextView = findViewById(R.id.tv_msg);
        nightView = findViewById(R.id.night_model);
        format();
    }

    public void showPrice(int price) {
        this.price = price + "";
        if (msgTextView != null) {
            // Skipped before the first show because msgTextView is still null; onCreate then
            // formats with the stored price.
            format();
        }
        show();
        // Each showPrice call posts another 3000 ms timer; dismiss() removes all of them, so an
        // older timer cannot close a later showing.
        handler.postDelayed(dismissRunnable, 3000);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing null removes every callback and message on this handler, including all queued
        // dismissRunnable posts.
        handler.removeCallbacksAndMessages(null);
    }

    private void format() {
        if (Setting.get().isNightMode()) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.INVISIBLE);
        }
        String msg = String.format(format, price);
        Spannable spannableString = new SpannableString(msg);
        // The colored range is the price just before the two trailing characters. For price 120,
        // msg is "账户余额 120 点" (length 10), so the span runs from 10-3-2=5 to 10-2=8, covering
        // "120".
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(WKRApplication.get(), R.color.colorPrimary)), msg.length() - price.length() - 2, msg.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTextView.setText(spannableString);
    }
}
