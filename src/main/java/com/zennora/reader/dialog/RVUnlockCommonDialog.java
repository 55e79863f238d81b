/*
 * Confirmation dialog with a title, a message and two buttons, configured through chained setters.
 * The setters only store values; refreshView copies them into the views from onCreate and again
 * after every show(), so values set before any later show take effect. Each button and the close
 * icon first notify the optional listener, then dismiss. Single mode swaps the negative button for
 * a close icon.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.R;

public class RVUnlockCommonDialog extends Dialog {
    private TextView negtiveBn;
    private TextView positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private ImageView closeImg;
    private String title;
    private String message;
    private String negtive;
    private String positive;
    /**
     * When true, the negative button is hidden and the close icon takes its place; the close icon
     * still reports onNegativeClick.
     */
    private boolean isSingle = false;

    /**
     * onPositiveClick is fired by the positive button; onNegativeClick is fired by both the
     * negative button and the close icon.
     */
    public interface OnClickBottomListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }

    public OnClickBottomListener onClickBottomListener;

    public RVUnlockCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        setCanceledOnTouchOutside(false);
        // initView must run before refreshView and initEvent, because both read the view fields it
        // assigns.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses after the click whether or not
                // one is set.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
                dismiss();
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
                dismiss();
            }
        });


        // The close icon, shown only in single mode, reports the same negative callback as the
        // hidden negative button.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
                dismiss();
            }
        });
    }

    private void refreshView() {
        // A null or empty title hides the view entirely rather than leaving a blank row; the
        // message below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // Empty or null button labels fall back to fixed default texts, so neither button is ever
        // blank.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("马上观看");
        }

        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("放弃观看");
        }


        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
            closeImg.setVisibility(View.VISIBLE);

        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            closeImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, which creates the views that refreshView
        // needs. Calling refreshView before it would hit null fields on first use.
        super.show();
        refreshView();
    }


    private void initView() {
        negtiveBn = (TextView) findViewById(R.id.negtive);
        positiveBn = (TextView) findViewById(R.id.positive);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        closeImg = (ImageView) findViewById(R.id.close);

    }

    /**
     * Returns this so the setters can be chained. None of the setters touch the views; changes
     * appear on the next show().
     */
    public RVUnlockCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListen) {
        this.onClickBottomListener = onClickBottomListen;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public RVUnlockCommonDialog setMessage(String message) {
        this.message = message;

        return this;
    }

    public String getTitle() {
        return title;
    }

    public RVUnlockCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public RVUnlockCommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;

    }

    public String getNegtive() {
        return negtive;
    }

    public RVUnlockCommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public RVUnlockCommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }
}
