/*
 * Single callback carrying a boolean flag about updating ads.
 */
package com.zennora.reader.listener;

/**
 * 更新广告
 */
public interface UpdateADListener {
    void updateAd(boolean update);
}
