package com.zennora.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time used for server-side dates (free-until dates, daily rewards): the device clock moved
 * by the offset to the server's clock, once known.
 */
public class ServerTime {

    private static final ServerTime instance = new ServerTime();

    private volatile long offsetMillis;

    public static ServerTime getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(currentTimeMillis()));
    }
}
