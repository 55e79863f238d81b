/*
 * Reply payload for app configuration. DataBean collects many int switches, texts, URLs, menu
 * lists, report categories, a string-keyed map of BottomBubbleAdConfBean and several small nested
 * config beans. Besides DataBean, three nested classes sit at the top level: a report category, a
 * phone access flag, and a button config with a status and a title. DefaultAdBean is the only
 * class here with logic: its fromJson builds an instance from a JSON string with Gson, and its
 * bitmap is transient, so it is never part of that JSON. Almost every field is read-only and keeps
 * 0, false or null when absent.
 */
package com.zennora.reader.mvp.model.RespBean;

import android.graphics.Bitmap;
import com.google.gson.Gson;
import com.zennora.reader.bean.BottomBubbleAdConfBean;
import java.util.List;
import java.util.Map;

public class ConfigRespBean extends BaseRespBean<ConfigRespBean.DataBean> {


    /**
     * One report category; its id is held as a string, not a number.
     */
    public static class ReportItemBean {

        private String report_cat_name;
        private String report_cat_id;

        public String getReport_cat_name() {
            return report_cat_name;
        }

        public String getReport_cat_id() {
            return report_cat_id;
        }
    }

    /**
     * A single flag, false when the key is absent.
     */
    public static class PhoneAccessConfigBean {

        private boolean enableWithBookDetail;

        public boolean isEnableWithBookDetail() {
            return enableWithBookDetail;
        }
    }

    /**
     * status is a raw int with no named values here, and title is a plain string.
     */
    public static class LongDescriptionBtnConf {

        private int status;
        private String title;

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * No DataBean field has a setter, so nothing in this class lets code change a setting after it
     * is read.
     */
    public static class DataBean {

        private int wifi_api_login;
        private int auto_login_shortcut;
        private int charge_allowed;
        private int sign_activity;
        private int agreement_unchecked;
        private int auto_add_shelf;
        private int desc_expand_style;
        /**
         * Keyed by string; the getter returns the map itself, or null when the reply has none, so
         * callers must check for null before looking up a key.
         */
        private Map<String,BottomBubbleAdConfBean> bottom_bubble_ad_conf;
        private boolean loadingShownOptimize;
        /**
         * A long that reads 0 when absent; nothing in this class ties it to loadingShownOptimize
         * or checks that flag before returning it.
         */
        private long loadingShowOptimizeDurationMs;
        private VipSloganInfoBean vip_slogan_info;
        /**
         * menu_list and account_menu_list share the MenuBean type, so a change to MenuBean
         * reshapes both lists.
         */
        private List<ConfigRespBean.DataBean.MenuBean> menu_list;
        private int ad_default_tab;
        private List<ConfigRespBean.ReportItemBean> report_items;
        /**
         * A list of plain strings returned as stored; this class applies none of them.
         */
        private List<String> nickname_rules;
        private int message_style;
        private int agree_check_mode;
        /**
         * downloader_type, read_mode, auto_buy_conf and extra_page_mode are raw int codes, and
         * their meanings are not defined in this class.
         */
        private int downloader_type;
        private int read_mode;
        private int auto_buy_conf;
        private int extra_page_mode;
        private int audio_voice;
        private AdFreeConfigBean ad_free_config;
        private String batch_tip;
        private String close_ad_msg;
        /**
         * Kept as a String, so a caller that needs a number must parse it and handle text that is
         * not numeric.
         */
        private String chapter_end_ad_rate;
        private List<ConfigRespBean.DataBean.MenuBean> account_menu_list;
        private String my_page_tips;
        private int bookshelf_wifi_conf;
        private String bookshelf_wifi_icon_url;
        private String bookshelf_wifi_package;
        private String bookshelf_wifi_url;
        /**
         * A nested bean that is null when the reply has no such object, so
         * getShelf_ad_config().getPosition() needs a null check first.
         */
        private ShelfAdConfigBean shelf_ad_config;
        /** Feature switches and texts, kept where AdConfigUtil reads them. */
        private Map<String, Object> ad_config;

        public int getWifi_api_login() {
            return wifi_api_login;
        }

        public int getAuto_login_shortcut() {
            return auto_login_shortcut;
        }

        public int getCharge_allowed() {
            return charge_allowed;
        }

        public int getSign_activity() {
            return sign_activity;
        }

        public int getAgreement_unchecked() {
            return agreement_unchecked;
        }

        public int getAuto_add_shelf() {
            return auto_add_shelf;
        }

        public int getDesc_expand_style() {
            return desc_expand_style;
        }

        public Map<String,BottomBubbleAdConfBean> getBottom_bubble_ad_conf() {
            return bottom_bubble_ad_conf;
        }

        public boolean isLoadingShownOptimize() {
            return loadingShownOptimize;
        }

        public long getLoadingShowOptimizeDurationMs() {
            return loadingShowOptimizeDurationMs;
        }

        public VipSloganInfoBean getVip_slogan_info() {
            return vip_slogan_info;
        }

