package com.zennora.reader.operation;

/**
 * Posted when the pop-up operation data of a page changed.
 */
public class OpDataUpdateEvent {

    public String pageCode;

    public OpDataUpdateEvent(String pageCode) {
        this.pageCode = pageCode;
    }
}
