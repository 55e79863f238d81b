/*
 * Specializes BaseEvent with BookDetailModel as its type argument, adding no members.
 */
package com.zennora.reader.event;

import com.zennora.reader.database.model.BookDetailModel;

public class BookDetailLoadEvent extends BaseEvent<BookDetailModel> {


}
