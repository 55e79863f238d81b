/*
 * A single-line, centred text tab that the navigator switches between the normal and the selected
 * colour through onSelected and onDeselected, and also between plain and bold when
 * boldWhenSelected is set.
 */
package com.zennora.reader.view.indicator.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;

/**
 * A text tab title: the selected one is drawn in the selected colour (and bold if asked).
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int normalColor = 0xFF666666;
    private int selectedColor = 0xFFE94F4F;
    private final boolean boldWhenSelected;

    public SimplePagerTitleView(Context context, int paddingDp, boolean boldWhenSelected) {
        super(context);
        this.boldWhenSelected = boldWhenSelected;
        // Padding is converted from dp and applied to the left and right only: 10 dp at density 2
        // gives 20 px on each side.
        int padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // The size is in sp, the unit setTextSize(float) uses.
        setTextSize(16);
        setTextColor(normalColor);
    }

    /**
     * The normal colour is applied at once, so a title that is selected shows unselected until the
     * next onSelected.
     */
    public void setTitleColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // The typeface changes only when the constructor's flag asked for it; otherwise only the
        // colour changes.
        if (boldWhenSelected) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (boldWhenSelected) {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
