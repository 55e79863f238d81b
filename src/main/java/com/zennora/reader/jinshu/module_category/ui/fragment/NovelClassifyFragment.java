package com.zennora.reader.jinshu.module_category.ui.fragment;

import com.zennora.reader.jinshu.lib_common.ui.BaseFragment;

/**
 * The classify tab, whose pages are the channels' CategoryListFragments: a page loads only while
 * the tab does (shouldSkipLoad). The app's category screen shows a CategoryListFragment on its own.
 */
public abstract class NovelClassifyFragment extends BaseFragment {
}
