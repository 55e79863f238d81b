/*
 * Builds a two-row popup in code, one row per sex value. Each row calls the listener with its
 * value, then closes the window. The sexes and names arrays are parallel: index 0 is male with
 * value 1, and index 1 is female with value 2.
 */
package com.zennora.reader.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.listener.OnSexSelectedWatchListener;

/**
 * Drop-down of the book store to pick the reader sex: male (1) or female (2). A pick is passed to
 * the listener and closes the window.
 */
public class MorePopupWindow extends PopupWindow {

    public MorePopupWindow(Context context, final OnSexSelectedWatchListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels: at density 2.0 this is 24, so rows get 48 px of side padding and 24 px
        // at top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        int[] sexes = {1, 2};
        int[] names = {R.string.ui_sex_male, R.string.ui_sex_female};
        for (int i = 0; i < sexes.length; i++) {
            // Copied into a final local so that each click listener keeps its own value.
            final int sex = sexes[i];
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSexSelected(sex);
                    }
                    dismiss();
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Focusable lets back close the window. With outside touch on and a background set, a
        // touch outside closes it too.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
