// Stand-in replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served:
// only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Told of the header's progress; here only when a refresh has finished. */
public interface OnMultiPurposeListener {
    void onHeaderFinish(RefreshHeader header, boolean success);
}
