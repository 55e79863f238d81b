/*
 * Checks and requests Android runtime permissions, and links each request to the callback that
 * reports its outcome. Static checkPermission decides for one permission whether access is already
 * held, using the device API level and the app's target SDK from getTargetSdkVersion.
 * getPermissions runs that check over a batch. If any permission is missing, it stores the
 * listener in the shared singleton and asks the system. The host activity must forward the
 * system's answer to onRequestPermissionsResult, which notifies that stored listener once.
 */
package com.zennora.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Request code passed to the system and matched on the way back; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int REACT_PERMISSIONS_REQUEST = 13;

    public interface PermissionsListener {
        void permissionsDenied();
        void permissionsGranted();
    }

    private static PermissionHelper instance;

    /**
     * Listener of the one pending request. A second request made before the first result arrives
     * replaces it, so only the later caller hears back.
     */
    private PermissionsListener mPermissionsListener;

    private PermissionHelper() {

    }

    /**
     * Lazily creates the single instance that holds the pending listener. Callers must use this
     * same object for both getPermissions and onRequestPermissionsResult, or the stored listener
     * is never found.
     */
    public static PermissionHelper getInstance() {
        if (null == instance) {
            instance = new PermissionHelper();
        }

        return instance;
    }

    /**
     * Below API 23 permissions are granted at install, so the answer is true. From 23 on, an app
     * targeting 23 or higher asks ContextCompat directly, while an older target goes through
     * PermissionChecker, which also reflects app-op state the user may have switched off for
     * legacy apps.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        boolean ret = false;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        int targetVersion = PermissionHelper.getTargetSdkVersion(activity);
        if (currentapiVersion >= 23) {
            if (targetVersion >= 23) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    ret = true;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    ret = true;
                }
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the target SDK from this package's info. If the package lookup fails it returns 0,
     * which sends checkPermission down the PermissionChecker branch.
     */
    public static int getTargetSdkVersion(Context context) {
        int target = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            target = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Returns false only when activity is null, and then calls no listener. Every other path
     * returns true, whether the outcome is delivered at once or later through
     * onRequestPermissionsResult.
     */
    public boolean getPermissions(Activity activity, String[] permissions,
                                  PermissionsListener listener) {
        boolean ret = false;
        if (activity != null) {
            // Before Marshmallow nothing needs asking, so success is reported at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                listener.permissionsGranted();
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ret = true;
            } else {
                List<String> deniedPermissions = new ArrayList<>();
                List<String> showRationalePermissions = new ArrayList<>();
                boolean granted = true;
                // Collects only the permissions not yet held, so the system dialog asks just for
                // those; e.g. with camera granted and storage missing, only storage is requested.
                for (String permission : permissions) {
                    if (!checkPermission(activity, permission)) {
                        deniedPermissions.add(permission);

                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            showRationalePermissions.add(permission);
                        }

                        granted = false;
                    }
                }

                // With nothing missing, the listener is called synchronously and is not stored.
                if (granted) {
                    listener.permissionsGranted();
                    ret = true;
                } else {
                    mPermissionsListener = listener;
                    ActivityCompat.requestPermissions(activity,
                            deniedPermissions.toArray(new String[deniedPermissions.size()]),
                            REACT_PERMISSIONS_REQUEST);
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Must be called from the activity's own result callback. An empty grantResults, as on a
     * cancelled dialog, counts as denied. Otherwise every entry must be granted, so one refusal
     * among three results reports permissionsDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[]permissions, int[]grantResults) {
        if (requestCode == REACT_PERMISSIONS_REQUEST && mPermissionsListener != null) {
            boolean granted = false;

            if (grantResults.length > 0) {
                granted = true;
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            PermissionsListener listener = mPermissionsListener;
            // Cleared before delivery, so a repeated result for the same request is ignored.
            mPermissionsListener = null;

            if (granted) {
                listener.permissionsGranted();
            } else {
                listener.permissionsDenied();
            }
        }
    }
}
