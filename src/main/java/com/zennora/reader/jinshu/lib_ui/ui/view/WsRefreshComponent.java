package com.zennora.reader.jinshu.lib_ui.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * A pull-to-refresh header or load-more footer of this version's lists: one line of text that
 * says what the pull does now.
 */
public abstract class WsRefreshComponent extends SimpleComponent {
    protected final TextView text;

    protected WsRefreshComponent(Context context, String initialText) {
        super(context, null, 0);
        text = new TextView(context);
        text.setTextColor(0xFF999999);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        text.setText(initialText);
    }
}
