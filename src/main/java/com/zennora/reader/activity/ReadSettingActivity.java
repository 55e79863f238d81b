/*
 * Binds each control on the reader settings screen to the shared Setting, saving every change at
 * once and, for most controls, also recording it in one result Intent that is handed back to the
 * caller. The two seek bars pass through LevelListener, which turns 0-based progress into the
 * 1-based level the setting stores. Each check box is filled from the setting before its listener
 * is attached.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zennora.reader.config.Setting;
import com.zennora.reader.girl.R;
import com.zennora.reader.stat.PageCode;

/**
 * The reader's more settings. Each change is saved at once and named in the result under the
 * reader's keys: "1" line spacing index, "2" page margin index, "3" full screen, "5" single-hand
 * mode, "7" eye protection.
 */
public class ReadSettingActivity extends BaseActivity {

    /**
     * One Intent is reused for the whole screen, so extras pile up across changes and a later
     * change to the same key overwrites the earlier one.
     */
    private final Intent result = new Intent();

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_read_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_read_setting);
        final Setting setting = Setting.get();

        SeekBar lineSpace = (SeekBar) findViewById(R.id.screens_line_space);
        // The stored index starts at 1 while progress starts at 0, so a stored index of 3 shows as
        // progress 2; LevelListener adds the 1 back.
        lineSpace.setProgress(setting.getLineSpaceIndex() - 1);
        lineSpace.setOnSeekBarChangeListener(new LevelListener() {
            @Override
            void onLevel(int level) {
                setting.setLineSpaceIndex(level);
                changed().putExtra("1", level);
            }
        });
        SeekBar pageMargin = (SeekBar) findViewById(R.id.screens_page_margin);
        pageMargin.setProgress(setting.getPageMarginIndex() - 1);
        pageMargin.setOnSeekBarChangeListener(new LevelListener() {
            @Override
            void onLevel(int level) {
                setting.setPageMarginIndex(level);
                changed().putExtra("2", level);
            }
        });

        bindCheck(R.id.screens_full_screen, setting.isFullScreenRead(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setFullScreenRead(isChecked);
                changed().putExtra("3", isChecked);
            }
        });
        bindCheck(R.id.screens_single_hand, setting.isSingleHand(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setSingleHand(isChecked);
                changed().putExtra("5", isChecked);
            }
        });
        bindCheck(R.id.screens_eye_protect, setting.getProtectEyeMode(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setProtectEyeMode(isChecked);
                changed().putExtra("7", isChecked);
            }
        });
        // This toggle is only saved: it skips changed(), so toggling just this leaves the result
        // unset.
        bindCheck(R.id.screens_volume_key, setting.isVolumeKeyFlip(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setVolumeKeyFlip(isChecked);
            }
        });
    }

    private void bindCheck(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox checkBox = (CheckBox) findViewById(id);
        // The state is set before the listener is attached so that filling in the initial value
        // does not save it again or mark the result as changed.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * The result is set only on a real change; if the user changes nothing, the caller gets
     * Android's default RESULT_CANCELED.
     */
    private Intent changed() {
        setResult(RESULT_OK, result);
        return result;
    }

    /**
     * A seek bar of levels 1 to max + 1, reported when the user lets go.
     */
    private abstract static class LevelListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Reporting only on release means a drag saves once, not at every step; for example,
         * releasing at progress 4 saves level 5.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onLevel(seekBar.getProgress() + 1);
        }

        abstract void onLevel(int level);
    }

    @Override
    protected String getPageCode() {
        return PageCode.READSETTING;
    }
}
