/*
 * Runs the check-in flow end to end: the stub server's address is set as the API base URL, the
 * app's startup work runs, and the device authenticates before any account call. AccountPresenter
 * answers by posting events on the default EventBus, so a Collector registered there queues each
 * SignRespBean and CheckinStatusRespBean, and the test waits on those queues for at most ten
 * seconds per answer. The calls go in a fixed order: status, two check-ins, then status again,
 * with each reply taken from its queue before the next call.
 */
package com.zennora.reader.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.RespBean.CheckinStatusRespBean;
import com.zennora.reader.mvp.model.RespBean.SignRespBean;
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
 * The account tab's check-in, through AccountPresenter against the server replacement: the first
 * check-in of the day succeeds and the status then says checked in; a second one the same day is
 * refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WKRApplication.class)
public class AccountPresenterCheckinTest {

    /**
     * Both handlers use POSTING mode, so they run on whichever thread posts the answer; the
     * unbounded blocking queues hand those answers to the test thread, which waits on them with
     * poll.
     */
    public static class Collector {
        final BlockingQueue<SignRespBean> signs = new LinkedBlockingQueue<>();
        final BlockingQueue<CheckinStatusRespBean> statuses = new LinkedBlockingQueue<>();

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onSign(SignRespBean resp) {
            signs.add(resp);
        }

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onStatus(CheckinStatusRespBean resp) {
            statuses.add(resp);
        }
    }

    @Test
    public void checkinOncePerDay() throws Exception {
        // The base URL is set before deviceAuth so that every request of this test goes to the
        // stub server's address.
        System.setProperty(Setting.KEY_API_BASE_URL, StubServer.start(0));
        // As the launcher does once the privacy policy is accepted: the work directories.
        WKRApplication.get().startupInit();
        AuthRespBean auth = AccountPresenter.getInstance().deviceAuth();
        // Only one retry is made: a second code of 1 fails the assertion below. The 1100 ms wait
        // clears the one-second window with 100 ms to spare.
        if (auth.getCode() == 1) {
            // Device auth goes out at most once a second (requestLimit(1)); another test of this
            // run may just have used it.
            Thread.sleep(1100);
            auth = AccountPresenter.getInstance().deviceAuth();
        }
        assertEquals(0, auth.getCode());

        Collector collector = new Collector();
        // The collector is registered before the first call so that no answer is posted before
        // anything is listening.
        EventBus.getDefault().register(collector);
        try {
            AccountPresenter.getInstance().checkinStatus();
            // poll gives null after ten seconds without an answer, which assertNotNull then
            // reports with its message.
            CheckinStatusRespBean before = collector.statuses.poll(10, TimeUnit.SECONDS);
            assertNotNull("no CheckinStatusRespBean was posted", before);
            assertEquals(before.getMessage(), 0, before.getCode());

            AccountPresenter.getInstance().checkin();
            SignRespBean first = collector.signs.poll(10, TimeUnit.SECONDS);
            assertNotNull("no SignRespBean was posted", first);
            // Success is asserted only when the status said the day's check-in was still open;
            // otherwise this first call is already a refusal, and the test accepts either case.
            if (!before.getData().isCheckin()) {
                assertEquals(first.getMessage(), 0, first.getCode());
                assertTrue(first.getData().getMessage(), first.getData().getMessage().contains("+10 points"));
            }

            // The first reply was already taken from the queue, so this poll reads the answer to
            // the second call, which must be refused with a nonzero code and the exact server
            // message.
            AccountPresenter.getInstance().checkin();
            SignRespBean second = collector.signs.poll(10, TimeUnit.SECONDS);
            assertNotNull("no SignRespBean was posted for the second check-in", second);
            assertNotEquals(0, second.getCode());
            assertEquals("You have already signed in today", second.getMessage());

            AccountPresenter.getInstance().checkinStatus();
            CheckinStatusRespBean after = collector.statuses.poll(10, TimeUnit.SECONDS);
            assertNotNull(after);
            assertEquals(0, after.getCode());
            // Whichever path the first check-in took, the day must now count as checked in.
            assertTrue(after.getData().isCheckin());
        } finally {
            // Unregistering in finally keeps the collector off the shared default bus even when an
            // assertion fails, so later tests' events don't reach it.
            EventBus.getDefault().unregister(collector);
        }
    }
}
