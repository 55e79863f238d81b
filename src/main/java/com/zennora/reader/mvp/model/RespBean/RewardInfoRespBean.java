package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.RewardUserInfo;

import java.util.List;

/**
 * A book's reward page: the points the user holds, the gifts to send its author and the latest
 * users who rewarded it. A sent reward is answered with the page as it stands after it.
 */
public class RewardInfoRespBean extends BaseRespBean<RewardInfoRespBean.DataBean> {

    public static class GiftBean {
        private int id;
        private String name;
        private int points;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPoints() {
            return points;
        }
    }

    public static class DataBean {
        private int points;
        private List<GiftBean> gifts;
        private List<RewardUserInfo> users;

        public int getPoints() {
            return points;
        }

        public List<GiftBean> getGifts() {
            return gifts;
        }

        public List<RewardUserInfo> getUsers() {
            return users;
        }
    }
}
