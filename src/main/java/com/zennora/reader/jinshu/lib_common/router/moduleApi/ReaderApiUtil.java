package com.zennora.reader.jinshu.lib_common.router.moduleApi;

/**
 * The reader module as other modules reach it. Its floating audiobook control, which screens
 * refresh when they come back, is not part of the program: there is nothing to refresh.
 */
public class ReaderApiUtil {

    public static void onActivityResume() {
    }
}
