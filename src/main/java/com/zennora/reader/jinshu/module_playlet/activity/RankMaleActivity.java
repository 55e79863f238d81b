/*
 * Shows one ranking list for the channel given by the novel_rank_channel_key extra, placing a
 * NovelRankFragment in the layout's container. channelKey chooses the layout and is passed to the
 * fragment. initViewModel must run before getDataBindingConfig reads states, and
 * getDataBindingConfig must run before onInput uses the clickProxy it creates.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;
import com.zennora.reader.jinshu.module_playlet.fragment.NovelRankFragment;

import binding.BindingConfig;

@Route(path = "/novel/rank/male")
public class RankMaleActivity extends BaseActivity {

    public ClickProxy clickProxy;
    @Autowired(name = "novel_rank_channel_key")
    public int channelKey;
    public RankMaleStates states;

    /**
     * Back closes the activity and search opens the search container route. Clicks on any other id
     * do nothing.
     */
    private void handleClick(View view) {
        if (view.getId() == R.id.rank_back) {
            finish();
        } else if (view.getId() == R.id.rank_search) {
            ARouter.getInstance().build("/search/main/container")
                    .navigation();
        }
    }


    @Override
    public BindingConfig getDataBindingConfig() {
        // Only exactly 21 selects novel_activity_rank_male. Every other value, including 0 from a
        // missing extra, uses novel_activity_rank_female.
        if (channelKey == 21) {
            return new BindingConfig(R.layout.novel_activity_rank_male, BR.state, states)
                    .addBindingParam(BR.clickProxy, clickProxy = new ClickProxy());
        } else {
            return new BindingConfig(R.layout.novel_activity_rank_female, BR.state, states)
                    .addBindingParam(BR.clickProxy, clickProxy = new ClickProxy());
        }
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(RankMaleStates.class);
    }


    @Override
    public void onInput() {
        super.onInput();

        clickProxy.setOnClickListener(view -> handleClick(view));

        // replace removes any fragment already in the container, so calling this again does not
        // stack lists. commitAllowingStateLoss still commits after state is saved, but the change
        // can be lost if the activity is then restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NovelRankFragment.newInstance(channelKey, false))
                .commitAllowingStateLoss();
    }

    public static class RankMaleStates extends StateHolder {

    }
}
