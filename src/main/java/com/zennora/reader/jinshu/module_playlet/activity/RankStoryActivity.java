/*
 * Shows a single ranking list in the story layout, placing a NovelRankFragment for the channel
 * from the novel_rank_channel_key extra. The call order matches the other rank screens: states
 * come from initViewModel, clickProxy from getDataBindingConfig, and the listener and fragment are
 * set up in onInput. Two events are reported through NewStat under page code wkr357, one when
 * search is tapped and one when the activity is destroyed.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.report.NewStat;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;
import com.zennora.reader.jinshu.module_playlet.fragment.NovelRankFragment;

import binding.BindingConfig;

@Route(path = "/novel/rank/story")
public class RankStoryActivity extends BaseActivity {

    public ClickProxy clickProxy;
    @Autowired(name = "novel_rank_channel_key")
    public int channelKey;
    public RankStoryStates states;

    private void handleClick(View view) {
        if (view.getId() == R.id.rank_back) {
            finish();
        } else if (view.getId() == R.id.rank_search) {
            // The search event is reported before navigation starts.
            NewStat.getInstance()
                    .reportEvent(null, "wkr357", "wkr35701", "wkr3570102", null, System.currentTimeMillis(), null);
            ARouter.getInstance().build("/search/main/container")
                    .navigation();
        }
    }


    @Override
    public BindingConfig getDataBindingConfig() {
        return new BindingConfig(R.layout.novel_activity_rank_story, BR.state, states)
                .addBindingParam(BR.clickProxy, clickProxy = new ClickProxy());
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(RankStoryStates.class);
    }


    @Override
    public void onInput() {
        super.onInput();

        clickProxy.setOnClickListener(view -> handleClick(view));

        // replace removes any fragment already in the container. The commit is allowed after state
        // saving, so the change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NovelRankFragment.newInstance(channelKey, false))
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reported after the base teardown, on every destroy, including when a configuration
        // change recreates the activity.
        NewStat.getInstance()
                .reportEvent(null, "wkr357", "wkr35701", "wkr3570101", null, System.currentTimeMillis(), null);
    }

    public static class RankStoryStates extends StateHolder {

    }
}
