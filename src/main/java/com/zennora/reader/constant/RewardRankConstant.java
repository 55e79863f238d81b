package com.zennora.reader.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The two reward rank tabs: this book's rank first, the overall rank second.
 */
public class RewardRankConstant {

    public static final int RANK_TYPE_BOOK = 1;
    public static final int RANK_TYPE_ALL = 0;

    @IntDef({RANK_TYPE_BOOK, RANK_TYPE_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RewardRankType {
    }
}
