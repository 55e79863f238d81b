package com.zennora.reader.jinshu.lib_common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.zennora.reader.activity.PermissionCenterActivity;

/**
 * Permission settings, handed to the main version's permission screen.
 */
public class PermissionUtils {

    /** Asks for the storage permission that reading a book in the device's files needs. */
    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionCenterActivity.class));
    }
}
