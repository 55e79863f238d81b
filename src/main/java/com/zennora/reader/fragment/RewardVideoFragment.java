/*
 * The host must call setAdsBean and setRewardVideoListener before the fragment is created, because
 * onCreate fixes the duration from the ad. A main-thread Handler posts the tick every second while
 * the page is resumed and no dialog is showing; onPause, a dialog and destroying the view all
 * remove it. Each tick adds a second and updates the countdown and close button. The close
 * button's handler decides the reward from the seconds played, and the listener receives the show,
 * progress, clicks and close.
 */
package com.zennora.reader.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

/**
 * Plays one reward ad inside RewardVideoActivity: the ad's picture and title with a countdown of
 * the ad's duration. The reward is earned when the countdown ends; before that the page can be
 * closed only when the ad allows skipping. The countdown stands still while the page is paused or
 * a dialog covers it.
 */
public class RewardVideoFragment extends BaseFragment {

    /**
     * The host's callbacks for the shown ad. Every call passes the same AdsBean that was given to
     * setAdsBean.
     */
    public interface RewardVideoListener {
        void onAdShown(WFADRespBean.DataBean.AdsBean adsBean);

        /**
         * reason: 0 closed after the countdown ended, 1 skipped before it ended.
         * playedSeconds: how long the ad ran.
         */
        void onAdClosed(WFADRespBean.DataBean.AdsBean adsBean, int reason, int playedSeconds, boolean isReward);

        void onDownloadClick(WFADRespBean.DataBean.AdsBean adsBean);

        void onRedirectClick(WFADRespBean.DataBean.AdsBean adsBean);

        void onAdProgress(WFADRespBean.DataBean.AdsBean adsBean, int playedSeconds);
    }

    /** Used when the ad names no duration. */
    private static final int DEFAULT_DURATION = 15;

    private int bookId;
    private WFADRespBean.DataBean.AdsBean adsBean;
    private RewardVideoListener listener;

    /**
     * Bound to the main looper, so tick and the view updates it makes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView countdownView;
    private TextView closeView;
    private int duration;
    /**
     * Seconds counted so far. It keeps its value across pause and dialog, so the countdown resumes
     * where it stopped.
     */
    private int played;
    /**
     * Makes onAdShown fire once, however many times the page resumes.
     */
    private boolean shown;
    private boolean dialogShowing;
    private boolean resumed;

    /**
     * Each run counts one second and posts itself again until played reaches duration. At that
     * point it reports onAdProgress once and stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            played++;
            updateCountdown();
            if (played >= duration) {
                if (listener != null) {
                    listener.onAdProgress(adsBean, played);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Only the book id is stored; the ad itself comes from setAdsBean.
     */
    public static RewardVideoFragment newInstance(int bookId, int chapterId, VideoPageConfig config) {
        RewardVideoFragment fragment = new RewardVideoFragment();
        Bundle args = new Bundle();
        args.putInt("key_params_book_id", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAdsBean(WFADRespBean.DataBean.AdsBean adsBean) {
        this.adsBean = adsBean;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * A dialog stops the countdown and dismissing it restarts it; startTicking still checks
     * resumed, so a paused page stays stopped.
     */
    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
        if (showing) {
            handler.removeCallbacks(tick);
        } else {
            startTicking();
        }
    }

    public void onDialogDismissed() {
        setDialogShowing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bookId = args.getInt("key_params_book_id", -1);
        }
        // Read only here, so an ad set after onCreate does not change the duration. An ad with
        // duration 0 or less, or no ad at all, counts down 15 seconds.
        duration = adsBean != null && adsBean.getDuration() > 0 ? adsBean.getDuration() : DEFAULT_DURATION;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscreens_reward_video, container, false);
        ImageView coverView = (ImageView) view.findViewById(R.id.adscreens_cover);
        TextView titleView = (TextView) view.findViewById(R.id.adscreens_title);
        TextView actionView = (TextView) view.findViewById(R.id.adscreens_action);
        countdownView = (TextView) view.findViewById(R.id.adscreens_countdown);
        closeView = (TextView) view.findViewById(R.id.adscreens_close);
        // With no ad the layout stays empty and has no click handlers. startTicking also requires
        // an ad, so no countdown runs.
        if (adsBean == null) {
            return view;
        }
        // Prefers the first image of the ad's material and falls back to imgUrl when that list is
        // missing or empty.
        String image = adsBean.getMaterial() != null && adsBean.getMaterial().getImage_urls() != null
                && !adsBean.getMaterial().getImage_urls().isEmpty() ? adsBean.getMaterial().getImage_urls().get(0) : adsBean.getImgUrl();
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(coverView);
        }
        titleView.setText(adsBean.getInsertContent());
        String button = adsBean.getButtonText();
        if (TextUtils.isEmpty(button)) {
            // With no button text from the ad, the label follows the ad kind: download or open.
            button = getString(adsBean.isDownloadType() ? R.string.adscreens_download : R.string.adscreens_open);
        }
        actionView.setText(button);
        View.OnClickListener adClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (adsBean.isDownloadType()) {
                    listener.onDownloadClick(adsBean);
                } else {
                    listener.onRedirectClick(adsBean);
                }
            }
        };
        actionView.setOnClickListener(adClick);
        coverView.setOnClickListener(adClick);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reward depends only on the countdown having finished. For example, closing at 10
                // of 15 seconds gives reason 1, played 10 and no reward; closing at 15 gives
                // reason 0 and the reward.
                boolean rewarded = played >= duration;
                handler.removeCallbacks(tick);
                if (listener != null) {
                    listener.onAdClosed(adsBean, rewarded ? 0 : 1, played, rewarded);
                }
            }
        });
        updateCountdown();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (adsBean != null && !shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShown(adsBean);
            }
        }
        // Resumes the countdown after a pause, unless a dialog is showing or the time has run out.
        startTicking();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending tick, so nothing updates the views after they are gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void startTicking() {
        // Removing first keeps a single tick pending even when startTicking is called twice in a
        // row.
        handler.removeCallbacks(tick);
        if (resumed && !dialogShowing && adsBean != null && played < duration) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void updateCountdown() {
        if (countdownView == null) {
            return;
        }
        // For example, duration 15 with 4 seconds played shows 11 remaining; at 15 it shows the
        // reward-done text.
        boolean done = played >= duration;
        countdownView.setText(done ? getString(R.string.adscreens_reward_done)
                : getString(R.string.adscreens_countdown, duration - played));
        // The close button appears early only for skippable ads. Otherwise it appears once the
        // countdown is done.
        closeView.setVisibility(done || (adsBean != null && adsBean.isCan_skip()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String initReportTag() {
        return RewardVideoFragment.class.getSimpleName();
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return "wkr107";
    }

    @Override
    protected int bookId() {
        return bookId;
    }
}
