package com.zennora.reader.jinshu.lib_common.utils;

import android.app.Activity;
import android.content.Intent;

import com.zennora.reader.activity.PermissionCenterActivity;

/**
 * Permission settings, handed to the main version's permission screen.
 */
public class PermissionUtils {

    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionCenterActivity.class));
    }
}
