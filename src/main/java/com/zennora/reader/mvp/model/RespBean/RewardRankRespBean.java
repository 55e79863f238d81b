package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class RewardRankRespBean extends BaseRespBean<RewardRankRespBean.DataBean> {

    public static class DataBean {

        private List<RewardRankRespBean.RankItem> items;

        public List<RewardRankRespBean.RankItem> getItems() {
            return items;
        }
    }

    /** One place of a reward rank: a reader or a book, and the points rewarded. */
    public static class RankItem {

        private int rank;
        private String name;
        private int points;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public int getPoints() {
            return points;
        }
    }
}
