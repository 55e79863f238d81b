package com.zennora.reader.json;

import android.util.Log;

import com.zennora.reader.crypto.Rsa;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Decrypts the response body and converts it to a bean.
 */
public class JsonResponseBodyConverter<T> extends BaseConverter<ResponseBody, T> {

    public static final String TAG = "ResponseBodyConverter";

    private Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) {
        T result = null;
        try {
            // string() reads the whole body at once. A non-empty body that decrypts to an empty
            // string is replaced by a code -2 error JSON.
            String body = value.string();
            int len = body.length();
            String json = Rsa.decryptNV2(body);
            if (len > 0 && json.isEmpty()) {
                json = "{\"code\": -2, \"message\": \"decrypt failed\"}";
            }

            // type must be a Class. Any failure, including a bad cast or parse, is logged and
            // rethrown.
            result = (T) wkRson.fromJson(json, (Class) type);
        } catch (Exception e) {
            Log.e(TAG, "Converter response body to bean failed", e);
            throw new RuntimeException("Converter response body to bean failed", e);
        }
        return result;
    }
}
