package cn.evvitra.ad.inland.jd;

/**
 * 京东联盟广告模块资源引用类
 */
public final class R {

    private R() {
        // 私有构造函数，防止外部实例化
    }

    public static final class Ids {

        private Ids() {
            // 私有构造函数，防止外部实例化
        }

        public static final int evvitra_jd_ad_des = 2131367665;
        public static final int evvitra_jad_close = 2131367664;
        public static final int evvitra_jd_tv_title = 2131367669;
        public static final int evvitra_jd_container = 2131367667;
        public static final int evvitra_jd_button = 2131367666;
        public static final int jad_native_insert_ad_root = 2131363789;
        public static final int jad_native_insert_ad_img = 2131363788;
        public static final int jad_ad = 2131363772;
        public static final int evvitra_jd_tv = 2131367668;
        public static final int evvitra_ad_inter_model_container = 2131367609;
        public static final int vilon_close = 2131367552;
    }

    public static final class layout {

        private layout() {
            // 私有构造函数，防止外部实例化
        }

        public static final int activity_evvitra_jdinterstitial = 2131558474;
        public static final int activity_evvitra_jdinterstitial_container = 2131558475;
    }

    public static final class drawable {

        private drawable() {
            // 私有构造函数，防止外部实例化
        }

        public static final int evvitra_jd_cn_ad_closed = 2131232757;
        public static final int evvitra_jd_cn_ad_rectangle_close_bg = 2131232758;
        public static final int evvitra_jd_cn_ad_button_blud_solid_20dp_bg = 2131232756;
    }

    public static final class style {

        private style() {
            // 私有构造函数，防止外部实例化
        }

        public static final int evvitra_jd_dialogTheme = 2131952876;
    }
}
