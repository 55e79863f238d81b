package com.zennora.reader.jinshu.module_reader.data;

import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.response.ResponseStatus;
import com.zennora.reader.jinshu.module_reader.database.entities.BookMarkEntity;
import com.zennora.reader.mvp.presenter.BookPresenter;

/**
 * The reader's bookmarks, kept in the book's database by the main version's book presenter. The
 * result comes back on the calling thread.
 */
public class ReaderRepository {
    private static final ReaderRepository INSTANCE = new ReaderRepository();

    public static ReaderRepository getInstance() {
        return INSTANCE;
    }

    public void addBookMark(BookMarkEntity mark, DataResult.Result<Boolean> result) {
        boolean added = BookPresenter.getInstance().addMark(mark.book_id, mark.chapter_id, mark.chapter_offset,
                mark.chapter_name, mark.content);
        result.onResult(new DataResult<>(added, new ResponseStatus(added ? "0" : "-1", added, null)));
    }

    /** Removes the bookmarks of the chapter whose place lies in [startPosition, endPosition]. */
    public void deleteBookMark(int bookId, int chapterId, int startPosition, int endPosition, DataResult.Result<Boolean> result) {
        for (BookmarkModel mark : BookPresenter.getInstance().getChapterBookmarks(bookId, chapterId)) {
            if (mark.deleted == 0 && mark.offset >= startPosition && mark.offset <= endPosition) {
                BookPresenter.getInstance().deleteMark(bookId, chapterId, mark.offset, null);
            }
        }
        result.onResult(new DataResult<>(true, new ResponseStatus("0", true, null)));
    }
}
