package com.zennora.reader.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.util.NetUtils;

/**
 * Covers a page's content with one of its states: loading, a failed load (retry, or open the
 * network settings when offline) or no data. hide() uncovers the content.
 */
public class StateView extends FrameLayout {

    /** Request code passed to StateListener.setNetwork; its result comes back to onActivityResult. */
    public static final int REQUEST_SET_NETWORK = 1000;

    public interface OnRetryClickListener {
        void onRetry();
    }

    public interface StateListener extends OnRetryClickListener {
        /** Opens the system network settings with requestCode, to return to onActivityResult. */
        default void setNetwork(int requestCode) {
        }

        /** The button of the no-data state was clicked. */
        default void onEmptyClick() {
        }

        /** Back from the network settings with a connection: the page loads again. */
        default void onReloadRequested() {
            onRetry();
        }
    }

    private final ProgressBar loadingView;
    private final LinearLayout retryView;
    private final TextView retryText;
    private final Button setNetworkButton;
    private final LinearLayout noDataView;
    private StateListener stateListener;

    private final Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        retryView = panel(context);
        retryText = text(context, retryView, R.string.ui_state_load_failed);
        Button retryButton = button(context, retryView, R.string.ui_state_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    showLoading();
                    stateListener.onRetry();
                }
            }
        });
        setNetworkButton = button(context, retryView, R.string.ui_state_set_network);
        setNetworkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.setNetwork(REQUEST_SET_NETWORK);
                }
            }
        });

        noDataView = panel(context);
        text(context, noDataView, R.string.ui_state_no_data);
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.onEmptyClick();
                }
            }
        });
        hide();
    }

    private LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return panel;
    }

    private static TextView text(Context context, LinearLayout panel, int resId) {
        TextView text = new TextView(context);
        text.setText(resId);
        text.setGravity(Gravity.CENTER);
        panel.addView(text);
        return text;
    }

    private static Button button(Context context, LinearLayout panel, int resId) {
        Button button = new Button(context);
        button.setText(resId);
        panel.addView(button);
        return button;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private void show(View state) {
        removeCallbacks(showLoadingTask);
        setVisibility(state == null ? GONE : VISIBLE);
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        retryView.setVisibility(state == retryView ? VISIBLE : GONE);
        noDataView.setVisibility(state == noDataView ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(loadingView);
    }

    /** Shows loading only if no other state is shown within delayMs. */
    public void showLoadingDelayed(long delayMs) {
        removeCallbacks(showLoadingTask);
        postDelayed(showLoadingTask, delayMs);
    }

    /** A failed load: the settings button is offered only while there is no network. */
    public void showRetry() {
        boolean online = NetUtils.isConnected(getContext());
        retryText.setText(online ? R.string.ui_state_load_failed : R.string.ui_state_no_network);
        setNetworkButton.setVisibility(online ? GONE : VISIBLE);
        show(retryView);
    }

    /** A failed load that shows the page's own message. */
    public void showRetry(String message) {
        showRetry();
        retryText.setText(message);
    }

    public void showNoData() {
        show(noDataView);
    }

    public void hide() {
        show(null);
    }

    /** Back from the network settings: loads again if the network is now there. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SET_NETWORK && stateListener != null && NetUtils.isConnected(getContext())) {
            showLoading();
            stateListener.onReloadRequested();
        }
    }
}
