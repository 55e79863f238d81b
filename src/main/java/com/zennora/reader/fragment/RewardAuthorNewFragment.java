package com.zennora.reader.fragment;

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

    /**
     * This page has no popup or tip that a touch elsewhere should close.
     */
    public void onTouchDown() {
    }
}
