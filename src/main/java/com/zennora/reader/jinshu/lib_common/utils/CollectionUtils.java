/*
 * Treats a null collection as empty: every helper goes through getListSize, which gives 0 for
 * null.
 */
package com.zennora.reader.jinshu.lib_common.utils;

import java.util.Collection;

/**
 * Null-safe list sizes.
 */
public class CollectionUtils {

    public static int getListSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Collection<?> collection) {
        return getListSize(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return getListSize(collection) == 0;
    }

    /**
     * True only for a non-null collection with at least one element.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return getListSize(collection) > 0;
    }
}
