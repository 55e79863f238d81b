package com.zennora.reader.bean;

/**
 * An avatar picture the user can choose, in its group. A group header row in the list is an
 * AvatarInfoBean with only group_id and group_name set.
 */
public class AvatarInfoBean {
    public String id;
    public String url;
    public String group_id;
    public String group_name;
}
