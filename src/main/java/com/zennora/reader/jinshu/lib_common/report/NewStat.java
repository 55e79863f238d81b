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

    public void reportClick(String extSourceId, String pageCode, String posCode, String itemCode, String query,
            long time, JSONObject ext) {
        com.zennora.reader.stat.NewStat.getInstance().onClick(extSourceId, pageCode, posCode, itemCode, -1, query, time, -1, ext);
    }
}
