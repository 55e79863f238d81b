package com.zennora.reader.util;

import com.zennora.reader.config.User;
import com.zennora.reader.util.crypto.SignUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Signs parameters a web page passes in (a JSON object) with this device's key, the way
 * requests to the server are signed; "" for anything that is not a JSON object.
 */
public class EnjoyReadUtil {

    public static String sign(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Map<String, Object> params = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.opt(key));
            }
            String key = User.get().getPublicKey();
            return SignUtils.sign(params, key == null ? "" : key);
        } catch (Exception e) {
            return "";
        }
    }
}
