/*
 * Checks that storing recommendation ids twice for one book keeps only the later pair.
 */
package com.zennora.reader.database;

import static org.junit.Assert.assertEquals;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.model.RecommendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendDbHelperTest {

    @Test
    public void latestRecommendationIdsOfABookAreKept() {
        StorageManager.initAndCheckWorkDirectory(false);
        RecommendDbHelper db = RecommendDbHelper.getInstance();
        db.insertOrReplaceRecommendModel(new RecommendModel(12, "c-old", "u-old"));
        // The same book, 12, is written again, and the second write replaces the first, so
        // getRecommendModel returns c-new and u-new.
        db.insertOrReplaceRecommendModel(new RecommendModel(12, "c-new", "u-new"));

        RecommendModel read = db.getRecommendModel(12);
        assertEquals("c-new", read.getCpack());
        assertEquals("u-new", read.getUpack());
    }
}
