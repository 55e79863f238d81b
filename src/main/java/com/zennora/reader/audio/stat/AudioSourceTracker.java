package com.zennora.reader.audio.stat;

import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.stat.NewStat;

/**
 * Reports what was playing when the player page was opened from the floating player.
 */
public class AudioSourceTracker {

    public void track(AudioInfo source) {
        StatParams params = StatParams.create();
        if (source != null) {
            params.put("bookid", source.getBookId());
            params.put("chapter_id", source.getChapterId());
        }
        NewStat.getInstance().onCustomEvent(null, "wkr181", null, "wkr27010493", source == null ? -1 : source.getBookId(), null, System.currentTimeMillis(), params);
    }
}
