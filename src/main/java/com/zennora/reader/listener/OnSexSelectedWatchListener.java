package com.zennora.reader.listener;

/**
 * Told which reader sex (1 male, 2 female) the user picked.
 */
public interface OnSexSelectedWatchListener {

    void onSexSelected(int sex);
}
