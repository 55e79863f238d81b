/*
 * Reply payload for the charge page: a style code, a customize flag, payment ways, banners,
 * vouchers, a text for the top area and a list of price items. Each ItemsBean gives a price and a
 * discount as doubles, points, an int named give, a label, an id and a double_charge flag.
 * DataBean and ItemsBean are Serializable, and is_charge_ac, price_items and double_charge also
 * have setters.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.CouponBean;
import java.io.Serializable;
import java.util.List;

public class ChargeWayRespBean extends BaseRespBean<ChargeWayRespBean.DataBean> {


    public static class DataBean implements Serializable {

        private boolean customize;
        private int style;
        private List<PayWaysBean> items;
        private int is_charge_ac;
        private List<BannerInfoBean> banner_list;
        private List<ChargeWayRespBean.DataBean.ItemsBean> price_items;
        private List<CouponBean> voucher_list;
        private String repair_signin_top_text;

        public boolean isCustomize() {
            return customize;
        }

        public int getStyle() {
            return style;
        }

        public List<PayWaysBean> getItems() {
            return items;
        }

        /**
         * is_charge_ac is an int flag, not a boolean, and can be overwritten after the reply is
         * read.
         */
        public void setIs_charge_ac(int is_charge_ac) {
            this.is_charge_ac = is_charge_ac;
        }

        public int getIs_charge_ac() {
            return is_charge_ac;
        }

        public List<BannerInfoBean> getBanner_list() {
            return banner_list;
        }

        public List<ChargeWayRespBean.DataBean.ItemsBean> getPrice_items() {
            return price_items;
        }

        /**
         * Replaces the whole list reference; callers still holding the old list keep seeing the
         * old items.
         */
        public void setPrice_items(List<ChargeWayRespBean.DataBean.ItemsBean> price_items) {
            this.price_items = price_items;
        }

        public List<CouponBean> getVoucher_list() {
            return voucher_list;
        }

        public String getRepair_signin_top_text() {
            return repair_signin_top_text;
        }

        public static class ItemsBean implements Serializable {

            private double price;
            private double discount;
            private int point;
            private String text;
            private int id;
            /**
             * give is an int stored beside point; nothing here adds the two together.
             */
            private int give;
            private int double_charge;

            public double getPrice() {
                return price;
            }

            public double getDiscount() {
                return discount;
            }

            public int getPoint() {
                return point;
            }

            public String getText() {
                return text;
            }

            public int getId() {
                return id;
            }

            public int getGive() {
                return give;
            }

            public int getDouble_charge() {
                return double_charge;
            }

            /**
             * This is the only setter in ItemsBean, so double_charge is the one price item field
             * that code can change after reading.
             */
            public void setDouble_charge(int double_charge) {
                this.double_charge = double_charge;
            }
        }
    }
}
