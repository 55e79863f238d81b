package com.zennora.reader.localBook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.fragment.BackPressFragment;
import com.zennora.reader.fragment.FragmentBackPressActivity;
import com.zennora.reader.girl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One tab of the import screen. Scan mode lists every .txt file under the phone's storage; browse
 * mode shows one folder at a time (Back goes up). Picking a .txt file opens it in the local reader.
 * Without the storage permission it asks for it first.
 */
public class LocalBookFileFragment extends Fragment implements BackPressFragment {
    static final String ARG_BROWSE = "browse";

    private boolean browse;
    private File root;
    private File folder;
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        browse = getArguments() != null && getArguments().getBoolean(ARG_BROWSE);
        root = Environment.getExternalStorageDirectory();
        folder = root;
        ListView list = new ListView(getContext());
        list.setEmptyView(null);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no books the only row is the "no .txt books" line: nothing to open.
                if (position >= files.size()) {
                    return;
                }
                File file = files.get(position);
                if (file.isDirectory()) {
                    folder = file;
                    refresh();
                } else {
                    startActivity(new Intent(getContext(), LocalTxtReadBookActivity.class)
                            .putExtra("open_local_book_resources", file.getAbsolutePath()));
                }
            }
        });
        return list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host asks this tab first about Back while it is the one shown.
        if (isVisibleToUser && getActivity() instanceof FragmentBackPressActivity) {
            ((FragmentBackPressActivity) getActivity()).setBackPressFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBookSelectActivity activity = (LocalBookSelectActivity) getActivity();
        if (!activity.hasStoragePermissions()) {
            activity.showPermissionDialog();
            return;
        }
        refresh();
    }

    /**
     * Lists the folder (browse mode) or the .txt files under the storage (scan mode). The storage
     * is read on the app's pool, as a walk of a full storage takes long; the list takes the finds
     * on the main thread.
     */
    private void refresh() {
        final Activity activity = getActivity();
        final File dir = folder;
        WKRApplication.get().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                if (browse) {
                    File[] children = dir.listFiles();
                    if (children != null) {
                        Arrays.sort(children);
                        for (File child : children) {
                            if (!child.isHidden() && (child.isDirectory() || isTxt(child))) {
                                found.add(child);
                            }
                        }
                    }
                } else {
                    scan(root, 0, found);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tab gone, or a folder left before its listing came, takes nothing.
                        if (!isAdded() || dir != folder) {
                            return;
                        }
                        files.clear();
                        files.addAll(found);
                        adapter.clear();
                        for (File file : files) {
                            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                        }
                        if (files.isEmpty()) {
                            adapter.add(getString(R.string.localbook_no_txt));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void scan(File dir, int depth, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null || depth > 6) {
            return;
        }
        for (File child : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, depth + 1, found);
            } else if (isTxt(child)) {
                found.add(child);
            }
        }
    }

    private static boolean isTxt(File file) {
        return file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(".txt");
    }

    @Override
    public boolean onBackPress() {
        if (browse && folder != null && !folder.equals(root) && folder.getParentFile() != null) {
            folder = folder.getParentFile();
            refresh();
            return true;
        }
        return false;
    }
}
