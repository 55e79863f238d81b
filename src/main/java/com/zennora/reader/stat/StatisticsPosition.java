package com.zennora.reader.stat;

/**
 * One stat position: the name reported to the server and the code callers pass around.
 */
public class StatisticsPosition {

    public final String name;
    public final int code;

    public StatisticsPosition(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
