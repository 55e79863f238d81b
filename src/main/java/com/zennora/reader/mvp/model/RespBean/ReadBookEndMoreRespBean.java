/*
 * Payload of ChapterBannerBookModel entries in list together with an int type; this class never
 * reads type to choose among them, which leaves that to callers.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.ChapterBannerBookModel;
import java.util.List;

public class ReadBookEndMoreRespBean extends BaseRespBean<ReadBookEndMoreRespBean.DataBean> {


    public static class DataBean {

        private List<ChapterBannerBookModel> list;
        private int type;

        public List<ChapterBannerBookModel> getList() {
            return list;
        }

        public int getType() {
            return type;
        }
    }
}
