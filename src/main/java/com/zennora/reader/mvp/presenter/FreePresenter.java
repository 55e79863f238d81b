/*
 * Fetches free-book listings for the current account's sex through FreeService on background
 * threads and posts each response as an event. Each pair of methods makes the same request and
 * differs only in the value passed to cache: the plain methods pass a negative number of seconds
 * and the Cache methods pass a positive one. The instance is a lazily created singleton.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.config.User;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.FreeBookListRespBean;
import com.zennora.reader.network.service.FreeService;

public class FreePresenter extends BasePresenter {
    private static final String TAG = "FreePresenter";
    private static FreePresenter mFreePresenter = null;

    /**
     * The whole method is synchronized, so each call takes the class lock even after the instance
     * exists.
     */
    public static synchronized FreePresenter getInstance() {
        if (null == mFreePresenter) {
            mFreePresenter = new FreePresenter();
        }
        return mFreePresenter;
    }

    private FreePresenter() {
    }

    public void getFreeList() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Passes -3600 to cache, where getFreeListCache passes 3600; both responses are
                // tagged "free" so listeners can tell them from other index results.
                BookIndexRespBean freeListResp = FreeService.getInstance().cache(-60 * 60).getFreeList(User.get().getAccountSex());
                freeListResp.setTag("free");
                postEvent(freeListResp);
            }
        });
    }

    public void getFreeListCache() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookIndexRespBean freeListResp = FreeService.getInstance().cache(60 * 60).getFreeList(User.get().getAccountSex());
                freeListResp.setTag("free");
                postEvent(freeListResp);
            }
        });
    }

    public void getFreeBookList(final String tabKey, final String invokeUrl, final int offset, final int limit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                FreeBookListRespBean freeBookListRespBean;
                // Passes minus one day, -86,400 seconds, to cache; the responses are posted
                // without a tag.
                freeBookListRespBean = FreeService.getInstance().cache(-24 * 60 * 60)
                        .getFreeBookList(User.get().getAccountSex(), tabKey,invokeUrl, offset, limit);
                postEvent(freeBookListRespBean);
            }
        });
    }

    public void getFreeBookListCache(final String tabKey, final String invokeUrl, final int offset, final int limit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                FreeBookListRespBean freeBookListRespBean;
                int sex = User.get().getAccountSex();
                // tabKey "xsmf" gets a cache value of 3,600 seconds (one hour). Any other key,
                // including null, gets 86,400 seconds (one day).
                if (tabKey != null && tabKey.equals("xsmf")) {
                    freeBookListRespBean = FreeService.getInstance().cache(60 * 60).getFreeBookList(sex, tabKey,invokeUrl, offset, limit);
                    postEvent(freeBookListRespBean);
                } else {
                    freeBookListRespBean = FreeService.getInstance().cache(24 * 60 * 60).getFreeBookList(sex, tabKey,invokeUrl, offset, limit);
                    postEvent(freeBookListRespBean);
                }
            }
        });
    }
}
