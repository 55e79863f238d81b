package com.zennora.reader.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The book store index, as the store tab asks for it: device auth, then BookPresenter.getBookIndex
 * against the server replacement. The posted event must carry the store tag, code 0 and only
 * books of the server's data set, with their names; the free block holds exactly the free books
 * (101, 103, 105) and the completed block exactly the finished ones (101, 104).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WKRApplication.class)
public class BookPresenterStoreIndexTest {

    /** The books the server replacement ships, by id. */
    private static final Map<Integer, String> BOOKS = new HashMap<>();

    static {
        BOOKS.put(101, "The Lantern Keeper");
        BOOKS.put(102, "Salt and Circuitry");
        BOOKS.put(103, "Letters from the Orchard");
        BOOKS.put(104, "The Quiet Inspector");
        BOOKS.put(105, "Rooftop Gardens");
    }

    public static class IndexCollector {
        final BlockingQueue<BookIndexRespBean> answers = new LinkedBlockingQueue<>();

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onBookIndex(BookIndexRespBean resp) {
            answers.add(resp);
        }
    }

    @Test
    public void storeIndexIsPostedWithTheServersBooks() throws Exception {
        System.setProperty(Setting.KEY_API_BASE_URL, StubServer.start(0));
        // As the launcher does once the privacy policy is accepted: the work directories.
        WKRApplication.get().startupInit();
        AuthRespBean auth = AccountPresenter.getInstance().deviceAuth();
        if (auth.getCode() == 1) {
            // Device auth goes out at most once a second (requestLimit(1)); another test of this
            // run may just have used it.
            Thread.sleep(1100);
            auth = AccountPresenter.getInstance().deviceAuth();
        }
        assertEquals(0, auth.getCode());

        IndexCollector collector = new IndexCollector();
        EventBus.getDefault().register(collector);
        try {
            BookPresenter.getInstance().getBookIndex(false);
            BookIndexRespBean resp = collector.answers.poll(10, TimeUnit.SECONDS);
            assertNotNull("no BookIndexRespBean was posted", resp);
            assertEquals("book_store", resp.getTag());
            assertEquals(resp.getMessage(), 0, resp.getCode());
            assertNotNull(resp.getData());
            assertNotNull(resp.getData().getItems());

            int books = 0;
            Map<String, Set<Integer>> blocks = new HashMap<>();
            for (BookIndexModel block : resp.getData().getItems()) {
                Set<Integer> ids = new HashSet<>();
                blocks.put(block.getTab_key(), ids);
                // The topic block lists topics, not books.
                if (block.getList() == null || "topic".equals(block.getTab_key())) {
                    continue;
                }
                for (BookInfoBean book : block.getList()) {
                    assertTrue("unknown book " + book.getId(), BOOKS.containsKey(book.getId()));
                    assertEquals(BOOKS.get(book.getId()), book.getName());
                    ids.add(book.getId());
                    books++;
                }
            }
            assertTrue("the index holds no book", books > 0);
            assertEquals(new HashSet<>(Arrays.asList(101, 103, 105)), blocks.get("xsmf"));
            assertEquals(new HashSet<>(Arrays.asList(101, 104)), blocks.get("jdwb"));
        } finally {
            EventBus.getDefault().unregister(collector);
        }
    }

    /**
     * A request with a limit (the chapter count check, one a second) sent with an expired token is
     * answered by the server once the device has authenticated again, not refused by its own limit.
     */
    @Test
    public void limitedRequestIsAnsweredAfterReAuth() throws Exception {
        // A new install: no request times or re-auth left by an earlier test.
        TabsTestSupport.closeApp();
        System.setProperty(Setting.KEY_API_BASE_URL, StubServer.start(0));
        WKRApplication.get().startupInit();
        assertEquals(0, AccountPresenter.getInstance().deviceAuth().getCode());
        User.get().setToken("expired");
        assertEquals(0, BookPresenter.getInstance().getChapterCountSync(101).getCode());
    }
}
