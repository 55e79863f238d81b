/*
 * Holds the request as a tree of plain objects. The top level carries the serial id, timestamp,
 * tab id and channel id, plus four nested parts: AppInfo, ExtInfo, Story and BizInfo. Each part is
 * filled by its own chaining setters and then attached through the matching setter here. A setter
 * keeps the reference it is given, so a part changed after it is attached changes the request too.
 * A field that is never set keeps its Java default: 0 for numbers and null for strings and
 * objects. Apart from Story's id, no getters are offered.
 */
package com.zennora.reader.bean;

/**
 * The WiFi feed ad request that WifiAdService turns into JSON, encrypts and signs: the app and
 * device, the story (ad position) asked for and the reader's profile. Setters chain.
 */
public class WifiAdRequestDataBean {

    /**
     * Attached through setAppInfo; the same object is held, so later edits to it still show in
     * this request.
     */
    private AppInfo appInfo;
    private ExtInfo extInfo;
    private Story story;
    private String serialId;
    /**
     * Stored exactly as passed, with no unit fixed here; it stays 0 when setTs is never called.
     */
    private long ts;
    /**
     * Separate from AppInfo.btabId: setting one leaves the other at 0 unless both setters are
     * called.
     */
    private int bTabId;
    private BizInfo bizInfo;
    private int channelId;

    /**
     * Each setter returns this, so a request can be built in one chain, e.g. new
     * WifiAdRequestDataBean().setAppInfo(app).setExtInfo(ext).setTs(t).
     */
    public WifiAdRequestDataBean setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public WifiAdRequestDataBean setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public WifiAdRequestDataBean setStory(Story story) {
        this.story = story;
        return this;
    }

    public WifiAdRequestDataBean setSerialId(String serialId) {
        this.serialId = serialId;
        return this;
    }

    public WifiAdRequestDataBean setTs(long ts) {
        this.ts = ts;
        return this;
    }

    /**
     * The lower-case b after set is part of the name; this writes the top-level bTabId, not
     * AppInfo.btabId.
     */
    public WifiAdRequestDataBean setbTabId(int bTabId) {
        this.bTabId = bTabId;
        return this;
    }

    /**
     * Passing null drops any profile attached before.
     */
    public WifiAdRequestDataBean setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
        return this;
    }

    public WifiAdRequestDataBean setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    /** The ad position asked for; its id is the story id in the request reports. */
    public static class Story {
        /**
         * No setter is offered for it, so a Story made with new keeps a null id.
         */
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * App build and device identifiers. The identifier fields imei, imei1, imei2, meid, oaid, mac,
     * androidId and dhid sit side by side, and each is set on its own; any left unset stays null.
     */
    public static class AppInfo {
        private String lang;
        private String appId;
        private String chanId;
        private String origChanId;
        private String verCode;
        private String verName;
        private String dhid;
        private String imei;
        private String imei1;
        private String imei2;
        private String meid;
        private String oaid;
        private String mac;
        private String netModel;
        private String feedVer;
        /**
         * Independent of ExtInfo.androidId; to carry the same value in both parts, both setters
         * must be called.
         */
        private String androidId;
        private int btabId;

        public AppInfo setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public AppInfo setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppInfo setChanId(String chanId) {
            this.chanId = chanId;
            return this;
        }

        public AppInfo setOrigChanId(String origChanId) {
            this.origChanId = origChanId;
            return this;
        }

        public AppInfo setVerCode(String verCode) {
            this.verCode = verCode;
            return this;
        }

        public AppInfo setVerName(String verName) {
            this.verName = verName;
            return this;
        }

        public AppInfo setDhid(String dhid) {
            this.dhid = dhid;
            return this;
        }

        public AppInfo setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public AppInfo setImei1(String imei1) {
            this.imei1 = imei1;
            return this;
        }

        public AppInfo setImei2(String imei2) {
            this.imei2 = imei2;
            return this;
        }

        public AppInfo setMeid(String meid) {
            this.meid = meid;
            return this;
        }

        public AppInfo setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public AppInfo setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public AppInfo setNetModel(String netModel) {
            this.netModel = netModel;
            return this;
        }

        public AppInfo setFeedVer(String feedVer) {
            this.feedVer = feedVer;
            return this;
        }

        public AppInfo setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public AppInfo setBtabId(int btabId) {
            this.btabId = btabId;
            return this;
        }
    }

    /**
     * Device, OS and screen details, stored exactly as passed; no unit conversion is done on size,
     * density or orientation here.
     */
    public static class ExtInfo {
        private String isp;
        private String os;
        private int osApiLevel;
        private String osVersion;
        private int screenWidth;
        private int screenHeight;
        private float screenDensity;
        private int screenOrientation;
        private String deviceVendor;
        private String deviceVersion;
        private int deviceType;
        private String androidId;
        private String appPkgName;

        public ExtInfo setIsp(String isp) {
            this.isp = isp;
            return this;
        }

        public ExtInfo setOs(String os) {
            this.os = os;
            return this;
        }

        public ExtInfo setOsApiLevel(int osApiLevel) {
            this.osApiLevel = osApiLevel;
            return this;
        }

        public ExtInfo setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public ExtInfo setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public ExtInfo setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public ExtInfo setScreenDensity(float screenDensity) {
            this.screenDensity = screenDensity;
            return this;
        }

        public ExtInfo setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public ExtInfo setDeviceVendor(String deviceVendor) {
            this.deviceVendor = deviceVendor;
            return this;
        }

        public ExtInfo setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
            return this;
        }

        public ExtInfo setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public ExtInfo setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public ExtInfo setAppPkgName(String appPkgName) {
            this.appPkgName = appPkgName;
            return this;
        }
    }

    /**
     * Reader profile; it carries only sex, which stays 0 until setSex is called.
     */
    public static class BizInfo {
        private int sex;

        public BizInfo setSex(int sex) {
            this.sex = sex;
            return this;
        }
    }
}
