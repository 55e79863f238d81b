/*
 * Maps a list of BookIndexModel items together with one TopicInfoModel; either may be null when
 * its key is missing.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.bean.TopicInfoModel;
import com.zennora.reader.mvp.model.BookIndexModel;
import java.util.List;

public class BookIndexRespBean extends BaseRespBean<BookIndexRespBean.DataBean> {


    public static class DataBean {

        private List<BookIndexModel> items;
        private TopicInfoModel topic;

        public List<BookIndexModel> getItems() {
            return items;
        }

        public TopicInfoModel getTopic() {
            return topic;
        }
    }
}
