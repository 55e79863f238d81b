/*
 * Maps a response whose data holds avatar items in a public list field with no getter.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.bean.AvatarInfoBean;
import java.util.List;

public class AvatarListRespBean extends BaseRespBean<AvatarListRespBean.DataBean> {


    public static class DataBean {

        public List<AvatarInfoBean> items;
    }
}
