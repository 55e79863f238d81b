package com.zennora.reader.database.model;

import com.zennora.reader.config.StorageManager;

import java.io.File;

/**
 * A reader font the server offers: its name, preview picture and TTF download. id -1 stands for
 * the system font. download_status is kept by FontPresenter (0 not downloaded, 2 downloading,
 * 3 paused, 4 downloaded, 5 failed).
 */
public class FontInfoModel {
    private long id;
    private String cover;
    private String download_filename;
    private String download_url;
    private int download_status;

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    /** name of the font as shown to the user */
    public String getDownload_filename() {
        return download_filename;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    /**
     * Where the downloaded TTF file is kept: fonts/&lt;id&gt;.ttf under the files work directory.
     */
    public String getTTFFilePath() {
        return StorageManager.getFileStoragePath("fonts") + File.separator + id + ".ttf";
    }
}
