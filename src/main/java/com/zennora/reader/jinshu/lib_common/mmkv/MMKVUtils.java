/*
 * Stores booleans, ints, strings and longs in the app's private "jinshu_mmkv" preferences file.
 * Each put goes through apply, so it returns before the disk write, while a later get in the same
 * process already sees the new value.
 */
package com.zennora.reader.jinshu.lib_common.mmkv;

import android.content.SharedPreferences;

import com.zennora.reader.application.WKRApplication;

/**
 * This version's small key-value store, kept in the app's shared preferences.
 */
public class MMKVUtils {
    private static final MMKVUtils INSTANCE = new MMKVUtils();

    public static MMKVUtils getInstance() {
        return INSTANCE;
    }

    SharedPreferences preferences() {
        // Mode 0 is MODE_PRIVATE. The file is looked up on every call, and Android returns the
        // same instance for a name, so all methods share one file.
        return WKRApplication.get().getSharedPreferences("jinshu_mmkv", 0);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
