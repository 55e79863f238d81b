/*
 * Lists the speed options, selects the current one by equality and hands a tapped option to the
 * listener.
 */
package com.zennora.reader.dialog;

import android.content.Context;

import com.zennora.reader.audioreader.model.SpeedOption;
import com.zennora.reader.girl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Choice of playback speed.
 */
public class AudioSpeedDialog extends AudioListDialog {

    public interface OnSpeedListener {
        void onSpeedSelected(SpeedOption option);

        void onCloseClick();
    }

    private final List<SpeedOption> options = new ArrayList<>();
    private OnSpeedListener listener;

    public AudioSpeedDialog(Context context) {
        super(context, R.string.audio_speed_title);
    }

    public void setOnSpeedListener(OnSpeedListener listener) {
        this.listener = listener;
    }

    public void setData(SpeedOption current, List<SpeedOption> list) {
        options.clear();
        // list must not be null, since addAll throws on null.
        options.addAll(list);
        // Uses SpeedOption's equals; a null or unmatched current gives -1, so no row is selected.
        refresh(options.indexOf(current));
    }

    @Override
    int getCount() {
        return options.size();
    }

    @Override
    CharSequence getLabel(int position) {
        // Quarters times 0.25: 6 quarters gives 1.5, shown as 1.5x, and 4 gives 1.0x. The US
        // locale keeps a decimal point whatever the device language is.
        return String.format(Locale.US, "%sx", options.get(position).getQuarters() * 0.25f);
    }

    @Override
    void onItemClick(int position) {
        if (listener != null) {
            listener.onSpeedSelected(options.get(position));
        }
    }

    @Override
    void onCloseClick() {
        if (listener != null) {
            listener.onCloseClick();
        }
    }
}
