package com.zennora.reader.jinshu.module_playlet.domain.request;

import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.domain.message.MutableResult;
import com.kunminx.architecture.domain.message.Result;
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_playlet.data.api.RankPageService;
import com.zennora.reader.jinshu.module_playlet.data.bean.RankPageBean;

import io.reactivex.schedulers.Schedulers;

/**
 * Requests the pages of the novel ranks; each answer comes back through getRankPageResult.
 */
public class NovelRankCompleteRequest extends ViewModel {
    private static final int PAGE_SIZE = 20;
    private final MutableResult<DataResult<RankPageBean>> rankPageResult = new MutableResult<>();

    public Result<DataResult<RankPageBean>> getRankPageResult() {
        return rankPageResult;
    }

    /** Page page (from 0) of the rank of the books of channelKey, in the order the server ranks them. */
    public void requestRankPage(int channelKey, int page) {
        RetrofitClient.getInstance().create(RankPageService.class)
                .getRankPage("", channelKey, page, PAGE_SIZE, null, null)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> rankPageResult.postValue(DataResult.of(response)),
                        error -> rankPageResult.postValue(DataResult.<RankPageBean>failed(error)));
    }
}
