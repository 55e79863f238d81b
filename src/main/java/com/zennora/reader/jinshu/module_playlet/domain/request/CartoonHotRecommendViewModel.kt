/*
 * Loads paged ranking lists from CartoonRepository and turns each item into a
 * CartoonHotRecommendBean with a combined tag and status description. It publishes the results as
 * UIState values into MutableResult fields for the UI to observe. queryBookList and
 * queryBookListMore share the page counter, so a refresh should come before load-more calls that
 * use the same tab, channel, tag and rank. addToLocal writes a history comic through
 * CollectionApiUtil on the IO dispatcher and reports loading, success or error together with the
 * list position. queryDataFromDataBase reads the stored history entries into historyList.
 */
package com.zennora.reader.jinshu.module_playlet.domain.request

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.domain.message.MutableResult
import com.zennora.reader.jinshu.lib_common.data.bean.shelf.HistoryComicInfoBean
import com.zennora.reader.jinshu.lib_common.dataflow.AppException
import com.zennora.reader.jinshu.lib_common.dataflow.UIState
import com.zennora.reader.jinshu.lib_common.dataflow.launch
import com.zennora.reader.jinshu.lib_common.router.moduleApi.CollectionApiUtil
import com.zennora.reader.jinshu.module_playlet.data.bean.CartoonHotRecommendBean
import com.zennora.reader.jinshu.module_playlet.data.repository.CartoonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class CartoonHotRecommendViewModel: ViewModel() {


    //热门推荐列表
    val bookList: MutableResult<UIState<List<CartoonHotRecommendBean>?>> = MutableResult()
    //更多热门推荐列表
    val moreBookList: MutableResult<UIState<List<CartoonHotRecommendBean>?>> = MutableResult()

    //加入书架

    val addLocalResult: MutableResult<UIState<AddLocalResult>> = MutableResult()
    /**
     * Filled only by queryDataFromDataBase.
     */
    val historyList: MutableResult<List<HistoryComicInfoBean>>  = MutableResult()

    private val repository = CartoonRepository()
    /**
     * Shared page index: a refresh sets it to 0 and each load-more adds 1 before requesting, so a
     * refresh followed by two more calls asks for page 2.
     */
    private var page = 0
    private var pageSize = 10


    fun addToLocal(bean: CartoonHotRecommendBean, position: Int): Job = launch {
        flow<UIState<AddLocalResult>> {
            // A missing or non-numeric cartoonId becomes 0; for example, "abc" gives 0.
            val comicId = bean.cartoonId?.toIntOrNull() ?: 0

            val comicInfo = HistoryComicInfoBean.Builder(
                comicId,
                bean.title, bean.coverImage
            ).build()
            // Runs on IO because of the flowOn below, and any exception thrown here reaches catch
            // and becomes the error state.
            CollectionApiUtil.insertHistoryComic(comicInfo)
            emit(
                UIState.success(AddLocalResult(position, true))
            )
        }.flowOn(Dispatchers.IO).onStart {
            // onStart emits loading before the upstream block runs.
            emit(UIState.loading())
        }.catch {
            emit(UIState.error(AppException(-1, "加入书架失败")))
        }.collect {
            // The position travels with the outcome, so the observer knows which row the result
            // belongs to.
            addLocalResult.setValue(it)
        }
    }

    fun queryBookList(tabKey: String, channelKey: Int,tagId:Int ?=null,rankId:Int?=null): Job = launch {
        // Resets paging, so this call always requests the first page.
        page = 0
        repository.getRankPage(tabKey, channelKey, page, pageSize,tagId,rankId).map {
            when (it) {
                is UIState.Loading -> {
                    UIState.loading()
                }

                is UIState.Success -> {
                    UIState.success(
                        it.data.list?.map {
                            // Null tag names are dropped and the rest are joined with "·". The
                            // value is null when the item has no tags list and "" when the list is
                            // empty.
                            var tagsDesc =
                                it.tags?.map { it.tagName }?.filterNotNull()?.joinToString(
                                    "·"
                                ) { it }

                            // Tags A, B with finish_cn X give "A·B·X"; tags with no finish_cn give
                            // "A·B".
                            var nameDesc = if (it.finish_cn == null) tagsDesc ?: "" else tagsDesc + "·" + it.finish_cn
                            // With no tags, or empty ones, only finish_cn is used, falling back to
                            // "" when it is null.
                            if (tagsDesc.isNullOrEmpty()){
                                nameDesc=it.finish_cn?:""
                            }

                            // finish and collection become true only when they equal 1.
                            CartoonHotRecommendBean(
                                it.id.toString(),
                                it.cover,
                                it.name,
                                it.description,
                                nameDesc,
                                it.author_name,
                                it.finish == 1,
                                it.finish_cn,
                                it.collection==1
                            )
                        }
                    )
                }

                else -> {
                    // Any state other than Loading or Success is handled as Error, and only its
                    // exception is forwarded.
                    UIState.error((it as UIState.Error).exception)
                }
            }
        }.collect {
            bookList.setValue(it)
        }
    }

    fun queryBookListMore(tabKey: String, channelKey: Int,tagId:Int ?=null,rankId:Int ?=null): Job = launch {
        // Advances the shared page before the request, continuing from the last refresh or
        // load-more.
        page+=1
        repository.getRankPage(tabKey, channelKey, page, pageSize,tagId,rankId).map {
            when (it) {
                is UIState.Loading -> {
                    UIState.loading()
                }

                is UIState.Success -> {
                    UIState.success(
                        it.data.list?.map {

                        var tagsDesc =
                            it.tags?.map { it.tagName }?.filterNotNull()?.joinToString(
                                "·"
                            ) { it }

                        // Same description rule as in queryBookList.
                        var nameDesc = if (it.finish_cn == null) tagsDesc ?: "" else tagsDesc + "·" + it.finish_cn
                        if (tagsDesc.isNullOrEmpty()){
                            nameDesc=it.finish_cn?:""
                        }

                        CartoonHotRecommendBean(
                            it.id.toString(),
                            it.cover,
                            it.name,
                            it.description,
                            nameDesc,
                            it.author_name,
                            it.finish == 1,
                            it.finish_cn,
                            it.collection==1
                        )
                    }
                    )
                }

                else -> {
                    UIState.error((it as UIState.Error).exception)
                }

            }
        }.collect {
            // Extra pages are published to moreBookList, separate from bookList.
            moreBookList.setValue(it)
        }
    }

    fun queryDataFromDataBase(): Job = launch {
        CollectionApiUtil.queryHistoryComics {

            // The callback's result field is what gets published.
            historyList.setValue(it.result)
        }
    }

    /**
     * Pairs the tapped list position with whether the insert succeeded.
     */
    data class AddLocalResult(val position: Int,val isSuccess: Boolean)


}
