/*
 * Callback contract for a bottom tab: selection, reselection, visibility changes and a more-button
 * click.
 */
package com.zennora.reader.jinshu.module_main.listener;

public interface BottomListener {
    void onTabSelected();

    void onTabReselected();

    void onVisibilityChanged(boolean isVisible);

    void onMoreClick();
}
