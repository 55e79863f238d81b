/*
 * ViewModel that loads collection page data through CollectionDataRepository and exposes each kind
 * of response as its own MutableResult. Each load method passes the matching result's setValue or
 * postValue as the repository callback, so observers of that result receive the DataResult. Paging
 * state lives here: loadQuitRecommend advances offset by pageSize on each call, and loadVideoMore
 * resets page to 1. release and saveVideoPop are pass-throughs that callers invoke explicitly;
 * onCleared adds nothing beyond the ViewModel default.
 */
package com.zennora.reader.jinshu.module_main.domain.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.domain.message.MutableResult;
import com.kunminx.architecture.domain.message.Result;
import com.zennora.reader.jinshu.homepage.data.bean.CollectionHeightLossBean;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_main.data.bean.CollectionFrontBean;
import com.zennora.reader.jinshu.module_main.data.bean.CollectionParentBean;
import com.zennora.reader.jinshu.module_main.data.bean.CollectionVideoMoreBean;
import com.zennora.reader.jinshu.module_main.data.bean.QuitRecommendVideoBean;
import com.zennora.reader.jinshu.module_main.data.repository.CollectionDataRepository;
import com.zennora.reader.jinshu.module_main.database.entities.VideoPopEntity;

import java.util.List;

public class CollectionRequester extends ViewModel implements DefaultLifecycleObserver {

    /**
     * Batch size for quit-recommend requests, and the step by which offset grows after each one.
     */
    public final int pageSize = 3;
    public final MutableResult<DataResult<CollectionParentBean>> parentResult;
    public final MutableResult<DataResult<CollectionFrontBean>> frontResult;
    public final MutableResult<DataResult<List<CollectionHeightLossBean>>> heightLossResult;
    public final MutableResult<DataResult<List<QuitRecommendVideoBean>>> quitRecommendResult;
    public final MutableResult<DataResult<List<CollectionVideoMoreBean>>> videoMoreResult;
    public final MutableResult<DataResult<VideoPopEntity>> videoPopResult;

    {
        // The instance initializer runs before any constructor body, so every result exists before
        // a load can deliver into it.
        parentResult = new MutableResult<>();
        frontResult = new MutableResult<>();
        heightLossResult = new MutableResult<>();
        quitRecommendResult = new MutableResult<>();
        videoMoreResult = new MutableResult<>();
        videoPopResult = new MutableResult<>();
    }

    public void notifyCollected(final long feedId, final long collectionId, final int collectType)
    {
        LiveDataBus.a().b("collection_feed_collected_success").postValue(feedId);
        LiveDataBus.a().b("collection_feed_collected_success" + feedId).postValue(feedId);
    }

    public void release() {
        CollectionDataRepository.t().s();
    }

    public Result<DataResult<CollectionParentBean>> getParentResult() {
        return parentResult;
    }

    public Result<DataResult<CollectionFrontBean>> getFrontResult() {
        return frontResult;
    }

    public Result<DataResult<List<CollectionHeightLossBean>>> getHeightLossResult() {
        return heightLossResult;
    }

    public Result<DataResult<List<CollectionVideoMoreBean>>> getVideoMoreResult() {
        return videoMoreResult;
    }

    public MutableResult<DataResult<List<QuitRecommendVideoBean>>> getQuitRecommendResult() {
        return quitRecommendResult;
    }

    public MutableResult<DataResult<VideoPopEntity>> getVideoPopResult() {
        return videoPopResult;
    }

    public void saveVideoPop(VideoPopEntity popEntity) {
        CollectionDataRepository.t().v(popEntity);
    }

    public void loadParent(long collectionId, long parentId, long grandId, int isFromWhere) {
        // Parent, front and height-loss loads publish with setValue, which LiveData requires on
        // the main thread. Video-more, quit-recommend and video-pop publish with postValue, which
        // works from any thread.
        CollectionDataRepository.t().L(collectionId, parentId, grandId, isFromWhere, parentResult::setValue);
    }

    public void loadFront(long collectionId, long parentId) {
        CollectionDataRepository.t().M(collectionId, parentId, frontResult::setValue);
    }

    public void loadVideoMore(long collectionId) {
        // page is reset to 1 on every call and a fixed size of 20 is requested, so this call
        // always fetches the first page.
        page = 1;
        CollectionDataRepository.t().N(collectionId, page, 20, videoMoreResult::postValue);
    }

    public void loadHeightLoss(long collectionId, long parentId) {
        CollectionDataRepository.t().O(collectionId, parentId, heightLossResult::setValue);
    }

    public int offset = 0;
    public int page;

    public void loadQuitRecommend(long collectionId, long parentId, boolean isRefresh) {
        // A refresh restarts at 0; otherwise the request continues from the stored offset. For
        // example, a refresh requests offset 0 and leaves offset at 3, and the next call requests
        // 3 and leaves 6.
        if (isRefresh) {
            offset = 0;
        }
        CollectionDataRepository.t().P(collectionId, parentId, offset, pageSize, quitRecommendResult::postValue);
        // The increment runs unconditionally after the call rather than inside the callback, so
        // offset advances whatever result later arrives.
        offset += pageSize;
    }

    public void loadVideoPop(long collectionId) {
        CollectionDataRepository.t().K(collectionId, videoPopResult::postValue);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
