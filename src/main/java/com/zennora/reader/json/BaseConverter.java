package com.zennora.reader.json;

import retrofit2.Converter;

/**
 * Base of the Retrofit converters: holds the JSON wrapper they parse with.
 */
public abstract class BaseConverter<F, T> implements Converter<F, T> {

    protected WKRson wkRson = new WKRson();
}
