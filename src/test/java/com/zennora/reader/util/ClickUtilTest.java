package com.zennora.reader.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilTest {

    @Test
    public void secondClickInsideTheWindowIsFast() throws InterruptedException {
        Thread.sleep(600);
        assertFalse(ClickUtil.isFastClick());
        assertTrue(ClickUtil.isFastClick());
        Thread.sleep(600);
        assertFalse(ClickUtil.isFastClick());
    }

    @Test
    public void eachViewHasItsOwnWindow() {
        assertFalse(ClickUtil.isFastClick(1, 1000L));
        assertTrue(ClickUtil.isFastClick(1, 1000L));
        assertFalse(ClickUtil.isFastClick(2, 1000L));
    }
}
