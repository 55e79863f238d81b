package com.zennora.reader.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link text in the given colour, without underline; a tap goes to the listener.
 */
public class LinkClickSpan extends ClickableSpan {

    private final int color;
    private final View.OnClickListener listener;

    public LinkClickSpan(int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
