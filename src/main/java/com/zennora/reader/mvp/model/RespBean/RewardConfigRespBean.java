/*
 * Holds reward configuration for six named slots: DataBean has one RewardConfigBean per slot
 * field, each with an is_show int, button text, a slot_id string, an id and a show_times count.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RewardConfigRespBean extends BaseRespBean<RewardConfigRespBean.DataBean> {


    public static class RewardConfigBean {

        /**
         * is_show is an int, not a boolean, and is returned as given; the class never checks it
         * against show_times.
         */
        private int is_show;
        private String btn_content;
        private String slot_id;
        private int id;
        /**
         * show_times is only stored, and no counting of shows or comparison against this value
         * happens here.
         */
        private int show_times;

        public int getIs_show() {
            return is_show;
        }

        public String getBtn_content() {
            return btn_content;
        }

        public String getSlot_id() {
            return slot_id;
        }

        public int getId() {
            return id;
        }

        public int getShow_times() {
            return show_times;
        }
    }

    public static class DataBean {

        /**
         * Each of the six fields may be null on its own when unassigned, so a caller must check
         * the one it reads, e.g. getBanner_close() returns null rather than a default config.
         */
        private RewardConfigRespBean.RewardConfigBean read_page;
        private RewardConfigRespBean.RewardConfigBean read_page_pay;
        private RewardConfigRespBean.RewardConfigBean read_page_unlock_free;
        private RewardConfigRespBean.RewardConfigBean read_page_top;
        private RewardConfigRespBean.RewardConfigBean dialog_close_ad;
        private RewardConfigRespBean.RewardConfigBean banner_close;

        public RewardConfigRespBean.RewardConfigBean getRead_page() {
            return read_page;
        }

        public RewardConfigRespBean.RewardConfigBean getRead_page_pay() {
            return read_page_pay;
        }

        public RewardConfigRespBean.RewardConfigBean getRead_page_unlock_free() {
            return read_page_unlock_free;
        }

        public RewardConfigRespBean.RewardConfigBean getRead_page_top() {
            return read_page_top;
        }

        public RewardConfigRespBean.RewardConfigBean getDialog_close_ad() {
            return dialog_close_ad;
        }

        public RewardConfigRespBean.RewardConfigBean getBanner_close() {
            return banner_close;
        }
    }
}
