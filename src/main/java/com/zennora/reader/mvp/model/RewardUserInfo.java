package com.zennora.reader.mvp.model;

/**
 * A user on a book's reward ranking.
 */
public class RewardUserInfo {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
