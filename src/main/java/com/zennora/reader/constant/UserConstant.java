package com.zennora.reader.constant;

/**
 * Values of is_vip in the VIP info the server sends.
 */
public class UserConstant {

    public static final int NOT_VIP = 0;

    public static final int VIP = 1;

    public static final int VIP_EXPIRED = 2;
}
