package com.zennora.reader.jinshu.lib_common.constant;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zennora.reader.jinshu.lib_common.utils.Utils;

/**
 * How the app gets to read books in the device's files: from Android 11 on, the files permission
 * is granted on the system's all-files page.
 */
public class LocalBookConstant {

    public static boolean isAllFilesAccessRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static void requestAllFilesAccess() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + Utils.getApp().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
