/*
 * Serializable holder of one category. The five-argument constructor fills the fields a category
 * carries, while type stays 0 and isTitle stays false. The no-argument constructor leaves every
 * field at its default, for a title row built with setters or for filling from outside.
 */
package com.zennora.reader.jinshu.lib_ui.data.bean;

import java.io.Serializable;

/**
 * One category of a channel, or the title row of a section of categories (isTitle).
 */
public class CategoryBean implements Serializable {
    private int id;
    private String name;
    private String description;
    private int channel_id;
    /**
     * Neither constructor sets this and it has no setter, so it stays 0 unless filled from outside
     * these methods.
     */
    private int type;
    private String label_id;
    /**
     * Among the methods here, only setIsTitle changes this.
     */
    private boolean isTitle;

    public CategoryBean() {
    }

    public CategoryBean(int id, String name, String description, int channel_id, String label_id) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.channel_id = channel_id;
        this.label_id = label_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getType() {
        return type;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }
}
