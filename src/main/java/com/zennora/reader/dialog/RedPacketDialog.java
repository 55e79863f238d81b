/*
 * Full-screen reward dialog filled from a RewardOrderRespBean.DataBean. In reward mode, the
 * content may wrap one part in braces: the braces are removed, and that part is shown enlarged and
 * as a subscript. Otherwise the content is shown as plain centered text. Every dismissal, whether
 * by close icon, button, outside touch or back key, reaches onCloseClick through the dismiss
 * listener. The button also calls onButtonClick first, so the listener receives both callbacks.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.RewardOrderRespBean;
import com.zennora.reader.util.LogUtils;

public class RedPacketDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvSub;
    private TextView tvCenter;
    private TextView tvReward;
    private TextView tvTip;
    private TextView tvButton;
    private ImageView ivClose;

    ClickInterFace listener;

    /**
     * Markers around the part of the content that gets the enlarged subscript style; only the
     * first pair is used.
     */
    String strStart = "{";
    String strEnd = "}";

    RewardOrderRespBean.DataBean bean;
    /**
     * True selects reward mode (reward line plus bottom tip); false shows the content as centered
     * text.
     */
    boolean dialogType;

    public RedPacketDialog(@NonNull Context context, RewardOrderRespBean.DataBean dataBean) {
        // Defaults to reward mode.
        this(context, true, dataBean);
    }

    public RedPacketDialog(@NonNull Context context, boolean dialogType, RewardOrderRespBean.DataBean dataBean) {
        super(context, R.style.IOSDialogStyle);
        this.bean = dataBean;
        this.dialogType = dialogType;
        setCanceledOnTouchOutside(true);

        // The listener is read when the dismissal happens, so setClickListener may be called after
        // construction and still receive onCloseClick.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onCloseClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        // Stretches the window to the whole screen; the dialog style alone does not set this size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With a null bean, no text is set and no click handlers are attached, so only an outside
        // touch or the back key closes the dialog.
        if (bean != null) {
            tvTitle = findViewById(R.id.tv_title);
            tvSub = findViewById(R.id.tv_sub);
            tvCenter = findViewById(R.id.tv_center);
            tvReward = findViewById(R.id.tv_reward);
            tvTip = findViewById(R.id.tv_tip);
            tvButton = findViewById(R.id.tv_button);
            ivClose = findViewById(R.id.iv_close);

            tvTitle.setText(bean.getTitle());
            // Hides the subtitle's parent container, so its surrounding layout collapses along
            // with the text.
            if (TextUtils.isEmpty(bean.getTips_top())) {
                ((View) tvSub.getParent()).setVisibility(View.GONE);
            } else {
                tvSub.setText(bean.getTips_top());
            }
            tvButton.setText(bean.getBtn_content());
            if (dialogType) {
                tvCenter.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(bean.getTips_bottom());
                tvReward.setVisibility(View.VISIBLE);

                String str = bean.getContent();
                LogUtils.e("显示数据" + str);
                int start = str.indexOf(strStart);
                int end = str.indexOf(strEnd);
                // Requires an opening brace and at least one character before the closing brace.
                // If the closing brace is missing, end is -1 and the test fails.
                if (start > -1 && start < end - 1) {
                    // The offset strEnd.length() equals the length of "{", so this skips the
                    // opening brace. For "得{88}元", start=1 and end=4, which gives hou="88",
                    // qian="得" and hous="元".
                    String hou = str.substring(start + strEnd.length(), end);
                    String qian = start > 0 ? str.substring(0, start) : "";
                    String hous = end < str.length() - 1 ? str.substring(end + 1) : "";
                    // Rebuilds the text without braces, e.g. "得88元". The marked part now occupies
                    // start up to end-1 exclusive (1 to 3, covering "88"), which is the range both
                    // spans use.
                    str = qian + hou + hous;
                    SpannableString spannableString = new SpannableString(str);
                    SubscriptSpan subscriptSpan = new SubscriptSpan();
                    // Scales the marked part to 25/6, about 4.17 times the normal text size.
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(25f / 6f);
                    spannableString.setSpan(subscriptSpan, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvReward.setText(spannableString);
                    LogUtils.e("显示数据" + str);
                } else {
                    // Without a valid brace pair, the content is shown unchanged, including any
                    // brace characters.
                    tvReward.setText(str);
                }
            } else {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(bean.getContent());
                tvTip.setVisibility(View.GONE);
                tvReward.setVisibility(View.GONE);
            }
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RedPacketDialog.this.dismiss();
                }
            });
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After onButtonClick, dismiss() also triggers the dismiss listener, so
                    // onCloseClick follows.
                    if (listener != null)
                        listener.onButtonClick();
                    RedPacketDialog.this.dismiss();
                }
            });

        }
    }

    public void setClickListener(ClickInterFace listener) {
        this.listener = listener;
    }

    public interface ClickInterFace {
        void onCloseClick();

        void onButtonClick();
    }
}
