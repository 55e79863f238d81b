package com.zennora.reader.jinshu.lib_common.data.bean;

/**
 * A server answer that carries no data.
 */
public class EmptyResponse extends BaseResponse<Object> {
}
