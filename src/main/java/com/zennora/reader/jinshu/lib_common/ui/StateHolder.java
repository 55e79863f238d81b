package com.zennora.reader.jinshu.lib_common.ui;

import androidx.lifecycle.ViewModel;

/**
 * The states of one screen, kept in a ViewModel so that they outlive a configuration change.
 */
public class StateHolder extends ViewModel {
}
