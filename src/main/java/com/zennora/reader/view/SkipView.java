/*
 * Runs a CountDownTimer that ticks every 200ms, shows the remaining whole seconds as text and
 * calls the listener's onEnd when it finishes. remaining carries the time between timers: pause
 * cancels the timer but keeps the time, and resume starts a new timer from it. stop, or the
 * finish, sets remaining to zero, so a later resume does nothing.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * "Skip" button of the splash that counts the ad's time down in whole seconds and tells its
 * listener when the time is up. It can be paused and resumed; stop ends it without telling.
 */
public class SkipView extends TextView {

    public interface SkipListener {
        void onEnd();
    }

    private SkipListener skipListener;
    private CountDownTimer timer;
    private long remaining;

    public SkipView(Context context) {
        super(context);
    }

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkipListener(SkipListener listener) {
        this.skipListener = listener;
    }

    public void start(long durationMillis) {
        // Cancels any running countdown first so that two timers never tick at once.
        stop();
        remaining = durationMillis;
        runTimer();
    }

    public void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void resume() {
        if (timer == null && remaining > 0) {
            runTimer();
        }
    }

    public void stop() {
        pause();
        remaining = 0;
    }

    private void runTimer() {
        showSeconds(remaining);
        timer = new CountDownTimer(remaining, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on each tick, so a resume after a pause restarts from the last tick, at
                // most about 200ms more than was actually left.
                remaining = millisUntilFinished;
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                remaining = 0;
                if (skipListener != null) {
                    skipListener.onEnd();
                }
            }
        }.start();
    }

    private void showSeconds(long millis) {
        // Rounds up to whole seconds: 2500ms shows 3 and 1ms shows 1, so 0 appears only at exactly
        // 0ms.
        setText(getContext().getString(R.string.start_skip, (int) ((millis + 999) / 1000)));
    }
}
