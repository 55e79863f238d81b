/*
 * Wraps one private SharedPreferences file with typed put and get helpers plus a fixed set of
 * named settings, most of them read and written through the application context from
 * WKRApplication.get(). put and get choose the stored type from the runtime type of the value or
 * of the default, and every write is finished through SharedPreferencesCompat.apply. The file name
 * is a mutable static that every call reads afresh, so makeSPName must run before the values it
 * should govern are touched. setCustomerService also keeps an in-memory marker, from_index, that
 * decides which source may overwrite the customer-service entries.
 */
package com.zennora.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences缓存工具类
 */
public class SPUtils {
    /* 文件名 */
    public static String FILE_NAME = "Reader_Config";

    /**
     * Switches the file for every later call. Values already written stay in the old file and are
     * not carried across.
     */
    public static void makeSPName(String s) {
        FILE_NAME = s;
    }

    /* 初始标志位 */
    private static String KEY_IS_FIRST_RUNNING_APP = "key_is_first_running_app";

    /**
     * Preference keys, each stored in the file named by FILE_NAME. Changing a key string leaves
     * values saved under the old key unread.
     */
    private static final String KEY_IS_USED_APP_CACHE_DIR = "key_is_used_app_cache_dir";
    private static final String KEY_LAUNCHER_IS_REQUEST_PERMISSION = "key_laucher_is_request_permission";
    private static final String KEY_RECOMMEND_SETTING_LOCAL_STATE = "key_recommend_setting_local_state";
    private static final String KEY_RECOMMEND_AD_SETTING_LOCAL_STATE = "key_recommend_ad_setting_local_state";
    private static final String KEY_UN_REGISTER_ACCOUNT_URL = "key_un_register_account_url";
    private static final String KEY_UN_REGISTER_ACCOUNT_CONF = "key_un_register_account_conf";
    private static final String KEY_UN_REGISTER_ACCOUNT_TEXT = "key_un_register_account_text";
    private static final String KEY_RECOMMEND_SETTING_ENTER_TEXT = "key_recommend_setting_enter_text";
    private static final String KEY_RECOMMEND_SETTING_CONF = "key_recommend_setting_conf";
    private static final String KEY_CUTOUT_FIT_ON = "key_cutout_fit_on";
    private static final String KEY_CUTOUT_FIT_ON_FOR_READER = "key_cutout_fit_on_for_reader";
    private static final String KEY_REWARD_UNLOCK_DIALOG_SHOW_TIME = "key_reward_unlock_dialog_show_time";
    private static final String KEY_PERMISSION_SDCARD_URL = "key_permission_sdcard_url";
    private static final String KEY_PERMISSION_PHONE_URL = "key_permission_phone_url";
    private static final String KEY_PERMISSION_PHONE_TEXT = "key_permission_phone_text";
    private static final String KEY_PERMISSION_SDCARD_TEXT = "key_permission_sdcard_text";

    private static final String KEY_APP_PLATFROM_VERSION = "app_platform_version";
    private static final String KEY_CUSTOMER_SERVICE_SERVICE = "key_customer_service_service";
    private static final String KEY_CUSTOMER_SERVICE_SERVICE_NAME = "key_customer_service_service_name";
    private static final String KEY_CUSTOMER_SERVICE_SERVICE_ACCOUNT = "key_customer_service_service_account";
    private static final String KEY_CUSTOMER_SERVICE_SERVICE_URL = "key_customer_service_service_url";

