/*
 * Tests the pending statistics store, which is one shared instance, so setUp first deletes every
 * record that getStats(0, 0) returns. A record marked with status 1 leaves both the pending list
 * and the count, and an empty record is refused.
 */
package com.zennora.reader.database;

import static org.junit.Assert.assertEquals;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.model.StatDbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewStatDbHelperTest {

    private NewStatDbHelper db;

    @Before
    public void setUp() {
        StorageManager.initAndCheckWorkDirectory(false);
        db = NewStatDbHelper.getInstance();
        List<String> pending = new ArrayList<>();
        for (StatDbModel model : db.getStats(0, 0)) {
            pending.add(String.valueOf(model.id));
        }
        db.deleteStat(pending);
    }

    @Test
    public void reportedRecordsLeaveThePendingList() {
        // insert returns the new record's id, which is used below to mark it.
        long first = db.insert("{\"event\":\"open\"}");
        db.insert("{\"event\":\"read\"}");

        assertEquals(1, db.updateStatus(Collections.singletonList(String.valueOf(first)), 1));

        List<StatDbModel> pending = db.getStats(0, 0);
        assertEquals(1, db.getStatCount());
        assertEquals(1, pending.size());
        assertEquals("{\"event\":\"read\"}", pending.get(0).data);
    }

    @Test
    public void emptyRecordIsNotStored() {
        // An empty string is refused with -1 and nothing is stored.
        assertEquals(-1, db.insert(""));
        assertEquals(0, db.getStatCount());
    }
}
