package com.zennora.reader.database.model;

import com.zennora.reader.config.StorageManager;

import java.io.File;

/**
 * A reader theme the server offers: its name, colours (as "#rrggbb") and background picture,
 * which is downloaded from image_url to getImageFilePath().
 */
public class ThemeClassifyResourceModel {
    private int id;
    private int type;
    private String title;
    private String main_color;
    private String background_color;
    private String image_url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMainColor() {
        return main_color;
    }

    public String getBackgroundColor() {
        return background_color;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Where the theme picture is kept: themes/&lt;id&gt;.png under the files work directory.
     */
    public String getImageFilePath() {
        return StorageManager.getFileStoragePath("themes") + File.separator + id + ".png";
    }
}
