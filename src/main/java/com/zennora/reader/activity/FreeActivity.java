/*
 * Shows the free-books index page, whose grouped book lists come from FreePresenter and are
 * displayed by BookIndexAdapter. A spinner selects sex type 1 or 2, and picking an item stores any
 * change in User and AccountPresenter and then reloads the cached free list. Pull-to-refresh and
 * loadData request the list from the network (or the cache when offline). Results arrive through
 * handleFreeList, which accepts only events tagged "free". Clicks on group titles, topics and
 * books record behaviour paths keyed by the group's tab key before opening the matching page, and
 * the scroll listener reports exposed books. onResume moves the spinner when the account sex was
 * changed elsewhere.
 */
package com.zennora.reader.activity;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.adapter.BookIndexAdapter;
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.config.User;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.FreePresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.StatisticsPosition;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.view.ExposureScrollListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/free")
public class FreeActivity extends BaseActivity implements BookIndexAdapter.BookIndexClickListener, OnRefreshListener {
    private Toolbar toolbar;
    private Spinner sexSpinner;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView retryButton;
    private TextView settingsButton;
    private View errorView;
    private BookIndexAdapter adapter;
    /**
     * Sex code kept in step with User: spinner position 0 maps to 1 and position 1 maps to 2.
     */
    private int sexType;
    /**
     * Set before each request and cleared by handleFreeList on a successful response.
     */
    private boolean isRefreshing;
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int pos) {
            // Null item data is skipped.
            BookIndexAdapter.ListData item = adapter.getItemData(pos);
            if (item == null) {
                return;
            }

            // A single-book row reports its one book with the item index from the adapter.
            if (item instanceof BookIndexAdapter.ListSingleData) {
                BookIndexAdapter.ListSingleData bookItem = (BookIndexAdapter.ListSingleData) item;
                BookInfoBean bookInfo = bookItem.getData();
                int position = bookItem.getItemIndex();
                selectStatPosition(position, bookInfo, item.getAction());
                reportBookClick(bookInfo.getId(), item.getAction());
            } else if (item instanceof BookIndexAdapter.ListIndexData && item.getViewType() == 4) {
                BookIndexAdapter.ListIndexData itemGroup = (BookIndexAdapter.ListIndexData) item;
                BookIndexModel bookIndexModel = itemGroup.getData();
                List<BookInfoBean> bookInfoBeans = bookIndexModel.getList();
                for (int i = 0; i < bookInfoBeans.size(); i++) {
                    BookInfoBean bookInfo = bookInfoBeans.get(i);
                    selectStatPosition(i, bookInfo, item.getAction());
                    reportBookClick(bookInfo.getId(), item.getAction());
                }
            }
        }
    });

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        BookIndexItemDecoration itemDecoration = new BookIndexItemDecoration(this, 10);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new BookIndexAdapter(getApplicationContext());
        adapter.setBookIndexClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The item-selected listener is attached before the setSelection call at the end. The
     * selection made from the stored sexType therefore goes through the listener, which issues the
     * cache request.
     */
    private void setupSpinner() {
        Resources rsc = getResources();
        String[] sexNames = rsc.getStringArray(R.array.b);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.ya, sexNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(adapter);
        sexSpinner.getBackground().setColorFilter(getResources().getColor(R.color.uc), PorterDuff.Mode.SRC_ATOP);
        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Positions other than 0 and 1 leave sexType as it was.
                if (position == 0) {
                    sexType = 1;
                } else if (position == 1) {
                    sexType = 2;
                }
                // The account sex is written locally and sent to AccountPresenter only when it
                // differs. The cached list is reloaded on every selection.
                if (User.get().getAccountSex() != sexType) {
                    User.get().setAccountSex(sexType);
                    AccountPresenter.getInstance().setSex(sexType);
                }
                FreePresenter.getInstance().getFreeListCache();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (sexType == 1) {
            sexSpinner.setSelection(0);
        } else {
            sexSpinner.setSelection(1);
        }
    }

    /**
     * Maps the four known tab keys to their StatisticsPositions constants. A null or unknown key
     * reaches the default branch, because null is first turned into an empty string.
     */
    private void selectStatPosition(int position, BookInfoBean bookInfo, String tabKey) {
        if (bookInfo == null) {
            return;
        }

        switch (tabKey != null ? tabKey : "") {
            case "mjxz_f": {
                StatisticsPosition statPosition = StatisticsPositions.FREE_FAMOUS_NEW;
                break;
            }
            case "mfxs_f": {
                StatisticsPosition statPosition = StatisticsPositions.FREE_NEW_BOOK;
                break;
            }
            case "mfxsb_f": {
                StatisticsPosition statPosition = StatisticsPositions.FREE_NEW_BOOK_RANK;
                break;
            }
            case "xsmf_f": {
                StatisticsPosition statPosition = StatisticsPositions.FREE_LIMIT;
                break;
            }
            default:
                break;
        }
    }

    private void initView() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.aji);
        toolbar = (Toolbar) findViewById(R.id.biw);
        sexSpinner = (Spinner) findViewById(R.id.bdy);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bep);
        recyclerView = (RecyclerView) findViewById(R.id.b4e);
        TextView titleView = (TextView) findViewById(R.id.xv);
        LinearLayout saveButton = (LinearLayout) findViewById(R.id.r6);
        errorView = findViewById(R.id.axh);
        retryButton = (TextView) findViewById(R.id.nc);
        settingsButton = (TextView) findViewById(R.id.ng);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefreshing = true;
        FreePresenter.getInstance().getFreeList();
    }

    @Override
    public void onIndexTitleClick(BookIndexModel model) {
        if (model == null) {
            return;
        }
        // A null tab key becomes "" and matches no case, so no behaviour path is recorded. The
        // later TextUtils check skips the NewStat path as well.
        switch (model.getTab_key() != null ? model.getTab_key() : "") {
            case "mjxz_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_FAMOUS_NEW.code, -1);
                break;
            case "mfxs_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_NEW_BOOK.code, -1);
                break;
            case "mfxsb_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_NEW_BOOK_RANK.code, -1);
                break;
            case "xsmf_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_LIMIT.code, -1);
                break;
        }
        String tabKey = model.getTab_key();
        if (!TextUtils.isEmpty(tabKey)) {
            // For example, tab key "abc" is recorded as "wkr3601_abc", the same key format used by
            // book clicks and exposures.
            String clickStatKey = "wkr3601_" + tabKey;
            NewStat.getInstance().recordPath(clickStatKey);
        }
        // Opens the group's page using its jump kind, review route, name and tab key, with an
        // empty string and null for the last two arguments.
        ActivityUtils.startPageActivity(context, model.getJump_kind(), model.getReview_route(), model.getName(), model.getTab_key(), "", null);
    }

    @Override
    public void onTopicClick(BookInfoBean bookInfo, String tabKey) {
        if (bookInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(tabKey)) {
            String clickStatKey = "wkr3601_" + tabKey;
            NewStat.getInstance().recordPath(clickStatKey);
        }

        // Topic clicks open the book detail by id only, without the book name or a NewStat click
        // event.
        ActivityUtils.startBookDetailActivity(context, bookInfo.getId());
    }

    @Override
    public void onBannerClick(BannerInfoBean bannerInfo, String tabKey) {

    }

    @Override
    public void onBookClick(int position, BookInfoBean bookInfo, String tabKey) {
        if (bookInfo == null) {
            return;
        }
        // Records the same StatisticsPositions codes as onIndexTitleClick for the four known tab
        // keys.
        switch (tabKey != null ? tabKey : "") {
            case "mjxz_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_FAMOUS_NEW.code, -1);
                break;
            case "mfxs_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_NEW_BOOK.code, -1);
                break;
            case "mfxsb_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_NEW_BOOK_RANK.code, -1);
                break;
            case "xsmf_f":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.FREE_LIMIT.code, -1);
                break;
        }
        // Stays null when the tab key is empty. The NewStat click event is still sent with a null
        // key.
        String clickStatKey = null;
        if (!TextUtils.isEmpty(tabKey)) {
            clickStatKey = "wkr3601_" + tabKey;
            NewStat.getInstance().recordPath(clickStatKey);
        }

        ActivityUtils.startBookDetailActivity(context, bookInfo.getId(), bookInfo.getName());
        // 添加上报
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), clickStatKey, null, -1, query(), System.currentTimeMillis(), bookInfo.getId(), null);
    }

    @Override
    protected String getPageCode() {
        return "wkr36";
    }

    /**
     * Sends a show event through NewStat.onShow for one book, keyed "wkr3601_" plus the tab key,
     * or null when the tab key is empty.
     */
    public void reportBookClick(int bookId, String tabKey) {
        String clickStatKey = null;
        if (!TextUtils.isEmpty(tabKey)) {
            clickStatKey = "wkr3601_" + tabKey;
        }

        // 添加上报
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), clickStatKey, null, -1, query(), System.currentTimeMillis(), bookId, null);
    }


    public void showNetworkError() {
        setErrorVisible(true);
    }

    /**
     * Switches between the list and the error view. The two button listeners are attached each
     * time the error view is shown.
     */
    public void setErrorVisible(boolean isVisible) {
        if (!isVisible) {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(getActionClickListener(buttonAction.SET_NETWORK));
            settingsButton.setOnClickListener(getActionClickListener(buttonAction.TRY_REFRESH));
        }
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.au);
        initView();
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.mt);
        // sexType is read before setupSpinner, so the spinner's initial selection matches the
        // stored account sex.
        sexType = User.get().getAccountSex();
        setupRecyclerView();
        setupSpinner();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFreeList(BookIndexRespBean eventBean) {
        // Events with any other tag are ignored, leaving the refresh indicator and views
        // unchanged.
        if (!"free".equals(eventBean.getTag())) {
            return;
        }

        // The refresh indicator is closed for every "free" event, whether it succeeded or failed.
        refreshLayout.finishRefresh();
        if (eventBean.getCode() == 0) {
            if (isRefreshing) {
                isRefreshing = false;
            }
            List<BookIndexModel> itemModels = eventBean.getData().getItems();
            // A successful response without items shows the error view instead of an empty list.
            if (itemModels == null) {
                setErrorVisible(true);
                return;
            } else {
                setErrorVisible(false);
            }
            // 清除item曝光记录
            scrollListener.reset(recyclerView);
            adapter.setBookIndexes(itemModels);
        } else if (eventBean.getCode() == -3) {
            showNetworkError();
        }
    }

    @Override
    protected void loadData() {
        // Uses the network when connected and the presenter's cache otherwise, both handled by
        // handleFreeList.
        isRefreshing = true;
        if (NetUtils.isConnected(FreeActivity.this)) {
            FreePresenter.getInstance().getFreeList();
        } else {
            FreePresenter.getInstance().getFreeListCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int curSexType = User.get().getAccountSex();
        // When the account sex changed while this screen was hidden, the spinner is moved to
        // match. Any code other than 1 selects position 1.
        if (curSexType != sexType) {
            sexType = curSexType;
            if (sexType == 1) {
                sexSpinner.setSelection(0);
            } else {
                sexSpinner.setSelection(1);
            }
        }
    }

    @Override
    protected void setStatusBarColor(int statusColorId) {
        // The argument is ignored; the status bar always uses R.color.r6.
        super.setStatusBarColor(R.color.r6);
    }
}
