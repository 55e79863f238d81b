/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): one image of a native ad.
 */
package com.fentenex.wifi.bases.openbase;

public interface AdImage {

    String getImageUrl();
}
