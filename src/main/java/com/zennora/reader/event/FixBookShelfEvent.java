/*
 * Adds nothing to BaseEvent; its data slot holds a BookShelfModel.
 */
package com.zennora.reader.event;

import com.zennora.reader.database.model.BookShelfModel;

public class FixBookShelfEvent extends BaseEvent<BookShelfModel> {
}
