/*
 * Shows the bookmarks of one book, named by the "book_id" argument, and lets the user delete, open
 * and reorder them. Loading runs in two phases over EventBus. First, onActivityCreated asks
 * BookPresenter for the local marks, and handleLocalBookMarks shows them. Then, when mIsNeedUpdate
 * is set and the device is online, it starts a server sync whose result arrives in handleSyncMark.
 * Deleting calls the presenter with the "delete_from_list" tag, and handleDeleteMark reloads the
 * local marks with mIsNeedUpdate cleared, so no sync follows. Pull-to-refresh syncs directly.
 * Every list goes through showBookmarks, which updates the adapter from the RecyclerView's message
 * queue.
 */
package com.zennora.reader.fragment;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.localBook.LocalTxtReadBookActivity;
import com.zennora.reader.R;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.adapter.BookmarkAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.databinding.FragmentBookmarkBinding;
import com.zennora.reader.event.BookmarkLoadEvent;
import com.zennora.reader.mvp.model.RespBean.BookMarkRespBean;
import com.zennora.reader.mvp.model.RespBean.BookSyncRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookmarkFragment extends BaseFragment implements OnRefreshListener, BookmarkAdapter.OnMarkItemClickListener {
    private static final String TAG = "BookmarkFragment";

    /**
     * 正序
     */
    private static final int POSITIVE = 1;
    /**
     * 逆序
     */
    private static final int REVERSE = 2;

    /**
     * Current list in display order. It is null until the first local load or sync, and each local
     * load event replaces it.
     */
    private List<BookmarkModel> mBookmarks = null;
    private FragmentBookmarkBinding mBinding;
    private BookmarkAdapter mMarkAdapter;
    /**
     * True only for the first local load after onActivityCreated; when it is set and the device is
     * online, that load is followed by a sync. A delete clears it so that the reload stays local.
     */
    private boolean mIsNeedUpdate;
    /**
     * Set from the "book_id" argument in onCreate. When that key is absent it becomes -1, which
     * closes the activity in onActivityCreated. With no arguments at all it stays 0.
     */
    private int mBookId = 0;
    /**
     * Starts as POSITIVE; the menu toggle flips it between POSITIVE and REVERSE.
     */
    private int mSortType = POSITIVE;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the sort toggle appears.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mBookId = arguments.getInt("book_id", -1);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookmark, container, false);
        // The loading state stays until showBookmarks or handleSyncMark replaces it.
        mBinding.stateView.showLoading();
        initRecyclerView();
        return mBinding.getRoot();
    }

    private void initRecyclerView() {
        mBinding.srlMark.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mBinding.rvMark.setLayoutManager(linearLayoutManager);
        // Makes this fragment build the list's context menu; its only item is delete, with id 0.
        mBinding.rvMark.setOnCreateContextMenuListener(this);
        mBinding.rvMark.addItemDecoration(new DividerItemDecoration(getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A negative id means the argument was absent, so the activity is closed instead of
        // loading.
        if (mBookId < 0) {
            ToastUtils.show(getContext(), "参数错误");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            mIsNeedUpdate = true;
            BookPresenter.getInstance().getLocalBookMarks(mBookId);
        }
    }

    /**
     * A non-empty result replaces the contents of mBookmarks with the synced marks. Empty or null
     * data shows the no-data view for code 0 and the retry view otherwise, and leaves mBookmarks
     * as it was. Code -3 adds a network toast and any other non-zero code a load-failed toast,
     * even after a non-empty result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSyncMark(BookSyncRespBean evt) {
        mBinding.srlMark.finishRefresh();
        // The cast relies on the sync result's custom data being a list of BookmarkModel.
        List<BookmarkModel> syncMarks = (List<BookmarkModel>) evt.getCustomData();
        boolean hasData = syncMarks != null && !syncMarks.isEmpty();
        if (hasData) {
            if (mBookmarks == null) {
                mBookmarks = new ArrayList<>();
            }
            mBookmarks.clear();
            for (BookmarkModel mark: syncMarks) {
                mBookmarks.add(mark);
            }
            // For POSITIVE the incoming order is kept; only REVERSE sorts, by ascending create_dt.
            if (mSortType != POSITIVE) {
                Collections.sort(mBookmarks, mBookmarkComparator);
            }
            showBookmarks(mBookmarks);
        } else {
            if (evt.getCode() == 0) {
                mBinding.stateView.showNoData();
            }else {
                mBinding.stateView.showRetry();
            }
        }

        if(evt.getCode() == -3) {
            ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
        } else if (evt.getCode() != 0) {
            ToastUtils.show(WKRApplication.get(), R.string.load_failed_retry);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, getString(R.string.delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 0 is the delete entry from onCreateContextMenu; the position comes from the
        // AdapterContextMenuInfo attached to the item.
        if (item.getItemId() == 0) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            if (menuInfo != null) {
                deleteBookmark(menuInfo.position);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeleteMark(BookMarkRespBean evt) {
        // Only deletes started from this list that return code 0 trigger a reload; deletes with
        // any other tag are ignored here.
        if ("delete_from_list".equals(evt.getTag()) && evt.getCode() == 0) {
            mIsNeedUpdate = false;
            BookPresenter.getInstance().getLocalBookMarks(mBookId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLocalBookMarks(BookmarkLoadEvent evt) {
        // The list returned by the event is used directly as mBookmarks, so sorting reorders that
        // same list.
        mBookmarks = evt.getData();
        if (mSortType != POSITIVE) {
            Collections.sort(mBookmarks, mBookmarkComparator);
        }
        // Example: on the first load while online, three local marks are shown at once, then a
        // sync runs and handleSyncMark redraws them. Offline, or after a delete, the local list is
        // shown as is, and an empty list yields the no-data view.
        if (mIsNeedUpdate && NetUtils.isConnected(getContext())) {
            if (mBookmarks != null && !mBookmarks.isEmpty()) {
                showBookmarks(mBookmarks);
            }
            BookPresenter.getInstance().syncMarks(mBookId);
        } else {
            showBookmarks(mBookmarks);
        }
    }

    private void deleteBookmark(final int position) {
        BookmarkModel mark = mMarkAdapter.getItemData(position);
        // Only marks with an id of 1 or more are sent for deletion, and the presenter receives the
        // book, chapter and offset rather than the id.
        if (mark != null && mark.id >= 1) {
            BookPresenter.getInstance().deleteMark(mark.book_id, mark.chapter_id, mark.offset, "delete_from_list");
        }
    }

    private void showBookmarks(final List<BookmarkModel> bookmarks) {
        // Posting defers the update until the RecyclerView's queue runs it. If the fragment is no
        // longer resumed by then, the update is dropped and the state view keeps its current
        // state.
        mBinding.rvMark.post(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    if (mMarkAdapter == null) {
                        mMarkAdapter = new BookmarkAdapter(getContext());
                        mMarkAdapter.setOnMarkItemClickListener(BookmarkFragment.this);
                    }
                    mMarkAdapter.setMarks(bookmarks);
                    // The adapter is attached once; later calls only replace its marks.
                    if (mBinding.rvMark.getAdapter() != mMarkAdapter) {
                        mBinding.rvMark.setAdapter(mMarkAdapter);
                    }
                    if (mMarkAdapter.getItemCount() > 0) {
                        mBinding.stateView.hide();
                    }else {
                        mBinding.stateView.showNoData();
                    }
                }
            }
        });
    }

    /**
     * POSITIVE sorts by descending create_dt and REVERSE by ascending create_dt. mSortType is read
     * at comparison time, so the toggle must change it before sorting.
     */
    private Comparator<BookmarkModel> mBookmarkComparator = new Comparator<BookmarkModel>() {
        @Override
        public int compare(BookmarkModel o1, BookmarkModel o2) {
            int retVal;
            if (mSortType == POSITIVE) {
                // 正序
                retVal = -1 * o1.create_dt.compareTo(o2.create_dt);
            } else {
                // 逆序
                retVal = 1 * o1.create_dt.compareTo(o2.create_dt);
            }
            return retVal;
        }
    };

    @Override
    public void onMarkItemClick(BookmarkModel bookmark) {
        if (bookmark != null) {
            // Only the presence of this argument matters for the choice; its value is forwarded
            // unchanged. Without it, the mark opens in the regular reader with its book, chapter
            // and offset.
            if (getArguments() != null && getArguments().getString("open_local_book_resources") != null) {
                // A local txt book opens again in the local reader, at the bookmark.
                startActivity(new Intent(getContext(), LocalTxtReadBookActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("open_local_book_resources", getArguments().getString("open_local_book_resources"))
                        .putExtra("chapter_id", bookmark.chapter_id).putExtra("chapter_offset", bookmark.offset));
            } else
            ActivityUtils.startReaderActivity(getContext(), bookmark.book_id, bookmark.chapter_id, bookmark.offset);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chapter_menu, menu);
        MenuItem sortItem = menu.findItem(R.id.action_sort);
        // The sort control is the action view of action_sort, cast to a TextView; without an
        // action view no toggle is installed.
        if (sortItem != null && sortItem.getActionView() != null) {
            TextView sortTxtView = (TextView) sortItem.getActionView();
            sortTxtView.setText(mSortType == POSITIVE ? getString(R.string.positive_sort) : getString(R.string.reverse_sort));
            sortItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is flipped before relabelling and sorting because the comparator
                    // reads mSortType. Example: from POSITIVE, a tap sets REVERSE and sorts by
                    // ascending create_dt.
                    if(mSortType == POSITIVE) {
                        mSortType = REVERSE;
                    } else {
                        mSortType = POSITIVE;
                    }

                    ((TextView) v).setText(mSortType == POSITIVE ? getString(R.string.positive_sort) : getString(R.string.reverse_sort));
                    // With no list loaded yet, only the label changes.
                    if (mBookmarks != null) {
                        Collections.sort(mBookmarks, mBookmarkComparator);
                        showBookmarks(mBookmarks);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The result arrives in handleSyncMark, which also finishes the refresh animation.
        BookPresenter.getInstance().syncMarks(mBookId);
    }

    @Override
    protected String pageCode() {
        // A non-empty page code, so BaseFragment reports this page to NewStat.
        return "wkr24";
    }

    @Override
    protected int bookId() {
        // Gives BaseFragment's page statistics this book's id instead of -1.
        return mBookId;
    }
}
