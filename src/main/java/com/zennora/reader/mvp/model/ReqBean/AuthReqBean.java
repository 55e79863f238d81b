/*
 * Write-only request body: its four fields have setters but no getters, so their values leave the
 * object only when it is serialized whole.
 */
package com.zennora.reader.mvp.model.ReqBean;

/**
 * Device auth request: platform, app version and device info.
 */
public class AuthReqBean {
    private String platform;
    private String version;
    private int versionCode;
    private String info;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
