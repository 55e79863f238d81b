/*
 * Loads one rank page as a flow of UI states from a RankPageService that is built once per
 * repository. Each collection emits loading first, then one success or one error. The blocking
 * call and every emit run on the IO dispatcher through flowOn, so the flow can be collected on the
 * main thread.
 */
package com.zennora.reader.jinshu.module_playlet.data.repository

import com.zennora.reader.jinshu.lib_common.dataflow.AppException
import com.zennora.reader.jinshu.lib_common.dataflow.UIState
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient
import com.zennora.reader.jinshu.module_playlet.data.api.RankPageService
import com.zennora.reader.jinshu.module_playlet.data.bean.RankPageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The comic lists from the server.
 */
class CartoonRepository {

    private val service = RetrofitClient.getInstance().create(RankPageService::class.java)

    /** Loading, then the page or why it failed (code -1 when the server could not be reached). */
    fun getRankPage(tabKey: String, channelKey: Int, page: Int, pageSize: Int, tagId: Int?, rankId: Int?): Flow<UIState<RankPageBean>> =
        flow<UIState<RankPageBean>> {
            emit(UIState.loading())
            // blockingFirst waits for the Rx reply on the current thread, which flowOn makes an IO
            // thread; without flowOn a collector on the main thread would block it.
            val response = service.getRankPage(tabKey, channelKey, page, pageSize, tagId, rankId).blockingFirst()
            val data = response.data
            // Success needs both code 0 and a body, e.g. code 0 with null data is emitted as an
            // error with code 0.
            if (response.code == 0 && data != null) {
                emit(UIState.success(data))
            } else {
                emit(UIState.error(AppException(response.code, response.message)))
            }
        }.catch {
            // Any exception thrown upstream, from the call or from parsing, becomes code -1; the
            // loading state already emitted stays.
            emit(UIState.error(AppException(-1, "Network error, please try again")))
        }.flowOn(Dispatchers.IO)
}
