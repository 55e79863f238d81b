/*
 * Wraps the bookshelf reply; Gson fills list from the list key and leaves it null when the key is
 * absent.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteBookShelfResponseBean {

    @SerializedName("list")
    public List<FavoriteBookShelfBean> list;

}
