package com.zennora.reader.util;

import android.content.BroadcastReceiver;
import android.content.Context;

public class ReceiverUtils {

    /**
     * Unregisters without failing on a receiver that was never registered or is already gone.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.w("ReceiverUtils", "receiver not registered: " + receiver);
        }
    }
}
