/*
 * Runs search work on background threads and reports results by posting events. Random keywords
 * and suggestions come from SearchService through its cache, while search history is read from,
 * added to and cleared in the local user database through UserDbHelper. Network responses with a
 * success code but no data are demoted to -1 before posting. Adding a keyword trims the stored
 * history to the first holdCount entries and re-inserts the keyword as a fresh entry, so a
 * repeated search is stored once.
 */
package com.zennora.reader.mvp.presenter;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.SearchHistoryModel;
import com.zennora.reader.event.BaseEvent;
import com.zennora.reader.event.SearchHistoryLoadEvent;
import com.zennora.reader.mvp.model.RespBean.SearchRespBean;
import com.zennora.reader.mvp.model.RespBean.SearchSuggestRespBean;
import com.zennora.reader.network.service.SearchService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 搜索相关业务
 */
public class SearchPresenter extends BasePresenter {
    private static final String TAG = "SearchPresenter";
    private static SearchPresenter mSearchPresenter = null;

    /**
     * The method lock makes the null check and creation atomic, so only one instance is made.
     */
    public static synchronized SearchPresenter getInstance() {

        if (mSearchPresenter == null)
            mSearchPresenter = new SearchPresenter();

        return mSearchPresenter;
    }

    private SearchPresenter() {

    }

    /**
     * 获取随机关键字
     */
    public void getRandomKeyword(final int offset, final int limit) {

        runOnBackground(new Runnable() {
            @Override
            public void run() {

                // Passes a cache lifetime of 60 * 60 to the service, so repeated calls may be
                // answered from its cache.
                SearchRespBean respBean = SearchService.getInstance().cache(60 * 60).getRandomKeyword(offset, limit);
                // Success with no data becomes -1 so subscribers do not read an empty keyword list
                // as success.
                if (respBean.getCode() == 0 && !respBean.hasData()) {

                    respBean.setCode(-1);
                }
                postEvent(respBean);
            }
        });

    }

    /**
     * 获取本地搜素历史
     */
    public void getLocalHistory(final int limit) {

        runOnBackground(new Runnable() {
            @Override
            public void run() {

                List<SearchHistoryModel> historyModels;
                // Any database error yields an empty list, so the load event is still posted and
                // subscribers see an empty history instead of waiting.
                try {

                    historyModels = UserDbHelper.getInstance().getSearchHistories(0, limit);
                } catch (Exception e) {

                    historyModels = new ArrayList<>();
                }

                SearchHistoryLoadEvent loadEvent = new SearchHistoryLoadEvent();
                loadEvent.setData(historyModels);
                postEvent(loadEvent);
            }
        });
    }

    /**
     * 添加到搜索历史
     */
    public void addLocalHistory(final String keyword, final int holdCount) {

        runOnBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    // Counts kept entries from 1; once it passes holdCount every remaining entry
                    // in the list is deleted.
                    int count = 1;
                    List<SearchHistoryModel> modelList = UserDbHelper.getInstance().getSearchHistories();
                    // Trace with holdCount 2, stored [a, b, c, d] and keyword x: a and b are kept,
                    // c and d are deleted, then x is inserted, leaving a, b and x.
                    for (SearchHistoryModel model : modelList) {

                        if (count > holdCount) {

                            UserDbHelper.getInstance().deleteSearchHistoryByKeyword(model.keyword);
                            continue;
                        }

                        // A matching keyword inside the kept range is deleted so the insert below
                        // re-adds it with a new time; it still counts toward holdCount.
                        if (model.keyword.equals(keyword)) {

                            UserDbHelper.getInstance().deleteSearchHistoryByKeyword(keyword);
                        }

                        count++;
                    }

                    // Each insert starts with times 1 and the current time in milliseconds.
                    SearchHistoryModel historyModel = new SearchHistoryModel();
                    historyModel.keyword = keyword;
                    historyModel.times = 1;
                    historyModel.time = new Date().getTime();
                    UserDbHelper.getInstance().insertOrReplaceSearchHistory(historyModel);
                } catch (SQLiteException e) {
                    Log.e(TAG, e.toString());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * 清除本地历史
     */
    public void localClear(final String tag) {

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The caller's tag is set on the event so its subscriber can tell which clear
                // request finished.
                BaseEvent baseEvent = new BaseEvent();

                UserDbHelper.getInstance().clearSearchHistories();
                baseEvent.setTag(tag);
                postEvent(baseEvent);
            }
        });
    }

    /**
     * 获取搜索提示列表
     */
    public void getSuggestKeyword(final String keyword) {

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                SearchSuggestRespBean respBean = SearchService.getInstance().cache(60 * 60)
                        .getSuggestKeyword(keyword);
                // Success with no data becomes -1, as for random keywords.
                if (respBean.getCode() == 0 && !respBean.hasData()) {

                    respBean.setCode(-1);
                }
                postEvent(respBean);
            }
        });
    }
}
