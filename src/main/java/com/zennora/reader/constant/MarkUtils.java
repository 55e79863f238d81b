/*
 * Holds the seven corner mark values a book's mark field can take, with one predicate per value.
 * Each predicate is a plain equality test, so a mark outside 1 to 7, such as 0, makes every one of
 * them false.
 */
package com.zennora.reader.constant;

/**
 * The corner mark a book carries (its "mark" field).
 */
public class MarkUtils {

    /**
     * The values are distinct, so at most one predicate holds for a mark; VIP plus finished has
     * its own value 6, and isVipMark(6) and isFinishedMark(6) are both false.
     */
    public static final int MARK_EPUB = 1;
    public static final int MARK_VIP = 2;
    public static final int MARK_FINISHED = 3;
    public static final int MARK_LIMIT_FREE = 4;
    public static final int MARK_PUBLISH = 5;
    public static final int MARK_VIP_FINISHED = 6;
    public static final int MARK_ENJOY_READ = 7;

    public static boolean isEpubMark(int mark) {
        return mark == MARK_EPUB;
    }

    public static boolean isVipMark(int mark) {
        return mark == MARK_VIP;
    }

    public static boolean isFinishedMark(int mark) {
        return mark == MARK_FINISHED;
    }

    public static boolean isLimitFreeMark(int mark) {
        return mark == MARK_LIMIT_FREE;
    }

    public static boolean isPublishMark(int mark) {
        return mark == MARK_PUBLISH;
    }

    public static boolean isVipFinishedMark(int mark) {
        return mark == MARK_VIP_FINISHED;
    }

    public static boolean isEnjoyReadMark(int mark) {
        return mark == MARK_ENJOY_READ;
    }
}
