/*
 * Integer codes naming why the reading page is refreshed, from -1 through 10, each value distinct,
 * so one number passed with a refresh request identifies its cause; the existing comments give
 * each code's meaning.
 */
package com.zennora.reader.constant;

/**
 * 刷新源
 */
public class BookRefreshSource {
    public static final int UNKNOW = -1;//测试用
    public static final int NORMAL = 0;//正常刷新进入
    public static final int BY_SETTING = 1;//从设置返回
    public static final int BY_FONT_SIZE = 2;//通过翻页页面更改文字大小
    public static final int BY_CANCEL = 3; //取消购买本章返回
    public static final int BY_AD = 4;//从广告页面返回
    public static final int BY_BANNER = 5;//从轮播返回，banner跳转过程不用返回时用
    public static final int BY_TIME = 6;//进入时间默认时间段
    public static final int BY_BALANCE = 7;//钱包动态调用触发，订阅完成或充值完成，余额变化提升订阅按钮位置
    public static final int BY_ORDER_BUTTON = 8; //订阅按钮
    public static final int BY_BACKGROUD = 9; //背景更换
    public static final int BY_AD_TAB = 10; //广告tab切换


}
