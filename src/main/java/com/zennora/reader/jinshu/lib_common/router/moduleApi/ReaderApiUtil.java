package com.zennora.reader.jinshu.lib_common.router.moduleApi;

/**
 * The reader module as other modules reach it. Its floating audiobook control, which screens
 * refresh when they come back and stop when they leave, is not part of the program: there is
 * nothing to refresh or stop.
 */
public class ReaderApiUtil {

    public static void onActivityResume() {
    }

    public static void onActivityPause() {
    }
}
