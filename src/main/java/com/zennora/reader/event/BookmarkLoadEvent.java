/*
 * A BaseEvent whose payload is a list of bookmark models.
 */
package com.zennora.reader.event;

import com.zennora.reader.database.model.BookmarkModel;

import java.util.List;

public class BookmarkLoadEvent extends BaseEvent<List<BookmarkModel>> {
}
