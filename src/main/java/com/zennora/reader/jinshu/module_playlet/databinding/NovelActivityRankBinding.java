package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.module_main.databinding.WsViewBinding;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;

/**
 * Binds the rank screens' layouts (boys', girls' and stories' ranks): the back and search clicks go
 * to the click proxy; the rank page goes in the container.
 */
public class NovelActivityRankBinding extends WsViewBinding {
    private ClickProxy clickProxy;

    public NovelActivityRankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected boolean setOtherVariable(int variableId, Object variable) {
        if (variableId == BR.clickProxy) {
            clickProxy = (ClickProxy) variable;
        }
        return variableId == BR.clickProxy || variableId == BR.state;
    }

    @Override
    protected void bind() {
        if (clickProxy != null) {
            bindClicks(clickProxy, R.id.rank_back, R.id.rank_search);
        }
    }
}
