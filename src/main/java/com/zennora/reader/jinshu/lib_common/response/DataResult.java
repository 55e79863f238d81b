package com.zennora.reader.jinshu.lib_common.response;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

/**
 * A request's result handed from a repository to its requester: the data and how it ended.
 */
public class DataResult<T> {
    private final T result;
    private final ResponseStatus responseStatus;

    public DataResult(T result, ResponseStatus responseStatus) {
        this.result = result;
        this.responseStatus = responseStatus;
    }

    /** The result of a server answer: its data, code and message. */
    public static <T> DataResult<T> of(BaseResponse<T> response) {
        return new DataResult<>(response.getData(), new ResponseStatus(String.valueOf(response.getCode()),
                response.getCode() == 0, response.getMessage()));
    }

    /** A request that got no answer. */
    public static <T> DataResult<T> failed(Throwable error) {
        return new DataResult<>(null, new ResponseStatus("-1", false, null));
    }

    public T getResult() {
        return result;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public interface Result<T> {
        void onResult(DataResult<T> dataResult);
    }
}
