package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import d1.c_2;

/**
 * 类名: MainTabBean
 */
public class MainTabBean extends BaseResponse<MainTabBean> {

    @c_2(value = "is_select", alternate = "select")
    public int isSelected;

    @c_2("icon")
    public String icon;

    @c_2("url")
    public String url;

    @c_2("id")
    public int tabId;

    @c_2("name")
    public String tabName;

    @c_2("sort")
    public int sort;

    @c_2("status")
    public int status;

    /**
     * This is the only constructor. sort, status, icon and url stay 0 or null until set
     * separately.
     */
    public MainTabBean(int tabId, String tabName, int isSelected) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.isSelected = isSelected;
    }

}
