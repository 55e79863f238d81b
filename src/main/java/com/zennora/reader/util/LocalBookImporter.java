package com.zennora.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zennora.reader.localBook.LocalBookSelectActivity;

/**
 * Imports the phone's .txt books into the import screen, and sends the user to this app's system
 * settings page, where a permission refused for good (storage for importing local books, phone)
 * can still be granted.
 */
public class LocalBookImporter {

    private final Activity activity;

    public LocalBookImporter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the storage permission on the import screen; once it is granted, the screen's tabs
     * list the .txt books they find when it shows again.
     */
    public void importBooks() {
        if (activity instanceof LocalBookSelectActivity) {
            ((LocalBookSelectActivity) activity).requestStoragePermissions();
        }
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.show("无法打开系统设置", true);
        }
    }
}
