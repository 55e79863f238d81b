/*
 * Ellipsizes text at its end and, after each layout, tells the listener whether the text is cut
 * (onExpanded) or whole (onCollapsed). It reports only when that answer changes, with lastCut
 * holding the last answer. Setting the text, the listener or the max lines clears lastCut so the
 * next layout reports again.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text cut to its max lines with an ellipsis. After each layout the listener hears whether the
 * text is cut (onExpanded: more can be shown) or shown whole (onCollapsed).
 */
public class ExpandTextView extends TextView {

    private ExpandStateListener expandStateListener;
    private Boolean lastCut;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setExpandText(CharSequence text) {
        lastCut = null;
        setText(text);
    }

    public void setExpandStateListener(ExpandStateListener listener) {
        this.expandStateListener = listener;
        lastCut = null;
        // Asks for a layout so a listener added after the text was laid out still gets a report.
        requestLayout();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        lastCut = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout == null || expandStateListener == null) {
            return;
        }
        int lines = layout.getLineCount();
        // Cut when the last line is ellipsized or there are more lines than the maximum; empty
        // text has 0 lines and counts as whole.
        boolean cut = lines > 0 && (layout.getEllipsisCount(lines - 1) > 0 || lines > getMaxLines());
        // A null lastCut forces a report even if the answer matches the one before the reset.
        if (lastCut == null || lastCut != cut) {
            lastCut = cut;
            if (cut) {
                expandStateListener.onExpanded();
            } else {
                expandStateListener.onCollapsed();
            }
        }
    }

    public interface ExpandStateListener {
        void onExpanded();

        void onCollapsed();
    }
}
