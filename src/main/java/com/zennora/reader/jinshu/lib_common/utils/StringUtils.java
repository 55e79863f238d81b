/*
 * Null-safe string checks through TextUtils: null counts as empty, and two nulls are equal.
 */
package com.zennora.reader.jinshu.lib_common.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
