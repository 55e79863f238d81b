/*
 * Sends click and show stat events for the player page through NewStat. Each public method picks a
 * fixed position code and item code and passes them, with optional extra parameters, to one of two
 * private senders. Those senders add the page code, the current time and -1 for the remaining
 * numeric arguments. The page code comes from init, so init must run before any report for events
 * to carry it.
 */
package com.zennora.reader.audio.stat;

import com.zennora.reader.json.StatParams;
import com.zennora.reader.stat.NewStat;

import org.json.JSONObject;

/**
 * Stat events of the audiobook player page: clicks and shows of its controls and dialogs, under
 * the page code given to init.
 */
public class AudioStatReporter {
    /**
     * Null until init is called; every event sends whatever value is held here.
     */
    private String pageCode;

    public void init(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * Click events; ext is null for events that carry no parameters.
     */
    private void click(String posCode, String itemCode, JSONObject ext) {
        NewStat.getInstance().onClick(null, pageCode, posCode, itemCode, -1, null, System.currentTimeMillis(), -1, ext);
    }

    private void show(String posCode, String itemCode, JSONObject ext) {
        NewStat.getInstance().onShow(null, pageCode, posCode, itemCode, -1, null, System.currentTimeMillis(), -1, ext);
    }

    /**
     * Builds a one-entry parameter set, e.g. reportTimerSelect(3) sends with("timer_id", 3).
     */
    private static StatParams with(String name, Object value) {
        return StatParams.create().put(name, value);
    }

    public void reportPageShow(StatParams params) {
        show("wkr18101", "wkr1810101", params);
    }

    public void reportDetailShow() {
        show("wkr18102", "wkr1810201", null);
    }

    public void reportClose(StatParams params) {
        click("wkr18101", "wkr1810102", params);
    }

    public void reportAddShelf(StatParams params) {
        click("wkr18101", "wkr1810103", params);
    }

    public void reportDownloadClick(StatParams params) {
        click("wkr18101", "wkr1810104", params);
    }

    public void reportPlayPause(StatParams params) {
        click("wkr18103", "wkr1810301", params);
    }

    public void reportNext(StatParams params) {
        click("wkr18103", "wkr1810302", params);
    }

    public void reportPrevious(StatParams params) {
        click("wkr18103", "wkr1810303", params);
    }

    public void reportForward() {
        click("wkr18103", "wkr1810304", null);
    }

    public void reportRewind() {
        click("wkr18103", "wkr1810305", null);
    }

    public void reportSeek(StatParams params) {
        click("wkr18103", "wkr1810306", params);
    }

    public void reportChapterListClick(StatParams params) {
        click("wkr18104", "wkr1810401", params);
    }

    public void reportChapterDialogShow() {
        show("wkr18104", "wkr1810402", null);
    }

    public void reportChapterSelect(int chapterId) {
        click("wkr18104", "wkr1810403", with("chapter_id", chapterId));
    }

    public void reportChapterIndex(int index) {
        click("wkr18104", "wkr1810404", with("index", index));
    }

    public void reportChapterDialogClose() {
        click("wkr18104", "wkr1810405", null);
    }

    public void reportTimerClick() {
        click("wkr18106", "wkr1810601", null);
    }

    public void reportTimerDialogShow() {
        show("wkr18106", "wkr1810602", null);
    }

    public void reportTimerSelect(int id) {
        click("wkr18106", "wkr1810603", with("timer_id", id));
    }

    public void reportTimerClose() {
        click("wkr18106", "wkr1810604", null);
    }

    public void reportSpeedClick() {
        click("wkr18107", "wkr1810701", null);
    }

    public void reportSpeedSelect(int quarters) {
        click("wkr18107", "wkr1810702", with("speed", quarters));
    }

    /**
     * The show and click of the voice entry share one position and item code; only the event kind
     * tells them apart, and the same holds for the voice item pair below.
     */
    public void reportVoiceShow(String voiceType) {
        show("wkr18108", "wkr1810801", with("voice_type", voiceType));
    }

    public void reportVoiceClick(String voiceType) {
        click("wkr18108", "wkr1810801", with("voice_type", voiceType));
    }

    public void reportVoiceItemShow(String voiceType) {
        show("wkr18108", "wkr1810802", with("voice_type", voiceType));
    }

    public void reportVoiceSelect(String voiceType) {
        click("wkr18108", "wkr1810802", with("voice_type", voiceType));
    }

    /** slot 24 is the head ad, 25 the bottom ad; shown is 1 when the ad went on screen. */
    public void reportAdState(int slot, int shown) {
        // The item code is the fixed prefix with the slot number appended, so slot 24 gives
        // "wkr1811024" and slot 25 gives "wkr1811025".
        show("wkr18110", "wkr18110" + slot, with("shown", shown));
    }
}
