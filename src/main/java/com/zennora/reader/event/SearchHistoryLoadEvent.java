/*
 * BaseEvent that carries a list of SearchHistoryModel rows as its data.
 */
package com.zennora.reader.event;

import com.zennora.reader.database.model.SearchHistoryModel;

import java.util.List;

public class SearchHistoryLoadEvent extends BaseEvent<List<SearchHistoryModel>> {
}
