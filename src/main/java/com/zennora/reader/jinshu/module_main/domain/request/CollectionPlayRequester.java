/*
 * ViewModel for collecting a feed. requestCollect hands ids and type to
 * CollectionPlayDataRepository and pairs each response with the requested collect flag in
 * collectedResult. The notify methods post the feedId through LiveDataBus under a shared key and a
 * per-feed key.
 */
package com.zennora.reader.jinshu.module_main.domain.request;

import android.util.Pair;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.domain.message.MutableResult;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_main.data.repository.CollectionPlayDataRepository;

public class CollectionPlayRequester extends ViewModel implements DefaultLifecycleObserver {

    public final MutableResult<Pair<Boolean, DataResult<String>>> collectedResult = new MutableResult<>();

    private void postCollectResult(boolean collect, final DataResult<String> response) {
        collectedResult.postValue(new Pair<>(collect, response));
    }

    public void notifyCollected(final long feedId, final long collectionId, final int collectType) {
        // The per-feed key is the shared key with the id appended. For example, feedId 42 gives
        // collection_feed_collected_success42, so a subscriber can listen for one feed only.
        LiveDataBus.a().b("collection_feed_collected_success").postValue(feedId);
        LiveDataBus.a().b("collection_feed_collected_success" + feedId).postValue(feedId);
    }

    public void requestCollect(final long collectionId, final long feedId, final int collectType, final boolean collect) {
        CollectionPlayDataRepository.h().k(collectionId, feedId, collectType, response -> {
            // The collect flag is captured from the call, so an observer can tell which request
            // each response belongs to.
            postCollectResult(collect, response);
        });
    }

    public void notifyUncollected(long feedId) {
        LiveDataBus.a().b("collection_feed_uncollected_success" + feedId).setValue(feedId);
        LiveDataBus.a().b("collection_feed_uncollected_success").setValue(feedId);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        CollectionPlayDataRepository.h().g();
    }
}
