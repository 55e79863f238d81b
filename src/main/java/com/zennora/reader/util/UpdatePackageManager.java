/*
 * Decides whether a downloaded update package can be offered: isPackageReady checks the path, then
 * the file's MD5 (computed by md5Of) against the announced one, then the announced version against
 * the installed versionCode, and stops at the first check that fails.
 */
package com.zennora.reader.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded update package before the splash offers it.
 */
public class UpdatePackageManager {

    private static final UpdatePackageManager INSTANCE = new UpdatePackageManager();

    public static UpdatePackageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ready when the file is there, its MD5 is the announced one (when one is announced) and the
     * version is newer than the installed app.
     */
    public boolean isPackageReady(String path, String md5, int version) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        // An empty md5 skips this check; the match ignores case because md5Of gives lower-case
        // hex, and a read failure in md5Of yields "", which matches no announced hash.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(file))) {
            return false;
        }
        try {
            WKRApplication app = WKRApplication.get();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // Only a strictly newer version is ready: with 120 installed, 121 passes and 120 does
            // not; a failed package lookup counts as not ready.
            return version > info.versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Streams the file in 8 KB chunks, so a large package is never held whole in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
