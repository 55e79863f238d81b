package com.zennora.reader.network.service;

import android.text.TextUtils;

import com.zennora.reader.config.User;
import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the Retrofit services. Each service is a shared instance whose getInstance resets the
 * per-call settings, so a caller chains them: getInstance().cache(60).requestLimit(1).call().
 * <p>
 * cache(seconds) sets the Cache-Control header (only GET answers are cached, on disk, by
 * ServiceGenerator): 0 asks the server; a positive value serves a stored answer up to that many
 * seconds old and else asks the server; a negative value asks the server first and falls back to a
 * stored answer up to -seconds old when the network fails.
 * <p>
 * requestLimit(n) lets a request with the same key go out at most once per n seconds; a refused
 * request gets code 1 from the service method. 0 means no limit.
 */
public class BaseService<T extends BaseService> {

    /** Server code telling that the token is unknown or expired: the client authenticates again. */
    public static final int CODE_NEED_REAUTH = 100401;

    protected static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /** At most one re-auth in this window, so a retried request that fails again is not retried. */
    private static final long REAUTH_INTERVAL = 10 * 1000;
    private static final Map<String, Long> lastRequestTimes = new HashMap<>();
    private static long lastReAuthTime = 0;

    private int cacheSeconds = 0;
    private int requestLimitSeconds = 0;
    protected WKRson wkRson = new WKRson();

    @SuppressWarnings("unchecked")
    public T cache(int seconds) {
        this.cacheSeconds = seconds;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T requestLimit(int seconds) {
        this.requestLimitSeconds = seconds;
        return (T) this;
    }

    public void clearCacheAndRequestLimitConfig() {
        cacheSeconds = 0;
        requestLimitSeconds = 0;
    }

    protected String getCacheControl() {
        if (cacheSeconds > 0) {
            return "max-stale=" + cacheSeconds;
        } else if (cacheSeconds < 0) {
            return "no-cache, " + ServiceGenerator.FALLBACK_MAX_STALE + (-cacheSeconds);
        }
        return "no-cache";
    }

    protected boolean checkRequestLimit(String key) {
        if (requestLimitSeconds <= 0) {
            return true;
        }
        String fullKey = getClass().getName() + "#" + key;
        long now = System.currentTimeMillis();
        synchronized (lastRequestTimes) {
            Long last = lastRequestTimes.get(fullKey);
            if (last != null && now - last < requestLimitSeconds * 1000L) {
                return false;
            }
            lastRequestTimes.put(fullKey, now);
        }
        return true;
    }

    /**
     * True when the server refused the token and a new device auth succeeded, so the caller runs
     * its request again.
     */
    protected boolean needReAuth(BaseRespBean bean) {
        if (bean == null || bean.getCode() != CODE_NEED_REAUTH) {
            return false;
        }
        synchronized (BaseService.class) {
            long now = System.currentTimeMillis();
            if (now - lastReAuthTime < REAUTH_INTERVAL) {
                return false;
            }
            lastReAuthTime = now;
        }
        // Stores the new credentials the way AccountPresenter.deviceAuth does.
        AuthRespBean resp = AccountService.getInstance().deviceAuth();
        if (resp.getCode() != 0 || !resp.hasData() || TextUtils.isEmpty(resp.getData().getDevice_id())) {
            return false;
        }
        User.get().setDeviceId(resp.getData().getDevice_id());
        User.get().setPublicKey(resp.getData().getKey());
        User.get().setToken(resp.getData().getToken());
        return true;
    }

    protected boolean isNetworkException(Throwable e) {
        return e instanceof IOException;
    }

    protected String getThrowableMessage(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    /**
     * Makes one Retrofit call.
     */
    protected interface ApiCall<R> {
        Call<R> call() throws Exception;
    }

    /**
     * Runs a call the way every service method does, always returning a bean instead of throwing:
     * code 1 if the request limit refuses the key, -1 for a non-200 status or a non-network
     * exception, -2 for an empty body, -3 for a network exception (both keep the exception
     * message). After a successful re-auth the whole request runs again, not refused by its own limit.
     */
    protected <R extends BaseRespBean> R execute(String limitKey, Class<R> respClass, ApiCall<R> apiCall) {
        if (!checkRequestLimit(limitKey)) {
            return errorBean(respClass, 1, null);
        }
        try {
            Response<R> restResponse = apiCall.call().execute();
            if (restResponse.code() != 200) {
                return errorBean(respClass, -1, restResponse.message());
            }
            R apiRespBean = restResponse.body();
            if (apiRespBean == null) {
                return errorBean(respClass, -2, null);
            }
            if (needReAuth(apiRespBean)) {
                synchronized (lastRequestTimes) {
                    lastRequestTimes.remove(getClass().getName() + "#" + limitKey);
                }
                return execute(limitKey, respClass, apiCall);
            }
            return apiRespBean;
        } catch (Exception e) {
            return errorBean(respClass, isNetworkException(e) ? -3 : -1, getThrowableMessage(e));
        }
    }

    protected <R extends BaseRespBean> R errorBean(Class<R> respClass, int code, String message) {
        try {
            R bean = respClass.newInstance();
            bean.setCode(code);
            bean.setMessage(message);
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bean (or JSONObject / JSONArray) as JSON, encoded with Rsa.encryptNV2.
     */
    protected RequestBody encode(Object obj) {
        String json;
        if (obj instanceof JSONObject || obj instanceof JSONArray || obj instanceof String) {
            json = obj.toString();
        } else {
            json = wkRson.toJson(obj);
        }
        return RequestBody.create(JSON_TYPE, Rsa.encryptNV2(json));
    }
}
