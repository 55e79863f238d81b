/*
 * Walks one audiobook from the store tab to its downloaded file. The store list is polled until
 * the text book appears, its row is clicked, and the detail screen's amm view opens the player.
 * The player is then driven by broadcast media-button and headset events, each followed by an idle
 * so the receivers run before AudioApi's state is checked. Finally the download button's service
 * intent is captured, the service is run by hand, and the saved file is compared byte for byte
 * with what the server serves.
 */
package com.zennora.reader.audioreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.activity.BookDetailActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.audio.AudioApi;
import com.zennora.reader.audioreader.activity.AudioReaderActivity;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.download.DownloadService;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * An audiobook from the store: its text book's detail offers it, the player plays its first audio
 * chapter, lists the audio chapters, pauses and plays on the headset's play/pause button, pauses
 * when the headset is unplugged, and downloads the chapter's audio.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    @Before
    public void mediaPlayer() {
        // The device's media player: any stream prepares at once and lasts 30 s.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void audiobookIsOfferedPlaysPausesAndDownloads() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_bookstore).performClick();
        TabsTestSupport.idle();
        // The store list is looked up once; each poll lays out the whole main screen so that newly
        // bound rows are searched too.
        final RecyclerView store = (RecyclerView) main.findViewById(R.id.recycler_view_store);
        TabsTestSupport.waitFor("store books", () -> {
            TabsTestSupport.layout(main);
            return TabsTestSupport.findShownText(store, "The Lantern Keeper") != null;
        });
        // The found text is a child of the row, so click climbs to the view that holds the
        // listener.
        click(TabsTestSupport.findShownText(store, "The Lantern Keeper"));
        final BookDetailActivity detail = TabsTestSupport.openStarted(main, BookDetailActivity.class);
        TabsTestSupport.waitFor("listen offered", () -> detail.findViewById(R.id.amm).getVisibility() == View.VISIBLE);

        // A tap the detail takes, not one within half a second of the last.
        Thread.sleep(600);
        detail.findViewById(R.id.amm).performClick();
        final AudioReaderActivity player = TabsTestSupport.openStarted(detail, AudioReaderActivity.class);
        final TextView count = (TextView) player.findViewById(R.id.tv_chapter_count);
        // Both conditions are polled together: playback has started, and the count label shows 4章
        // once the audio chapter list has arrived.
        TabsTestSupport.waitFor("playing", () -> AudioApi.isPlaying() && "4章".equals(count.getText().toString()));
        assertEquals("Chapter 1: The Last Lantern", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // btn_play is selected while playing; the pause check below expects the opposite.
        assertTrue(player.findViewById(R.id.btn_play).isSelected());

        // The same ACTION_UP play/pause event is broadcast twice, once to pause and once to
        // resume, and idle() runs the receiver on the main looper before each check.
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, up));
        TabsTestSupport.idle();
        assertFalse(AudioApi.isPlaying());
        assertFalse(player.findViewById(R.id.btn_play).isSelected());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, up));
        TabsTestSupport.idle();
        assertTrue(AudioApi.isPlaying());

        // A headset unplug reaches only the receivers registered at run time.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // A state of 0 in ACTION_HEADSET_PLUG means unplugged; idling lets the player's receiver
        // pause before the check.
        TabsTestSupport.idle();
        assertFalse(AudioApi.isPlaying());

        // Download: the playing chapter's audio through the app's download service.
        Thread.sleep(600);
        player.findViewById(R.id.btn_download).performClick();
        // A one-slot array, because the lambda below can only capture effectively final locals yet
        // must hand the intent back.
        final Intent[] download = new Intent[1];
        TabsTestSupport.waitFor("download started", () -> {
            // getNextStartedService takes one intent off the queue of started services per call,
            // so any other services started earlier are consumed and skipped until the download
            // service's intent comes up.
            download[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return download[0] != null && download[0].getComponent().getClassName().equals(DownloadService.class.getName());
        });
        // The phone's storage is mounted and has room (100 MB free).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage directory gets 100000 blocks in all, with 25000 free and 25000 available,
        // before the service is run.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 25000, 25000);
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given one start command here.
        Robolectric.buildService(DownloadService.class, download[0]).create().startCommand(0, 1);
        // This is the file the service writes into the download path; the wait polls until it
        // exists.
        final File audio = new File(StorageManager.getDownloadPath(), "501_501001.wav");
        TabsTestSupport.waitFor("audio downloaded", () -> audio.isFile());
        URLConnection served = new URL(download[0].getStringExtra("url")).openConnection();
        // The expected bytes are fetched from the URL the intent carries and sized by the
        // response's content length; readFully fails if fewer bytes arrive.
        byte[] wav = new byte[served.getContentLength()];
        new DataInputStream(served.getInputStream()).readFully(wav);
        assertArrayEquals(wav, Files.readAllBytes(audio.toPath()));
    }

    /** Clicks the row a shown text stands in. */
    private static void click(View view) {
        // The view must have an ancestor with a click listener; the loop climbs parents until it
        // reaches that view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
