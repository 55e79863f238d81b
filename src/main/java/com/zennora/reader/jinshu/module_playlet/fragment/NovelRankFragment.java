/*
 * Shows one channel's rank as a grid. newInstance stores the channel key and home flag in the
 * arguments. getDataBindingConfig reads them, builds the adapter and a grid layout manager, and
 * passes along states, which initViewModel fills. onViewCreated observes the request's result and
 * asks for page 0. Each result goes through showRank into entities that are submitted to the
 * adapter, with a single empty-type item when no book came back.
 */
package com.zennora.reader.jinshu.module_playlet.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.ui.BaseFragment;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;
import com.zennora.reader.jinshu.module_playlet.adapter.NovelBookShelfAdapter;
import com.zennora.reader.jinshu.module_playlet.data.bean.RankPageBean;
import com.zennora.reader.jinshu.module_playlet.database.entities.NovelBookDetailEntity;
import com.zennora.reader.jinshu.module_playlet.domain.request.NovelRankCompleteRequest;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import binding.BindingConfig;
import toast.ToastUtils;

/**
 * The rank of one channel's books (novel_rank_channel_key, as the rank screens pass it) in a
 * grid of covers; a tap opens the book's detail.
 */
public class NovelRankFragment extends BaseFragment {
    private static final String KEY_CHANNEL = "novel_rank_channel_key";
    private static final String KEY_FROM_HOME = "novel_rank_from_home";
    private static final int SPAN_COUNT = 3;

    /**
     * These fields are set in lifecycle callbacks rather than the constructor; the click listener,
     * the span lookup and the result observer all read them later.
     */
    public NovelRankStates states;
    public NovelRankCompleteRequest request;
    public NovelBookShelfAdapter adapter;
    public int channelKey;
    /** Whether the page is shown as a tab of the home screen rather than on a rank screen. */
    public boolean fromHome;

    public static NovelRankFragment newInstance(int channelKey, boolean fromHome) {
        Bundle args = new Bundle();
        args.putInt(KEY_CHANNEL, channelKey);
        args.putBoolean(KEY_FROM_HOME, fromHome);
        NovelRankFragment fragment = new NovelRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewModel() {
        states = getFragmentScopeViewModel(NovelRankStates.class);
        request = getFragmentScopeViewModel(NovelRankCompleteRequest.class);
    }

    @Override
    public BindingConfig getDataBindingConfig() {
        // requireArguments throws if the fragment has no arguments, and a missing key reads as 0
        // or false.
        channelKey = requireArguments().getInt(KEY_CHANNEL);
        fromHome = requireArguments().getBoolean(KEY_FROM_HOME);
        adapter = new NovelBookShelfAdapter();
        // Kept equal to the grid's SPAN_COUNT, so the adapter and the layout manager describe the
        // same three columns.
        adapter.spanCount = SPAN_COUNT;
        adapter.spacing = ScreenUtils.dp2px(12);
        adapter.bookType = 2;
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            NovelBookDetailEntity book = adapter.getItem(position);
            // Only book rows open the detail; the empty row, any other type and a position with no
            // item are ignored.
            if (book != null && book.getItemType() == NovelBookDetailEntity.TYPE_BOOK) {
                ActivityUtils.startBookDetailActivity(view.getContext(), book.id, book.name);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                NovelBookDetailEntity item = adapter.getItem(position);
                // Books take one column each and any other row spans all three. With 7 books the
                // rows hold 3, 3 and 1 covers, and a lone empty item fills a whole row.
                return item != null && item.getItemType() == NovelBookDetailEntity.TYPE_BOOK ? 1 : SPAN_COUNT;
            }
        });
        return new BindingConfig(R.layout.novel_fragment_rank, BR.state, states)
                .addBindingParam(BR.adapter, adapter)
                .addBindingParam(BR.layoutManager, layoutManager);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request.getRankPageResult().observe(getViewLifecycleOwner(), this::showRank);
        // Only the first page is asked for, with the request's page size of 20.
        request.requestRankPage(channelKey, 0);
    }

    private void showRank(DataResult<RankPageBean> result) {
        List<NovelBookDetailEntity> books = new ArrayList<>();
        // If any of the three checks fails, including a success whose list is null, a toast shows
        // the server's message, or the load-failed string when there is none. A success with an
        // empty list shows no toast.
        if (result.getResponseStatus().isSuccess() && result.getResult() != null && result.getResult().list != null) {
            for (RankPageBean.BookBean book : result.getResult().list) {
                books.add(new NovelBookDetailEntity(book.id, book.name, book.cover, book.finish, book.chapter_no));
            }
        } else {
            ToastUtils.show(result.getResponseStatus().getMessage() != null ? result.getResponseStatus().getMessage()
                    : getString(R.string.novel_rank_load_failed));
        }
        // This is reached both on failure and on an empty list, so the grid always gets the empty
        // row instead of going blank.
        if (books.isEmpty()) {
            books.add(new NovelBookDetailEntity(NovelBookDetailEntity.TYPE_EMPTY));
        }
        // submitList replaces the whole shown list with this one page's rows.
        adapter.submitList(books);
    }

    /**
     * This holder has no fields; it only gives the binding's BR.state variable an object.
     */
    public static class NovelRankStates extends StateHolder {
    }
}
