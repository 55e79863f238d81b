/*
 * Pairs an info text with a flag for whether tips should show; both are fixed at construction.
 */
package com.zennora.reader.event;

public class SyncSettingConfToastEvent {

    private String info;

    private boolean showTips;

    public SyncSettingConfToastEvent(String info, boolean showTips) {
        this.info = info;
        this.showTips = showTips;
    }

    public String getInfo() {
        return info;
    }

    public boolean isShowTips() {
        return showTips;
    }
}
