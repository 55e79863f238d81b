/*
 * Model of one main tab, filled by Gson or built locally through the constructor.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

/**
 * 类名: MainTabBean
 */
public class MainTabBean extends BaseResponse<MainTabBean> {

    /**
     * Gson accepts either is_select or select for this field; if both appear, the later one in the
     * JSON wins.
     */
    @SerializedName(value = "is_select", alternate = "select")
    public int isSelected;

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;

    @SerializedName("id")
    public int tabId;

    @SerializedName("name")
    public String tabName;

    @SerializedName("sort")
    public int sort;

    @SerializedName("status")
    public int status;

    /**
     * Local tabs get an id, a name and a selection flag; icon, url, sort and status keep their
     * defaults.
     */
    public MainTabBean(int tabId, String tabName, int isSelected) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.isSelected = isSelected;
    }

}
