/*
 * Stand-in for the Inno anti-fraud SDK (not served): only its foreground flag.
 */
package com.inno.innosdk.pb;

public class AntiMain {
    /** Set by the app while its start screen is in front. */
    public static volatile boolean isForeground;
}
