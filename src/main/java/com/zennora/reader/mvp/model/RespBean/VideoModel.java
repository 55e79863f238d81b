/*
 * Video record with a video url, a cover url and a valid flag, which reads false when absent.
 */
package com.zennora.reader.mvp.model.RespBean;

public class VideoModel {

    private String video_url;
    private String video_cover_url;
    private boolean valid;

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover_url() {
        return video_cover_url;
    }

    public boolean isValid() {
        return valid;
    }
}
