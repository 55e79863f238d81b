/*
 * Maps the full book-detail response into one DataBean: book metadata, counters, first-chapter
 * text and display sizes, reading position, comments, rankings, pricing and a voucher offer.
 * Nearly every field is private with only a getter, so values come from reflective JSON parsing,
 * and a missing key leaves 0, false or null. Apart from the public read_config field, the setters
 * on has_buy, on the voucher fields and on comment items' position and bottom line are the only
 * ways local code can change a parsed object. nativeUsed is the one transient field declared here.
 * LastUpdateChapterBean is the only nested type with behavior: it writes itself back to JSON with
 * Gson.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.google.gson.Gson;
import com.zennora.reader.bean.BaseBookDetailBean;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.ReadConfigBean;
import com.zennora.reader.mvp.model.RewardUserInfo;
import java.util.List;

public class BookDetailRespBean extends BaseRespBean<BookDetailRespBean.DataBean> {


    /**
     * Holds every book-detail value at one level. Nested objects such as tab_favorite, chapter,
     * last_update_chapter, voucher_info and video, and all lists, stay null when the server omits
     * them, so callers must check them before dereferencing.
     */
    public static class DataBean {

        /**
         * Read as an int, not a boolean, so any number the server sends is kept; a missing key
         * reads as 0.
         */
        private int in_app;
        private List<CommentItemBean> comment_list;
        private BookDetailRespBean.DataBean.TabFavoriteBean tab_favorite;
        private int buy_type;
        /**
         * One of only two long fields, with last_update_time, so values past the int limit of
         * 2,147,483,647 fit without overflow.
         */
        private long book_free_end_date;
        private int disable_dl;
        private String author_name;
        private String cover;
        private int mark;
        /**
         * A second text form beside comment_count_cn; each is read from its own key, and neither
         * is computed here.
         */
        private String comment_count_v2_cn;
        private int style_id;
        private int audio_flag;
        private int audio_book_id;
        private int audio_add_book_status;
        private int free_left_time;
        private int next_chapter_id;
        private int chapter_count;
        private String name;
        private String cate1_name;
        private String cate2_name;
        private String editor;
        /**
         * word_count_cn1 and word_count_cn2 are separate strings beside word_count and
         * word_count_cn; nothing here joins or checks them.
         */
        private String word_count_cn1;
        private String word_count_cn2;
        private String finish_cn;
        private String isbn;
        private String publish_info;
        private String recommend_reason;
        private LastUpdateChapterBean last_update_chapter;
        /**
         * Stored independently of first_chapter_content, so that text may be null even when this
         * flag is true; an absent key leaves the flag false.
         */
        private boolean is_content_show;
        private String first_chapter_content;
        /**
         * ChapterBean with a chapter id, name, offset and percent; null when the key is missing.
         */
        private BookDetailRespBean.DataBean.ChapterBean chapter;
        private int first_chapter_id;
        private String first_chapter_name;
        /**
         * Font sizes arrive as plain ints with no unit or range check here; 0 means the key was
         * absent or was sent as 0.
         */
        private int content_font_size;
        private int content_title_font_size;
        private String provider;
        /**
         * List of TagModel items in the order received; may be null or empty.
         */
        private List<TagModel> book_tags;
        private String long_description;
        private int description_font_size;
        private String description;
        /**
         * These key and value string groups, this one and the zai_kan and reward_gift ones, are
         * stored as separate plain strings; no map or pairing is built from them.
         */
        private String ben_zhou_zai_du_key;
        private String ben_zhou_zai_du_value1;
        private String ben_zhou_zai_du_value2;
        private String zai_kan_key;
        private String zai_kan_value;
        private String reward_gift_count;
        private String reward_gift_count_name;
        private String reward_gift_key;
        private String book_score_cn;
        private String dian_pin;
        /**
         * Each RankDataBean pairs a rank id with a name and URL; the list may be null.
         */
        private List<BookDetailRespBean.DataBean.RankDataBean> rank_list;
        private List<RewardUserInfo> rank_users;
        /**
         * The only public field of DataBean, and it has no getter, so callers read or replace it
         * directly.
         */
        public ReadConfigBean read_config;
        /**
         * price and has_buy are ints; only has_buy has a setter, so local code can change it on an
         * already parsed object while price stays as parsed.
         */
        private int price;
        private int has_buy;
        /**
         * Null when absent; otherwise VoucherInfoBean holds the claim state.
         */
        private VoucherInfoBean voucher_info;
        private VideoModel video;
        /**
         * book_type is a String while book_category is an int; they are separate keys, and nothing
         * here relates them.
         */
        private String book_type;
        private String cate_cover;
        private int id;
        private int cate1_id;
        private int cate2_id;
        private int state;
        private int finish;
        private int word_count;
        private String word_count_cn;
        /**
         * The only float field; the number is kept as sent, with no rounding here.
         */
        private float rank;
        /**
         * Each count comes in two fields, an int and a _cn String read from its own key, for
         * example comment_count and comment_count_cn. Neither is computed from the other, so they
         * can disagree, and updating one leaves the other as parsed.
         */
        private int comment_count;
        private String comment_count_cn;
        private int read_count;
        private String read_count_cn;
        private int week_click_count;
        private String week_click_count_cn;
        private int month_click_count;
        private String month_click_count_cn;
        private int recommend_count;
        private String recommend_count_cn;
        private int favorite_count;
        private String favorite_count_cn;
        private int click_count;
        private String click_count_cn;
        private int version;
        private int vip;
        private int auto_buy;
        private long last_update_time;
        /**
         * Unlike the snake_case fields around them, these two keep camelCase keys; the text is
         * stored raw, and nothing here parses it.
         */
        private String tagsJson;
        private String authorTagsJson;
        private String tag_url;
        private int book_category;

        public int getIn_app() {
            return in_app;
        }

        public List<CommentItemBean> getComment_list() {
            return comment_list;
        }

        public BookDetailRespBean.DataBean.TabFavoriteBean getTab_favorite() {
            return tab_favorite;
        }

        public int getBuy_type() {
            return buy_type;
        }

        public long getBook_free_end_date() {
            return book_free_end_date;
        }

        public int getDisable_dl() {
            return disable_dl;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getCover() {
            return cover;
        }

        public int getMark() {
            return mark;
        }

        public String getComment_count_v2_cn() {
            return comment_count_v2_cn;
        }

        public int getStyle_id() {
            return style_id;
        }

        public int getAudio_flag() {
            return audio_flag;
        }

        public int getAudio_book_id() {
            return audio_book_id;
        }

        public int getAudio_add_book_status() {
            return audio_add_book_status;
        }

        public int getFree_left_time() {
            return free_left_time;
        }

        public int getNext_chapter_id() {
            return next_chapter_id;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public String getName() {
            return name;
        }

        public String getCate1_name() {
            return cate1_name;
        }

        public String getCate2_name() {
            return cate2_name;
        }

        public String getEditor() {
            return editor;
        }

        public String getWord_count_cn1() {
            return word_count_cn1;
        }

        public String getWord_count_cn2() {
            return word_count_cn2;
        }

        public String getFinish_cn() {
            return finish_cn;
        }

        public String getIsbn() {
            return isbn;
        }

        public String getPublish_info() {
            return publish_info;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public LastUpdateChapterBean getLast_update_chapter() {
            return last_update_chapter;
        }

        public boolean is_content_show() {
            return is_content_show;
        }

        public String getFirst_chapter_content() {
            return first_chapter_content;
        }

        public BookDetailRespBean.DataBean.ChapterBean getChapter() {
            return chapter;
        }

        public int getFirst_chapter_id() {
            return first_chapter_id;
        }

        public String getFirst_chapter_name() {
            return first_chapter_name;
        }

        public int getContent_font_size() {
            return content_font_size;
        }

        public int getContent_title_font_size() {
            return content_title_font_size;
        }

        public String getProvider() {
            return provider;
        }

        public List<TagModel> getBook_tags() {
            return book_tags;
        }

        public String getLong_description() {
            return long_description;
        }

        public int getDescription_font_size() {
            return description_font_size;
        }

        public String getDescription() {
            return description;
        }

        public String getBen_zhou_zai_du_key() {
            return ben_zhou_zai_du_key;
        }

        public String getBen_zhou_zai_du_value1() {
            return ben_zhou_zai_du_value1;
        }

        public String getBen_zhou_zai_du_value2() {
            return ben_zhou_zai_du_value2;
        }

        public String getZai_kan_key() {
            return zai_kan_key;
        }

        public String getZai_kan_value() {
            return zai_kan_value;
        }

        public String getReward_gift_count() {
            return reward_gift_count;
        }

        public String getReward_gift_count_name() {
            return reward_gift_count_name;
        }

        public String getReward_gift_key() {
            return reward_gift_key;
        }

        public String getBook_score_cn() {
            return book_score_cn;
        }

        public String getDian_pin() {
            return dian_pin;
        }

        public List<BookDetailRespBean.DataBean.RankDataBean> getRank_list() {
            return rank_list;
        }

        public List<RewardUserInfo> getRank_users() {
            return rank_users;
        }

        public int getPrice() {
            return price;
        }

        public int getHas_buy() {
            return has_buy;
        }

        /**
         * Changes only this in-memory object; nothing is sent to the server from here.
         */
        public void setHas_buy(int has_buy) {
            this.has_buy = has_buy;
        }

        /**
         * May return null; check it before reading is_gain or the voucher.
         */
        public VoucherInfoBean getVoucher_info() {
            return voucher_info;
        }

        /**
         * The book's voucher offer: whether the user claimed it (is_gain 1), the voucher, and the
         * texts shown before and after claiming. native_used marks it used on this device.
         */
        public static class VoucherInfoBean {
            /**
             * Kept as an int, so any value other than the documented 1 passes through unchanged; a
             * missing key gives 0.
             */
            private int is_gain;
            /**
             * Null when the key is absent.
             */
            private CouponBean voucher;
            private String voucher_description;
            private String voucher_gained_description;
            /**
             * Transient, so Gson and Java serialization skip it: each freshly parsed
             * VoucherInfoBean starts false, and only setNativeUsed changes it.
             */
            private transient boolean nativeUsed;

            public int getIs_gain() {
                return is_gain;
            }

            /**
             * Changes only this object; the two description texts stay as parsed whichever value
             * is set.
             */
            public void setIs_gain(int is_gain) {
                this.is_gain = is_gain;
            }

            public CouponBean getVoucher() {
                return voucher;
            }

            /**
             * Replaces the voucher object; null is accepted without a check.
             */
            public void setVoucher(CouponBean voucher) {
                this.voucher = voucher;
            }

            public String getVoucher_description() {
                return voucher_description;
            }

            public String getVoucher_gained_description() {
                return voucher_gained_description;
            }

            public boolean isNativeUsed() {
                return nativeUsed;
            }

            public void setNativeUsed(boolean nativeUsed) {
                this.nativeUsed = nativeUsed;
            }
        }

        public VideoModel getVideo() {
            return video;
        }

        public String getBook_type() {
            return book_type;
        }

        public String getCate_cover() {
            return cate_cover;
        }

        public int getId() {
            return id;
        }

        public int getCate1_id() {
            return cate1_id;
        }

        public int getCate2_id() {
            return cate2_id;
        }

        public int getState() {
            return state;
        }

        public int getFinish() {
            return finish;
        }

        public int getWord_count() {
            return word_count;
        }

        public String getWord_count_cn() {
            return word_count_cn;
        }

        public float getRank() {
            return rank;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getComment_count_cn() {
            return comment_count_cn;
        }

        public int getRead_count() {
            return read_count;
        }

        public String getRead_count_cn() {
            return read_count_cn;
        }

        public int getWeek_click_count() {
            return week_click_count;
        }

        public String getWeek_click_count_cn() {
            return week_click_count_cn;
        }

        public int getMonth_click_count() {
            return month_click_count;
        }

        public String getMonth_click_count_cn() {
            return month_click_count_cn;
        }

        public int getRecommend_count() {
            return recommend_count;
        }

        public String getRecommend_count_cn() {
            return recommend_count_cn;
        }

        public int getFavorite_count() {
            return favorite_count;
        }

        public String getFavorite_count_cn() {
            return favorite_count_cn;
        }

        public int getClick_count() {
            return click_count;
        }

        public String getClick_count_cn() {
            return click_count_cn;
        }

        public int getVersion() {
            return version;
        }

        public int getVip() {
            return vip;
        }

        public int getAuto_buy() {
            return auto_buy;
        }

        public long getLast_update_time() {
            return last_update_time;
        }

        public String getTagsJson() {
            return tagsJson;
        }

        public String getAuthorTagsJson() {
            return authorTagsJson;
        }

        public String getTag_url() {
            return tag_url;
        }

        public int getBook_category() {
            return book_category;
        }

        /**
         * Read-only trio of rank URL, id and name; the id is 0 and the strings are null when their
         * keys are missing.
         */
        public static class RankDataBean {

            private String rank_url;
            private int rank_id;
            private String rank_name;

            public String getRank_name() {
                return rank_name;
            }

            public String getRank_url() {
                return rank_url;
            }

            public int getRank_id() {
                return rank_id;
            }
        }

        /**
         * Declares no fields of its own; it only scopes ListBean, a comment with a user, content
         * and time.
         */
        public static class TabCommentBean {


            public static class ListBean {

                private UserBean user;
                private String content;
                /**
                 * Kept as a String, so no date parsing or time-zone handling happens here.
                 */
                private String time;

                public UserBean getUser() {
                    return user;
                }

                public String getContent() {
                    return content;
                }

                public String getTime() {
                    return time;
                }

                /**
                 * Avatar and nickname strings, null when absent.
                 */
                public static class UserBean {

                    private String avatar;
                    private String nickname;

                    public String getAvatar() {
                        return avatar;
                    }

                    public String getNickname() {
                        return nickname;
                    }
                }
            }
        }

        /**
         * Extends BaseBookDetailBean with two values that local code sets through setters: a
         * position and whether to draw a bottom line. Neither is transient, so a JSON key with the
         * same name would also fill them; absent keys leave 0 and false.
         */
        public static class CommentItemBean extends BaseBookDetailBean {

            private int position;
            private boolean needShowBottomLine;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setNeedShowBottomLine(boolean needShowBottomLine) {
                this.needShowBottomLine = needShowBottomLine;
            }

            public boolean isNeedShowBottomLine() {
                return needShowBottomLine;
            }
        }

        /**
         * A list of BookInfoBean with a tab_key string; the list may be null or empty.
         */
        public static class TabFavoriteBean {

            private List<BookInfoBean> list;
            private String tab_key;

            public List<BookInfoBean> getList() {
                return list;
            }

            public String getTab_key() {
                return tab_key;
            }
        }

        /**
         * A reading position: chapter id and name, an offset and a percent, all ints except the
         * name. No range check is made, so percent is whatever number was sent.
         */
        public static class ChapterBean {

            private int chapter_id;
            private String chapter_name;
            private int chapter_offset;
            private int percent;
            private int auto_remind_update;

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

            public int getAuto_remind_update() {
                return auto_remind_update;
            }
        }

        /**
         * Holds only a chapter name; the shelf bean's LastUpdateChapterBean is a separate type
         * with more fields.
         */
        public static class LastUpdateChapterBean {

            private String name;

            public String getName() {
                return name;
            }

            /**
             * Builds a new Gson on each call and serializes this object. With Gson's defaults a
             * name of "Ch 5" gives {"name":"Ch 5"}, and a null name is dropped, giving {}.
             */
            public String toJson() {
                return new Gson().toJson(this);
            }
        }
    }
}
