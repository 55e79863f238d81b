package com.zennora.reader.jinshu.lib_common.dataflow

/**
 * Where a request stands, as a screen shows it: loading, done with its data, or failed.
 */
sealed class UIState<out T> {

    class Loading : UIState<Nothing>()

    /** Marks a state without data; the three states above are the ones a request reaches. */
    interface State

    class Success<out T>(val data: T) : UIState<T>()

    class Error(val exception: AppException) : UIState<Nothing>() {
        /** What the user is told. */
        val message: String?
            get() = exception.message
    }

    companion object {
        fun loading(): UIState<Nothing> = Loading()

        fun <T> success(data: T): UIState<T> = Success(data)

        fun error(exception: AppException): UIState<Nothing> = Error(exception)
    }
}
