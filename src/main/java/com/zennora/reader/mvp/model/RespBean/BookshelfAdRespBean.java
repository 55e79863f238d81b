/*
 * Maps a response whose data is a list of entries, each a read-only set of display texts, colors,
 * links, other strings and ids. All values come from parsing; missing keys leave null strings and
 * 0 ints, and nothing here validates or converts them.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class BookshelfAdRespBean extends BaseRespBean<List<BookshelfAdRespBean.DataBean>> {


    public static class DataBean {

        private String msg_cover;
        /**
         * type is an int while msg_type is a separate String; both are read independently, and
         * nothing here maps one to the other.
         */
        private int type;
        private String subtitle;
        private String msg;
        private String desc;
        private String msg_type;
        /**
         * Colors stay as raw strings with no color parsing here, so a malformed value reaches
         * whatever code parses it.
         */
        private String font_color;
        private String bg_color;
        private String author;
        private String athena_url;
        private String tag_url;
        private String read_count_cn;
        /**
         * An int with no unit stated in code; 0 when the key is absent.
         */
        private int interval;
        private String upack;
        private String cpack;
        private String itemcode;
        /**
         * Spelled bookid, so its JSON key differs from the book_id used by other beans.
         */
        private int bookid;
        private String key;
        private String url;

        public String getMsg_cover() {
            return msg_cover;
        }

        public int getType() {
            return type;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getMsg() {
            return msg;
        }

        public String getDesc() {
            return desc;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getFont_color() {
            return font_color;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getAuthor() {
            return author;
        }

        public String getAthena_url() {
            return athena_url;
        }

        public String getTag_url() {
            return tag_url;
        }

        public String getRead_count_cn() {
            return read_count_cn;
        }

        public int getInterval() {
            return interval;
        }

        public String getUpack() {
            return upack;
        }

        public String getCpack() {
            return cpack;
        }

        public String getItemcode() {
            return itemcode;
        }

        public int getBookid() {
            return bookid;
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }
    }
}
