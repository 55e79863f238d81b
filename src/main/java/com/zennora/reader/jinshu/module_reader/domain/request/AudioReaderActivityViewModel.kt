/*
 * Runs the audiobook screens' voice requests through one helper that subscribes to a service call,
 * maps a successful response to the screen's bean type and posts success or error into that
 * request's LiveData. All subscriptions go into one CompositeDisposable, which onCleared empties
 * so no result is posted after the ViewModel ends.
 */
package com.zennora.reader.jinshu.module_reader.domain.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse
import com.zennora.reader.jinshu.lib_common.data.bean.BaseShareBean
import com.zennora.reader.jinshu.lib_common.dataflow.AppException
import com.zennora.reader.jinshu.lib_common.dataflow.UIState
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient
import com.zennora.reader.jinshu.lib_common.http.RxAdapter
import com.zennora.reader.jinshu.module_reader.data.api.BookReaderService
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceListBean
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceMineBookBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The voice requests of the audiobook screens: the book's voices to share, the user's voice
 * packages and the audiobooks beside a book. Each result is posted as a UIState.
 */
class AudioReaderActivityViewModel : ViewModel() {

    val voiceShareResult = MutableLiveData<UIState<BaseShareBean>>()
    val myVoicesResult = MutableLiveData<UIState<List<VoiceListBean>>>()
    val voiceBooksResult = MutableLiveData<UIState<List<VoiceMineBookBean>>>()

    /**
     * A getter, so each request calls create on the client again.
     */
    private val service get() = RetrofitClient.getInstance().create(BookReaderService::class.java)

    private val disposables = CompositeDisposable()

    /** The share of the book's voices from its chapter minSeqId on: the book's name, text and cover. */
    fun requestVoiceShare(bookId: String, minSeqId: Int) {
        // Only this request posts loading first; the others post just their result. bookId must be
        // numeric or toInt throws NumberFormatException.
        voiceShareResult.value = UIState.loading()
        post(service.getBookDetail(bookId.toInt()), voiceShareResult) { book ->
            BaseShareBean().apply {
                shareType = 1
                title = book.name
                description = book.description
                coverUrl = book.cover
            }
        }
    }

    /** The user's voice packages for the book from its chapter minSeqId on. */
    fun requestMyVoices(bookId: Int, minSeqId: Int) {
        // E.g. bookId 12 and minSeqId 3 send {"book_id":12,"min_seq_id":3} as the JSON body.
        val body = JSONObject().put("book_id", bookId).put("min_seq_id", minSeqId).toString()
        post(service.getChapterVoices(RequestBody.create(MediaType.parse("application/json"), body)), myVoicesResult) { voices ->
            voices.map { VoiceListBean(it.voiceName, it.voiceCode, it.state()) }
        }
    }

    fun requestVoiceBooks(bookId: Int) {
        post(service.getGuessLikeBooks(bookId, 0, 10), voiceBooksResult) { books ->
            books.map { VoiceMineBookBean(it.id, it.cover, it.name, it.chapter_count) }
        }
    }

    private fun <T, R> post(request: Observable<BaseResponse<T>>, result: MutableLiveData<UIState<R>>, map: (T) -> R) {
        disposables.add(request.compose(RxAdapter.schedulersTransformer()).subscribe({
            // Copied to a local so the null check smart-casts it for map.
            val data = it.data
            // Success needs code 0 and data; code 0 with null data still posts an error with that
            // code, and a failed call posts code -1 with the throwable's message. Setting value
            // needs the main thread, so the transformer must deliver there.
            result.value = if (it.code == 0 && data != null) UIState.success(map(data))
            else UIState.error(AppException(it.code, it.message))
        }, { result.value = UIState.error(AppException(-1, it.message)) }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
