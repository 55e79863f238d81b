/*
 * Builds Retrofit service proxies that share one OkHttp client with a 50 MB disk cache. The
 * client's interceptor adds device headers to each request. When a Cache-Control header carries
 * the fallback marker, it tries the network first and falls back to a stale cached answer. Two
 * Retrofit instances use that client and differ in base URL and in whether JSON is parsed with the
 * ad converter. evict and hasCache search the same cache by URL path.
 */
package com.zennora.reader.network.service;

import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.json.JsonResponseBodyConverter;
import com.zennora.reader.json.ad.AdJsonResponseBodyConverter;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services over one OkHttp client with a disk cache.
 * <p>
 * The server's base URL is the setting Setting.getApiBaseUrl(); the WiFi ad feed ("feeds.sec")
 * is asked from the same server under the path "wifiad/". Every request carries the headers
 * X-Device-Id and X-Token from device auth (empty before it).
 */
public class ServiceGenerator {

    /** Marker in Cache-Control for "network first, stored answer up to N seconds old on failure". */
    static final String FALLBACK_MAX_STALE = "fallback-max-stale=";

    /**
     * 50L * 1024 * 1024 is 52,428,800 bytes, computed as a long. The directory comes from the
     * application object in the static initializer, so that object must be available before this
     * class is first loaded.
     */
    private static final Cache CACHE = new Cache(new File(WKRApplication.get().getCacheDir(), "http"), 50L * 1024 * 1024);

    public static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cache(CACHE)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String deviceId = User.get().getDeviceId();
                    String token = User.get().getToken();
                    // Null ids become empty strings, so both headers are present on every request,
                    // signed in or not.
                    Request.Builder builder = request.newBuilder()
                            .header("X-Device-Id", deviceId == null ? "" : deviceId)
                            .header("X-Token", token == null ? "" : token);
                    String cacheControl = request.header("Cache-Control");
                    int index = cacheControl == null ? -1 : cacheControl.indexOf(FALLBACK_MAX_STALE);
                    if (index < 0) {
                        return chain.proceed(builder.build());
                    }
                    // Everything after the marker is parsed as whole seconds, so the marker must
                    // be the last directive: "fallback-max-stale=3600" gives index 0 and parses
                    // "3600" as 3600, while trailing text would make parseInt throw.
                    int maxStale = Integer.parseInt(cacheControl.substring(index + FALLBACK_MAX_STALE.length()).trim());
                    try {
                        // cacheControl replaces the Cache-Control header, so the marker is not
                        // sent to the server and the cache is bypassed; as an application
                        // interceptor this may call proceed a second time below.
                        return chain.proceed(builder.cacheControl(CacheControl.FORCE_NETWORK).build());
                    } catch (IOException e) {
                        Response cached = chain.proceed(builder.cacheControl(new CacheControl.Builder()
                                .onlyIfCached().maxStale(maxStale, TimeUnit.SECONDS).build()).build());
                        // OkHttp answers an only-if-cached request it cannot serve with 504, so
                        // when no usable stored answer exists the original network error is
                        // rethrown.
                        if (cached.code() == 504) {
                            cached.close();
                            throw e;
                        }
                        return cached;
                    }
                }
            })
            .build();

    /**
     * Both base URLs are read once, when the class loads, so a later change of the setting does
     * not reach these Retrofit instances.
     */
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(Setting.getApiBaseUrl())
            .client(HTTP_CLIENT)
            .addConverterFactory(new JsonConverterFactory(false))
            .build();

    private static final Retrofit WIFI_AD_RETROFIT = new Retrofit.Builder()
            .baseUrl(Setting.getApiBaseUrl() + "wifiad/")
            .client(HTTP_CLIENT)
            .addConverterFactory(new JsonConverterFactory(true))
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        return RETROFIT.create(serviceClass);
    }

    public static <S> S createWifiAdService(Class<S> serviceClass) {
        return WIFI_AD_RETROFIT.create(serviceClass);
    }

    public static void clearCache() {
        try {
            CACHE.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every stored answer whose URL path is the given path (any query).
     */
    public static void evict(String path) {
        try {
            Iterator<String> urls = CACHE.urls();
            while (urls.hasNext()) {
                if (matches(urls.next(), path)) {
                    // Removing through the cache's URL iterator deletes that stored entry.
                    urls.remove();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasCache(String path) {
        try {
            Iterator<String> urls = CACHE.urls();
            while (urls.hasNext()) {
                if (matches(urls.next(), path)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An I/O failure while reading the cache also yields false.
        return false;
    }

    /**
     * Compares only the encoded path, so "/v1/search/suggest" matches a stored URL with any
     * keyword query; the path must be given encoded with its leading slash, and an unparseable URL
     * never matches.
     */
    private static boolean matches(String url, String path) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl != null && TextUtils.equals(httpUrl.encodedPath(), path);
    }

    /**
     * Hands JSON answers to JsonResponseBodyConverter (AdJsonResponseBodyConverter for the ad
     * feed). A ResponseBody answer (downloads) is left to Retrofit's own converter.
     */
    private static class JsonConverterFactory extends Converter.Factory {
        private final boolean ad;

        JsonConverterFactory(boolean ad) {
            this.ad = ad;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null declines the type, so Retrofit tries its other converters.
            if (type == ResponseBody.class) {
                return null;
            }
            return ad ? new AdJsonResponseBodyConverter<>(type) : new JsonResponseBodyConverter<>(type);
        }
    }
}
