package com.zennora.reader.mvp.model;

import java.util.List;

/**
 * One chapter as the server sends it for reading or download: its text, whether it must be
 * bought, and the ads to show in and between its pages.
 */
public class BookReadModel {
    private int book_id;
    private int chapter_id;
    private int seq_id;
    private int chapter_count;
    private String content;
    /** true when the chapter is not bought yet and content is only the preview */
    private boolean buy_required;
    /** true when the book's chapter list changed and must be synced again */
    private boolean sync_chapter_list;
    /** seconds left of the book's free reading */
    private int free_left_time;
    private int subscribe_type;
    /** 1 when the chapter was unlocked by watching an ad */
    private int use_ad;
    private boolean reward_free;
    private String ad_book_from;
    private List<Integer> flow_id;
    private PageAdInfo page_ad_info;
    private ChapterAdInfo chapter_ad_info;
    private ReadConfigBean.BannerAdInfo banner_ad_info;
    private RewardAdInfo reward_ad_info;
    private RewardAdUnlockFreeModel reward_ad_unlock_free;

    public int getBook_id() {
        return book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public int getSeq_id() {
        return seq_id;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public String getContent() {
        return content;
    }

    public boolean isBuy_required() {
        return buy_required;
    }

    public boolean isSync_chapter_list() {
        return sync_chapter_list;
    }

    public int getFree_left_time() {
        return free_left_time;
    }

    public int getSubscribe_type() {
        return subscribe_type;
    }

    public int getUse_ad() {
        return use_ad;
    }

    public boolean isReward_free() {
        return reward_free;
    }

    public String getAd_book_from() {
        return ad_book_from;
    }

    public List<Integer> getFlow_id() {
        return flow_id;
    }

    public PageAdInfo getPage_ad_info() {
        return page_ad_info;
    }

    public ChapterAdInfo getChapter_ad_info() {
        return chapter_ad_info;
    }

    public ReadConfigBean.BannerAdInfo getBanner_ad_info() {
        return banner_ad_info;
    }

    public RewardAdInfo getReward_ad_info() {
        return reward_ad_info;
    }

    public RewardAdUnlockFreeModel getReward_ad_unlock_free() {
        return reward_ad_unlock_free;
    }

    /**
     * Ads inside the chapter's pages. ad_frequency_type 1 counts pages across chapters, 2 counts
     * pages within the chapter.
     */
    public static class PageAdInfo {
        private int has_ad;
        private int ad_style;
        private int sdk;
        private int ad_frequency_type;
        private int ad_frequency;
        private int sub_ad_frequency;

        public int getHas_ad() {
            return has_ad;
        }

        public int getAd_style() {
            return ad_style;
        }

        public boolean isSdk() {
            return sdk == 1;
        }

        public int getAd_frequency_type() {
            return ad_frequency_type;
        }

        public int getAd_frequency() {
            return ad_frequency;
        }

        public int getSub_ad_frequency() {
            return sub_ad_frequency;
        }
    }

    /**
     * An ad page between chapters, shown every ad_frequency chapters.
     */
    public static class ChapterAdInfo {
        private int has_ad;
        private int ad_frequency;
        private int ad_duration;

        public int getHas_ad() {
            return has_ad;
        }

        public int getAd_frequency() {
            return ad_frequency;
        }

        /** How long the ad page holds the reader, in milliseconds. */
        public int getAd_duration() {
            return ad_duration;
        }
    }
}
