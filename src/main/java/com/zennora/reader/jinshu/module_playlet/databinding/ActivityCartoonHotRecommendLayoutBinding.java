/*
 * Inflates the comic list screen's layout with no parent and finds its four views once by id, so
 * the activity can use the root as its content and reach the views through final fields. An id
 * missing from the layout leaves its field null rather than failing.
 */
package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennora.reader.jinshu.module_playlet.R;

/**
 * View binding of the comic list screen: back, title, the refreshable list.
 */
public final class ActivityCartoonHotRecommendLayoutBinding implements ViewBinding {
    private final View rootView;
    public final View back;
    public final TextView titleView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private ActivityCartoonHotRecommendLayoutBinding(View rootView) {
        this.rootView = rootView;
        back = rootView.findViewById(R.id.back);
        titleView = rootView.findViewById(R.id.title_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCartoonHotRecommendLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent the root's own layout_ attributes are dropped; the caller attaches the
        // root itself, e.g. through setContentView.
        return new ActivityCartoonHotRecommendLayoutBinding(inflater.inflate(R.layout.activity_cartoon_hot_recommend_layout, null, false));
    }
}
