package com.zennora.reader.jinshu.module_reader.view.tablayout;

/** Hears which segment of a SegmentTabLayout was tapped. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
