/*
 * A mutable bag of upgrade data, filled field by field through setters and read back through
 * getters. Nothing is derived, compared or checked here, so any field the sender never set keeps
 * its Java default: null for the strings, 0 for the ints and false for forceUpdate. Receivers must
 * therefore tell for themselves whether a zero status or an empty URL means unset.
 */
package com.zennora.reader.event;

public class UpgradeEvent {

    private String url;

    private int status;

    private int type;

    private int lastestVersion;

    /**
     * Held as text exactly as set; nothing here computes or compares a digest.
     */
    private String upgradeMd5;

    private String upgradeInfo;

    private boolean forceUpdate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(int lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getUpgradeMd5() {
        return upgradeMd5;
    }

    public void setUpgradeMd5(String upgradeMd5) {
        this.upgradeMd5 = upgradeMd5;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
