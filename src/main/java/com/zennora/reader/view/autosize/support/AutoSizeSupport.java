package com.zennora.reader.view.autosize.support;

/**
 * Implemented by screens that scale their layout to a design size.
 */
public interface AutoSizeSupport {

    boolean isAutoSizeEnabled();

    float getDesignSize();
}
