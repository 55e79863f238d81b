package com.velnodor.caller.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider the manifest registers takes one exchange: the first "Query" call gets id 100, any
 * later one 101; other methods get no id.
 */
@RunWith(RobolectricTestRunner.class)
public class TransProviderTest {

    @Test
    public void queryCallIsAcceptedOnce() {
        Uri uri = Uri.parse("content://com.zennora.reader.girl.TransProvider");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertFalse(resolver.call(uri, "Other", "com.example.caller", null).containsKey("id"));
        Bundle first = resolver.call(uri, "Query", "com.example.caller", null);
        assertEquals(100, first.getInt("id"));
        assertEquals(101, resolver.call(uri, "query", "com.example.caller", null).getInt("id"));
    }
}
