package com.zennora.reader.constant;

/**
 * Result codes the pay SDK callbacks report in AliPayEvent and WeiXinPayEvent.
 */
public class ConstantsPay {

    /**
     * Alipay result status codes.
     */
    public static final int ALI_PAY_SUCCESS = 9000;
    public static final int ALI_PAY_CANCEL = 6001;
    public static final int ALI_PAY_FAILURE = 4000;

    /**
     * WeChat pay errCode values.
     */
    public static final int WX_PAY_SUCCESS = 0;
    public static final int WX_PAY_CANCEL = -2;
    public static final int WX_PAY_FAILURE = -1;
}
