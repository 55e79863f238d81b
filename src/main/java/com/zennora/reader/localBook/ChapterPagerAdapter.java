package com.zennora.reader.localBook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennora.reader.fragment.BookChapterFragment;
import com.zennora.reader.fragment.BookmarkFragment;

/**
 * Contents and bookmarks of a local txt book: the book's chapter list and bookmark list, told the
 * file path so that a picked chapter or bookmark opens in the local reader.
 */
public class ChapterPagerAdapter extends FragmentPagerAdapter {
    private final int bookId;
    private final String localBookPath;

    public ChapterPagerAdapter(FragmentManager fm, int bookId, String localBookPath) {
        super(fm);
        this.bookId = bookId;
        this.localBookPath = localBookPath;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("book_id", bookId);
        bundle.putString("open_local_book_resources", localBookPath);
        Fragment fragment = position == 0 ? new BookChapterFragment() : new BookmarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
