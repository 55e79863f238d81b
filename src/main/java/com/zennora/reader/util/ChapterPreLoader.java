/*
 * Downloads, in the background, the next chapters of a book that are free and not yet downloaded,
 * with the count chosen by network type. A lazily created singleton reads the preload counts from
 * Setting once, and setLevel overwrites them in place. preloadChapter clears pending tasks of kind
 * 5 and picks a count. A new thread then asks BookPresenter for chapters, filters them, and hands
 * the rest to BookDownloadPresenter under the same kind 5.
 */
package com.zennora.reader.util;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.mvp.model.PreLoadChapterModel;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChapterPreLoader {
    private static ChapterPreLoader instance = null;
    private PreLoadChapterModel level = null;

    /**
     * Runs once, through getInstance; after that the counts change only through setLevel.
     */
    private ChapterPreLoader(){
        if(level == null)
            level = Setting.get().getPreloadSetting();
    }

    public static ChapterPreLoader getInstance(){
        if(instance == null){
            synchronized (ChapterPreLoader.class){
                if(instance == null)
                    instance = new ChapterPreLoader();
            }
        }
        return instance;
    }

    /**
     * Copies the three counts into the object already held rather than replacing the reference, so
     * level must be non-null.
     */
    public void setLevel(PreLoadChapterModel level){
        this.level.G4Level = level.G4Level;
        this.level.defaultLevel = level.defaultLevel;
        this.level.wifiLevel = level.wifiLevel;
    }

    private List<BookChapterModel> getNeedPreloadChapter(int bookId, int needPreloadNumber, int preloadStartSeqId){
        List<BookChapterModel> needPreloadChapterList = new ArrayList<>();
        List<BookChapterModel> chapterModelList = BookPresenter.getInstance().getChapterBySeqIdPure(bookId, preloadStartSeqId, needPreloadNumber);
        for(BookChapterModel chapterModel : chapterModelList){
            // Only chapters with vip 0 and downloaded 0 are kept, so the list can be shorter than
            // needPreloadNumber, or empty.
            if(chapterModel.vip == 0 && chapterModel.downloaded == 0){
                needPreloadChapterList.add(chapterModel);
            }
        }
        return needPreloadChapterList;
    }

    public void preloadChapter(final int bookId, final int preloadStartSeqId){
        // Pending kind-5 tasks are dropped on every call, even when the chosen count turns out to
        // be zero.
        BookDownloadPresenter.getInstance().clearDowntasks(5);
        int netType = NetUtils.getAPNType(WKRApplication.get());
        int needPreloadNumber = 0;
        switch (netType){
            // wifi
            case 1:
                needPreloadNumber = level.wifiLevel;
                break;
            // 4G
            case 4:
                needPreloadNumber = level.G4Level;
                break;
            default:
                needPreloadNumber = level.defaultLevel;
                break;
        }
        // A count of zero or less starts no thread; otherwise the query and the download run off
        // the calling thread.
        if(needPreloadNumber > 0){
            final int needPreloadNumberCopy = needPreloadNumber;
            new Thread(){
                @Override
                public void run() {
                    List<BookChapterModel> chapterModelList = getNeedPreloadChapter(bookId, needPreloadNumberCopy, preloadStartSeqId);
                    if(chapterModelList.size() != 0){
                        BookDownloadPresenter.getInstance().downloadChapter(bookId, chapterModelList, 5, "read_preload_download_chapter");
                    }
                }
            }.start();
        }
    }
}
