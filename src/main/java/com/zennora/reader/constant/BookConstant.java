package com.zennora.reader.constant;

/**
 * How a book is sold (its buy_type): 1 and 2 sell the whole book, anything else by chapter.
 */
public class BookConstant {

    public static final int BUY_TYPE_WHOLE = 1;
    public static final int BUY_TYPE_WHOLE_DISCOUNT = 2;

    public static boolean isWholeBuy(int buyType) {
        return buyType == BUY_TYPE_WHOLE || buyType == BUY_TYPE_WHOLE_DISCOUNT;
    }
}
