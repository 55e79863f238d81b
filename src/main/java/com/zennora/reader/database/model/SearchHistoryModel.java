package com.zennora.reader.database.model;

/**
 * One row of the search_history table (UserContract.SearchHistoryEntry).
 */
public class SearchHistoryModel {
    public String keyword;
    public long time;
    /** how many times the keyword was searched */
    public int times;
}
