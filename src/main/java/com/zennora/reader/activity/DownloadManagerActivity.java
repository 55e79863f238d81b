/*
 * Shows download records from the download content provider in a two-group expandable list,
 * unfinished rows and finished rows, and lets the user open finished files or delete selected
 * records. initContent runs initView and then initData, which queries both cursors and hands them
 * to the adapter. The selection set selectedItems is shared by the select-all checkbox listener,
 * the two row selection listeners, updateSelectionState and the delete task; each row is keyed by
 * its source_db plus _id. Edit mode shows the bottom bar and puts the adapter in edit mode;
 * deletion runs on a background thread and refreshes the UI back on the main thread.
 */
package com.zennora.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.adapter.DownloadListAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.download.AdDownloadManager;
import com.zennora.reader.download.DownloadContract;
import com.zennora.reader.download.DownloadHelper;
import com.zennora.reader.download.ad.entity.DownloadAdInfo;
import com.zennora.reader.download.DownloadService;
import com.zennora.reader.downloadmanager.task.DownloadTaskConfig;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.NewDownloadAdStatReportBean;
import com.zennora.reader.report.download.DownloadStatUtils;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.tracker.AdDownloadTracker;
import com.zennora.reader.util.DownloadTaskUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.WkListView;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class DownloadManagerActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog = null;
    private DownloadListAdapter adapter;
    private DownloadHelper downloadHelper;
    private Cursor unfinishedCursor;
    private Cursor finishedCursor;
    /**
     * True while the bottom edit bar is hidden; toggleEditMode flips it and refreshAfterDelete
     * sets it back to true.
     */
    private boolean isBottomBarHidden = true;
    private ViewGroup container;
    private Toolbar toolbar;
    private TextView editButton;
    private AppCompatCheckBox selectAllCheckBox;
    private View deleteLayout;
    private View selectAllLayout;
    private TextView deleteButton;
    private ImageView deleteIcon;
    private WkListView listView;
    /**
     * Time in ms of the last accepted child click, read and updated only by isClickAllowed.
     */
    private long lastClickTime = 0;
    /**
     * Keys of the checked rows; DownloadItem equality on sourceDb and downloadId keeps a row from
     * being held twice.
     */
    private Set<DownloadItem> selectedItems = new HashSet<>();
    /**
     * Runs on every checked-state change, including ones made by setChecked in code. Checking
     * rebuilds the set from every row of both cursors. Unchecking clears the set only when the
     * user pressed the box itself, so updateSelectionState can uncheck it after one row is
     * deselected without wiping the rest of the selection.
     */
    private CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedItems.clear();

                if (unfinishedCursor != null) {
                    // Rewinds first, since an earlier pass of this loop leaves the cursor after
                    // its last row.
                    unfinishedCursor.moveToFirst();
                    while (!unfinishedCursor.isAfterLast()) {
                        int sourceDb = getSourceDb(unfinishedCursor);
                        long downloadId = getDownloadId(unfinishedCursor);
                        DownloadItem downloadItem = new DownloadItem();
                        downloadItem.sourceDb = sourceDb;
                        downloadItem.downloadId = downloadId;
                        selectedItems.add(downloadItem);
                        unfinishedCursor.moveToNext();
                    }
                }

                if (finishedCursor != null) {
                    finishedCursor.moveToFirst();
                    while (!finishedCursor.isAfterLast()) {
                        int sourceDb = getSourceDb(finishedCursor);
                        long downloadId = getDownloadId(finishedCursor);
                        DownloadItem downloadItem = new DownloadItem();
                        downloadItem.sourceDb = sourceDb;
                        downloadItem.downloadId = downloadId;
                        selectedItems.add(downloadItem);
                        finishedCursor.moveToNext();
                    }
                }
            } else {
                if (buttonView.isPressed()) {
                    selectedItems.clear();
                }
            }
            // The delete controls are enabled only while at least one row is selected.
            if (selectedItems.size() == 0) {
                deleteButton.setEnabled(false);
                deleteIcon.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
                deleteIcon.setEnabled(true);
            }
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.as4:
                    // This flips the checked state, so selectAllListener is called from here;
                    // the selection is cleared first when unchecking.
                    if (selectAllCheckBox.isChecked()) {
                        selectedItems.clear();
                    }
                    selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                    break;
                // as6 is the delete layout; with nothing selected the tap does nothing, otherwise
                // a confirmation dialog decides.
                case R.id.as6:
                    if (selectedItems.size() == 0) {
                        return;
                    }
                    showDeleteConfirmDialog();
                    break;
            }
        }
    };
    /**
     * Both row listeners share selectedItems, so a checkbox in either group toggles its key in one
     * set and then re-syncs select-all and the delete controls.
     */
    private DownloadListAdapter.ItemSelectionListener unfinishedSelectionListener = new DownloadListAdapter.ItemSelectionListener() {
        @Override
        public boolean isItemSelected(DownloadItem item) {
            return selectedItems.contains(item);
        }

        @Override
        public void onItemSelectedChanged(DownloadItem item, boolean isChecked) {
            if (isChecked) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            updateSelectionState();
        }
    };

    /**
     * Same behaviour as unfinishedSelectionListener, for rows of the finished group.
     */
    private DownloadListAdapter.ItemSelectionListener finishedSelectionListener = new DownloadListAdapter.ItemSelectionListener() {

        @Override
        public boolean isItemSelected(DownloadItem item) {
            return selectedItems.contains(item);
        }

        @Override
        public void onItemSelectedChanged(DownloadItem item, boolean isChecked) {
            if (isChecked) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            updateSelectionState();
        }
    };
    /**
     * Skips when the activity is finishing; a null dialog means loading was never shown.
     */
    private void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Opens a finished file when a row of group 1 is tapped, but only outside edit mode (bottom
     * bar gone) and at most once per second. childPosition picks the row in finishedCursor.
     * Returns false in every case, so the list still handles the click itself.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            boolean isBottomBarHide = container.getVisibility() == View.GONE ? true : false;

            if (groupPosition == 1 && isBottomBarHide && isClickAllowed()) {
                if (finishedCursor == null) {
                    return false;
                }
                finishedCursor.moveToPosition(childPosition);
                openDownloadedFile(finishedCursor);
            }
            return false;
        }
    };

    /**
     * Example: last accepted click at 10,000 ms; a tap at 10,800 gives 800, not over 1000, so it
     * is refused and lastClickTime stays 10,000; a tap at 11,001 gives 1001 and is accepted.
     */
    private boolean isClickAllowed() {
        //两次点击至少间隔1s
        long now = System.currentTimeMillis();
        if(now - lastClickTime > 1000){
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Re-derives select-all and delete-button state from the set size after a row changes.
     * Example: 2 unfinished and 3 finished rows give itemCount 5; selecting the fifth row checks
     * the box, which fires selectAllListener and refills the set from both cursors; deselecting
     * one of five unchecks it in code, so isPressed is false and the other four stay selected.
     */
    private void updateSelectionState() {
        // Does nothing, delete buttons included, unless both cursors exist.
        if (unfinishedCursor == null || finishedCursor == null) {
            return;
        }
        int itemCount = unfinishedCursor.getCount() + finishedCursor.getCount();
        if (selectedItems.size() == itemCount) {
            if (!selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(true);
            }
        } else {
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            }
        }
        if (selectedItems.size() == 0) {
            deleteButton.setEnabled(false);
            deleteIcon.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            deleteIcon.setEnabled(true);
        }
    }

    /**
     * Sends one click stat for this page with the ad fields as extras; a null bean sends the event
     * with an empty extras object. Any exception from building the JSON or sending is caught and
     * only printed.
     */
    private void reportAdDownloadStat(NewDownloadAdStatReportBean adStatReportBean) {
        try {
            JSONObject extra = new JSONObject();
            if (adStatReportBean != null) {
                extra.put("uniqid", adStatReportBean.getUniqid());
                extra.put("slotId", adStatReportBean.getSlotId());
                extra.put("adId", adStatReportBean.getAdId());
                extra.put("adPageType", adStatReportBean.getAdPageType());
                extra.put("source", adStatReportBean.getSource());
                extra.put("adConductType", adStatReportBean.getAdConductType());
                extra.put("isBtn", adStatReportBean.isBtn() ? 1 : 0);
                // downloader_type comes from the global Setting rather than from the bean.
                extra.put("downloader_type", Setting.get().getDownloaderType());
                extra.put("creative_type", adStatReportBean.getCreativeType());
                extra.put("render_type", adStatReportBean.getRenderType());
                extra.put("qid", adStatReportBean.getQid());
                extra.put("sid", adStatReportBean.getSid());
            }

            NewStat.getInstance().onClick(
                    getExtSourceId(), getPageCode(), "wkr12401", "wkr1240101", -1,
                    query(), System.currentTimeMillis(), -1, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the _id column; an IllegalStateException yields -1, which openDownloadedFile treats as
     * no usable id.
     */
    private long getDownloadId(Cursor cursor) {
        long downloadId;
        try {
            downloadId = cursor.getLong(cursor.getColumnIndex("_id"));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            downloadId = -1;
        }
        return downloadId;
    }

    /**
     * Loads rows whose dc_status is neither '200' nor '500' and that are visible in the downloads
     * UI, with no sort order given.
     */
    private void queryUnfinishedDownloads() {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(DownloadContract.CONTENT_URI, null,
                    "dc_status!='200' AND dc_status!='500' AND is_visible_in_downloads_ui!='0'",
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When at least one such row exists and a task name is set, starts DownloadService, as a
        // foreground service from Android O on. Any failure here is ignored so the list still
        // loads.
        try {
            if (c != null && c.getCount() > 0 && StringUtils.isNotEmpty(DownloadTaskConfig.TASK_NAME)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, DownloadService.class));
                } else {
                    context.startService(new Intent(context, DownloadService.class));
                }
            }
        } catch (Exception e) {

        }
        // If the query threw or returned null, unfinishedCursor stays null, which later blocks
        // edit mode and selection updates.
        if(c!=null){
            unfinishedCursor = new MergeCursor(new Cursor[]{c});
        }
    }

    /**
     * Reads source_db, the second half of a DownloadItem key; an IllegalStateException yields 0.
     */
    private int getSourceDb(Cursor cursor) {
        int sourceDb;
        try {
            sourceDb = cursor.getInt(cursor.getColumnIndex("source_db"));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            sourceDb = 0;
        }
        return sourceDb;
    }

    /**
     * Creates the dialog on first use and reuses it; a null or empty message uses the no-argument
     * showLoading.
     */
    private void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.showLoading();
        } else {
            loadingDialog.showLoading(msg);
        }
    }

    /**
     * Loads rows with dc_status '200' that are visible in the downloads UI; childClickListener
     * reads these rows for taps in group 1.
     */
    private void queryFinishedDownloads() {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(DownloadContract.CONTENT_URI, null,
                    "dc_status='200' AND is_visible_in_downloads_ui!='0'",
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(c!=null){
            finishedCursor = new MergeCursor(new Cursor[]{c});
        }
    }

    /**
     * Acts on the row the cursor is positioned on. The _data path is turned into a file URI so its
     * path can be checked on disk. A missing file shows a toast and removes the record. A path
     * ending in apk reports ad stats, sets the ad status to 3 and passes the id to the install
     * tracker; anything else is opened with ACTION_VIEW and the stored mimetype. Any exception,
     * including no activity able to view the file, is caught and printed.
     */
    private void openDownloadedFile(Cursor cursor) {
        try {
            long downloadId = getDownloadId(cursor);
            String localUri = cursor.getString(cursor.getColumnIndex("_data"));
            localUri = Uri.fromFile(new File(localUri)).toString();
            Uri uri = Uri.parse(localUri);
            // A -1 id from getDownloadId skips the row with no feedback.
            if (uri != null && uri.getPath() != null && downloadId != -1) {
                File file = new File(uri.getPath());
                if (!file.exists()) {
                    ToastUtils.show(context.getString(R.string.ju));
                    downloadHelper.removeDownload(downloadId);
                    return;
                }
                if (file.getAbsolutePath().endsWith("apk")) {
                    DownloadAdInfo downloadAdInfo = AdDownloadManager.getInstance().getAdInfo(downloadId);

                    // Stats go out only for downloads AdDownloadManager knows: once per report
                    // bean, or once with empty extras when there are none.
                    if (downloadAdInfo != null) {
                        List<NewDownloadAdStatReportBean> adStatReportBeans = downloadAdInfo.getStatReportBeans();

                        if (adStatReportBeans != null && !adStatReportBeans.isEmpty()) {
                            for (NewDownloadAdStatReportBean adStatReportBean : adStatReportBeans) {
                                reportAdDownloadStat(adStatReportBean);
                            }
                        } else {
                            reportAdDownloadStat(null);
                        }
                    }

                    AdDownloadManager.getInstance().updateStatus(downloadId, 3);
                    AdDownloadTracker.getInstance(WKRApplication.getInstance()).installApk(downloadId);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, cursor.getString(cursor.getColumnIndex("mimetype")));
                    // The read grant lets the receiving app open the file URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation; only the OK button starts deletion, and cancel just closes the
     * dialog.
     */
    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.k2);
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.ha, null);
        builder.setView(contentLayout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog(null);
                // Removal runs on a DownloadThread so the store work stays off the UI thread while
                // the loading dialog shows.
                new DownloadThread(new DeleteTask() {
                    @Override
                    public void delete() {
                        // Removes each selected id from the download store and the task list and
                        // reports it, dropping it through the iterator so selectedItems ends
                        // empty.
                        Iterator<DownloadItem> iterator = selectedItems.iterator();
                        while (iterator.hasNext()) {
                            DownloadItem item = iterator.next();
                            long downloadId = item.downloadId;
                            downloadHelper.removeDownload(downloadId);
                            DownloadTaskUtils.getInstance().removeTask(downloadId);
                            DownloadStatUtils.report("download_funid_04", DownloadStatUtils.buildParams(downloadId));
                            iterator.remove();
                        }
                        // View changes must happen on the main thread, so the refresh is posted
                        // back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshAfterDelete();
                            }
                        });
                    }

                    @Override
                    public void refreshAfterDelete() {
                        dismissLoadingDialog();
                        isBottomBarHidden = true;
                        editButton.setText(R.string.kb);
                        DownloadManagerActivity.this.supportInvalidateOptionsMenu();
                        container.setVisibility(View.GONE);
                        adapter.setEditMode(false);
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                }).start();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Must run after initView, which finds listView and toolbar. Both queries run before the
     * adapter is built because the adapter takes the cursors, possibly null, in its constructor.
     * Both groups start expanded.
     */
    private void initData() {
        setSupportActionBar(toolbar);
        setTitle("下载管理");
        downloadHelper = new DownloadHelper(context);
        queryUnfinishedDownloads();
        queryFinishedDownloads();
        listView.setHeaderView(getLayoutInflater().inflate(R.layout.hb, listView, false));
        adapter = new DownloadListAdapter(context, unfinishedCursor, finishedCursor, listView, downloadHelper, unfinishedSelectionListener, finishedSelectionListener);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(childClickListener);
        listView.expandGroup(0);
        listView.expandGroup(1);
    }

    /**
     * The delete controls start disabled because the selection starts empty. selectAllLayout and
     * deleteLayout share clickListener, which branches on view id.
     */
    private void initView() {
        setContentView(R.layout.ap);
        toolbar = findViewById(R.id.biw);
        editButton = findViewById(R.id.brz);
        container = findViewById(R.id.asa);
        selectAllCheckBox = findViewById(R.id.as5);
        deleteLayout = findViewById(R.id.as6);
        selectAllLayout = findViewById(R.id.as4);
        deleteIcon = findViewById(R.id.aar);
        deleteButton = findViewById(R.id.br5);
        listView = findViewById(R.id.yg);
        selectAllLayout.setOnClickListener(clickListener);
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
        deleteLayout.setOnClickListener(clickListener);
        deleteButton.setEnabled(false);
        deleteIcon.setEnabled(false);
        editButton.setOnClickListener(this);
    }

    /**
     * true hides the bar with the a7 animation and leaves edit mode; false shows it with a6 and
     * enters edit mode; either way the list is redrawn.
     */
    private void toggleBottomBar(boolean isHidden) {
        if (isHidden) {
            container.setVisibility(View.GONE);
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.a7));
            adapter.setEditMode(false);
        } else {
            container.setVisibility(View.VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.a6));
            adapter.setEditMode(true);
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void initContent() {
        initStatusBar();
        initView();
        initData();
    }

    /**
     * Ignored while either cursor is missing or both are empty, so edit mode never opens on an
     * empty list. Otherwise flips isBottomBarHidden, swaps the button label and shows or hides the
     * bar to match.
     */
    public void toggleEditMode() {
        if (unfinishedCursor == null || finishedCursor == null || (unfinishedCursor.getCount() == 0 && finishedCursor.getCount() == 0)) {
            return;
        }
        if (isBottomBarHidden) {
            isBottomBarHidden = false;
            editButton.setText(R.string.ka);
        } else {
            isBottomBarHidden = true;
            editButton.setText(R.string.kb);
        }
        toggleBottomBar(isBottomBarHidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brz:
                toggleEditMode();
                break;
        }
    }

    /**
     * Closes both cursors, which the queries in this activity created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unfinishedCursor != null) {
            unfinishedCursor.close();
        }
        if (finishedCursor != null) {
            finishedCursor.close();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr124";
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


    /**
     * Selection key for one row: a download id together with its source_db, so the same id from
     * different sources stays distinct. hashCode uses only sourceDb, which agrees with equals
     * because equal items always share sourceDb.
     */
    public static class DownloadItem {
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DownloadItem) {
                DownloadItem other = (DownloadItem) obj;
                return other.sourceDb == this.sourceDb && other.downloadId == this.downloadId;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return sourceDb;
        }

        public long downloadId;
        public int sourceDb;

        @Override
        public String toString() {
            return "DownloadItem{" +
                    "downloadId=" + downloadId +
                    ", sourceDb=" + sourceDb +
                    '}';
        }
    }

    /**
     * Splits the delete work: delete runs on the background thread and refreshAfterDelete is
     * posted to the UI thread.
     */
    private interface DeleteTask {
        void delete();

        void refreshAfterDelete();
    }

    /**
     * Thread that runs a DeleteTask's delete step; a null task makes it do nothing.
     */
    private class DownloadThread extends Thread {

        private DeleteTask deleteTask;


        public DownloadThread(DeleteTask deleteTask) {
            this.deleteTask = deleteTask;
        }

        @Override
        public void run() {
            super.run();
            if (deleteTask != null) {
                deleteTask.delete();
            }
        }
    }
}
