// Stand-in for the ACRA crash reporter (org.acra, not served here): reports go to the log only.
package org.acra;

import android.util.Log;

public class ErrorReporter {

    /**
     * Logs the throwable; with endApplication the process is then ended, as ACRA does.
     */
    public void handleException(Throwable e, boolean endApplication) {
        Log.e("ACRA", "handled exception", e);
        if (endApplication) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
