/*
 * Standalone holder of one chapter name string, null until assigned.
 */
package com.zennora.reader.mvp.model.RespBean;

public class LastUpdateChapterInfoBean {

    private String name;

    public String getName() {
        return name;
    }
}
