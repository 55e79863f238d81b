/*
 * Static helpers that turn a caller's request into a screen change. Most build an explicit Intent
 * for one activity, put the ids and titles that screen reads as extras under string keys, and
 * start it from the given Context or Activity. Others route a URL through ARouter, the in-app web
 * view or an implicit VIEW intent, or dispatch a type/path pair to one of the list-screen helpers.
 * startAudioDownload walks a book's locally stored chapter list on the app executor and sends one
 * download-service request per matching audio chapter. No state is kept between calls.
 */
package com.zennora.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.activity.BookCommentActivity;
import com.zennora.reader.activity.BookCommentAddActivity;
import com.zennora.reader.activity.BookDetailActivity;
import com.zennora.reader.activity.BookHistoryActivity;
import com.zennora.reader.activity.BookIndexPageActivity;
import com.zennora.reader.activity.BookManageActivity;
import com.zennora.reader.activity.HotDayBookRankActivity;
import com.zennora.reader.activity.BookRecommendEndV2Activity;
import com.zennora.reader.activity.BookRecommendEndListActivity;
import com.zennora.reader.activity.CategoryActivity;
import com.zennora.reader.activity.CategorySearchActivity;
import com.zennora.reader.activity.ChargeActivity;
import com.zennora.reader.activity.FinishBookListActivity;
import com.zennora.reader.activity.FreeActivity;
import com.zennora.reader.activity.FreeBookListActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.ReadBookActivity;
import com.zennora.reader.activity.RedPacketEarnOnlineDetailActivity;
import com.zennora.reader.activity.RedpacketHistoryActivity;
import com.zennora.reader.activity.RewardAuthorActivity;
import com.zennora.reader.activity.SearchActivity;
import com.zennora.reader.activity.TopicBookListActivity;
import com.zennora.reader.activity.TopicDetailActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.activity.login.LoginLoadingActivity;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.activity.DownloadActivity;
import com.zennora.reader.audio.AudioApi;
import com.zennora.reader.audioreader.activity.AudioReaderActivity;
import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.download.Constants;
import com.zennora.reader.download.DownloadService;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.mvp.model.RewardAuthorBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.stat.Stat;

public class ActivityUtils {
    /**
     * Only static helpers; the private constructor stops instances from being made.
     */
    private ActivityUtils() {
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void startBookManageActivity(Context context) {
        context.startActivity(new Intent(context, BookManageActivity.class));
    }

    public static void startHistoryActivity(Context context) {
        context.startActivity(new Intent(context, BookHistoryActivity.class));
    }

    /**
     * Detail, reader and comment screens all take the book under the same "book_id" key.
     */
    public static void startBookDetailActivity(Context context, int bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    /**
     * On the detail screen the two recommendation ids go under "upack_rec_id" and
     * "cpack_uni_rec_id". The reader takes the same values under "upack" and "cpack", so the keys
     * must match the target screen.
     */
    public static void startBookDetailActivity(Context context, int bookId, String upack, String cpack) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("upack_rec_id", upack);
        intent.putExtra("cpack_uni_rec_id", cpack);
        context.startActivity(intent);
    }

    public static void startBookDetailActivity(Context context, int bookId, String bookName, String upack, String cpack) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("upack_rec_id", upack);
        intent.putExtra("cpack_uni_rec_id", cpack);
        intent.putExtra("book_name", bookName);
        context.startActivity(intent);
    }

