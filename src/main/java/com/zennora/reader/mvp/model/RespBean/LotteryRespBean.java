package com.zennora.reader.mvp.model.RespBean;

/**
 * A sign-in draw: the prize won, the draws left and the activity the draw may offer.
 */
public class LotteryRespBean extends BaseRespBean<LotteryRespBean.DataBean> {


    public static class DataBean {

        private String prize;
        private int lottery_times;
        private ActivityRespBean.DataBean activity;

        public String getPrize() {
            return prize;
        }

        public int getLottery_times() {
            return lottery_times;
        }

        public ActivityRespBean.DataBean getActivity() {
            return activity;
        }
    }
}
