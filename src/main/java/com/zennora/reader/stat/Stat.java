/*
 * Builds analytics events for screen, shelf, search, reading, payment, advertising and download
 * actions as JSON strings, and stores them locally so they can be uploaded in batches. Each public
 * event method fills an ext map, often by copying query parameters from a URL, and passes it to
 * buildStatData. buildStatData returns null unless the event id is in the switch list that
 * updateStatisticsSwitch keeps, and otherwise adds cached system info, a timestamp and the dhid.
 * The string then goes to addStatisticsData together with a per-event number of delay seconds.
 * StatisticsTask passes a payload to addLocal, which forwards it to WKData, inserts it through
 * StatDbHelper and counts inserts in a time window kept in timeMap. startReport reads a batch of
 * stored rows, posts it via StatService, and then deletes or resets those rows depending on the
 * reply.
 */
package com.zennora.reader.stat;

import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zennora.data.open.WKData;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.database.StatDbHelper;
import com.zennora.reader.database.model.StatDbModel;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.StatRespBean;
import com.zennora.reader.mvp.presenter.BasePresenter;
import com.zennora.reader.network.service.StatService;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance because the constructor is private, so every caller shares one
 * switch list, one cached system-info object, one counting window and one delayTasks map.
 */
public class Stat extends BasePresenter {
    private static final String TAG = "Stat";
    /**
     * Backlog threshold for startReport: when the stored event count exceeds 10000 rows, each
     * upload takes REPORT_NUM2 rows instead of REPORT_NUM.
     */
    private static final int CACHE_MAX_COUNT = 10000;
    /**
     * Default batch size for startReport: 100 stored rows per upload.
     */
    private static final int REPORT_NUM = 100;
    /**
     * Larger batch used while the backlog is above CACHE_MAX_COUNT; with 12000 stored rows each
     * upload takes 500 rows, five times the normal batch.
     */
    private static final int REPORT_NUM2 = 500;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Stat mStat;

    private ScheduledThreadPoolExecutor statExecutor = new ScheduledThreadPoolExecutor(2);
    /**
     * Event ids that are currently enabled. buildStatData drops any event whose id is not in this
     * list, so an empty list disables every event. Writes happen under a lock on the list itself.
     */
    private List<String> mStatisticsSwitches = new ArrayList<String>();
    /**
     * Device description built on the first buildStatData call that reaches it. The same
     * JSONObject instance is then attached to every later payload.
     */
    private JSONObject systemInfo = null;
    /**
     * Counting window used by addLocal: "time" is the window start in epoch milliseconds and
     * "count" is the number of inserts counted since then.
     */
    private HashMap<String, Long> timeMap = new HashMap<>();
    /**
     * StatisticsTask objects keyed by payload hash. A task removes its own key when it runs, and
     * access is synchronized on the map.
     */
    private HashMap<Integer, StatisticsTask> delayTasks;


    private Stat(){
        // Opens the first counting window now with a zero count, so the first addLocal call falls
        // into the under-one-minute check.
        timeMap.put("time", new Date().getTime());
        timeMap.put("count", Long.parseLong("0"));
        // Switches are restored from Setting only once storage is ready; until then the list stays
        // empty and every event is dropped. Passing false avoids writing the value that was just
        // read back to Setting.
        if(StorageManager.isWorkDirectoryInited()){
            updateStatisticsSwitch(Setting.get().getStatisticsSwitches(), false);
        }
        delayTasks = new HashMap<Integer, StatisticsTask>();
        asyncReport();
    }

    /**
     * Builds the instance under a class lock and checks for null a second time inside it, so
     * concurrent first calls construct only one Stat.
     */
    public static Stat getInstance(){
        if(mStat == null){
            synchronized (Stat.class){
                if(mStat == null){
                    mStat = new Stat();
                }
            }
        }
        return mStat;
    }

    /**
     * An exact, case-sensitive match against the enabled list. A null id returns false, because
     * updateStatisticsSwitch never adds an empty entry.
     */
    private boolean isOpen(String eventId){
        return mStatisticsSwitches.contains(eventId);
    }

    /**
     * 更新打点开关项
     * @param switches
     * @param isSave
     */
    public void updateStatisticsSwitch(String switches, boolean isSave){
        // Clearing and refilling under the list's own lock stops a concurrent update from mixing
        // its entries into this one.
        synchronized (mStatisticsSwitches){
            mStatisticsSwitches.clear();
            if(!TextUtils.isEmpty(switches)){
                // Splits on commas and drops empty pieces. For example "ls,,os" yields the two ids
                // "ls" and "os", and a trailing comma adds nothing.
                String[] cStatisticsSwitches = switches.split(",");
                if(cStatisticsSwitches != null){
                    for(String swh : cStatisticsSwitches){
                        if(!TextUtils.isEmpty(swh)){
                            mStatisticsSwitches.add(swh);
                        }
                    }
                }
            }
            // When saving, the raw string is stored rather than the parsed list. A null value is
            // turned into an empty string first, so Setting never receives null.
            if(isSave){
                if(TextUtils.isEmpty(switches)){
                    switches = "";
                }
                Setting.get().setStatisticsSwitches(switches);
            }
        }
    }

    /**
     * 锁屏
     */
    public void lockScreen(){
        // Like the other parameterless event methods, this sends only the event id; buildStatData
        // adds the system info, time and dhid.
        addStatisticsData(buildStatData("ls", null, 0, null), 10);
    }

    /**
     * 开屏
     */
    public void openScreen(){
        addStatisticsData(buildStatData("os", null, 0, null), 10);
    }

    /**
     * 切换到后台
     */
    public void home(){
        addStatisticsData(buildStatData("home", null, 0, null), 10);
    }

    /**
     * 任务管理器
     */
    public void recentApp(){
        addStatisticsData(buildStatData("ra", null, 0, null), 10);
    }


    /**
     * 网络断开
     */
    public void offNet(){
        // Network events pass 20 as the second argument to addStatisticsData, while the screen and
        // app-state events above pass 10.
        addStatisticsData(buildStatData("ofn", null, 0, null), 20);
    }

    /**
     * 网络连接
     * 0:GPRS; 1:WIFI; 其他:UN
     * @param netType 网络类型
     */
    public void onNet(Integer netType){
        // netType is unboxed for the comparisons, so it must not be null. A value of 0 maps to
        // GPRS, 1 maps to WIFI, and any other value, for example 2, maps to UN.
        String netStr = "UN";
        if(netType == 0){
            netStr = "GPRS";
        }
        else if(netType == 1){
            netStr = "WIFI";
        }
        addStatisticsData(buildStatData("onn", netStr, 0, null), 20);
    }

