package com.zennora.reader.dao;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.ThemeBookClassifyModel;
import com.zennora.reader.database.model.ThemeClassifyResourceModel;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the reader themes received from the server and the theme chosen for reading, as JSON in
 * the app preferences.
 */
public class ThemeDao {
    private static final String KEY_THEMES = "reader_themes";
    private static final String KEY_BOOK_THEME = "reader_book_theme";

    private static ThemeDao instance;

    public static synchronized ThemeDao getInstance() {
        if (instance == null) {
            instance = new ThemeDao();
        }
        return instance;
    }

    private ThemeDao() {
    }

    /**
     * The stored themes in the order they were first saved; empty when none is stored.
     */
    @WorkerThread
    public synchronized List<ThemeClassifyResourceModel> getThemeList() {
        String json = (String) SPUtils.get(WKRApplication.get(), KEY_THEMES, "");
        List<ThemeClassifyResourceModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new WKRson().fromJsonArray(json, ThemeClassifyResourceModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<ThemeClassifyResourceModel>() : list;
    }

    /**
     * The stored theme with this id, or null.
     */
    @WorkerThread
    public synchronized ThemeClassifyResourceModel getTheme(int id) {
        for (ThemeClassifyResourceModel model : getThemeList()) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    /**
     * Stores the theme, replacing a stored one with the same id in place.
     */
    @WorkerThread
    public synchronized void saveTheme(ThemeClassifyResourceModel theme) {
        if (theme == null) {
            return;
        }
        List<ThemeClassifyResourceModel> list = getThemeList();
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == theme.getId()) {
                list.set(i, theme);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            list.add(theme);
        }
        SPUtils.put(WKRApplication.get(), KEY_THEMES, new WKRson().toJson(list));
    }

    @WorkerThread
    public synchronized void saveBookTheme(ThemeBookClassifyModel model) {
        if (model == null) {
            return;
        }
        SPUtils.put(WKRApplication.get(), KEY_BOOK_THEME, new WKRson().toJson(model));
    }
}
