package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A small five-star score that only shows (not set by touch), in half-star steps.
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5F);
        setIsIndicator(true);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
