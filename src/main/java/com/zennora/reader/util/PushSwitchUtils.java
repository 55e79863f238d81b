package com.zennora.reader.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Push messages reach the user only while the system lets the app post notifications.
 */
public class PushSwitchUtils {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
