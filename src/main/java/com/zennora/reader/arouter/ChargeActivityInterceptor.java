/*
 * Sends the charge route to the new charge route when the ad config enables it, keeping any query
 * string. Every other navigation continues unchanged.
 */
package com.zennora.reader.arouter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.util.AdConfigUtil;

@Interceptor(priority = 6, name = "ChargeActivityInterceptor")
public class ChargeActivityInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // One-second limit for this interceptor, since the redirect branch never calls the
        // callback for the original postcard.
        postcard.setTimeout(1);
        if ("/go/charge".equals(postcard.getPath()) && AdConfigUtil.useNewCharge()) {
            Uri mUri = postcard.getUri();
            // An empty query builds the bare target, so no trailing question mark is added.
            if (TextUtils.isEmpty(mUri.getEncodedQuery())) {
                ARouter.getInstance().build(Uri.parse("wkgreader://app/go/newcharge")).navigation();
            } else {
                ARouter.getInstance().build(Uri.parse("wkgreader://app/go/newcharge?" + mUri.getEncodedQuery())).navigation();
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
