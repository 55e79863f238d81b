package com.zennora.reader.jinshu.module_reader.utils;

import android.app.Activity;
import android.view.View;

import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.util.ScreenUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * What the readers of this version share: the system bars over the page, how far a page may be
 * pulled down to set a bookmark, and chapter lookups.
 */
public class ReaderCommonUtil {
    /** The farthest the page follows a pull down, in pixels. */
    public static final int maxPullDistance = ScreenUtils.dp2px(120);

    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** The page takes the whole screen while the bars are hidden. */
    public static boolean isImmersive() {
        return true;
    }

    public static void initSystemBars(Activity activity) {
        hideSystemBars(activity);
    }

    public static void hideSystemBars(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE);
    }

    public static void showSystemBars(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static ChapterEntity getChapterBySeqId(List<ChapterEntity> chapters, int seqId) {
        return findChapterBySeqId(chapters, seqId);
    }

    public static ChapterEntity getChapterById(List<ChapterEntity> chapters, int chapterId) {
        if (chapters != null) {
            for (ChapterEntity chapter : chapters) {
                if (chapter.chapter_id == chapterId) {
                    return chapter;
                }
            }
        }
        return null;
    }

    public static ChapterEntity findChapterBySeqId(List<ChapterEntity> chapters, int seqId) {
        if (chapters != null) {
            for (ChapterEntity chapter : chapters) {
                if (chapter.seq_id == seqId) {
                    return chapter;
                }
            }
        }
        return null;
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
