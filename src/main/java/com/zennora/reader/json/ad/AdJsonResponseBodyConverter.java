/*
 * Reads the whole response body, decrypts it with Rsa.decryptNAD, and parses the text into the
 * configured type through wkRson. A non-empty body that decrypts to empty text is replaced by an
 * error JSON with code -2. Any exception, including a failed cast when type is not a Class, is
 * logged and swallowed, so convert then returns null.
 */
package com.zennora.reader.json.ad;

import android.util.Log;

import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.json.BaseConverter;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Decrypts the ad response body and converts it to a bean.
 */
public class AdJsonResponseBodyConverter<T> extends BaseConverter<ResponseBody, T> {

    public static final String TAG = "ResponseBodyConverter";

    private Type type;

    public AdJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) {
        T result = null;
        try {
            String body = value.string();
            int len = body.length();
            String json = Rsa.decryptNAD(body);
            if (len > 0 && json.isEmpty()) {
                json = "{\"code\": -2, \"message\": \"response error\"}";
            }

            result = (T) wkRson.fromJson(json, (Class) type);
        } catch (Exception e) {
            Log.e(TAG, "Converter response body to bean failed", e);
        }
        return result;
    }
}
