package com.zennora.reader.jinshu.lib_common.dataflow

/**
 * What a screen shows of one request: it is on its way, it answered with data, it failed with a
 * message, or a state without data.
 */
sealed class UIState<out T> {
    object Loading : UIState<Nothing>()

    object State : UIState<Nothing>()

    data class Success<T>(val data: T) : UIState<T>()

    data class Error(val exception: RequestException) : UIState<Nothing>()

    /** Why a request failed, in words the user can read. */
    class RequestException(val errorMsg: String?)
}
