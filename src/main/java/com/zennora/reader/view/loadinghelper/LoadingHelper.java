/*
 * Couples a RecyclerView, an AdapterWrapper around the caller's adapter and a LoadMoreListener.
 * Construct it, then call init, which puts the wrapper on the list and watches scrolling. Each
 * time scrolling settles at the end of the list while no load is running, the loading flag is set
 * and onLoadMore is called; finishLoading clears the flag. The footer inflated at construction and
 * the endShown flag are held for the caller.
 */
package com.zennora.reader.view.loadinghelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.girl.R;
import com.zennora.reader.view.loadinghelper.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Load-more for a RecyclerView: wraps the list's adapter with header and footer views, asks the
 * listener for the next page when the list reaches its end, and keeps the "no more" footer.
 * A load runs until finishLoading; an empty page leaves it running, which stops further loads.
 */
public class LoadingHelper {

    private final RecyclerView recyclerView;
    private final AdapterWrapper adapterWrapper;
    private final LoadMoreListener loadMoreListener;
    private final View footerView;
    private ScrollListener scrollListener;
    /**
     * Keeps onLoadMore from firing twice for one page; only finishLoading clears it.
     */
    private boolean loading;
    private boolean endShown;

    public LoadingHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter, LoadMoreListener listener) {
        this.recyclerView = recyclerView;
        this.adapterWrapper = new AdapterWrapper(adapter);
        this.loadMoreListener = listener;
        // The list is passed as the parent only so the footer gets matching layout params; false
        // keeps it unattached.
        this.footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.detail_load_end, recyclerView, false);
    }

    /**
     * Sets the wrapped adapter on the list and starts watching its scrolling.
     */
    public void init() {
        // Every call of init adds another scroll listener, so it is meant to run once.
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The caller's listener gets every event before the load check runs.
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, newState);
                }
                // The check runs only when scrolling settles to idle, not on each onScrolled, so
                // one fling leads to at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && isAtEnd()) {
                    loading = true;
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(view, dx, dy);
                }
            }
        });
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // The wrapper's count includes headers and footers: with 2 headers, 10 rows and 1
            // footer the count is 13, so the list is at its end once position 12, the footer, is
            // visible.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapterWrapper.getItemCount() - 1;
        }
        // For other layout managers the end is reached when the list cannot scroll further down.
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * The page asked for arrived (true) or failed (false); either way the next load may start.
     */
    public void finishLoading(boolean success) {
        loading = false;
    }

    public AdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }

    /** The "no more" footer. */
    public View getFooterView() {
        return footerView;
    }

    public boolean isEndShown() {
        return endShown;
    }

    public void setEndShown(boolean endShown) {
        this.endShown = endShown;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {

        void onScrollStateChanged(RecyclerView view, int newState);

        void onScrolled(RecyclerView view, int dx, int dy);
    }

    /**
     * Header views, the wrapped adapter's rows, then footer views. Changes of the wrapped adapter
     * refresh the whole list.
     */
    public static class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Header types start at Integer.MIN_VALUE and footer types 1000 above it, so up to 1000
         * headers fit before the two ranges meet; the inner adapter's view types must stay outside
         * both ranges.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

        private final RecyclerView.Adapter inner;
        private final List<View> headers = new ArrayList<>();
        private final List<View> footers = new ArrayList<>();

        AdapterWrapper(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Every change is forwarded as a full refresh, because the inner adapter's positions
            // are shifted by the header count and would not match the wrapper's positions.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public void addHeaderView(View view) {
            // A view already in the list is ignored; each new one refreshes the whole list.
            if (!headers.contains(view)) {
                headers.add(view);
                notifyDataSetChanged();
            }
        }

        public void addFooterView(View view) {
            if (!footers.contains(view)) {
                footers.add(view);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers and 5 inner rows: position 1 gives MIN_VALUE + 1, position 4
            // gives the inner type of row 2, position 7 gives TYPE_FOOTER.
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            int innerPosition = position - headers.size();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            return TYPE_FOOTER + innerPosition - inner.getItemCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type maps back to an index into headers or footers; any other type goes to
            // the inner adapter.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
                return new FixedHolder(footers.get(viewType - TYPE_FOOTER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer views are shown as they are, so there is nothing to bind.
            if (holder instanceof FixedHolder) {
                return;
            }
            // Positions are shifted back by the header count before reaching the inner adapter.
            inner.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        private static class FixedHolder extends RecyclerView.ViewHolder {
            FixedHolder(View view) {
                super(detach(view));
                // Each header or footer is one view instance, so its holder must not be recycled
                // into another position.
                setIsRecyclable(false);
            }

            private static View detach(View view) {
                // A view can have only one parent, so it is taken out of any earlier parent before
                // the holder takes it.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // A view without layout params gets full width and wrap-content height.
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return view;
            }
        }
    }
}
