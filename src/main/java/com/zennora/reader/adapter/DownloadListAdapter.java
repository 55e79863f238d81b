/*
 * Backs an expandable list with two cursor groups: unfinished downloads first and finished ones
 * second, each row read straight from its cursor. A content observer on each cursor requeries it
 * and redraws the list when the underlying data changes. Each group has its own selection
 * listener. Rows ask it whether an item is checked and tell it when the check box changes, and the
 * check boxes are shown only in edit mode. getChild builds a DownloadItem from the row's id and
 * source database, and getChildView uses that item for the selection calls.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennora.reader.activity.DownloadManagerActivity;
import com.zennora.reader.download.DownloadContract;
import com.zennora.reader.download.DownloadHelper;
import com.zennora.reader.girl.R;
import com.zennora.reader.view.WkListView;

/**
 * The download manager's two groups: downloads still running or failed (group 0) and finished
 * ones (group 1), one row a row of the download list, with a check box each in edit mode. The
 * rows follow the list as downloads go on or are removed.
 */
public class DownloadListAdapter extends BaseExpandableListAdapter {

    public interface ItemSelectionListener {
        boolean isItemSelected(DownloadManagerActivity.DownloadItem item);

        void onItemSelectedChanged(DownloadManagerActivity.DownloadItem item, boolean isChecked);
    }

    private final Context context;
    /**
     * Index 0 holds the unfinished cursor and index 1 the finished one; group positions index this
     * array and listeners directly.
     */
    private final Cursor[] cursors;
    private final ItemSelectionListener[] listeners;
    private boolean editMode;

    public DownloadListAdapter(Context context, Cursor unfinished, Cursor finished, WkListView listView, DownloadHelper helper,
                               ItemSelectionListener unfinishedListener, ItemSelectionListener finishedListener) {
        this.context = context;
        this.cursors = new Cursor[]{unfinished, finished};
        this.listeners = new ItemSelectionListener[]{unfinishedListener, finishedListener};
        // Each non-null cursor gets an observer bound to the main looper, so requery and
        // notifyDataSetChanged run on the thread that owns the list view. A null cursor gets no
        // observer and counts as an empty group.
        for (final Cursor cursor : cursors) {
            if (cursor != null) {
                cursor.registerContentObserver(new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        cursor.requery();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; check boxes show or hide the next time rows bind, so the list must
        // be redrawn for the change to appear.
        this.editMode = editMode;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null cursor counts as an empty group.
        return cursors[groupPosition] == null ? 0 : cursors[groupPosition].getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cursors[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Cursor c = cursors[groupPosition];
        // Moves the group's shared cursor; getChildView reads the title, sizes and status right
        // after this call and relies on the cursor being left on childPosition.
        c.moveToPosition(childPosition);
        DownloadManagerActivity.DownloadItem item = new DownloadManagerActivity.DownloadItem();
        item.downloadId = c.getLong(c.getColumnIndex(DownloadContract.ID));
        item.sourceDb = c.getInt(c.getColumnIndex(DownloadContract.SOURCE_DB));
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The download id serves as the stable child id that hasStableIds promises; each call
        // costs a cursor move and a new DownloadItem.
        return ((DownloadManagerActivity.DownloadItem) getChild(groupPosition, childPosition)).downloadId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // The header text takes the group's row count as its format argument.
        view.setText(context.getString(groupPosition == 0 ? R.string.download_group_running : R.string.download_group_done,
                getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Any recycled child view is reused as the download row layout.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.rest3_download_item, parent, false);
        // Besides building the item, this call moves the cursor to childPosition, which the column
        // reads below depend on.
        final DownloadManagerActivity.DownloadItem item = (DownloadManagerActivity.DownloadItem) getChild(groupPosition, childPosition);
        Cursor c = cursors[groupPosition];
        ((TextView) view.findViewById(R.id.download_title)).setText(c.getString(c.getColumnIndex(DownloadContract.TITLE)));
        long current = c.getLong(c.getColumnIndex(DownloadContract.CURRENT_BYTES));
        long total = c.getLong(c.getColumnIndex(DownloadContract.TOTAL_BYTES));
        // A negative total is clamped to 0 before it is formatted.
        String size = Formatter.formatFileSize(context, Math.max(0, total));
        // Finished rows show only the total size. Unfinished rows show the failure text when the
        // status is STATUS_FAILED, and otherwise a progress text built from the formatted current
        // and total sizes.
        String state = groupPosition == 1 ? size
                : c.getInt(c.getColumnIndex(DownloadContract.STATUS)) == DownloadContract.STATUS_FAILED
                ? context.getString(R.string.download_failed)
                : context.getString(R.string.download_progress, Formatter.formatFileSize(context, current), size);
        ((TextView) view.findViewById(R.id.download_state)).setText(state);
        CompoundButton check = (CompoundButton) view.findViewById(R.id.download_check);
        // The previous listener is removed before setChecked, so restoring a recycled box's state
        // does not report a change for the item the view showed before.
        check.setOnCheckedChangeListener(null);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(listeners[groupPosition].isItemSelected(item));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // groupPosition and item are captured at each bind, so the report names the row
                // this view currently shows.
                listeners[groupPosition].onItemSelectedChanged(item, isChecked);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
