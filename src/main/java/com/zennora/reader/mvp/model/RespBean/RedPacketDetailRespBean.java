/*
 * Describes one red packet's detail: DataBean holds PacketGainList entries (nickname, point, time
 * and an is_vip int), an int status, gain_point, a list description, reward user and author info
 * and a video config.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.RewardAuthorBean;
import com.zennora.reader.mvp.model.RewardUserInfo;
import java.util.List;

public class RedPacketDetailRespBean extends BaseRespBean<RedPacketDetailRespBean.DataBean> {


    public static class DataBean {

        /**
         * list may be null when unassigned, and the getter hands it back as stored.
         */
        private List<RedPacketDetailRespBean.PacketGainList> list;
        private int status;
        private int gain_point;
        private String list_description;
        private RewardUserInfo user_info;
        private RewardAuthorBean star_info;
        /**
         * AdVideoConfInfo has no import, so it resolves to a type in this same package.
         */
        private AdVideoConfInfo video_conf;

        public List<RedPacketDetailRespBean.PacketGainList> getList() {
            return list;
        }

        public int getStatus() {
            return status;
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
    }

    public static class PacketGainList {

        /**
         * is_vip is an int flag, not a boolean, so callers compare it to a number.
         */
        private int is_vip;
        private String nickname;
        private int point;
        private String time;

        public String getNickname() {
            return nickname;
        }

        public int getPoint() {
            return point;
        }

        public String getTime() {
            return time;
        }

        public int getIs_vip() {
            return is_vip;
        }
    }
}
