/*
 * Builds the explore tab: a toolbar, category, rank and free entries dispatched through
 * clickHandler, and a row of up to three randomly picked recommended books. refreshCurrentPage
 * asks BookPresenter for recommendations when the activity is created, when the fragment is shown
 * again, and on pull-to-refresh. The reply arrives on the EventBus at handleRecommendList, which
 * rebuilds the row and ends the refresh animation. Entry and book taps are recorded in the
 * NewStat, BehaviorPath and Stat recorders, alongside starting the target screen.
 */
package com.zennora.reader.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.R;
import com.zennora.reader.activity.HotDayBookRankActivity;
import com.zennora.reader.config.User;
import com.zennora.reader.databinding.FragmentExploreBinding;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.RecommendListRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ExploreFragment extends BaseFragment implements OnRefreshListener {
    private final String TAG = "ExploreFragment";
    /**
     * Number of book slots in the recommend row. It is also the divisor for each slot's width,
     * even when fewer books arrive.
     */
    private static final int RECOMMEND_BOOK_COUNT = 3;
    private FragmentExploreBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_explore, container, false);
        // Lets the layout call clickHandler for the entry views.
        mBinding.setHandler(this);
        mBinding.toolbar.setTitle(getResources().getString(R.string.title_explore));
        mBinding.srlExplore.setOnRefreshListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.toolbar);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshCurrentPage();
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRecommendList(RecommendListRespBean resp) {
        // Non-zero codes leave the current row untouched, but the refresh is still finished below.
        if (resp.getCode() == 0) {
            BookIndexModel recommendResp = resp.getData().getItems();
            if (recommendResp == null) {
                // A missing item block clears the row, because setup removes all views before it
                // checks the list.
                setupRecommendBookViews(null);
            } else {
                setupRecommendBookViews(recommendResp.getList());
            }
        }
        mBinding.srlExplore.finishRefresh();
    }

    /**
     * Each entry records its path code in NewStat and BehaviorPath, opens its screen, then logs
     * the explorer event. Unknown ids do nothing.
     */
    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.tv_category: {
                NewStat.getInstance().recordPath("wkr302");
                BehaviorPath.getInstance().recordPath(StatisticsPositions.DISCOVERY_CATEGORY.code, -1);
                ActivityUtils.startCateActivity(getContext());
                Stat.getInstance().explorer("cate");
            }
            break;

            case R.id.tv_rank: {
                NewStat.getInstance().recordPath("wkr303");
                BehaviorPath.getInstance().recordPath(StatisticsPositions.DISCOVERY_RANK.code, -1);
                Intent intent = new Intent(getContext(), HotDayBookRankActivity.class);
                startActivity(intent);
                Stat.getInstance().explorer("rank");
            }
            break;

            case R.id.tv_free: {
                NewStat.getInstance().recordPath("wkr304");
                BehaviorPath.getInstance().recordPath(StatisticsPositions.DISCOVERY_FREE.code, -1);
                ActivityUtils.startLimitFreeActivity(getContext());
                Stat.getInstance().explorer("free");
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches every time the tab becomes visible again.
        if (!hidden) {
            refreshCurrentPage();
        }
    }

    public void refreshCurrentPage() {
        int accountGender = User.get().getAccountSex();
        // The flag passed to loadRecommend is true only when NetUtils reports no connection; the
        // account gender is passed in both cases.
        if (NetUtils.isConnected(getContext())) {
            BookPresenter.getInstance().loadRecommend(accountGender, false);
        } else {
            BookPresenter.getInstance().loadRecommend(accountGender, true);
        }
    }

    private void setupRecommendBookViews(List<BookInfoBean> recommendBooks) {
        // Old item views are removed first, so repeated refreshes replace the row instead of
        // adding to it.
        mBinding.layoutRecommend.removeAllViews();
        if (recommendBooks != null && !recommendBooks.isEmpty()) {
            // Shuffles the response's own list in place, then takes at most the first three, so
            // each refresh can show a different pick.
            Collections.shuffle(recommendBooks);
            List<BookInfoBean> tmpList = new ArrayList<>(RECOMMEND_BOOK_COUNT);
            final int tmpSize = Math.min(RECOMMEND_BOOK_COUNT, recommendBooks.size());
            for (int i = 0; i < tmpSize; i++) {
                tmpList.add(recommendBooks.get(i));
            }

            int itemDecor = ScreenUtils.dp2px(getContext(), 10);
            // Four 10dp gaps are taken off the screen width and the rest is split in three. If
            // 10dp is 30px on a 1080px screen, each slot is (1080 - 120) / 3 = 320px wide. Each
            // item uses one gap as its left margin, which leaves the fourth at the right end.
            int itemWidth = (getActivity().getResources().getDisplayMetrics().widthPixels - itemDecor * 4) / RECOMMEND_BOOK_COUNT;
            for (int i = 0; i < tmpList.size(); i++) {
                final BookInfoBean recommendBook = tmpList.get(i);
                // Copied into a final local so the click listener logs the slot position it was
                // built for.
                final int finalI = i;
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_explore_recommend_book, mBinding.layoutRecommend, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BehaviorPath.getInstance().recordPath(StatisticsPositions.DISCOVERY_GUESS_LIKE.code, -1);
                        NewStat.getInstance().recordPath("wkr301");
                        ActivityUtils.startBookDetailActivity(getContext(), recommendBook.getId(), recommendBook.getName());
                        Stat.getInstance().bookClick(recommendBook.getId(), -1, -1, -1,
                                finalI, StatisticsPositions.DISCOVERY_GUESS_LIKE.name, StatisticsPositions.DISCOVERY_GUESS_LIKE.code);
                        NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr301", null, -1, query(), System.currentTimeMillis(), recommendBook.getId(), null, null);
                    }
                });
                ImageView ivBookCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) ivBookCover.getLayoutParams();
                coverParams.width = itemWidth;
                // Covers keep a 3:4 ratio; a 320px slot gives a height of 320 * 4 / 3 = 426px
                // after integer division.
                coverParams.height = itemWidth * 4 / 3;
                ivBookCover.setLayoutParams(coverParams);
                Glide.with(getContext()).load(recommendBook.getCover()).asBitmap()
                        .centerCrop().placeholder(R.drawable.default_bookcover)
                        .into(ivBookCover);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemParams.leftMargin = itemDecor;
                itemParams.topMargin = itemDecor;
                itemParams.bottomMargin = itemDecor;
                itemView.setLayoutParams(itemParams);
                mBinding.layoutRecommend.addView(itemView);

                TextView tvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
                tvBookName.setText(recommendBook.getName());
                // An impression is logged for each book as its view is added, with its slot index
                // as the position.
                Stat.getInstance().bookShow(recommendBook.getId(), -1, -1, -1, i, StatisticsPositions.DISCOVERY_GUESS_LIKE.name, StatisticsPositions.DISCOVERY_GUESS_LIKE.code);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshCurrentPage();
    }

    @Override
    protected String pageCode() {
        return "wkr3";
    }
}
