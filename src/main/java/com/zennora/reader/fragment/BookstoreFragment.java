/*
 * Shows the bookstore home list for the reader's chosen sex, building it from the book index that
 * BookPresenter loads and delivers back over EventBus. handleBookIndex takes the response on the
 * main thread and drops an ad block that has no entries. It then inserts a synthetic fixed-entry
 * row and hands the list to BookIndexAdapter. The adapter calls back into this fragment for
 * banner, book, title, topic and fixed-entry clicks, and a scroll listener reports rows as they
 * appear. Each of these routes to a screen or records statistics through Stat, NewStat and
 * BehaviorPath. Choosing a sex in the popup, or a change to the account sex while paused, resets
 * the state view to loading and fetches the index again.
 */
package com.zennora.reader.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.R;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.TopicBookListActivity;
import com.zennora.reader.adapter.BookIndexAdapter;
import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.User;
import com.zennora.reader.databinding.FragmentBookstoreBinding;
import com.zennora.reader.dialog.MorePopupWindow;
import com.zennora.reader.listener.OnSexSelectedWatchListener;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatisticsPosition;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.RecyclerViewItemShowListener;
import com.zennora.reader.view.StateView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, adapter callback target and state-view listener;
 * initRecyclerView and onCreateView register it with each of those views.
 */
