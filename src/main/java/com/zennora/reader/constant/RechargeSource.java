/*
 * Integer codes 1 to 6 telling where a recharge began; the private constructor keeps the class a
 * pure holder of constants.
 */
package com.zennora.reader.constant;

/**
 * 充值来源
 *
 */
public class RechargeSource {
    public static final int ACCOUNT_RECHARGE = 1;//钱包充值
    public static final int BATCH_BUY_CHAPTER = 2;//批量订阅
    public static final int DOWNLOAD_CHAPTERS = 3;//下载
    public static final int SINGLE_CHAPTER_BUY = 4;//阅读页单章购买
    public static final int CHAPTER_LIST_BATCH_BUY_CHAPTER = 5;//章节目录批量订阅
    public static final int H5_EVENT = 6;//H5调起
    private RechargeSource(){}
}
