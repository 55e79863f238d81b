/*
 * Integer codes for application initialization status: zero and positive values name progress
 * states, negative values name failure causes.
 */
package com.zennora.reader.application;

public class InitializeCode {
    /**
     * 理想状态
     */
    public static final int IDEAL = 0x0;
    /**
     * 正在初始化
     */
    public static final int INITIALIZING = 0x1;
    /**
     * 初始化完成
     */
    public static final int INITIALIZTED = 0x2;
    /**
     * 需要升级
     */
    public static final int NEED_UPGRADE = 0x3;

    /**
     * 存储不可用
     */
    public static final int EXTERNAL_STORAGE_EXCEPTION = -1;
    /**
     * 设备认证失败
     */
    public static final int DEVICE_AUTH_FAILED = -2;
    /**
     * 存储权限被拒绝
     */
    public static final int PERMISSION_DENIED = -3;
    /**
     * 网络异常
     */
    public static final int NETWORK_EXCEPTION = -4;

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder for these constants.
     */
    private InitializeCode() {
    }
}
