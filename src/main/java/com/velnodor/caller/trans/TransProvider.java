/*
 * Runs a call-based handshake for other apps on a shared TransManager. onCreate must run first: it
 * builds the manager, sets its state to 0 and stores this app's package. After that, the first
 * Query claims the manager and gets 100, and every later Query gets 101.
 */
package com.velnodor.caller.trans;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.velnodor.caller.manager.TransManager;
import com.velnodor.caller.log.TransLogger;

public class TransProvider extends ContentProvider {
    private TransManager callManager;

    /**
     * The method is synchronized so two binder threads cannot both read state 0 and both get id
     * 100. The check and setState(2) act as one step. Any method other than Query gets an empty
     * Bundle.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle ret = new Bundle();
        TransLogger.log("call provider from : " + arg + ", method : " + method);
        if ("Query".equalsIgnoreCase(method)) {
            int id;
            // 仅在状态为0时接受新的通讯，并将状态置为2
            if (callManager.getState() == 0) {
                callManager.setState(2);
                id = 100;
                // 记录调用方的包名
                String callingPackage = getCallingPackage();
                // If the platform reports no calling package, the caller-supplied arg is stored
                // instead.
                callManager.setPackageName(callingPackage != null ? callingPackage : arg);
            } else {
                // Any state other than 0, including the 2 set above, answers 101 and leaves the
                // stored package unchanged.
                id = 101;
            }
            ret.putInt("id", id);
        }
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        callManager = new TransManager(getContext());
        callManager.setState(0);
        callManager.setPackageName(getContext().getPackageName());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
