package com.zennora.reader.event;

/**
 * Result of a lottery draw: code 0 (or 101013) when it finished.
 */
public class LotteryCompleteEvent {

    public int code;

    public LotteryCompleteEvent(int code) {
        this.code = code;
    }
}
