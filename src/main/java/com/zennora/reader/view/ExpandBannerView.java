package com.zennora.reader.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A banner of pages. Collapsed (style 1) it shows one page at a time, turns to the next page
 * after the page's duration and draws an indicator of dots; expanded (style 2) it lists every real
 * item one under another. expand() and shrink() animate between the two heights.
 */
public class ExpandBannerView extends RecyclerView {

    /** Adapter of a banner: besides its items it tells each page's duration and its real count. */
    public abstract static class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

        /** How long the page at position stays before the next one, in ms; 0 stays. */
        public abstract int getDuration(int position);

        /** The number of real items, without the edge copies used for looping. */
        public abstract int getRawItemCount();

        public abstract boolean isIndicatorEnable();

        public abstract OnScrollListener getExtraScrollListener();

        /** Called with 1 when the banner collapses and 2 when it expands. */
        public abstract void onStyleChanged(int style);
    }

    public interface StateChangedListener {
        void onExpanded();

        void onBeginShrink();

        void onShrinked();

        /** Whether the banner may expand or shrink now. */
        boolean canSwitch();
    }

    /** The dots drawn over the bottom of a collapsed banner, one per real item. */
    public class Indicator extends ItemDecoration {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int gravity = Gravity.RIGHT;

        public void setGravity(int gravity) {
            this.gravity = gravity;
            invalidate();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            Adapter<?> adapter = getBannerAdapter();
            if (expanded || adapter == null || !adapter.isIndicatorEnable() || adapter.getRawItemCount() < 2) {
                return;
            }
            int count = adapter.getRawItemCount();
            float density = getResources().getDisplayMetrics().density;
            float radius = 3 * density;
            float step = 12 * density;
            float width = (count - 1) * step;
            float startX;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                startX = (getWidth() - width) / 2;
            } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                startX = 12 * density;
            } else {
                startX = getWidth() - 12 * density - width;
            }
            float y = getHeight() - 8 * density;
            // Position 1 holds the first real item, so the current real index is position - 1.
            int current = ((currentPosition() - 1) % count + count) % count;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
                c.drawCircle(startX + i * step, y, radius, paint);
            }
        }
    }

    private final LinearLayoutManager layoutManager;
    private final Indicator indicator = new Indicator();
    private StateChangedListener stateChangedListener;
    private boolean expanded;
    private ValueAnimator animator;
    private OnScrollListener extraScrollListener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!expanded && getAdapter() != null && getAdapter().getItemCount() > 1) {
                smoothScrollToPosition(currentPosition() + 1);
            }
        }
    };

    public ExpandBannerView(Context context) {
        this(context, null);
    }

    public ExpandBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addItemDecoration(indicator);
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setStateChangedListener(StateChangedListener listener) {
        stateChangedListener = listener;
    }

    private Adapter<?> getBannerAdapter() {
        return getAdapter() instanceof Adapter ? (Adapter<?>) getAdapter() : null;
    }

    private int currentPosition() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position == NO_POSITION ? layoutManager.findFirstVisibleItemPosition() : position;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (extraScrollListener != null) {
            removeOnScrollListener(extraScrollListener);
            extraScrollListener = null;
        }
        super.setAdapter(adapter);
        if (adapter instanceof Adapter) {
            extraScrollListener = ((Adapter<?>) adapter).getExtraScrollListener();
            if (extraScrollListener != null) {
                addOnScrollListener(extraScrollListener);
            }
            if (adapter.getItemCount() > 1 && !expanded) {
                // Position 1 is the first real item; 0 is the copy of the last one.
                scrollToPosition(1);
            }
        }
        scheduleNextPage();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleNextPage();
            invalidate();
        } else {
            removeCallbacks(nextPage);
        }
    }

    private void scheduleNextPage() {
        removeCallbacks(nextPage);
        Adapter<?> adapter = getBannerAdapter();
        if (adapter == null || expanded) {
            return;
        }
        int position = currentPosition();
        if (position == NO_POSITION) {
            // Not laid out yet: the page shown first is the one scrolled to in setAdapter().
            if (adapter.getItemCount() == 0) {
                return;
            }
            position = adapter.getItemCount() > 1 ? 1 : 0;
        }
        int duration = adapter.getDuration(position);
        if (duration > 0) {
            postDelayed(nextPage, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void expand() {
        if (expanded || isAnimating() || (stateChangedListener != null && !stateChangedListener.canSwitch())) {
            return;
        }
        expanded = true;
        removeCallbacks(nextPage);
        collapsedHeightParam = getLayoutParams().height;
        collapsedHeight = getHeight();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Adapter<?> adapter = getBannerAdapter();
        if (adapter != null) {
            adapter.onStyleChanged(2);
        }
        scrollToPosition(0);
        animateHeight(collapsedHeight, ((ViewGroup) getParent()).getHeight(), ViewGroup.LayoutParams.MATCH_PARENT,
                new Runnable() {
                    @Override
                    public void run() {
                        if (stateChangedListener != null) {
                            stateChangedListener.onExpanded();
                        }
                    }
                });
    }

    public void shrink() {
        if (!expanded || isAnimating() || (stateChangedListener != null && !stateChangedListener.canSwitch())) {
            return;
        }
        if (stateChangedListener != null) {
            stateChangedListener.onBeginShrink();
        }
        final Adapter<?> adapter = getBannerAdapter();
        animateHeight(getHeight(), collapsedHeight, collapsedHeightParam, new Runnable() {
            @Override
            public void run() {
                expanded = false;
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                if (adapter != null) {
                    adapter.onStyleChanged(1);
                    scrollToPosition(adapter.getItemCount() > 1 ? 1 : 0);
                }
                scheduleNextPage();
                if (stateChangedListener != null) {
                    stateChangedListener.onShrinked();
                }
            }
        });
    }

    /** The collapsed height in pixels and as a layout parameter, kept while expanded. */
    private int collapsedHeight;
    private int collapsedHeightParam = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** Animates the height from..to in pixels, then sets the layout height to param. */
    private void animateHeight(int from, int to, final int param, final Runnable end) {
        if (from <= 0 || to <= 0) {
            // Not laid out yet: switch at once.
            setHeight(param);
            end.run();
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setHeight(param);
                end.run();
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }
}
