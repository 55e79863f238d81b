package com.zennora.reader.jinshu.module_main.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's switches for this client; the upgrade entry says whether a newer version is out.
 */
public class SwitcherConfigBean {
    @SerializedName("upgrade")
    public UpgradeBean mUpgradeBean;

    public static class UpgradeBean {
        /** 1 when a newer version is out. */
        public int status;
        /** 1 when the user must upgrade (the popup can't be closed). */
        @SerializedName("is_force")
        public int isForce;
        public String version;
        public String url;
        public List<UpgradeAdviseBean> advise;
    }

    /** One line of what the new version brings, with the colour of its number. */
    public static class UpgradeAdviseBean {
        public String info;
        public String color;
    }
}
