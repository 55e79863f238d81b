/*
 * Lists the books of one category through BookPresenter and narrows them with a filter popup. The
 * category ids are read from the extras once in initContent. loadData builds a SearchBookBean from
 * them and from the popup's radio buttons, and the answer arrives as a BookListRespBean on the
 * event bus. The popup binding is created only on first open, so until then loadData sends no
 * filter fields. Each Done in the popup reloads through the same loadData call.
 */
package com.zennora.reader.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.adapter.BookVerticalListAdapter;
import com.zennora.reader.bean.SearchBookBean;
import com.zennora.reader.databinding.PopupCateFilterBinding;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookListRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.PageCode;
import com.zennora.reader.util.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The books of one category, opened with the extras page_title, cate1_id and cate2_id (Integer,
 * null for any), or by the other version's category page with novel_classify_cate_name and
 * novel_classify_cate_id.
 */
@Route(path = "/category/classifyDetail")
public class CategorySearchActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private BookVerticalListAdapter adapter;
    /**
     * Null means any category at this level. The ids are read as Integer, so an absent extra stays
     * null rather than becoming 0.
     */
    private Integer cate1Id;
    private Integer cate2Id;
    private Dialog filterDialog;
    /**
     * Null until the popup is first shown; loadData checks it to decide whether any filter values
     * exist yet.
     */
    private PopupCateFilterBinding filter;

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_book_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // page_title is used when present; otherwise the title comes from
        // novel_classify_cate_name.
        setToolbarTitle(getIntent().getStringExtra(getIntent().hasExtra("page_title") ? "page_title" : "novel_classify_cate_name"));
        // The same fallback applies to the id: cate1_id when present, else novel_classify_cate_id.
        // The cast needs the extra to be an Integer or absent.
        cate1Id = (Integer) getIntent().getSerializableExtra(getIntent().hasExtra("cate1_id") ? "cate1_id" : "novel_classify_cate_id");
        cate2Id = (Integer) getIntent().getSerializableExtra("cate2_id");
        recyclerView = (RecyclerView) findViewById(R.id.screens_book_list);
        emptyText = (TextView) findViewById(R.id.screens_empty_text);
        adapter = new BookVerticalListAdapter(this);
        adapter.setOnBookVerticalListItemClickListener(new BookVerticalListAdapter.OnBookVerticalListItemClickListener() {
            @Override
            public void onBookVerticalListItemClick(int postion, BookInfoBean bookInfo) {
                ActivityUtils.startBookDetailActivity(CategorySearchActivity.this, bookInfo.getId(), bookInfo.getName());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.screens_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        // The first load runs before any popup exists, so only the ids and the page size are sent.
        loadData();
    }

    /**
     * The filter popup (word count, progress, free or VIP); Done lists the category's books that
     * match.
     */
    private void showFilter() {
        // The dialog and its binding are built once and reused, so the radio choices persist
        // between openings and across reloads.
        if (filterDialog == null) {
            filter = PopupCateFilterBinding.inflate(getLayoutInflater());
            filter.setHandler(this);
            filterDialog = new Dialog(this);
            filterDialog.setContentView(filter.getRoot());
            filter.btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                    loadData();
                }
            });
        }
        filterDialog.show();
    }

    @Override
    protected void loadData() {
        SearchBookBean bean = new SearchBookBean();
        bean.cate1_id = cate1Id;
        bean.cate2_id = cate2Id;
        // Each request asks for at most 20 books.
        bean.limit = 20;
        if (filter != null) {
            // Each field is 0 when neither option in its group is checked. For example,
            // rdProgress1 checked sends finish 1, and rdProgress0 checked sends 2.
            bean.finish = filter.rdProgress1.isChecked() ? 1 : filter.rdProgress0.isChecked() ? 2 : 0;
            bean.vip = filter.rdVip0.isChecked() ? 1 : filter.rdVip1.isChecked() ? 2 : 0;
            RadioButton[] words = {filter.wdRd1, filter.wdRd2, filter.wdRd3, filter.wdRd4, filter.wdRd5};
            // word_count takes the 1-based index of the checked button, for example 3 for wdRd3.
            // If none is checked it keeps the bean's initial value.
            for (int i = 0; i < words.length; i++) {
                bean.word_count = words[i].isChecked() ? i + 1 : bean.word_count;
            }
        }
        BookPresenter.getInstance().getBookList(bean, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookList(BookListRespBean respBean) {
        // Needs code 0, a data object and a non-empty item list. Anything less keeps the adapter's
        // previous books but hides the list and shows the empty text.
        boolean hasBooks = respBean.getCode() == 0 && respBean.getData() != null && respBean.getData().getItems() != null
                && !respBean.getData().getItems().isEmpty();
        if (hasBooks) {
            adapter.setBooks(respBean.getData().getItems());
        }
        // An answer with no books comes as code 0 with no items, or as -1 when it holds no data.
        emptyText.setText(respBean.getCode() == 0 || respBean.getCode() == -1 ? R.string.screens_no_data : R.string.screens_load_failed);
        emptyText.setVisibility(hasBooks ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(hasBooks ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return PageCode.CATEGORY;
    }
}
