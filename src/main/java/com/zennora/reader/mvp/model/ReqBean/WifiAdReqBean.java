package com.zennora.reader.mvp.model.ReqBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of a WiFi feed ad request: the encrypted request data (ed) with its encryption
 * type (et) and sign type (st), and the sign made over the other fields (getMap).
 */
public class WifiAdReqBean {

    private String appId;
    private String pid;
    private String ed;
    private String et;
    private String st;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The fields that are signed: every form field but the sign itself. */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("pid", pid);
        map.put("ed", ed);
        map.put("et", et);
        map.put("st", st);
        return map;
    }
}
