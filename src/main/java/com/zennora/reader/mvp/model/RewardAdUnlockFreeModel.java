/*
 * Serializable holder of two strings, description and play_btn_content, both null until set. It
 * has plain getters and setters and no other logic.
 */
package com.zennora.reader.mvp.model;

import java.io.Serializable;

public class RewardAdUnlockFreeModel implements Serializable {
    /**
     * Description : 广告描述
     * play_btn_content : 播放按钮文案
     */

    String description;
    String play_btn_content;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlay_btn_content() {
        return play_btn_content;
    }

    public void setPlay_btn_content(String play_btn_content) {
        this.play_btn_content = play_btn_content;
    }
}
