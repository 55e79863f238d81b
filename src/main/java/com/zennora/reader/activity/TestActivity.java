/*
 * Builds a page in code from a single selectable TextView, so the version, channel, account id,
 * device id and dhid can be copied. The text comes from one format string.
 */
package com.zennora.reader.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.girl.R;

/**
 * The test page reached from the feedback form with a code word: shows the ids and build a support
 * person asks for.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void initContent() {
        TextView textView = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.screens_page_padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        // Stays empty if the package lookup fails, so the page still shows the other values.
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName "2.1" and versionCode 21 give "2.1 (21)".
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView.setText(getString(R.string.screens_test_info, version, Setting.get().getChannel(),
                User.get().getUserAccount().id, User.get().getDeviceId(), User.get().getDhid()));
        setContentView(textView);
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }
}
