package com.zennora.reader.fragment;

import android.content.Intent;

import com.zennora.reader.activity.NewRewardAuthorRankActivity;
import com.zennora.reader.constant.RewardRankConstant;
import com.zennora.reader.mvp.model.RewardAuthorBean;

/**
 * The newer reward-author page (chosen by AdConfigUtil.useNewRewardAuthor): the same page, told
 * about each touch-down by its host.
 */
public class RewardAuthorNewFragment extends RewardAuthorFragment {

    public static RewardAuthorNewFragment newInstance(RewardAuthorBean rewardInfo, boolean showRank) {
        RewardAuthorNewFragment fragment = new RewardAuthorNewFragment();
        fragment.setArguments(buildArgs(rewardInfo, showRank));
        return fragment;
    }

    /** The new page's rank: the book's readers, over the page, closed by its own button. */
    @Override
    protected void openRank() {
        startActivity(new Intent(getContext(), NewRewardAuthorRankActivity.class)
                .putExtra("wkgreader.intent.extra.BOOK_ID", rewardInfo == null ? 0 : rewardInfo.getBookId())
                .putExtra("wkgreader.intent.extra.data", RewardRankConstant.RANK_TYPE_BOOK)
                .putExtra("extra_tag", "RewardAuthorNewFragment"));
    }

    /**
     * This page has no popup or tip that a touch elsewhere should close.
     */
    public void onTouchDown() {
    }
}
