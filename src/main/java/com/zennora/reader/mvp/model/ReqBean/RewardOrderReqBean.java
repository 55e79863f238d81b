/*
 * Serializable request holder that groups book_id, seq_id, chapter_id, order_id and
 * reward_ad_config_id behind plain getters and setters. The int fields read as 0 and order_id as
 * null until set, and no field is checked or derived here.
 */
package com.zennora.reader.mvp.model.ReqBean;

import java.io.Serializable;

public class RewardOrderReqBean implements Serializable {
    private int book_id;
    private int seq_id;
    private int chapter_id;
    /**
     * The only reference field, so it is the only one that can come back null.
     */
    private String order_id;
    private int reward_ad_config_id;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(int seq_id) {
        this.seq_id = seq_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getReward_ad_config_id() {
        return reward_ad_config_id;
    }

    public void setReward_ad_config_id(int reward_ad_config_id) {
        this.reward_ad_config_id = reward_ad_config_id;
    }
}
