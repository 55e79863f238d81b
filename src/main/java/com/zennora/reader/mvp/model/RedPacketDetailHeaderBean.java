/*
 * Header of the red packet detail list, built through setters and read back by getters. Every
 * field has both, so the header can be assembled piece by piece. star_info reuses
 * RewardAuthorBean, and video_conf reuses AdVideoConfInfo, which carries the closeable flag, the
 * slot id and the public prize type and count.
 */
package com.zennora.reader.mvp.model;

import com.zennora.reader.mvp.model.RespBean.AdVideoConfInfo;

/**
 * Header row of the red packet detail list: points gained, the list caption, the user, the
 * author ("star") and the video slot config.
 */
public class RedPacketDetailHeaderBean {
    /**
     * Kept exactly as given; it has no unit and no range or sign check.
     */
    private int gain_point;
    private String list_description;
    private RewardUserInfo user_info;
    private RewardAuthorBean star_info;
    private AdVideoConfInfo video_conf;

    public void setGain_point(int gain_point) {
        this.gain_point = gain_point;
    }

    public void setList_description(String list_description) {
        this.list_description = list_description;
    }

    public void setUser_info(RewardUserInfo user_info) {
        this.user_info = user_info;
    }

    public void setStar_info(RewardAuthorBean star_info) {
        this.star_info = star_info;
    }

    public int getGain_point() {
        return gain_point;
    }

    public String getList_description() {
        return list_description;
    }

    public RewardUserInfo getUser_info() {
        return user_info;
    }

    public RewardAuthorBean getStar_info() {
        return star_info;
    }

    public AdVideoConfInfo getVideo_conf() {
        return video_conf;
    }

    public void setVideo_conf(AdVideoConfInfo video_conf) {
        this.video_conf = video_conf;
    }
}
