package com.zennora.reader.mvp;

import java.io.Serializable;

/**
 * How the reward video page shows one video: whether it may be closed early, the scene it plays
 * in and the kind of reward it earns. Travels to the page as an intent extra.
 */
public class VideoPageConfig implements Serializable {

    private int is_close;
    private int scenes;
    private int rewardActionType;

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setScenes(int scenes) {
        this.scenes = scenes;
    }

    public int getRewardActionType() {
        return rewardActionType;
    }

    public void setRewardActionType(int rewardActionType) {
        this.rewardActionType = rewardActionType;
    }
}
