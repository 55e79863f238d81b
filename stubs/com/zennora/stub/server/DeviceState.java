/*
 * Server replacement (a stand-in for the app's server): what the replacement remembers per device
 * (token from device auth, shelf, bookmarks, read progress, sign-in days, settings, orders).
 */
package com.zennora.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DeviceState {

    static final class Progress {
        int chapterId;
        int offset;
        float percent;
        long time;
    }

    static final class Bookmark {
        int bookId;
        int chapterId;
        String chapterName;
        int offset;
        String content;
        String added;
    }

    static final class Order {
        String id;
        int amount;
        String way;
        long created;
        /** The coupon (user voucher id) the order was made with, "" for none. */
        String voucher;
        /** The book a reader's recharge is for, 0 for none. */
        int bookId;
        int status;          // 0 = unpaid; the pay step is a stand-in, so it never changes
    }

    final String deviceId;
    final int userId;
    String token;
    String key;
    int sex;
    int autoBuy;
    int shelfStyle;
    int recStatus = 1;
    int recAdStatus = 1;
    int fontSize;
    int brightness;
    String nickname;
    String avatar;
    String dhid;
    /** The phone the user signed in with (SMS code), null when not signed in. */
    String phone;
    /** book id -> time (seconds) added, insertion order kept. */
    final Map<Integer, Long> shelf = new LinkedHashMap<>();
    final Map<Integer, Progress> progress = new LinkedHashMap<>();
    final List<Bookmark> bookmarks = new ArrayList<>();
    /** Sign-in days as yyyy-MM-dd (UTC). */
    final Set<String> checkins = new LinkedHashSet<>();
    final List<Order> orders = new ArrayList<>();
    /** The coupons the device holds (CouponBean, amounts in fen): a new user's from the data set. */
    final List<Map<String, Object>> vouchers;
    /** When the device first came (seconds): its new user's coupons run StubData.VOUCHER_DAYS from then. */
    final long joined = StubServer.now();
    int points;
    /** Draws left (sign-ins give them) and the days of the draws made, one entry a draw. */
    int draws;
    final List<String> drawDays = new ArrayList<>();
    /** The user id of the friend whose invite code this device entered, 0 = none. */
    int invitedBy;
    /** Paid books taken for free at the user's level. */
    final Set<Integer> pickups = new LinkedHashSet<>();
    /** Privacy mode of the other version's settings: 1 on. */
    int isPrivate;
    /** When the user applied to cancel the account (seconds), 0 = never. */
    long cancelApplied;

    DeviceState(String deviceId, int userId) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.nickname = "Reader " + userId;
        this.vouchers = StubData.newUserVouchers(userId);
    }
}
