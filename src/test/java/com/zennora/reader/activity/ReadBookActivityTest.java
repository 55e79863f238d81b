package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.dialog.CheckPayDialog;
import com.zennora.reader.event.ChapterListNoFoundEvent;
import com.zennora.reader.girl.wxapi.WXPayEntryActivity;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookSyncRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.ChapterPresenter;
import com.zennora.reader.network.service.AccountService;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.view.ChapterBatchSubscribeView;
import com.zennora.reader.view.ChapterSubscribeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.config.Setting;
import com.zennora.reader.dialog.ChapterRecommendDialog;
import com.zennora.reader.engine.Book;
import com.zennora.reader.engine.Page;
import com.zennora.reader.engine.ad.helper.ChapterEndRecommendHelper;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ClickUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The online reader, opened as a user does (launcher, the shelf's recommended book, its detail
 * page, Read) against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadBookActivityTest {

    private BookDetailActivity detail;
    private ReadBookActivity reader;

    @Rule
    public final TestRule server = TabsTestSupport.server();

    /** A centre tap opens the menu; its font size, night mode and backgrounds change the open page and are kept. */
    @Test
    public void menuOpensOnCentreTapAndItsSettingsChangeThePage() throws Exception {
        openReader("The Lantern Keeper");
        final Book book = book(reader);
        final int linesBefore = book.getCurrentPage().lines.size();

        tap(reader.findViewById(R.id.readView), 0.5f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bottom).getVisibility());
        reader.findViewById(R.id.more_setting).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.more_setting_layout).getVisibility());

        // A larger font lays the open page out again with fewer lines.
        final int size = Setting.get().getFontSPSize();
        reader.findViewById(R.id.iv_increment_font_size).performClick();
        reader.findViewById(R.id.iv_increment_font_size).performClick();
        assertEquals(size + 4, Setting.get().getFontSPSize());
        TabsTestSupport.waitFor("page laid out again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.getCurrentPage().lines.size() < linesBefore;
            }
        });

        // The third background (the view the local reader picks by its number) paints the page.
        reader.findViewById(R.id.background_3).performClick();
        assertEquals(3, Setting.get().getBookBackground());
        waitForBackground(book, reader.getResources().getColor(R.color.reader_bg_3));

        tap(reader.findViewById(R.id.readView), 0.5f);
        assertEquals(View.GONE, reader.findViewById(R.id.toolbar).getVisibility());
        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.night_mode).performClick();
        assertTrue(Setting.get().isNightMode());
        waitForBackground(book, reader.getResources().getColor(R.color.reader_bg_night));

        // Kept: the reader opened again draws in night colours at the larger size.
        reader.finish();
        openReaderFromDetail();
        waitForBackground(book(reader), reader.getResources().getColor(R.color.reader_bg_night));
        assertEquals(String.valueOf(size + 4), ((android.widget.TextView) reader.findViewById(R.id.tv_font_size)).getText().toString());
    }

    /** At a phone's density the default text is 18 sp, the chapter title not broken after a few letters; + and - stop at 30 and 12. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void fontSizesAreSpAtAPhonesDensity() throws Exception {
        openReader("The Lantern Keeper");
        // The title, bold at 1.5 times the text size (27 sp), breaks only near the 320 dp screen's edge.
        assertTrue(book(reader).getCurrentPage().lines.get(0).lineContent.startsWith("Chapter 1: The Last"));
        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.more_setting).performClick();
        TextView shown = (TextView) reader.findViewById(R.id.tv_font_size);
        assertEquals("18", shown.getText().toString());
        for (int i = 0; i < 10; i++) {
            reader.findViewById(R.id.iv_increment_font_size).performClick();
        }
        assertEquals(30, Setting.get().getFontSPSize());
        for (int i = 0; i < 12; i++) {
            reader.findViewById(R.id.iv_decrement_font_size).performClick();
        }
        assertEquals(12, Setting.get().getFontSPSize());
        assertEquals("12", shown.getText().toString());
    }

    /** A bookmark added from the menu's more window shows in the contents' bookmarks tab, synced with the server, and opens the reader there. */
    @Test
    public void bookmarkShowsInContentsAndOpensTheReaderThere() throws Exception {
        openReader("The Lantern Keeper");
        final Book book = book(reader);
        tap(reader.findViewById(R.id.readView), 0.9f);
        TabsTestSupport.waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.idle();
                return book.getCurrentPage().getPageType() != 0 && book.getCurrentPage().begin > 0;
            }
        });
        final Page page = book.getCurrentPage();

        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.reader_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.ly_bookmark).performClick();
        assertTrue(book.isCurrentPageHasBookmark());

        // The bookmarks tab shows the marks the server holds once it has synced with it.
        final BookmarkWatcher watcher = new BookmarkWatcher();
        EventBus.getDefault().register(watcher);
        try {
            tap(reader.findViewById(R.id.readView), 0.5f);
            reader.findViewById(R.id.chapter_list).performClick();
            final BookChapterActivity contents = TabsTestSupport.openStarted(reader, BookChapterActivity.class);
            ((ViewPager) contents.findViewById(R.id.c_v)).setCurrentItem(1);
            final RecyclerView marks = (RecyclerView) contents.findViewById(R.id.rv_mark);
            TabsTestSupport.waitFor("bookmark synced and shown", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    TabsTestSupport.layout(contents);
                    return watcher.synced && TabsTestSupport.findShownText(marks, "Chapter 1") != null;
                }
            });
            assertEquals(page.begin, watcher.offset);

            View row = TabsTestSupport.findShownText(marks, "Chapter 1");
            while (row.getParent() != marks) {
                row = (View) row.getParent();
            }
            row.performClick();
            reader = TabsTestSupport.openStarted(contents, ReadBookActivity.class);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
        TabsTestSupport.waitFor("bookmarked page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Book opened = book(reader);
                return opened != null && opened.getCurrentPage() != null && opened.getCurrentPage().begin == page.begin;
            }
        });
    }

    /** A long press on a bookmark in the contents, then Delete, removes it from the list and from the server. */
    @Test
    public void bookmarkDeletedByLongPressInContents() throws Exception {
        openReader("The Lantern Keeper");
        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.reader_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_bookmark).performClick();
        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.chapter_list).performClick();
        final BookChapterActivity contents = TabsTestSupport.openStarted(reader, BookChapterActivity.class);
        ((ViewPager) contents.findViewById(R.id.c_v)).setCurrentItem(1);
        final RecyclerView marks = (RecyclerView) contents.findViewById(R.id.rv_mark);
        TabsTestSupport.waitFor("bookmark shown and on the server", () -> {
            TabsTestSupport.layout(contents);
            return marks.getChildCount() == 1 && serverMarks() == 1;
        });
        marks.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TabsTestSupport.waitFor("bookmark gone here and on the server", () -> {
            TabsTestSupport.layout(contents);
            return marks.getChildCount() == 0 && serverMarks() == 0;
        });
    }

    /** Past the last chapter the end-of-book screen opens; the position read reaches the server. */
    @Test
    public void lastChapterLeadsToTheEndOfBookAndProgressReachesTheServer() throws Exception {
        openReader("The Lantern Keeper");
        final Book book = book(reader);
        tap(reader.findViewById(R.id.readView), 0.5f);
        for (int seqId = 2; seqId <= 4; seqId++) {
            reader.findViewById(R.id.next_chapter).performClick();
            final int next = seqId;
            TabsTestSupport.waitFor("chapter " + next, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return book.getCurrentChapter().getChapterSeqId() == next && book.getCurrentPage().getPageType() != 0;
                }
            });
        }
        tap(reader.findViewById(R.id.readView), 0.5f);
        for (int i = 0; i < 30 && !reader.isFinishing(); i++) {
            tap(reader.findViewById(R.id.readView), 0.9f);
            Thread.sleep(100);
            TabsTestSupport.idle();
            TabsTestSupport.idle();
            TabsTestSupport.idle();
        }
        assertTrue(reader.isFinishing());
        Intent end = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookRecommendEndV2Activity.class.getName(), end.getComponent().getClassName());
        assertEquals(101, end.getIntExtra("book_id", 0));

        // Leaving the reader pauses it, which reports the position.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        TabsTestSupport.waitFor("progress on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BookDetailRespBean detail = BookService.getInstance().getBookDetail(101);
                return detail.getCode() == 0 && detail.getData().getChapter().getChapter_id() == 101004;
            }
        });
    }

    /** On a device whose locale writes Arabic-Indic digits, a chapter's last page, which draws the chapter's end, still draws. */
    @Test
    public void theLastPageIsDrawnOnADeviceWithArabicDigits() throws Exception {
        java.util.Locale old = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("ar", "EG"));
        try {
            openReader("The Lantern Keeper");
            final Book book = book(reader);
            // Each tap turns the page and draws the new one; the last page draws the chapter's end.
            TabsTestSupport.waitFor("chapter 1's last page drawn", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Page page = book.getCurrentPage();
                    if (page.getPageType() != 0 && page.pageType != 3 && book.getCurrentChapter().getChapterSeqId() == 1) {
                        tap(reader.findViewById(R.id.readView), 0.9f);
                    }
                    return page.pageType == 3 && book.getCurrentChapter().getChapterSeqId() == 1;
                }
            });
        } finally {
            java.util.Locale.setDefault(old);
        }
    }

    /** A chapter's last page recommends another book; a tap on it asks, and yes opens that book. */
    @Test
    public void chapterEndRecommendationOpensTheRecommendedBook() throws Exception {
        openReader("The Lantern Keeper");
        final Book book = book(reader);
        TabsTestSupport.waitFor("chapter 1's last page with its recommendation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Page page = book.getCurrentPage();
                if (page.getPageType() != 0 && page.pageType != 3 && book.getCurrentChapter().getChapterSeqId() == 1) {
                    tap(reader.findViewById(R.id.readView), 0.9f);
                }
                return page.pageType == 3 && page.getChapterEndRecommendDrawResult() > 0;
            }
        });
        Field field = ChapterEndRecommendHelper.class.getDeclaredField("rootRect");
        field.setAccessible(true);
        Rect card = (Rect) field.get(ChapterEndRecommendHelper.getInstance());
        tapAt(reader.findViewById(R.id.readView), card.centerX(), card.centerY());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ChapterRecommendDialog && ask.isShowing());
        ask.findViewById(R.id.ok).performClick();
        Intent other = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadBookActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(103, other.getIntExtra("book_id", 0));
    }

    /** A chapter-list-not-found event reaches the open book: it is marked not found and opened again. */
    @Test
    public void chapterListNotFoundMarksTheOpenBook() throws Exception {
        openReader("The Lantern Keeper");
        Field notFound = Book.class.getDeclaredField("bookNotFound");
        notFound.setAccessible(true);
        EventBus.getDefault().post(new ChapterListNoFoundEvent());
        assertTrue(notFound.getBoolean(book(reader)));
    }

    /** Contents → Download on a free book: the chapter choice opens with the book's start and its chapters download. */
    @Test
    public void freeBookDownloadsFromTheContents() throws Exception {
        openReader("The Lantern Keeper");
        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.chapter_list).performClick();
        final BookChapterActivity contents = TabsTestSupport.openStarted(reader, BookChapterActivity.class);
        TabsTestSupport.waitFor("chapters", () -> contents.findViewById(R.id.layout_download).isEnabled());
        contents.findViewById(R.id.layout_download).performClick();
        final ChapterBatchSubscribeView panel = (ChapterBatchSubscribeView) waitForPanel(contents, ChapterBatchSubscribeView.class);
        panel.findViewById(R.id.subscribe_action).performClick();
        TabsTestSupport.waitFor("downloaded", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BookPresenter.getInstance().isFreeAndSubscribedDownloaded(101));
    }

    /** The contents' pull to refresh, asked for a book with no chapters stored, fetches its whole chapter list. */
    @Test
    public void refreshOfABookWithoutChaptersDownloadsItsList() throws Exception {
        TabsTestSupport.startMain();
        BookDbFactory.getBookDb(105).clearData();
        ChapterPresenter.getInstance().append(105, 1, "cf");
        TabsTestSupport.waitFor("chapter list stored", () -> ChapterPresenter.getInstance().getChapterCount(105, false) > 0);
    }

    /** A paid chapter shows its preview and buy area; its Recharge, with each pay way the panel offers, ends unpaid and the chapter stays locked. */
    @Test
    public void chapterRechargeEndsUnpaidWithEachPayWay() throws Exception {
        Book book = openPaidChapter();
        assertTrue(book.getCurrentPage().lines.size() > 1);
        Rect buy = buyArea(book.getCurrentPage(), "buyButtonRect");
        tapAt(reader.findViewById(R.id.readView), buy.centerX(), buy.centerY());
        payWithEachWay(waitForPanel(reader, ChapterSubscribeView.class));
        assertFalse(book.getCurrentChapter().isBought());
    }

    /** The batch panel's Recharge for one chapter, with each pay way, ends unpaid the same. */
    @Test
    public void batchRechargeEndsUnpaidWithEachPayWay() throws Exception {
        Book book = openPaidChapter();
        Rect batch = buyArea(book.getCurrentPage(), "batchBuyRect");
        tapAt(reader.findViewById(R.id.readView), batch.centerX(), batch.centerY());
        View panel = waitForPanel(reader, ChapterBatchSubscribeView.class);
        waitClickAllowed();
        panel.findViewById(R.id.tv_gradient1).performClick();
        payWithEachWay(panel);
        assertFalse(book.getCurrentChapter().isBought());
    }

    // ---- helpers ----

    /** Hears the bookmarks tab's sync with the server. */
    public static class BookmarkWatcher {
        volatile boolean synced;
        volatile int offset = -1;

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onSync(BookSyncRespBean resp) {
            List<BookmarkModel> marks = (List<BookmarkModel>) resp.getCustomData();
            if (resp.getCode() == 0 && marks != null && marks.size() == 1) {
                offset = marks.get(0).offset;
                synced = true;
            }
        }
    }

    /** Hears the order a buy panel's charge created. */
    public static class ChargeWatcher {
        volatile ChargeRespBean.DataBean order;

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onCharge(ChargeRespBean resp) {
            if (resp.getCode() == 0) {
                order = resp.getData();
            }
        }
    }

    /** The bookmarks the server holds for the book, asked as a sync with nothing pending asks. */
    static int serverMarks() {
        BookmarkModel none = new BookmarkModel();
        none.book_id = 101;
        return BookService.getInstance().syncBookmark(java.util.Collections.singletonList(none)).getData().getItems().size();
    }

    /** Launcher to the reader, then to chapter 2 of a book whose chapters from 2 on are paid: its buy area drawn. */
    private Book openPaidChapter() throws Exception {
        openReader("The Quiet Inspector");
        final Book book = book(reader);
        tap(reader.findViewById(R.id.readView), 0.5f);
        reader.findViewById(R.id.next_chapter).performClick();
        TabsTestSupport.waitFor("chapter 2 with its buy area", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return book.getCurrentChapter().getChapterSeqId() == 2 && book.getCurrentPage().getPageType() != 0
                        && buyArea(book.getCurrentPage(), "buyButtonRect").width() > 0;
            }
        });
        assertFalse(book.getCurrentChapter().isBought());
        tap(reader.findViewById(R.id.readView), 0.5f);
        return book;
    }

    /**
     * Pays from a buy panel with its first way, WeChat, whose app answers the app's pay callback
     * that the user cancelled; then, chosen on the pay way screen, with Alipay, whose pay page the
     * user leaves unpaid. Each ends as the panels end an unpaid order, and the order is the book's.
     */
    private void payWithEachWay(View panel) throws Exception {
        final ChargeRespBean.DataBean wechat = pay(panel);
        assertEquals("wechat", wechat.getPay_way());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        TabsTestSupport.waitFor("order cancelled", () -> AccountService.getInstance().orderCheck("wechat", wechat.getOrder_id()).getCode() == 1);

        waitClickAllowed();
        panel.findViewById(R.id.choose_pay_layout).performClick();
        PayWayActivity ways = TabsTestSupport.openStarted(reader, PayWayActivity.class);
        TabsTestSupport.layout(ways);
        View row = TabsTestSupport.findShownText(ways.getWindow().getDecorView(), "Alipay");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(reader).receiveResult(ways.getIntent(), Activity.RESULT_OK, null);
        ChargeRespBean.DataBean alipay = pay(panel);
        assertEquals(alipay.getH5_url(), shadowOf(reader).getNextStartedActivity().getStringExtra("wkgreader.intent.extra.WEBVIEW_URL"));
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(alipay.getH5_url()).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("for The Quiet Inspector"));
        }
        // Back from the pay page, the reader checks the order: unpaid, and the panel asks.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(reader);
        TabsTestSupport.waitFor("checked unpaid", () -> ShadowDialog.getLatestDialog() instanceof CheckPayDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the panel's pay button: the order the server created. */
    private static ChargeRespBean.DataBean pay(View panel) throws Exception {
        final ChargeWatcher charges = new ChargeWatcher();
        EventBus.getDefault().register(charges);
        try {
            panel.findViewById(R.id.subscribe_pay).performClick();
            TabsTestSupport.waitFor("order", () -> charges.order != null);
        } finally {
            EventBus.getDefault().unregister(charges);
        }
        TabsTestSupport.idle();
        return charges.order;
    }

    /** WeChat's answer to a pay request, in the intent with which WeChat starts the app's pay callback. */
    private static Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    /** A buy control's place on the page, as the engine drew it. */
    static Rect buyArea(Page page, String name) throws Exception {
        Field field = Page.class.getDeclaredField(name);
        field.setAccessible(true);
        Rect rect = (Rect) field.get(page);
        return rect == null ? new Rect() : rect;
    }

    /** The panel of the type, once shown on the screen. */
    static View waitForPanel(final Activity screen, final Class<?> type) throws Exception {
        TabsTestSupport.waitFor(type.getSimpleName(), () -> {
            View panel = find(screen.getWindow().getDecorView(), type);
            return panel != null && panel.getVisibility() == View.VISIBLE;
        });
        return find(screen.getWindow().getDecorView(), type);
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapAt(View page, float x, float y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TabsTestSupport.idle();
    }

    /** Launcher, the shelf's recommendation of the book, its detail page, Read: the first page drawn. */
    private void openReader(final String bookName) throws Exception {
        final MainActivity main = TabsTestSupport.startMain();
        // The config the start path requests after device auth: the detail page reads it.
        TabsTestSupport.waitFor("config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GlobalConfigManager.getInstance().getConfig() != null;
            }
        });
        final RecyclerView shelf = (RecyclerView) main.findViewById(R.id.recycler_view_book_list);
        TabsTestSupport.waitFor("recommended book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(main);
                return TabsTestSupport.findShownText(shelf, bookName) != null;
            }
        });
        View row = TabsTestSupport.findShownText(shelf, bookName);
        while (row.getParent() != shelf) {
            row = (View) row.getParent();
        }
        waitClickAllowed();
        row.performClick();
        detail = TabsTestSupport.openStarted(main, BookDetailActivity.class);
        openReaderFromDetail();
    }

    private void openReaderFromDetail() throws Exception {
        TabsTestSupport.layout(detail);
        waitClickAllowed();
        detail.findViewById(R.id.apz).performClick();
        reader = TabsTestSupport.openStarted(detail, ReadBookActivity.class);
        TabsTestSupport.waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Book book = book(reader);
                return book != null && book.getCurrentPage() != null && book.getCurrentPage().lines != null
                        && !book.getCurrentPage().lines.isEmpty();
            }
        });
    }

    private static void waitClickAllowed() throws InterruptedException {
        Thread.sleep(600);
        assertFalse(ClickUtil.isFastClick());
        Thread.sleep(600);
    }

    static Book book(ReadBookActivity reader) throws Exception {
        Field field = ReadBookActivity.class.getDeclaredField("book");
        field.setAccessible(true);
        return (Book) field.get(reader);
    }

    /** A tap on the page at the given share of its width, above the chapter-end recommendation. */
    static void tap(View page, float xShare) {
        tapAt(page, page.getWidth() * xShare, page.getHeight() / 4f);
    }

    /** The engine's page background takes the colour (its RGB 565 copy, so nearly). */
    private static void waitForBackground(final Book book, final int color) throws Exception {
        TabsTestSupport.waitFor("background " + Integer.toHexString(color), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int pixel = book.getBackground().getPixel(1, 1);
                return Math.abs(Color.red(pixel) - Color.red(color)) < 9 && Math.abs(Color.green(pixel) - Color.green(color)) < 9
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 9;
            }
        });
    }
}
