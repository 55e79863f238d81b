package com.zennora.reader.engine;

/**
 * Battery state drawn in the page footer, as the last battery broadcast gave it.
 */
public class BatteryInfo {
    public int level;
    public int scale;
    public boolean isCharging;
}
