/*
 * Shows the local reading history as a list. Each resume asks BookPresenter for the entries under
 * this screen's tag. The answer comes back over EventBus to handleHistoryList, which refills the
 * models and the rows together so that a tapped position maps to its book.
 */
package com.zennora.reader.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.reader.database.model.BookHistoryModel;
import com.zennora.reader.event.BookHistoryListEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.PageCode;
import com.zennora.reader.util.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The books the user has viewed, latest first, from the local history; a tap opens the book.
 */
public class BookHistoryActivity extends BaseActivity {

    /**
     * This is also the tag sent with the history request and checked on the answer, so that lists
     * requested by other screens are ignored here. It hides the base class's TAG.
     */
    private static final String TAG = "BookHistoryActivity";
    private static final int LIMIT = 100;

    private TextView emptyText;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's rows, so a row position indexes this list directly.
     */
    private final List<BookHistoryModel> histories = new ArrayList<>();

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_history);
        ListView listView = (ListView) findViewById(R.id.screens_list);
        emptyText = (TextView) findViewById(R.id.screens_empty_text);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is in range because handleHistoryList fills this list and the
                // adapter in the same loop.
                BookHistoryModel history = histories.get(position);
                ActivityUtils.startBookDetailActivity(BookHistoryActivity.this, history.book_id, history.book_name);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading or opening a book from here adds to the history, so it is read again each time.
        loadData();
    }

    @Override
    protected void loadData() {
        // The answer arrives as a BookHistoryListEvent. This also runs when the base class sees
        // the network come back.
        BookPresenter.getInstance().getLocalHistory(0, LIMIT, TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHistoryList(BookHistoryListEvent event) {
        if (!TAG.equals(event.getTag())) {
            return;
        }
        // Both are cleared first so that a reload replaces the rows rather than adding to them.
        // Null data leaves the list empty.
        histories.clear();
        adapter.clear();
        if (event.getData() != null) {
            for (BookHistoryModel history : event.getData()) {
                histories.add(history);
                // A row shows the book name alone when there is no author, and otherwise the name
                // with the author.
                adapter.add(TextUtils.isEmpty(history.author_name) ? history.book_name
                        : getString(R.string.screens_history_item, history.book_name, history.author_name));
            }
        }
        emptyText.setText(R.string.screens_history_empty);
        emptyText.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true skips the base class's reflective scan for @Subscribe methods.
        return true;
    }

    @Override
    protected String getPageCode() {
        return PageCode.BROWSERHISTORY;
    }
}
