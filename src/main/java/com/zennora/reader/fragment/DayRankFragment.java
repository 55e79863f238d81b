/*
 * Builds its list view in code, asks BookRankPresenter once for the first PAGE_SIZE books of the
 * channel type with period PERIOD_DAY, and fills a CommonAdapter when the answer carrying its own
 * tag arrives on the main thread. Each row shows the cover with its mark, the name, description,
 * author, category, finish state and word count, and a tap opens the book's detail page.
 */
package com.zennora.reader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.RankListRespBean;
import com.zennora.reader.mvp.presenter.BookRankPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.TomatoImageGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One channel page of the day rank (HotDayBookRankActivity): the channel's books of the day, best
 * first; a click opens the book.
 */
public class DayRankFragment extends BaseFragment {
    private static final String TAG = "DayRankFragment";
    private static final int PAGE_SIZE = 20;
    /**
     * Passed to getRankList as the period argument.
     */
    private static final int PERIOD_DAY = 1;

    private int type;
    private CommonAdapter<BookInfoBean> adapter;

    public static DayRankFragment newInstance(int type) {
        DayRankFragment fragment = new DayRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the type falls back to 0, which also gives the tag "DayRankFragment0".
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new CommonAdapter<BookInfoBean>(inflater.getContext(), R.layout.k5) {
            @Override
            public void convert(ViewHolder holder, int position, BookInfoBean book) {
                ((TomatoImageGroup) holder.getView(R.id.bis)).setData(book.getCover(), book.getMark());
                holder.setText(R.id.c7_, book.getName());
                holder.setText(R.id.c7h, book.getDescription());
                holder.setText(R.id.c74, book.getAuthor_name());
                holder.setText(R.id.c7c, book.getCate1_name());
                holder.setText(R.id.c7j, book.getFinish_cn());
                holder.setText(R.id.c7y, book.getWord_count_cn());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The book is read from the adapter at click time, so it is the one the tapped row
                // shows.
                BookInfoBean book = adapter.getItem(position);
                ActivityUtils.startBookDetailActivity(getContext(), book.getId(), book.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        // Only offset 0 is requested; nothing here loads later pages.
        BookRankPresenter.getInstance().getRankList(type, null, 0, PAGE_SIZE, PERIOD_DAY, requestTag());
        return recyclerView;
    }

    private String requestTag() {
        // Putting the type in the tag keeps channel pages apart: answers for type 2 carry
        // "DayRankFragment2", and every other page drops them.
        return TAG + type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRankList(RankListRespBean respBean) {
        // Also drops an answer that arrives before onCreateView has set the adapter.
        if (!requestTag().equals(respBean.getTag()) || adapter == null) {
            return;
        }
        if (respBean.getCode() == 0 && respBean.getData().getItems() != null) {
            adapter.addData(respBean.getData().getItems(), true, false);
        } else {
            // A failure and a code 0 answer with no items show the same toast.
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
