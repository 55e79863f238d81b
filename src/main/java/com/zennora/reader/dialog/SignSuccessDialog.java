/*
 * Sign-in success dialog built with data binding. The binding's handler is this dialog, so the
 * layout can call close(View). onCreate shows an optional message and a reminder line ending in a
 * colored, tappable "规则" that opens the rules page. It then narrows the window to the screen width
 * minus 60dp. A message set before creation is kept and applied in onCreate; setMessage after
 * creation updates the view directly.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zennora.reader.R;
import com.zennora.reader.databinding.DialogSignSuccessBinding;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;

public class SignSuccessDialog extends Dialog {

    /**
     * Page opened in an activity when the "规则" span is tapped.
     */
    private static final String RULE_URL = "http://books-api.example//checkin_rules.html";

    private DialogSignSuccessBinding mBinding;

    private String mMessage = null;

    public SignSuccessDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_sign_success, null, false);
        // Registers this dialog as the binding's handler, so the layout can reach its public
        // methods such as close(View).
        mBinding.setHandler(this);
        setContentView(mBinding.getRoot());
        // Applies a message stored by setMessage before the dialog was created; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(mMessage)) {
            mBinding.tvMessage.setText(mMessage);
        }
        Resources res = getContext().getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder(res.getString(R.string.continuous_sign_remind));
        // Records the end of the reminder text, so both spans cover only the appended word.
        int start = ssb.length();
        ssb.append("规则");
        ssb.setSpan(new ForegroundColorSpan(res.getColor(R.color.colorPrimary)), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the rules URL from the dialog's owner activity.
                ActivityUtils.startActivityByUrl(SignSuccessDialog.this.getOwnerActivity(), RULE_URL);
            }
        };
        ssb.setSpan(clickableSpan, start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvContinuousSign.setText(ssb);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        mBinding.tvContinuousSign.setMovementMethod(LinkMovementMethod.getInstance());

        int width = ScreenUtils.dp2px(getContext(), 60);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width is the screen width in pixels minus the value ScreenUtils.dp2px returns
        // for 60.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - width;
        getWindow().setAttributes(params);
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mBinding != null) {
            mBinding.tvMessage.setText(mMessage);
        }
    }

    /**
     * Takes a View so the bound layout can use it as a click handler; all it does is dismiss.
     */
    public void close(View view) {
        dismiss();
    }
}
