package com.zennora.reader.dialog.commonpop;

/**
 * One entry of a pop-up menu: its id and the title shown in its row.
 */
public class CommonMenuItem {
    private final int id;
    private final String title;

    public CommonMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
