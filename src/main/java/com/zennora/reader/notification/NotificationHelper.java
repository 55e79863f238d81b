package com.zennora.reader.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.zennora.reader.application.WKRApplication;

/**
 * The app's notifications in the status bar.
 */
public class NotificationHelper {

    /**
     * Removes every notification the app has posted.
     */
    public static void cancelAll() {
        NotificationManager manager = (NotificationManager) WKRApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
