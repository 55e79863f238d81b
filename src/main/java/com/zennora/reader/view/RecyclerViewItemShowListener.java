/*
 * Reports each adapter position that newly comes into view as a RecyclerView scrolls. onScrolled
 * reads the first and last visible positions from a linear layout manager and passes them to
 * onItemsChanged. That method compares them with the range kept from the previous call and
 * notifies the listener once for each position outside that range. reset clears the kept range, so
 * the next scroll reports every visible position again.
 */
package com.zennora.reader.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennora.reader.util.LogUtils;

public class RecyclerViewItemShowListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "ItemShowListener";
    private OnItemShownListener onItemShownListener;
    /**
     * A value of -1 in both fields means there is no previous range, so the next valid range is
     * reported in full.
     */
    private int preFirstVisiblePosition = -1;
    private int preLastVisiblePosition = -1;

    public RecyclerViewItemShowListener(OnItemShownListener onItemShownListener){
        this.onItemShownListener = onItemShownListener;
    }

    public void reset(){
        preFirstVisiblePosition = -1;
        preLastVisiblePosition = -1;
        LogUtils.d(TAG, "reset");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(onItemShownListener == null){
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            onItemsChanged(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition(),
                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition());
        }else if(layoutManager instanceof GridLayoutManager){
            onItemsChanged(((GridLayoutManager) layoutManager).findFirstVisibleItemPosition(),
                    ((GridLayoutManager) layoutManager).findLastVisibleItemPosition());
        }
    }

    private void onItemsChanged(int firstVisiblePosition, int lastVisiblePosition) {
        LogUtils.d(TAG, "onItemsChanged: " + firstVisiblePosition + " - " + lastVisiblePosition);
        // A negative position means nothing is visible. The kept range is cleared so the next
        // visible range is reported whole.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            preFirstVisiblePosition = -1;
            preLastVisiblePosition = -1;
            return;
        }
        if(preFirstVisiblePosition >= 0 && preLastVisiblePosition >= 0){
            // A range inside the previous one adds no new positions, so nothing is reported.
            if (firstVisiblePosition >= preFirstVisiblePosition && lastVisiblePosition <= preLastVisiblePosition){

            }else {
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    // Example: with a previous range of 3..8 and a new range of 5..10, only 9 and
                    // 10 are reported.
                    if (i < preFirstVisiblePosition || i > preLastVisiblePosition) {
                        onItemShownListener.onItemShown(i);
                    }
                }
            }
        }else{
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                onItemShownListener.onItemShown(i);
            }
        }
        // The range is stored after reporting, so the next call compares against this range.
        preFirstVisiblePosition = firstVisiblePosition;
        preLastVisiblePosition = lastVisiblePosition;
    }

    public interface OnItemShownListener{
        void onItemShown(int position);
    }
}
