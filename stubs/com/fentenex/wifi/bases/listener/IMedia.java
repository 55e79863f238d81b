/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the media (image or video) of a
 * native ad; only its autoplay policies are used.
 */
package com.fentenex.wifi.bases.listener;

public interface IMedia {

    interface AutoPlayPolicy {
        int WIFI = 1;
        int ALWAYS = 2;
    }
}
