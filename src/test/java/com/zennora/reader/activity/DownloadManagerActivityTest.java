package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;

import com.zennora.reader.download.DownloadContract;
import com.zennora.reader.download.DownloadService;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * A file a web page offers downloads through the app's download service, in three ranges at once,
 * shows in the download manager once whole, and is deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    @Test
    public void pageDownloadIsListedWhenWholeAndDeleted() throws Exception {
        // The device's storage is in and has room for the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MainActivity main = TabsTestSupport.startMain();
        String file = StubServer.baseUrl() + "cover/reader-theme.png";
        // A page the server links to offers the file.
        WebViewActivity page = TabsTestSupport.openLink(main, StubServer.baseUrl() + "cover/offer.png", WebViewActivity.class);
        shadowOf(page.webView).getDownloadListener().onDownloadStart(file, "", "", "image/png", -1);
        // Not on WiFi: the page asks first.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        final String[] saved = new String[1];
        TabsTestSupport.waitFor("download done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadContract.CONTENT_URI,
                        null, "dc_status='200'", null, null)) {
                    saved[0] = c.moveToFirst() ? c.getString(c.getColumnIndex(DownloadContract.DATA)) : null;
                    return saved[0] != null;
                }
            }
        });
        // Whole: the same bytes the server sends for the file.
        long served = 0;
        try (InputStream in = new URL(file).openStream()) {
            while (in.read() != -1) {
                served++;
            }
        }
        assertEquals(served, new File(saved[0]).length());

        // Nothing in the app opens the download manager: started as the system would.
        final DownloadManagerActivity manager = TabsTestSupport.open(DownloadManagerActivity.class,
                new Intent(main, DownloadManagerActivity.class));
        TabsTestSupport.layout(manager);
        assertNotNull(TabsTestSupport.findShownText(manager.getWindow().getDecorView(), "Downloaded (1)"));
        assertNotNull(TabsTestSupport.findShownText(manager.getWindow().getDecorView(), "reader-theme.png"));

        // Edit, select all, delete: the download leaves the list and its file the device.
        manager.findViewById(R.id.brz).performClick();
        ((CompoundButton) manager.findViewById(R.id.as5)).setChecked(true);
        manager.findViewById(R.id.as6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TabsTestSupport.waitFor("download deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(manager);
                return TabsTestSupport.findShownText(manager.getWindow().getDecorView(), "Downloaded (0)") != null;
            }
        });
        assertFalse(new File(saved[0]).exists());
    }
}
