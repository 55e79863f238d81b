/*
 * Runs a book search screen that holds three exclusive views: a suggestion list, a result list and
 * an empty text. Each edit of the keyword field asks SearchPresenter for suggestions, and
 * handleSuggest later fills the suggestion list through the event bus. A search starts from the
 * keyboard's search action, the search button or a tapped suggestion, and asks BookPresenter for
 * books; handleBookList then shows them. The field searchedKeyword is what the two handlers share.
 * It is non-null only while the field still holds the searched keyword, so suggestions arriving
 * then are dropped, and results arriving after a new edit are dropped.
 */
package com.zennora.reader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennora.reader.adapter.BookVerticalListAdapter;
import com.zennora.reader.adapter.SearchSuggestAdapter;
import com.zennora.reader.bean.SearchBookBean;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookListRespBean;
import com.zennora.reader.mvp.model.RespBean.SearchSuggestRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.SearchPresenter;
import com.zennora.reader.stat.PageCode;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Book search: suggestions while typing, and the matching books once a keyword is searched. A
 * searched keyword goes into the local search history.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Passed to addLocalHistory along with each searched keyword.
     */
    private static final int HISTORY_HOLD_COUNT = 10;

    private EditText keywordEdit;
    private RecyclerView suggestList;
    private RecyclerView resultList;
    private TextView emptyText;
    private SearchSuggestAdapter suggestAdapter;
    private BookVerticalListAdapter resultAdapter;
    /**
     * Set by search and reset to null by any edit that changes the trimmed text; it decides which
     * event handler may touch the lists and whether the empty text can appear.
     */
    private String searchedKeyword;

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        keywordEdit = (EditText) findViewById(R.id.screens_search_edit);
        suggestList = (RecyclerView) findViewById(R.id.screens_suggest_list);
        resultList = (RecyclerView) findViewById(R.id.screens_result_list);
        emptyText = (TextView) findViewById(R.id.screens_empty_text);

        suggestAdapter = new SearchSuggestAdapter(this);
        suggestAdapter.setOnClickListener(new SearchSuggestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItemData may give null for a stale position, and then the tap does nothing.
                SearchSuggestRespBean.SuggestItemBean item = suggestAdapter.getItemData(position);
                if (item != null) {
                    // Setting the text first fires afterTextChanged, which clears searchedKeyword
                    // and requests suggestions; search then sets searchedKeyword again, so
                    // handleSuggest drops those suggestions when they arrive.
                    keywordEdit.setText(item.getWord());
                    search(item.getWord());
                }
            }
        });
        suggestList.setLayoutManager(new LinearLayoutManager(this));
        suggestList.setAdapter(suggestAdapter);

        resultAdapter = new BookVerticalListAdapter(this);
        resultAdapter.setOnBookVerticalListItemClickListener(new BookVerticalListAdapter.OnBookVerticalListItemClickListener() {
            @Override
            public void onBookVerticalListItemClick(int postion, BookInfoBean bookInfo) {
                ActivityUtils.startBookDetailActivity(SearchActivity.this, bookInfo.getId(), bookInfo.getName());
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(resultAdapter);

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Adding only spaces to a searched "abc" gives "abc" again: the shown results stay
                // and no suggestions are requested.
                if (keyword.equals(searchedKeyword)) {
                    return;
                }
                // Cleared before showList so that emptying the field hides both lists without
                // showing the empty text.
                searchedKeyword = null;
                if (TextUtils.isEmpty(keyword)) {
                    showList(null);
                } else {
                    SearchPresenter.getInstance().getSuggestKeyword(keyword);
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.screens_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString().trim());
            }
        });
    }

    /**
     * An empty or blank keyword only shows a toast. Otherwise the keyword is recorded first, then
     * added to the history, then sent as a SearchBookBean with limit 20.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(getString(R.string.screens_search_empty));
            return;
        }
        searchedKeyword = keyword;
        SearchPresenter.getInstance().addLocalHistory(keyword, HISTORY_HOLD_COUNT);
        SearchBookBean bean = new SearchBookBean();
        bean.keyword = keyword;
        bean.limit = 20;
        BookPresenter.getInstance().getBookList(bean, false);
    }

    /**
     * Shows one of the two lists, or none with the empty text when list is null.
     */
    private void showList(RecyclerView list) {
        // Passing null hides both lists; the empty text then shows only after a search, for
        // example "abc" with no matches, and not for a cleared field.
        suggestList.setVisibility(list == suggestList ? View.VISIBLE : View.GONE);
        resultList.setVisibility(list == resultList ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(list == null && searchedKeyword != null ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSuggest(SearchSuggestRespBean respBean) {
        // Ignored while a search result stands, and on an error code or missing data.
        if (searchedKeyword != null || respBean.getCode() != 0 || respBean.getData() == null) {
            return;
        }
        Gson gson = new Gson();
        // getData is turned into a JSON tree and read back, so it comes out typed as a list of
        // SuggestItemBean whatever object Gson first gave.
        List<SearchSuggestRespBean.SuggestItemBean> items = gson.fromJson(gson.toJsonTree(respBean.getData()),
                new TypeToken<List<SearchSuggestRespBean.SuggestItemBean>>() {
                }.getType());
        // The current trimmed text goes along with the items.
        suggestAdapter.setData(items, keywordEdit.getText().toString().trim());
        // An empty or null list hides the suggestions instead of showing an empty list.
        showList(items == null || items.isEmpty() ? null : suggestList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookList(BookListRespBean respBean) {
        // A reply that arrives after the user has edited the field again is dropped.
        if (searchedKeyword == null) {
            return;
        }
        if (respBean.getCode() == 0 && respBean.getData() != null && respBean.getData().getItems() != null
                && !respBean.getData().getItems().isEmpty()) {
            resultAdapter.setBooks(respBean.getData().getItems());
            showList(resultList);
        } else if (respBean.getCode() == 0 || respBean.getCode() == -1) {
            // Code 0 with no items, or -1 for an answer with no data: nothing matched.
            showList(null);
        } else {
            // Any code other than 0 or -1 is a failure: a toast, then the empty text.
            ToastUtils.show(getString(R.string.screens_load_failed));
            showList(null);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return PageCode.SEARCH;
    }
}
