package com.zennora.reader.view.indicator.commonnavigator.adapter;

/**
 * A tab title of a CommonNavigator, told when its page becomes the selected one or stops being it.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
