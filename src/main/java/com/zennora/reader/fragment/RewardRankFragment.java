/*
 * Holds a RewardRankView and starts its single load only once two things are true: the tab is
 * marked visible by its host through setTabVisible, and the view exists. Either event can come
 * first, so both call loadIfShown. The loaded flag keeps it to one request per created view.
 */
package com.zennora.reader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.constant.RewardRankConstant;
import com.zennora.reader.view.RewardRankView;

/**
 * One tab of the reward ranks: the rank of its type (RewardRankConstant) for the book, or for all
 * books with book id 0. It asks the server once it is first shown.
 */
public class RewardRankFragment extends BaseFragment {
    private RewardRankView rankView;
    /**
     * Set by the host; nothing is loaded until it is true.
     */
    private boolean tabVisible;
    private boolean loaded;

    public static RewardRankFragment newInstance(int bookId, @RewardRankConstant.RewardRankType int rankType) {
        RewardRankFragment fragment = new RewardRankFragment();
        Bundle args = new Bundle();
        args.putInt("book_id", bookId);
        args.putInt("rank_type", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rankView = new RewardRankView(inflater.getContext(), null);
        // A new view starts unloaded, so a view created again after being destroyed loads again.
        loaded = false;
        loadIfShown();
        return rankView;
    }

    public void setTabVisible(boolean visible) {
        tabVisible = visible;
        loadIfShown();
    }

    private void loadIfShown() {
        // Marks loaded before calling load, so repeated visibility changes never send a second
        // request for the same view.
        if (tabVisible && rankView != null && !loaded) {
            loaded = true;
            rankView.load(getArguments().getInt("book_id"), getArguments().getInt("rank_type"));
        }
    }

    @Override
    protected String initReportTag() {
        return "RewardRankFragment";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return null;
    }
}
