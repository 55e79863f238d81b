/*
 * Builds an opaque white panel from a layout inflated into itself: the book's name, a three-column
 * grid of similar books whose taps open that book's detail page, and a book store button that
 * calls back to the owner through GoBookStoreListener. The owner fills it with setBookName and
 * setBooks and may set the listener at any time.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.adapter.BookExceptionListAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.RecommendSimilarRespBean;
import com.zennora.reader.util.ActivityUtils;

import java.util.List;

/**
 * Shown in place of a book's detail when the book is no longer available: its name, similar books
 * (a tap opens one) and a way to the book store.
 */
public class BookChapterExceptionView extends LinearLayout {

    private final TextView bookNameText;
    private final BookExceptionListAdapter adapter;
    private GoBookStoreListener goBookStoreListener;

    public BookChapterExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Being clickable, the panel takes the taps itself, so the views beneath it do not receive
        // them; the white background hides those views.
        setClickable(true);
        setBackgroundColor(0xFFFFFFFF);
        // Inflated into this view, so the findViewById lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.detail_chapter_exception, this, true);
        bookNameText = (TextView) findViewById(R.id.detail_exception_book_name);
        RecyclerView list = (RecyclerView) findViewById(R.id.detail_exception_list);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new BookExceptionListAdapter(context);
        adapter.setOnBookHorizontalListItemClickListener(new BookExceptionListAdapter.BookExceptionListItemClickListener() {
            @Override
            public void onBookExceptionListItemClick(int position, RecommendSimilarRespBean.DataBean.ItemsBean bookInfo) {
                // Uses the item the adapter hands back, not the position, to get the book's id and
                // name.
                ActivityUtils.startBookDetailActivity(getContext(), bookInfo.getId(), bookInfo.getName());
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.detail_exception_go_store).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still works;
                // without one the tap does nothing.
                if (goBookStoreListener != null) {
                    goBookStoreListener.onGoBookStore();
                }
            }
        });
    }

    public void setGoBookStoreListener(GoBookStoreListener listener) {
        this.goBookStoreListener = listener;
    }

    public void setBookName(String name) {
        bookNameText.setText(name);
    }

    public void setBooks(List<RecommendSimilarRespBean.DataBean.ItemsBean> books) {
        adapter.setBooks(books);
    }

    public interface GoBookStoreListener {
        void onGoBookStore();
    }
}
