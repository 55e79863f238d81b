package com.zennora.reader.jinshu.lib_common.dataflow

/**
 * A failed request: the server's code (or -1 when there was no answer) and the message to show.
 */
class AppException(val code: Int, message: String?) : Exception(message) {
    val errorMsg: String?
        get() = message
}
