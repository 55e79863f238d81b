package com.zennora.reader.stat;

/**
 * Kinds of stat records; the value goes into "report_type".
 */
public enum StatEventType {
    BROWSE_EVENT(1),
    SHOW_EVENT(2),
    CLICK_EVENT(3),
    CUSTOM_EVENT(4);

    private final int value;

    StatEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
