package com.zennora.reader.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.reader.application.WKRApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A key-value store kept as one JSON object. The object is saved as text under its file name in
 * the SharedPreferences named cfgName, so values survive restarts.
 */
public class JsonPreference {

    private final String fileName;
    private final int mode;
    private String cfgName;
    private JSONObject values;

    /**
     * @param multiProcess true when other processes write the same store; reloadSettings then
     *                     sees their changes.
     */
    public JsonPreference(String fileName, boolean multiProcess, String cfgName) {
        this.fileName = fileName;
        this.mode = multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        reloadSettings(cfgName);
    }

    /**
     * Reads the stored object again from the SharedPreferences named cfgName. Text that is not a
     * JSON object gives an empty store.
     */
    public synchronized void reloadSettings(String cfgName) {
        this.cfgName = cfgName;
        String text = prefs().getString(fileName, null);
        try {
            values = text == null ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            values = new JSONObject();
        }
    }

    private SharedPreferences prefs() {
        return WKRApplication.get().getSharedPreferences(cfgName, mode);
    }

    public synchronized int getInt(String key, int defValue) {
        return values.optInt(key, defValue);
    }

    public synchronized long getLong(String key, long defValue) {
        return values.optLong(key, defValue);
    }

    public synchronized float getFloat(String key, float defValue) {
        return (float) values.optDouble(key, defValue);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        return values.optBoolean(key, defValue);
    }

    /**
     * A stored JSON null reads as defValue.
     */
    public synchronized String getString(String key, String defValue) {
        if (values.isNull(key)) {
            return defValue;
        }
        return values.optString(key, defValue);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, (double) value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    public synchronized void clear() {
        values = new JSONObject();
        save();
    }

    private synchronized void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        save();
    }

    private void save() {
        prefs().edit().putString(fileName, values.toString()).apply();
    }
}
