/*
 * Read-only tag record with an action string, an int id and a name, filled only by field access.
 */
package com.zennora.reader.mvp.model.RespBean;

public class TagModel {

    private String action;
    private int id;
    private String name;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getId() {
        return id;
    }
}
