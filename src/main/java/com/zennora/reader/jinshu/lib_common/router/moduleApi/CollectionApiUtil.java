/*
 * Keeps the comic shelf as one JSON array in MMKV under a single key. Each call reads and parses
 * the whole array, and an insert rewrites all of it after moving the comic to the front.
 */
package com.zennora.reader.jinshu.lib_common.router.moduleApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennora.reader.jinshu.lib_common.data.bean.shelf.HistoryComicInfoBean;
import com.zennora.reader.jinshu.lib_common.mmkv.MMKVUtils;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.response.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The comic module as other modules reach it: its shelf, kept on the device (comics added to it,
 * newest first, one entry per comic).
 */
public class CollectionApiUtil {
    private static final String KEY = "history_comics";

    public static synchronized void insertHistoryComic(HistoryComicInfoBean comic) {
        List<HistoryComicInfoBean> comics = read();
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked; every earlier copy of the comic is dropped.
        for (int i = comics.size() - 1; i >= 0; i--) {
            if (comics.get(i).id == comic.id) {
                comics.remove(i);
            }
        }
        // Index 0 is the newest, so a comic added again moves to the head: adding 3 to [7, 3, 9]
        // gives [3, 7, 9].
        comics.add(0, comic);
        MMKVUtils.getInstance().putString(KEY, new Gson().toJson(comics));
    }

    public static synchronized void queryHistoryComics(DataResult.Result<List<HistoryComicInfoBean>> result) {
        // Always answers with success status "0"; an empty shelf gives an empty list, never null.
        result.onResult(new DataResult<>(read(), new ResponseStatus("0", true, null)));
    }

    public static void getComicShelfCount(DataResult.Result<Integer> result) {
        result.onResult(new DataResult<>(read().size(), new ResponseStatus("0", true, null)));
    }

    private static List<HistoryComicInfoBean> read() {
        // A missing key parses as "[]", which is an empty list.
        List<HistoryComicInfoBean> comics = new Gson().fromJson(MMKVUtils.getInstance().getString(KEY, "[]"),
                new TypeToken<List<HistoryComicInfoBean>>() { }.getType());
        // Gson can give null instead of a list, so callers always get a list they can add to and
        // remove from.
        return comics == null ? new ArrayList<HistoryComicInfoBean>() : comics;
    }
}
