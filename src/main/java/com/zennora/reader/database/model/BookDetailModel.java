package com.zennora.reader.database.model;

import com.zennora.reader.mvp.model.RespBean.LastUpdateChapterInfoBean;

import java.util.List;

/**
 * One row of a book's book table (BookContract.BookDetailEntry).
 */
public class BookDetailModel {
    public int id;
    public String name;
    public String cover;
    public String cate_cover;
    public String author_name;
    public int cate1_id;
    public String cate1_name;
    public int cate2_id;
    public String cate2_name;
    public String description;
    public int state;
    /** how the book is sold (2, 3 and 4: bought as a whole); has_buy 1 once it is bought */
    public int book_type;
    public int has_buy;
    public int finish;
    public String finish_cn;
    public int word_count;
    public String word_count_cn;
    public float rank;
    public int comment_count;
    public String comment_count_cn;
    public int read_count;
    public String read_count_cn;
    public int week_click_count;
    public String week_click_count_cn;
    public int month_click_count;
    public String month_click_count_cn;
    public int favorite_count;
    public String favorite_count_cn;
    public int click_count;
    public String click_count_cn;
    public String tag_url;
    public int recommend_count;
    public String recommend_count_cn;
    public int version;
    public int price;
    public int vip;
    public int auto_buy;
    public String provider;
    public String last_update_time;
    public String last_update_chapter; // JSON of the last chapter
    public String str_tags; // tags as a JSON array
    public int free_end_time; // epoch seconds when free reading ends
    public String str_author_tags;
    public int disable_dl;

    /** tags parsed from str_tags, not stored */
    public List<String> tags;
    /** book category from the server detail; not stored */
    public int book_category;
    /** how the book is sold in the app (3: no VIP discount); not stored */
    public int in_app;
    /** 1 for an audiobook; not stored */
    public int audio_flag;
    /** the audiobook edition of this book; not stored */
    public int audio_book_id;
    /** corner mark of the cover; not stored */
    public int mark;
    /** last_update_chapter parsed; not stored */
    private LastUpdateChapterInfoBean lastUpdateChapterBean;

    public int getAudio_flag() {
        return audio_flag;
    }

    public int getAudio_book_id() {
        return audio_book_id;
    }

    public String getCover() {
        return cover;
    }

    public String getFinish_cn() {
        return finish_cn;
    }

    public String getLast_update_chapter() {
        return last_update_chapter;
    }

    public LastUpdateChapterInfoBean getLastUpdateChapterBean() {
        return lastUpdateChapterBean;
    }

    public void setLastUpdateChapterBean(LastUpdateChapterInfoBean lastUpdateChapterBean) {
        this.lastUpdateChapterBean = lastUpdateChapterBean;
    }
}
