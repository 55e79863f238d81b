package com.zennora.reader.jinshu.lib_ui.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * What a list shows in place of its rows: show(1) nothing to show yet, show(2) the list failed to
 * load.
 */
public class WsDefaultView extends FrameLayout {
    private final TextView text;

    public WsDefaultView(Context context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(0xFF999999);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show(int state) {
        text.setText(state == 2 ? "Failed to load, pull down to try again" : "Nothing here yet");
    }

    /** Lets the view fill the list it stands in. */
    public void setUp() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
