/*
 * Holds one titled section of categories. Both values are set once in the constructor, and getList
 * returns the same list it was given.
 */
package com.zennora.reader.jinshu.module_category.data.bean;

import com.zennora.reader.jinshu.lib_ui.data.bean.CategoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a channel's categories: its title and its categories.
 */
public class CategoryLabelBean implements Serializable {
    private final String title;
    private final List<CategoryBean> list;

    public CategoryLabelBean(String title, List<CategoryBean> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<CategoryBean> getList() {
        return list;
    }
}
