package com.zennora.reader.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.reader.bean.BottomBubbleAdConfBean;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.VipListTabRespBean;

import java.util.Map;

/**
 * Holds the server's app config, reward-video config, VIP tabs and one-tap login config. The
 * two configs are also kept as JSON in preferences, so the last ones are at hand before the
 * server answers on the next start.
 */
public class GlobalConfigManager {

    private static final String PREF_NAME = "global_config";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_RV_CONFIG = "rv_config";

    private static final GlobalConfigManager instance = new GlobalConfigManager();

    private ConfigRespBean.DataBean config;
    private RewardConfigRespBean.DataBean rvConfig;
    private VipListTabRespBean vipTabList;
    private AuthRespBean.DataBean.MobileAutoConfig mobileAutoConfig;
    /** 0 before the splash, 1 once the splash decided, 2 once the upgrade check answered. */
    private volatile int launchStage;

    public static GlobalConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WKRApplication.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public synchronized ConfigRespBean.DataBean getConfig() {
        if (config == null) {
            config = load(KEY_CONFIG, ConfigRespBean.DataBean.class);
        }
        return config;
    }

    public synchronized void setConfig(ConfigRespBean.DataBean config) {
        this.config = config;
        save(KEY_CONFIG, config);
    }

    public synchronized RewardConfigRespBean.DataBean getRvConfig() {
        if (rvConfig == null) {
            rvConfig = load(KEY_RV_CONFIG, RewardConfigRespBean.DataBean.class);
        }
        return rvConfig;
    }

    public synchronized void setRvConfig(RewardConfigRespBean.DataBean rvConfig) {
        this.rvConfig = rvConfig;
        save(KEY_RV_CONFIG, rvConfig);
    }

    public VipListTabRespBean getVipTabList() {
        return vipTabList;
    }

    public void setVipTabList(VipListTabRespBean vipTabList) {
        this.vipTabList = vipTabList;
    }

    public AuthRespBean.DataBean.MobileAutoConfig getMobileAutoConfig() {
        return mobileAutoConfig;
    }

    public void setMobileAutoConfig(AuthRespBean.DataBean.MobileAutoConfig mobileAutoConfig) {
        this.mobileAutoConfig = mobileAutoConfig;
    }

    /**
     * The bubble ad settings of one page, null when the config has none for it.
     */
    public BottomBubbleAdConfBean getBottomBubbleAdConfBean(String pageCode) {
        ConfigRespBean.DataBean data = getConfig();
        Map<String, BottomBubbleAdConfBean> confs = data == null ? null : data.getBottom_bubble_ad_conf();
        return confs == null || pageCode == null ? null : confs.get(pageCode);
    }

    public void setLaunchStage(int stage) {
        launchStage = stage;
    }

    /**
     * Drops the copies in memory; the stored ones are read again on next use.
     */
    public synchronized void clearConfigCache() {
        config = null;
        rvConfig = null;
        vipTabList = null;
    }

    /**
     * Forgets all config, stored copies too.
     */
    public synchronized void clearConfig() {
        clearConfigCache();
        mobileAutoConfig = null;
        prefs().edit().clear().apply();
    }

    private <T> T load(String key, Class<T> clazz) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new WKRson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    private void save(String key, Object value) {
        prefs().edit().putString(key, value == null ? null : new WKRson().toJson(value)).apply();
    }

    /**
     * Downloads a reader theme's picture to its image file path (blocking: call off the main thread).
     * A failed download leaves no file behind.
     */
    public void downloadThemeResource(com.zennora.reader.database.model.ThemeClassifyResourceModel theme) {
        if (theme == null || android.text.TextUtils.isEmpty(theme.getImage_url())) {
            return;
        }
        java.io.File target = new java.io.File(theme.getImageFilePath());
        java.io.File part = new java.io.File(target.getPath() + ".part");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(theme.getImage_url()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            try (java.io.InputStream in = response.body().byteStream();
                 java.io.FileOutputStream out = new java.io.FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
        }
    }
}
