/*
 * Gson model for one collection tag: its name from tag_name and its numeric id from id.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.google.gson.annotations.SerializedName;

public class CollectionTagsBean {


    @SerializedName("tag_name")
    public String tagName;//TAG标签

    @SerializedName("id")
    public int id;//TAG标签id
}
