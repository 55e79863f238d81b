package com.zennora.reader.util.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encrypts the "ed" field of the WiFi ad feed request: UTF-8 bytes XOR the key bytes (repeated),
 * then Base64 without line breaks. With an empty key the data goes unchanged.
 */
public class CipherUtils {

    public static String encrypt(String data, String key, String type) {
        if (data == null || TextUtils.isEmpty(key)) {
            return data;
        }
        Charset utf8 = Charset.forName("UTF-8");
        byte[] in = data.getBytes(utf8);
        byte[] k = key.getBytes(utf8);
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ k[i % k.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
