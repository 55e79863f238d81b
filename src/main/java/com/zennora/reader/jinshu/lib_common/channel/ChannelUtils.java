package com.zennora.reader.jinshu.lib_common.channel;

import com.zennora.reader.config.Setting;
import com.zennora.reader.jinshu.BuildConfig;

/**
 * The install channel and build type this version reads.
 */
public class ChannelUtils {

    public static String getChannel() {
        return Setting.get().getChannel();
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
