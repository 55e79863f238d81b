/*
 * Carries two lists of chapter ids, downloaded ones and bought ones, each set through its own
 * setter; both stay null until set.
 */
package com.zennora.reader.event;

import java.util.List;

public class ChapterListDownloadEvent {

    private List<Integer> downloadedChapterIds;

    private List<Integer> boughtChapterIds;

    public void setDownloadedChapterIds(List<Integer> downloadedChapterIds) {
        this.downloadedChapterIds = downloadedChapterIds;
    }

    public void setBoughtChapterIds(List<Integer> boughtChapterIds) {
        this.boughtChapterIds = boughtChapterIds;
    }
}
