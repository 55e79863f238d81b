/*
 * Fixed string settings: the channel id, app id, an MD5 key, and an AES key with its IV; the
 * private constructor stops instantiation.
 */
package com.zennora.reader.constant;

public class LanternConstant {
    public static final String channelId = "android";
    public static final String appId = "YOUR_APP_ID";
    public static final String md5Key = "YOUR_MD5_KEY";
    public static final String aesKey = "YOUR_AES_KEY";
    public static final String aesIv = "YOUR_AES_IV";

    private LanternConstant(){}
}
