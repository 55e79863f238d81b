package com.zennora.reader.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.zennora.reader.config.User;

import java.nio.charset.Charset;

/**
 * Encoding of request and response bodies between the app and its server ("NV2" protocol).
 *
 * Key: the "key" string handed out by device auth (POST /v1/account/auth, data.key), kept by the
 * client as User.getPublicKey(); the server keeps it per device id (request header X-Device-Id).
 * Encode(plain): bytes P = UTF-8(plain); C[i] = P[i] XOR K[i % K.length] with K = UTF-8(key);
 * text = "E1:" + Base64(C) (standard alphabet, with padding, no line breaks).
 * Decode(text): when text starts with "E1:" the steps are reversed with the same key; any other
 * text is plain JSON and passes unchanged. With no key yet (before device auth) nothing is
 * encoded: bodies travel as plain JSON. Both sides accept either form. The device auth request
 * and its answer are always plain (the client may hold a key the server no longer knows); the
 * server may encode any other answer with the device's key. Ad responses (NAD) use the same
 * encoding.
 * Every request carries the headers X-Device-Id and X-Token from device auth (empty before it);
 * an answer {"code": 100401} (BaseService.CODE_NEED_REAUTH) means the token is unknown: the
 * client runs device auth again and repeats the request.
 */
public class Rsa {

    private static final String PREFIX = "E1:";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encryptNV2(String plain) {
        String key = User.get().getPublicKey();
        if (plain == null || TextUtils.isEmpty(key)) {
            return plain;
        }
        byte[] data = xor(plain.getBytes(UTF8), key.getBytes(UTF8));
        return PREFIX + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns "" when the text is encoded but can't be decoded (no key, bad Base64).
     */
    public static String decryptNV2(String text) {
        if (text == null || !text.startsWith(PREFIX)) {
            return text == null ? "" : text;
        }
        String key = User.get().getPublicKey();
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(text.substring(PREFIX.length()), Base64.NO_WRAP);
            return new String(xor(data, key.getBytes(UTF8)), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String decryptNAD(String text) {
        return decryptNV2(text);
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
