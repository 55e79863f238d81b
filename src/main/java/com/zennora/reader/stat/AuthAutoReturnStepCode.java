/*
 * Integer step codes for authentication and startup outcomes, grouped as constants so stat reports
 * share one numbering.
 */
package com.zennora.reader.stat;

/**
 * 自动返回状态码
 */
public class AuthAutoReturnStepCode {
    /**
     * 初始化与工作目录初始化失败
     */
    public static final int INIT_WORK_DIRECTORY_EXCEPTION = 0x01;
    /**
     * 第一次使用时安全认证失败，自动使用缓存
     */
    public static final int AUTH_AUTO_USE_LOCAL = 0x04;
    /**
     * 主动拒绝权限认证 内容
     */
    public static final int DEVICE_AUTH_FAILED = 0x05;
    /**
     * 初始化SDK异常
     */
    public static final int INIT_SDK_EXCEPTION = 0x0D;
    /**
     * 使用ip直连方式成功
     */
    public static final int INIT_USE_IP_CONFIG = 0x0E;
    /**
     * 拷贝书籍
     */
    public static final int AUTH_COPY_BOOK = 0x0F;
    /**
     * The four work-directory step codes are consecutive, 0x09 to 0x0C, though they are declared
     * out of order.
     */
    public static final int INIT_WORK_DIRECTORY_FAIL_STEP3 = 0x0B;
    public static final int INIT_WORK_DIRECTORY_FAIL_STEP2 = 0x0A;
    public static final int INIT_WORK_DIRECTORY_FAIL_STEP1 = 0x09;
    public static final int INIT_WORK_DIRECTORY_FAIL_STEP4 = 0x0C;
    /**
     * 0x38 lies well outside the 0x01–0x0F range used by the other codes.
     */
    public static final int AUTH_STEP_BOOK_SHELF_DESTROY = 0x38;
}
