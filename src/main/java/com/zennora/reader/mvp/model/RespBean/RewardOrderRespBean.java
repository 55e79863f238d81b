/*
 * Response type whose BaseRespBean payload is the nested DataBean. It holds the reward_type and
 * left_times ints plus title, content, button text and two tip strings. RewardAdBean keeps one of
 * these DataBean objects next to a loaded ad.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RewardOrderRespBean extends BaseRespBean<RewardOrderRespBean.DataBean> {



    /**
     * Only getters and setters: every field defaults to 0 or null when absent, so readers of the
     * strings have to allow for null.
     */
    public static class DataBean
    {
        /**
         * 激励视频激励类型
         */
        private int reward_type;
        private String title;
        private String content;
        private String btn_content;
        /**
         * A plain int with no bounds enforced here; it reads 0 when never set.
         */
        private int left_times;
        private String tips_top;
        private String tips_bottom;

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBtn_content() {
            return btn_content;
        }

        public void setBtn_content(String btn_content) {
            this.btn_content = btn_content;
        }

        public int getLeft_times() {
            return left_times;
        }

        public void setLeft_times(int left_times) {
            this.left_times = left_times;
        }

        public String getTips_top() {
            return tips_top;
        }

        public void setTips_top(String tips_top) {
            this.tips_top = tips_top;
        }

        public String getTips_bottom() {
            return tips_bottom;
        }

        public void setTips_bottom(String tips_bottom) {
            this.tips_bottom = tips_bottom;
        }
    }
}
