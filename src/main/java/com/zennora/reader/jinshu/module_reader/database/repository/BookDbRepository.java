package com.zennora.reader.jinshu.module_reader.database.repository;

import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.mvp.presenter.BookPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's stored chapters, read from the book's database that the main version keeps.
 */
public class BookDbRepository {
    private static final BookDbRepository INSTANCE = new BookDbRepository();

    public static BookDbRepository getInstance() {
        return INSTANCE;
    }

    public List<ChapterEntity> getChapterList(int bookId) {
        List<ChapterEntity> out = new ArrayList<>();
        List<BookChapterModel> chapters = BookPresenter.getInstance().getLocalBookChapterList(bookId);
        if (chapters != null) {
            for (BookChapterModel c : chapters) {
                out.add(new ChapterEntity(c.id, c.seq_id, c.name));
            }
        }
        return out;
    }

    /** The book databases are opened per query: there is nothing left open to close. */
    public void close() {
    }
}
