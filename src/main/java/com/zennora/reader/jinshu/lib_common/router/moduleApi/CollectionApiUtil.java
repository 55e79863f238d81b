package com.zennora.reader.jinshu.lib_common.router.moduleApi;

import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.response.ResponseStatus;

/**
 * The comic and short-drama module as other modules reach it. That module is not part of the
 * program: its shelf is empty and it has no playback to pause.
 */
public class CollectionApiUtil {

    public static void getComicShelfCount(DataResult.Result<Integer> result) {
        result.onResult(new DataResult<>(0, new ResponseStatus("0", true, null)));
    }

    public static void onActivityPause() {
    }
}
