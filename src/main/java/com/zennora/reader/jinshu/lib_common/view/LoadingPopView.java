package com.zennora.reader.jinshu.lib_common.view;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.zennora.reader.girl.R;

/**
 * A popup with a spinning wheel, shown while a request is on its way.
 */
public class LoadingPopView extends BasePopupView {

    public LoadingPopView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ws_pop_loading;
    }
}
