package com.zennora.reader.stat;

/**
 * The host of a reading or pay view names the source and page its stat events belong to.
 */
public interface StatHelper {

    String extSourceId();

    String pageCode();
}
