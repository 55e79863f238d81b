// Replacement for the caller SDK's trans manager (com.velnodor.caller, not served here): keeps the
// state of the exchange TransProvider accepts (0 free, 2 taken) and the package that took it.
package com.velnodor.caller.manager;

import android.content.Context;

public class TransManager {
    private volatile int state;
    private volatile String packageName;

    public TransManager(Context context) {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
