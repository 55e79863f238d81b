package com.zennora.reader.wkvideo;

/**
 * Receives what the user and the player did, for reporting.
 */
public interface JZUserAction {

    int ON_CLICK_START = 0;
    int ON_CLICK_PAUSE = 1;
    int ON_CLICK_RESUME = 2;
    int ON_AUTO_COMPLETE = 3;

    void onEvent(int type, Object url, int screen, Object... objects);
}
