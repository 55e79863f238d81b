package com.zennora.reader.view;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * An OnMultiPurposeListener that ignores every callback; subclasses override the ones they need.
 */
public class SimpleOnMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }
}
