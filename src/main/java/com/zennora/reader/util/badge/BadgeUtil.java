package com.zennora.reader.util.badge;

import com.zennora.reader.config.User;

/**
 * The number shown on the app's badge: the account's unread messages.
 */
public class BadgeUtil {

    public static int getBadgeCount() {
        return Math.max(0, User.get().getUserAccount().msg_count);
    }
}
