package com.zennora.reader.dialog;

/**
 * Told when the user backs out of a reader panel, so the panel that opened it can come back.
 */
public interface OnBackListener {
    void onBack();
}
