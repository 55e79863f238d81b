/*
 * Replacement for the router library of this version (not served): routes and services go to
 * ARouter.
 */
package router;

import com.alibaba.android.arouter.launcher.ARouter;

public class PageRouter extends Router {
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
