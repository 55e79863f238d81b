/*
 * Supplies a two-page pager for one book: page 0 is BookChapterFragment and page 1 is
 * BookmarkFragment. Both pages get the same book id and the two string ids under the keys book_id,
 * upack and cpack.
 */
package com.zennora.reader.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennora.reader.fragment.BaseFragment;
import com.zennora.reader.fragment.BookChapterFragment;
import com.zennora.reader.fragment.BookmarkFragment;

public class BookChapterPagerAdapter extends FragmentPagerAdapter {

    private int mBookId;
    private String mUpackRecId;
    private String mCpackUniRecId;

    public BookChapterPagerAdapter(FragmentManager fm, int bookId, String upackRecId, String cpackUniRecId) {
        super(fm);
        this.mBookId = bookId;
        this.mUpackRecId = upackRecId;
        this.mCpackUniRecId = cpackUniRecId;
    }

    @Override
    public int getCount() {
        // Fixed at two pages; any position other than 0 falls to the bookmark page in both getItem
        // and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call, and FragmentPagerAdapter calls this only when its
        // manager holds no fragment for that position.
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putInt("book_id", mBookId);
        bundle.putString("upack", mUpackRecId);
        bundle.putString("cpack", mCpackUniRecId);
        if (position == 0) {
            fragment = new BookChapterFragment();
            fragment.setArguments(bundle);
        } else {
            fragment = new BookmarkFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = "";
        if (position == 0) {
            pageTitle = "目录";
        } else {
            pageTitle = "书签";
        }
        return pageTitle;
    }
}
