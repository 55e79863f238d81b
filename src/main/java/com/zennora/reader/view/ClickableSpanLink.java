package com.zennora.reader.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Marks link text (e.g. the agreement's name) underlined in the link colour. The tap itself is
 * handled by the TextView's own click listener.
 */
public class ClickableSpanLink extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        // The TextView's click listener opens the link.
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
