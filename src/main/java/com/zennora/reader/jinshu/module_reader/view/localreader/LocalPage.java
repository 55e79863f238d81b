package com.zennora.reader.jinshu.module_reader.view.localreader;

import com.zennora.reader.localBook.reader.PageData;

/**
 * A page of a local book as the reader page sees it: its type (1 text, 8 the end of the book), the
 * part of the chapter's text it shows and its place in the chapter. A page of a file on the device
 * carries no ads, lists or refreshable parts.
 */
public class LocalPage {
    final PageData data;
    public final int pageType;
    public final int startPosition;
    public final int endPosition;
    public final int pageIndex;
    public final int pageCount;

    LocalPage(PageData data) {
        this.data = data;
        this.pageType = data.type == PageData.TYPE_END ? 8 : 1;
        this.startPosition = data.startOffset;
        this.endPosition = data.endOffset;
        this.pageIndex = data.pageIndex;
        this.pageCount = data.pageCount;
    }

    public int getAdType() {
        return 0;
    }

    /** Only a text page can be pulled down to set a bookmark. */
    public boolean canPullDown() {
        return pageType == 1;
    }

    public void onItemClick(int index) {
    }

    public void onMoreClick() {
    }

    public void setRefreshing(boolean refreshing) {
    }
}
