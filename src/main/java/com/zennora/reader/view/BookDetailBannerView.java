/*
 * Shows one rank name at a time in this single-line text view and, with two or more ranks, moves
 * to the next every INTERVAL ms through a Runnable that posts itself again. setData starts at the
 * first rank, showRank updates the text and current index and reports the shown rank, and schedule
 * is the only place that posts the next turn. schedule checks the resumed flag, which is how
 * setResume pauses and restarts the cycle. Taps report the rank at current.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;

import java.util.List;

/**
 * The ranks a book is on, one line at a time; with more than one they take turns every 3 seconds
 * while the page is resumed. Each rank shown and each tap is passed to the listener.
 */
public class BookDetailBannerView extends TextView implements View.OnClickListener {

    private static final long INTERVAL = 3000L;

    private List<BookDetailRespBean.DataBean.RankDataBean> ranks;
    private OnBannerListener listener;
    private int current;
    private boolean resumed = true;

    /**
     * Each run moves one index with wrap-around, e.g. with 3 ranks index 2 goes to 0, then posts
     * the next turn through schedule.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (ranks != null && ranks.size() > 1) {
                showRank((current + 1) % ranks.size());
                schedule();
            }
        }
    };

    public BookDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        setOnClickListener(this);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setData(List<BookDetailRespBean.DataBean.RankDataBean> ranks) {
        this.ranks = ranks;
        // Drops a pending turn so a turn scheduled for an earlier list cannot advance the new one.
        removeCallbacks(next);
        if (ranks == null || ranks.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        showRank(0);
        schedule();
    }

    private void showRank(int index) {
        current = index;
        BookDetailRespBean.DataBean.RankDataBean rank = ranks.get(index);
        setText(rank.getRank_name());
        if (listener != null) {
            listener.onBannerShow(rank);
        }
    }

    private void schedule() {
        // Removing first keeps at most one pending turn, so repeated setResume(true) calls don't
        // speed up the cycle.
        removeCallbacks(next);
        if (resumed && ranks != null && ranks.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    /** Turning stops while the page is paused and goes on when it resumes. */
    public void setResume(boolean resume) {
        resumed = resume;
        schedule();
    }

    public void release() {
        removeCallbacks(next);
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // After setData with an empty list, current keeps its old value, so this check keeps get
        // from reading past the end.
        if (listener != null && ranks != null && current < ranks.size()) {
            listener.onBannerClick(ranks.get(current));
        }
    }

    public interface OnBannerListener {

        void onBannerClick(BookDetailRespBean.DataBean.RankDataBean rank);

        void onBannerShow(BookDetailRespBean.DataBean.RankDataBean rank);
    }
}
