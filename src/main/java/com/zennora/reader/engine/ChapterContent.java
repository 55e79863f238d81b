/*
 * Bundles a chapter's text and purchase flag with the ad, flow and unlock settings from a
 * BookReadModel into mostly public fields. The constructor fills in missing server data: a null
 * model is replaced by an empty one, and a missing or empty book source, flow list or ad info
 * object becomes an empty value, so readers of those fields get no null from them.
 */
package com.zennora.reader.engine;

import android.text.TextUtils;

import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.mvp.model.BookReadModel;

import java.util.ArrayList;
import java.util.List;

public class ChapterContent {
    public String content;// 章节文本
    public boolean needBuy;// 是否需要购买
    private boolean isShowView;// 是否展示激励视频解锁阅读View
    public boolean showBottomBanner ; // 是否显示底部banner
    public BookReadModel.PageAdInfo pageAdInfo;// 页面广告
    public BookReadModel.ChapterAdInfo chapterAdInfo; // 插屏广告
    public List<Integer> flowId;// 分流id
    public String adBookFrom;// 图书来源
    public int boughtByAd = 0; // 是否通过广告解锁,0未解锁，1已解锁
    public boolean rewardFree;// 是否使用了激励视频的免广告
    public int subscribeType = 0;// 订阅类型
    public int seq_id;// 章节seqIndex

    public boolean isShowView() {
        return isShowView;
    }

    public void setShowView(boolean showView) {
        isShowView = showView;
    }

    public ChapterContent(String content, boolean needBuy, BookReadModel bookReadModel){
        this.content = content;
        this.needBuy = needBuy;
        // An empty model lets the getter calls below run on null input; every derived field then
        // takes that model's defaults.
        if (bookReadModel == null){
            bookReadModel = new BookReadModel();
        }
        // The unlock view shows only when the global reward-video config exists, its read-page
        // unlock entry has is_show 1 and the model carries an unlock offer.
        setShowView(GlobalConfigManager.getInstance().getRvConfig() != null && GlobalConfigManager.getInstance().getRvConfig().getRead_page_unlock_free() != null
                && GlobalConfigManager.getInstance().getRvConfig().getRead_page_unlock_free().getIs_show() == 1 && bookReadModel.getReward_ad_unlock_free() != null);
        this.boughtByAd = bookReadModel.getUse_ad();
        this.subscribeType = bookReadModel.getSubscribe_type();
        this.adBookFrom = TextUtils.isEmpty(bookReadModel.getAd_book_from()) ? "" : bookReadModel.getAd_book_from();
        List<Integer> flow_id = bookReadModel.getFlow_id();
        this.flowId = flow_id == null || flow_id.size() <= 0 ? new ArrayList<>() : flow_id;
        this.pageAdInfo = bookReadModel.getPage_ad_info() == null ? new BookReadModel.PageAdInfo() : bookReadModel.getPage_ad_info();
        this.chapterAdInfo = bookReadModel.getChapter_ad_info() == null ? new BookReadModel.ChapterAdInfo() : bookReadModel.getChapter_ad_info();
        this.rewardFree = bookReadModel.isReward_free();
        this.seq_id = bookReadModel.getSeq_id();
        // Without banner info, showBottomBanner keeps its default of false.
        if (bookReadModel.getBanner_ad_info() != null){
            this.showBottomBanner = bookReadModel.getBanner_ad_info().getIs_show() == 1;
        }
    }

}
