/*
 * Builds its list view in code, asks BookPresenter for the first PAGE_SIZE books under the tab
 * key, and fills the adapter when the answer carrying its own tag arrives on the main thread.
 * Picks go through the static PickupBookListActivity.selectedBookIds list, which every channel
 * page shares. pickUp checks that list before submitting, and handlePickup adds the id once the
 * server accepts the pick.
 */
package com.zennora.reader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.activity.PickupBookListActivity;
import com.zennora.reader.adapter.BookVerticalListAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.model.RespBean.SubmitPickupBookRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One channel page of the VIP book list or of the level pickup: the books the server lists under
 * the channel's tab key. A tap opens the book; on a pickup page (a user level given) it takes the
 * book for free, up to the level's number of books (PickupBookListActivity.selectedBookIds).
 */
public class ChannelBookFragment extends BaseFragment {
    private static final String TAG = "ChannelBookFragment";
    private static final int PAGE_SIZE = 20;

    private String tabKey;
    private int userLevel;
    private int limitNum;
    private BookVerticalListAdapter adapter;

    /** userLevel -1: a VIP list page, not a pickup page. */
    public static ChannelBookFragment newInstance(String tabKey, int userLevel, int limitNum) {
        ChannelBookFragment fragment = new ChannelBookFragment();
        Bundle args = new Bundle();
        args.putString("tab_key", tabKey);
        args.putInt("user_level", userLevel);
        args.putInt("limit_num", limitNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tabKey = getArguments().getString("tab_key");
        // A missing argument gives -1, the VIP list mode; 0 or higher is the level passed on to
        // submitPickupBook.
        userLevel = getArguments().getInt("user_level", -1);
        limitNum = getArguments().getInt("limit_num");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BookVerticalListAdapter(inflater.getContext());
        adapter.setOnBookVerticalListItemClickListener(new BookVerticalListAdapter.OnBookVerticalListItemClickListener() {
            @Override
            public void onBookVerticalListItemClick(int position, BookInfoBean book) {
                // A negative level opens the book: -1 opens the detail page, while level 3 submits
                // a pick instead.
                if (userLevel < 0) {
                    ActivityUtils.startBookDetailActivity(getContext(), book.getId(), book.getName());
                } else {
                    pickUp(book);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Only offset 0 with PAGE_SIZE 20 is ever requested; handleBooks then replaces the
        // adapter's books with the answer.
        BookPresenter.getInstance().loadBookIndexPage(requestTag(), null, tabKey, null, 0, PAGE_SIZE, false, null);
        return recyclerView;
    }

    /** The level screen below hears the answer: it shelves the book, or shows why not. */
    private void pickUp(BookInfoBean book) {
        List<String> picked = PickupBookListActivity.selectedBookIds;
        // With no shared list there is nothing to check against, so the tap does nothing.
        if (picked == null) {
            return;
        }
        String id = String.valueOf(book.getId());
        // Ids are compared as strings, and the duplicate test comes before the limit test. With
        // limitNum 3 and picked ["1","2","3"], a tap on book 2 shows the done toast, while a tap
        // on book 5 shows the limit toast with 3.
        if (picked.contains(id)) {
            ToastUtils.show(R.string.level_pickup_done);
        } else if (picked.size() >= limitNum) {
            ToastUtils.show(getString(R.string.level_pickup_limit, limitNum));
        } else {
            // The shared list is not changed here; the id is added only in handlePickup, after the
            // server answers with code 0.
            BookPresenter.getInstance().submitPickupBook(book.getId(), userLevel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePickup(SubmitPickupBookRespBean respBean) {
        // Every registered channel page receives this answer. The contains check keeps the id from
        // being added once per page.
        List<String> picked = PickupBookListActivity.selectedBookIds;
        // The custom data is turned into text so it compares with the String.valueOf(book.getId())
        // form used by pickUp.
        String id = String.valueOf(respBean.getCustomData());
        if (respBean.getCode() == 0 && picked != null && !picked.contains(id)) {
            picked.add(id);
        }
    }

    private String requestTag() {
        // Adding the tab key keeps answers meant for other channels out of this page; for example,
        // tab "abc" gives the tag "ChannelBookFragmentabc".
        return TAG + tabKey;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBooks(BookIndexPageRespBean respBean) {
        // The adapter stays null until onCreateView has run, so an early answer is dropped.
        if (!requestTag().equals(respBean.getTag()) || adapter == null) {
            return;
        }
        // Code 0 with a null items block is treated like a failure and shows the same toast.
        if (respBean.getCode() == 0 && respBean.getData().getItems() != null) {
            adapter.setBooks(respBean.getData().getItems().getList());
        } else {
            ToastUtils.show(R.string.qd);
        }
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return null;
    }
}
