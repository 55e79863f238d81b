/*
 * Maps a single BookIndexModel under data.items and narrows the inherited tag getter to return a
 * String.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookIndexModel;

public class BookIndexPageRespBean extends BaseRespBean<BookIndexPageRespBean.DataBean> {


    public static class DataBean {

        private BookIndexModel items;

        public BookIndexModel getItems() {
            return items;
        }
    }

    /** Its listeners read the tag as text. */
    @Override
    public String getTag() {
        // Null stays null rather than becoming the text "null"; an Integer tag 7 comes back as
        // "7".
        return super.getTag() == null ? null : super.getTag().toString();
    }
}
