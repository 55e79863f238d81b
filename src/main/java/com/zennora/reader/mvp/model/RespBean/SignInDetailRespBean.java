/*
 * Models sign-in detail data: DataBean carries the streak length, a per-day SignInDetailList, a
 * supplement count, server time, a draw URL and count, a luxury sign-in entry, an end reward and
 * an activity. The nested LuxurySignInBean and EndBean group the link and reward parts, and
 * SignInIndexRespBean reuses EndBean.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class SignInDetailRespBean extends BaseRespBean<SignInDetailRespBean.DataBean> {


    public static class DataBean {

        /**
         * continue_signin_days here and the one in EndBean are two separate fields, and nothing in
         * this class keeps them equal.
         */
        private int continue_signin_days;
        private List<SignInDetailRespBean.SignInDetailList> signin_list;
        private int supplement_sign_count;
        /**
         * servertime is a long with no unit stated in this class, and it is returned untouched.
         */
        private long servertime;
        private String draw_url;
        private LuxurySignInBean luxury_sign_in_data;
        private int is_signin;
        private int draw_num;
        private int show_big_prize;
        private EndBean end;
        private ActivityRespBean.DataBean activity;

        public int getContinue_signin_days() {
            return continue_signin_days;
        }

        public List<SignInDetailRespBean.SignInDetailList> getSignin_list() {
            return signin_list;
        }

        public int getSupplement_sign_count() {
            return supplement_sign_count;
        }

        public long getServertime() {
            return servertime;
        }

        public String getDraw_url() {
            return draw_url;
        }

        public LuxurySignInBean getLuxury_sign_in_data() {
            return luxury_sign_in_data;
        }

        public int getIs_signin() {
            return is_signin;
        }

        public int getDraw_num() {
            return draw_num;
        }

        /**
         * draw_num is the only DataBean field with a setter, so it can be rewritten in place while
         * every other field keeps its first value.
         */
        public void setDraw_num(int draw_num) {
            this.draw_num = draw_num;
        }

        public int getShow_big_prize() {
            return show_big_prize;
        }

        public EndBean getEnd() {
            return end;
        }

        public ActivityRespBean.DataBean getActivity() {
            return activity;
        }

        public static class LuxurySignInBean {

            private String link_url;
            private String name;
            private String description;

            public String getLink_url() {
                return link_url;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }
        }

        public static class EndBean {

            private int coupon;
            private int continue_signin_days;

            public int getCoupon() {
                return coupon;
            }

            public int getContinue_signin_days() {
                return continue_signin_days;
            }
        }
    }

    public static class SignInDetailList {

        /**
         * date is kept as a string and signin_status as an int, one entry per listed day.
         */
        private String date;
        private int signin_status;

        public String getDate() {
            return date;
        }

        public int getSignin_status() {
            return signin_status;
        }
    }
}
