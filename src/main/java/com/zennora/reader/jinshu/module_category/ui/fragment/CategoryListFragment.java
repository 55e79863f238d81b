/*
 * Builds a category screen with a horizontal row of label filters above a two-column grid of
 * categories grouped into titled sections, and keeps the two in step. getDataBindingConfig
 * flattens the channel's category_list into one grid list and records in sectionPositions where
 * each section title lands. A filter click at position i then writes sectionPositions[i] into
 * states.labelScrollPosition. In the other direction, the item-show listener reads the label of
 * the first fully visible grid item and moves the filter highlight to match it, while
 * skipItemShowEvents holds that back during a click-driven scroll. Bus hide/show events, item
 * shows and clicks are reported as statistics, using codes chosen by channel id.
 */
package com.zennora.reader.jinshu.module_category.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.report.NewStat;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.ui.BaseFragment;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils;
import com.zennora.reader.jinshu.lib_common.utils.PageModeUtils;
import com.zennora.reader.jinshu.lib_common.utils.StringUtils;
import com.zennora.reader.jinshu.lib_ui.data.bean.CategoryBean;
import com.zennora.reader.jinshu.lib_ui.ui.view.RecyclerViewItemShowListener;
import com.zennora.reader.jinshu.lib_ui.ui.view.TopLinearSmoothScroller;
import com.zennora.reader.jinshu.module_category.BR;
import com.zennora.reader.jinshu.module_category.R;
import com.zennora.reader.jinshu.module_category.adapter.CategoryListAdapter;
import com.zennora.reader.jinshu.module_category.adapter.CategoryListFilterAdapter;
import com.zennora.reader.jinshu.module_category.data.bean.CategoryLabelBean;
import com.zennora.reader.jinshu.module_category.data.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import binding.BindingConfig;

public class CategoryListFragment extends BaseFragment implements CategoryListAdapter.OnCategoryItemClickListener, CategoryListFilterAdapter.OnFilterItemClickListener {

    /**
     * Bundle key under which newInstance stores the channel and getDataBindingConfig reads it
     * back.
     */
    public static final String PARAMS_DATA = "params_data";
    /**
     * Grid index of each section title, one entry per element of channel.getCategory_list() in
     * order; onFilterItemClick indexes it by filter position, so filter i must correspond to
     * section i.
     */
    public final List<Integer> sectionPositions = new ArrayList<>();
    public CategoryListFragmentStates states;
    public ChannelBean channel;
    public CategoryListFilterAdapter filterAdapter;
    public CategoryListAdapter categoryAdapter;
    /**
     * True between onResume and onPause; together with hidden it gates onHiddenEvent and
     * shouldSkipLoad.
     */
    public boolean resumed;
    /**
     * Filter position treated as highlighted; onFilterItemClick ignores a click on this position.
     */
    public int selectedPosition = 0;
    public GridLayoutManager gridLayoutManager;
    /**
     * First fully visible grid position seen at the last sync, so the filter is re-synced only
     * when the top of the grid changes.
     */
    public int lastFirstVisiblePosition = 0;
    /**
     * Label id of the section currently at the top of the grid; it starts empty, so the first real
     * label seen always differs and triggers a sync.
     */
    public String currentLabelId = "";
    /**
     * Set while a filter click scrolls the list, so item-show callbacks do not move the filter selection.
     */
    public boolean skipItemShowEvents = false;
    public boolean hidden = false;

