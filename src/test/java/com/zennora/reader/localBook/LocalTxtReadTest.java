/*
 * Each test writes its own .txt file, in the app's files directory for the reader tests or under
 * external storage for the import screen tests, then drives LocalTxtReadBookActivity or
 * LocalBookSelectActivity through Robolectric. Work done off the main thread is awaited by loops
 * that idle the main looper and sleep 20 ms a round, up to a fixed bound. Private state the
 * screens expose no getter for is read by reflection. The two reader tests share startApp, which
 * points the app at a freshly started StubServer, resets the app, signs the device in and loads
 * the global config once per process. Only importScreenAsksForStorageAndTakesTapWithNoBooks stops
 * its server and closes the app before it ends.
 */
package com.zennora.reader.localBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.os.Looper;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.network.service.AccountService;
import com.zennora.stub.server.StubServer;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.engine.Line;
import com.zennora.reader.localBook.reader.PageData;
import com.zennora.reader.localBook.reader.ReaderEngine;
import com.zennora.reader.mvp.presenter.BookPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Import a .txt file and read it: the local reader opens a GBK file written here, splits it at its
 * chapter-title lines (a preface, 第一章, 第二章), stores the chapter list in the book's database,
 * shows the preface as the first page, turning on shows 第一章 under its title, and the contents
 * button lists the three chapters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WKRApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalTxtReadTest {

    /**
     * Kept as constants so the same text is both written into the file and compared against the
     * lines the page shows.
     */
    private static final String PREFACE = "这是一本写给测试的小书。";
    private static final String PARAGRAPH_1 = "清晨的码头上雾气很重，阿岚提着灯走过木桥。";
    private static final String PARAGRAPH_2 = "傍晚她回到镇上，钟声刚好响了三下。";

    /** As the app starts: server address, work directories, device sign-in and global config. */
    private static void startApp() throws Exception {
        // The server address goes into the setting key before startupInit runs, so the device
        // sign-in below reaches this server.
        System.setProperty(Setting.KEY_API_BASE_URL, StubServer.start(0));
        // A new install: no request limits or settings left by an earlier test in this process.
        com.zennora.reader.fragment.TabsTestSupport.closeApp();
        // Runs the application's start work by hand, after closeApp has cleared what an earlier
        // test left.
        WKRApplication.get().startupInit();
        // A non-zero code fails here, before any screen depends on a signed-in device.
        assertEquals(0, AccountPresenter.getInstance().deviceAuth().getCode());
        // Asked for once a process, as the app keeps it (the service limits how often it is asked).
        if (GlobalConfigManager.getInstance().getConfig() == null) {
            ConfigRespBean config = AccountService.getInstance().getConfig();
            assertEquals(0, config.getCode());
            // Only the response's data is kept; the code was checked just above.
            GlobalConfigManager.getInstance().setConfig(config.getData());
        }
    }

    @Test
    public void importsTxtAndReadsFirstPage() throws Exception {
        startApp();

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "小书.txt");
        // Lines end in CRLF, with an empty line after the preface. The page check below shows this
        // empty line is not rendered as text.
        String text = PREFACE + "\r\n\r\n第一章 启程\r\n" + PARAGRAPH_1 + "\r\n第二章 归来\r\n" + PARAGRAPH_2 + "\r\n";
        FileOutputStream out = new FileOutputStream(file);
        // Written as GBK rather than UTF-8, so the reader has to open a GBK file. A wrong decoding
        // would break every title and paragraph compared below.
        out.write(text.getBytes(Charset.forName("GBK")));
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTxtReadBookActivity.class);
        intent.putExtra("open_local_book_resources", file.getAbsolutePath());
        // setup takes the activity through create, start and resume and makes it visible, so the
        // read view can be laid out.
        LocalTxtReadBookActivity activity = Robolectric.buildActivity(LocalTxtReadBookActivity.class, intent).setup().get();

        ReaderEngine engine = null;
        // Up to 250 rounds of 20 ms each, about five seconds. The private readerEngine field is
        // read again on each round because it is only assigned after the read view's layout. The
        // loop ends once the engine exists, is ready and has a current page.
        for (int i = 0; i < 250 && (engine == null || !engine.isReady() || engine.getCurrentPage() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Field field = LocalTxtReadBookActivity.class.getDeclaredField("readerEngine");
            field.setAccessible(true);
            engine = (ReaderEngine) field.get(activity);
        }
        // If the loop ran out before the field was set, this fails with its message instead of a
        // null dereference below.
        assertNotNull("reader engine created after the read view's layout", engine);
        assertTrue("file read", engine.isReady());

        // Three chapters: the preface plus the two title lines.
        assertEquals(3, engine.getChapterCount());
        // Chapters are looked up in the book's database by seq id: 2 and 3 hold the two titled
        // chapters, which follow the preface.
        BookChapterModel chapter1 = BookPresenter.getInstance().getChapterBySeqId(activity.getBookId(), 2);
        assertEquals("第一章 启程", chapter1.name);
        assertEquals("第二章 归来", BookPresenter.getInstance().getChapterBySeqId(activity.getBookId(), 3).name);

        PageData first = engine.getCurrentPage();
        assertEquals("前言", engine.getCurrentChapter().name);
        assertEquals(0, first.pageIndex);
        StringBuilder shown = new StringBuilder();
        for (Line line : first.lines) {
            shown.append(line.lineContent);
        }
        // Body text is indented with two ideographic spaces (U+3000). The first page's lines
        // joined give exactly the indented preface, so that page holds nothing else.
        assertEquals("\u3000\u3000" + PREFACE, shown.toString());

        assertTrue(activity.hasNext());
        // Called directly rather than through a touch. The page is read straight after, so the
        // turn has taken effect by the time the call returns.
        activity.onTurnNextPage(null, null, 1);
        PageData page = engine.getCurrentPage();
        assertEquals("第一章 启程", engine.getCurrentChapter().name);
        // The title is a line of its own, flagged isChapterTitle and not indented; the body line
        // after it carries no flag.
        assertTrue(page.lines.get(0).isChapterTitle);
        assertEquals("第一章 启程", page.lines.get(0).lineContent);
        assertFalse(page.lines.get(1).isChapterTitle);
        assertEquals("\u3000\u3000" + PARAGRAPH_1, page.lines.get(1).lineContent + (page.lines.size() > 2 ? page.lines.get(2).lineContent : ""));

        // The reader's contents button opens this book's chapter list, read from the book's database.
        activity.clickHandler(activity.findViewById(com.zennora.reader.girl.R.id.pl));
        // Robolectric records the started activity instead of launching it, so the recorded intent
        // is used to build the contents screen by hand.
        Intent contents = shadowOf(activity).getNextStartedActivity();
        LocalBookChapterActivity chapters = Robolectric.buildActivity(LocalBookChapterActivity.class, contents).setup().get();
        android.support.v7.widget.RecyclerView list = null;
        // Up to 100 rounds. The list is searched for again each round, since the fragment's view
        // and its adapter may only appear after the screen is built, and its rows are read from
        // the database.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Fragment fragment : chapters.getSupportFragmentManager().getFragments()) {
                // A fragment whose view is still null is skipped until a later round.
                if (fragment instanceof com.zennora.reader.fragment.BookChapterFragment && fragment.getView() != null) {
                    list = findList(fragment.getView());
                }
            }
        }
        assertNotNull(list);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** The import screen's scan tab finds a .txt on the phone's storage; picking it opens the reader on it. */
    @Test
    public void importScreenFindsTxtAndOpensReader() throws Exception {
        // Granted before the screen is built, so the scan tab reads external storage without
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File file = new File(dir, "旅途.txt");
        FileOutputStream out = new FileOutputStream(file);
        // A single titled chapter in UTF-8; here only the file's name matters to the listing.
        out.write(("第一章 出发\n" + PARAGRAPH_1 + "\n").getBytes("UTF-8"));
        out.close();

        // Built with no intent extras. The permission was granted above, so no dialog stands in
        // the way.
        LocalBookSelectActivity activity = Robolectric.buildActivity(LocalBookSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Of the LocalBookFileFragment instances, the scan tab is the one whose ARG_BROWSE
            // argument is false, and its root view is itself the ListView.
            if (fragment instanceof LocalBookFileFragment && !fragment.getArguments().getBoolean(LocalBookFileFragment.ARG_BROWSE)) {
                list = (ListView) fragment.getView();
            }
        }
        assertNotNull(list);
        awaitListing(list);
        // The adapter's items are file names, not paths; the path shows up only in the reader's
        // intent.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("旅途.txt", list.getAdapter().getItem(0));
        // Tapping row 0 starts the reader with the file's absolute path under the same extra that
        // the first test uses.
        list.performItemClick(list, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalTxtReadBookActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), started.getStringExtra("open_local_book_resources"));
    }

    /**
     * The scan tab walks the storage off the main thread: the screen is up while the app's pool is
     * busy, and lists the book once the walk has run.
     */
    @Test
    public void scanTabWalksStorageOffTheMainThread() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Books");
        dir.mkdirs();
        // An empty file is enough, as the scan lists by name.
        new FileOutputStream(new File(dir, "长夜.txt")).close();
        final CountDownLatch busy = new CountDownLatch(1);
        ThreadPoolExecutor pool = WKRApplication.get().getThreadPool();
        // One blocking task per core thread fills each core thread of the app's pool. The screen's
        // walk, submitted after them, then has no core thread to run on until the latch opens.
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(() -> {
                try {
                    // An interrupt simply ends the task.
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        LocalBookSelectActivity activity = Robolectric.buildActivity(LocalBookSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalBookFileFragment && !fragment.getArguments().getBoolean(LocalBookFileFragment.ARG_BROWSE)) {
                list = (ListView) fragment.getView();
            }
        }
        // The screen is already set up and idle with nothing listed, so building it did not wait
        // on the blocked walk.
        assertEquals("nothing listed while the walk waits for the pool", 0, list.getAdapter().getCount());
        // One countdown releases every blocked task at once, and the walk can then run.
        busy.countDown();
        awaitListing(list);
        assertEquals("长夜.txt", list.getAdapter().getItem(0));
    }

    /**
     * From the launcher, the import screen without the storage permission asks for it; once the
     * user allows it the scan tab lists what it finds, here no .txt book, and takes a tap on that
     * row.
     */
    @Test
    public void importScreenAsksForStorageAndTakesTapWithNoBooks() throws Exception {
        // This test starts at the launcher through TabsTestSupport rather than startApp, so it
        // starts its own server and stops it in the finally block.
        System.setProperty(Setting.KEY_API_BASE_URL, StubServer.start(0));
        try {
            MainActivity main = TabsTestSupport.startMain();
            // Nothing in the app opens the import screen yet: it is reached by its intent.
            ActivityController<LocalBookSelectActivity> controller = Robolectric.buildActivity(LocalBookSelectActivity.class,
                    new Intent(main, LocalBookSelectActivity.class)).setup();
            LocalBookSelectActivity activity = controller.get();
            // Without the permission, a dialog appears once the screen is set up. Its positive
            // button is what leads to the system request checked next.
            ShadowDialog.getLatestDialog().findViewById(com.zennora.reader.girl.R.id.positive).performClick();
            // The last permission request records both the permission names and the request code
            // used in the result below.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

            // The system's permission window opens and pauses the screen; the user allows it.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            // The paused and resumed calls around the result mirror a device, where the system
            // window covers the screen while it asks.
            controller.pause();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as allowed.
            int[] granted = new int[asked.requestedPermissions.length];
            // The result is delivered by hand, with the request code and names taken from the
            // recorded request.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            controller.resume();
            // Idling after resume lets the scan tab start its walk now that the permission is
            // held.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LocalBookFileFragment && !fragment.getArguments().getBoolean(LocalBookFileFragment.ARG_BROWSE)) {
                    list = (ListView) fragment.getView();
                }
            }
            awaitListing(list);
            assertEquals(1, list.getAdapter().getCount());
            // With no .txt found, the list holds a single row, the localbook_no_txt string, so the
            // count is 1 rather than 0.
            assertEquals(activity.getString(com.zennora.reader.girl.R.string.localbook_no_txt), list.getAdapter().getItem(0));
            list.performItemClick(list, 0, 0);
            // A tap on that row starts no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The controller takes the screen to destroyed before the finally block closes the
            // app.
            controller.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so the server and the app state do not carry over
            // to the next test.
            TabsTestSupport.closeApp();
            StubServer.stop();
        }
    }

    /**
     * The settings panel's third background, which the reader picks by its numeric id 2131296594,
     * applies to the page and is kept for the next reader.
     */
    @Test
    public void thirdBackgroundAppliesAndIsKept() throws Exception {
        startApp();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "背景.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(("第一章 出发\n" + PARAGRAPH_1 + "\n").getBytes("UTF-8"));
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTxtReadBookActivity.class);
        intent.putExtra("open_local_book_resources", file.getAbsolutePath());
        LocalTxtReadBookActivity activity = Robolectric.buildActivity(LocalTxtReadBookActivity.class, intent).setup().get();
        // The engine paints its first background once the file is read.
        for (int i = 0; i < 250 && cornerFillColor(activity) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        activity.findViewById(com.zennora.reader.girl.R.id.aw0).performClick();
        activity.findViewById(com.zennora.reader.girl.R.id.background_3).performClick();
        // The setting is stored as 3 for the third background, counting from 1.
        assertEquals(3, Setting.get().getBookBackground());
        // The expected color is read from the resource, so the check does not depend on its value.
        int bg3 = RuntimeEnvironment.getApplication().getResources().getColor(com.zennora.reader.girl.R.color.reader_bg_3);
        assertEquals(bg3, cornerFillColor(activity));

        // A second reader is built from the same intent. It has to take the background from
        // Setting, since nothing is clicked on it.
        LocalTxtReadBookActivity again = Robolectric.buildActivity(LocalTxtReadBookActivity.class, intent).setup().get();
        // Polled until the second view's color is bg3, up to 100 rounds; a timeout is reported by
        // the assertion below.
        for (int i = 0; i < 100 && cornerFillColor(again) != bg3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(bg3, cornerFillColor(again));
    }

    /** The tab lists what the storage holds once its listing, read on the app's pool, comes. */
    private static void awaitListing(final ListView list) throws Exception {
        // Polls through TabsTestSupport.waitFor until the adapter has a row. The no-books
        // placeholder row counts as well, which is how the storage permission test also gets past
        // this wait.
        TabsTestSupport.waitFor("the listing", () -> list.getAdapter().getCount() > 0);
    }

    /**
     * Reads ReadView's private cornerFillColor field by reflection from the reader's
     * localbook_read_view. A value of 0 is treated by the callers as not painted yet.
     */
    private static int cornerFillColor(LocalTxtReadBookActivity activity) throws Exception {
        Field field = com.zennora.reader.view.ReadView.class.getDeclaredField("cornerFillColor");
        field.setAccessible(true);
        return field.getInt(activity.findViewById(com.zennora.reader.girl.R.id.localbook_read_view));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * RecyclerView it finds in child order, or null when there is none.
     */
    private static android.support.v7.widget.RecyclerView findList(android.view.View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
