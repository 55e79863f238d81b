/*
 * Reply payload for buying chapters: chapter and book ids, the chapter name, payment ways, charge
 * options and two lists of purchase options. OptionsBean describes one option with amounts, a
 * chapter count, display titles and a disable flag. OptionsBean is Serializable, so a single
 * option can go through Java serialization even though the enclosing DataBean cannot.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;
import java.util.List;

public class ChapterSubscribeFaceValueRespBean extends BaseRespBean<ChapterSubscribeFaceValueRespBean.DataBean> {


    public static class DataBean {

        private int chapter_id;
        private List<PayWaysBean> payways;
        private List<ChargeOptionsBean> charge_options;
        /**
         * options and config_options hold the same element type; the fully qualified name here and
         * the short name below refer to the same nested class.
         */
        private List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> options;
        private String chapter_name;
        private List<OptionsBean> config_options;
        private int book_id;

        public int getChapter_id() {
            return chapter_id;
        }

        public List<PayWaysBean> getPayways() {
            return payways;
        }

        public List<ChargeOptionsBean> getCharge_options() {
            return charge_options;
        }

        public List<ChapterSubscribeFaceValueRespBean.DataBean.OptionsBean> getOptions() {
            return options;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public List<OptionsBean> getConfig_options() {
            return config_options;
        }

        public int getBook_id() {
            return book_id;
        }

        public static class OptionsBean implements Serializable {

            private int coupon_amount;
            private int chapter_count;
            private String coupon_amount_title;
            /**
             * isDisable() returns false when the reply omits the flag, so an option counts as
             * enabled by default.
             */
            private boolean disable;
            private String title;
            private String amount_title;
            /**
             * amount and coupon_amount are separate ints, and amount_title and coupon_amount_title
             * are strings stored beside them; neither title is computed from its number here.
             */
            private int amount;

            public int getCoupon_amount() {
                return coupon_amount;
            }

            public int getChapter_count() {
                return chapter_count;
            }

            public String getCoupon_amount_title() {
                return coupon_amount_title;
            }

            public boolean isDisable() {
                return disable;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount_title() {
                return amount_title;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
