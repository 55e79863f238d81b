/*
 * Builds the string to sign through a TreeMap, so the parameter order never depends on the
 * caller's map, then hashes it with MD5.
 */
package com.zennora.reader.util.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: MD5 (lower-case hex) of the non-empty parameters sorted by name and
 * joined as "name=value" with "&", followed by the key.
 */
public class SignUtils {

    public static String sign(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().toString().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The key follows the last pair with no separator: {b=2, a=1, c=""} with key K gives
        // "a=1&b=2K".
        sb.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask keeps each byte non-negative, so every byte becomes exactly two
                // hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers of sign need no catch.
            throw new IllegalStateException(e);
        }
    }
}