        public List<ConfigRespBean.DataBean.MenuBean> getMenu_list() {
            return menu_list;
        }

        public int getAd_default_tab() {
            return ad_default_tab;
        }

        public List<ConfigRespBean.ReportItemBean> getReport_items() {
            return report_items;
        }

        public List<String> getNickname_rules() {
            return nickname_rules;
        }

        public int getMessage_style() {
            return message_style;
        }

        public int getAgree_check_mode() {
            return agree_check_mode;
        }

        public int getDownloader_type() {
            return downloader_type;
        }

        public int getRead_mode() {
            return read_mode;
        }

        public int getAuto_buy_conf() {
            return auto_buy_conf;
        }

        public int getExtra_page_mode() {
            return extra_page_mode;
        }

        public int getAudio_voice() {
            return audio_voice;
        }

        public AdFreeConfigBean getAd_free_config() {
            return ad_free_config;
        }

        public String getBatch_tip() {
            return batch_tip;
        }

        public String getClose_ad_msg() {
            return close_ad_msg;
        }

        public String getChapter_end_ad_rate() {
            return chapter_end_ad_rate;
        }

        public List<ConfigRespBean.DataBean.MenuBean> getAccount_menu_list() {
            return account_menu_list;
        }

        public String getMy_page_tips() {
            return my_page_tips;
        }

        public int getBookshelf_wifi_conf() {
            return bookshelf_wifi_conf;
        }

        public String getBookshelf_wifi_icon_url() {
            return bookshelf_wifi_icon_url;
        }

        public String getBookshelf_wifi_package() {
            return bookshelf_wifi_package;
        }

        public String getBookshelf_wifi_url() {
            return bookshelf_wifi_url;
        }

        public ShelfAdConfigBean getShelf_ad_config() {
            return shelf_ad_config;
        }

        public Map<String, Object> getAd_config() {
            return ad_config;
        }

        /**
         * One menu entry with a sort index, a useful flag, a name, an icon, a code and a URL;
         * index is stored as sent, and nothing here sorts by it.
         */
        public static class MenuBean {

            private int index;
            private boolean useful;
            private String name;
            private String icon;
            private String menu_code;
            private String url;

            public int getIndex() {
                return index;
            }

            public boolean isUseful() {
                return useful;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getMenu_code() {
                return menu_code;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Holds an image URL, an action, a title and an int id that can come from JSON, plus a
         * Bitmap that only setBitmap fills.
         */
        public static class DefaultAdBean {

            /**
             * transient, so Gson neither writes nor reads it; after fromJson it stays null until
             * setBitmap is called.
             */
            private transient Bitmap bitmap;
            private String img;
            private String action;
            private String title;
            private int ideaid;

            public Bitmap getBitmap() {
                return bitmap;
            }

            public void setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            /**
             * action has a setter but no getter in this class, so it cannot be read back through
             * this bean's methods.
             */
            public void setAction(String action) {
                this.action = action;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setIdeaid(int ideaid) {
                this.ideaid = ideaid;
            }

            public int getIdeaid() {
                return ideaid;
            }

            /**
             * Creates a new Gson on each call and maps the string onto DefaultAdBean. A null
             * string yields null, and malformed JSON throws Gson's JsonSyntaxException. Only img,
             * action, title and ideaid can come from the JSON, because bitmap is transient.
             */
            public static DefaultAdBean fromJson(String json) {
                return new Gson().fromJson(json, DefaultAdBean.class);
            }
        }

        /**
         * Six slogan strings in pairs, one with vip_expired in its name and one without, for each
         * of the ad, vip and pay book prefixes; all are read-only and null when absent.
         */
        public static class VipSloganInfoBean {

            private String ad_book_vip_expired_slogan;
            private String ad_book_slogan;
            private String vip_book_vip_expired_slogan;
            private String vip_book_slogan;
            private String pay_book_vip_expired_slogan;
            private String pay_book_slogan;

            public String getAd_book_vip_expired_slogan() {
                return ad_book_vip_expired_slogan;
            }

            public String getAd_book_slogan() {
                return ad_book_slogan;
            }

            public String getVip_book_vip_expired_slogan() {
                return vip_book_vip_expired_slogan;
            }

            public String getVip_book_slogan() {
                return vip_book_slogan;
            }

            public String getPay_book_vip_expired_slogan() {
                return pay_book_vip_expired_slogan;
            }

            public String getPay_book_slogan() {
                return pay_book_slogan;
            }
        }

        /**
         * Wraps a single int code that is 0 when the reply omits it.
         */
        public static class AdFreeConfigBean {

            private int suggest_subscribe_type;

            public int getSuggest_subscribe_type() {
                return suggest_subscribe_type;
            }
        }

        /**
         * Wraps a single int position that reads 0 when absent, which cannot be told apart from an
         * explicit 0.
         */
        public static class ShelfAdConfigBean {

            private int position;

            public int getPosition() {
                return position;
            }
        }
    }
}
