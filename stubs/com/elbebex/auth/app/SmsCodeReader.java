/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): fills in the SMS code when a text message with a 6-digit code arrives (the system's
 * SMS_RECEIVED broadcast); the callback gets the code as its message.
 */
package com.elbebex.auth.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.elbebex.auth.core.AuthLog;
import com.elbebex.auth.core.BLCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeReader {

    private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9])");

    private Context context;
    private BroadcastReceiver receiver;

    public void start(Context context, final BLCallback callback) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (messages == null) {
                    return;
                }
                for (SmsMessage message : messages) {
                    Matcher m = CODE.matcher(String.valueOf(message.getMessageBody()));
                    if (m.find()) {
                        callback.run(1, m.group(), null);
                        return;
                    }
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void stop() {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                AuthLog.error(e);
            }
        }
        receiver = null;
    }
}
