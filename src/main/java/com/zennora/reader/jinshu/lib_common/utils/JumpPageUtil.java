package com.zennora.reader.jinshu.lib_common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens this version's pages where the app has them: a comic's detail is the app's book detail.
 */
public class JumpPageUtil {

    public static void openCartoonDetail(long cartoonId) {
        ARouter.getInstance().build("/go/bookdetail").withInt("book_id", (int) cartoonId).navigation();
    }
}
