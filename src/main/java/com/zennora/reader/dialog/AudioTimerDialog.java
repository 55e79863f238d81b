/*
 * Lists sleep-timer options labelled by type, selects the current one by id and hands a tapped
 * option to the listener.
 */
package com.zennora.reader.dialog;

import android.content.Context;

import com.zennora.reader.audioreader.model.TimerOption;
import com.zennora.reader.girl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of sleep timer: off, end of chapter, or minutes.
 */
public class AudioTimerDialog extends AudioListDialog {

    public interface OnTimerListener {
        void onTimerSelected(TimerOption option);

        void onCloseClick();
    }

    private final List<TimerOption> options = new ArrayList<>();
    private OnTimerListener listener;

    public AudioTimerDialog(Context context) {
        super(context, R.string.audio_timer_title);
    }

    public void setOnTimerListener(OnTimerListener listener) {
        this.listener = listener;
    }

    /** current is null while no timer runs, which selects the "off" row. */
    public void setData(TimerOption current, List<TimerOption> list) {
        options.clear();
        options.addAll(list);
        // Starts at row 0, so an unmatched current also selects the first row. The loop does not
        // break, so the last row with a matching id wins.
        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (current != null && options.get(i).getId() == current.getId()) {
                index = i;
            }
        }
        refresh(index);
    }

    @Override
    int getCount() {
        return options.size();
    }

    @Override
    CharSequence getLabel(int position) {
        TimerOption option = options.get(position);
        switch (option.getType()) {
            case 1:
                return getContext().getString(R.string.audio_timer_chapter);
            case 2:
                // Divides the duration by 60000 and drops any remainder, so 1800000 gives 30.
                return getContext().getString(R.string.audio_timer_minutes, option.getDuration() / 60000);
            // Any type other than 1 or 2 is labelled as off.
            default:
                return getContext().getString(R.string.audio_timer_off);
        }
    }

    @Override
    void onItemClick(int position) {
        if (listener != null) {
            listener.onTimerSelected(options.get(position));
        }
    }

    @Override
    void onCloseClick() {
        if (listener != null) {
            listener.onCloseClick();
        }
    }
}
