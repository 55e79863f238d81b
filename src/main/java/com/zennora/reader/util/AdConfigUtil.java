package com.zennora.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.audioreader.model.AudioBookRecConf;
import com.zennora.reader.bean.AudioAdConfBean;
import com.zennora.reader.bean.AudioForceAdConfBean;
import com.zennora.reader.bean.AudioVoiceConfBean;
import com.zennora.reader.bean.EnjoyReadByVipConfigBean;
import com.zennora.reader.bean.FreeAudioBookAdConf;
import com.zennora.reader.bean.LuckyPlateConfigBean;
import com.zennora.reader.bean.ReadDownloadAdConfigBean;
import com.zennora.reader.json.WKRson;

import java.util.Map;

/**
 * Feature switches and texts the server hands out, kept in the "ad_config" preferences under
 * the names below. A switch that was never set is off, so the app keeps its plain flows.
 */
public class AdConfigUtil {

    private static final String PREF_NAME = "ad_config";

    private static SharedPreferences prefs() {
        return WKRApplication.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean on(String key) {
        return prefs().getInt(key, 0) == 1;
    }

    private static <T> T bean(String key, Class<T> clazz) {
        String json = prefs().getString(key, null);
        try {
            return json == null ? null : new WKRson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the switches of the server's config answer in place of the previous ones: numbers as
     * ints, texts as they are, objects as JSON.
     */
    public static void save(Map<String, Object> switches) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (switches != null) {
            for (Map.Entry<String, Object> e : switches.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Number) {
                    editor.putInt(e.getKey(), ((Number) v).intValue());
                } else {
                    editor.putString(e.getKey(), v instanceof String ? (String) v : new WKRson().toJson(v));
                }
            }
        }
        editor.apply();
    }

    // routes and pages
    public static boolean useNewCharge() {
        return on("new_charge");
    }

    public static boolean useMyCoupon() {
        return on("my_coupon");
    }

    public static boolean useNewBookDetail() {
        return on("new_book_detail");
    }

    public static boolean useNewRewardAuthor() {
        return on("new_reward_author");
    }

    public static boolean isCoverSkipEnabled() {
        return on("cover_skip");
    }

    public static boolean isDetailSkipEnabled() {
        return on("detail_skip");
    }

    /**
     * 0 asks the server for the splash, 1 loads an SDK splash, 2 shows none.
     */
    public static int getOpenScreenMode() {
        return prefs().getInt("open_screen_mode", 0);
    }

    // charge and VIP
    public static boolean isVoucherEnabled() {
        return on("voucher");
    }

    public static boolean isPrivacyCheckEnabled() {
        return on("privacy_check");
    }

    public static boolean isChargeActivityEnabled() {
        return on("charge_activity");
    }

    public static boolean isCancelChargeEnabled() {
        return on("cancel_charge");
    }

    public static boolean isPointPricingEnabled() {
        return on("point_pricing");
    }

    public static boolean isNewSubscribeEnabled() {
        return on("new_subscribe");
    }

    public static boolean isAdConfigEnabled() {
        return on("ad_config");
    }

    public static boolean isChargeRestricted() {
        return on("charge_restricted");
    }

    public static boolean isVipFreeDisabled() {
        return on("vip_free_disabled");
    }

    public static boolean isRewardAuthorEnabled() {
        return on("reward_author");
    }

    public static boolean isLevelLoadMoreEnabled() {
        return on("level_load_more");
    }

    /**
     * Upper limit in yuan of a custom charge amount.
     */
    public static int getMaxCustomAmount() {
        return prefs().getInt("max_custom_amount", 5000);
    }

    public static int getVipItemLayoutType() {
        return prefs().getInt("vip_item_layout", 0);
    }

    public static int getVipTipMaxCount() {
        return prefs().getInt("vip_tip_max_count", 3);
    }

    public static String getGiveUpVipText() {
        return prefs().getString("give_up_vip_text", "");
    }

    /**
     * The VIP discount line for a book of the given in_app type, "" when there is none.
     */
    public static String getVipDiscountText(int inApp) {
        return prefs().getString("vip_discount_text_" + inApp, "");
    }

    public static EnjoyReadByVipConfigBean getEnjoyReadByVipConfig() {
        return bean("enjoy_read_by_vip", EnjoyReadByVipConfigBean.class);
    }

    // reading and ads
    public static boolean isAdPreloadEnabled() {
        return on("ad_preload");
    }

    public static boolean isInterstitialReadRecordEnabled() {
        return on("interstitial_read_record");
    }

    public static boolean isReadButtonHighlight() {
        return on("read_button_highlight");
    }

    public static boolean isShowSourceName() {
        return on("show_source_name");
    }

    public static boolean useReverseBannerBg() {
        return on("reverse_banner_bg");
    }

    public static ReadDownloadAdConfigBean getReadDownloadAdConfig() {
        return bean("read_download_ad", ReadDownloadAdConfigBean.class);
    }

    public static LuckyPlateConfigBean getLuckyPlateConfig() {
        return bean("lucky_plate", LuckyPlateConfigBean.class);
    }

    /**
     * 1: the tip shows a count (getDownloadTipValue); otherwise the text getDownloadTipText.
     */
    public static int getDownloadTipType() {
        return prefs().getInt("download_tip_type", 0);
    }

    public static int getDownloadTipValue() {
        return prefs().getInt("download_tip_value", 0);
    }

    public static String getDownloadTipText() {
        return prefs().getString("download_tip_text", "");
    }

    public static String getLoginTips() {
        return prefs().getString("login_tips", "");
    }

    public static boolean isLoginTipsHidden() {
        return on("login_tips_hidden");
    }

    // audiobooks
    /**
     * 0 turns the ads of the audiobook player off.
     */
    public static int getAudioAdSwitch() {
        return prefs().getInt("audio_ad_switch", 0);
    }

    /**
     * 1 to 5: which duplicate head and bottom ads the player drops, and which it loads first.
     */
    public static int getAudioAdPosition() {
        return prefs().getInt("audio_ad_position", 0);
    }

    public static AudioAdConfBean getAudioAdConf() {
        return bean("audio_ad_conf", AudioAdConfBean.class);
    }

    public static boolean isAudioAdContinuePlay() {
        AudioAdConfBean conf = getAudioAdConf();
        return conf != null && conf.isContinue_play();
    }

    /**
     * Seconds the plain video ad must stay before it can be closed.
     */
    public static long getAudioAdShowTime() {
        AudioAdConfBean conf = getAudioAdConf();
        return conf == null ? 0 : conf.getShow_time();
    }

    public static AudioForceAdConfBean getAudioForceAdConf() {
        return bean("audio_force_ad_conf", AudioForceAdConfBean.class);
    }

    public static AudioVoiceConfBean getAudioVoiceConf() {
        return bean("audio_voice_conf", AudioVoiceConfBean.class);
    }

    public static FreeAudioBookAdConf getFreeAudioBookAdConf() {
        return bean("free_audio_book_ad_conf", FreeAudioBookAdConf.class);
    }

    public static AudioBookRecConf getAudioBookRecConf() {
        return bean("audio_book_rec_conf", AudioBookRecConf.class);
    }
}
