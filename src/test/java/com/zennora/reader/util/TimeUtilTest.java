package com.zennora.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void formatCountdown() {
        assertEquals("01:02:05", TimeUtil.formatCountdown(3725));
        assertEquals("1天01:01:01", TimeUtil.formatCountdown(90061));
        assertEquals("00:00:00", TimeUtil.formatCountdown(-5));
    }
}
