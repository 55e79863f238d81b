/*
 * Records reader analytics events (page open and close, show, click and custom events) as JSON
 * records, stores each in a local database through NewStatDbHelper, and uploads stored records in
 * batches through StatService. Event methods return at once and queue their work on one shared
 * three-thread scheduled executor. Each insert is followed by a count check that starts an upload
 * once the stored count reaches the limit, with a growing wait after failed sends. A periodic task
 * started by the singleton's constructor uploads as well. Bounded navigation histories supply the
 * prepagecode and src fields, and login-source codes saved by updateLoginStatCode are read later
 * by onLoginEvent.
 */
package com.zennora.reader.stat;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.database.NewStatDbHelper;
import com.zennora.reader.database.model.StatDbModel;
import com.zennora.reader.mvp.model.RespBean.NewStatRespBean;
import com.zennora.reader.network.service.StatService;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single process-wide instance, from getInstance, owns the executor, the periodic upload task
 * and the three history lists, so all callers share one queue and one upload gate.
 */
public class NewStat {
    private static final String TAG = "NewStat";
    private static final String APP_ID = "TD0203";

    /**
     * Minutes between periodic uploads. Only the constructor uses it; setReportPeriod replaces the
     * schedule with its own period.
     */
    private static final int DEFAULT_REPORT_PERIOD = 10;
    /**
     * Default for reportCountLimit. That one value is both the stored-record count that triggers
     * an upload in checkStatisticsCount and the largest batch read by StatReportRunnable.
     */
    private static final int DEFAULT_REPORT_COUNT_LIMIT = 100;

    /**
     * Shared source of the 0–4 second jitter added to the back-off wait.
     */
    private static final Random RANDOM = new Random();

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built object.
     */
    private static volatile NewStat instance;

    /**
     * Page codes in call order, at most 10, repeats allowed; getPrePageCode searches it backwards
     * to fill prepagecode.
     */
    private List<String> pageCodePath = new ArrayList<>();
    /**
     * Filled together with addBookshelfPath by recordPath, holding at most 10 entries with no two
     * equal entries in a row.
     */
    private List<String> readBookPath = new ArrayList<>();
    private List<String> addBookshelfPath = new ArrayList<>();

    private ScheduledThreadPoolExecutor statExecutor;
    private StatReportRunnable statReportRunnable;
    private int reportCountLimit = DEFAULT_REPORT_COUNT_LIMIT;

    /**
     * Sends since the last one that returned a non-empty id list, capped at 10;
     * checkStatisticsCount uses it to size its back-off wait.
     */
    private int reportFailCount;
    /**
     * Time the last send returned. It is compared against the back-off wait before a
     * count-triggered upload.
     */
    private long lastReportTime;

    /**
     * True while an upload runs, so periodic, manual and count-triggered uploads never post
     * batches at the same time.
     */
    private AtomicBoolean posting = new AtomicBoolean(false);

    /**
     * Where the next login was started from. Written by updateLoginStatCode and read by
     * onLoginEvent, possibly on another thread, hence the atomic references.
     */
    private AtomicReference<String> loginFromPageCode = new AtomicReference<>();
    private AtomicReference<String> loginFromPositionCode = new AtomicReference<>();
    private AtomicReference<String> loginFromItemCode = new AtomicReference<>();
    private AtomicReference<String> loginFromExtSourceId = new AtomicReference<>();

    /**
     * Read once in the constructor, so a later change of locale or channel isn't reflected in
     * records.
     */
    private String systemVersion;
    private String systemLanguage;
    private String rawChannel;

    private NewStat() {
        systemVersion = String.valueOf(Build.VERSION.RELEASE);
        systemLanguage = Locale.getDefault().getLanguage();
        rawChannel = Setting.get().getCurrentChanel();

        statReportRunnable = new StatReportRunnable();
        // Three core threads: queued events can run in parallel, so records may be inserted in a
        // different order than the calls were made.
        statExecutor = new ScheduledThreadPoolExecutor(3);
        // Zero initial delay: an upload attempt runs as soon as the first getInstance call builds
        // the instance, then every 10 minutes.
        statExecutor.scheduleAtFixedRate(statReportRunnable, 0, DEFAULT_REPORT_PERIOD, TimeUnit.MINUTES);
    }

