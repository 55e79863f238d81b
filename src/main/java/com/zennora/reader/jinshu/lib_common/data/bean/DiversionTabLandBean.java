package com.zennora.reader.jinshu.lib_common.data.bean;

/**
 * Where the main screen lands when a page sends the user there: the tab, the page within it and
 * the shelf's sub-tab (-1: none).
 */
public class DiversionTabLandBean {
    public int tab;
    public int page;
    public int subTab;

    public DiversionTabLandBean(int tab, int page, int subTab) {
        this.tab = tab;
        this.page = page;
        this.subTab = subTab;
    }
}
