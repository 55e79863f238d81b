/*
 * Swaps the coupon history route for the my-coupon route when the ad config enables it, carrying
 * over any query string. Other navigations continue unchanged.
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

@Interceptor(priority = 7, name = "CouponHistoryActivity")
public class CouponHistoryActivityInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The router waits at most one second here. The redirect branch leaves the original
        // postcard to expire through that limit.
        postcard.setTimeout(1);
        if (AdConfigUtil.useMyCoupon() && "/go/couponhistory".equals(postcard.getPath())) {
            Uri mUri = postcard.getUri();
            // Without a query the target is built bare, which avoids a dangling question mark.
            if (TextUtils.isEmpty(mUri.getEncodedQuery())) {
                ARouter.getInstance().build(Uri.parse("wkgreader://app/go/mycoupon")).navigation();
            } else {
                ARouter.getInstance().build(Uri.parse("wkgreader://app/go/mycoupon?" + mUri.getEncodedQuery())).navigation();
            }
        } else {
            callback.onContinue(postcard);
        }

    }
}
