package com.zennora.reader.jinshu.lib_common.router.moduleApi;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseShareBean;
import com.zennora.reader.util.WechatShareHelper;

/**
 * The main module as other modules reach it.
 */
public class MainAppUtil {

    /** Shares a book's voices to WeChat, as the main version shares. */
    public static void shareVoice(BaseShareBean shareBean) {
        WechatShareHelper.getInstance().share(shareBean.title, shareBean.description, shareBean.coverUrl,
                shareBean.linkUrl, false);
    }
}
