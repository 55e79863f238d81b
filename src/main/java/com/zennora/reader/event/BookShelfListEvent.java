/*
 * A BaseEvent whose payload is a list of bookshelf models.
 */
package com.zennora.reader.event;

import com.zennora.reader.database.model.BookShelfModel;

import java.util.List;

public class BookShelfListEvent extends BaseEvent<List<BookShelfModel>> {
}
