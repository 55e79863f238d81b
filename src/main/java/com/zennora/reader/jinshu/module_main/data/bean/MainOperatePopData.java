package com.zennora.reader.jinshu.module_main.data.bean;

/**
 * No field here carries a SerializedName annotation. ext is an untyped Object that callers must cast.
 */
public class MainOperatePopData {

    public String cover;

    public int type;

    public String deeplink;

    public Object ext;

}
