/*
 * Describes one listed book, read through getters; only cover and intro have setters, so only
 * those two can be changed after the bean is filled. It shares BaseBookDetailBean with
 * BookDetailChapterBean but declares no constructor, so it calls the base class's no-argument
 * constructor and passes no row type. Tag ids are kept as a list and read in two ways: hasBookTags
 * for a presence check and getBookTagsIds for a joined string. The newest chapter is a nested bean
 * with its own id, name and time.
 */
package com.zennora.reader.mvp.model;

import android.text.TextUtils;

import com.zennora.reader.bean.BaseBookDetailBean;

import java.util.List;

/**
 * A book as the server lists it in the store, rankings and recommendations.
 */
public class BookInfoBean extends BaseBookDetailBean {
    private int id;
    private String name;
    private String cover;
    private String author_name;
    private String description;
    /** text of an intro row, e.g. a topic's description */
    private String intro;
    private String cate1_name;
    private String finish_cn;
    private String word_count_cn;
    private String read_count_cn;
    private String tag_url;
    /** corner mark of the cover (VIP, finished, epub ...) */
    private int mark;
    /** 1 for an audio book */
    private int audio_flag;
    /**
     * An int flag, read back through getAuto_buy without being turned into a boolean.
     */
    private int auto_buy;
    /**
     * Read by is_ad_desc(), which returns this raw int rather than a boolean despite its name.
     */
    private int is_ad_desc;
    private LastUpdateChapterBean last_update_chapter;
    /** recommendation ids the book was served with, passed on to stats */
    private String upack_rec_id;
    private String cpack_uni_rec_id;
    private List<Integer> book_tag_ids;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getDescription() {
        return description;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCate1_name() {
        return cate1_name;
    }

    public String getFinish_cn() {
        return finish_cn;
    }

    public String getWord_count_cn() {
        return word_count_cn;
    }

    public String getRead_count_cn() {
        return read_count_cn;
    }

    public String getTag_url() {
        return tag_url;
    }

    public int getMark() {
        return mark;
    }

    public int getAudio_flag() {
        return audio_flag;
    }

    public int getAuto_buy() {
        return auto_buy;
    }

    public int is_ad_desc() {
        return is_ad_desc;
    }

    public LastUpdateChapterBean getLast_update_chapter() {
        return last_update_chapter;
    }

    public String getUpack_rec_id() {
        return upack_rec_id;
    }

    public String getCpack_uni_rec_id() {
        return cpack_uni_rec_id;
    }

    /**
     * False for both a null list and an empty one, so it is the check to use before relying on the
     * ids.
     */
    public boolean hasBookTags() {
        return book_tag_ids != null && !book_tag_ids.isEmpty();
    }

    /**
     * The tag ids joined by commas, e.g. "3,17".
     */
    public String getBookTagsIds() {
        // A null list gives "" here, and an empty list also joins to "", so an empty result cannot
        // tell the two cases apart. A list [5] gives "5", with no trailing comma.
        return book_tag_ids == null ? "" : TextUtils.join(",", book_tag_ids);
    }

    /**
     * Only getters, so the newest chapter's id, name and time text are read as received, with no
     * parsing of time.
     */
    public static class LastUpdateChapterBean {
        private int id;
        private String name;
        private String time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
