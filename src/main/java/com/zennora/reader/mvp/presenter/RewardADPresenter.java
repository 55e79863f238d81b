/*
 * Reports the start and end of a rewarded video to the server on background threads, carrying a
 * token from the first report to the second. The start report looks up the reward config for the
 * scene and stores the server's token under the book id. The end report reads that token back for
 * the same book, sends it with the config id, and posts a RewardVideoEndReportRespEvent. The start
 * report must finish first or the end report sends a null token. The token map is shared by both
 * runnables and each access locks on it.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.engine.ad.helper.RewardAdHelper;
import com.zennora.reader.event.RewardVideoEndReportRespEvent;
import com.zennora.reader.mvp.model.RespBean.RewardConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardEndReportResp;
import com.zennora.reader.mvp.model.RespBean.RewardStartReportResp;
import com.zennora.reader.network.service.RewardAdService;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardADPresenter extends BasePresenter {
    private final static String TAG = RewardADPresenter.class.getSimpleName();
    private static RewardADPresenter mInstance = null;
    /**
     * Keyed by book id as a decimal string; because every start report clears it first, it holds
     * at most the token from the latest successful start.
     */
    private final Map<String, String> mRewardTokenAdsMap = new HashMap<String, String>();

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static RewardADPresenter getInstance() {
        if (mInstance == null) {
            synchronized (RewardADPresenter.class) {
                if (mInstance == null) {
                    mInstance = new RewardADPresenter();
                }
            }
        }

        return mInstance;
    }

    /**
     * 1:点击观看激励视频
     */
    public void postRewardAdStartReportWithSDK(final int book_id, final String scene) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Clearing before anything else means a token left by an earlier view, for any
                // book, cannot be paired with this view's end report, even when this start report
                // later fails.
                clearOrderMap();
                RewardConfigRespBean.RewardConfigBean bean = RewardAdHelper.getInstance().getRewardConfigRespBeanByScene(scene);
                // With no config for the scene nothing is sent and no token is saved, so a
                // following end report for this book sends a null token.
                if (bean == null) {
                    LogUtils.e(TAG, "RewardConfigBean is null:" + scene);
                    return;
                }
                RewardStartReportResp resp = RewardAdService.getInstance().postEncourageVideoStartReport(bean.getId());
                // A success code with no data or an empty token is demoted to -1 so that no empty
                // token is ever saved; the response is not posted either way.
                if (resp.getCode() == 0 && (!resp.hasData() || StringUtils.isEmpty(resp.getData().getToken()))) {
                    resp.setCode(-1);
                }
                if (resp.getCode() == 0) {
                    String token = resp.getData().getToken();
                    // Book ids of 0 or below are not stored, so getToken returns null for them.
                    saveToken(book_id, token);
                    LogUtils.i(TAG, "postEncourageVideoStartReport（） -> " + resp.getCode() + " token = " + token);
                }
            }
        });
    }

    public void postRewardAdEndReportWithSDK(final int book_id,final int seq_id, final String scene) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                RewardConfigRespBean.RewardConfigBean bean = RewardAdHelper.getInstance().getRewardConfigRespBeanByScene(scene);
                if (bean == null) {
                    LogUtils.e(TAG, "RewardConfigBean is null:" + scene);
                    return;
                }

                // Null when no successful start report saved a token for this book, or when
                // book_id is 0 or below.
                String token = getToken(book_id);
                RewardEndReportResp resp = RewardAdService.getInstance().postEncourageVideoEndReport(book_id,seq_id, bean.getId(), token);
                LogUtils.i(TAG, "postEncourageVideoEndReport（） -> " + resp.getCode() + " token = " + token);
                // Success with no data is demoted to -1 so subscribers reading the event code
                // treat it as a failure.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }

                // The event is posted for success and failure alike with the response code; it is
                // skipped only when the scene has no config.
                RewardVideoEndReportRespEvent event = new RewardVideoEndReportRespEvent();
                event.setCode(resp.getCode());
                event.setData(resp);
                if (resp.getCode() == 0 && resp.getData() != null) {
                    event.setData(resp);
                }

                postEvent(event);
            }
        });
    }

    private void clearOrderMap() {
        synchronized (mRewardTokenAdsMap) {
            mRewardTokenAdsMap.clear();
        }
    }

    private void saveToken(int book_id, String token) {
        synchronized (mRewardTokenAdsMap) {
            if (book_id > 0) {
                mRewardTokenAdsMap.put(String.valueOf(book_id), token);
            }
        }
    }

    private String getToken(int book_id) {
        synchronized (mRewardTokenAdsMap) {
            return book_id <= 0 ? null : mRewardTokenAdsMap.get(String.valueOf(book_id));
        }
    }
}
