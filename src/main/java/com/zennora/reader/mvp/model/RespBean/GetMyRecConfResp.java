/*
 * Holds one configuration payload of six values: personalize, personalize_ad and two user status
 * ints, plus a title2 and content2 string pair.
 */
package com.zennora.reader.mvp.model.RespBean;

public class GetMyRecConfResp extends BaseRespBean<GetMyRecConfResp.Data> {


    public static class Data {

        /**
         * The ints read 0 and the strings null when unassigned, and no getter maps either to
         * another default.
         */
        private int personalize;
        private int personalize_ad;
        private int user_status;
        private String content2;
        private String title2;
        private int user_status2;

        public int getPersonalize() {
            return personalize;
        }

        public int getPersonalize_ad() {
            return personalize_ad;
        }

        public int getUser_status() {
            return user_status;
        }

        public String getContent2() {
            return content2;
        }

        public String getTitle2() {
            return title2;
        }

        public int getUser_status2() {
            return user_status2;
        }
    }
}
