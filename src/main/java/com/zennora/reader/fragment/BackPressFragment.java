package com.zennora.reader.fragment;

/**
 * A fragment that handles Back itself before its host does.
 */
public interface BackPressFragment {

    /**
     * @return true when the fragment used the Back press, false to let the host handle it
     */
    boolean onBackPress();
}
