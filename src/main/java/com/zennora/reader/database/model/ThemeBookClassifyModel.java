package com.zennora.reader.database.model;

/**
 * The reader theme chosen for reading; userModify is 1 when the user picked it rather than the
 * book's category.
 */
public class ThemeBookClassifyModel {
    private int themeId;
    private int userModify;

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setUserModify(int userModify) {
        this.userModify = userModify;
    }
}
