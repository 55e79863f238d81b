/*
 * Checks that a voice picked in the player's dialog is used for the following chapter. Each test
 * points the app at a freshly started stub server through a system property, then closes the app
 * and the server afterwards. The player is opened directly for book 101, and the first chapter id
 * is remembered so the final wait can tell that next really moved on. The voice type of the new
 * current audio then shows which voice was used.
 */
package com.zennora.reader.audioreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.audio.AudioApi;
import com.zennora.reader.audioreader.activity.AudioReaderActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookVoiceDialog;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Audiobook voices: the player shows the voice entry, its voice dialog lists the voices the
 * server offers for the chapter, each under its kind of reading, and the voice chosen there reads
 * the next chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioVoiceChoiceTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty("zennora.api.base", StubServer.start(0));
        // The device plays any stream: ten seconds, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void stopServer() throws Exception {
        // This runs after every test, even a failing one, and closes the app before the server it
        // talks to is stopped.
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void chosenVoiceReadsNextChapter() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        ActivityUtils.startAudioBookActivity(main, 101);
        AudioReaderActivity player = TabsTestSupport.openStarted(main, AudioReaderActivity.class);
        final TextView voice = (TextView) player.findViewById(R.id.tv_voice);
        TabsTestSupport.waitFor("voice entry", () -> voice.getVisibility() == View.VISIBLE && voice.getText().length() > 0);
        assertEquals("AI朗读 · Nova", voice.getText().toString());
        // Kept so the final wait can require a different chapter, not just a changed voice.
        int firstChapter = AudioApi.getCurrentAudio().getChapterId();

        voice.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(AudioBookVoiceDialog.class, dialog.getClass());
        View content = dialog.getWindow().getDecorView();
        // The dialog is measured exactly 1080 wide and at most 1920 tall, then laid out at its
        // measured height, so its lists have their rows in place before the text search.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        assertNotNull(TabsTestSupport.findShownText(content, "Orin"));
        assertNotNull(TabsTestSupport.findShownText(content, "Ada Lin"));
        RecyclerView standard = (RecyclerView) dialog.findViewById(R.id.rv_standard_voice);
        // There are two standard voices; Tom is among them but not under ll_real_voice, so the
        // click below picks the standard kind.
        assertEquals(2, standard.getAdapter().getItemCount());
        assertNull(TabsTestSupport.findShownText(dialog.findViewById(R.id.ll_real_voice), "Tom"));

        ((View) TabsTestSupport.findShownText(standard, "Tom").getParent()).performClick();
        TabsTestSupport.idle();
        player.findViewById(R.id.btn_next).performClick();
        // The next chapter is read in the chosen voice: the player asks the server for it in that voice.
        TabsTestSupport.waitFor("next chapter in the chosen voice", () -> AudioApi.getCurrentAudio().getChapterId() != firstChapter
                && "std_tom".equals(AudioApi.getCurrentAudio().getVoiceType()));
        // The entry's label now pairs the standard reading kind with Tom.
        assertEquals("标准朗读 · Tom", voice.getText().toString());
    }
}
