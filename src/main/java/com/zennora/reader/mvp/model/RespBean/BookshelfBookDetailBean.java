/*
 * Plain data holder, not an envelope, used as the data of BookUpdateDetailRespBean and, in a list,
 * of BatchUpdateDetailRespBean. It combines book identity and cover with the reader's position and
 * the newest chapter, and every value is read-only after parsing.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookshelfBookDetailBean {

    private int id;
    private BookshelfBookDetailBean.LastUpdateChapterBean last_update_chapter;
    private String name;
    private String cover;
    private String author_name;
    private int version;
    /**
     * A String, unlike the long times in BookDetailRespBean, so no date handling happens here.
     */
    private String last_read_time;
    private int auto_buy;
    private int auto_remind_update;
    private int chapter_id;
    private String chapter_name;
    /**
     * chapter_id, chapter_offset and percent are plain ints with no range check; each is 0 when
     * its key is missing.
     */
    private int chapter_offset;
    private int percent;
    private int disable_dl;
    private String tag_url;

    public int getId() {
        return id;
    }

    public BookshelfBookDetailBean.LastUpdateChapterBean getLast_update_chapter() {
        return last_update_chapter;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public int getVersion() {
        return version;
    }

    public String getLast_read_time() {
        return last_read_time;
    }

    public int getAuto_buy() {
        return auto_buy;
    }

    public int getAuto_remind_update() {
        return auto_remind_update;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getChapter_offset() {
        return chapter_offset;
    }

    public int getPercent() {
        return percent;
    }

    public int getDisable_dl() {
        return disable_dl;
    }

    public String getTag_url() {
        return tag_url;
    }

    /**
     * Differs from the LastUpdateChapterBean in BookDetailRespBean: this one also carries an id
     * and a String time, and has no toJson.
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