    /**
     * Runs for each grid item reported shown: it sends a show statistic, then syncs the filter
     * highlight to the label at the top of the grid.
     */
    public final RecyclerViewItemShowListener itemShowListener = new RecyclerViewItemShowListener(new RecyclerViewItemShowListener.OnItemShownListener() {
        @Override
        public void onItemShown(int position) {
            // Ignores invalid positions and an empty or not yet created grid adapter.
            if (position < 0 || categoryAdapter == null || categoryAdapter.getItemCount() <= 0) {
                return;
            }
            // Only items of view type 1 send a show report, carrying their id and name.
            if (categoryAdapter.getItemViewType(position) == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tag_id", categoryAdapter.getItem(position).getId());
                    jsonObject.put("tag_name", categoryAdapter.getItem(position).getName());
                } catch (Exception e) {
                }
                NewStat.getInstance().onShow(null, getPageCode(), getPageId(), getActionId(), null, System.currentTimeMillis(), jsonObject);
            }
            // This check comes after the report, so show statistics are still sent when the top is
            // unchanged or syncing is suspended.
            int firstVisiblePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisiblePosition == lastFirstVisiblePosition) {
                return;
            }
            // Returns before lastFirstVisiblePosition is updated, so once syncing resumes the next
            // event compares against the value from before the click.
            if (skipItemShowEvents) {
                return;
            }
            lastFirstVisiblePosition = firstVisiblePosition;
            CategoryBean categoryBean = categoryAdapter.getItem(firstVisiblePosition);
            String labelId = categoryBean.getLabel_id();
            // Example: scrolling from a section labelled "a" into one labelled "b" sets
            // currentLabelId to "b"; if findLabelPosition("b") gives 2, filter 2 is highlighted
            // and the filter row scrolls to it.
            if (!currentLabelId.equals(labelId) && filterAdapter != null) {
                currentLabelId = labelId;
                int labelPosition = findLabelPosition(labelId);
                selectedPosition = labelPosition;
                // Cleared, so a later click on the filter clicked before scrolls to it again.
                states.labelScrollPosition.set(-1);
                filterAdapter.setSelectedPosition(labelPosition);
                // A full refresh is used so the previously highlighted filter is redrawn as well
                // as the new one.
                filterAdapter.notifyDataSetChanged();
                RecyclerView view = filterAdapter.getRecyclerView();
                if (view != null) {
                    try {
                        view.scrollToPosition(labelPosition);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }, () -> enableItemShowEvents());

    private void enableItemShowEvents() {
        skipItemShowEvents = false;
    }

    /**
     * Receives "key_category_hidden_event": true reports the page hidden, false reports it shown.
     * It does nothing while this fragment is paused or hidden itself.
     */
    private void onHiddenEvent(Boolean event) {
        if(!resumed || hidden) {
            return;
        }
        if (event) {
            onCategoryHidden();
        } else {
            onCategoryShown();
        }
    }

    /** When the category page was last shown again (ms), 0 before that. */
    private long shownAt;

    /** The category page was shown again: the time it stays on screen starts. */
    private void onCategoryShown() {
        shownAt = System.currentTimeMillis();
        // Uses the NewStat class from the stat package, not the imported one.
        com.zennora.reader.stat.NewStat.getInstance().onPageOpen(extSourceId, getPageCode(), -1, null, shownAt);
    }

    /** The category page was hidden: the time it stayed on screen is reported. */
    private void onCategoryHidden() {
        long now = System.currentTimeMillis();
        // The duration is 0 if the page was never shown again; for example, shownAt 1000 and now
        // 4000 gives 3000 ms.
        com.zennora.reader.stat.NewStat.getInstance().onPageClose(extSourceId, getPageCode(), -1, null, shownAt, now,
                shownAt > 0 ? now - shownAt : 0);
    }

    /**
     * Creates the fragment with the channel stored as a Serializable argument.
     */
    public static CategoryListFragment newInstance(ChannelBean channel) {
        Bundle args = new Bundle();
        args.putSerializable(PARAMS_DATA, channel);
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewModel() {
        // Must run before getDataBindingConfig, which binds states, and before any click or scroll
        // handler writes to it.
        states = getFragmentScopeViewModel(CategoryListFragmentStates.class);
    }

    @Override
    public BindingConfig getDataBindingConfig() {
        // Without arguments channel stays null, so no filter or grid data is set and the page, id
        // and action codes are null.
        if (getArguments() != null) {
            channel = (ChannelBean) getArguments().getSerializable(PARAMS_DATA);
        }
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        filterAdapter = new CategoryListFilterAdapter(getContext());
        filterAdapter.setFilterItemClickListener(this);
        // The filter adapter receives the channel, with position 0 selected, only when the channel
        // has at least one label.
        if (channel != null && channel.getLabels() != null && channel.getLabels().size() > 0) {
            filterAdapter.setSelectedPosition(0);
            filterAdapter.setChannel(channel);
        }
        // When the grid is smooth-scrolled, the default scroll is replaced by a
        // TopLinearSmoothScroller aimed at the same position, because starting a new smooth scroll
        // stops the one already running.
        gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                super.smoothScrollToPosition(recyclerView, state, position);
                RecyclerView.SmoothScroller smoothScroller = new TopLinearSmoothScroller(getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        gridLayoutManager.setAutoMeasureEnabled(true);
        categoryAdapter = new CategoryListAdapter(getContext());
        categoryAdapter.setOnCategoryItemClickListener(this);
        if (channel != null && CollectionUtils.isNotEmpty(channel.getCategory_list())) {
            List<CategoryBean> categoryBeans = new ArrayList<>();
            // Example: two sections with 3 and 2 items give titles at 0 and 4, a list of 7
            // entries, and sectionPositions [0, 4].
            for (CategoryLabelBean labelBean : channel.getCategory_list()) {
                sectionPositions.add(categoryBeans.size());
                CategoryBean categoryBean = new CategoryBean();
                // A section with a title and at least one item takes its title as the name and its
                // first item's label id. Otherwise a fixed name and label id "0" are used.
                if (!TextUtils.isEmpty(labelBean.getTitle()) && labelBean.getList() != null && labelBean.getList().size() > 0) {
                    categoryBean.setName(labelBean.getTitle());
                    categoryBean.setLabel_id(labelBean.getList().get(0).getLabel_id());
                } else {
                    categoryBean.setName("全部分类");
                    categoryBean.setLabel_id("0");
                }
                categoryBean.setIsTitle(true);
                categoryBeans.add(categoryBean);
                if (labelBean.getList() != null) {
                    // A section with a null list contributes only its title entry.
                    categoryBeans.addAll(labelBean.getList());
                }
            }
            categoryAdapter.setCategoryData(categoryBeans, channel.getId());
        }
        // Binds the state holder, both adapters, both layout managers and the item-show listener
        // to the layout.
        return new BindingConfig(R.layout.novel_fragment_category_list_layout, BR.state,
                states).addBindingParam(BR.filterAdapter, filterAdapter)
                .addBindingParam(BR.categoryAdapter, categoryAdapter)
                .addBindingParam(BR.filterLayoutManager, filterLayoutManager)
                .addBindingParam(BR.categoryLayoutManager, gridLayoutManager)
                .addBindingParam(BR.itemShowListener, itemShowListener);
    }

    /**
     * Linear search of the filter data by id. It returns 0 when there is no data or no match, so
     * an unknown label highlights the first filter; labelId must be non-null.
     */
    public final int findLabelPosition(String labelId) {
        if (filterAdapter == null || filterAdapter.getData() == null) {
            return 0;
        }
        for (int i = 0; i < filterAdapter.getData().size(); i++) {
            if (labelId.equals(filterAdapter.getItem(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean shouldSkipLoad() {
        // Inside NovelClassifyFragment, loading is also skipped whenever the parent skips it.
        if (getParentFragment() instanceof NovelClassifyFragment) {
            return ((NovelClassifyFragment) getParentFragment()).shouldSkipLoad() || !resumed || hidden;
        }
        return !resumed || hidden;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so shouldSkipLoad and onHiddenEvent can ignore events while this fragment is
        // hidden.
        this.hidden = hidden;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onFilterItemClick(ChannelBean.LabelBean data, int position) {
        // Guards against a missing label before any state is changed.
        if (data == null) {
            return;
        }
        // selectedPosition starts at 0, matching the initial filter selection. It changes on clicks
        // and when scrolling moves the highlight, so only clicking the highlighted filter does nothing.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        // Suspends filter syncing before the grid scroll is requested, so item-show events fired
        // by that scroll cannot move the highlight back.
        skipItemShowEvents = true;
        // Throws if position has no matching section in sectionPositions.
        states.labelScrollPosition.set(sectionPositions.get(position));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag_id", data.getId());
            jsonObject.put("tag_name", data.getName());
            // Click statistic with a fixed action code and the clicked label's id and name.
            NewStat.getInstance().onClick(extSourceId, getPageCode(), getPageId(), "wkr4030101", "", System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCategoryItemClick(CategoryBean data, int position) {
        for (ChannelBean.LabelBean label : filterAdapter.getData()) {
            if (StringUtils.equals(label.getId(), data.getLabel_id())) {
                break;
            }
        }

        // Channel 5 opens the video detail route, and every other channel opens the classify
        // detail route with the same extras. channel must be non-null here.
        if (channel.getId() == 5) {
            ARouter.getInstance()
                    .build("/category/videoClassifyDetail")
                    .withInt("novel_classify_channel_id", data.getChannel_id())
                    .withInt("novel_classify_channel_id_real", channel.getId())
                    .withInt("novel_classify_type_id", data.getType())
                    .withInt("novel_classify_cate_id", data.getId())
                    .withString("novel_classify_cate_name", data.getName())
                    .withString("novel_classify_cate_des", data.getDescription())
                    .navigation(context);
        } else if (channel.getId() == 6) {
            ARouter.getInstance()
                    .build("/category/classifyDetail")
                    .withInt("novel_classify_channel_id", data.getChannel_id())
                    .withInt("novel_classify_channel_id_real", channel.getId())
                    .withInt("novel_classify_type_id", data.getType())
                    .withInt("novel_classify_cate_id", data.getId())
                    .withString("novel_classify_cate_name", data.getName())
                    .withString("novel_classify_cate_des", data.getDescription())
                    .navigation(context);
        } else {
            ARouter.getInstance()
                    .build("/category/classifyDetail")
                    .withInt("novel_classify_channel_id", data.getChannel_id())
                    .withInt("novel_classify_channel_id_real", channel.getId())
                    .withInt("novel_classify_type_id", data.getType())
                    .withInt("novel_classify_cate_id", data.getId())
                    .withString("novel_classify_cate_name", data.getName())
                    .withString("novel_classify_cate_des", data.getDescription())
                    .navigation(context);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tag_id", data.getId());
                jsonObject.put("tag_name", data.getName());
            } catch (Exception e) {
            }
            // Any failure building or sending the click statistic is swallowed after navigation
            // has already started.
            NewStat.getInstance().onClick(null, getPageCode(), getPageId(), getActionId(), null, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageCode() {
        // Page code by channel id 1 to 6; any other id or a null channel gives null.
        if (channel != null && channel.getId() == 1) {
            return "wkr339";
        } else if (channel != null && channel.getId() == 2) {
            return "wkr343";
        } else if (channel != null && channel.getId() == 3) {
            return "wkr353";
        } else if (channel != null && channel.getId() == 4) {
            return "wkr354";
        } else if (channel != null && channel.getId() == 5) {
            return "wkr355";
        } else if (channel != null && channel.getId() == 6) {
            return "wkr403";
        }
        return null;
    }

    /**
     * Page id by channel id with the same rule; null outside ids 1 to 6.
     */
    public final String getPageId() {
        if (channel != null && channel.getId() == 1) {
            return "wkr33901";
        } else if (channel != null && channel.getId() == 2) {
            return "wkr34301";
        } else if (channel != null && channel.getId() == 3) {
            return "wkr35301";
        } else if (channel != null && channel.getId() == 4) {
            return "wkr35401";
        } else if (channel != null && channel.getId() == 5) {
            return "wkr35501";
        } else if (channel != null && channel.getId() == 6) {
            return "wkr40301";
        }
        return null;
    }

    /**
     * Item action id by channel id, used for grid item shows and clicks; null outside ids 1 to 6.
     */
    public final String getActionId() {
        if (channel != null && channel.getId() == 1) {
            return "wkr3390102";
        } else if (channel != null && channel.getId() == 2) {
            return "wkr3430102";
        } else if (channel != null && channel.getId() == 3) {
            return "wkr3530102";
        } else if (channel != null && channel.getId() == 4) {
            return "wkr3540102";
        } else if (channel != null && channel.getId() == 5) {
            return "wkr3550102";
        } else if (channel != null && channel.getId() == 6) {
            return "wkr4030102";
        }
        return null;
    }

    @Override
    public void observeEvents() {
        super.observeEvents();
        // Observed with the view lifecycle owner, so events stop arriving once the fragment's view
        // is destroyed.
        LiveDataBus.get().with("key_category_hidden_event", Boolean.class).observe(getViewLifecycleOwner(), this::onHiddenEvent);
    }

    @Override
    public void refreshSkin() {
        // Applies only while the view exists and the fragment is added. It updates the background
        // resource and redraws every item of both lists for the new page mode.
        if (isViewCreated() && isAdded()) {
            states.bgRes.set(PageModeUtils.getPageMode().getBgResTransparent());
            if (filterAdapter != null) {
                filterAdapter.notifyItemRangeChanged(0, filterAdapter.getItemCount());
            }
            if (categoryAdapter != null) {
                categoryAdapter.notifyItemRangeChanged(0, categoryAdapter.getItemCount());
            }
        }
    }

    /**
     * View state bound to the layout. labelScrollPosition is -1 when no section scroll is pending,
     * and bgRes starts from the current page mode.
     */
    public static class CategoryListFragmentStates extends StateHolder {
        public final State<Integer> labelScrollPosition = new State<>(-1);
        public final State<Integer> bgRes = new State<>(PageModeUtils.getPageMode().getBgResTransparent());
    }
}
