/*
 * Shows a reward rank list for a book. load asks BookRankPresenter for the rank under a tag unique
 * to this view and subscribes the view to EventBus. handleRank runs on the main thread and fills
 * the adapter when the response carrying that tag arrives. setup also shows the header, wires
 * close to the host's onClose and the all-ranks button to start RewardBookRankActivity from the
 * host activity, and then loads. The view stays subscribed from its first load until it is
 * detached from the window.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.RewardBookRankActivity;
import com.zennora.reader.adapter.BaseRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.RewardRankRespBean;
import com.zennora.reader.mvp.presenter.BookRankPresenter;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A reward rank as the server computes it: place, reader or book, points rewarded. On the new
 * reward page (setup) it has a header whose close and Back leave the page and whose "All ranks"
 * opens the ranks of all books.
 */
public class RewardRankView extends LinearLayout {

    /** What the page hosting the view gives it. */
    public interface RankViewCallback {
        String getPageCode();

        void onClose();

        BaseActivity getActivity();

        String getExtSourceId();
    }

    private final BaseRecyclerAdapter<RewardRankRespBean.RankItem> adapter;
    private RankViewCallback callback;
    private String requestTag;

    public RewardRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rest3_reward_rank_view, this, true);
        // Rows reuse the item_charge_consume_history layout and fill its title, subtitle and
        // points from the RankItem, with place and points formatted into string resources.
        adapter = new BaseRecyclerAdapter<RewardRankRespBean.RankItem>(context, R.layout.item_charge_consume_history) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, RewardRankRespBean.RankItem item) {
                holder.setText(R.id.tv_title, item.getName());
                holder.setText(R.id.tv_subtitle, mContext.getString(R.string.reward_rank_place, item.getRank()));
                holder.setText(R.id.tv_points, mContext.getString(R.string.reward_rank_points, item.getPoints()));
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.reward_rank_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    /** The rank of the book of rankType (RewardRankConstant), under the header of the new reward page. */
    public void setup(int bookId, RankViewCallback callback, int rankType) {
        this.callback = callback;
        findViewById(R.id.reward_rank_header).setVisibility(VISIBLE);
        findViewById(R.id.reward_rank_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        findViewById(R.id.reward_rank_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so the one from the latest setup is used.
                // The result for request code 1 goes back to the host activity, not to this view.
                BaseActivity activity = RewardRankView.this.callback.getActivity();
                activity.startActivityForResult(new Intent(activity, RewardBookRankActivity.class)
                        .putExtra("wkgreader.intent.extra.BOOK_RANK_OPEN", 1), 1);
            }
        });
        load(bookId, rankType);
    }

    public void load(int bookId, int rankType) {
        // identityHashCode makes the tag differ between live instances, so handleRank drops
        // responses requested by another RewardRankView on the same bus.
        requestTag = "RewardRankView" + System.identityHashCode(this);
        // EventBus throws if the same subscriber registers twice, so repeated loads check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BookRankPresenter.getInstance().getRewardRank(bookId, rankType, requestTag);
    }

    public void handleBack() {
        // Without setup the callback is null and Back does nothing here.
        if (callback != null) {
            callback.onClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRank(RewardRankRespBean respBean) {
        // A null tag means nothing has been requested yet, and any other tag belongs to another
        // request.
        if (requestTag == null || !requestTag.equals(respBean.getTag())) {
            return;
        }
        // Code 0 is success and replaces the whole list with the returned items. Any other code
        // leaves the list as it was and shows a toast.
        if (respBean.getCode() == 0) {
            adapter.clearAndAddList(respBean.getData().getItems());
        } else {
            ToastUtils.show(R.string.qd);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering keeps responses from reaching a view that has left the window.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
