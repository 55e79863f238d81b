package com.zennora.reader.jinshu.lib_common.bind;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Bound to an edit field of a layout; hands its text changes to the watcher the screen adds.
 */
public class EditTextChangeProxy implements TextWatcher {
    private TextWatcher watcher;

    public void addTextChangedListener(TextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null) {
            watcher.afterTextChanged(s);
        }
    }
}
