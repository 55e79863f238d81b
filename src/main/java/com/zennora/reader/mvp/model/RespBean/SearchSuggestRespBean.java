/*
 * Declares SuggestItemBean, a word with a nested MsgBean holding an int type, while the class's
 * own BaseRespBean payload stays typed as Object.
 */
package com.zennora.reader.mvp.model.RespBean;

public class SearchSuggestRespBean extends BaseRespBean<Object> {


    public static class SuggestItemBean {

        private String word;
        private MsgBean msg;

        public String getWord() {
            return word;
        }

        public MsgBean getMsg() {
            return msg;
        }

        public static class MsgBean {

            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
