package com.zennora.reader.config;

import android.text.TextUtils;

import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.VipInfoBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The current device and account, kept in the JsonPreference "user.json" so that it survives
 * restarts: the device id, key and token from the device auth, the white-listed hosts, and the
 * account (as the server sends it) with its balance and VIP state.
 */
public class User {
    public static final String FILE_NAME = "user.json";
    private static final String CFG_FILE = "user";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PUBLIC_KEY = "public_key";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_WHITE_HOST = "white_host";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ACCOUNT_SEX = "account_sex";
    private static final String KEY_HAS_NEW_MESSAGE = "has_new_message";
    private static final String KEY_CLIENT_UUID = "client_uuid";
    private static final String KEY_DHID = "dhid";
    private static final String KEY_CHARGE_FAIL_REASON = "charge_fail_reason";

    private static volatile User user;
    private JsonPreference userPreference;
    /**
     * Parsed form of the stored account, rebuilt when the account is saved.
     */
    private UserAccount account;

    private User() {
        userPreference = new JsonPreference(FILE_NAME, false, CFG_FILE);
    }

    public static User get() {
        if (user == null) {
            synchronized (User.class) {
                if (user == null) {
                    user = new User();
                }
            }
        }
        return user;
    }

    public String getDeviceId() {
        return userPreference.getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        userPreference.putString(KEY_DEVICE_ID, deviceId);
    }

    public String getPublicKey() {
        return userPreference.getString(KEY_PUBLIC_KEY, "");
    }

    public void setPublicKey(String publicKey) {
        userPreference.putString(KEY_PUBLIC_KEY, publicKey);
    }

    public String getToken() {
        return userPreference.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        userPreference.putString(KEY_TOKEN, token);
    }

    /**
     * Hosts whose pages may call the app's JavaScript bridge.
     */
    public ArrayList<String> getWhiteHost() {
        ArrayList<String> hosts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(userPreference.getString(KEY_WHITE_HOST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                hosts.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hosts;
    }

    /**
     * A null list is ignored, so the stored hosts stay.
     */
    public void setWhiteHost(List<String> hosts) {
        if (hosts != null) {
            userPreference.putString(KEY_WHITE_HOST, new JSONArray(hosts).toString());
        }
    }

    /**
     * Never null: with no account stored yet an empty one (id 0) is returned.
     */
    public synchronized UserAccount getUserAccount() {
        if (account == null) {
            String json = userPreference.getString(KEY_ACCOUNT, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    account = new WKRson().fromJson(json, UserAccount.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (account == null) {
                account = new UserAccount();
            }
        }
        return account;
    }

    /**
     * The key that the customer-service page knows this user by: the account id.
     */
    public String getServiceUserKey() {
        return String.valueOf(getUserAccount().id);
    }

    /**
     * Stores the account JSON as the server sent it (or as re-serialized after a local change).
     */
    public synchronized void setAccount(String accountJson) {
        userPreference.putString(KEY_ACCOUNT, accountJson);
        account = null;
    }

    private void saveAccount(UserAccount userAccount) {
        setAccount(new WKRson().toJson(userAccount));
    }

    public void setAvatar(String avatar) {
        UserAccount userAccount = getUserAccount();
        userAccount.avatar = avatar;
        saveAccount(userAccount);
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        UserAccount userAccount = getUserAccount();
        userAccount.vip_info = vipInfo;
        saveAccount(userAccount);
    }

    public int getBalance() {
        return getUserAccount().balance;
    }

    public int getCouponBalance() {
        return getUserAccount().coupon;
    }

    /**
     * What the user can spend on chapters: points plus coupons.
     */
    public int getBalanceAndCoupon() {
        UserAccount userAccount = getUserAccount();
        return userAccount.balance + userAccount.coupon;
    }

    /**
     * The reading preference (Constant.CHANNEL_BOY or CHANNEL_GIRL) as chosen on this device, 0
     * when never chosen.
     */
    public int getRawAccountSex() {
        return userPreference.getInt(KEY_ACCOUNT_SEX, 0);
    }

    /**
     * The chosen reading preference; this girl edition uses CHANNEL_GIRL until one is chosen.
     */
    public int getAccountSex() {
        int sex = getRawAccountSex();
        return sex == 0 ? Constant.CHANNEL_GIRL : sex;
    }

    public void setAccountSex(int sex) {
        userPreference.putInt(KEY_ACCOUNT_SEX, sex);
    }

    public boolean isHasNewMessage() {
        return userPreference.getBoolean(KEY_HAS_NEW_MESSAGE, false);
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        userPreference.putBoolean(KEY_HAS_NEW_MESSAGE, hasNewMessage);
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    public synchronized String getClientUUID() {
        String uuid = userPreference.getString(KEY_CLIENT_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            userPreference.putString(KEY_CLIENT_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The WiFi-key device id, empty when that app gave none.
     */
    public String getDhid() {
        return userPreference.getString(KEY_DHID, "");
    }

    /**
     * Reason code of the last charge that did not give the expected result, 0 when none.
     */
    public int getChargeFailReason() {
        return userPreference.getInt(KEY_CHARGE_FAIL_REASON, 0);
    }

    /**
     * Forgets device and account, as after a reset of the app.
     */
    public synchronized void clear() {
        userPreference.clear();
        account = null;
    }

    /**
     * The account as the server describes it (JSON field names).
     */
    public static class UserAccount {
        public long id;
        public String nickname;
        public String avatar;
        public String token;
        /**
         * Set when the account is bound to a phone or WiFi-key login.
         */
        public String union;
        public int balance;
        public int coupon;
        public int total_charge;
        public int charge_get_double;
        public int msg_count;
        /**
         * 1 when VIP can be bought.
         */
        public int is_open_vip;
        /**
         * Percent of the price a VIP pays for chapters, e.g. 80; 0 or 100 when VIPs pay full.
         */
        public int vip_discount_rate;
        public VipInfoBean vip_info;
        public List<OpenIdInfo> openIds;

        public int getIsVip() {
            return vip_info == null ? UserConstant.NOT_VIP : vip_info.getIs_vip();
        }

        public boolean isVip() {
            return getIsVip() == UserConstant.VIP;
        }

        public boolean isVipExpired() {
            return getIsVip() == UserConstant.VIP_EXPIRED;
        }

        public boolean isVipOpen() {
            return is_open_vip == 1;
        }

        public int getVipDiscountRate() {
            return vip_discount_rate;
        }

        public boolean isVipDisCountRateAble() {
            return vip_discount_rate > 0 && vip_discount_rate < 100;
        }

        /**
         * The account's open id in another app (appId).
         */
        public static class OpenIdInfo {
            public String appId;
            public String openId;
        }
    }
}
