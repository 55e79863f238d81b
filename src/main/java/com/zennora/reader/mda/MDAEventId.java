/*
 * Holds the event ID strings that MDAHelper compares against to decide which events get a "src"
 * path entry.
 */
package com.zennora.reader.mda;

public class MDAEventId {

    /**
     * 书架添加事件
     */
    public static final String WX_ADD_BOOKSHELF_EVENT = "wx_read_girl_bookshelf_add_event";

    /**
     * 阅读翻页事件
     */
    public static final String WX_READ_TURNPAGE_EVENT = "wx_read_girl_turnpage_event";

    /**
     * Private so the class is used only for its constants.
     */
    private MDAEventId() {

    }
}
