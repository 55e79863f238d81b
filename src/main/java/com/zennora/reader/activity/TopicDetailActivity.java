/*
 * Shows a topic's detail: a cover row and an intro row built from the topic, followed by the book
 * sections the server returns. initContent resolves the topic id from the intent and finishes the
 * screen if none is valid. It then sets up the views, shows loading and asks TopicPresenter for
 * the detail. The answer arrives over EventBus in handlerBookList, which takes the server's topic,
 * builds the two header models and inserts them ahead of the server items for BookIndexAdapter.
 * topicInfo is shared by loading, refresh, click statistics and the page code, and book statistics
 * use the refer "wkr4301_" plus the section's tab key.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.adapter.BookIndexAdapter;
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.bean.TopicInfoModel;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.presenter.TopicPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.ExposureScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *描述：主题详情页
 */
@Route(path = "/go/topic")
public class TopicDetailActivity extends BaseActivity implements BookIndexAdapter.BookIndexClickListener,OnRefreshListener {

    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View placeholderView;
    private StateView stateView;

    /**
     * Holds the two header rows plus the server sections; the exposure callback reads rows back
     * from it by position.
     */
    private BookIndexAdapter adapter;
    /**
     * The two header models; buildIndexModels puts the cover at index 0 and the intro at index 1,
     * and handlerBookList relies on that order.
     */
    private List<BookIndexModel> models;
    /**
     * First set from the intent, then replaced by the response's topic when there is one. Its id
     * drives loading, refresh, BehaviorPath and getPageCode.
     */
    private TopicInfoModel topicInfo;

