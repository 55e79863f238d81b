/*
 * Checks which unit StringUtils.timeAgo picks for a time in the past, and when it gives an empty
 * string instead.
 */
package com.zennora.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /**
     * Formats the moment that lies millis before now with the same formatter timeAgo parses; a
     * negative millis gives a time in the future.
     */
    private static String ago(long millis) {
        return StringUtils.DATETIME_FORMATER.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void timeAgoPicksTheUnit() {
        assertEquals("1分钟前更新", StringUtils.timeAgo(ago(90_000L)));
        // The extra minute puts each age just past the whole hour or day it is meant to show.
        assertEquals("2小时前更新", StringUtils.timeAgo(ago(2 * 3600_000L + 60_000L)));
        assertEquals("3天前更新", StringUtils.timeAgo(ago(3 * 86400_000L + 60_000L)));
        // A future time, an age of 100 days and the text "null" all give an empty string.
        assertEquals("", StringUtils.timeAgo(ago(-60_000L)));
        assertEquals("", StringUtils.timeAgo(ago(100 * 86400_000L)));
        assertEquals("", StringUtils.timeAgo("null"));
    }
}
