/*
 * Carries VIP page data: DataBean gathers VIP items, vouchers as CouponBean, rights with title and
 * description, a VipInfoBean, menu entries with action and icon, a benefits flag and a slogan. The
 * nested classes are plain holders; nothing here computes prices or checks a choice.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.VipInfoBean;
import java.util.List;

public class VipListRespBean extends BaseRespBean<VipListRespBean.DataBean> {


    public static class DataBean {

        /**
         * Each list stays null, not empty, when absent; the getters return the stored reference.
         */
        private List<VipItemsBean> vipitems;
        private List<CouponBean> voucher_list;
        private List<VipRightBean> vip_right;
        private VipInfoBean vip_info;
        private List<VipListRespBean.DataBean.VipMenuBean> vipmenu;
        private VipBenefitsBean vip_benefits;
        private String vip_slogan;

        public List<VipItemsBean> getVipitems() {
            return vipitems;
        }

        public List<CouponBean> getVoucher_list() {
            return voucher_list;
        }

        public List<VipRightBean> getVip_right() {
            return vip_right;
        }

        public VipInfoBean getVip_info() {
            return vip_info;
        }

        public List<VipListRespBean.DataBean.VipMenuBean> getVipmenu() {
            return vipmenu;
        }

        public VipBenefitsBean getVip_benefits() {
            return vip_benefits;
        }

        public String getVip_slogan() {
            return vip_slogan;
        }

        /**
         * VipItemsBean mixes private fields that have getters with public fields (continue_buy,
         * support_pay_way, local_type) that are read directly.
         */
        public static class VipItemsBean {

            /**
             * real_price and price are separate ints; nothing here derives one from the other or
             * states their unit.
             */
            private int real_price;
            private int real_point;
            private int id;
            public int continue_buy;
            public List<String> support_pay_way;
            private int expire_time;
            private int price;
            public int local_type;

            public int getReal_price() {
                return real_price;
            }

            public int getReal_point() {
                return real_point;
            }

            public int getId() {
                return id;
            }

            public int getExpire_time() {
                return expire_time;
            }

            public int getPrice() {
                return price;
            }
        }

        /**
         * Holds only the valid flag; a missing object makes getVip_benefits return null, which
         * differs from valid being false.
         */
        public static class VipBenefitsBean {

            private boolean valid;

            public boolean isValid() {
                return valid;
            }
        }

        /**
         * Pairs an action string with an icon string; how the action is carried out is outside
         * this class.
         */
        public static class VipMenuBean {

            private String action;
            private String icon;

            public String getAction() {
                return action;
            }

            public String getIcon() {
                return icon;
            }
        }

        public static class VipRightBean {

            private String title;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
