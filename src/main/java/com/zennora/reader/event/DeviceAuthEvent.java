package com.zennora.reader.event;

/**
 * End of the device auth at start; action is wkgreader.intent.action.INIT_COMPLETELY or AUTH_FAILED.
 */
public class DeviceAuthEvent {

    private String action;

    public DeviceAuthEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
