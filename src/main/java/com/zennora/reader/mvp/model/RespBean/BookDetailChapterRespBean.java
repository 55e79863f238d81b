/*
 * Maps a page of chapter entries plus the id of the next chapter.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookDetailChapterBean;
import java.util.List;

public class BookDetailChapterRespBean extends BaseRespBean<BookDetailChapterRespBean.DataBean> {


    public static class DataBean {

        private List<BookDetailChapterBean> items;
        private int next_chapter_id;

        public List<BookDetailChapterBean> getItems() {
            return items;
        }

        public int getNext_chapter_id() {
            return next_chapter_id;
        }

        /**
         * The envelope's hasData() only tests data for null, but this also returns false for an
         * empty list: items [] gives false.
         */
        public boolean hasData() {
            return items != null && !items.isEmpty();
        }
    }
}
