package com.zennora.reader.jinshu.lib_common.state;

import androidx.databinding.ObservableField;

/**
 * One bound value of a screen's states: the layout's binding follows each set.
 */
public class State<T> extends ObservableField<T> {

    public State(T value) {
        super(value);
    }
}
