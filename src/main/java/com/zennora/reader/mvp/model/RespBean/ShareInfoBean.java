/*
 * Standalone share descriptor, not a BaseRespBean subclass: an int status and id plus share title,
 * description and URL strings, all read through getters.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ShareInfoBean {

    private int status;
    private int id;
    private String share_title;
    private String share_des;
    private String share_url;

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_des() {
        return share_des;
    }

    public String getShare_url() {
        return share_url;
    }
}
