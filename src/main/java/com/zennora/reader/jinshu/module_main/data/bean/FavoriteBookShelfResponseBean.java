package com.zennora.reader.jinshu.module_main.data.bean;

import d1.c_2;

import java.util.List;

/**
 * Wraps the shelf entries. list is null until set, so check it before iterating.
 */
public class FavoriteBookShelfResponseBean {

    @c_2("list")
    public List<FavoriteBookShelfBean> list;

}