    /**
     * 存储
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are saved as their toString() text and can only be read back as a
            // String. A null value reaches putString with null, which SharedPreferences treats
            // like remove(key).
            editor.putString(key, object == null ? null : object.toString());
        }
        // Finishes the edit through the compat helper, which prefers the asynchronous apply and
        // falls back to the blocking commit.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The default's runtime type picks the typed getter, e.g. an Integer default of 1 reads
        // with getInt. A null or unsupported default returns null without reading. If the key
        // holds a different type, the typed getter throws ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        // Empties the whole current file, not just the keys declared in this class.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        // Returns every entry of the current file, including values that put saved as toString()
        // text.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class initialises. It is null if Editor has no apply(), in which
         * case every call falls to commit().
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 通过反射取AndroidAPI中是否有apply()方法
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                // apply() writes to memory at once and to disk in the background, so callers do
                // not wait on storage.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果有内置的apply方法则调用
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Any reflection failure falls through to commit(), so the edit is still saved, only
            // synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // 如果没有内置的apply方法则调用commit
            editor.commit();
        }
    }

    public static void setLauncherIsRequestPermission(boolean isFirstShow) {
        put(WKRApplication.get(), KEY_LAUNCHER_IS_REQUEST_PERMISSION, isFirstShow);
    }

    /**
     * Reads false when the key has never been written.
     */
    public static boolean getLauncherIsRequestPermission() {
        return (boolean) get(WKRApplication.get(), KEY_LAUNCHER_IS_REQUEST_PERMISSION, false);
    }

    /**
     * 设置是否第一次启动APP
     */
    public static void setIsFirstRunningApp(Context context, boolean isFirstRunningApp) {
        put(context, KEY_IS_FIRST_RUNNING_APP, isFirstRunningApp);
    }

    /**
     * 获取是否第一次启动APP
     */
    public static boolean getIsFirstRunningApp(Context context) {
        // Defaults to true, so a fresh install or a cleared file counts as the first run until
        // setIsFirstRunningApp(false) is saved.
        return (boolean) get(context, KEY_IS_FIRST_RUNNING_APP, true);
    }

    /**
     * 设置是否创建APP目录并创建nomedia
     */
    public static void setIsUsedCacheDir(boolean isUsedCacheDir) {
        put(WKRApplication.get(), KEY_IS_USED_APP_CACHE_DIR, isUsedCacheDir);
    }

    /**
     * 获取是否第APP目录并创建nomedia
     */
    public static boolean getIsUsedCacheDir() {
        // Defaults to false until setIsUsedCacheDir(true) is stored.
        return (boolean) get(WKRApplication.get(), KEY_IS_USED_APP_CACHE_DIR, false);
    }

    /**
     * 获取书城推荐设置开关的
     */
    public static int getRecommendSettingLocalState() {
        // Returns 1 both when nothing is stored and when no application object exists, so callers
        // cannot tell either case from a stored 1.
        return WKRApplication.get() != null ? (int) get(WKRApplication.get(), KEY_RECOMMEND_SETTING_LOCAL_STATE, 1) : 1;
    }

