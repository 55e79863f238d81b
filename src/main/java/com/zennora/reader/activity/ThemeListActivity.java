/*
 * Lists the themes from ThemeDao in a plain ListView, each row painted with its own background and
 * text colour. The intent extras give the current theme id and a preview text. A tapped theme is
 * posted as its model object on the default EventBus, and the screen closes at once.
 */
package com.zennora.reader.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.reader.dao.ThemeDao;
import com.zennora.reader.database.model.ThemeClassifyResourceModel;
import com.zennora.reader.girl.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The reader themes, each drawn in its own colours over the start of the current page
 * ("book_current_chapter_first_page_content"); the one in use ("current_theme_id") is marked.
 * Choosing one posts it to the reader, which applies and saves it for the book.
 */
public class ThemeListActivity extends BaseActivity {

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_theme_list);
        // Defaults to -1 when the extra is missing, which marks no row unless a theme has id -1.
        final int currentThemeId = getIntent().getIntExtra("current_theme_id", -1);
        // May be null; rows then show only the title.
        final String preview = getIntent().getStringExtra("book_current_chapter_first_page_content");
        final List<ThemeClassifyResourceModel> themes = ThemeDao.getInstance().getThemeList();
        ListView listView = (ListView) findViewById(R.id.screens_list);
        TextView emptyText = (TextView) findViewById(R.id.screens_empty_text);
        emptyText.setText(R.string.screens_no_data);
        // The empty text shows only when ThemeDao returns no themes.
        emptyText.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<ThemeClassifyResourceModel>(this, android.R.layout.simple_list_item_1, themes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, hence the cast. Text, line count and
                // both colours are set on every bind because rows are recycled.
                TextView view = (TextView) super.getView(position, convertView, parent);
                ThemeClassifyResourceModel theme = getItem(position);
                String title = theme.getId() == currentThemeId ? getString(R.string.screens_theme_current, theme.getTitle()) : theme.getTitle();
                view.setText(TextUtils.isEmpty(preview) ? title : title + "\n" + preview);
                // With a preview, a row shows the title line and at most two preview lines.
                view.setMaxLines(3);
                view.setBackgroundColor(parseColor(theme.getBackgroundColor(), Color.WHITE));
                view.setTextColor(parseColor(theme.getMainColor(), Color.BLACK));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(themes.get(position));
                finish();
            }
        });
    }

    /**
     * Turns a colour string into a colour, falling back when it is null, empty or unparsable. For
     * example, "#FFF0E0" parses and "abc" throws, which gives the fallback.
     */
    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
