/*
 * Writes a small UTF-8 .txt file into the app's files directory and opens LocalReadBookActivity on
 * it. The intent carries the engine's id for the file's path, a book name and the path itself. The
 * test then polls the fragment until its book has a current page and three chapters, and checks
 * the chapter names and the opening chapter. A tap near the right edge of the read view must reach
 * the first titled chapter, and a tap at the centre must leave the top layout visible. A
 * StubServer runs for each test, and the app is closed before that server stops.
 */
package com.zennora.reader.jinshu.module_reader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.jinshu.module_reader.ui.LocalReadBookActivity;
import com.zennora.reader.jinshu.module_reader.ui.fragment.LocalReadBookFragment;
import com.zennora.reader.localBook.reader.ReaderEngine;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's local reader: its screen shows the reader page of the route
 * /reader/localContainer on a .txt file, which lists the file's chapters and opens on its first
 * page; a tap on the right of the page turns to the next chapter, a tap in the middle opens the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalReadBookFragmentTest {

    @Before
    public void startServer() throws Exception {
        // Set before the main screen starts, so the address StubServer.start returns is in place
        // for everything the test opens.
        System.setProperty("zennora.api.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        // The app is closed while its server still answers, and only then is the server stopped.
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void opensTxtAndTurnsPage() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "晨雾.txt");
        FileOutputStream out = new FileOutputStream(file);
        // The line before the first title line is expected to form a chapter of its own, which is
        // why three chapters are awaited and why the first one is named "前言" rather than taken
        // from the file's text.
        out.write("前面的话。\n第一章 启程\n清晨的码头上雾气很重。\n第二章 归来\n傍晚她回到镇上。\n".getBytes("UTF-8"));
        out.close();

        Intent intent = new Intent(main, LocalReadBookActivity.class);
        // The id comes from ReaderEngine.bookIdOf on the same absolute path that is passed as the
        // resource path, so the id and the file refer to one book.
        intent.putExtra("book_id", ReaderEngine.bookIdOf(file.getAbsolutePath()));
        intent.putExtra("book_name", "晨雾");
        intent.putExtra("book_resource_path", file.getAbsolutePath());
        LocalReadBookActivity screen = TabsTestSupport.open(LocalReadBookActivity.class, intent);
        final LocalReadBookFragment page = (LocalReadBookFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.local_reader_container);
        // All three conditions are needed: reading the chapter list or the current chapter before
        // a page exists would check a book that is only partly loaded.
        TabsTestSupport.waitFor("the book's first page", () -> page.getLocalBook() != null
                && page.getLocalBook().getCurrentPage() != null && page.state.chapterList.get().size() == 3);
        List<String> names = new ArrayList<>();
        for (ChapterEntity chapter : page.state.chapterList.get()) {
            names.add(chapter.name);
        }
        assertEquals("[前言, 第一章 启程, 第二章 归来]", names.toString());
        assertEquals("前言", page.getLocalBook().getCurrentChapterEntity().name);

        View readView = screen.findViewById(R.id.read_view);
        // Ten pixels inside the right edge, at mid height. The wait expects the next chapter
        // rather than a second preface page, so the preface fills a single page.
        tap(readView, readView.getWidth() - 10);
        TabsTestSupport.waitFor("next chapter", () -> "第一章 启程".equals(page.getLocalBook().getCurrentChapterEntity().name));

        // A tap at the horizontal centre opens the menu instead of turning the page, which makes
        // top_layout visible.
        tap(readView, readView.getWidth() / 2);
        TabsTestSupport.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.top_layout).getVisibility());
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, at the view's vertical centre,
     * straight to the view. It then idles the main looper, so work posted by the touch has run
     * before the caller checks the result.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TabsTestSupport.idle();
    }
}