    /**
     * 曝光处理组
     */
    private ExposureScrollListener exposureListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int position) {
            // Rows are resolved through the adapter, so exposure covers the combined list
            // including the two headers; a null row is skipped.
            BookIndexAdapter.ListData item = adapter.getItemData(position);
            if (item == null) {
                return;
            }
            // A single-book row reports one book, using that book's own index within its section.
            if (item instanceof BookIndexAdapter.ListSingleData) {
                BookIndexAdapter.ListSingleData bookItem = (BookIndexAdapter.ListSingleData) item;
                BookInfoBean bookInfoBean = bookItem.getData();
                int bookPosition = bookItem.getItemIndex();

                //书籍曝光
                onBookExposed(bookPosition, bookInfoBean);
                reportBookExposure(bookInfoBean.getId(), item.getAction());

            } else if (item instanceof BookIndexAdapter.ListIndexData) {
                // A section row reports only when its view type is 4, and then reports every book
                // in its list by index i; for example, three books give positions 0, 1 and 2.
                // Other rows report nothing.
                if (item.getViewType() == 4) {
                    List<BookInfoBean> books = ((BookIndexAdapter.ListIndexData) item).getData().getList();
                    for (int i = 0; i < books.size(); i++) {
                        BookInfoBean book = books.get(i);
                        onBookExposed(i, book);
                        reportBookExposure(book.getId(),item.getAction());
                    }
                }
            }
        }
    });

    private void onBookExposed(int position, BookInfoBean book) {
    }

    /**
     * If a string extra is present under the key below, it is parsed as a URI whose "topicid"
     * query parameter holds the id. Otherwise the int extra "topic_id" is used, with 0 as default.
     * Returns false after a toast and finish when the id is below 1, and initContent stops then.
     */
    private boolean loadTopicFromIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            intent.getStringExtra("NTeRQWvye18AkPd6G");
            Uri data = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G"));
            try {
                // topicInfo is created before the id is parsed, so a failed parse still leaves it
                // non-null and the id check below decides. For example, "topicid=12" gives id 12,
                // while a missing or non-numeric parameter makes parseInt throw inside the try,
                // and the exception is swallowed.
                topicInfo = new TopicInfoModel();
                topicInfo.setId(Integer.parseInt(data.getQueryParameter("topicid")));
            } catch (Exception ignore) {
            }
        } else {
            topicInfo = new TopicInfoModel();
            topicInfo.setId(intent.getIntExtra("topic_id", 0));
        }

        // Ids below 1, including the 0 default of "topic_id", count as no topic.
        if (topicInfo.getId() < 1) {
            ToastUtils.show(mContext, getString(R.string.rz));
            finish();
            return false;
        }
        return true;
    }

    /**
     * 封装主题介绍和封面
     */
    private void buildIndexModels() {
        // topicInfo is replaced only by a response's own topic, so it is set here once the intent
        // has been read.
        if (topicInfo == null) {
            return;
        }
        // Titles the toolbar with the topic name; initContent leaves the title blank until this
        // runs.
        setToolbarTitle(topicInfo.getName());

        // Rebuilt from scratch on each response, so repeated refreshes never pile up extra header
        // models.
        models = new ArrayList<>();

        //主题封面数据模型
        BookIndexModel cover = new BookIndexModel();
        // View style 5 is the cover row; its single book carries only the topic cover.
        cover.setView_style(5);
        List<BookInfoBean> list = new ArrayList<>();
        BookInfoBean coverbook = new BookInfoBean();
        coverbook.setCover(topicInfo.getCover());
        list.add(coverbook);
        cover.setList(list);
        models.add(cover);

        //主题简介数据模型
        BookIndexModel intro = new BookIndexModel();
        // View style 6 is the intro row; its single book carries only the topic description.
        intro.setView_style(6);
        List<BookInfoBean> introBook = new ArrayList<>();
        BookInfoBean introbook = new BookInfoBean();
        introbook.setIntro(topicInfo.getDescription());
        introBook.add(introbook);
        intro.setList(introBook);
        models.add(intro);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        BookIndexItemDecoration decoration = new BookIndexItemDecoration(getApplicationContext(), 10);
        recyclerView.addItemDecoration(decoration);

        // Uses the application context; row clicks come back to this activity as the
        // BookIndexClickListener.
        adapter = new BookIndexAdapter(getApplicationContext());
        adapter.setBookIndexClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(exposureListener);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        placeholderView = findViewById(R.id.agp);
        toolbar = (Toolbar) findViewById(R.id.biw);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bf0);
        recyclerView = (RecyclerView) findViewById(R.id.b3v);
        stateView = (StateView) findViewById(R.id.bf7);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads by the current topic id; handlerBookList stops the refresh animation when the
        // answer arrives.
        TopicPresenter.getInstance().loadTopicDetail(topicInfo.getId());
    }

    /**
     * 点击模块跳转
     * @param model 数据实体
     */
    @Override
    public void onIndexTitleClick(BookIndexModel model) {
        // Opens the page the model points to through its jump kind, route, name and tab key. The
        // path "wkr4301_" plus the tab key is recorded only when the model has a tab key.
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.getTab_key())) {
            NewStat.getInstance().recordPath("wkr4301_" + model.getTab_key());
        }
        ActivityUtils.startPageActivity(mContext, model.getJump_kind(), model.getReview_route(), model.getName(), model.getTab_key(), "", null);
    }

    public void reportBookExposure(int bid,String tabKey){
        // An empty tab key gives a null refer; for example, tabKey "3" gives "wkr4301_3". The show
        // event carries the book id bid.
        String refer = TextUtils.isEmpty(tabKey) ? null : "wkr4301_" + tabKey;
        NewStat.getInstance().onShow(getExtSourceId(),getPageCode(),refer,null,-1,query(),System.currentTimeMillis(),bid,null);
    }

    @Override
    public void onBannerClick(BannerInfoBean banner, String tabKey) {
    }

    @Override
    public void onBookClick(int position, BookInfoBean book, String tabKey) {
        if (book == null) {
            return;
        }
        // Same refer rule as reportBookExposure. The path is recorded only for a non-empty tab
        // key, and BehaviorPath gets the topic id, not the row position.
        String refer = TextUtils.isEmpty(tabKey) ? null : "wkr4301_" + tabKey;
        if (!TextUtils.isEmpty(tabKey)) {
            NewStat.getInstance().recordPath(refer);
        }
        BehaviorPath.getInstance().recordPath(StatisticsPositions.TOPIC_ITEM.code,topicInfo.getId());
        // Opens the book detail with the extra flag set to true, then logs the click with the same
        // refer.
        ActivityUtils.startBookDetailActivity(mContext, book.getId(), book.getName(), true);

        if (book != null){
            NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),refer,null,-1,query(),System.currentTimeMillis(),book.getId(),null);
        }
    }

    @Override
    public void onTopicClick(BookInfoBean book, String tabKey) {
        if (book == null) {
            return;
        }
        // 打开书籍
        if (!TextUtils.isEmpty(tabKey)) {
            NewStat.getInstance().recordPath("wkr4301_" + tabKey);
        }
        // This row type opens the reader on the book directly, not its detail page.
        ActivityUtils.startReaderActivity(mContext, book.getId());
    }

    @Override
    protected void initContent() {
        // Stops before setContentView when no valid topic id exists; loadTopicFromIntent has
        // already called finish.
        if (!loadTopicFromIntent()) return;

        setContentView(R.layout.c9);
        initView();

        setSupportActionBar(toolbar);

        // Blank until the response arrives and buildIndexModels sets the topic name.
        setToolbarTitle("");
        initRecyclerView();
        // The loading state stays until handlerBookList hides it.
        stateView.showLoading();

        TopicPresenter.getInstance().loadTopicDetail(topicInfo.getId());
    }

    @Override
    protected String getPageCode() {
        // For example, topic id 12 gives "wkr43_12"; without a valid topic the page code is null.
        if (topicInfo != null && topicInfo.getId() > 0) {
            return "wkr43_" + topicInfo.getId();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerBookList(BookIndexRespBean respBean) {
        // Only responses tagged "topic_detail" are handled; any other BookIndexRespBean event is
        // ignored here.
        if ("topic_detail".equals(respBean.getTag())) {
            stateView.hide();
            refreshLayout.finishRefresh();
            if (respBean.getCode() == 0) {
                //success
                BookIndexRespBean.DataBean data = respBean.getData();

                // Code 0 without data hides the list and offers retry.
                if (data == null) {
                    ToastUtils.show(mContext, getString(R.string.nq));
                    refreshLayout.setVisibility(View.GONE);
                    stateView.showRetry();
                    return;
                }
                refreshLayout.setVisibility(View.VISIBLE);

                List<BookIndexModel> items = data.getItems();
                // The server's topic replaces the one built from the intent before the header rows
                // are built, so the headers show response data. A response without a topic keeps
                // the current one, whose id the refresh and the statistics go on using.
                if (data.getTopic() != null) {
                    topicInfo = data.getTopic();
                }
                // Runs after topicInfo may have been replaced, so the headers show the newest
                // topic.
                buildIndexModels();

                //绑定统计
                exposureListener.reset(recyclerView);
                // The header models are inserted into the response's own list at positions 0 and
                // 1, ahead of the server sections. If items is null, the headers are built but the
                // adapter keeps its old rows.
                if (items != null) {
                    items.add(0, models.get(0));
                    items.add(1, models.get(1));
                    adapter.setBookIndexes(items);
                }
            } else {
                // Any non-zero code hides the list and offers retry; loading was already hidden
                // above.
                refreshLayout.finishRefresh();
                refreshLayout.setVisibility(View.GONE);
                stateView.showRetry();
            }
        }
    }

    @Override
    protected void loadData() {
        // When connected, it loads the fresh detail; otherwise it loads the cached detail. Both
        // use the current topic id.
        if (NetUtils.isConnected(this)) {
            TopicPresenter.getInstance().loadTopicDetail(topicInfo.getId());
        } else {
            TopicPresenter.getInstance().loadCachedTopicDetail(topicInfo.getId());
        }
    }

    @Override
    protected void setStatusBarColor(int color) {
        // Ignores the argument and always passes R.color.r6.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }
}
