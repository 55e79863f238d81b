// Replacement for the caller SDK's logger (com.velnodor.caller, not served here): writes to the
// Android log.
package com.velnodor.caller.log;

import android.util.Log;

public class TransLogger {
    public static void log(String msg) {
        Log.d("TransProvider", msg);
    }
}
