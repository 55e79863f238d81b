package com.zennora.reader.jinshu.lib_common.router;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.util.ActivityUtils;

/**
 * Opens screens named by a route or a deep link.
 */
public class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    /** The comic tab, which the main container shows. */
    public void toComicMain() {
        ARouter.getInstance().build("/main/activity/container/new").navigation();
    }

    /** A deep link (a route link or a web page), opened over the current screen. */
    public void navigateDeeplink(Activity activity, String deeplink) {
        ActivityUtils.startActivityByUrl(activity, deeplink, false, true);
    }
}
