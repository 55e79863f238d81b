/*
 * Holds one channel exactly as it was given to the constructor: its numeric id and name, its
 * filter labels and its category sections, with no lists copied. LabelBean pairs an id with the
 * name a filter chip shows. Serializable covers the whole graph, so every element in the lists
 * must be serializable too.
 */
package com.zennora.reader.jinshu.module_category.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A channel of the category page: its filters (labels) and, for each, a section of categories
 * (category_list, in the labels' order).
 */
public class ChannelBean implements Serializable {
    private final int id;
    private final String name;
    private final List<LabelBean> labels;
    private final List<CategoryLabelBean> category_list;

    public ChannelBean(int id, String name, List<LabelBean> labels, List<CategoryLabelBean> category_list) {
        this.id = id;
        this.name = name;
        this.labels = labels;
        this.category_list = category_list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    public List<CategoryLabelBean> getCategory_list() {
        return category_list;
    }

    public static class LabelBean implements Serializable {
        /**
         * Label ids are strings, unlike the channel's int id.
         */
        private final String id;
        private final String name;

        public LabelBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
