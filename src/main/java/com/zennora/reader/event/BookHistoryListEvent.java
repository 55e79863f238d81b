/*
 * A BaseEvent whose payload is a list of book history models.
 */
package com.zennora.reader.event;

import com.zennora.reader.database.model.BookHistoryModel;

import java.util.List;

public class BookHistoryListEvent extends BaseEvent<List<BookHistoryModel>> {
}
