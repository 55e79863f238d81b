/*
 * Checks the camera and storage permissions and runs onGranted at once when both are already held;
 * otherwise it shows the caller's dialog. Its confirm action adds a headless RequestFragment that
 * asks the system, and its cancel action runs onDenied. When the system answers, the fragment
 * removes itself and rechecks both permissions.
 */
package com.zennora.reader.jinshu.lib_common.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import permission.PermissionDialog;

/**
 * Asks for the camera and the photo album, which a page's picture upload uses: when they are not
 * granted yet, the dialog tells the user why, then the system asks. onGranted or onDenied (either
 * may be null) runs with the outcome.
 */
public final class PermissionRequestHelper {
    public static final PermissionRequestHelper INSTANCE = new PermissionRequestHelper();
    /**
     * Both are required together, and granted returns false as soon as either is missing.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionRequestHelper() {
    }

    public void requestPermission(FragmentActivity activity, final FragmentManager fragmentManager, PermissionDialog dialog,
            String reason, final Function0<Unit> onGranted, final Function0<Unit> onDenied) {
        if (granted(activity)) {
            invoke(onGranted);
            return;
        }
        dialog.show(reason, new Runnable() {
            @Override
            public void run() {
                RequestFragment request = new RequestFragment();
                request.onGranted = onGranted;
                request.onDenied = onDenied;
                // commitAllowingStateLoss lets the request start even after the activity has saved
                // its state.
                fragmentManager.beginTransaction().add(request, "permission_request").commitAllowingStateLoss();
            }
        }, new Runnable() {
            @Override
            public void run() {
                invoke(onDenied);
            }
        });
    }

    static boolean granted(android.content.Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static void invoke(Function0<Unit> callback) {
        if (callback != null) {
            callback.invoke();
        }
    }

    /** Asks the system for the permissions and hands the answer on. */
    public static class RequestFragment extends Fragment {
        /**
         * These callbacks are set before the fragment is added and are plain fields. A fragment
         * the system recreates after a restart holds null callbacks, and invoke then does nothing.
         */
        Function0<Unit> onGranted;
        Function0<Unit> onDenied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is the only one this fragment uses, so the result handler does not
            // check it.
            requestPermissions(PERMISSIONS, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // grantResults is not read; the recheck also counts permissions granted earlier.
            invoke(granted(requireContext()) ? onGranted : onDenied);
        }
    }
}
