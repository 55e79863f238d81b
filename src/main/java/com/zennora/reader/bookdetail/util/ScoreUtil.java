package com.zennora.reader.bookdetail.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Book score helpers for the detail page.
 */
public class ScoreUtil {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * Turns a score text out of 10 (e.g. "8.6" or "8.6分") into stars out of 5 in half-star steps:
     * "8.6" gives 4.5. A text without a number gives 0.
     */
    public static float scoreToStar(String score) {
        if (score == null) {
            return 0F;
        }
        Matcher matcher = NUMBER.matcher(score);
        if (!matcher.find()) {
            return 0F;
        }
        float star = Math.round(Float.parseFloat(matcher.group())) / 2F;
        return Math.max(0F, Math.min(5F, star));
    }
}