    public static NewStat getInstance() {
        // The first check skips locking once the instance exists; the second, under the lock,
        // keeps two racing threads from both constructing one.
        if (null == instance) {
            synchronized (NewStat.class) {
                if (null == instance) {
                    instance = new NewStat();
                }
            }
        }

        return instance;
    }

    public void recordPageCode(String pagecode) {
        synchronized (pageCodePath) {
            // Keeps only the latest 10 pages by dropping the oldest first.
            if (pageCodePath.size() >= 10) {
                pageCodePath.remove(0);
            }

            pageCodePath.add(pagecode);

            LogUtils.d(TAG, "record page code path: " + pagecode);
        }
    }

    public String getPrePageCode(String currentPageCode) {
        if (!TextUtils.isEmpty(currentPageCode)) {
            String prePageCode;
            synchronized (pageCodePath) {
                int size = pageCodePath.size();

                // Walks back from the newest entry and returns the first code that differs from
                // the current page. For [wkr1, wkr2, wkr7, wkr7] and current wkr7 it returns wkr2.
                // It gives "" when the list is empty or every entry equals the current page.
                for (int i = size - 1; i >= 0; --i) {
                    prePageCode = pageCodePath.get(i);

                    if (!currentPageCode.equals(prePageCode)) {
                        return prePageCode;
                    }
                }
            }
        }

        return "";
    }

    public void recordPath(String path) {
        if (path == null) {
            return;
        }
        synchronized (addBookshelfPath) {
            int size = addBookshelfPath.size();
            // A path equal to the newest bookshelf entry returns here, before the read-path list
            // is touched at all.
            if (size > 0 && path.equals(addBookshelfPath.get(size - 1))) {
                return;
            }
            if (size >= 10) {
                addBookshelfPath.remove(0);
            }
            addBookshelfPath.add(path);

            LogUtils.d(TAG, "record add bookshelf path: " + path);
        }
        synchronized (readBookPath) {
            int size = readBookPath.size();
            if (size > 0 && path.equals(readBookPath.get(size - 1))) {
                return;
            }
            if (size >= 10) {
                readBookPath.remove(0);
            }
            readBookPath.add(path);

            LogUtils.d(TAG, "record open book path: " + path);
        }
    }

    public JSONArray getReadPath() {
        synchronized (readBookPath) {
            JSONArray path = new JSONArray();
            int size = readBookPath.size();
            // Only the newest read path is exported: an empty array when none is recorded,
            // otherwise a single element.
            if (size > 0) {
                path.put(readBookPath.get(size - 1));
            }

            return path;
        }
    }

    /**
     * The latest recorded path, the item code the user last went through (such as wkr120201), or
     * "" when none is recorded.
     */
    public String getCurrentItemCode() {
        return getReadPath().optString(0);
    }

    public JSONArray getAddBookshelfPath() {
        synchronized (addBookshelfPath) {
            JSONArray path = new JSONArray();

            // Unlike getReadPath, every stored bookshelf entry is exported, oldest first.
            for (String book_shelf_path : addBookshelfPath) {
                path.put(book_shelf_path);
            }
            return path;
        }
    }

