package com.zennora.reader.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.mvp.model.RespBean.AddShelfCodeRespBean;
import com.zennora.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Adding a book to the shelf, as the book detail page does, through BookshelfPresenter against the
 * server replacement: the shelf entry is built from the server's book detail (name and author of
 * book 104) and the book then counts as on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WKRApplication.class)
public class BookshelfPresenterAddTest {

    public static class Collector {
        final BlockingQueue<AddShelfCodeRespBean> answers = new LinkedBlockingQueue<>();

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onAdd(AddShelfCodeRespBean resp) {
            answers.add(resp);
        }
    }

    @Test
    public void addedBookCarriesTheServersDetail() throws Exception {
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
        assertFalse(BookshelfPresenter.getInstance().checkBookOnShelf(104));

        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            BookshelfPresenter.getInstance().add(104, true, "shelf_add_test", null, null, "", "");
            AddShelfCodeRespBean resp = collector.answers.poll(10, TimeUnit.SECONDS);
            assertNotNull("no AddShelfCodeRespBean was posted", resp);
            assertEquals("shelf_add_test", resp.getTag());
            assertEquals(0, resp.getCode());
            BookShelfModel model = (BookShelfModel) resp.getCustomData();
            assertEquals(104, model.book_id);
            assertEquals("The Quiet Inspector", model.book_name);
            assertEquals("Theo Marsh", model.author_name);
            assertTrue(BookshelfPresenter.getInstance().checkBookOnShelf(104));
        } finally {
            EventBus.getDefault().unregister(collector);
        }
    }
}
