/*
 * Forwards each page-change callback of a ViewPager to a WKReaderIndicator, then brings the
 * indicator in line with the pager's current page.
 */
package com.zennora.reader.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * Ties an indicator to a ViewPager: the indicator follows the pager's scrolls and selection.
 */
public class ViewPagerHelper {

    public static void bind(final WKReaderIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // Without this, the navigator would stay on page 0, as set in build, until the first page
        // change. If the indicator has no navigator yet, the call is dropped.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
