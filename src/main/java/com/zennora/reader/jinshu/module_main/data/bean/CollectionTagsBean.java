package com.zennora.reader.jinshu.module_main.data.bean;

import d1.c_2;

/**
 * One collection tag. It has the same keys as QuitRecommendVideoBean.TagDTO, with a primitive id.
 */
public class CollectionTagsBean {


    @c_2("tag_name")
    public String tagName;//TAG标签

    @c_2("id")
    public int id;//TAG标签id
}
