package com.zennora.reader.jinshu.lib_common.router.moduleApi;

import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookShelfModel;

import java.util.List;

/**
 * The bookshelf as other modules read it: the main version's shelf, which holds books only, so
 * every type asks for the same list.
 */
public class BookShelfApiUtil {

    public static List<BookShelfModel> getShelfBooks(int type) {
        return UserDbHelper.getInstance().getUnDeleteBookshelfBooks();
    }
}
