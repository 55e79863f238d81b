/*
 * Stand-in for this version's ad settings (the ad module is not in the program): it keeps the end
 * of the user's ad-free reading time.
 */
package com.zennora.reader.jinshu.module_ad.helper;

public class AdConfigHelper {
    private static final AdConfigHelper INSTANCE = new AdConfigHelper();
    private long freeReaderAdTime;

    public static AdConfigHelper getInstance() {
        return INSTANCE;
    }

    /** End of the ad-free reading time (seconds), 0 for none. */
    public void setFreeReaderAdTime(long time) {
        freeReaderAdTime = time;
    }

}
