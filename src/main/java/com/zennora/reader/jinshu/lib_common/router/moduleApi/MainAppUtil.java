package com.zennora.reader.jinshu.lib_common.router.moduleApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseShareBean;

/**
 * The main module as other modules reach it.
 */
public class MainAppUtil {

    /** Opens the share screen on a voice package's link. */
    public static void shareVoice(BaseShareBean shareBean) {
        ARouter.getInstance().build("/share/main/activity")
                .withInt("from_source", 7)
                .withParcelable("share_bean", shareBean)
                .navigation();
    }
}