    public void onPageOpen(final String extsourceid, final String pagecode, final int bookid, final String query, final long starttime) {
        // Events without a page code are dropped before anything is queued.
        if (TextUtils.isEmpty(pagecode)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // endtime and staytime are 0, so buildStatisticsData leaves both fields out of an
                // open record.
                JSONObject jsonObject = buildStatisticsData("native", StatEventType.BROWSE_EVENT, "open", extsourceid, pagecode, bookid, query, starttime, 0, 0
                        , null, null, -1, null, null, null);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    public void onWebPageOpen(final String extsourceid, final String pagecode, final int bookid, final String query, final long starttime, String host, String path, String referer, String useragent) {

        if (TextUtils.isEmpty(pagecode)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The "hybird" variant adds the web page's host, path, referer and user agent,
                // each written only when non-empty.
                JSONObject jsonObject = buildStatisticsData("hybird", StatEventType.BROWSE_EVENT, "open", extsourceid, pagecode, bookid, query, starttime, 0, 0,
                        null, null, -1, null, null, null, host, path, referer, useragent);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    public void onPageClose(final String extsourceid,
                            final String pagecode,
                            final int bookid,
                            final String query,
                            final long starttime,
                            final long endtime,
                            final long staytime) {
        if (TextUtils.isEmpty(pagecode)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A close record carries endtime and staytime; each is written only when greater
                // than 0.
                JSONObject jsonObject = buildStatisticsData("native", StatEventType.BROWSE_EVENT, "close", extsourceid, pagecode, bookid, query, starttime, endtime, staytime
                        , null, null, -1, null, null, null);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    public void onWebPageClose(final String extsourceid,
                               final String pagecode,
                               final int bookid,
                               final String query,
                               final long starttime,
                               final long endtime,
                               final long staytime, String host, String path, String referer, String useragent) {
        if (TextUtils.isEmpty(pagecode)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = buildStatisticsData("hybird", StatEventType.BROWSE_EVENT, "close", extsourceid, pagecode, bookid, query, starttime, endtime, staytime
                        , null, null, -1, null, null, null, host, path, referer, useragent);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    public void onShow(final String extsourceid, final String pagecode, final String poscode, final String itemcode, final int bookid, final String query, final long starttime
            , final int scbookid, final String flow, final JSONObject ext) {
        // Skipped only when all three identifiers are missing; any one of poscode, itemcode or a
        // positive scbookid is enough to record the event.
        if (TextUtils.isEmpty(poscode) && TextUtils.isEmpty(itemcode) && scbookid <= 0) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = buildStatisticsData("native", StatEventType.SHOW_EVENT, null, extsourceid, pagecode, bookid, query, starttime, 0, 0L
                        , poscode, itemcode, scbookid, flow, null, ext);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    public void onClick(final String extsourceid, final String pagecode, final String poscode, final String itemcode, final int bookid, final String query, final long starttime
            , final int scbookid, final String flow, final JSONObject ext) {
        if (TextUtils.isEmpty(poscode) && TextUtils.isEmpty(itemcode) && scbookid <= 0) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = buildStatisticsData("native", StatEventType.CLICK_EVENT, null, extsourceid, pagecode, bookid, query, starttime, 0, 0
                        , poscode, itemcode, scbookid, flow, null, ext);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    public void onShow(String extsourceid, String pagecode, String poscode, String itemcode, int bookid, String query, long starttime, int scbookid, JSONObject ext) {
        // Passes a null flow, so records from this overload carry no flow field.
        onShow(extsourceid, pagecode, poscode, itemcode, bookid, query, starttime, scbookid, null, ext);
    }

    public void onClick(String extsourceid, String pagecode, String poscode, String itemcode, int bookid, String query, long starttime, int scbookid, JSONObject ext) {
        onClick(extsourceid, pagecode, poscode, itemcode, bookid, query, starttime, scbookid, null, ext);
    }

    /**
     * The common fields of a record, for pages that send their own events; null when the work
     * directory isn't ready.
     */
    public JSONObject buildEventParams(String extsourceid, String pagecode, String poscode, String itemcode, int bookid, String query, long starttime, int scbookid, String flow) {
        // Builds an "h5" custom-event record but neither inserts it nor triggers the count check;
        // the caller sends it itself.
        return buildStatisticsData("h5", StatEventType.CUSTOM_EVENT, null, extsourceid, pagecode, bookid, query, starttime, 0, 0, poscode, itemcode, scbookid, flow, null, null);
    }

    /**
     * An event with no page or source: its item code and fields.
     */
    public void reportEvent(String itemcode, JSONObject ext) {
        // A bookid of -1 keeps bookid out of the record. A null pagecode yields no pagecode field
        // and, because getPrePageCode returns "" for it, no prepagecode either.
        onCustomEvent(null, null, null, itemcode, -1, null, System.currentTimeMillis(), ext);
    }

    public void onCustomEvent(final String extsourceid, final String pagecode,
                              final String poscode, final String itemcode, final int bookid, final String query,
                              final long starttime, final JSONObject ext) {
        // Custom events need an item code; without one nothing is recorded.
        if (TextUtils.isEmpty(itemcode)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray path = null;
                // These two item codes attach a navigation history as src: the full bookshelf path
                // for the first, only the newest read path for the second.
                if ("wkr270101".equals(itemcode)) {
                    path = getAddBookshelfPath();
                } else if ("wkr250101".equals(itemcode)) {
                    path = getReadPath();
                }

                // scbookid -1 and a null flow mean custom records never carry either field.
                JSONObject jsonObject = buildStatisticsData("native", StatEventType.CUSTOM_EVENT, null, extsourceid,
                        pagecode, bookid, query, starttime, 0, 0, poscode, itemcode, -1, null, path, ext);

                if (null != jsonObject) {
                    NewStatDbHelper.getInstance().insert(jsonObject.toString());

                    checkStatisticsCount();
                }
            }
        });
    }

    private JSONObject buildStatisticsData(String logtype, StatEventType statEventType, String actionType, String extsourceid, String pagecode,
            int bookid, String query, long starttime, long endtime, long staytime, String poscode, String itemcode, int scbookid, String flow,JSONArray path, JSONObject ext) {
        // Non-web records pass null for the four web fields, so none of them appear.
        return buildStatisticsData(logtype, statEventType, actionType, extsourceid, pagecode, bookid, query, starttime, endtime, staytime, poscode, itemcode, scbookid, flow,path, ext, null, null, null, null);
    }

    private JSONObject buildStatisticsData(String logtype, StatEventType statEventType, String actionType, String extsourceid, String pagecode,
                                           int bookid, String query, long starttime, long endtime, long staytime, String poscode, String itemcode, int scbookid, String flow, JSONArray path, JSONObject ext, String host, String path1, String referer, String useragent) {
        // Returning null makes every caller skip both the insert and the count check, so events
        // raised before the work directory is ready are lost.
        if (!StorageManager.isWorkDirectoryInited()) {
            return null;
        }

        if (null == statEventType) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();

            jsonObject.put("logtype", logtype);

            jsonObject.put("report_type", statEventType.getValue());

            if (!TextUtils.isEmpty(actionType)) {
                jsonObject.put("actiontype", actionType);
            }

            jsonObject.put("appid", APP_ID);

            jsonObject.put("channel", rawChannel);

            jsonObject.put("sysversion", systemVersion);

            String brand = Build.BRAND;
            if (null != brand) {
                brand = brand.trim();
            }
            jsonObject.put("brand", brand);

            String model = Build.MODEL;
            if (null != model) {
                model = model.trim();
            }
            jsonObject.put("model", model);

            // Resolution comes from getRealSize, which gives the full display size, for example
            // "1080x2340". The field is missing when no WindowManager is returned.
            WindowManager windowManager = (WindowManager) WKRApplication.get().getSystemService(Context.WINDOW_SERVICE);

            if (null != windowManager) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getRealSize(point);
                jsonObject.put("resolution", point.x + "x" + point.y);
            }

            if (!TextUtils.isEmpty(extsourceid)) {
                jsonObject.put("extsourceid", extsourceid);
            }

            jsonObject.put("userlanguage", systemLanguage);

            // Unlike the cached version and language, the account sex is read again for every
            // record.
            jsonObject.put("sex", User.get().getRawAccountSex());
            // The Android JSONObject removes the key when given a null value, so a null pagecode
            // leaves the field out instead of writing null.
            jsonObject.put("pagecode", pagecode);

            if (bookid > 0) {
                jsonObject.put("bookid", bookid);
            }

            // Zero or negative times are treated as absent and left out.
            if (starttime > 0) {
                jsonObject.put("starttime", starttime);
            }

            if (staytime > 0) {
                jsonObject.put("staytime", staytime);
            }

            if (endtime > 0) {
                jsonObject.put("endtime", endtime);
            }

            // Looked up at build time on the executor thread, so it reflects page codes recorded
            // up to that moment, not up to the original call.
            String prePageCode = getPrePageCode(pagecode);

            if (!TextUtils.isEmpty(prePageCode)) {
                jsonObject.put("prepagecode", prePageCode);
            }

            if (!TextUtils.isEmpty(query)) {
                jsonObject.put("query", query);
            }

            if (scbookid > 0) {
                jsonObject.put("scbookid", scbookid);
            }

            if (!TextUtils.isEmpty(flow)) {
                jsonObject.put("flow", flow);
            }

            if (!TextUtils.isEmpty(poscode)) {
                jsonObject.put("poscode", poscode);
            }

            if (!TextUtils.isEmpty(itemcode)) {
                jsonObject.put("itemcode", itemcode);
            }

            // src is written only for a non-empty history array.
            if (path != null && path.length() > 0) {
                jsonObject.put("src", path);
            }

            if (ext != null) {
                jsonObject.put("ext", ext);
            }
            if (!TextUtils.isEmpty(host)) {
                jsonObject.put("host", host);
            }
            if (!TextUtils.isEmpty(path1)) {
                jsonObject.put("path", path1);
            }
            if (!TextUtils.isEmpty(referer)) {
                jsonObject.put("referer", referer);
            }
            if (!TextUtils.isEmpty(useragent)) {
                jsonObject.put("useragent", useragent);
            }
            LogUtils.d(TAG, jsonObject.toString());
        } catch (Exception ex) {
            // Any failure while building drops the whole record, since returning null skips the
            // insert.
            ex.printStackTrace();

            jsonObject = null;
        }

        return jsonObject;
    }

    private void checkStatisticsCount() {
        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor after the insert, so the count includes the record just
                // stored.
                int count = NewStatDbHelper.getInstance().getStatCount();

                LogUtils.d(TAG, "left statistics count: " + count);
                if (count >= reportCountLimit) {
                    if (reportFailCount != 0) {
                        // back off after failed reports before reporting again
                        int waitSeconds = (3 << reportFailCount);
                        if (waitSeconds > 100) {
                            waitSeconds = 100;
                        }
                        waitSeconds += RANDOM.nextInt(5);

                        // Inside the wait window the check just returns; the records stay stored
                        // for a later trigger or the periodic task.
                        if (System.currentTimeMillis() - lastReportTime < waitSeconds * 1000) {
                            return;
                        }
                    }
                    report();
                }
            }
        });
    }

    public void report() {
        // A new runnable each time, not affected by setReportPeriod's cancel; the posting flag
        // still keeps it from overlapping a running upload.
        statExecutor.execute(new StatReportRunnable());
    }

    public void setReportPeriod(long period) {
        if (null != statReportRunnable) {
            // The cancel flag makes the old runnable return without posting on any later run.
            statExecutor.remove(statReportRunnable);
            statReportRunnable.cancel();
        }

        statReportRunnable = new StatReportRunnable();

        // The new schedule first runs after one full period, not immediately, and the period is in
        // minutes.
        statExecutor.scheduleAtFixedRate(statReportRunnable, period, period, TimeUnit.MINUTES);
    }

    public void setReportCountLimit(int count) {
        // Changes both the trigger threshold and the batch size at once.
        this.reportCountLimit = count;
    }

    /**
     * One upload pass: claims the posting flag, reads up to reportCountLimit stored records, sends
     * them as one batch, then deletes the ids the server confirms and resets the rest.
     */
    private class StatReportRunnable implements Runnable {
        private AtomicBoolean canceled = new AtomicBoolean(false);

        public void cancel() {
            canceled.set(true);
        }

        @Override
        public void run() {
            // Locking on the flag turns the check and the set into one step, so two runnables
            // can't both pass it.
            synchronized (posting) {
                if (posting.get()) {
                    return;
                }

                posting.set(true);
            }

            // Uploads only with a network connection, a non-empty work directory and an auth
            // status of 2 or 3; otherwise the flag is released and nothing is read.
            if (NetUtils.isConnected(WKRApplication.get())
                    && !TextUtils.isEmpty(StorageManager.getFileWorkDirectory())
                    && (WKRApplication.get().getAuthStatus() == 2 || WKRApplication.get().getAuthStatus() == 3)) {
                if (canceled.get() == true) {
                    posting.set(false);
                    return;
                }

                // Reads at most reportCountLimit rows, starting at offset 0.
                List<StatDbModel> statDbModels = NewStatDbHelper.getInstance().getStats(0, reportCountLimit);

                if (null != statDbModels && !statDbModels.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject;
                    List<String> statIds = new ArrayList<>();

                    // Rows whose data fails to parse are skipped and never enter statIds, so their
                    // status is not changed and they are not deleted.
                    for (StatDbModel statDbModel : statDbModels) {
                        try {
                            jsonObject = new JSONObject(statDbModel.data);
                            jsonObject.put("report_id", statDbModel.id);

                            jsonArray.put(jsonObject);

                            statIds.add(String.valueOf(statDbModel.id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Nothing parsed, or cancelled while reading: the flag is released without
                    // sending.
                    if (jsonArray.length() < 1 || canceled.get() == true) {
                        posting.set(false);
                        return;
                    }

                    try {
                        /**update status before send**/
                        NewStatDbHelper.getInstance().updateStatus(statIds, 1);

                        // Stored rows in this batch were marked with status 1 just before this
                        // point; every branch below resets the rows not confirmed back to 0.
                        LogUtils.d(TAG, "begin send statistics data to server, count: " + jsonArray.length());

                        JSONObject json = new JSONObject();
                        json.put("data", jsonArray);
                        // The request body is {"data": [records…]}, each record carrying its
                        // database id as report_id. The call returns only after the server
                        // answers, so it occupies an executor thread until then.
                        NewStatRespBean statRespBean = StatService.getInstance().report2(json);

                        lastReportTime = System.currentTimeMillis();
                        // Counted as a failure before the result is known; only a success with a
                        // non-empty id list resets the count to 0.
                        ++reportFailCount;
                        if (reportFailCount > 10) {
                            reportFailCount = 10;
                        }
                        // Success needs code 0 and data. With sent ids 1–5 and returned
                        // ["1","2","4"], rows 1, 2 and 4 are deleted and rows 3 and 5 go back to
                        // status 0.
                        if (statRespBean.getCode() == 0 && statRespBean.hasData()) {
                            /**if success, delete **/
                            List<String> sucIds = statRespBean.getData();
                            if (null != sucIds && !sucIds.isEmpty()) {
                                reportFailCount = 0;
                                LogUtils.d(TAG, "end send statistics data to server: success, ids count: " + sucIds.size());
                                // Returned ids are strings, matching the String.valueOf ids in
                                // statIds, so the removeAll below leaves exactly the unconfirmed
                                // rows.
                                NewStatDbHelper.getInstance().deleteStat(sucIds);

                                /**update status for reset**/
                                statIds.removeAll(sucIds);
                                NewStatDbHelper.getInstance().updateStatus(statIds, 0);

                            } else {
                                LogUtils.d(TAG, "end send statistics data to server: success, but ids is empty");

                                /**update status for reset**/
                                NewStatDbHelper.getInstance().updateStatus(statIds, 0);
                            }

                        } else {
                            LogUtils.d(TAG, "end send statistics data to server: failed!");
                            /**update status for reset**/
                            NewStatDbHelper.getInstance().updateStatus(statIds, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Releases the flag whatever the send returned or threw.
                        posting.set(false);
                    }
                } else {
                    posting.set(false);
                }
            } else {
                posting.set(false);
            }
        }
    }


    /**
     * Saves where the next login started; the values stay until overwritten and are reused by
     * every later onLoginEvent.
     */
    public void updateLoginStatCode(String extSourceId, String loginFromPageCode, String loginFromPositionCode, String itemCode) {
        this.loginFromExtSourceId.set(extSourceId);
        this.loginFromPageCode.set(loginFromPageCode);
        this.loginFromPositionCode.set(loginFromPositionCode);
        this.loginFromItemCode.set(itemCode);
    }

    /**
     * Records the login outcome as a custom event that uses the saved source codes as its page,
     * position and source id.
     */
    public void onLoginEvent(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            // A null saved item code leaves fromitemcode out of ext, because the Android
            // JSONObject removes keys given null.
            jsonObject.put("fromitemcode", loginFromItemCode.get());
            NewStat.getInstance().onCustomEvent(loginFromExtSourceId.get(), loginFromPageCode.get(), loginFromPositionCode.get()
                    , "wkr27010109", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** The login screen is loading: a login event with status 0. */
    public void reportLoginLoading() {
        onLoginEvent(0);
    }

}
