/*
 * Builds on Jzvd with three overlays stacked above the VideoView: a cover image, a centred play
 * icon and a bottom text bar. onStateChanged shows or hides the cover and the icon according to
 * the playback state. A tap on the player pauses or starts playback, reports the action and tells
 * the click listener; a tap on the bar calls onReadClick.
 */
package com.zennora.reader.wkvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * The book video player: a cover shown until playback starts, a play button shown while paused
 * or finished, and a bottom bar whose button opens the book.
 */
public class WkVideoView extends Jzvd {

    public ImageView thumbImageView;
    private final ImageView pauseLayoutGroup;
    private final TextView bottomBar;
    private int scene;

    public WkVideoView(Context context) {
        this(context, null);
    }

    public WkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order of addView sets the stacking, later views on top: cover, then play icon, then bar.
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pauseLayoutGroup = new ImageView(context);
        pauseLayoutGroup.setImageResource(android.R.drawable.ic_media_play);
        addView(pauseLayoutGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomBar = new TextView(context);
        bottomBar.setText(R.string.n3);
        bottomBar.setTextColor(Color.WHITE);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setBackgroundColor(0x80000000);
        // The bar is 36 dp high, converted to pixels.
        int barHeight = (int) (36 * getResources().getDisplayMetrics().density);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        bottomBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    onVideoClickListener.onReadClick();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before pausePlay or startVideo changes it, so the report and
                // the listener see the state the tap acted on.
                int state = currentState;
                if (state == STATE_PLAYING) {
                    pausePlay();
                    onEvent(JZUserAction.ON_CLICK_PAUSE);
                } else {
                    startVideo();
                    // Any state other than PLAYING starts playback; it is reported as a resume
                    // only from PAUSE, and as a start otherwise.
                    onEvent(state == STATE_PAUSE ? JZUserAction.ON_CLICK_RESUME : JZUserAction.ON_CLICK_START);
                }
                if (onVideoClickListener != null) {
                    onVideoClickListener.onVideoClick(state, false);
                }
            }
        });
        // Applies the initial NORMAL state, showing the cover and the play icon.
        onStateChanged(currentState);
    }

    /**
     * The page the player is in (5 = book detail); it goes to the reports.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setBottombarVisiable(int visibility) {
        bottomBar.setVisibility(visibility);
    }

    public View getPauseLayoutGroup() {
        return pauseLayoutGroup;
    }

    @Override
    protected void onStateChanged(int state) {
        // Covers any call that comes before this constructor has created the overlays.
        if (thumbImageView == null) {
            return;
        }
        // The cover shows in NORMAL and PREPARING and is hidden once playing, paused, finished or
        // failed.
        thumbImageView.setVisibility(state == STATE_NORMAL || state == STATE_PREPARING ? View.VISIBLE : View.GONE);
        // The play icon hides while playing or preparing and shows in NORMAL, PAUSE, AUTO_COMPLETE
        // and ERROR.
        pauseLayoutGroup.setVisibility(state == STATE_PLAYING || state == STATE_PREPARING ? View.GONE : View.VISIBLE);
    }
}
