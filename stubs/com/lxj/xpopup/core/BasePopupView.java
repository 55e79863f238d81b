/*
 * Replacement for the popup library (XPopup, not served): a popup is a view laid over the
 * activity's window. show() puts its content (getImplLayoutId) in the middle of a full-window
 * layer, optionally dimmed; a tap outside the content or Back closes it where the builder allows.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class BasePopupView extends FrameLayout {
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /** The side the content opens on; null: the middle. */
    public PopupPosition popupPosition;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content; 0 for a popup that adds its own views. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is laid in. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        Activity activity = activity(getContext());
        if (activity == null || showing) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                LayoutParams params = new LayoutParams(content.getLayoutParams());
                params.gravity = popupPosition == PopupPosition.Left ? Gravity.START : popupPosition == PopupPosition.Right
                        ? Gravity.END : popupPosition == PopupPosition.Top ? Gravity.TOP
                        : popupPosition == PopupPosition.Bottom ? Gravity.BOTTOM : Gravity.CENTER;
                content.setClickable(true);
                addView(content, params);
            }
            setBackgroundColor(hasShadowBg ? Color.parseColor("#80000000") : Color.TRANSPARENT);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnTouchOutside) {
                        dismiss();
                    }
                }
            });
            setFocusableInTouchMode(true);
            onCreate();
        }
        showing = true;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            if (dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
