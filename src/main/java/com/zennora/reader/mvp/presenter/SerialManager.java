package com.zennora.reader.mvp.presenter;

import java.util.UUID;

/**
 * Holds the serial id of the current launch, sent with ad requests. The launcher sets the page
 * that opened the app, which starts a new serial.
 */
public class SerialManager {
    private static SerialManager serialManager = null;

    private String referrer;
    private String serialId = UUID.randomUUID().toString();

    public static synchronized SerialManager getInstance() {
        if (serialManager == null) {
            serialManager = new SerialManager();
        }
        return serialManager;
    }

    private SerialManager() {
    }

    public synchronized void setReferrer(String referrer) {
        this.referrer = referrer;
        serialId = UUID.randomUUID().toString();
    }

    public synchronized String getSerialId() {
        return serialId;
    }
}
