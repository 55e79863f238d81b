/*
 * Reroutes book detail navigation based on the ad configuration. When cover or detail skipping is
 * on, either book detail route goes straight to the read route with the same query. Otherwise,
 * when the new detail page is enabled, the old detail route goes to the new one. Any other
 * navigation continues unchanged.
 */
package com.zennora.reader.arouter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.AdConfigUtil;

@Interceptor(priority = 8, name = "BookDetailActivity")
public class BookDetailActivityInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Caps the router's wait on this interceptor at one second. The redirect branches return
        // without calling the callback, so the original navigation ends through that timeout.
        postcard.setTimeout(1);
        if (postcard != null) {
            LogUtils.d("cover","opt:" + AdConfigUtil.isCoverSkipEnabled() + " path:" + postcard.getPath());
        }
        if (AdConfigUtil.isCoverSkipEnabled() || AdConfigUtil.isDetailSkipEnabled()) {
            if (postcard != null && ("/go/bookdetail".equals(postcard.getPath())||"/go/newbookdetail".equals(postcard.getPath()))) {
                Uri mUri = postcard.getUri();
                ARouter.getInstance().build(Uri.parse("wkgreader://app/go/read?" + mUri.getEncodedQuery())).navigation();
                return;
            }
        }
        if(AdConfigUtil.useNewBookDetail() && "/go/bookdetail".equals(postcard.getPath())) {
            Uri mUri = postcard.getUri();
            ARouter.getInstance().build(Uri.parse("wkgreader://app/go/newbookdetail?" + mUri.getEncodedQuery())).navigation();
            return;
        }
        callback.onContinue(postcard);
    }
}
