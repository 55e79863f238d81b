package com.zennora.reader.jinshu.lib_ui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zennora.reader.jinshu.lib_ui.R;

/**
 * What a list shows when it has nothing to show.
 */
public class CommonDefaultView extends TextView {

    public CommonDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.common_default_empty);
    }
}
