package com.zennora.reader.jinshu.lib_ui.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of a book as the server sends it.
 */
public class NovelTagBean {
    @SerializedName("tag_name")
    public String tagName;
}