    public static void startBookDetailActivity(Context context, int bookId, String bookName) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", bookName);
        context.startActivity(intent);
    }

    /**
     * isRecommend: the book is opened as a recommendation, so leaving its detail goes on to the
     * book store.
     */
    public static void startBookDetailActivity(Context context, int bookId, String bookName, boolean isRecommend) {
        // Chained putExtra calls return the same Intent, so this builds one Intent carrying the
        // id, the name and the recommend flag.
        context.startActivity(new Intent(context, BookDetailActivity.class).putExtra("book_id", bookId)
                .putExtra("book_name", bookName).putExtra("is_recommend", isRecommend));
    }

    public static void startBookDetailActivity(Context context, int bookId, boolean isRecommend) {
        // Passes an empty name, so the detail screen receives "" rather than no "book_name" extra
        // at all.
        startBookDetailActivity(context, bookId, "", isRecommend);
    }

    public static void startReaderActivity(Context context, int bookId, String upack, String cpack) {
        Intent intent = new Intent(context, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("upack", upack);
        intent.putExtra("cpack", cpack);
        context.startActivity(intent);
    }

    public static void startReaderActivity(Context context, int bookId) {
        Intent intent = new Intent(context, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    public static void startReaderActivity(Context context, int bookId, BookShelfModel bookShelfModel) {
        Intent intent = new Intent(context, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        // The shelf model is put whole under "Book_shelf_model"; this putExtra call compiles only
        // because the model type is Parcelable or Serializable.
        intent.putExtra("Book_shelf_model", bookShelfModel);
        context.startActivity(intent);
    }

    public static void startReaderActivity(Context context, int bookId, int chapterId, String upack, String cpack) {
        Intent intent = new Intent(context, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("upack", upack);
        intent.putExtra("cpack", cpack);
        context.startActivity(intent);
    }

    public static void startReaderActivity(Context context, int bookId, int chapterId, int chapterOffset) {
        // Carries "chapter_offset" alongside the chapter but no recommendation ids.
        Intent intent = new Intent(context, ReadBookActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapter_offset", chapterOffset);
        context.startActivity(intent);
    }

    /** Opens the reader from a page ("from"), which the reader does not read. */
    public static void startReaderActivity(Context context, int bookId, String from) {
        // The from argument is dropped; the reader gets only book_id, as with the two-argument
        // overload.
        startReaderActivity(context, bookId);
    }

    /** Opens the reader for an action (the item code that led there) with the page's ids; the reader reads the ids. */
    public static void startReaderActivity(Context context, int bookId, String action, String upack, String cpack, String from) {
        // Only bookId, upack and cpack go on; action and from are dropped.
        startReaderActivity(context, bookId, upack, cpack);
    }

    /** Opens a book's detail with the keys the detail reads; isRecommend: opened as a recommended book. */
    public static void startBookDetailActivity(Context context, int bookId, String bookName, boolean isRecommend, String upack, String cpack) {
        // Carries every detail key at once. A null upack or cpack is stored as a null string extra
        // under its key.
        context.startActivity(new Intent(context, BookDetailActivity.class).putExtra("book_id", bookId).putExtra("book_name", bookName)
                .putExtra("is_recommend", isRecommend).putExtra("upack_rec_id", upack).putExtra("cpack_uni_rec_id", cpack));
    }

    /** Opens a web page in the app's web view, its result coming back under requestCode. */
    public static void startWebViewActivityForResult(Activity activity, String url, int requestCode) {
        // Uses the same URL key as the web branch of startActivityByUrl but sets no finish or
        // back-stack extra, so the web view gets neither of those values.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", url);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens a web page in the device's browser. */
    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting only when some installed activity resolves the intent avoids
        // ActivityNotFoundException. With no matching app the call does nothing and reports
        // nothing to the caller.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void startCateActivity(Context context) {
        context.startActivity(new Intent(context, CategoryActivity.class));
    }

    public static void startRankActivity(Context context, String rankTabKey) {
        // The rank screen reads its tab under "rank_tabkey", not the "tab_key" used by the list
        // screens.
        Intent intent = new Intent(context, HotDayBookRankActivity.class);
        intent.putExtra("rank_tabkey", rankTabKey);
        context.startActivity(intent);
    }

    public static void startPageActivity(Context context, String pageTitle, String tabKey) {
        Intent intent = new Intent(context, BookIndexPageActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("tab_key", tabKey);
        context.startActivity(intent);
    }

    public static void startTopicDetailActivity(Context context, String pageTitle, String topicDescription, String topicCover, int topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("topic_description", topicDescription);
        intent.putExtra("topic_cover", topicCover);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    public static void startTopicActivity(Context context, String pageTitle, String tabKey) {
        // Builds the same Intent as startTopicBookListActivity; both names open
        // TopicBookListActivity.
        Intent intent = new Intent(context, TopicBookListActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("tab_key", tabKey);
        context.startActivity(intent);
    }

    public static void startTopicBookListActivity(Context context, String pageTitle, String tabKey) {
        Intent intent = new Intent(context, TopicBookListActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("tab_key", tabKey);
        context.startActivity(intent);
    }

    public static void startFinishBookListActivity(Context context, String pageTitle, String tabKey) {
        Intent intent = new Intent(context, FinishBookListActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("tab_key", tabKey);
        context.startActivity(intent);
    }

    public static void startFreeActivity(Context context) {
        context.startActivity(new Intent(context, FreeActivity.class));
    }

    public static void startFreeBookListActivity(Context context, String pageTitle, String tabKey) {
        Intent intent = new Intent(context, FreeBookListActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("tab_key", tabKey);
        context.startActivity(intent);
    }

    public static void startCatePageActivity(Context context, String pageTitle, Integer cate1Id, Integer cate2Id) {
        // The category open is recorded before the screen starts, with null as its third argument.
        // The Integer ids select putExtra's Serializable overload, because a subtype match is
        // preferred over unboxing, so a null id is stored instead of failing on unboxing.
        Stat.getInstance().openCategory(cate1Id, cate2Id, null);
        Intent intent = new Intent(context, CategorySearchActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("cate1_id", cate1Id);
        intent.putExtra("cate2_id", cate2Id);
        context.startActivity(intent);
    }

    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void startCommentActivity(Context context, int bookId) {
        Intent intent = new Intent(context, BookCommentActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    public static void startRecommendSameAuthorActivity(Context context, int bookId) {
        // Same Intent as startRecommendEndListActivity: only book_id reaches
        // BookRecommendEndListActivity.
        Intent intent = new Intent(context, BookRecommendEndListActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    public static void startRecommendEndListActivity(Context context, int bookId) {
        Intent intent = new Intent(context, BookRecommendEndListActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    public static void startRecommendActivity(Context context, int bookId, boolean isFinished) {
        // The V2 end-of-book screen also receives whether the book is finished.
        Intent intent = new Intent(context, BookRecommendEndV2Activity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("is_finished", isFinished);
        context.startActivity(intent);
    }

    /**
     * Opens an app link (wkgreader://app/go/...) from a context with no activity, e.g. a
     * notification click.
     */
    public static void navigate(Context context, String url) {
        // Unlike the wkgreader branch of startActivityByUrl, this passes the context to navigation
        // and catches nothing, so any exception thrown here reaches the caller.
        ARouter.getInstance().build(Uri.parse(url)).navigation(context);
    }

    public static void startActivityByUrl(Activity activity, String url) {
        // Sets isFinish to true and hasBackStack to false; these two values matter only when the
        // URL goes to the web view.
        startActivityByUrl(activity, url, true, false);
    }

    /** The VIP help page (its terms), as the VIP screens link it. */
    public static void openHelp(Activity activity) {
        // The fixed URL starts with "http", so startActivityByUrl opens it in the in-app web view,
        // not the system browser.
        startActivityByUrl(activity, "https://act.example/static/read/i/vip_android_1113.html");
    }

    public static void startActivityByUrl(Activity activity, String url, boolean isFinish, boolean hasBackStack) {
        if (TextUtils.isEmpty(url)) {
            Log.e("Activity", "Try start activity with empty url");
        } else if (url.startsWith("http")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", url);
            intent.putExtra("wkgreader.intent.extra.FINISH_WHEN_JUMP", isFinish);
            intent.putExtra("wkgreader.intent.extra.BACK_STACK", hasBackStack);
            activity.startActivity(intent);
        } else if (url.startsWith("wkgreader")) {
            try {
                // Parse and routing exceptions are caught and the URL is logged, so a bad app link
                // does not crash the calling screen.
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(url);
            }
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Checked first so that an unhandled scheme does not throw ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else if (url.startsWith("wkb://")) {
                ToastUtils.show("请先安装WiFi万能钥匙");
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.keyapp.example/"));
                activity.startActivity(intent);
            } else {
                Log.e("Activity", "Can't find activity handle the url");
            }
        }
    }

    public static void startPageActivity(Context context, String type, String path, String pageTitle, String tabKey) {
        // type must be non-null, and so must path when type is "list", because equals and a String
        // switch on null throw NullPointerException. Unknown types or paths do nothing. Example:
        // ("list", "/free/page", t, k) reaches startFreeBookListActivity(context, t, k). The
        // "free" and "rank" branches ignore path, title and tab key.
        if (type.equals("list")) {
            switch (path) {
                case "/index/page":
                    startPageActivity(context, pageTitle, tabKey);
                    break;
                case "/topic/books":
                    startTopicBookListActivity(context, pageTitle, tabKey);
                    break;
                case "/finish/page":
                    startFinishBookListActivity(context, pageTitle, tabKey);
                    break;
                case "/free/page":
                    startFreeBookListActivity(context, pageTitle, tabKey);
                    break;
                case "/topic/list":
                    startTopicActivity(context, pageTitle, tabKey);
                    break;
                default:
                    break;
            }
        } else if (type.equals("free")) {
            startLimitFreeActivity(context);
        } else if (type.equals("rank")) {
            // The rank screen always opens on the fixed tab key "xsb" here.
            startRankActivity(context, "xsb");
        }
    }

    /**
     * The list screens take no recommendation ids: upack and cpack are not passed on.
     */
    public static void startPageActivity(Context context, String type, String path, String pageTitle, String tabKey,
                                         String upack, String cpack) {
        startPageActivity(context, type, path, pageTitle, tabKey);
    }

    public static void startLimitFreeActivity(Context context) {
        startFreeBookListActivity(context, "限时免费", "xsmf");
    }

    public static void openSystemSetting(Activity activity, int requestCode, boolean isToast) {
        // Nothing happens for a null or finishing activity. Resolution uses the application's
        // package manager. When no settings screen resolves, a toast shows only if isToast is set;
        // otherwise the call is silent. On success the result returns to the activity's
        // onActivityResult under requestCode.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("android.settings.SETTINGS");
            if (intent.resolveActivity(WKRApplication.get().getPackageManager()) == null) {
                if (isToast) {
                    ToastUtils.show("无法打开系统设置", true);
                }
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * The login flow, answered to requestCode; canBack lets the user leave it with back.
     */
    public static void startLoginForResult(Activity activity, int requestCode, boolean canBack) {
        // Does nothing for a null or finishing activity, so no result will ever arrive for
        // requestCode in that case.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, LoginLoadingActivity.class);
            intent.putExtra("wkgreader.intent.extra.CAN_BACK", canBack);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openSystemSetting(Fragment activity, int requestCode, boolean isToast) {
        // Fragment variant: only null is checked, there is no finishing test, and the result goes
        // to the fragment's onActivityResult.
        if (activity != null) {
            Intent intent = new Intent("android.settings.SETTINGS");
            if (intent.resolveActivity(WKRApplication.get().getPackageManager()) == null) {
                if (isToast) {
                    ToastUtils.show("无法打开系统设置", true);
                }
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void startChargeActivity(Context context, String itemCode, int chargeSource) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // Both values travel under "wkgreader.intent.extra." keys, unlike the plain keys used by
        // the book screens.
        intent.putExtra("wkgreader.intent.extra.CHARGE_SOURCE", chargeSource);
        intent.putExtra("wkgreader.intent.extra.FROM_ITEM_CODE", itemCode);
        context.startActivity(intent);
    }

    public static void startCommentAddActivity(Context context, int bookId) {
        Intent intent = new Intent(context, BookCommentAddActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    public static void startAudioBookActivity(Context context, int bookId) {
        Intent intent = new Intent(context, AudioReaderActivity.class);
        // The audio reader reads the book id under its own EXTRA_BOOK_ID constant rather than
        // "book_id".
        intent.putExtra(AudioReaderActivity.EXTRA_BOOK_ID, bookId);
        context.startActivity(intent);
    }

    /**
     * Downloads count audio chapters of the book (all when count is 0), from chapterId on (0: the
     * first), into the download folder through the app's download service; from names the asking
     * page in the log.
     */
    public static void startAudioDownload(final Activity activity, final int bookId, final int chapterId, final int count,
                                          final String from) {
        // The chapter list is read and the service requests are sent on the app executor, not the
        // calling thread, so this method returns before any download request is made.
        WKRApplication.get().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int started = 0;
                // reached turns true at chapterId, or from the start when chapterId is 0, and then
                // stays true, so only chapters from that point in list order are considered.
                // Example: ids 10, 11, 12 with chapterId 11 and count 1. Chapter 10 is skipped, 11
                // starts if it qualifies, and 12 is skipped because started equals count. If
                // chapterId is not in the list, nothing starts and the toast reports 0.
                boolean reached = chapterId == 0;
                for (BookChapterModel chapter : BookPresenter.getInstance().getLocalBookChapterList(bookId)) {
                    reached = reached || chapter.id == chapterId;
                    // A chapter qualifies only when is_audio_chapter is 1 and type is 0. A count
                    // of 0 means no limit. Once the limit is reached the loop keeps scanning and
                    // skips the rest.
                    if (!reached || chapter.is_audio_chapter != 1 || chapter.type != 0 || (count > 0 && started == count)) {
                        continue;
                    }
                    Intent download = new Intent(activity, DownloadService.class).setAction(Constants.NOTIFICATION_DOWNLOAD_START);
                    download.putExtra("url", AudioApi.audioUrl(new AudioInfo.Builder().setBookId(bookId).setChapterId(chapter.id).build()));
                    // The file name is bookId_chapterId. For example, book 7 chapter 11 gives
                    // "7_11" with extension "wav", so each chapter's file gets its own name.
                    download.putExtra("fileName", bookId + "_" + chapter.id).putExtra("ext", "wav");
                    // One service start per chapter, each a separate NOTIFICATION_DOWNLOAD_START
                    // request carrying its own URL and file name.
                    activity.startService(download);
                    started++;
                }
                LogUtils.i(from, "audio download of book " + bookId + ": " + started + " chapter(s)");
                // The toast shows the number of requests actually sent, which can be less than
                // count.
                ToastUtils.show(activity.getString(R.string.audio_download_started, started));
            }
        });
    }

    public static void startAudioDownloadAll(Activity activity, int bookId) {
        // chapterId 0 and count 0 select every qualifying audio chapter of the book, starting from
        // the first.
        startAudioDownload(activity, bookId, 0, 0, "AudioDownloadAll");
    }

    /**
     * The chapter download list of a book, starting at chapterId (0: the book's first chapter).
     */
    public static void startDownloadActivity(Context context, int bookId, int chapterId) {
        Intent intent = new Intent(context, DownloadActivity.class);
        // This screen takes the book and chapter under prefixed keys, not "book_id".
        intent.putExtra("wkgreader.intent.extra.BOOK_ID", bookId);
        intent.putExtra("wkgreader.intent.extra.CHAPTER_ID", chapterId);
        context.startActivity(intent);
    }

    public static void startVipActivity(Context context, String itemCode) {
        // Routed through ARouter by path rather than an explicit Intent; the item code goes under
        // "fromitemcode".
        ARouter.getInstance().build("/go/vip").withString("fromitemcode", itemCode).navigation(context);
    }

    public static void startEarnDetailActivity(Context context) {
        context.startActivity(new Intent(context, RedPacketEarnOnlineDetailActivity.class));
    }

    public static void openRedPacketHistory(Context context) {
        context.startActivity(new Intent(context, RedpacketHistoryActivity.class));
    }

    /**
     * Opens the main screen on a tab: "bookshelf", "bookstore" or "discovery". False for any
     * other tab name.
     */
    public static boolean startMainActivity(Context context, String division) {
        // The whitelist is checked before the route is built, so only "/go/bookshelf",
        // "/go/bookstore" or "/go/discovery" is ever navigated. A null or any other name returns
        // false without navigating.
        if (!"bookshelf".equals(division) && !"bookstore".equals(division) && !"discovery".equals(division)) {
            return false;
        }
        ARouter.getInstance().build("/go/" + division).navigation(context);
        return true;
    }

    /**
     * The exit ad after leaving a book's detail page. This version has no exit-ad screen and loads
     * no exit ad (see ExitAdHelper), so nothing opens without an ad.
     */
    public static void startExitAdActivity(Context context, WFADRespBean.DataBean.AdsBean ad, String from) {
        // Even with a non-null ad and context this only writes a debug log; no activity starts.
        if (ad == null || context == null) {
            return;
        }
        Log.d("ActivityUtils", "no exit-ad screen for ad " + ad.getUniqid() + " from " + from);
    }

    public static void startRewardAuthorActivity(Activity activity, RewardAuthorBean rewardInfo, boolean showRank, String fromItemCode) {
        Intent intent = new Intent(activity, RewardAuthorActivity.class);
        // The reward info is put whole, so its type must be Parcelable or Serializable. The
        // show-rank flag goes under the generic ".data" key.
        intent.putExtra("wkgreader.intent.extra.REWARD_INFO", rewardInfo);
        intent.putExtra("wkgreader.intent.extra.data", showRank);
        intent.putExtra("fromitemcode", fromItemCode);
        activity.startActivity(intent);
    }
}