public class BookstoreFragment extends BaseFragment implements OnRefreshListener, BookIndexAdapter.AutoSwitchHelper,
        BookIndexAdapter.BookIndexClickListener, BookIndexAdapter.FixViewClickListener, StateView.StateListener {

    private static final String TAG = "BookstoreFragment";
    private FragmentBookstoreBinding mBinding;
    private BookIndexAdapter mBookIndexAdapter;
    /**
     * Starts at 2 until onCreate reads the account value; onSelected shows one label for 1 and the
     * other label for any other value.
     */
    private int sex = 2;
    private MorePopupWindow morePopupWindow;
    /**
     * Passed to each MorePopupWindow, so a choice in the popup goes through onSelected, which
     * stores the sex and reloads the list.
     */
    public OnSexSelectedWatchListener onSexSelectedWatchListener = new OnSexSelectedWatchListener() {
        @Override
        public void onSexSelected(int sex) {
            onSelected(sex);
        }
    };
    /**
     * Reset in handleBookIndex each time a new list goes to the adapter, so tracking of shown rows
     * starts over with the new data.
     */
    private RecyclerViewItemShowListener itemShowListener;

    /**
     * The show callback reads mBookIndexAdapter, which exists only after initRecyclerView. The
     * listener is attached to the recycler view at the end of that method, so the adapter is
     * already set when the first callback arrives.
     */
    public BookstoreFragment() {
        itemShowListener = new RecyclerViewItemShowListener(new RecyclerViewItemShowListener.OnItemShownListener() {
            @Override
            public void onItemShown(int position) {
                // A position with no data yields null and nothing is reported.
                BookIndexAdapter.ListData item = mBookIndexAdapter.getItemData(position);
                if (item != null) {
                    // A single-book row reports under its own item index. recordItemShown only
                    // covers the five known actions, while onBookShow reports for any action.
                    if (item instanceof BookIndexAdapter.ListSingleData) {
                        BookInfoBean bookInfoBean = ((BookIndexAdapter.ListSingleData) item).getData();
                        int itemIndex = ((BookIndexAdapter.ListSingleData) item).getItemIndex();
                        recordItemShown(itemIndex, bookInfoBean, item.getAction());
                        onBookShow(bookInfoBean.getId(), item.getAction());
                    } else if (item instanceof BookIndexAdapter.ListIndexData && item.getViewType() == 4) {
                        // index block showing a list of books
                        List<BookInfoBean> items = ((BookIndexAdapter.ListIndexData) item).getData().getList();
                        // In a type-4 index block every book is reported with its index inside the
                        // block, e.g. the third book uses index 2 whatever its adapter position.
                        for (int i = 0; i < items.size(); i++) {
                            BookInfoBean bookInfoBean = items.get(i);
                            recordItemShown(i, bookInfoBean, item.getAction());
                            onBookShow(bookInfoBean.getId(), item.getAction());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view exists so the onSelected call in initView starts from the stored
        // account sex.
        sex = User.get().getAccountSex();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. Setting the handler lets
        // layout bindings call this fragment, and the state view's retry and network actions reach
        // onRetry and setNetwork.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookstore, container, false);
        mBinding.setHandler(this);
        mBinding.stateView.setStateListener(this);
        return mBinding.getRoot();
    }

    @Override
    protected boolean registerEventBus() {
        // Returning true keeps handleBookIndex subscribed, and it is the only path by which loaded
        // data reaches the list.
        return true;
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs mBinding, so it cannot run before onCreateView has returned.
        initView();
    }

    private void initView() {
        // The adapter must exist before the onSelected call at the end of this method starts a
        // load whose response is applied to it.
        initRecyclerView();
        mBinding.searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.getInstance().searchFromBookStore();
                ActivityUtils.startSearchActivity(getContext());
            }
        });

        mBinding.sexLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every click before its showing state is checked.
                morePopupWindow = new MorePopupWindow(getContext(), onSexSelectedWatchListener);
                if (morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                } else {
                    morePopupWindow.showAsDropDown(mBinding.viewLocation);
                }
            }
        });
        // The first load: shows the loading state, requests the index and sets the sex label.
        onSelected(sex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if the account sex changed while the fragment was paused. On the first
        // resume after initView the values match, so there is no second fetch.
        int oldSex = sex;
        int newSex = User.get().getAccountSex();
        if (newSex != oldSex) {
            sex = newSex;
            onSelected(sex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again with no adapter or an empty list, the index is
            // requested again.
            if (mBookIndexAdapter == null || mBookIndexAdapter.getItemCount() < 1) {
                BookPresenter.getInstance().getBookIndex(true);
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mBinding.recyclerViewStore.setLayoutManager(llm);
        // The 10 is passed straight to BookIndexItemDecoration; its meaning lies in that class.
        BookIndexItemDecoration decoration = new BookIndexItemDecoration(getContext(), 10);
        mBinding.recyclerViewStore.addItemDecoration(decoration);
        mBookIndexAdapter = new BookIndexAdapter(getContext());
        mBookIndexAdapter.setBookIndexClickListener(this);
        mBookIndexAdapter.setFixViewClickListener(this);
        mBookIndexAdapter.setAutoSwitchHelper(this);
        mBinding.recyclerViewStore.setAdapter(mBookIndexAdapter);
        mBinding.srlBookStore.setOnRefreshListener(this);
        // Added last, so scroll reports never run before the adapter has been set.
        mBinding.recyclerViewStore.addOnScrollListener(itemShowListener);
    }

    /**
     * Turns an action key into a statistics position. Only the five listed keys produce a
     * Stat.bookShow call; any other key leaves the position null and nothing is sent.
     */
    private void recordItemShown(int index, BookInfoBean bookInfoBean, String from) {
        if (bookInfoBean == null) {
            return;
        }
        StatisticsPosition position = null;
        switch (from) {
            case "cxjx":
                position = StatisticsPositions.BOOK_STORE_SELL_WELL_CHOOSE;
                break;
            case "xsmf":
                position = StatisticsPositions.BOOK_STORE_LIMIT_FREE;
                break;
            case "xsqt":
                position = StatisticsPositions.BOOK_STORE_NEW_BOOK_RECOMMEND;
                break;
            case "jdwb":
                position = StatisticsPositions.BOOK_STORE_CLASSIC_FINISH;
                break;
            case "zblj":
                position = StatisticsPositions.BOOK_STORE_EDITOR_RECOMMEND;
                break;
        }
        if (position != null) {
            // The -1 values fill fields this report does not use, and the caller's index goes in
            // the position slot.
            Stat.getInstance().bookShow(bookInfoBean.getId(), -1, -1, -1, index, position.name, position.code);
        }
    }

    /**
     * Called on the main thread for every BookIndexRespBean, so responses tagged with anything
     * other than "book_store" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookIndex(BookIndexRespBean respBean) {
        if (!"book_store".equals(respBean.getTag())) {
            return;
        }
        // The pull-to-refresh spinner is stopped for every tagged response, whether it succeeded
        // or failed.
        mBinding.srlBookStore.finishRefresh();
        if (respBean.getCode() == 0) {
            BookIndexRespBean.DataBean data = respBean.getData();
            List<BookIndexModel> bookIndexes = data.getItems();
            // An empty item list switches to the no-data state, and the adapter keeps whatever
            // list it had before.
            if (bookIndexes == null || bookIndexes.isEmpty()) {
                mBinding.stateView.showNoData();
            } else {
                // The scan stops at the first "sywzgg" block. If its gglist has entries, hasGg is
                // set and the block stays; otherwise its index goes in pos so it can be removed.
                int pos = -1;
                boolean hasGg = false;
                for (int i = 0; i < bookIndexes.size(); i++) {
                    if (bookIndexes.get(i).getTab_key().equals("sywzgg")) {
                        // the ad block is kept only when it has entries
                        if (bookIndexes.get(i).getGglist() != null && bookIndexes.get(i).getGglist().size() != 0) {
                            hasGg = true;
                        } else {
                            pos = i;
                        }
                        break;
                    }
                }
                // Example: [sywzgg with no entries, cxjx, xsmf] gives pos 0, leaves [cxjx, xsmf],
                // and after the insert below becomes [fixed, cxjx, xsmf].
                if (pos != -1) {
                    bookIndexes.remove(pos);
                }

                // The synthetic row carries only view style 100 and has no tab key or other data.
                BookIndexModel indexModel = new BookIndexModel();
                // fixed entry view (rank / category / free / topic)
                indexModel.setView_style(100);
                // When a block with ads is kept, the fixed row goes at index 1 no matter where
                // that block was found; otherwise it goes first.
                if (hasGg) {
                    bookIndexes.add(1, indexModel);
                } else {
                    bookIndexes.add(0, indexModel);
                }
                itemShowListener.reset();
                mBookIndexAdapter.setBookIndexes(bookIndexes);
                mBinding.stateView.hide();
            }
        } else {
            // Any non-zero code shows the retry view together with a toast.
            mBinding.stateView.showRetry();
            if (respBean.getCode() == 0) {
                ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
            } else {
                ToastUtils.show(WKRApplication.get(), R.string.load_failed_retry);
            }
        }
    }

    @Override
    public void onBannerClick(BannerInfoBean bannerInfo, String action) {
        if (bannerInfo == null) {
            return;
        }
        if (ClickUtil.isFastClick() || TextUtils.isEmpty(bannerInfo.getUrl())) {
            return;
        }
        String refer = null;
        if (!TextUtils.isEmpty(action)) {
            // The refer "wkr20_" plus the action is added to the NewStat path and also sent as the
            // refer of the click event.
            refer = "wkr20_" + action;
            NewStat.getInstance().recordPath(refer);
        }
        NewStat.getInstance().onClick(extSourceId(), pageCode(), refer, bannerInfo.getItemcode(), -1, query(),
                System.currentTimeMillis(), bannerInfo.getBookid(), null, null);

        // The URL is decoded before the prefix checks. The two app routes switch tabs inside the
        // host, which is cast to MainActivity, and every other URL opens through
        // startActivityByUrl.
        String url = Uri.decode(bannerInfo.getUrl());
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("wkgreader://app/go/bookstore")) {
                ((MainActivity) getActivity()).switchToBookstoreFragment(null);
            } else if (url.startsWith("wkgreader://app/go/discovery")) {
                ((MainActivity) getActivity()).switchToExploreFragment(null);
            } else {
                // Book-detail links record the banner position in BehaviorPath before the screen
                // opens.
                if (url.startsWith("wkgreader://app/go/bookdetail")) {
                    BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_BANNER.code, -1);
                }
                ActivityUtils.startActivityByUrl(getActivity(), url);
            }
            // Stat.bannerClick fires only when the banner has a key and the decoded URL is not
            // empty.
            if (!TextUtils.isEmpty(bannerInfo.getKey())) {
                Stat.getInstance().bannerClick(bannerInfo.getKey(), true);
            }
        }
    }

    @Override
    public void onBookClick(int pos, BookInfoBean bookInfo, String from) {
        if (bookInfo == null) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The five known keys set both a BehaviorPath entry and a Stat position. "topic" records
        // only the path, so Stat.bookClick is skipped for it.
        StatisticsPosition position = null;
        switch (from) {
            case "cxjx":
                position = StatisticsPositions.BOOK_STORE_SELL_WELL_CHOOSE;
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_SELL_WELL_CHOOSE.code, -1);
                break;
            case "xsmf":
                position = StatisticsPositions.BOOK_STORE_LIMIT_FREE;
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_LIMIT_FREE.code, -1);
                break;
            case "xsqt":
                position = StatisticsPositions.BOOK_STORE_NEW_BOOK_RECOMMEND;
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_NEW_BOOK_RECOMMEND.code, -1);
                break;
            case "jdwb":
                position = StatisticsPositions.BOOK_STORE_CLASSIC_FINISH;
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_CLASSIC_FINISH.code, -1);
                break;
            case "zblj":
                position = StatisticsPositions.BOOK_STORE_EDITOR_RECOMMEND;
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_EDITOR_RECOMMEND.code, -1);
                break;
            case "topic":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_BOTTOM_TOPIC.code, -1);
                break;
        }
        String refer = null;
        if (!TextUtils.isEmpty(from)) {
            refer = "wkr20_" + from;
            NewStat.getInstance().recordPath(refer);
        }

        NewStat.getInstance().onClick(extSourceId(), pageCode(), refer, null, -1, query(),
                System.currentTimeMillis(), bookInfo.getId(), null, null);

        // The detail screen opens before Stat.bookClick runs, and pos is the index the adapter
        // supplies.
        ActivityUtils.startBookDetailActivity(getContext(), bookInfo.getId(), bookInfo.getName());
        if (position != null) {
            Stat.getInstance().bookClick(bookInfo.getId(), -1, -1, -1, pos, position.name, position.code);
        }
    }

    @Override
    public void onIndexTitleClick(BookIndexModel indexModel) {
        if (indexModel == null) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        String tabKey = indexModel.getTab_key();
        // A null tab key becomes "" so the switch below has a string to match.
        if (tabKey == null) {
            tabKey = "";
        }
        switch (tabKey) {
            case "cxjx":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_SELL_WELL_CHOOSE.code, -1);
                break;
            case "xsmf":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_LIMIT_FREE.code, -1);
                break;
            case "xsqt":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_NEW_BOOK_RECOMMEND.code, -1);
                break;
            case "jdwb":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_CLASSIC_FINISH.code, -1);
                break;
            case "zblj":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_EDITOR_RECOMMEND.code, -1);
                break;
            case "topic":
                BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_BOTTOM_TOPIC.code, -1);
                break;
        }
        // Only a non-empty key adds a path entry. startPageActivity still receives the model's own
        // getTab_key, which may be null.
        if (!TextUtils.isEmpty(tabKey)) {
            NewStat.getInstance().recordPath("wkr20_" + tabKey);
        }
        ActivityUtils.startPageActivity(getContext(), indexModel.getJump_kind(), indexModel.getReview_route(),
                indexModel.getName(), indexModel.getTab_key());
    }

    @Override
    public void onTopicClick(BookInfoBean bookInfoBean, String from) {
        if (bookInfoBean == null) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (!TextUtils.isEmpty(from)) {
            NewStat.getInstance().recordPath("wkr20_" + from);
        }
        // Unlike the other handlers, this one records the topic's id rather than -1 in
        // BehaviorPath.
        BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_BOTTOM_TOPIC.code, bookInfoBean.getId());
        Stat.getInstance().bookstore("bottom", bookInfoBean.getId());
        ActivityUtils.startTopicDetailActivity(getContext(), bookInfoBean.getName(),
                bookInfoBean.getDescription(), bookInfoBean.getCover(), bookInfoBean.getId());
    }

    @Override
    public void onFixRankClick(ConfigRespBean.DataBean.MenuBean menuBean) {
        NewStat.getInstance().recordPath("wkr201");
        String iconname = "排行";
        if (menuBean != null && menuBean.isUseful()) {
            iconname = menuBean.getName();
            Stat.getInstance().bookstore("rank", menuBean);
            String url = Uri.decode(menuBean.getUrl());
            ActivityUtils.startActivityByUrl(getActivity(), url, false, true);
        } else {
            Stat.getInstance().bookstore("rank", null);
            BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_RANK.code, -1);
            ActivityUtils.startRankActivity(getContext(), "");
        }
        // JSONObject.put declares JSONException, so any failure while building or sending the
        // event is printed and the click itself still goes ahead.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iconname", iconname);
            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr201",
                    "wkr20101", -1, query(), System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFixCategoryClick(ConfigRespBean.DataBean.MenuBean menuBean) {
        NewStat.getInstance().recordPath("wkr202");
        String iconname = "分类";
        if (menuBean != null && menuBean.isUseful()) {
            iconname = menuBean.getName();
            Stat.getInstance().bookstore("cate", menuBean);
            String url = Uri.decode(menuBean.getUrl());
            ActivityUtils.startActivityByUrl(getActivity(), url, false, true);
        } else {
            Stat.getInstance().bookstore("cate", null);
            BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_CATEGORY.code, -1);
            ActivityUtils.startCateActivity(getContext());
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iconname", iconname);
            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr202",
                    "wkr20201", -1, query(), System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFixFreeClick(ConfigRespBean.DataBean.MenuBean menuBean) {
        NewStat.getInstance().recordPath("wkr203");
        String iconname = "免费";
        if (menuBean != null && menuBean.isUseful()) {
            iconname = menuBean.getName();
            Stat.getInstance().bookstore("free", menuBean);
            String url = Uri.decode(menuBean.getUrl());
            ActivityUtils.startActivityByUrl(getActivity(), url, false, true);
        } else {
            Stat.getInstance().bookstore("free", null);
            BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_FREE.code, -1);
            ActivityUtils.startLimitFreeActivity(getContext());
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iconname", iconname);
            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr203",
                    "wkr20301", -1, query(), System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFixTopicClick(ConfigRespBean.DataBean.MenuBean menuBean) {
        NewStat.getInstance().recordPath("wkr204");
        String iconname = "专题";
        if (menuBean != null && menuBean.isUseful()) {
            iconname = menuBean.getName();
            Stat.getInstance().bookstore("topic", menuBean);
            String url = Uri.decode(menuBean.getUrl());
            ActivityUtils.startActivityByUrl(getActivity(), url, false, true);
        } else {
            Stat.getInstance().bookstore("topic", null);
            BehaviorPath.getInstance().recordPath(StatisticsPositions.BOOK_STORE_TOPIC.code, -1);
            // The fallback builds the intent here, passing the default label as page title and "0"
            // as tab key.
            Intent intent = new Intent(getContext(), TopicBookListActivity.class);
            intent.putExtra("page_title", iconname);
            intent.putExtra("tab_key", "0");
            getContext().startActivity(intent);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iconname", iconname);
            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr204",
                    "wkr20401", -1, query(), System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh passes false, while a sex change and showing the fragment again pass
        // true.
        BookPresenter.getInstance().getBookIndex(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the state view can act on the result of the settings screen that setNetwork
        // opens.
        mBinding.stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setNetwork(int value) {
        // Invoked by the state view; opens system settings with the value it supplies.
        ActivityUtils.openSystemSetting(this, value, true);
    }

    @Override
    public void onRetry() {
        // The loading state is shown first, and the response in handleBookIndex replaces it with
        // the list, no-data or retry.
        mBinding.stateView.showLoading();
        BookPresenter.getInstance().getBookIndex(false);
    }

    /**
     * The account sex is written locally and sent through AccountPresenter only when it differs
     * from the new value. The index is reloaded even when it is unchanged.
     */
    private void onSelected(int sex) {
        this.sex = sex;
        if (User.get().getAccountSex() != this.sex) {
            User.get().setAccountSex(this.sex);
            AccountPresenter.getInstance().setSex(this.sex);
        }
        mBinding.stateView.showLoading();
        BookPresenter.getInstance().getBookIndex(true);
        mBinding.tvSex.setText(sex == 1 ? "男生" : "女生");
    }

    @Override
    public boolean canSwitch() {
        // The adapter may auto-switch only while this fragment is added, visible and resumed.
        return isAdded() && isVisible() && isResumed();
    }

    @Override
    protected String pageCode() {
        // The refer codes in this class, such as "wkr20_" plus an action and "wkr201" to "wkr204",
        // begin with this page code.
        return "wkr2";
    }

    @Override
    public void onBookShow(int position, String action) {
        String refer = null;
        if (!TextUtils.isEmpty(action)) {
            refer = "wkr20_" + action;
        }
        NewStat.getInstance().onShow(extSourceId(), pageCode(), refer, null, -1, query(),
                System.currentTimeMillis(), position, null, null);
    }
}
