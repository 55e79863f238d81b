/*
 * Lets the user check books from the local, undeleted shelf list and act on them: remove passes
 * the ids to BookshelfPresenter.delete, and download returns them to the caller. The adapter owns
 * the selection. Every change to it (a checkbox, select all, a new list) goes through
 * refreshButtons, which enables the two buttons and sets the select-all title from the adapter's
 * counts. The list is requested in onInitDone and arrives as a BookShelfListEvent matched by this
 * screen's tag, so answers meant for other screens are dropped.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.adapter.BookManageAdapter;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.databinding.ActivityBookManageBinding;
import com.zennora.reader.event.BookShelfListEvent;
import com.zennora.reader.mvp.presenter.BookshelfPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The shelf's manage mode, opened from the shelf for result 202: the user checks books, then
 * removes them from the shelf or hands their ids back (result 100, "book_ids") for download.
 */
public class BookManageActivity extends BaseActivity implements BookManageAdapter.BookManageListener {

    /**
     * Sent as the request tag and compared with each BookShelfListEvent's tag, so only answers to
     * this screen's own request fill the list.
     */
    private static final String TAG = "BookManageActivity";
    /** The result that tells the shelf to download the books in "book_ids". */
    public static final int RESULT_DOWNLOAD = 100;

    private ActivityBookManageBinding mBinding;
    private BookManageAdapter mAdapter;
    private MenuItem mSelectAllItem;

    @Override
    protected void initContent() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_book_manage);
        mBinding.toolbar.setTitle(R.string.tabs_books_manage);
        // Added in code rather than from a menu resource, and kept in a field so refreshButtons
        // can retitle it whenever the selection changes.
        mSelectAllItem = mBinding.toolbar.getMenu().add(0, R.id.action_select_all, 0, R.string.tabs_select_all);
        mSelectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() != R.id.action_select_all) {
                    return false;
                }
                // Everything checked means the item reads "Deselect all" and clears the choice.
                if (mAdapter.getItemCount() > 0 && mAdapter.getSelectedBookIds().size() == mAdapter.getItemCount()) {
                    mAdapter.unSelectAll();
                } else {
                    mAdapter.selectAll();
                }
                refreshButtons();
                return true;
            }
        });

        mAdapter = new BookManageAdapter(this);
        mAdapter.setBookManageListener(this);
        // The layout follows the adapter's style, read once here: three columns for the grid
        // style, otherwise a single list column.
        mBinding.recyclerViewBookManage.setLayoutManager(mAdapter.getStyle() == BookManageAdapter.STYLE_GRID
                ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this));
        mBinding.recyclerViewBookManage.setAdapter(mAdapter);

        mBinding.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into a new ArrayList for the presenter. An empty choice does nothing,
                // although refreshButtons also keeps the button disabled then.
                ArrayList<Integer> ids = new ArrayList<>(mAdapter.getSelectedBookIds());
                if (ids.isEmpty()) {
                    return;
                }
                // The shelf hears the removal through the presenter's delete event.
                BookshelfPresenter.getInstance().delete(ids);
                finish();
            }
        });
        mBinding.buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's download selection, the same set that refreshButtons uses to
                // enable this button, rather than the full checked set.
                ArrayList<Integer> ids = new ArrayList<>(mAdapter.getDownLoadSelectedBookIds());
                if (ids.isEmpty()) {
                    return;
                }
                Intent data = new Intent();
                data.putIntegerArrayListExtra("book_ids", ids);
                // Only this path sets a result. Removing a book or pressing back leaves the
                // default canceled result.
                setResult(RESULT_DOWNLOAD, data);
                finish();
            }
        });
        // Runs once before any books arrive, so both buttons start disabled and, with zero items,
        // the menu item reads select all.
        refreshButtons();
    }

    @Override
    protected void onInitDone() {
        // Asked once the screen is on the event bus, so the answer cannot come before it listens.
        BookshelfPresenter.getInstance().getLocalUnDeleteBookshelfBooks(TAG);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookShelfList(BookShelfListEvent event) {
        if (!TAG.equals(event.getTag())) {
            return;
        }
        // Replaces the list. The buttons and the title are then recomputed from whatever selection
        // the adapter holds after the swap.
        mAdapter.setBooks(event.getData());
        refreshButtons();
    }

    @Override
    public void onItemCheckedChanged(int position, View view, BookShelfModel data, boolean isChecked) {
        refreshButtons();
    }

    /**
     * Remove needs a checked book, download a checked book that may be downloaded.
     */
    private void refreshButtons() {
        boolean anySelected = !mAdapter.getSelectedBookIds().isEmpty();
        boolean anyDownload = !mAdapter.getDownLoadSelectedBookIds().isEmpty();
        mBinding.buttonDelete.setEnabled(anySelected);
        mBinding.tvDelete.setEnabled(anySelected);
        mBinding.buttonDownload.setEnabled(anyDownload);
        mBinding.tvDownload.setEnabled(anyDownload);
        // Example: with 4 books and 4 checked, the item reads deselect all. With 0 books it always
        // reads select all, because the count check fails first.
        mSelectAllItem.setTitle(mAdapter.getItemCount() > 0
                && mAdapter.getSelectedBookIds().size() == mAdapter.getItemCount()
                ? R.string.tabs_deselect_all : R.string.tabs_select_all);
    }
}
