/*
 * Static text helpers: null-tolerant emptiness checks, number parsing with fallbacks, relative
 * update times, HTML stripping, length- and byte-limited truncation, comment validation and
 * highlighted spans. Methods mostly stand alone. isBoolean and isNotEmpty build on isEmpty, and
 * isValidContent uses containsEmoji, which tests each char with isEmojiCharacter. The two date
 * formats are shared statics used by timeAgo.
 */
package com.zennora.reader.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    public static final String TAG = "StringUtils";
    /**
     * Parses the time strings read in timeAgo; Locale.CHINA fixes digits and format symbols
     * regardless of the device locale.
     */
    public static final SimpleDateFormat DATETIME_FORMATER = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat UPDATE_FORMATER = new SimpleDateFormat(
            "M月d日更新", Locale.CHINA);

    public static String noWrap(String str) {
        // Removes only line feeds; carriage returns and other whitespace stay, and null or empty
        // input becomes an empty string.
        return (str != null && !str.isEmpty()) ? str.replaceAll("\n", "") : "";
    }

    /**
     * Buckets the time since time into seconds, minutes, hours or days when under 30 days, e.g. 90
     * minutes ago gives 1小时前更新. From 30 through 90 days it prints the update's month and day.
     * Beyond 90 days, in the future, unparsable, or the literal null, it returns an empty string.
     */
    public static String timeAgo(String time) {
        if (time == null || time.isEmpty() || time.equals("null"))
            return "";

        try {
            long diff;
            Date now = new Date();
            Date d = DATETIME_FORMATER.parse(time);
            diff = now.getTime() - d.getTime();
            if (diff <= 0)
                return "";
            else if (diff < 1000 * 60)
                return (diff / 1000) + "秒前更新";
            else if (diff >= 1000 * 60 && diff < 1000 * 60 * 60)
                return (diff / (1000 * 60)) + "分钟前更新";
            else if (diff >= 1000 * 60 * 60 && diff < 1000 * 60 * 60 * 24)
                return (diff / (1000 * 60 * 60)) + "小时前更新";
            else if (diff >= 1000 * 60 * 60 * 24
                    && diff < 1000L * 60 * 60 * 24 * 30)
                return (diff / (1000 * 60 * 60 * 24)) + "天前更新";
            else if (diff > 1000L * 60 * 60 * 24 * 30 * 3){
                return "";
            } else
                return UPDATE_FORMATER.format(d);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return "";
    }

    public static String cleanHtmlTag(String content) {
        // The first pattern drops anything from < to the next >, and the second drops every
        // whitespace char, so "<p>a b</p>" becomes "ab".
        return content.replaceAll("</?[^<]+>", "").replaceAll(
                "\\s*|\t|\r|\n", "");
    }

    /**
     * True only for exactly true or false after trimming, compared case-sensitively, so " TRUE"
     * gives false.
     */
    public static boolean isBoolean(String param) {
        boolean result = false;
        if (!StringUtils.isEmpty(param)) {
            String trimParam = param.trim();
            if (trimParam.equals("true") || trimParam.equals("false")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isNotEmpty(String param) {
        return !isEmpty(param);
    }

    /**
     * Treats the literal text null as empty, as timeAgo does.
     */
    public static boolean isEmpty(String param) {
        return (param == null || param.isEmpty() || param.equals("null"));
    }

    /**
     * Any parse failure, including null input, logs the exception and returns d; e.g. "12a" gives
     * d.
     */
    public static int getInt(String str, int d) {
        int val = d;
        try {
            val = Integer.parseInt(str);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return val;
    }

    public static long getLong(String str, long d) {
        long val = d;
        try {
            val = Long.parseLong(str);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return val;
    }

    public static float getFloat(String str, float d) {
        float val = d;
        try {
            val = Float.parseFloat(str);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return val;
    }

    public static boolean getBoolean(String str, boolean d) {
        boolean val = d;
        try {
            val = Boolean.parseBoolean(str);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return val;
    }

    /**
     * Cuts to num - 1 chars plus an ellipsis, e.g. ("abcdef", 4) gives "abc...". A null str
     * returns the text null through String.valueOf.
     */
    public static String substring(String str, int num) {
        if (str != null && str.length() > num)
            return str.substring(0, num - 1) + "...";
        return String.valueOf(str);
    }

    public static String getString(String param) {
        if (param == null)
            return "";
        else
            return param;
    }


    /**
     * An empty message is rejected without a toast. Over 200 chars, or any char flagged by
     * containsEmoji, shows a toast and returns false. The length counts UTF-16 chars, not bytes.
     */
    public static boolean isValidContent(final Context mContext, String msg) {
        boolean isValid = false;
        if (!msg.isEmpty()) {
            if (msg.length() > 200) {
                ToastUtils.show(mContext, "评论内容最多只支持200个汉字");
            } else {
                if (containsEmoji(msg)) {
                    ToastUtils.show(mContext, "评论内容暂不支持表情图标");
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Returns true as soon as one char falls outside the ranges isEmojiCharacter accepts, such as
     * the surrogate halves 0xD800–0xDFFF that UTF-16 uses for characters beyond the basic plane,
     * where most emoji lie.
     */
    public static boolean containsEmoji(String msg) {
        boolean isEmoji = false;
        int length = msg.length();
        for (int i = 0; i < length; i++) {
            char codePoint = msg.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * Accepts NUL, tab, line feed, carriage return, and the ranges 0x20–0xD7FF and 0xE000–0xFFFD;
     * a true result means the char is allowed.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }

    /**
     * Colours and sizes only the first occurrence of pointPart; if it is absent, the text is
     * returned plain. A fontColor of 0 skips the colour span, and a size of 0 or less skips the
     * size span. The size is in dp because the span's second argument is true.
     */
    public static SpannableStringBuilder getPointString(String target, String pointPart, int fontColor, int size) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (TextUtils.isEmpty(target)) {
            spannableStringBuilder = new SpannableStringBuilder("");
        } else {
            if (TextUtils.isEmpty(pointPart)) {
                spannableStringBuilder = new SpannableStringBuilder(target);
            } else {
                spannableStringBuilder = new SpannableStringBuilder(target);
                int start = target.indexOf(pointPart);
                int end = start + pointPart.length();
                if (start >= 0) {
                    if (fontColor != 0) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(fontColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (size > 0) {
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Keeps whole chars while the running byte count stays within subSLength, e.g. "阅读ab" with 5:
     * the first char brings the count to 3 and the second to 6, so the result is "阅". Strings
     * already within the limit are returned unchanged.
     */
    public static String subString(String str, int subSLength) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else if (str.getBytes(Charset.forName("UTF-8")).length > subSLength) {
            // 按字节数截取，不截断单个字符
            char[] charArray = str.toCharArray();

            StringBuilder sb = new StringBuilder();
            int num = 0;
            for (char aChar : charArray) {
                String str1 = String.valueOf(aChar);
                num += str1.getBytes().length;
                if (num > subSLength) {
                    break;
                }
                sb.append(aChar);
            }
            str = sb.toString();
            return str;
        }
        return str;
    }

    /**
     * Keeps only the letters and digits of pasted text, so "code: AB12cd " gives "AB12cd".
     */
    public static String extractCode(String text) {
        return text == null ? "" : text.replaceAll("[^A-Za-z0-9]", "");
    }
}
