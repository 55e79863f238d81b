/*
 * Builds one Retrofit instance lazily on the first getInstance call and creates service proxies
 * from it through create. Every response body goes through the converter below: its raw text is
 * passed to Rsa.decryptNV2, and the result is parsed by Gson into the method's declared type, such
 * as BaseResponse<UserFreeOneBean>.
 */
package com.zennora.reader.jinshu.lib_common.http;

import com.google.gson.Gson;
import com.zennora.reader.config.Setting;
import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.network.service.ServiceGenerator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * This version's Retrofit services: the main version's HTTP client (device and token headers),
 * the app server's address, answers decoded as the main version decodes them and read into the
 * service's generic types, calls as RxJava observables.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    /**
     * The base address is read once, here, so services built from this instance keep it for the
     * life of the process.
     */
    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Setting.getApiBaseUrl())
                .client(ServiceGenerator.HTTP_CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                        return new Converter<ResponseBody, Object>() {
                            @Override
                            public Object convert(ResponseBody value) throws java.io.IOException {
                                // value.string() reads the whole body into memory, since the full
                                // text is needed before Gson can parse it into type.
                                return new Gson().fromJson(Rsa.decryptNV2(value.string()), type);
                            }
                        };
                    }
                })
                .build();
    }

    /**
     * Synchronized so that two threads calling this first at the same moment build only one
     * client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
