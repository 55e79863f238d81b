/*
 * Builds and sends analytics events through WKData, using one lazily created shared instance. The
 * one-argument onEvent forwards only an event ID. The other two overloads build a single
 * JSONObject of device, app, user and page fields in buildMdaStatisticsData and send it under the
 * "ext" key. System version, language and channel are read once, when the instance is created.
 * Brand, model, screen size, network, previous page and the sex flag are read again for every
 * event.
 */
package com.zennora.reader.mda;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zennora.data.open.WKData;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.channelutils.WalleChannelReader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDAHelper {
    /**
     * Fixed app identifier sent as "appid" on every built event.
     */
    private static final String APP_ID = "TD0203";

    private String systemLanguage;
    private String systemVersion;
    private String rawChannel;
    /**
     * Remembers a positive StorageManager.hasUserFile() result; see hasUserFile().
     */
    private boolean mHasUserFile = false;

    private static volatile MDAHelper instance;

    /**
     * Runs only on the first getInstance() and reads WKRApplication.get() for the channel, so
     * later changes to the locale or the channel do not reach this instance.
     */
    private MDAHelper() {
        systemVersion = String.valueOf(Build.VERSION.RELEASE);
        systemLanguage = Locale.getDefault().getLanguage();
        rawChannel = WalleChannelReader.getChannel(WKRApplication.get(), "g_NSqq");
    }

    /**
     * Double-checked locking on the volatile field lets concurrent first calls end up sharing one
     * instance.
     */
    public static MDAHelper getInstance() {
        if (instance == null) {
            synchronized (MDAHelper.class) {
                if (instance == null) {
                    instance = new MDAHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Sends the event with no extra parameters; none of the fields from buildMdaStatisticsData are
     * attached.
     */
    public void onEvent(String eventId) {
        WKData.onEvent(eventId);
    }

    /**
     * Passes endTime 0, duration 0, scBookId -1 and null host, path, referer and ua. The builder
     * therefore leaves out endtime, staytime, scbookid, host, path, referer and useragent.
     */
    public void onEvent(String logType, String exSourceId, String pageCode, String posCode, String eventId, int bookId, String query, long startTime, JSONObject ext) {
        onEvent(logType, exSourceId, pageCode, posCode, eventId, bookId, query, startTime, 0, 0, -1, null, null, null, null, ext);
    }

    public void onEvent(String logType, String exSourceId, String pageCode, String posCode, String eventId, int bookId, String query, long startTime, long endTime, long duration, int scBookId, String host, String path, String referer, String ua, JSONObject extJSONObj) {
        JSONObject statisticObj = buildMdaStatisticsData(logType, exSourceId, pageCode, bookId, query, startTime, endTime, duration, posCode, eventId, scBookId, extJSONObj, host, path, referer, ua);

        Map<String, Object> extParams = new HashMap<>();
        extParams.put("ext", statisticObj);
        WKData.onEvent(eventId, extParams);
    }

    /**
     * Adds keys in place to the caller's extJSONObj, or to a new object when it is null, and
     * returns it. Numbers are added only when greater than zero and strings only when non-empty;
     * for example, bookId 0 leaves no "bookid". If any step throws, the stack trace is printed and
     * an empty JSONObject is returned, so the event is still sent but without these fields.
     */
    private JSONObject buildMdaStatisticsData(String logType, String extSourceId, String pageCode, int bookId, String query, long startTime, long endTime, long duration, String posCode, String eventId, int scBookId, JSONObject extJSONObj, String host, String path, String referer, String ua) {

        JSONObject jsonObject;
        try {
            if (extJSONObj == null) {
                extJSONObj = new JSONObject();
            }

            JSONArray ja = null;
            // Only these two event IDs get a "src" entry: a JSONArray from NewStat, stored as its
            // string form. All other events have none.
            if (MDAEventId.WX_ADD_BOOKSHELF_EVENT.equals(eventId)) {
                ja = NewStat.getInstance().getAddBookshelfPath();
            } else if (MDAEventId.WX_READ_TURNPAGE_EVENT.equals(eventId)) {
                ja = NewStat.getInstance().getReadPath();
            }
            if (ja != null) {
                extJSONObj.put("src", ja.toString());
            }

            extJSONObj.put("logtype", logType);
            extJSONObj.put("appid", APP_ID);
            extJSONObj.put("channel", rawChannel);
            extJSONObj.put("sysversion", systemVersion);

            // With org.json, putting a null value removes the key, so a null brand or model leaves
            // no entry.
            String brand = Build.BRAND;
            if(brand != null) {
                brand = brand.trim();
            }
            String model = Build.MODEL;
            if(model != null) {
                model = model.trim();
            }
            extJSONObj.put("brand", brand);
            extJSONObj.put("model", model);

            // getRealSize includes the system bars; a 1080 by 2340 display, for example, is sent
            // as "1080x2340".
            WindowManager wm = (WindowManager) WKRApplication.get().getSystemService(Context.WINDOW_SERVICE);
            if(wm != null) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                extJSONObj.put("resolution", point.x + "x" + point.y);
            }

            if (!TextUtils.isEmpty(extSourceId)) {
                extJSONObj.put("extsourceid", extSourceId);
            }

            extJSONObj.put("userlanguage", systemLanguage);

            // The sex value is added only once a user file exists.
            if (hasUserFile()) {
                extJSONObj.put("sex", User.get().getRawAccountSex());
            }

            extJSONObj.put("pagecode", pageCode);
            if (bookId > 0) {
                extJSONObj.put("bookid", bookId);
            }

            if (startTime > 0) {
                extJSONObj.put("starttime", startTime);
            }

            if (duration > 0) {
                extJSONObj.put("staytime", duration);
            }

            if (endTime > 0) {
                extJSONObj.put("endtime", endTime);
            }


            // Looked up from NewStat for the given pageCode on every call, and skipped when empty.
            String prePageCode = NewStat.getInstance().getPrePageCode(pageCode);
            if (!TextUtils.isEmpty(prePageCode)) {
                extJSONObj.put("prepagecode", prePageCode);
            }

            if (!TextUtils.isEmpty(query)) {
                extJSONObj.put("query", query);
            }

            if (scBookId > 0) {
                extJSONObj.put("scbookid", scBookId);
            }

            if (!TextUtils.isEmpty(posCode)) {
                extJSONObj.put("poscode", posCode);
            }

            if (!TextUtils.isEmpty(eventId)) {
                extJSONObj.put("eventid", eventId);
            }

            extJSONObj.put("network", NetUtils.getAPNType(WKRApplication.get()));

            if (!TextUtils.isEmpty(host)) {
                extJSONObj.put("host", host);
            }

            if (!TextUtils.isEmpty(path)) {
                extJSONObj.put("path", path);
            }
            if (!TextUtils.isEmpty(referer)) {
                extJSONObj.put("referer", referer);
            }
            if (!TextUtils.isEmpty(ua)) {
                extJSONObj.put("useragent", ua);
            }

            // A fixed number sent as the client version; it is not read from the installed
            // package.
            extJSONObj.put("clientversion", 200618);

            jsonObject = extJSONObj;
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    /**
     * Once StorageManager reports a user file, the flag stays true and no further checks are made.
     * While it is false, every call asks StorageManager again.
     */
    private boolean hasUserFile() {
        if (!mHasUserFile) {
            if (StorageManager.hasUserFile()) {
                mHasUserFile = true;
            } else {
                mHasUserFile = false;
            }
        }
        return mHasUserFile;
    }
}