    /**
     * 打开菜单页面
     * @param url
     */
    public void openCategory(int sex, int cateId, String url){
        // cate1 and cate2 are written first, so a URL query parameter with the same key, such as
        // cate2=9, replaces the passed cateId.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("cate1", sex);
        ext.put("cate2", cateId);
        // Every query parameter with a non-empty value is copied into ext. A parameter with an
        // empty value, such as "a=", is skipped.
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("oc", null, 0, ext), 0);
    }

    /**
     * 设置书架
     * 长按书籍设置
     */
    public void setBookShelf(){
        addStatisticsData(buildStatData("sbs", null, 0, null), 0);
    }

    /**
     * Uses the same event id as the no-argument overload, but records the origin of the action as
     * the T field.
     */
    public void setBookShelf(String from){
        addStatisticsData(buildStatData("sbs", from, 0, null), 0);
    }

    /**
     *  管理书架
     */
    public void manageBookShelf(String from){
        addStatisticsData(buildStatData("mbs", from, 0, null), 0);
    }

    /**
     * 书架阅读历史点击事件
     */
    public void bookShelfHistoryClick(){
        // Uses a generic click event id with a fixed description instead of an event id of its
        // own.
        addStatisticsData(buildStatData("button.click", "bs.rr", 0, null), 0);
    }

    /**
     * Shares the mbs event id with manageBookShelf, but fixes the description to "manage" and
     * carries the action inside ext.
     */
    public void manageBookShelf2(String action){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("action", action);
        addStatisticsData(buildStatData("mbs", "manage", 0, ext), 0);
    }

    /**
     * 章节下载
     * @param bookId
     * @param chapterId
     * @param batchId
     */
    public void chapterDownload(int bookId, int chapterId, int batchId){
        // bookId goes to the top-level bookid field, which buildStatData leaves out when bookId is
        // 0 or negative. The chapter and batch ids always go into ext.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("cid", chapterId);
        ext.put("b", batchId);
        addStatisticsData(buildStatData("cd", null, bookId, ext), 0);
    }

    /**
     *  书籍列表
     * @param rankId
     * @param name
     * @param url
     */
    public void rank(int rankId, String name, String url){
        HashMap<String, Object> ext = new HashMap<>();
        // channel and keyword are set before the URL parameters are copied, so a query such as
        // ?channel=5 overrides rankId in the payload.
        ext.put("channel", rankId);
        ext.put("keyword", name);
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("rank", null, 0, ext), 0);
    }

    /**
     *  书城页面
     */
    public void bookstore(String name, ConfigRespBean.DataBean.MenuBean menuBean){
        HashMap<String, Object> ext = new HashMap<>();
        // The activity fields are added only for a menu item that is present and reports itself
        // useful. Otherwise is_activity is "0" and no url or sex is sent.
        if(menuBean != null && menuBean.isUseful()){
            ext.put("is_activity", "1");
            ext.put("url", menuBean.getUrl());
            ext.put("sex", User.get().getAccountSex());
        }else{
            ext.put("is_activity", "0");
        }
        addStatisticsData(buildStatData("bs", name, 0, ext), 0);
    }

    /**
     * Shares the bs event id with the menu-based overload, but sends the book id inside ext
     * instead of in the top-level bookid field.
     */
    public void bookstore(String name, int bookId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("id", bookId);
        addStatisticsData(buildStatData("bs", name, 0, ext), 0);
    }

    /**
     * 个人中心
     * @param from 进入个人中心的位置
     */
    public void account(String from, String url){
        // ext stays null when there is no URL; buildStatData then creates a map that holds only
        // the dhid.
        HashMap<String, Object> ext = null;
        if(!TextUtils.isEmpty(url)){
            ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("account", from, 0, ext), 0);
    }

    /**
     * 充值
     * @param action 动作
     * @param uni
     * @param payWay 支付方式
     * @param amount 充值金额
     * @param balance 充值后余额
     * @param orderId 关联的订单ID
     * @param rechargeType 充值类型
     * @param url 附加参数
     * @param msg 错误码/补充信息
     */
    public void recharge(String action, String uni, String payWay, double amount, double balance, long orderId, int rechargeType, String url, String msg){
        // Optional fields are added only when meaningful: empty strings and a non-positive amount
        // or orderId are left out. balance and from are always sent, even when they are 0.
        HashMap<String, Object> ext = new HashMap<>();
        if(!TextUtils.isEmpty(uni)){
            ext.put("uni", uni);
        }
        if(!TextUtils.isEmpty(payWay)){
            ext.put("pay_way", payWay);
        }
        if(amount > 0){
            ext.put("amount", amount);
        }
        ext.put("balance", balance);
        if(orderId > 0){
            ext.put("order_id", orderId);
        }
        ext.put("from", rechargeType);
        if(!TextUtils.isEmpty(msg)){
            ext.put("msg",msg);
        }

        // URL parameters are copied after the fixed fields, so a query key such as amount or from
        // replaces the value set above.
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null && querys.size() > 0){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        // The two device identifiers are looked up separately. A failure in either lookup is
        // ignored, so the event is still sent without that field.
        try {
            String filePath = StorageManager.getAndroidIdFilePath();
            String androidId = DeviceUtils.getAndroidIdV2(WKRApplication.get(), filePath);
            if(!TextUtils.isEmpty(androidId)){
                ext.put("android_id", androidId);
            }
        } catch (Exception e) {
        }
        try {
            String deviceId = DeviceUtils.getDeviceIdV2(WKRApplication.get());
            if(!TextUtils.isEmpty(deviceId)){
                ext.put("device_id", deviceId);
            }
        } catch (Exception e) {
        }
        addStatisticsData(buildStatData("rc", action, 0, ext), 0);
    }

    /**
     * 阅读页面充值
     * @param action 动作
     * @param uni
     * @param payWay 支付方式
     * @param amount 充值金额
     * @param balance 充值后余额
     * @param orderId 关联的订单ID
     * @param rechargeType 充值类型
     * @param bookId
     * @param chapterId
     * @param batchId
     * @param price
     * @param msg 错误码/补充信息
     */
    public void readRecharge(String action, String uni, String payWay, double amount, double balance, long orderId, int rechargeType, int bookId, int chapterId, int batchId, double price, String msg){
        // Follows the recharge layout with reading context added. The event id is rr instead of
        // rc, and no URL parameters are copied.
        HashMap<String, Object> ext = new HashMap<>();
        if(!TextUtils.isEmpty(uni)){
            ext.put("uni", uni);
        }
        if(!TextUtils.isEmpty(payWay)){
            ext.put("pay_way", payWay);

        }
        if(amount > 0){
            ext.put("amount", amount);
        }
        ext.put("balance", balance);
        if(orderId > 0){
            ext.put("order_id", orderId);
        }
        ext.put("from", rechargeType);
        if(bookId > 0){
            ext.put("book_id", bookId);
        }
        if(chapterId > 0){
            ext.put("chapter_id", chapterId);
        }
        // batch_id is checked with >= 0, unlike the other ids. A batch id of 0 is therefore sent,
        // while a book or chapter id of 0 is dropped.
        if(batchId >= 0){
            ext.put("batch_id", batchId);
        }
        if(price > 0){
            ext.put("price", price);
        }
        if(!TextUtils.isEmpty(msg)){
            ext.put("msg",msg);
        }
        try {
            String filePath = StorageManager.getAndroidIdFilePath();
            String androidId = DeviceUtils.getAndroidIdV2(WKRApplication.get(), filePath);
            if(!TextUtils.isEmpty(androidId)){
                ext.put("android_id", androidId);
            }
        } catch (Exception e) {
        }
        try {
            String deviceId = DeviceUtils.getDeviceIdV2(WKRApplication.get());
            if(!TextUtils.isEmpty(deviceId)){
                ext.put("device_id", deviceId);
            }
        } catch (Exception e) {
        }
        addStatisticsData(buildStatData("rr", action, 0, ext), 0);
    }

    /**
     * 浏览发现页
     */
    public void explorer(String action){
        addStatisticsData(buildStatData("exp", action, 0, null), 0);
    }

    /**
     * 开始阅读书籍
     */
    public void startReadBook(int bookId, String url){
        HashMap<String, Object> ext = new HashMap<>();
        // src comes from the open-book path recorded by BehaviorPath. It is written before the URL
        // parameters, so a query key named src overrides it.
        String openBookStatFrom = BehaviorPath.getInstance().getOpenBookPath();
        if(!TextUtils.isEmpty(openBookStatFrom)){
            ext.put("src", openBookStatFrom);
        }
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        // Starting a book passes 10 as the second argument to addStatisticsData, while ending one
        // passes 0.
        addStatisticsData(buildStatData("srb", null, bookId, ext), 10);
    }

    /**
     * 阅读页面
     * @param bookId
     * @param action
     * @param url
     */
    public void read(int bookId, String action, String url){
        // ext is created only when a URL is given. Without one the payload carries only the dhid
        // in ext, plus the action as T.
        HashMap<String, Object> ext = null;
        if(!TextUtils.isEmpty(url)){
            ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("read", action, bookId, ext), 0);
    }

    /**
     * 搜索
     * @param keyword
     */
    public void search(String keyword){
        // The raw keyword becomes the T field; an empty or null keyword leaves T out.
        addStatisticsData(buildStatData("se", keyword, 0, null), 0);
    }

    /**
     *
     * @param keyword 搜索的关键词
     * @param bookId 书籍ID
     * @param position 位置
     * @param url
     */
    public void searchItemClick(String keyword, int bookId, int position, String url){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("position", position);
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("sec", keyword, bookId, ext), 0);
    }

    /**
     * 搜索Item Show
     * @param keyword
     * @param firstBookId
     * @param bookIds
     * @param url
     */
    public void searchItemShow(String keyword, int firstBookId, List<Integer> bookIds, String url){
        // Nothing is recorded for a null or empty list. The ids are joined with commas and the
        // trailing comma is removed, so [12, 34] gives bookids "12,34" and count 2.
        if(bookIds == null || bookIds.isEmpty()){
            return;
        }
        StringBuilder idsSb = new StringBuilder();
        for(Integer id : bookIds){
            idsSb.append(id.intValue()).append(",");
        }
        if(idsSb.length() > 0){
            idsSb.deleteCharAt(idsSb.length() - 1);
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("bookids", idsSb.toString());
        ext.put("count", bookIds.size());
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        // firstBookId fills the top-level bookid field, while the full list stays in ext.
        addStatisticsData(buildStatData("ses", keyword, firstBookId, ext), 0);
    }

    /**
     * 搜索-从书架进入
     */
    public void searchFromBookShelf(){
        addStatisticsData(buildStatData("se.mfg.sj.click", null, 0, null), 0);
    }

    /**
     * 搜索-从书城进入
     */
    public void searchFromBookStore(){
        addStatisticsData(buildStatData("se.mfg.sc.click", null, 0, null), 0);
    }


    /**
     * 点击【搜索输入框】
     */
    public void searchInputClick(){
        addStatisticsData(buildStatData("se.input.click", null, 0, null), 0);
    }

    /**
     * 搜索-点击【搜索输入框】x按钮
     */
    public void searchXCancelClick(){
        addStatisticsData(buildStatData("se.cross.click", null, 0, null), 0);
    }

    /**
     * 搜索-换一批 数据
     */
    public void searchChangeHotClick(){
        addStatisticsData(buildStatData("se.hot.another", null, 0, null), 0);
    }

    /**
     * @param queryWord 用户输入的关键字
     * @param sugList 联想词列表
     */
    public void searchMoreResultClick(String queryWord, List<String> sugList){
        // Returns early when the suggestion list is missing or empty, so such a click is not
        // recorded. The list is sent as one comma-joined string.
        if(sugList == null || sugList.isEmpty()){
            return;
        }
        StringBuilder idsSb = new StringBuilder();
        for(String id : sugList){
            idsSb.append(id).append(",");
        }
        if(idsSb.length() > 0){
            idsSb.deleteCharAt(idsSb.length() - 1);
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sug_list", idsSb.toString());
        ext.put("query_word", queryWord);
        // An empty description is passed, which buildStatData treats the same as null by leaving
        // out T.
        addStatisticsData(buildStatData("se.mbut.click", "", 0, ext), 0);
    }

    /**
     *
     * @param queryWord 用户输入的关键字
     * @param sugList 联想词列表
     */
    public void searchMfgClick(String queryWord, List<String> sugList){
        if(sugList == null || sugList.isEmpty()){
            return;
        }
        StringBuilder idsSb = new StringBuilder();
        for(String id : sugList){
            idsSb.append(id).append(",");
        }
        if(idsSb.length() > 0){
            idsSb.deleteCharAt(idsSb.length() - 1);
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sug_list", idsSb.toString());
        ext.put("query_word", queryWord);
        addStatisticsData(buildStatData("se.mfg.click", "", 0, ext), 0);
    }



    /**
     * 搜索联想结果-点击联想词或具体书籍（点击具体书籍时）
     * @param bookId 当前点击的书籍ID
     * @param type 进入搜索页的入口
     * @param queryWord 用户输入的关键字
     * @param clickWord
     * @param positionCode
     * @param ids
     */
    public void searchSuggestClick(int bookId, String type, String queryWord, String clickWord, int positionCode,
                                   List<String> ids){
        // Returns without recording when ids is null or empty, even if bookId or clickWord are
        // set.
        if(ids == null || ids.isEmpty()){
            return;
        }
        StringBuilder idsSb = new StringBuilder();
        for(String id : ids){
            idsSb.append(id).append(",");
        }
        if(idsSb.length() > 0){
            idsSb.deleteCharAt(idsSb.length() - 1);
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("position", positionCode);//当前点击的联想词位置
        ext.put("sug_list", idsSb.toString());//联想词列表
        ext.put("query_word ", queryWord);//用户输入的关键字
        ext.put("click_word", clickWord);//点击的词
        addStatisticsData(buildStatData("se.sug.click", type, bookId, ext), 0);
    }

    /**
     *
     * @param clickWord 当前点击的热门关键词
     */
    public void searchSuggestHotItemClick(String clickWord){
        addStatisticsData(buildStatData("se.hot.click", clickWord, 0, null), 0);
    }


      public void searchSuggestHotItemShow(String clickWord){
        addStatisticsData(buildStatData("se.hot.show", clickWord, 0, null), 0);
    }


    /**
     * 阅读页面
     * @param bookId
     * @param chapterId
     * @param pos
     */
    public void read(int bookId, int chapterId, String pos){
        // percent defaults to "0" and is replaced by pos with every percent sign removed, so
        // "37.5%" becomes "37.5". The value stays a string.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("chapterId", chapterId);
        ext.put("percent", "0");
        if(pos != null && !pos.isEmpty()){
            pos = pos.replace("%", "");
            ext.put("percent", pos);
        }
        // Page-level reading passes 30 as the second argument to addStatisticsData, the largest
        // value used in this class.
        addStatisticsData(buildStatData("read", "page", bookId, ext), 30);
    }

    /**
     * 结束阅读书籍
     * @param bookId
     * @param url
     */
    public void endReadBook(int bookId, String url){
        HashMap<String, Object> ext = null;
        if(!TextUtils.isEmpty(url)){
            ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("erb", null, bookId, ext), 0);
    }

    /**
     * 触发打开第几本书
     */
    public void startOpenBook(int bookOrder, String bookName, String url){
        // Orders below 1 are ignored. The order number, not a book id, is passed as the bookid
        // argument, so order 3 appears as bookid 3.
        if(bookOrder < 1){
            return;
        }
        HashMap<String, Object> ext = null;
        if(!TextUtils.isEmpty(url)){
            ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("ob", bookName, bookOrder, ext), 0);
    }

    /**
     * 关闭app
     */
    public void shutdown(){
        addStatisticsData(buildStatData("std", null, 0, null), 0);
    }

    /**
     * app在线心跳打点
     */
    public void heart(){
        // The heartbeat carries nothing but the common fields that buildStatData adds.
        addStatisticsData(buildStatData("ho", null, 0, null), 10);
    }

    /**
     * 开始新页面（activity, fragment）
     * @param pageName
     */
    public void startOpenPage(String pageName){
        // Removes every occurrence of the two class-name suffixes, not only a trailing one:
        // "BookStoreFragment" becomes "BookStore". A null or empty name records nothing.
        if(pageName != null && !pageName.isEmpty()){
            pageName = pageName.replace("Activity", "").replace("Fragment", "");
            // Opening a page uses the op event id and endOpenPage uses cp, so each page visit
            // produces two separate events.
            start("op", pageName);
        }
    }

    /**
     * 结束打开新页面（activity, fragment）
     * @param pageName
     */
    public void endOpenPage(String pageName){
        if(pageName != null && !pageName.isEmpty()){
            pageName = pageName.replace("Activity", "").replace("Fragment", "");
            // Goes through end, which sends no book id and no extras.
            end("cp", pageName);
        }
    }

    /**
     * url打开方式
     * @param pageName
     */
    public void urlOpen(String pageName, int equileType, int equileId, String url){
        // The whole build is wrapped so that an exception from encoding or building never reaches
        // the caller. equileType goes into the bookid field and equileId goes under chapterId;
        // non-positive values of either are left out.
        try{
            HashMap<String, Object> data = new HashMap<>();
            if(equileId > 0){
                data.put("chapterId", equileId);
            }
            if(url != null && !url.isEmpty()){
                // The URL is percent-encoded before it is stored, so its own query parameters stay
                // inside one value instead of being split into ext.
                data.put("url", Uri.encode(url));
            }
            addStatisticsData(buildStatData("uo", pageName, equileType, data), 10);
        }catch (Exception e){}
    }

    public void bannerShow(String bannerId, boolean isAuto){
        HashMap<String, Object> data = new HashMap<>();
        // isAuto is stored as 1 or 0 under the key "is"; bannerClick uses the same encoding.
        data.put("is", isAuto ? 1 : 0);
        addStatisticsData(buildStatData("bsbs", bannerId, 0, data), 10);
    }

    public void shelfBannerExpend(){
        // Passes 1 as the second argument to addStatisticsData, as does shelfBannerClose.
        addStatisticsData(buildStatData("expand", null, 0, null), 1);
    }

    public void shelfBannerClose(){
        addStatisticsData(buildStatData("close", null, 0, null), 1);
    }

    public void bannerClick(String bannerId, boolean isAuto){
        HashMap<String, Object> data = new HashMap<>();
        data.put("is", isAuto ? 1 : 0);
        addStatisticsData(buildStatData("bsbc", bannerId, 0, data), 10);
    }

    /**
     * 阅读结束推荐书籍点击
     * @param strategy 策略ID
     * @param bookId 书籍ID
     * @param chapterId 最后一页章节ID
     * @param percent 最后一页所在百分比
     * @param recBookId 点击的推荐书籍ID
     * @param batchJson 附加参数的url
     */
    public void chapterBannerClick(int strategy, int bookId, int chapterId, float percent, int recBookId, String batchJson){
        // percent is stored as a float number, not a string. batchJson is parsed as a URI, and its
        // non-empty query parameters are merged in, where they can replace strategy or percent.
        HashMap<String, Object> data = new HashMap<>();
        data.put("strategy", strategy);
        data.put("chapter_id", chapterId);
        data.put("percent", percent);
        data.put("rec_book_id", recBookId);
        if(!TextUtils.isEmpty(batchJson)){
            Uri uri = Uri.parse(batchJson);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        data.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("rcrc", null, bookId, data), 0);
    }

    /**
     * 阅读结束推荐书籍show
     * @param strategy 策略ID
     * @param bookId 书籍ID
     * @param chapterId 最后一页章节ID
     * @param percent 最后一页所在百分比
     * @param recBookId 推荐书籍ID
     */
    public void chapterBannerShow(int strategy, int bookId, int chapterId, float percent, int recBookId){
        HashMap<String, Object> data = new HashMap<>();
        data.put("strategy", strategy);
        data.put("chapter_id", chapterId);
        data.put("percent", percent);
        data.put("rec_book_id", recBookId);
        // Passes 5 as the second argument to addStatisticsData, while the matching click event
        // passes 0.
        addStatisticsData(buildStatData("rcrs", null, bookId, data), 5);
    }

    /**
     * 点击文本链接-广告事件
     * @param bookId 书籍ID
     * @param position 位置
     */
    public void chapterAdClick(int bookId, String position){
        addStatisticsData(buildStatData("txtlink.click", position, bookId, null), 0);
    }

    /**
     * 显示文本链接-广告事件
     * @param bookId 书籍ID
     * @param position 位置
     */
    public void chapterAdShow(int bookId, String position){
        addStatisticsData(buildStatData("txtlink.show", position, bookId, null), 0);
    }

    /**
     * 半屏广告打点
     * @param action 类型
     * @param isAuto 是否自动打开
     */
    public void adShow(String action, boolean isAuto){
        HashMap<String, Object> data = new HashMap<>();
        data.put("is", isAuto ? 1 : 0);
        addStatisticsData(buildStatData("as", action, 0, data), 0);
    }

    /**
     * 批量广告打点
     * @param action keys
     */
    public void adShow(List<String> action){
        // The keys are joined with commas into one "keys" value, so ["a","b"] becomes "a,b". A
        // null or empty list records nothing.
        if(action == null || action.isEmpty()){
            return;
        }
        StringBuilder actionSb = new StringBuilder();
        for(String key : action){
            actionSb.append(key).append(",");
        }
        if(actionSb.length() > 0){
            actionSb.deleteCharAt(actionSb.length() - 1);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("keys", actionSb.toString());
        addStatisticsData(buildStatData("ass", null, 0, data), 0);
    }

    /**
     * 广告点击
     * @param action 类型
     * @param isAuto 是否自动打开
     */
    public void adClick(String action, boolean isAuto){
        HashMap<String, Object> data = new HashMap<>();
        data.put("is", isAuto ? 1 : 0);
        addStatisticsData(buildStatData("ac", action, 0, data), 0);
    }

    /**
     * 书架推荐书籍展示
     * @param bookId
     * @param success
     */
    public void showBookshelfRecommendBooks(int bookId, boolean success){
        HashMap<String, Object> data = new HashMap<>();
        data.put("is", success ? 1 : 0);
        // The success flag is stored as 1 or 0 under "is", and the description is fixed to
        // "bookshelf".
        addStatisticsData(buildStatData("sbrb", "bookshelf", bookId, data), 0);
    }

    /**
     * 推荐位点击的时候打点并且传入书籍信息
     * @param bookId
     * @param success
     */
    public void readBookshelfRecommendBook(int bookId, boolean success){
        HashMap<String, Object> data = new HashMap<>();
        data.put("is", success ? 1 : 0);
        addStatisticsData(buildStatData("rrb", "bookshelf", bookId, data), 0);
    }

    public void changeBookshelfRecommendBooks(){
        addStatisticsData(buildStatData("cbrb", "bookshelf", 0, null), 0);
    }

    /**
     *
     * @param eventId  事件ID
     * @param eventDesc  事件描述
     */
    public void start(String eventId, String eventDesc){
        // Delegates to the four-argument form with no book id and no extras.
        start(eventId, eventDesc, 0, null);
    }

    /**
     *
     * @param eventId  事件ID
     * @param eventDesc  事件描述
     * @param bookId
     */
    public void start(String eventId, String eventDesc, int bookId){
        start(eventId, eventDesc, bookId, null);
    }

    /**
     *
     * @param eventId  事件ID
     * @param eventDesc  事件描述
     * @param bookId
     */
    public void start(String eventId, String eventDesc, int bookId, HashMap<String, Object> ext){
        // start and end keep no timer or pairing state between a start and its end. Each call
        // yields an independent event with its own time field.
        addStatisticsData(buildStatData(eventId, eventDesc, bookId, ext), 10);
    }

    /**
     *
     * @param eventId  事件ID
     * @param eventDesc  事件描述ID
     */
    public void end(String eventId, String eventDesc){
        addStatisticsData(buildStatData(eventId, eventDesc, 0, null), 10);
    }

    /**
     *
     * @param eventId  事件ID
     * @param eventDesc  事件描述ID
     */
    public void end(String eventId, String eventDesc, int bookId){
        addStatisticsData(buildStatData(eventId, eventDesc, bookId, null), 10);
    }


    /**
     * 开屏广告显示
     */
    public void splashShow(String from){
        addStatisticsData(buildStatData("osn.show", from, 0, null), 0);
    }

    /**
     * 开屏广告点击
     * @param from
     */
    public void splashClick(String from){
        addStatisticsData(buildStatData("osn.click", from, 0, null), 0);
    }

    /**
     * 开屏广告跳过
     * @param from
     */
    public void splashSkip(String from){
        addStatisticsData(buildStatData("osn.skip", from, 0, null), 0);
    }

    /**
     * 开屏广告加载失败
     * @param msg
     */
    public void splashFailed(String msg){
        // Failures with an empty message are not recorded at all.
        if(!TextUtils.isEmpty(msg)){
            HashMap<String, Object> data = new HashMap<>();
            data.put("msg", msg);
            addStatisticsData(buildStatData("osn.failed", null, 0, data), 0);
        }
    }


    /**
     * Returns null when the id is empty or not enabled, and also when any JSON step throws.
     * Callers pass this result to addStatisticsData without checking it.
     */
    private String buildStatData(String eventId, String eventDesc, int bookId, HashMap<String, Object> ext){
        boolean isOpen = isOpen(eventId);
        if(TextUtils.isEmpty(eventId) || !isOpen){
            return null;
        }
        String result = null;
        try {
            JSONObject data = new JSONObject();
            // System info is built only once. The window service is looked up by its string name,
            // and getRealSize reports the full display size including system bars, written as for
            // example "1080x2340".
            if(systemInfo == null){
                systemInfo = new JSONObject();
                systemInfo.put("version", String.valueOf(Build.VERSION.RELEASE));
                systemInfo.put("pkgname", WKRApplication.get().getPackageName());
                systemInfo.put("model", Build.BRAND + "_" + Build.MODEL);
                WindowManager wm = (WindowManager) WKRApplication.get().getSystemService("window");
                if(wm != null){
                    Point size = new Point();
                    wm.getDefaultDisplay().getRealSize(size);
                    systemInfo.put("resolution", size.x+"x"+size.y);
                }
            }
            data.put("sys", systemInfo);
            data.put("A", eventId);
            // T is written only for a non-empty description, so "" and null give the same payload.
            if(eventDesc != null && !eventDesc.isEmpty()){
                data.put("T", eventDesc);
            }
            // time is the creation time in epoch milliseconds. generateHashKey strips it, so
            // events that differ only in time hash alike.
            data.put("time", new Date().getTime());
            // Only positive ids are written, so callers pass 0 to mean there is no book.
            if(bookId > 0){
                data.put("bookid", bookId);
            }
            // A caller's map is reused and gets a dhid entry added, so a map passed in is
            // modified. With null a new map is made, so ext always holds at least the dhid.
            if(ext == null){
                ext = new HashMap<>();
            }
            // dhid is added last, so a URL query parameter named dhid that a caller copied earlier
            // is overwritten by the user's value.
            ext.put("dhid", User.get().getDhid());
            if(ext != null && !ext.isEmpty()){
                JSONObject jsonExt = new JSONObject();
                for(Map.Entry<String, Object> en : ext.entrySet()){
                    // Values are put as they are. With org.json a null value removes the key
                    // instead of storing null, so a null field such as style is absent from the
                    // output.
                    jsonExt.put(en.getKey(), en.getValue());
                }
                data.put("ext", jsonExt);
            }
            result = data.toString();
        } catch (Exception e) {}
        return result;
    }

    /**
     * Parses the payload, drops time and hashes the re-serialized text. On a parse failure the
     * original string is hashed instead. Two clicks a second apart with otherwise identical fields
     * therefore produce the same key.
     */
    private int generateHashKey(String content){
        try {
            JSONObject data = new JSONObject(content);
            if(data.has("time")){
                data.remove("time");
            }
            content = data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content.hashCode();
    }


    /**
     * Holds one payload and its hash key. Running it clears the matching entry from delayTasks and
     * then stores the payload locally.
     */
    protected class StatisticsTask implements Runnable{

        private int key;
        private String data;

        public StatisticsTask(int key, String data){
            this.key = key;
            this.data = data;
        }

        @Override
        public void run() {
            // The key is removed first, under the map's lock, so a new event with the same hash
            // can register again while this payload is being written.
            synchronized (delayTasks){
                if(delayTasks.containsKey(key)){
                    delayTasks.remove(key);
                }
            }
            // Without a file work directory the payload is dropped rather than stored.
            if(!TextUtils.isEmpty(StorageManager.getFileWorkDirectory())){
                addLocal(data);
            }
        }
    }


    private void addStatisticsData(String content, int delaySeconds){};

      /**
       * The recharge-flow events below share the rc event id and are told apart only by their T
       * description.
       */
      public void accountFragmentGoPay(){
        addStatisticsData(buildStatData("rc", "account_recharge", 0, null), 0);
    }

    public void accountCheckOrderExpose(long orderId , String url){

        HashMap<String, Object> ext = new HashMap<>();
        // order_id is always sent here, including 0, unlike recharge, which leaves out
        // non-positive order ids.
        ext.put("order_id", orderId);
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }

        addStatisticsData(buildStatData("rc", "account_result_expose", 0, ext), 0);
    }

    public void accountCheckOrderClick(long id , boolean is_cancel,String url){

        HashMap<String, Object> ext = new HashMap<>();
        // is_cancel is sent as 1 or 0. The URL parameters copied afterwards can override it or
        // order_id.
        ext.put("is_cancel", is_cancel ? 1 : 0);
        ext.put("order_id", id);
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }

        addStatisticsData(buildStatData("rc", "account_result_click", 0, ext), 0);
    }

    public void accountDownloadWifiExpose(String url){
        HashMap<String, Object> ext = null;
        if(!TextUtils.isEmpty(url)){
            ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("rc", "account_wifi_download_expose", 0, ext), 0);
    }

    /**
     * 单次收费展示
     * @param bookId 当前进入阅读页面bookId
     */
    public void singleOrderExpose(int bookId){
        // The chapter-purchase events pass bookId at the top level and pass 2 as the second
        // argument to addStatisticsData, unlike the account rc events, which pass 0.
        addStatisticsData(buildStatData("rc", "chapter_less_expose", bookId, null), 2);
    }

    /**
     * 单次收费点击事件
     * @param bookId 当前进入阅读页面bookId
     * @param url
     */
    public void singleOrderClick(int bookId, String url){
        HashMap<String, Object> ext = null;
        if(!TextUtils.isEmpty(url)){
            ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }

        addStatisticsData(buildStatData("rc", "chapter_less_click", bookId, ext), 2);
    }

    /**
     * 单次payExpose展示
     * @param bookId
     */
    public void singleOrderPayExpose(int bookId){

        addStatisticsData(buildStatData("rc", "chapter_pay_expose", bookId, null), 2);
    }

    /**
     *
     * @param bookId
     * @param orderId
     */
    public void singleOrderCheckExpose(int bookId, long orderId){
        // Only order_id goes into ext; bookId stays in the top-level bookid field and is dropped
        // when 0.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        addStatisticsData(buildStatData("rc", "chapter_result_expose", bookId, ext), 2);
    }

    /**
     *
     * @param bookId
     * @param isCancele
     * @param orderId
     */
    public void singleOrderCheckClick(int bookId, boolean isCancele, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        ext.put("is_cancel", isCancele ? 1 : 0);
        addStatisticsData(buildStatData("rc", "chapter_result_click", bookId, ext), 2);
    }

    /**
     *
     * @param bookId 当前阅读的bookId
     */
    public void batchOrderPayExpose(int bookId){
        addStatisticsData(buildStatData("rc", "batch_pay_expose", bookId, null), 2);
    }

    /**
     *
     * @param bookId 当前阅读的bookId
     * @param orderId
     */
    public void batchOrderCheckExpose(int bookId, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        addStatisticsData(buildStatData("rc", "batch_result_expose", bookId, ext), 2);
    }

    /**
     *
     * @param bookId 当前阅读页的bookId
     * @param isCancel 用户取消时为true
     * @param orderId
     */
    public void batchOrderCheckClick(int bookId, boolean isCancel, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        ext.put("is_cancel", isCancel ? 1 : 0);
        addStatisticsData(buildStatData("rc", "batch_result_click", bookId, ext), 2);
    }

    /**
     * @param bookId 当前阅读的bookId
     */
    public void DownloadOrderPayExpose(int bookId){
        addStatisticsData(buildStatData("rc", "subscribe_pay_expose", bookId, null), 2);
    }

    /**
     *
     * @param bookId 当前阅读页bookId
     * @param orderId
     */

    public void DownloadOrderCheckExpose(int bookId, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        addStatisticsData(buildStatData("rc", "subscribe_result_expose", bookId, ext), 2);
    }

    /**
     *
     * @param bookId 当前bookId
     * @param orderId
     * @param isCancel
     */

    public void DownloadOrderCheckClick(int bookId, boolean isCancel, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        // The cancel flag and the order id are always sent, even when orderId is 0.
        ext.put("is_cancel", isCancel ? 1 : 0);
        ext.put("order_id", orderId);
        addStatisticsData(buildStatData("rc", "subscribe_result_click", bookId, ext), 2);
    }

    /**
     *
     * @param bookId 当前阅读页bookId
     */

    public void DownloadPagePayExpose(int bookId){
        addStatisticsData(buildStatData("rc", "download_pay_expose", bookId, null), 2);
    }

    /**
     *
     * @param bookId
     * @param orderId
     */

    public void DownloadPageCheckExpose(int bookId, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        addStatisticsData(buildStatData("rc", "download_result_expose", bookId, ext), 2);
    }

    /**
     *
     * @param bookId 当前阅读页bookId
     * @param orderId
     * @param isCancel
     */

    public void DownloadPageCheckClick(int bookId, boolean isCancel, long orderId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("order_id", orderId);
        ext.put("is_cancel", isCancel ? 1 : 0);
        addStatisticsData(buildStatData("rc", "download_result_click", bookId, ext), 2);
    }


    /**
     * 开始下载打点
     */
    public void startDownload(String downloadUrl){
        // Nothing is recorded for an empty URL. Otherwise all non-empty query parameters form ext,
        // and the URL itself is not stored.
        if(!TextUtils.isEmpty(downloadUrl)){
            Uri uri = Uri.parse(downloadUrl);
            Set<String> querys = uri.getQueryParameterNames();
            HashMap<String, Object> ext = new HashMap<>();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
            addStatisticsData(buildStatData("ac.download", null, 0, ext), 0);
        }
    }

    /**
     * 下载完成打点
     * @param downloadUrl
     */
    public void downloadCompletely(String downloadUrl){
        if(!TextUtils.isEmpty(downloadUrl)){
            Uri uri = Uri.parse(downloadUrl);
            Set<String> querys = uri.getQueryParameterNames();
            HashMap<String, Object> ext = new HashMap<>();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
            addStatisticsData(buildStatData("ac.downloaded", null, 0, ext), 0);
        }
    }

    /**
     * apk安装成功
     * @param downloadUrl
     * @param pkgName 包名
     */
    public void apkInstalled(String downloadUrl, String pkgName){
        if(!TextUtils.isEmpty(downloadUrl)){
            Uri uri = Uri.parse(downloadUrl);
            Set<String> querys = uri.getQueryParameterNames();
            HashMap<String, Object> ext = new HashMap<>();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
            // pkg_name is added after the query copy, so it overrides a query parameter of the
            // same name. A null pkgName leaves the field out of the final JSON.
            ext.put("pkg_name", pkgName);
            addStatisticsData(buildStatData("ac.installed", null, 0, ext), 0);
        }
    }

    /**
     * Tab 出现打点
     * @param name
     */
    public void tabShow(String name){
        addStatisticsData(buildStatData("ac.tab.show", name, 0, null), 0);
    }

    /**
     * Tab 点击打点
     * @param name
     */
    public void tabClick(String name){
        addStatisticsData(buildStatData("ac.tab.click", name, 0, null), 0);
    }

    /** 专题打点
     * @param topId
     * @param url
     */
    public void topicShow(int topId, String url){
        HashMap<String, Object> ext = new HashMap<>();
        // topic_id is written before the URL parameters, so a query key named topic_id replaces
        // it.
        ext.put("topic_id", topId);
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null){
                for (String key : querys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.put(key, value);
                    }
                }
            }
        }
        addStatisticsData(buildStatData("tp.show", null, 0, ext), 0);
    }

    /**
     * 显示阅读推荐打点
     * @param bookId
     */
    public void recommendEndShow(int bookId){
        addStatisticsData(buildStatData("berec.show", null, bookId, null), 0);
    }

    /**
     * 阅读推荐的更多评论点击打点
     * @param bookId
     */
    public void commentMoreInRecommendEndClick(int bookId){
        addStatisticsData(buildStatData("berec.bc.more.click", null, bookId, null), 0);
    }

    /**
     * 显示阅读推荐的更多作品
     * @param bookId
     */
    public void recommendEndWriteMoreShow(int bookId){
        addStatisticsData(buildStatData("berec.au.show", null, bookId, null), 0);
    }

    /**
     * 阅读推荐页更多作品
     * @param bookId
     */
    public void recommendEndWriteMoreClick(int bookId){
        addStatisticsData(buildStatData("berec.au.click", null, bookId, null), 0);
    }

    /**
     * 阅读推荐页更多作品列表 show
     * @param bookId
     * @param subBookId
     */
    public void recommendEndListWriteMoreShow(int bookId, int subBookId){
        HashMap<String, Object> ext = new HashMap<>();
        // sub_bookid travels in ext, while bookId fills the top-level field; the same split
        // applies to the other berec list events.
        ext.put("sub_bookid", subBookId);
        addStatisticsData(buildStatData("berec.au.more.show", null, bookId, ext), 0);
    }

    /**
     * 阅读推荐页更多作品列表点击
     * @param bookId
     * @param subBookId
     */
    public void recommendEndListWriteMoreClick(int bookId, int subBookId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sub_bookid", subBookId);
        addStatisticsData(buildStatData("berec.au.more.click", null, bookId, ext), 0);
    }

    /**
     * 显示阅读推荐页的推荐书籍
     * @param bookId
     * @param subBookId
     */
    public void recommendEndBookShow(int bookId, int subBookId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sub_bookid", subBookId);
        addStatisticsData(buildStatData("berec.rs.show", null, bookId, ext), 0);
    }

    /**
     * 点击阅读推荐页的推荐书籍
     * @param bookId
     * @param subBookId
     */
    public void recommendEndBookClick(int bookId, int subBookId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sub_bookid", subBookId);
        addStatisticsData(buildStatData("berec.rs.click", null, bookId, ext), 0);
    }

    /**
     * 点击阅读推荐页的更多推荐书籍
     * @param bookId
     */
    public void recommendEndMoreBookClick(int bookId){
        addStatisticsData(buildStatData("berec.rs.mbut.click", null, bookId, null), 0);
    }

    /**
     * 显示阅读推荐页的更多推荐书籍列表
     * @param bookId
     * @param subBookId
     */
    public void recommendEndListBookShow(int bookId, int subBookId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sub_bookid", subBookId);
        addStatisticsData(buildStatData("berec.rs.more.show", null, bookId, ext), 0);
    }

    /**
     * 点击阅读推荐页的更多推荐书籍列表
     * @param bookId
     * @param subBookId
     */
    public void recommendEndListBookClick(int bookId, int subBookId){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("sub_bookid", subBookId);
        addStatisticsData(buildStatData("berec.rs.more.click", null, bookId, ext), 0);
    }


    /**
     * 点击阅读推荐页的返回并添加书籍到书架的点击
     * @param bookId
     */
    public void recommendEndBackToBookShelfClick(int bookId){
        addStatisticsData(buildStatData("berec.retbs.click", null, bookId, null), 0);
    }

    /**
     * 章节解码失败打点
     * @param errCode
     * @param errKey
     * @param msg
     */
    public void decodeChapterFailed(int errCode, String errKey, String msg){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("uid", errCode);
        ext.put("key", errKey);
        ext.put("msg", msg);
        addStatisticsData(buildStatData("decrypt", null, 0, ext), 0);
    }


    /**
     * sex设置失败
     * @param msg
     */
    public void setSexFailed(String msg){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("msg", msg);
        addStatisticsData(buildStatData("setsex", null, 0, ext), 0);
    }

    /**
     * 被其他包拉起
     * @param pkgName
     */
    public void pullUpByOther(String pkgName){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("pkg", pkgName);
        addStatisticsData(buildStatData("ka", null, 0, ext), 0);
    }

    /**
     * 书籍位置显示
     */
    public void bookShow(int bookId,  int cate_id,  int rank_id,  int topic_id,  int item_index,  String pos_name,  int pos_code){
        // bookid goes into ext rather than the top level, so a bookId of 0 is still sent. A null
        // pos_name is dropped in the JSON step.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("bookid", bookId);
        ext.put("cate_id", cate_id);
        ext.put("rank_id", rank_id);
        ext.put("topic_id", topic_id);
        ext.put("item_index", item_index);
        ext.put("pos_name", pos_name);
        ext.put("pos_code", pos_code);
        addStatisticsData(buildStatData("book.show", null, 0, ext), 0);
    }

    /**
     * 书籍位置点击
     * @param bookId
     * @param cate_id
     * @param rank_id
     * @param topic_id
     * @param item_index
     * @param pos_name
     * @param pos_code
     */
    public void bookClick(int bookId,  int cate_id,  int rank_id,  int topic_id,  int item_index,  String pos_name,  int pos_code){
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("bookid", bookId);
        ext.put("cate_id", cate_id);
        ext.put("rank_id", rank_id);
        ext.put("topic_id", topic_id);
        ext.put("item_index", item_index);
        ext.put("pos_name", pos_name);
        ext.put("pos_code", pos_code);
        addStatisticsData(buildStatData("book.click", null, 0, ext), 0);
    }

    /**
     * 广告展示
     * @param bookId
     * @param chapter_id
     * @param style
     * @param position
     * @param type
     * @param strategy
     * @param flow_id
     */
    public void advertisingShow(int bookId, int chapter_id, String style, String position, String type, String strategy, List<Integer> flow_id){
        // Logs the parameters at error level on every call, whether or not ad.show is enabled.
        LogUtils.e(" CLICK_EVENT : advertisingShow ", "bookId = " +String.valueOf(bookId) +" ;  chapter_id = "+chapter_id +" ;  style = "+style +" ; position = "+ position+" ; type =  "+type +" ; strategy  = "+strategy);
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("bookid", bookId);
        ext.put("chapterid", chapter_id);
        ext.put("style", style);
        ext.put("position", position);
        ext.put("type", type);
        ext.put("strategy", strategy);
        // flow_id values are serialized as a JSON array string such as "[3,8]" and stored as text,
        // not as a nested array.
        if(flow_id != null && !flow_id.isEmpty()){

            JSONArray flowIdSb = new JSONArray();
            for(Integer id : flow_id){
                flowIdSb.put(id.intValue());
            }
            ext.put("flow_id", flowIdSb.toString());
        }
        addStatisticsData(buildStatData("ad.show", null, 0, ext), 0);
    }

    /**
     * 广告点击打点
     * @param bookId
     * @param chapter_id
     * @param style
     * @param position
     * @param type
     * @param strategy
     * @param flow_id
     */
    public void advertisingClick(int bookId, int chapter_id, String style, String position, String type, String strategy, List<Integer> flow_id){
        LogUtils.e(" CLICK_EVENT : advertisingClick ", "bookId = " +String.valueOf(bookId) +" ;  chapter_id = "+chapter_id +" ;  style = "+style +" ; position = "+ position+" ; type =  "+type +" ; strategy  = "+strategy);
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("bookid", bookId);
        ext.put("chapterid", chapter_id);
        ext.put("style", style);
        ext.put("position", position);
        ext.put("type", type);
        ext.put("strategy", strategy);
        if(flow_id != null && !flow_id.isEmpty()){
            JSONArray flowIdSb = new JSONArray();
            for(Integer id : flow_id){
                flowIdSb.put(id.intValue());
            }
            ext.put("flow_id", flowIdSb.toString());
        }
        addStatisticsData(buildStatData("ad.click", null, 0, ext), 0);
    }

    /**
     *组件show打点
     * @param name 组件名
     * @param page 页面
     * @param bookId 书籍ID（无就传0
     *@param chapter_id 章节ID（无就传0
     * @param style 风格（单本｜合集等等
     * @param name1 组件名称(简化
     * @param type 组件类型（广告｜吐槽
     * @param strategy flow_id 列表
     */
    public void componentShow(String name, String page, int bookId, int chapter_id, String style, String name1, String type, List<Integer> strategy){

        // The name parameter becomes the T field, while name1 is stored as "name" inside ext. The
        // strategy list becomes flow_id in the same way as in advertisingShow.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("page", page);
        ext.put("bookid", bookId);
        ext.put("chapter_id", chapter_id);
        ext.put("style", style);
        ext.put("name", name1);
        ext.put("type", type);
        if(strategy != null && !strategy.isEmpty()){

            JSONArray flowIdSb = new JSONArray();
            for(Integer id : strategy){
                flowIdSb.put(id.intValue());
            }
            ext.put("flow_id", flowIdSb.toString());
        }
        addStatisticsData(buildStatData("component.show", name, 0, ext), 0);
    }

    /**
     *
     * @param name
     * @param page
     * @param bookId
     * @param chapter_id
     * @param chapter_count
     * @param style
     * @param name1
     * @param type
     * @param strategy flow_id 列表
     */
    public void componentClick(String name, String page, int bookId, int chapter_id, int chapter_count, String style, String name1, String type, List<Integer> strategy){

        HashMap<String, Object> ext = new HashMap<>();
        ext.put("page", page);
        ext.put("bookid", bookId);
        ext.put("chapter_id", chapter_id);
        // Same layout as componentShow, with chapter_count added.
        ext.put("chapter_count", chapter_count);
        ext.put("style", style);
        ext.put("name", name1);
        ext.put("type", type);
        if(strategy != null && !strategy.isEmpty()){

            JSONArray flowIdSb = new JSONArray();
            for(Integer id : strategy){
                flowIdSb.put(id.intValue());
            }
            ext.put("flow_id", flowIdSb.toString());
        }
        addStatisticsData(buildStatData("component.click", name, 0, ext), 0);
    }

    /**
     * 广告动作
     * @param action
     * @param bookid
     * @param type
     */
    public void advertisingAction(String action, int bookid, String type){

        // The action becomes the T field, and bookid is kept inside ext, so a bookid of 0 is still
        // sent.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("bookid", bookid);
        ext.put("type", type);
        addStatisticsData(buildStatData("ad.action", action, 0, ext), 0);
    }

    public void asyncReport(){
    }


    /**
     * 启动上报
     */
    @WorkerThread
    private synchronized void startReport(){
        // Skips when there is no connection or no work directory. With a stored count of, say,
        // 12000 the batch is 500 rows; otherwise it is 100.
        if(!NetUtils.isConnected(WKRApplication.get()) || TextUtils.isEmpty(StorageManager.getFileWorkDirectory())){
            return; // 无网络或无工作目录时直接返回
        }
        // 本地积压过多时加大单次上报数量
        int reportNum = (CACHE_MAX_COUNT < StatDbHelper.getInstance().getStatCount())?REPORT_NUM2:REPORT_NUM;
        // Rows are read from offset 0, so each call begins with the first rows that getStats
        // returns.
        List<StatDbModel> statDbModels = StatDbHelper.getInstance().getStats(0, reportNum);
        if(statDbModels == null || statDbModels.isEmpty()){
            return;
        }
        JSONArray datas = new JSONArray();
        List<Integer> delIds = new ArrayList<>();
        // Each row becomes {id, data}, with data kept as the stored string. A row that fails to
        // encode is skipped and is not added to delIds.
        for(StatDbModel model : statDbModels){
            try {
                JSONObject data = new JSONObject();
                data.put("id", model.id);
                data.put("data", model.data);
                datas.put(data);
                delIds.add(model.id);
            } catch (Exception e) {}
        }
        if(datas.length() < 1){
            return;
        }

        LogUtils.d("Stat", "begin send statistics data to server, count: " + datas.length());
        try {
            JSONObject reportData = new JSONObject();
            reportData.put("data", datas);
            // The request runs synchronously on the calling thread, matching the WorkerThread
            // annotation. The synchronized method keeps two calls on this instance from building
            // and sending batches at the same time.
            StatRespBean bean = StatService.getInstance().report(reportData);

            // Only the ids the server returns are deleted, so rows it did not acknowledge stay
            // stored. If the reply has no ids, or its code is not 0, every row in the batch gets
            // status 0 instead. Any exception, including one from a null reply, is swallowed and
            // changes nothing.
            if (bean.getCode() == 0 && bean.hasData()) {
                List ids = ((StatRespBean.DataBean) bean.getData()).getItems();
                if (ids != null && !ids.isEmpty()) {
                    LogUtils.d("Stat", "end send statistics data to server: success, ids count: " + ids.size());
                    StatDbHelper.getInstance().deleteStat(ids);
                } else {
                    LogUtils.d("Stat", "end send statistics data to server: success, but ids is empty");
                    StatDbHelper.getInstance().updateStatus(delIds, 0);
                }
            } else {
                LogUtils.d("Stat", "end send statistics data to server: failed!");
                StatDbHelper.getInstance().updateStatus(delIds, 0);
            }
        } catch (Exception e) {}
    }

    /**
     * Flattens one payload into string pairs for WKData. user_device_id and user_id come first,
     * sys and A are skipped, ext entries get an "ext_" prefix, and the other fields are turned
     * into strings. For example {A:"se", T:"x", time:5, ext:{dhid:"d"}} becomes T="x", time="5",
     * ext_dhid="d", plus the user fields.
     */
    private Map<String, String> convertDataToMap(JSONObject jsonObject){
        Map<String, String> map = new HashMap<>();
        String deviceId = User.get().getDeviceId();
        if(!TextUtils.isEmpty(deviceId)){
            map.put("user_device_id", deviceId);
        }
        // This lookup is outside the try block below, so an exception thrown here is not caught in
        // this method.
        String userId = String.valueOf(User.get().getUserAccount().id);
        if(!TextUtils.isEmpty(userId)){
            map.put("user_id", userId);
        }
        Iterator<String> keys = jsonObject.keys();
        try {
            while (keys.hasNext()){
                String key = keys.next();
                if("sys".equals(key) || "A".equals(key)){
                    continue;
                }
                else if("ext".equals(key)){
                    JSONObject extObject = jsonObject.getJSONObject("ext");
                    Iterator<String> extKeys = extObject.keys();
                    while (extKeys.hasNext()){
                        String extKey = extKeys.next();
                        Object extValue = extObject.get(extKey);
                        if(extValue instanceof String){
                            map.put("ext_"+ extKey, (String) extValue);
                        }
                        else {
                            map.put("ext_"+ extKey, extValue.toString());
                        }
                    }
                }
                else {
                    Object valueObj = jsonObject.get(key);
                    if(valueObj instanceof String){
                        map.put(key, (String) valueObj);
                    }else {
                        map.put(key, valueObj.toString());
                    }
                }
            }
        }catch (Exception e){
            LogUtils.e("sdk上报json异常");
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 加入本地存储
     * @param content
     */
    private void addLocal(String content){
        // Each payload goes two ways: first to WKData as an event named by its A field, then into
        // the local database for later upload. A parse failure skips only the WKData step, and the
        // insert still runs.
        LogUtils.d("Stat", content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            WKData.onEvent(jsonObject.getString("A"), convertDataToMap(jsonObject));
        }catch (JSONException e){
            e.printStackTrace();
        }

        try {
            long now = new Date().getTime();
            StatDbHelper.getInstance().insert(content);
            // Missing entries are recreated so the window checks below always find both keys.
            if(timeMap == null){
                timeMap = new HashMap<>();
            }
            if(!timeMap.containsKey("time")){
                timeMap.put("time", now);
            }
            Long defaultLongValue = Long.parseLong("0");
            if(!timeMap.containsKey("count")){
                timeMap.put("count", defaultLongValue);
            }

            long timeValue = timeMap.get("time");
            long countValue = timeMap.get("count");

            // With t as the age of the window: if t is at most 60 s and 60 inserts have been
            // counted, a report is triggered and the window restarts. For example, after 60
            // inserts in the first 40 s the count is 60, and the 61st insert triggers the report.
            if((now - timeValue <= 1*60*1000) && (countValue >= 60)){
                asyncReport();
                timeMap.put("time", now);
                timeMap.put("count", defaultLongValue);
            }
            else if((now - timeValue <= 2*60*1000) && (countValue >= 100)){
                asyncReport();
                timeMap.put("time", now);
                timeMap.put("count", defaultLongValue);
            }
            else if((now - timeValue) > 2*60*1000){
                timeMap.put("time", now);
                timeMap.put("count", defaultLongValue);
            }
            else {
                // Otherwise the count grows by one. The insert that triggers a report or a restart
                // is not itself counted.
                timeMap.put("count", (countValue+1));
            }
        } catch (Exception e) {
            // Any failure in the insert or in the counting is logged at debug level and not
            // rethrown to the caller.
            LogUtils.d("Stat.addLocal", e.toString());
        }
    }


}
