// Stand-in replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served:
// only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while pulling down and refreshing. */
public interface RefreshHeader {
    View getView();
}