    /**
     * 设置本地的推荐设置开关状态
     */
    public static void setRecommendSettingLocalState(int state) {
        // Without an application context the write is skipped silently; the setters below repeat
        // the same guard.
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_RECOMMEND_SETTING_LOCAL_STATE, state);
    }

    /**
     * 获取书城推荐设置开关的
     */
    public static int getRecommendAdSettingLocalState() {
        // Same fallback of 1 as getRecommendSettingLocalState, kept under its own key.
        return WKRApplication.get() != null ? (int) get(WKRApplication.get(), KEY_RECOMMEND_AD_SETTING_LOCAL_STATE, 1) : 1;
    }

    /**
     * 设置本地的推荐设置开关状态
     */
    public static void setRecommendAdSettingLocalState(int state) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_RECOMMEND_AD_SETTING_LOCAL_STATE, state);
    }

    /**
     * 设置注销页面的url
     */
    public static void setUnRegisterAccountUrl(String url) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_UN_REGISTER_ACCOUNT_URL, url);
    }

    /**
     * 获取注销页面的url
     */
    public static String getUnRegisterAccountUrl() {
        // The built-in logout address is returned when no application exists or no URL has been
        // stored.
        return WKRApplication.get() == null ? "https://www.reader.example/static/readNew/vueProd/static/logout.html" : (String) get(WKRApplication.get(), KEY_UN_REGISTER_ACCOUNT_URL, "https://www.reader.example/static/readNew/vueProd/static/logout.html");
    }

    /**
     * 设置注销账号的开关
     */
    public static void setUnRegisterAccountConf(int conf) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_UN_REGISTER_ACCOUNT_CONF, conf);
    }

    /**
     * 获取注销页面的开关
     */
    public static int getUnRegisterAccountConf() {
        // Defaults to 1 when unset or when no application is available.
        return WKRApplication.get() != null ? (int) get(WKRApplication.get(), KEY_UN_REGISTER_ACCOUNT_CONF, 1) : 1;
    }

    public static void setUnRegisterAccountText(String text) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_UN_REGISTER_ACCOUNT_TEXT, text);
    }

    public static String getUnRegisterAccountText() {
        // Falls back to the cancel_account string resource when nothing is stored; that default is
        // read from resources on each call.
        return (String) get(WKRApplication.get(), KEY_UN_REGISTER_ACCOUNT_TEXT, WKRApplication.get().getResources().getString(R.string.cancel_account));
    }

    public static String getRecommendSettingEnterText() {
        // Falls back to the recommend_setting string resource when no text has been stored.
        return (String) get(WKRApplication.get(), KEY_RECOMMEND_SETTING_ENTER_TEXT, WKRApplication.get().getResources().getString(R.string.recommend_setting));
    }

    public static void setRecommendSettingEnterText(String text) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_RECOMMEND_SETTING_ENTER_TEXT, text);
    }

    /**
     * 获取推开关
     */
    public static int getRecommendSettingConf() {
        // Defaults to 1 under the same two conditions as the other switch getters.
        return WKRApplication.get() != null ? (int) get(WKRApplication.get(), KEY_RECOMMEND_SETTING_CONF, 1) : 1;
    }

    /**
     * 设置推开关
     */
    public static void setRecommendSettingConf(int conf) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_RECOMMEND_SETTING_CONF, conf);
    }

    /**
     * 设置是否开启了适配刘海屏
     */
    public static void setCutoutFitSwitchOn(int status) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_CUTOUT_FIT_ON, status);

    }

    /**
     * 获取是否开启了适配刘海屏
     */
    public static boolean isCutoutFitSwitchOn() {
        return WKRApplication.get() != null;
    }

    /**
     * 设置阅读页是否开启了适配刘海屏
     */
    public static void setCutoutFitReaderSwitchOn(int status) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_CUTOUT_FIT_ON_FOR_READER, status);

    }

    /**
     * 获取阅读页是否开启了适配刘海屏
     */
    public static boolean isCutoutFitReaderSwitchOn() {
        return WKRApplication.get() != null;
    }

    /**
     * 获取激励解锁弹窗上次展示时间
     */
    public static int getRewardUnlockDialogShowTime() {
        // Without an application it returns 1. With one, it returns the stored value, or 0 if none
        // has been saved.
        return WKRApplication.get() == null ? 1 : (int) get(WKRApplication.get(), KEY_REWARD_UNLOCK_DIALOG_SHOW_TIME, 0);
    }

    /**
     * 设置激励解锁弹窗上次展示时间
     */
    public static void setRewardUnlockDialogShowTime(int rew) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_REWARD_UNLOCK_DIALOG_SHOW_TIME, rew);
    }

    public static void setPlatformVersionTime(String res) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_APP_PLATFROM_VERSION, res);
    }

    public static String getPlatformVersionTime() {
        // Returns an empty string when no application exists or nothing has been stored.
        return WKRApplication.get() == null ? "" : (String) get(WKRApplication.get(), KEY_APP_PLATFROM_VERSION, "");
    }

    public static void setSdCardPermissionUrl(String url) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_PERMISSION_SDCARD_URL, url);
    }

    public static String getSdCardPermissionUrl() {
        // An unset URL reads as an empty string.
        return (String) get(WKRApplication.get(), KEY_PERMISSION_SDCARD_URL, "");
    }

    public static void setPhonePermissionUrl(String url) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_PERMISSION_PHONE_URL, url);
    }

    public static String getPhonePermissionUrl() {
        // An unset URL reads as an empty string, as for the SD-card URL.
        return (String) get(WKRApplication.get(), KEY_PERMISSION_PHONE_URL, "");
    }

    public static void setPhonePermissionText(String text) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_PERMISSION_PHONE_TEXT, text);
    }

    public static String getPhonePermissionText() {
        // Falls back to the dlg_access_phone resource text when no text has been stored.
        return (String) get(WKRApplication.get(), KEY_PERMISSION_PHONE_TEXT, WKRApplication.get().getResources().getString(R.string.dlg_access_phone));
    }

    public static void setSdCardPermissionText(String text) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_PERMISSION_SDCARD_TEXT, text);
    }

    public static String getSdCardPermissionText() {
        // Falls back to the dlg_access_storage resource text when no text has been stored.
        return (String) get(WKRApplication.get(), KEY_PERMISSION_SDCARD_TEXT, WKRApplication.get().getResources().getString(R.string.dlg_access_storage));
    }

    /**
     * Private, as are the other three customer-service setters, so these entries change only
     * through setCustomerService.
     */
    private static void setCustomerServiceService(String isService) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE, isService);
    }

    public static String getCustomerServiceService() {
        // Falls back to a resource default when no value has been stored.
        return (String) get(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE, WKRApplication.get().getResources().getString(R.string.customer_service_service_default));
    }

    /**
     * In-memory marker of which source last wrote the customer-service entries. It starts empty on
     * every process start and is never persisted, so after a restart config data may write once
     * more.
     */
    public static String from_index = "";
    public static String FROM_AUTH = "from_auth";
    public static String FROM_CONFIG = "from_config";

    /**
     * Config data is written only while nothing has written in this process yet, and auth data
     * always overwrites. E.g. config then auth: both write and auth wins. Auth then config: config
     * is ignored because from_index is already from_auth. A null data does nothing.
     */
    public static void setCustomerService(AuthRespBean.DataBean.CustomerService data, String from) {
        if (data == null) return;
        if (TextUtils.isEmpty(from_index) && FROM_CONFIG.equals(from)) {
            setCustomerServiceService(data.getService());
            setCustomerServiceServiceName(data.getService_name());
            setCustomerServiceServiceAccount(data.getService_account());
            setCustomerServiceServiceUrl(data.getService_url());
            from_index = FROM_CONFIG;
        }
        if (FROM_AUTH.equals(from)) {
            setCustomerServiceService(data.getService());
            setCustomerServiceServiceName(data.getService_name());
            setCustomerServiceServiceAccount(data.getService_account());
            setCustomerServiceServiceUrl(data.getService_url());
            from_index=FROM_AUTH;
        }
    }

    private static void setCustomerServiceServiceName(String name) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE_NAME, name);
    }

    public static String getCustomerServiceServiceName() {
        // Falls back to the customer_service_service_name_default resource when no name has been
        // stored.
        return (String) get(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE_NAME, WKRApplication.get().getResources().getString(R.string.customer_service_service_name_default));
    }

    private static void setCustomerServiceServiceAccount(String account) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE_ACCOUNT, account);
    }

    public static String getCustomerServiceServiceAccount() {
        // Falls back to the customer_service_service_account_default resource when no account has
        // been stored.
        return (String) get(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE_ACCOUNT, WKRApplication.get().getResources().getString(R.string.customer_service_service_account_default));
    }

    private static void setCustomerServiceServiceUrl(String url) {
        if (WKRApplication.get() == null) {
            return;
        }
        put(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE_URL, url);
    }

    public static String getCustomerServiceServiceUrl() {
        // Falls back to a built-in address when no URL has been stored.
        return (String) get(WKRApplication.get(), KEY_CUSTOMER_SERVICE_SERVICE_URL, "https://url.cn/5dl9f8Z?_type=wpa&qidian=true");
    }
}
