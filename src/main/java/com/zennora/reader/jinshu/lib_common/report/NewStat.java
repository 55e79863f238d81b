package com.zennora.reader.jinshu.lib_common.report;

import org.json.JSONObject;

/**
 * This version's statistics calls, handed to the main version's statistics.
 */
public class NewStat {
    private static final NewStat INSTANCE = new NewStat();

    public static NewStat getInstance() {
        return INSTANCE;
    }

    /** Counts one occurrence of the event key. */
    public void recordKey(String key) {
        com.zennora.reader.stat.NewStat.getInstance().onClick(null, null, null, key, -1, null, System.currentTimeMillis(), -1, null);
    }

    public void reportClick(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        com.zennora.reader.stat.NewStat.getInstance().onClick(extSourceId, pageCode, posCode, itemCode, -1, query, time, -1, ext);
    }

    public void reportShow(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        onShow(extSourceId, pageCode, posCode, itemCode, query, time, ext);
    }

    public void onShow(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        com.zennora.reader.stat.NewStat.getInstance().onShow(extSourceId, pageCode, posCode, itemCode, -1, query, time, -1, ext);
    }

    public void onClick(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        reportClick(extSourceId, pageCode, posCode, itemCode, query, time, ext);
    }

    /** An event that is neither a show nor a click, such as a page's own actions. */
    public void reportEvent(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        com.zennora.reader.stat.NewStat.getInstance().onCustomEvent(extSourceId, pageCode, posCode, itemCode, -1, query, time, ext);
    }

    /** A click that acts (such as adding to the shelf) rather than opens a page. */
    public void reportActionClick(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        reportEvent(extSourceId, pageCode, posCode, itemCode, query, time, ext);
    }

    /** Records where the user clicked, for the path the next page reports. */
    public void recordClickPosition(String posCode) {
        com.zennora.reader.stat.NewStat.getInstance().recordPath(posCode);
    }

    public void recordActionPosition(String posCode) {
        com.zennora.reader.stat.NewStat.getInstance().recordPath(posCode);
    }
}
