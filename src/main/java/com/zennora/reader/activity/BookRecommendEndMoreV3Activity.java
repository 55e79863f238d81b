/*
 * Shows one list of books, loaded once for the book id, tab key and favour tag taken from the
 * intent. initContent sets the layout, reads the extras, builds the views and adapter, and then
 * shows a loading state while the presenter is asked for data. handleReadBookEndRespBeanChange
 * hides that state and gives the list and its type to RecommendBookAdapter. Clicking a banner
 * opens the book's detail page and reports "wkr3202" with the type from the last response.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zennora.reader.adapter.RecommendBookAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.ChapterBannerBookModel;
import com.zennora.reader.mvp.model.RespBean.ReadBookEndMoreRespBean;
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils;
import com.zennora.reader.mvp.presenter.BookRecommendEndPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.WKLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BookRecommendEndMoreV3Activity extends BaseActivity {

    private String title = "";
    private int bookId;
    private StateView stateView;
    private RecyclerView recyclerView;
    private int type;
    private String tabKey = "";
    private String favorTag = "";

    private RecommendBookAdapter adapter;

    /**
     * With a null intent the fields keep their defaults. getStringExtra returns null for an absent
     * extra, which replaces the "" defaults.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // bookId is 0 when the extra is missing.
            bookId = intent.getIntExtra("book_id", 0);
            tabKey = intent.getStringExtra("tab_key");
            favorTag = intent.getStringExtra("favor_tag");
        }
    }

    private void initData() {
        stateView.showLoading();
        // The request goes out before the adapter is attached, and the list stays empty until a
        // response arrives.
        BookRecommendEndPresenter.getInstance().loadBookEndMore(bookId, tabKey, favorTag);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.biw);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        stateView = findViewById(R.id.bf7);
        recyclerView = findViewById(R.id.b9j);
        recyclerView.setLayoutManager(new WKLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        // The adapter is given bookId here, so readIntentExtras has to run before initView.
        adapter = new RecommendBookAdapter(this, getExtSourceId(), bookId, new RecommendBookAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int clickType, ChapterBannerBookModel data) {
                // A null banner is ignored, so nothing is opened or reported.
                if (data == null) {
                    return;
                }

                ActivityUtils.startBookDetailActivity(BookRecommendEndMoreV3Activity.this, data.getId(), true);
                NewStat.getInstance().recordPath("wkr3202");

                try {
                    // The click payload holds the list type, the upack and cpack ids and, only
                    // when present, the book's tag ids.
                    JSONObject obj = new JSONObject();
                    if (data != null) {
                        // type stays 0 until a successful response has set it.
                        obj.put("type", type);
                    }
                    obj.put("upack", data.getUpack_rec_id());
                    obj.put("cpack", data.getCpack_uni_rec_id());
                    if (data.hasBookTags()) {
                        obj.put("book_tag_ids", data.getBookTagsIds());
                    }
                    NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr3202", null, bookId, query(), System.currentTimeMillis(), data.getId(), obj);
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.br);
        // The extras are read after setContentView and before initView, because initView uses
        // title and bookId.
        readIntentExtras();
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReadBookEndRespBeanChange(ReadBookEndMoreRespBean respBean) {
        // The loading state is hidden for every response, including failed and empty ones.
        stateView.hide();
        if (respBean.getCode() != 0 || respBean.getData() == null) {
            return;
        }
        // An empty list leaves both the adapter and type unchanged.
        if (CollectionUtils.isEmpty(respBean.getData().getList())) {
            return;
        }
        // type is kept so that later banner clicks can report it.
        type = respBean.getData().getType();
        adapter.setItems(respBean.getData().getList(), type);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr32";
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }


}
