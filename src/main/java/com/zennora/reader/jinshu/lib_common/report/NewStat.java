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
}
