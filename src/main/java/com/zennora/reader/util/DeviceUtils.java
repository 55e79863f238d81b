/*
 * Collects device identifiers and build details, and most getters swallow exceptions so that a
 * failed lookup yields suffix alone. Two id schemes join a Wi-Fi hardware address or a fallback
 * with an IMEI or a random value. The fallbacks are kept in SharedPreferences so later calls
 * return the same id, and V2 also reads the wlan0 interface and swaps stored random values for
 * real ones once they appear. getDeviceInfo gathers all of these, plus Build fields, screen size
 * and app preferences, into one JSON string. The remaining helpers check system properties or the
 * manufacturer, and split-screen mode.
 */
package com.zennora.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zennora.reader.config.InternalPreference;
import com.zennora.reader.config.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Prepended to most identifiers returned here, and the whole result when a lookup fails.
     */
    private static final String suffix = "";
    /**
     * System property keys read through SystemPropertiesUtils; a non-empty value for any key of a
     * group marks that vendor ROM.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI = "ro.build.version.emui";

    private DeviceUtils() {
    }

    /**
     * 获取 mac 地址
     *
     * @param context
     * @return
     */
    public static String getWifiMacAddress(Context context) {
        // Any exception, such as a missing service or null connection info, leaves only suffix.
        String result = suffix;

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            result += info.getMacAddress();
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * 获取 imei
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        String result = suffix;
        try {
            // getDeviceId needs phone-state permission; a SecurityException or other failure is
            // caught, and it or a null id leaves suffix alone.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            if (id != null) {
                result += id;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 获取 imei1
     *
     * @param context
     * @return
     */
    public static String getImei1(Context context) {
        String result = suffix;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Slot-indexed getDeviceId exists from API 23, so older devices get suffix alone; slot
            // 0 here, slot 1 in getImei2, index 3 in getMeid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String id = tm.getDeviceId(0);
                if (id != null) {
                    result += id;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取 imei2
     *
     * @param context
     * @return
     */
    public static String getImei2(Context context) {
        String result = suffix;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String id = tm.getDeviceId(1);
                if (id != null) {
                    result += id;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取 meid
     *
     * @param context
     * @return
     */
    public static String getMeid(Context context) {
        String result = suffix;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result += tm.getDeviceId(3);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取 android id
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Unlike the other getters, this call has no exception handling.
        return suffix + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取 android id v2
     *
     * @param context
     * @param androidIdFile
     * @return
     */
    public static String getAndroidIdV2(Context context, String androidIdFile) {
        File file = new File(androidIdFile);

        String iid = suffix;
        // Only the first line of the file is read; a missing or unreadable file leaves suffix.
        if (file.exists()) {
            try {
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);

                iid = br.readLine();
                br.close();
                if (iid != null && !iid.isEmpty()) {
                    iid = iid.trim();
                }
            } catch (Exception e) {
            }
        }

        // A non-empty cached value is returned at once, so once the file has content, later
        // changes to ANDROID_ID are not seen.
        if (iid == null || iid.isEmpty()) {
            iid = suffix;
        } else {
            iid = suffix + iid;
            return iid;
        }

        // Otherwise the current Android id is written over the file for the next call to read
        // back; if getAndroidId throws, iid keeps the value set before.
        try {
            String did = getAndroidId(context);
            iid = did;
            FileWriter fw = new FileWriter(file);
            fw.write(did);
            fw.close();
        } catch (Exception e) {
        }

        iid = suffix + iid;
        return iid;
    }

    /** The device id of the current version (V2). */
    public static String getDeviceId(Context context) {
        return getDeviceId(context, 1);
    }

    /**
     * Any positive version selects V2; zero or a negative version selects V1.
     */
    public static String getDeviceId(Context context, int version) {
        if (version > 0) {
            return suffix + getDeviceIdV2(context);
        } else {
            return suffix + getDeviceIdV1(context);
        }
    }

    public static String getDeviceIdV1(Context context) {
        String wm = getWifiMacAddress(context);
        String im = getImei(context);
        SharedPreferences c = context.getSharedPreferences("config", 0);

        String m = suffix;
        // With no MAC, a model string is stored once under "hash" in prefs "config" and reused.
        // Manufacturer "AB" with model "C-1 D_2" gives "ABC.1.D.2"; commit() writes it
        // synchronously.
        if (wm == null || wm.isEmpty()) {
            m = c.getString("hash", suffix);
            if (m.isEmpty()) {
                m = getDeviceModel();
                m = m.replaceAll(" ", ".");
                m = m.replaceAll("_", ".");
                m = m.replaceAll("-", ".");
                c.edit().putString("hash", m).commit();
            }
        } else {
            m = wm.replaceAll(":", "");
        }

        // With no IMEI, a random UUID with its hyphens removed (32 hex digits) is stored once
        // under "uuid" and reused.
        if (im == null || im.isEmpty()) {
            im = c.getString("uuid", suffix);
            if (im.isEmpty()) {
                im = UUID.randomUUID().toString();
                im = im.replaceAll("-", "");
                c.edit().putString("uuid", im).commit();
            }
        }

        // Address "aabb" and IMEI "123" give "aaabb_123".
        m = "a" + m + "_" + im;

        return m;
    }

    public static String getDeviceIdV2(Context context) {
        String wm = getWifiMacAddress(context);
        String im = getImei(context);
        SharedPreferences c = context.getSharedPreferences("config2", 0);

        // When the system reports no address or this fixed value, the wlan0 hardware address is
        // read directly; that method never returns null.
        if (wm == null || wm.isEmpty() || wm.equals("02:00:00:00:00:00")) {
            wm = getWifiMacAddressFromInterface();
        }

        String m;

        // With no address at all, a random 32-digit value under "hash2" is created once and
        // reused.
        if (wm.isEmpty()) {
            m = c.getString("hash2", suffix);
            if (m.isEmpty()) {
                m = UUID.randomUUID().toString();
                m = m.replaceAll("-", "");
                c.edit().putString("hash2", m).commit();
            }
        } else {
            String h = c.getString("hash2", suffix);
            m = wm.replaceAll(":", "");

            // A stored hash2 over 30 characters matches a random value (32 digits) rather than an
            // address (12 digits once colons go), so the real address overwrites it. The current
            // address is used either way.
            if (h.length() > 30) {
                c.edit().putString("hash2", m).commit();
            }
        }

        if (im == null || im.isEmpty()) {
            String u = c.getString("uuid", suffix);
            if (u.isEmpty()) {
                im = UUID.randomUUID().toString();
                im = im.replaceAll("-", "");
                c.edit().putString("uuid", im).commit();
            } else {
                im = u;
            }
        } else {
            String s = c.getString("uuid", suffix);
            // Same rule for uuid: a stored random value is replaced by the IMEI now available.
            if (s.length() > 30) {
                c.edit().putString("uuid", im).commit();
            }
        }

        m = "a" + m + "_" + im;

        return m;
    }

    public static String getDeviceInfo(Context context, String androidIdFile) {
        JSONObject obj = new JSONObject();
        // Each name is read from Build by reflection; a missing field throws and is skipped, and
        // empty or "unknown" strings are left out. Keys are lowercased, so "CPU_ABI" becomes
        // "cpu_abi".
        String[] build = new String[]{"FINGERPRINT", "HARDWARE", "RADIO", "BOARD", "PRODUCT", "DISPLAY", "DEVICE",
                "MODEL", "CPU_ABI", "CPU_ABI2", "ID", "SERIAL", "MANUFACTURER", "BRAND"};
        for (String n : build) {
            try {
                Object v = Build.class.getField(n).get(null);

                if ((v instanceof String) && (((String) v).equals("unknown") || ((String) v).isEmpty())) {
                    continue;
                }

                String k = n.toLowerCase();
                obj.put(k, v);
            } catch (Exception e) {
            }
        }

        String[] ver = new String[]{"SDK_INT", "RELEASE"};
        for (String n : ver) {
            try {
                Object v = Build.VERSION.class.getField(n).get(null);
                String k = n.toLowerCase();
                obj.put(k, v);
            } catch (Exception e) {
            }
        }

        // Both id schemes run here, so this call also creates and stores their fallback values if
        // they are absent.
        String d = getDeviceIdV1(context);
        putJsonValue(obj, "uuid_v1", d);
        d = getDeviceIdV2(context);
        putJsonValue(obj, "uuid_v2", d);
        d = getAndroidId(context);
        putJsonValue(obj, "android_id", d);
        d = getAndroidIdV2(context, androidIdFile);
        putJsonValue(obj, "android_id_v2", d);

        // The slot and MEID entries are added only when non-empty.
        d = getImei1(context);
        if (d != null && !d.isEmpty()) {
            putJsonValue(obj, "imei1", d);
        }

        d = getImei2(context);
        if (d != null && !d.isEmpty()) {
            putJsonValue(obj, "imei2", d);
        }

        d = getMeid(context);
        if (d != null && !d.isEmpty()) {
            putJsonValue(obj, "meid", d);
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        putJsonValue(obj, "screen_width", metrics.widthPixels);
        putJsonValue(obj, "screen_height", metrics.heightPixels);
        putJsonValue(obj, "client_uuid", User.get().getClientUUID());
        putJsonValue(obj, "new_install", InternalPreference.getInstance().getNewInstall());
        String r = suffix;
        // If serialization fails, the result is suffix.
        try {
            r = obj.toString();
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * JSONObject.put throws JSONException, for example on a NaN or infinite number; catching it
     * drops only that key, not the whole report.
     */
    private static void putJsonValue(JSONObject obj, String k, Object v) {
        try {
            obj.put(k, v);
        } catch (Exception e) {
        }
    }

    public static String getWifiMacAddressFromInterface() {
        String result = suffix;
        String iface = "wlan0";
        try {
            // Takes the first interface named wlan0, ignoring case; if none is found, or the
            // enumeration is null or fails, the result is suffix.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(iface))
                    continue;
                byte[] adr = intf.getHardwareAddress();
                if (adr == null)
                    return suffix;
                StringBuilder buf = new StringBuilder();
                for (byte b : adr) {
                    // Two lowercase hex digits per byte with no separator; Formatter treats a Byte
                    // as unsigned, so bytes {0x0a, -1} give "0aff".
                    buf.append(String.format("%02x", b));
                }
                result = buf.toString();
                break;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public static String getDeviceModel() {
        // Joined with no separator, so "AB" and "C1" give "ABC1".
        return Build.MANUFACTURER + Build.MODEL;

    }

    /**
     * 判断是否是 小米 手机
     *
     * @return
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(SystemPropertiesUtils.get(KEY_MIUI_VERSION_CODE))
                || !TextUtils.isEmpty(SystemPropertiesUtils.get(KEY_MIUI_VERSION_NAME))
                || !TextUtils.isEmpty(SystemPropertiesUtils.get(KEY_MIUI_INTERNAL_STORAGE));
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(SystemPropertiesUtils.get(KEY_EMUI));
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the reader's full-page tap guide fits this screen: not in split-screen, where the
     * page is too small for the three tap areas it explains.
     */
    public static boolean isSupported(android.app.Activity activity) {
        // Below API 24, the short-circuit skips isInMultiWindowMode, which does not exist there,
        // and reports the screen as supported.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode();
    }
}
