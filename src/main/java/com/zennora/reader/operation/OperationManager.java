package com.zennora.reader.operation;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which pages already showed their pop-up operation in this run.
 */
public class OperationManager {

    private static final Set<String> shownPages = new HashSet<>();

    /**
     * The page's operation data changed: its pop-up may show again.
     */
    public static synchronized void refresh(String pageCode) {
        shownPages.remove(pageCode);
    }

    /**
     * Returns true the first time for a page (until refreshed).
     */
    static synchronized boolean markShown(String pageCode) {
        return shownPages.add(pageCode);
    }
}
