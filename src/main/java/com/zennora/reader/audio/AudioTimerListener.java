package com.zennora.reader.audio;

import android.support.annotation.Nullable;

import com.zennora.reader.audioreader.model.TimerOption;

/**
 * The sleep timer: each second of a countdown, a change of option, and its end.
 */
public interface AudioTimerListener {
    void onTimerTick(TimerOption option, long remainMillis);

    void onTimerChanged(@Nullable TimerOption option);

    void onFinish();
}
