/*
 * Payload pairing a BookStateBean, made of a link description and a link URL, with
 * RecomEndBookInfo items, each giving a book id, name and its first chapter's name and content;
 * every field is public.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class RecommendBookV2RespBean extends BaseRespBean<RecommendBookV2RespBean.DataBean> {


    public static class BookStateBean {

        public String book_state_link_desc;
        public String book_state_link_url;
    }

    public static class RecomEndBookInfo {

        public int id;
        public String name;
        public String first_chapter_content;
        public String first_chapter_name;
    }

    public static class DataBean {

        public RecommendBookV2RespBean.BookStateBean book_state;
        public List<RecommendBookV2RespBean.RecomEndBookInfo> items;
    }
}
