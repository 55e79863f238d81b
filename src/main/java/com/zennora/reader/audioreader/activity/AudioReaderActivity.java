/*
 * Runs a full-screen audiobook player. It reads a book id and an optional chapter id from the
 * intent, loads the book detail from the local database or the network, then binds to the audio
 * service through AudioApi. If the service is already playing the requested chapter it syncs the
 * UI to that playback; otherwise it starts the chapter. Chapter lists are synced on a worker
 * thread and posted back to the UI thread, where they gate the prev/next buttons and the first
 * forced head ad. Main-thread EventBus handlers take detail, recommendation, shelf and free-time
 * responses, matched by tag or book id.
 */
package com.zennora.reader.audioreader.activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.PersonalAdSettingActivity;
import com.fentenex.wifi.bases.listener.IMedia;
import com.fentenex.wifi.bases.listener.NativeAdMediaListener;
import com.fentenex.wifi.bases.listener.OnNativeAdListener;
import com.fentenex.wifi.core.base.WXAdvNativeAd;
import com.zennora.reader.adapter.AudioRecommendAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.audio.AudioApi;
import com.zennora.reader.audio.AudioProgressListener;
import com.zennora.reader.audio.AudioTimerListener;
import com.zennora.reader.audio.adapter.AudioDetailAdapter;
import com.zennora.reader.audio.callback.AudioStateCallback;
import com.zennora.reader.audio.stat.AudioSourceTracker;
import com.zennora.reader.audio.stat.AudioStatReporter;
import com.zennora.reader.audioreader.model.AudioBookRecConf;
import com.zennora.reader.audioreader.model.AudioDetailItem;
import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.audioreader.model.AudioServiceConnection;
import com.zennora.reader.audioreader.model.SpeedOption;
import com.zennora.reader.audioreader.model.TimerOption;
import com.zennora.reader.audioreader.presenter.AudioAdPresenter;
import com.zennora.reader.bean.FreeAudioBookAdConf;
import com.zennora.reader.config.Setting;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.dialog.AdCloseDialog;
import com.zennora.reader.dialog.AudioChapterDialog;
import com.zennora.reader.dialog.AudioSpeedDialog;
import com.zennora.reader.dialog.AudioTimerDialog;
import com.zennora.reader.event.GetFreeAudioBookEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookVoiceDialog;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.livedata.AudioVoiceRepository;
import com.zennora.reader.mvp.model.AudioBookFreeTimeBean;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.AddShelfCodeRespBean;
import com.zennora.reader.mvp.model.RespBean.AudioVoiceNameBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.model.RespBean.LastUpdateChapterInfoBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.BookshelfPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.TimeUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.TextSeekBar;
import com.zennora.reader.view.TomatoImageGroup;
import com.zennora.reader.view.WKGridLayoutManager;
import com.zennora.reader.view.WKLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AudioReaderActivity extends BaseActivity implements View.OnClickListener, AudioRecommendAdapter.OnRecommendListener {
    /**
     * Also prefixed to the book id to build the recommendation request tag, which
     * handleBookIndexPage compares against; for book 42 the tag is AudioReaderActivity42, so
     * responses for another book or screen are ignored.
     */
    public static String TAG = "AudioReaderActivity";
    /**
     * Intent extra keys read by readIntentExtras and onNewIntent; book and chapter ids are read as
     * ints defaulting to 0, and a book id that is not positive makes initContent finish the
     * activity.
     */
    public static String EXTRA_BOOK_ID = "audio_book_id";
    public static String EXTRA_CHAPTER_ID = "audio_chapter_id";
    public static String EXTRA_FROM_ITEM_CODE = "audio_from_itemcode";

    private View closeView;
    private TextView freeTimeText;
    private TomatoImageGroup coverGroup;
    private TextView titleText;
    private TextView speedText;
    private TextSeekBar seekBar;
    private View forwardButton;
    private View rewindButton;
    private TextView chapterCountText;
    private TextView voiceText;
    private View prevButton;
    private ImageView playButton;
    private View nextButton;
    private TextView sleepTimerText;
    private View downloadButton;
    private View bufferingView;
    private LinearLayout recommendLayout;
    private ImageView refreshButton;
    private RecyclerView recommendList;
    private TextView addShelfText;
    private TextView moreBooksText;
    private LinearLayout headAdLayout;
    private FrameLayout headAdContainer;
    private AudioReaderAdSinglePageWithSDK headAdView;
    private FrameLayout bottomAdContainer;
    private AudioReaderAdSinglePageWithSDK bottomAdView;

    /**
     * Status line handed to the chapter dialog; empty until showBookDetail builds it from the
     * finish label and the latest chapter name.
     */
    private String bookStatusText = "";

    private int bookId;
    private int chapterId;
    private AudioServiceConnection serviceConnection;

    private List<AudioInfo> audioList;

    private AudioChapterDialog chapterDialog;
    private AudioTimerDialog timerDialog;
    private AudioBookVoiceDialog voiceDialog;
    private AudioSpeedDialog speedDialog;
    private List<TimerOption> timerOptions;
    private List<SpeedOption> speedOptions;
    private AudioStatReporter statReporter;
    /**
     * Cached result of getAudioBookId; 0 means not resolved yet, and onNewIntent resets it to 0
     * when a different book is opened so the lookup runs again.
     */
    private int audioBookId;

    private FreeAudioBookAdConf freeAudioBookAdConf;
    private AudioBookRecConf recConf;
    /**
     * Ad layout mode read once in initContent. It decides the order in which onStart requests the
     * two ads and which description matches hide an ad: modes 1, 3 and 5 take part in the bottom
     * ad check, and modes 2, 4 and 5 in the head ad check.
     */
    private int adPosition;

    private RecyclerView chapterList;
    private AudioDetailAdapter chapterAdapter;
    private BookDetailModel bookDetail;
    private String fromItemCode;
    private AudioSourceTracker sourceTracker;
    private WXAdvNativeAd headAd = null;
    private WXAdvNativeAd bottomAd = null;
    private String headAdDesc;
    private String bottomAdDesc;
    // 头部广告是否允许关闭
    private boolean headAdCountdownDone;
    // 章节列表是否已加载
    private boolean chapterListLoaded = false;
    // 首次 onStart 之前为 true
    private boolean firstStart = true;
    private List<AudioVoiceNameBean.DataBean> voiceList;
    /**
     * Voices offered in the voice dialog, rebuilt by updateVoiceText from the current chapter's
     * voice infos; onVoiceShow indexes into this same list, so it must stay the list passed to the
     * dialog.
     */
    private List<AudioVoiceNameBean.DataBean> filteredVoices = new ArrayList<>();
    private String currentVoiceType = "";
    private AudioVoiceNameBean.DataBean currentVoice;
    private AudioInfo currentAudio;
    // 推荐列表，默认每页6个，可以刷新
    private List<BookInfoBean> recommendBooks = new ArrayList<>();
    private StateView stateView;
    /**
     * Offset sent with each recommendation request; it starts at 0 and grows by pageSize before
     * every request, so with pageSize 6 the first three requests send 6, 12 and 18.
     */
    private int chapterPage;
    /**
     * Replaced by the page size from the recommendation config in initContent before the first
     * request is made.
     */
    private int pageSize = 6;
    private AudioRecommendAdapter recommendAdapter;
    private boolean cacheEnabled = false;
    //广告屏蔽标记
    private boolean adBlocking = false;
    /**
     * While false, each countdown tick sets adBlocking so onClick refuses every control except the
     * close view. showHeadAd sets it from the negated pause flag of the force-ad config or from
     * the regular ad config, and to true when that config is missing.
     */
    private boolean pauseAudioOnAd;
    private boolean adDismissed;//是否选择过去除广告
    /**
     * Starts true for users who are already VIP, so the one-time report in onStart fires only for
     * a user who became VIP after choosing to remove ads here, and only once.
     */
    private boolean offlineReported;

    /**
     * Seconds left on the head ad countdown; showHeadAd loads it from config for video ads, and
     * countdownTask decrements it once per tick.
     */
    private long forceShowRemaining = 0;

    /**
     * Main-thread handler used only for countdownTask posts; removeCallbacksAndMessages(null) in
     * showHeadAd and onDestroy clears all pending ticks.
     */
    private Handler handler = new Handler();
    /**
     * Ticks once per second while the head ad countdown runs. For a remaining value of 3 it shows
     * 3, 2 and 1 on three ticks a second apart, then shows 0 on the fourth tick, allows the close
     * button and lifts adBlocking.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (forceShowRemaining > 0) {
                if (headAdView != null) {
                    headAdView.setCountdown(forceShowRemaining);
                    if (!pauseAudioOnAd) {
                        adBlocking = true;
                    }
                }
                // Decrement before reposting, so the value shown on a tick is the full count of
                // seconds that are still left.
                forceShowRemaining--;
                handler.postDelayed(this, 1000);
            } else {
                // Reaching zero is the only place where the countdown re-enables the head ad close
                // button and clears the click block.
                headAdView.setCountdown(0);
                headAdCountdownDone = true;
                adBlocking = false;
            }
        }
    };

    /**
     * Turns the locally stored chapter rows into AudioInfo items on a worker thread, then switches
     * to the UI thread to publish them. All view and dialog updates are posted through
     * runOnUiThread for that reason.
     */
    @WorkerThread
    private void saveChapters(List<BookChapterModel> list) {
        if (audioList == null) {
            audioList = new ArrayList<>();
        }
        // On an empty or null result the chapter count and nav buttons are left as they are; only
        // an open chapter dialog is refreshed, with a null list.
        if (list == null || list.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (chapterDialog != null && chapterDialog.isShowing()) {
                        chapterDialog.setData(bookStatusText, currentAudio, null);
                    }
                }
            });
            return;
        }

        // save to list
        final List<AudioInfo> chapters = new ArrayList<>();
        for (BookChapterModel item : list) {
            // Keeps only rows flagged as audio chapters with type 0; null rows and other chapter
            // kinds never reach the player list.
            if (item == null || item.is_audio_chapter != 1 || item.type != 0) {
                continue;
            }
            AudioInfo.Builder builder = new AudioInfo.Builder();
            builder.setBookId(getBookId());
            builder.setChapterId(item.id);
            builder.setChapterName(item.name);
            AudioInfo it = builder.build();
            it.setChapterModel(item);
            chapters.add(it);
        }
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // The list is swapped on the UI thread, so the click handlers that read audioList
                // see either the old list or the complete new one.
                audioList = chapters;
                if (audioList != null) {
                    chapterCountText.setText(audioList.size() + "章");
                }
                if (chapterDialog != null && chapterDialog.isShowing()) {
                    chapterDialog.setData(bookStatusText, currentAudio, audioList);
                }
                updateChapterNavButtons();
                // The first chapter list to load triggers the forced head ad, because its chapter
                // threshold check needs the current chapter's sequence number; later refreshes
                // from the chapter dialog do not load it again.
                if (!chapterListLoaded) {
                    chapterListLoaded = true;
                    loadForceHeadAd();
                }
            }
        });
    }

    /**
     * Requests the next page of recommendations. The offset is advanced before it is sent, and the
     * tag built from TAG and the book id is how handleBookIndexPage recognises the response.
     */
    private void loadRecommendBooks() {
        BookPresenter.getInstance().requestBookIndex(bookId,
                "",
                chapterPage += pageSize,
                pageSize,
                cacheEnabled,
                TAG + getBookId(),
                2);
    }

    /**
     * Resolves the id used for audio downloads. The detail row supplies a separate audio book id
     * when its audio flag is 1 and that id is positive, and the value is then cached; otherwise
     * the plain book id is returned uncached, so later calls query the database again.
     */
    private int getAudioBookId() {
        if (audioBookId > 0) {
            return audioBookId;
        }
        BookDetailModel bookDetailModel = BookDbFactory.getBookDb(getBookId()).getBookDetail(getBookId());

        if (bookDetailModel != null && bookDetailModel.getAudio_flag() == 1) {
            int audioBookId = bookDetailModel.getAudio_book_id();
            if (audioBookId > 0) {
                this.audioBookId = audioBookId;
                return audioBookId;
            }
        }
        return getBookId();
    }

    /**
     * Reads the launch extras. Missing id extras leave the fields at their current values, and the
     * return value tells initContent whether a usable book id exists.
     */
    private boolean readIntentExtras() {
        if (getIntent().hasExtra(EXTRA_BOOK_ID)) {
            bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);
        }
        if (getIntent().hasExtra(EXTRA_CHAPTER_ID)) {
            chapterId = getIntent().getIntExtra(EXTRA_CHAPTER_ID, 0);
        }
        fromItemCode = getIntent().getStringExtra(EXTRA_FROM_ITEM_CODE);
        return bookId > 0;
    }

    /**
     * Binds to the audio service with state, progress and timer callbacks, then aligns the UI with
     * the player. It needs bookDetail to be set when it has to start a new chapter, which is why
     * it runs from initData after showBookDetail.
     */
    private void bindAudioService() {
        updateTimeText();
        // The previous connection is kept until the new binding is made, so there is no moment
        // without a bound callback; it is unbound only after the new connection is in place.
        AudioServiceConnection previousConnection = serviceConnection;
        serviceConnection = AudioApi.bindService(new AudioStateCallback() {
            @Override
            public void onAudioChanged(AudioInfo info) {
                currentAudio = info;
                titleText.setText(info == null ? "" : info.getChapterName());
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
                currentVoiceType = info != null ? info.getVoiceType() : "";
                updateVoiceText();
                if(voiceText.getVisibility() == View.VISIBLE){
                    statReporter.reportVoiceShow(currentVoiceType);
                }
                updateChapterListVisibility();
                //满足章节数刷新推荐列表
                if (recConf != null && recConf.getRefresh_every_chapter() >= 1) {
                    if ((info.getChapterModel() != null ? info.getChapterModel().seq_id : 0) % recConf.getRefresh_every_chapter() == 0) {
                        loadRecommendBooks();
                    }
                }
            }

            @Override
            public void onNoPrevious() {
                prevButton.setEnabled(false);
            }

            @Override
            public void onPlay() {
                playButton.setSelected(true);
            }

            @Override
            public void onNoNext() {
                nextButton.setEnabled(false);
            }

            @Override
            public void onBufferingStart(AudioInfo info) {
                super.onBufferingStart(info);
                bufferingView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            }

            @Override
            public void onStopped() {
                playButton.setSelected(false);
            }

            @Override
            public void onCompleted() {
                playButton.setSelected(false);
            }

            @Override
            public void onBufferingEnd() {
                super.onBufferingEnd();
                bufferingView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                // Logs a buffering-end event with the current audio's previous chapter id and the
                // book id.
                StatParams params = new StatParams();
                AudioInfo audioInfo = AudioApi.getCurrentAudio();
                if (audioInfo != null) {
                    params.put("chapter_id", audioInfo.getPrevChapterId());
                }
                params.put("bookid", getBookId());
                NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010545", getBookId(), query(), System.currentTimeMillis(), params);
            }

            @Override
            public void onPause() {
                playButton.setSelected(false);
            }

            // Starts whatever currentAudio holds at connect time, which is the chapter chosen in
            // bindAudioService or in a later click.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AudioApi.play(currentAudio);
            }

            @Override
            public void onError(int what, int extra) {
                super.onError(what, extra);
                ToastUtils.show(WKRApplication.get().getString(R.string.audio_play_error));
                bufferingView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setSelected(false);
            }
        }, new AudioProgressListener() {
            @Override
            public void onProgress(int progress, long playedMillis, long totalMillis) {
                if (seekBar.getProgress() != progress) {
                    seekBar.setProgress(progress);
                }
                seekBar.setTime(playedMillis, totalMillis);
                updateTimeText();
            }
        }, new AudioTimerListener() {
            @Override
            public void onTimerTick(TimerOption option, long remainMillis) {
                updateTimerText(option, remainMillis);
            }

            @Override
            public void onTimerChanged(@Nullable TimerOption option) {
                updateTimerText(option, option == null ? 0 : option.getDuration());
            }

            @Override
            public void onFinish() {
                updateTimerText(null, 0);
            }
        });
        if (previousConnection != null) {
            AudioApi.unbindService(previousConnection);
        }
        // The player counts as already on the right chapter when it plays this book and either no
        // chapter was requested (chapterId 0) or the ids match; only then is the UI synced instead
        // of restarting playback.
        AudioInfo info = AudioApi.getCurrentAudio();
        if (info != null && info.getBookId() == bookId &&
                (chapterId == 0 || info.getChapterId() == chapterId)) { // 当前章节一致
            playButton.setSelected(AudioApi.isPlaying());
            // The callback is replayed by hand, since the service reports the current audio only
            // when it changes, and the title, voice and chapter list visibility would otherwise
            // stay blank.
            serviceConnection.getCallback().onAudioChanged(AudioApi.getCurrentAudio());
            updateChapterNavButtons();
            if (AudioApi.getDuration() != 0) { // 播放器里已有数据
                // Converts position to a percentage the same way as the progress callback; for
                // 30000 ms played of 120000 ms the bar is set to 25.
                int progress = (int) (1.0 * AudioApi.getPosition() / AudioApi.getDuration() * 100);
                if (seekBar.getProgress() != progress) {
                    seekBar.setProgress(progress);
                }
                seekBar.setTime(AudioApi.getPosition(), AudioApi.getDuration());
            }
        } else { // 当前章节不一致，切换
            // Builds a fresh AudioInfo carrying only the book, chapter and cover and plays it;
            // chapterId 0 is passed as it is when no chapter was requested.
            AudioInfo.Builder builder = new AudioInfo.Builder();
            builder.setBookId(getBookId());
            builder.setChapterId(chapterId);
            builder.setCover(bookDetail.getCover());

            currentAudio = builder.build();
            AudioApi.play(currentAudio);
        }
        // Shows the timer state that is already running, since the timer lives in the service and
        // can outlive this screen.
        updateTimerText(AudioApi.getTimerOption(), AudioApi.getTimerRemaining());
    }

    /**
     * Reads the detail from the local database first, then shows it on the UI thread. When no row
     * exists it asks the presenter to fetch it, and the answer returns through handleBookDetail.
     */
    private void loadBookDetail() {
        stateView.showLoading();

        WKRApplication.get().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final BookDetailModel c = BookDbFactory.getBookDb(getBookId()).getBookDetail(getBookId());
                if (c != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBookDetail(c);
                        }
                    });
                    return;
                }
                BookPresenter.getInstance().loadBookDetail(getBookId());
            }
        });
    }

    /**
     * Requests the bottom native ad for scene 24 unless the audio ad switch is 0; the callback
     * hands the ad to showBottomAd.
     */
    private void loadBottomAd() {
        if (AdConfigUtil.getAudioAdSwitch() == 0) {
            return;
        }
        AudioAdPresenter.getInstance().loadAd(this, "24", false,1, new AudioAdPresenter.AdCallback() {
            @Override
            public void onAdLoaded(WXAdvNativeAd ad,boolean forceShow) {
                showBottomAd(ad);
            }
        });
    }

    private void loadHeadAd() {
        // Marks the close button usable before anything loads, so a non-countdown head ad can
        // always be closed; showHeadAd clears it only when a countdown starts.
        headAdCountdownDone = true;
        if (AdConfigUtil.getAudioAdSwitch() == 0) {
            return;
        }
        AudioAdPresenter.getInstance().loadAd(this, "23", false, 1,new AudioAdPresenter.AdCallback() {
            @Override
            public void onAdLoaded(WXAdvNativeAd ad,boolean forceShow) {
                showHeadAd(ad, false);
            }
        });
    }

    /**
     * Loads the forced head ad for scene 23 once the playing chapter reaches the configured
     * minimum. With a minimum of 5, a listener on chapter 4 gets no forced ad, and an unknown
     * chapter counts as 0.
     */
    private void loadForceHeadAd() {
        headAdCountdownDone = true;
        if (AdConfigUtil.getAudioForceAdConf() == null) {
            return;
        }
        int currentChapter = currentAudio != null && currentAudio.getChapterModel() != null ? currentAudio.getChapterModel().seq_id : 0;
        if (currentChapter < AdConfigUtil.getAudioForceAdConf().getMin_chapters()) {
            return;
        }
        AudioAdPresenter.getInstance().loadAd(this, "23", true, 1,new AudioAdPresenter.AdCallback() {
            @Override
            public void onAdLoaded(WXAdvNativeAd ad,boolean forceShow) {
                showHeadAd(ad, forceShow);
            }
        });
    }

    /**
     * Routes all button clicks to onClick and wires the seek bar, the exposure scroll listener and
     * the retry handling of the state view.
     */
    private void bindListeners() {
        downloadButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        freeTimeText.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        chapterCountText.setOnClickListener(this);
        voiceText.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        sleepTimerText.setOnClickListener(this);
        addShelfText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        moreBooksText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether the last progress change came from a drag, so programmatic updates
            // from the progress callback never cause a seek.
            private boolean changedByUser = false;
            private long lastPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changedByUser = fromUser;
                AudioReaderActivity.this.seekBar.updateThumb();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // startSeek and endSeek bracket every drag. endSeek runs even when no user change
                // happened, so the player is never left in seek mode.
                AudioApi.startSeek();
                lastPosition = AudioApi.progressToPosition(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (changedByUser) {
                    // The drop position is converted from the bar's percentage to milliseconds by
                    // the service, and the start position of the drag goes into the stat as
                    // last_progress.
                    long timeMillis = AudioApi.progressToPosition(seekBar.getProgress());
                    AudioApi.seekTo(timeMillis);

                    AudioInfo info = AudioApi.getCurrentAudio();
                    StatParams params = StatParams.create();
                    params.put("seek_duration", timeMillis);
                    if (info != null) {
                        params.put("chapter_id", info.getChapterId());
                    }
                    params.put("bookid", getBookId());
                    params.put("last_progress", lastPosition);
                    statReporter.reportSeek(params);
                }
                AudioApi.endSeek();
            }
        });
        chapterList.addOnScrollListener(scrollListener);
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void onRetry() {
                // Retry simply repeats the detail load, which goes to the database first and the
                // network second.
                loadBookDetail();
            }

            @Override
            public void setNetwork(int errorCode) {
                ActivityUtils.openSystemSetting(AudioReaderActivity.this, errorCode, true);
            }

            @Override
            public void onEmptyClick() {
            }
        });
    }

    /**
     * Reports the service's play source only when the screen was opened from that one item code.
     */
    private void reportSource() {
        if ("wkr27010493".equals(fromItemCode)) {
            sourceTracker.track(AudioApi.getPlaySource());
        }
    }

    /**
     * Speeds are stored in quarters: values 2 to 8 give 0.5x to 2.0x in 0.25 steps, and the list
     * index is the quarter value minus 2, which the speed dialog relies on.
     */
    private void initSpeedOptions() {
        speedOptions = new ArrayList<>();
        for (int i = 2; i <= 8; i++) {
            speedOptions.add(new SpeedOption(i, i));
        }
    }

    /**
     * Timer options are built as id, type and duration in milliseconds: type 0 is off, type 1
     * stops after the current chapter, and type 2 counts down 15, 30, 60 or 90 minutes (for
     * example 15 * 60 * 1000 = 900000 ms).
     */
    private void initTimerOptions() {
        timerOptions = new ArrayList<>();
        timerOptions.add(new TimerOption(0, 0, 0));
        timerOptions.add(new TimerOption(1, 1, 0));
        timerOptions.add(new TimerOption(2, 2, 15 * 60 * 1000));
        timerOptions.add(new TimerOption(3, 2, 30 * 60 * 1000));
        timerOptions.add(new TimerOption(4, 2, 60 * 60 * 1000));
        timerOptions.add(new TimerOption(5, 2, 90 * 60 * 1000));
    }

    /**
     * Remaining free listening time from the service; zero or negative values are shown as a
     * formatted zero, never as a negative duration.
     */
    private void updateTimeText() {
        long time = AudioApi.getFreeTimeRemaining();
        if (time > 0) {
            freeTimeText.setText(String.format(getString(R.string.audio_free_time_format), TimeUtil.formatDuration(time)));
        } else {
            freeTimeText.setText(String.format(getString(R.string.audio_free_time_format), TimeUtil.formatDuration(0)));
        }
    }

    /**
     * Shows a loaded detail, or the retry state when it is null. On success it fills the detail
     * list, reports the page stat, then runs initData before syncChapterList, so the service is
     * bound and bookDetail is set before chapters arrive.
     */
    private void showBookDetail(BookDetailModel bookDetail) {
        if (null == bookDetail) {
            stateView.showRetry();
            return;
        }
        this.bookDetail = bookDetail;
        List<AudioDetailItem> list = new ArrayList<>();
        list.add(new AudioDetailItem(1, bookDetail));
        if (!TextUtils.isEmpty(bookDetail.getLast_update_chapter())) {
            // The latest chapter is stored as a JSON string on the model and is parsed into a bean
            // here so the status text can read its name.
            bookDetail.setLastUpdateChapterBean(new WKRson().fromJson(bookDetail.last_update_chapter, LastUpdateChapterInfoBean.class));
        }
        bookStatusText = bookDetail.getFinish_cn() + " 更新至" + (bookDetail.getLastUpdateChapterBean() == null ? "" : bookDetail.getLastUpdateChapterBean().getName());
        chapterAdapter.setData(list);
        // Resets exposure tracking, so the detail header is reported again for the new adapter
        // data.
        scrollListener.reset(chapterList);
        stateView.hide();

        StatParams params = new StatParams();
        AudioInfo audioInfo = AudioApi.getCurrentAudio();
        if (audioInfo != null) {
            params.put("chapter_id", audioInfo.getPrevChapterId());
        }
        params.put("bookid", getBookId());
        NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, "wkr27010544", getBookId(), query(), System.currentTimeMillis(), params);

        initData();

        syncChapterList();
    }

    //仅在第一章时展示详情列表
    private void updateChapterListVisibility() {
        if (currentAudio == null || recConf == null) {
            chapterList.setVisibility(View.VISIBLE);
        }else {
            // A chapter without a model counts as sequence 0, so the detail list stays visible for
            // it, as it does for chapter 1.
            int currSeq = currentAudio.getChapterModel() != null ? currentAudio.getChapterModel().seq_id : 0;
            if (currSeq <= 1) {
                chapterList.setVisibility(View.VISIBLE);
            } else {
                chapterList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the shelf state on the tv_add_shelf view (held in moreBooksText). It returns true when
     * the book is on the shelf and not marked deleted, which handleBookshelfAdd uses to decide
     * whether to show the success toast.
     */
    private boolean updateAddShelfButton() {
        BookShelfModel model = UserDbHelper.getInstance().getBookshelfBook(getBookId());
        if (model != null && model.deleted == 0) {
            moreBooksText.setText("已在书架");
            moreBooksText.setEnabled(false);
            return true;
        }
        moreBooksText.setText("加入书架");
        moreBooksText.setEnabled(true);
        return false;
    }

    /**
     * A null option is treated as type 0, the default label. Type 2 shows the remaining time, so a
     * tick with 90000 ms left shows a formatted 1:30-style duration.
     */
    private void updateTimerText(TimerOption option, long remainMillis) {
        int type = 0;
        if (option != null) {
            type = option.getType();
        }
        switch (type) {
            case 1:
                sleepTimerText.setText("听完当前章");
                break;
            case 2:
                sleepTimerText.setText(TimeUtil.formatDuration(remainMillis));
                break;
            default:
                sleepTimerText.setText("定时");
        }
    }

    /**
     * Enables prev unless the playing chapter is the first in audioList and next unless it is the
     * last. With no list or no current audio it leaves the buttons as they are, because the
     * service callbacks set them then.
     */
    private void updateChapterNavButtons() {
        if (audioList == null || audioList.isEmpty()) {
            return;
        }
        AudioInfo info = AudioApi.getCurrentAudio();
        if (info == null) {
            return;
        }

        AudioInfo first = audioList.get(0);
        if (first != null && first.getChapterId() != info.getChapterId()) {
            prevButton.setEnabled(true);
        } else {
            prevButton.setEnabled(false);
        }
        AudioInfo last = audioList.get(audioList.size() - 1);
        if (last != null && last.getChapterId() != info.getChapterId()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Sends a custom event with the page code and book id; any exception from the stat call is
     * caught and printed, so reporting never breaks the caller.
     */
    private void reportStat(String itemCode, JSONObject extJson) {
        try {
            NewStat.getInstance().onCustomEvent(getExtSourceId(), getPageCode(), null, itemCode, getBookId(), null, System.currentTimeMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click stat with the calling page code; exceptions are caught so dialog buttons keep working
     * if reporting fails.
     */
    private void reportClick(String pageCode, String moduleCode, JSONObject extJson) {
        try {
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), pageCode, moduleCode, getBookId(), query(), System.currentTimeMillis(), -1, extJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposure stat counterpart of reportClick, also with exceptions caught.
     */
    private void reportExpose(String pageCode, String moduleCode, JSONObject extJson) {
        try {
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), pageCode, moduleCode, getBookId(), query(), System.currentTimeMillis(), -1, extJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the selectable voices from the current chapter's voice infos and picks the current
     * one. Nothing happens until both the current audio and a voice type are known and the
     * filtered config voice list has arrived.
     */
    private void updateVoiceText() {
        if (currentAudio == null || TextUtils.isEmpty(currentVoiceType)) {
            return;
        }
        if (voiceList != null && voiceList.size() > 0) {
            filteredVoices.clear();
            List<AudioInfo.VoiceInfo> voiceInfos = currentAudio.getVoiceInfos();
            if (voiceInfos != null && voiceInfos.size() > 0) {
                // Order follows the chapter's voice infos, and each one adds at most the first
                // config voice with the same type, so the dialog shows only voices that this
                // chapter offers.
                for (AudioInfo.VoiceInfo info : voiceInfos) {
                    if (info != null && info.getVt() != null) {
                        for (AudioVoiceNameBean.DataBean bean : voiceList) {
                            if (info.getVt().equals(bean.getVoice_type())) {
                                filteredVoices.add(bean);
                                break;
                            }
                        }
                    }
                }
                // When the service's voice type is not offered, the first filtered voice is shown
                // and currentVoiceType is updated to it, so later stats report the voice that is
                // shown.
                boolean find = false;
                for (AudioVoiceNameBean.DataBean bean : filteredVoices) {
                    if (currentVoiceType.equals(bean.getVoice_type())) {
                        currentVoice = bean;
                        find = true;
                        break;
                    }
                }
                if (!find && filteredVoices.size() > 0) { // 没找到当前朗读者，使用第一个
                    currentVoice = filteredVoices.get(0);
                    currentVoiceType = currentVoice.getVoice_type();
                }
                if (!filteredVoices.isEmpty()) {
                    voiceText.setVisibility(View.VISIBLE);
                    voiceText.setText(String.format("%s · %s", currentVoice.getVoice_cp(),
                            currentVoice.getVoice_name()));
                } else {
                    voiceText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Puts a loaded bottom ad on screen unless the activity is closing or the ad repeats an ad
     * already shown. It then builds the ad view, wires status, click and close handling, and
     * reports the show with scene 25.
     */
    private void showBottomAd(final WXAdvNativeAd ad) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        if (ad.getDesc() != null) {
            // Duplicate check by description. In mode 1 the bottom ad is hidden when it matches
            // the head ad; in modes 3 and 5 it is also hidden when it matches the previous bottom
            // ad; in modes 2 and 4 it is never hidden here.
            boolean isDupEligible=(adPosition == 1 || adPosition == 3 || adPosition == 5) && ad.getDesc().equals(headAdDesc);
            if (isDupEligible || ((adPosition == 3 || adPosition == 5) && ad.getDesc().equals(bottomAdDesc))) {
                bottomAdContainer.removeAllViews();
                bottomAdContainer.setVisibility(View.GONE);

                statReporter.reportAdState(25,0);
                LogUtils.d(TAG, "lfzhai: bottom ad duplicated:" + ad.getDesc());
                return;
            }
        }
        // The description is recorded only for ads that are actually shown, so the head ad check
        // compares against what is visible.
        bottomAdDesc = ad.getDesc();
        LogUtils.d(TAG, "lfzhai: show bottom ad:" + ad.getDesc());
        LogUtils.d(TAG, "lfzhai bottom AD params: renderType=" + ad.renderType() + " ecpm:" + ad.getECPM() + " mode:" + ad.getImageMode() +" "+ad.getAd());
        bottomAdContainer.removeAllViews();
        bottomAdContainer.setVisibility(View.VISIBLE);

        bottomAd = ad;
        // Bottom ads always play muted and autoplay only on Wi-Fi, unlike forced head video ads.
        ad.setMute(true);
        bottomAd.setAutoPlay(IMedia.AutoPlayPolicy.WIFI);
        bottomAdView = new AudioReaderAdSinglePageWithSDK(this);
        bottomAdView.updateLayout("", 2);
        bottomAdView.setVisiableWithImageCloseBtn(true);
        bottomAdView.bindAd(bottomAd, "");
        bottomAd.setOnNativeAdListener(new OnNativeAdListener() {
            @Override
            public void onAdError(int errorCode, String msg) {
                LogUtils.e("ReadAdSDKHelper", "lfzhai onAdError -> code : " + errorCode + " msg : " + msg);
            }

            @Override
            public void onAdStatus(int status) {
                LogUtils.i("广告合规", "广告状态：" + status);
                if (bottomAdView != null && bottomAd != null) {
                    if (status == 1) {
                        bottomAdView.setAdButton("下载中...");
                    } else if (status == 2) {
                        bottomAdView.setAdButton("已暂停下载");
                    } else {
                        bottomAdView.setAdButton(StringUtils.isEmpty(bottomAd.getButtonText()) ? "" : bottomAd.getButtonText());
                    }
                }
            }

            @Override
            public void onAdClick(View view) {
                LogUtils.i("广告合规", "广告点击");
                // A click while the app download is running pauses it; a click while it is paused
                // only logs.
                if (bottomAd != null) {
                    if (bottomAd.getAPPStatus() == 1) {
                        LogUtils.i("广告合规", "下载中： 暂停下载");
                        bottomAd.pauseAppDownload();
                    } else if (bottomAd.getAPPStatus() == 2) {
                        LogUtils.i("广告合规", "暂停下载： 恢复下载");
                    }
                }
            }

            @Override
            public void onAdShow(View view) {

            }
        });
        bottomAdContainer.addView(bottomAdView);

        statReporter.reportAdState(25,1);
        // The close icon opens the feedback dialog for scene 24 instead of closing the ad at once.
        bottomAdView.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdCloseDialog(bottomAd, bottomAdContainer, "24");
            }
        });
    }

    /**
     * Shows the ad feedback dialog for a given ad and container and reports exposure of its three
     * options. Every option first reports its click with the scene id, then dismisses the dialog.
     */
    private void showAdCloseDialog(final WXAdvNativeAd bottomAd, final View container, String adSceneId) {
        AdCloseDialog adCloseDialog = new AdCloseDialog(this,adSceneId);

        adCloseDialog.setOnAdCloseListener(new AdCloseDialog.OnAdCloseListener() {
            @Override
            public void onRemoveAdClick(AdCloseDialog dialog, View view) {
                try {
                    JSONObject extJson = null;
                    try {
                        if (dialog.getAdSceneId() != null) {
                            extJson = new JSONObject();
                            extJson.put("ad_scene_id", dialog.getAdSceneId());
                        }
                    } catch (Exception e) {
                        // Ignore
                    }

                    reportClick("wkr18109", "wkr1810901", extJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                // Marks that the user chose to remove ads; onStart sends a one-time report if that
                // later results in VIP status.
                adDismissed = true;
                ActivityUtils.startVipActivity(AudioReaderActivity.this, "wkr1810901");
            }

            @Override
            public void onNotInterestedClick(AdCloseDialog dialog, View view, int position) {
                try {
                    JSONObject extJson = null;
                    try {
                        if (dialog.getAdSceneId() != null) {
                            extJson = new JSONObject();
                            extJson.put("ad_scene_id", dialog.getAdSceneId());
                        }
                    } catch (Exception e) {
                        // Ignore
                    }

                    reportClick("wkr18109", "wkr1810903", extJson);
                } catch (Exception e) {
                    // Ignore
                }
                dialog.dismiss();
                //不感兴趣关闭广告
                if (null != bottomAd && null != bottomAd.getAd()) {
                    bottomAd.getAd().onAdClosed();
                }
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdSettingClick(AdCloseDialog dialog, View view) {
                try {
                    JSONObject extJson = null;
                    try {
                        if (dialog.getAdSceneId() != null) {
                            extJson = new JSONObject();
                            extJson.put("ad_scene_id", dialog.getAdSceneId());
                        }
                    } catch (Exception e) {
                        // Ignore
                    }

                    reportClick("wkr18109", "wkr1810904", extJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                PersonalAdSettingActivity.startActivity(AudioReaderActivity.this);
            }
        });

        adCloseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        adCloseDialog.show();

        // The three option exposures are reported after show(), and the scene id is attached only
        // when one was passed.
        try {
            JSONObject extJson = null;
            if (adSceneId != null) {
                extJson = new JSONObject();
                extJson.put("ad_scene_id", adSceneId);
            }
            reportExpose("wkr18109", "wkr1810901", extJson);
            reportExpose("wkr18109", "wkr1810903", extJson);
            reportExpose("wkr18109", "wkr1810904", extJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a head ad on screen. It sizes the container by render type, sets up video playback
     * rules for video ads, wires status and click handling, and starts the close countdown when a
     * duration is set; forced video ads can pause the audio while they play.
     */
    private void showHeadAd(final WXAdvNativeAd ad, boolean forceShowAd) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        if (ad.getDesc() != null) {
            // Head duplicate check by description: modes 4 and 5 hide an ad that matches the
            // previous head ad, and modes 2, 4 and 5 hide one that matches the bottom ad.
            if (((adPosition == 4 || adPosition == 5) && ad.getDesc().equals(headAdDesc)) || ((adPosition == 2 || adPosition == 4 || adPosition == 5) && ad.getDesc().equals(bottomAdDesc))) {
                headAdContainer.removeAllViews();
                headAdLayout.setVisibility(View.GONE);

                statReporter.reportAdState(24,0);
                return;
            }
        }
        headAdDesc = ad.getDesc();
        LogUtils.d(TAG, "lfzhai: show head ad:" + ad.getDesc());
        headAdContainer.removeAllViews();
        headAdLayout.setVisibility(View.VISIBLE);

        headAd = ad;
        LogUtils.d(TAG, "lfzhai head AD params: force " + forceShowAd + " renderType=" + ad.renderType() + " ecpm:" + ad.getECPM() + " mode:" + ad.getImageMode() +" "+ad.getAd());
        // Render type 1 gets a 256 dp wide container with layout 0; every other type gets 300 dp
        // with layout 1.
        if (ad.renderType() == 1) {//小图
            ViewGroup.LayoutParams layoutParams = headAdContainer.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(256);
            headAdContainer.setLayoutParams(layoutParams);

            headAdView = new AudioReaderAdSinglePageWithSDK(this);
            headAdView.updateLayout("",0);
        } else {//大图
            ViewGroup.LayoutParams layoutParams = headAdContainer.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(300);
            headAdContainer.setLayoutParams(layoutParams);

            headAdView = new AudioReaderAdSinglePageWithSDK(this);
            headAdView.updateLayout("",1);
        }
        // Only video ads (image mode 3) set the countdown and blocking values; forced videos play
        // with sound and always autoplay, and regular videos play muted on Wi-Fi.
        if (headAd.getImageMode() == 3) {//视频广告
            if (forceShowAd) {
                if (AdConfigUtil.getAudioForceAdConf() != null) {
                    // The forced config gives the countdown length in seconds and a pause flag;
                    // the flag is negated, so a config that pauses audio yields pauseAudioOnAd
                    // false, and the countdown then blocks the other controls.
                    forceShowRemaining = AdConfigUtil.getAudioForceAdConf().getForce_show_time();
                    pauseAudioOnAd = !AdConfigUtil.getAudioForceAdConf().isPause_audio();
                } else {
                    pauseAudioOnAd = true;
                    forceShowRemaining = 0;
                }
                headAd.setMute(false);
                headAd.setAutoPlay(IMedia.AutoPlayPolicy.ALWAYS);
                headAd.setAdMediaListener(new NativeAdMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {
                    }

                    @Override
                    public void onVideoLoaded() {
                    }

                    @Override
                    public void onVideoStart() {
                        // Pausing with false here leaves the pause not marked as manual, which is
                        // what lets the stop, complete and error callbacks resume playback
                        // afterwards.
                        if (AudioApi.isPlaying()) { //视频开始时暂停音频
                            AudioApi.pause(false);
                        }
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoResume() {
                    }

                    @Override
                    public void onVideoStop() {
                        // Resumes audio only when it is paused and the user did not pause it; a
                        // manual pause during the ad is kept.
                        if (AudioApi.isPaused() && !AudioApi.isPausedManually()) {
                            AudioApi.togglePlay();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        // With no force config, or one that allows auto close, the finished video
                        // closes the ad and hides the head layout before the audio resumes.
                        if (AdConfigUtil.getAudioForceAdConf() == null || AdConfigUtil.getAudioForceAdConf().isAuto_close()) {
                            if (null != headAd && null != headAd.getAd()) {
                                headAd.getAd().onAdClosed();
                            }
                            if (null != headAdContainer) {
                                headAdContainer.removeAllViews();
                            }
                            if (null != headAdLayout) {
                                headAdLayout.setVisibility(View.GONE);
                            }
                        }
                        if (AudioApi.isPaused() && !AudioApi.isPausedManually()) {
                            AudioApi.togglePlay();
                        }
                    }

                    @Override
                    public void onVideoError(int what, String msg) {

                        // Errors follow the same rule as completion, so a failed video does not
                        // leave audio paused or an empty ad frame showing.
                        if (AdConfigUtil.getAudioForceAdConf() == null || AdConfigUtil.getAudioForceAdConf().isAuto_close()) {
                            if (null != headAd && null != headAd.getAd()) {
                                headAd.getAd().onAdClosed();
                            }
                            if (null != headAdContainer) {
                                headAdContainer.removeAllViews();
                            }
                            if (null != headAdLayout) {
                                headAdLayout.setVisibility(View.GONE);
                            }
                        }
                        if (AudioApi.isPaused() && !AudioApi.isPausedManually()) {
                            AudioApi.togglePlay();
                        }

                    }

                    @Override
                    public void onVideoClicked() {
                    }
                });
            } else {
                if (AdConfigUtil.getAudioAdConf() != null) {
                    // Regular video ads take the continue-play flag and show time from the regular
                    // audio ad config.
                    pauseAudioOnAd = AdConfigUtil.isAudioAdContinuePlay();
                    forceShowRemaining = AdConfigUtil.getAudioAdShowTime();
                } else {
                    pauseAudioOnAd = true;
                    forceShowRemaining = 0;
                }
                headAd.setMute(true);
                headAd.setAutoPlay(IMedia.AutoPlayPolicy.WIFI);
            }
        }
        headAdView.setVisiableWithImageCloseBtn(true);
        headAdView.bindAd(headAd, "");
        headAd.setOnNativeAdListener(new OnNativeAdListener() {
            @Override
            public void onAdError(int errorCode, String msg) {
                LogUtils.e("ReadAdSDKHelper", "lfzhai onAdError -> code : " + errorCode + " msg : " + msg);
            }

            @Override
            public void onAdStatus(int status) {
                LogUtils.i("广告合规", "广告状态：" + status);
                if (headAdView != null && headAd != null) {
                    if (status == 1) {
                        headAdView.setAdButton("下载中...");
                    } else if (status == 2) {
                        headAdView.setAdButton("已暂停下载");
                    } else {
                        if (status == 3) {
                            headAdView.setAdButton(StringUtils.isEmpty(headAd.getButtonText()) ? "" : headAd.getButtonText());
                        } else {
                            headAdView.setAdButton(StringUtils.isEmpty(headAd.getButtonText()) ? "" : headAd.getButtonText());
                        }
                    }
                }
            }

            @Override
            public void onAdClick(View view) {
                LogUtils.i("广告合规", "广告点击");
                if (headAd != null) {
                    if (headAd.getAPPStatus() == 1) {
                        LogUtils.i("广告合规", "下载中： 暂停下载");
                        headAd.pauseAppDownload();
                    } else if (headAd.getAPPStatus() == 2) {
                        LogUtils.i("广告合规", "暂停下载： 恢复下载");
                    }
                }
            }

            @Override
            public void onAdShow(View view) {
                LogUtils.i("广告合规", "广告展示");
            }
        });
        headAdContainer.addView(headAdView);

        statReporter.reportAdState(24,1);
        // Only a positive countdown locks the close button. Pending ticks are cleared before
        // posting, so a second head ad never runs two countdowns at once.
        if (forceShowRemaining > 0) {
            headAdCountdownDone = false;
            handler.removeCallbacksAndMessages(null);
            handler.post(countdownTask);
        }
        if (headAdView.getIvClose() != null) {
            headAdView.getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the countdown ends are ignored; afterwards the feedback dialog
                    // for scene 23 is shown.
                    if (!headAdCountdownDone) {
                        return;
                    }
                    showAdCloseDialog(headAd, headAdLayout, "23");
                }
            });
        }
    }

    /**
     * Fills the player from bookDetail and starts playback. It shows the cover, voice entry,
     * download button and saved speed, observes voice names, then binds the service and builds the
     * option lists; it does nothing if the activity is going away.
     */
    private void initData() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        coverGroup.setData(bookDetail.getCover(), bookDetail.mark);

        if (Setting.get().isAudioVoiceEnabled()) {
            voiceText.setVisibility(View.VISIBLE);
        } else {
            voiceText.setVisibility(View.GONE);
        }

        // 如果当前图书的有声书和当前的一样，应该隐藏缓存按钮
        if(getBookId() == getAudioBookId()){
            // Hidden when the book is its own audio book, which includes every book whose detail
            // gives no separate positive audio book id.
            downloadButton.setVisibility(View.GONE);
        }else {
            downloadButton.setVisibility(View.VISIBLE);
        }

        //每本书维护自己的倍速
        int quaters = Setting.get().getAudioSpeed(getBookId());
        LogUtils.d(TAG, "audioSpeed book id: " + getBookId() + "quaters: " + quaters);
        // The speed label comes from the saved quarters: 4 (1.0x) shows the default label, 6 shows
        // 1.5, and 5 shows 1.25 with two decimals so quarter steps are not rounded away.
        if(quaters == 4){
            speedText.setText("语速");
        } else if (quaters % 2 == 0){
            speedText.setText(String.format("%.1f倍速", quaters * 0.25f));
        }else {
            speedText.setText(String.format("%.2f倍速", quaters * 0.25f));
        }

        // Bound to this activity's lifecycle, so the voice list updates only while the screen is
        // active. It stores the filtered list used by the voice dialog, and may hide the voice
        // entry.
        AudioVoiceRepository.getVoiceNames().observe(this, new Observer<List<AudioVoiceNameBean.DataBean>>() {
            @Override
            public void onChanged(@Nullable List<AudioVoiceNameBean.DataBean> dataBeans) {
                voiceList = dataBeans;

                //根据配置的白名单、黑名单做处理
                if(voiceList != null && voiceList.size() > 0) {
                    List<AudioVoiceNameBean.DataBean> FinalVoiceList =new ArrayList<>();
                    if(AdConfigUtil.getAudioVoiceConf() != null){
                        //白名单
                        List<String> WhiteList = AdConfigUtil.getAudioVoiceConf().getWhite_list();

                        // An empty or missing whitelist keeps all voices; otherwise only voices
                        // whose type matches a whitelist entry are kept.
                        if(WhiteList != null && !WhiteList.isEmpty()){
                            for (AudioVoiceNameBean.DataBean dataBean : voiceList){
                                if(dataBean.getVoice_type() != null ) {
                                    for (String type : WhiteList) {
                                        if(type != null && dataBean.getVoice_type().equals(type)){
                                            FinalVoiceList.add(dataBean);
                                        }
                                    }
                                }
                            }
                            voiceList = FinalVoiceList;
                        }

                        //黑名单
                        List<String> BlackList = AdConfigUtil.getAudioVoiceConf().getBlack_list();
                        // The blacklist then removes matching types from what is left, through the
                        // iterator so the list is changed in place while it is walked.
                        if(BlackList != null && !BlackList.isEmpty() && voiceList != null && voiceList.size() > 0){
                            Iterator<AudioVoiceNameBean.DataBean> iterator = voiceList.iterator();
                            while (iterator.hasNext()){
                                AudioVoiceNameBean.DataBean dataBean = iterator.next();
                                if(dataBean.getVoice_type() != null) {
                                    for (String type : BlackList) {
                                        if(type != null && dataBean.getVoice_type().equals(type)){
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }

                        // 通过白名单和黑名单处理，剩余声音为空则屏蔽入口
                        if(voiceList == null || voiceList.size() <= 0){
                            voiceText.setVisibility(View.GONE);
                        }
                    }
                }else {
                    voiceText.setVisibility(View.GONE);
                }
            }
        });
        // Binding comes after the voice observer is registered and before the timer and speed
        // option lists are built; those lists are read only when their dialogs open.
        bindAudioService();
        initTimerOptions();
        initSpeedOptions();
        updateAddShelfButton();
    }

    private void initView() {
        // Inflates the layout and finds the views. The view with id tv_add_shelf is held in
        // moreBooksText and tv_more_books in addShelfText; onClick switches on the ids, so the
        // click behaviour follows the ids and not the field names.
        setContentView(R.layout.activity_audio_reader);
        stateView = findViewById(R.id.state_view);
        closeView = findViewById(R.id.iv_close);
        freeTimeText = findViewById(R.id.tv_free_time);
        coverGroup = findViewById(R.id.cover_group);
        titleText = findViewById(R.id.tv_title);
        speedText = findViewById(R.id.tv_speed);
        seekBar = findViewById(R.id.seek_bar);
        forwardButton = findViewById(R.id.btn_forward);
        rewindButton = findViewById(R.id.btn_rewind);
        chapterCountText = findViewById(R.id.tv_chapter_count);
        voiceText = findViewById(R.id.tv_voice);
        prevButton = findViewById(R.id.btn_prev);
        playButton = findViewById(R.id.btn_play);
        nextButton = findViewById(R.id.btn_next);
        sleepTimerText = findViewById(R.id.tv_timer);
        moreBooksText = findViewById(R.id.tv_add_shelf);
        chapterList = findViewById(R.id.detail_list);
        downloadButton = findViewById(R.id.btn_download);
        bufferingView = findViewById(R.id.buffering_view);
        chapterList.setLayoutManager(new WKLinearLayoutManager(this));
        chapterAdapter = new AudioDetailAdapter(this);
        chapterList.setAdapter(chapterAdapter);
        recommendLayout = findViewById(R.id.recommend_layout);
        refreshButton = findViewById(R.id.iv_refresh);
        recommendList = findViewById(R.id.recommend_list);
        addShelfText = findViewById(R.id.tv_more_books);

        // 动态设置控件是否可见
        if (recConf != null) {
            // Recommendations use a two-column grid, and their block exposure is reported once
            // here when the config exists.
            recommendList.setLayoutManager(new WKGridLayoutManager(this, 2));
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr181011","wkr18101101",getBookId(),query(),System.currentTimeMillis(), -1, null);
        } else {
            recommendLayout.setVisibility(View.GONE);
            addShelfText.setVisibility(View.GONE);
        }
        headAdContainer = findViewById(R.id.head_ad_container);
        headAdLayout = findViewById(R.id.head_ad_layout);
        bottomAdContainer = findViewById(R.id.bottom_ad_container);
        // The free-time label shows only for non-VIP users with a free audio config; the free-book
        // event can hide it later.
        if (freeAudioBookAdConf == null || VipUtil.isVip()) {
            freeTimeText.setVisibility(View.GONE);
        } else {
            freeTimeText.setVisibility(View.VISIBLE);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr18105","wkr1810501",getBookId(),query(),System.currentTimeMillis(), -1, null);
        }
    }

    /**
     * Refreshes the chapter list in the background. It uses an incremental download when chapters
     * exist locally and the presenter asks for one, otherwise a full download, then reads the
     * local list and hands it to saveChapters on the same worker.
     */
    private void syncChapterList() {
        WKRApplication.get().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int chapterCount = BookPresenter.getInstance().getChapterCountLocalSync(getBookId());
                final boolean needIncSync = BookPresenter.getInstance().needIncSync(getBookId());
                if (chapterCount > 0 && needIncSync) {
                    LogUtils.i("hanji","syncChapterList==>downloadChapterListIncSync");
                    BookDownloadPresenter.getInstance().downloadChapterListIncSync(getBookId());
                } else {
                    LogUtils.i("hanji","syncChapterList==>downloadChapterListSync");
                    BookDownloadPresenter.getInstance().downloadChapterListSync(getBookId(), true);
                }
                List<BookChapterModel> list = BookPresenter.getInstance().getLocalBookChapterList(getBookId());
                saveChapters(list);
            }
        });
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    public void onRecommendBookClick(BookInfoBean item, int position) {
        // Fast repeat taps are dropped; audio books open in the audio player and other books in
        // the detail screen, with the list position sent as rank_id.
        if (item != null && !ClickUtil.isFastClick()) {
            StatParams params = StatParams.create();
            params.put("rank_id",position);
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr181011","wkr18101104",getBookId(),query(),System.currentTimeMillis(),item.getId(),params);

            if(item.getAudio_flag() == 1){
                ActivityUtils.startAudioBookActivity(this, item.getId());
            }else {
                ActivityUtils.startBookDetailActivity(this, item.getId(), item.getName(), true, item.getUpack_rec_id(), item.getCpack_uni_rec_id());
            }
        }
    }

    @Override
    public void onRecommendBookTap(BookInfoBean item, int position) {
        // Same routing as onRecommendBookClick, reported with a different module code so the two
        // tap targets can be told apart.
        if (item != null && !ClickUtil.isFastClick()) {
            StatParams params = StatParams.create();
            params.put("rank_id",position);
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr181011","wkr18101103",getBookId(),query(),System.currentTimeMillis(),item.getId(),params);
            if(item.getAudio_flag() == 1){
                ActivityUtils.startAudioBookActivity(this, item.getId());
            }else {
                ActivityUtils.startBookDetailActivity(this, item.getId(), item.getName(), true, item.getUpack_rec_id(), item.getCpack_uni_rec_id());
            }
        }
    }

    @Override
    protected void initContent() {
        initStatusBar();
        if (!readIntentExtras()) {
            finish();
            return;
        }
        overridePendingTransition(R.anim.anim_audio_enter, R.anim.anim_audio_stay);
        adDismissed = false;
        sourceTracker = new AudioSourceTracker();
        statReporter = new AudioStatReporter();
        statReporter.init(getPageCode());

        freeAudioBookAdConf = AdConfigUtil.getFreeAudioBookAdConf();
        recConf = AdConfigUtil.getAudioBookRecConf();
        adPosition = AdConfigUtil.getAudioAdPosition();

        initView();
        bindListeners();

        loadBookDetail();

        // Page size and caching come from the config. The first recommendation page loads here
        // only when no per-chapter refresh is set; otherwise onAudioChanged requests it when a
        // matching chapter starts.
        if (recConf != null) {
            pageSize = recConf.getPage_size();
            cacheEnabled = recConf.getEnable_cache();
            if (recConf.getRefresh_every_chapter() < 1) {
                loadRecommendBooks();
            }
        }

        reportSource();
        offlineReported = VipUtil.isVip();
    }

    @Override
    public void finish() {
        // Plays the exit animation after finishing, matching the enter animation set in
        // initContent.
        super.finish();
        overridePendingTransition(0, R.anim.anim_audio_exit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAudioBookFreeTime(AudioBookFreeTimeBean event) {
        AudioBookFreeTimeBean.DataBean data = event.getData();
        if (event.getCode() == 0 && data != null) {
            Setting.get().setFreeAudioRemain(data.getRemain_duration());
            Setting.get().setFreeAudioHintUrl(data.getHint_url());
            AudioApi.setFreeTime(Setting.get().getFreeAudioRemain() * 1000);
            updateTimeText();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookDetail(BookDetailRespBean event) {
        Object tag = event.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int bookId = Integer.parseInt(tag.toString());
        if (getBookId() != bookId) {
            return;
        }
        if (event.getCode() == 0 && event.hasData()) {
            showBookDetail(BookPresenter.getInstance().setLocalBookDetail(getBookId(),event.getData()));
        } else {
            stateView.showRetry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookIndexPage(BookIndexPageRespBean event) {
        if (!(TAG + getBookId()).equals(event.getTag())) {
            return;
        }
        if (event.getCode() != 0 || event.getData() == null || event.getData().getItems() == null) {
            return;
        }
        List<BookInfoBean> items = event.getData().getItems().getList();
        if (items == null || items.isEmpty()) {
            return;
        }
        recommendBooks.clear();
        recommendBooks.addAll(items);
        recommendList.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);

        if (recommendAdapter == null) {
            recommendAdapter = new AudioRecommendAdapter(this);
            recommendAdapter.setOnRecommendListener(this);
        }
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setData(recommendBooks);

        int[] bookIds = new int[recommendBooks.size()];
        for (int i = 0; i < recommendBooks.size(); i++) {
            bookIds[i] = recommendBooks.get(i).getId();
        }
        StatParams params = StatParams.create();
        params.put("book_ids", new WKRson().toJson(bookIds));
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr181011","wkr18101102",getBookId(),query(),System.currentTimeMillis(), -1, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfAdd(AddShelfCodeRespBean response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!(response.getCustomData() instanceof BookShelfModel)) {
            return;
        }
        if (((BookShelfModel) response.getCustomData()).book_id != getBookId()) {
            return;
        }
        if (updateAddShelfButton()) {
            ToastUtils.show("加入书架成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetAudioBookChargeEvent(GetFreeAudioBookEvent event) {
        if (event == null) {
            return;
        }
        freeTimeText.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the state view, which handles returns from the system settings
        // screen it opens on network errors.
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (adBlocking && v.getId() != R.id.iv_close) {
            ToastUtils.show("广告结束后自动播放，就可以继续听啦！", 0, true);
            return;
        }
        // Any allowed click while an unmuted head ad is visible (only forced videos are unmuted)
        // tells the ad SDK the ad closed.
        if (headAdLayout.getVisibility() == View.VISIBLE) {
            if (null != headAd && !headAd.isMute() && null != headAd.getAd()) {
                headAd.getAd().onAdClosed();
            }
        }

        switch (v.getId()) {
            case R.id.iv_close:
                AudioInfo info = AudioApi.getCurrentAudio();
                StatParams params = new StatParams();
                if (info != null) {
                    params.put("chapter_id", info.getChapterId());
                }
                params.put("bookid", getBookId());
                statReporter.reportClose(params);

                finish();
                break;
            case R.id.tv_free_time:
                // Leaves the screen with result 1 before reporting the click.
                finishWithResult(1);
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr18105","wkr1810501",getBookId(),query(),System.currentTimeMillis(),-1,null);
                break;
            case R.id.tv_more_books:
                ActivityUtils.startActivityByUrl(this, "wkgreader://app/go/bookstore?channelkey=17");
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr181011","wkr18101105",getBookId(),query(),System.currentTimeMillis(),-1,null);
                break;
            case R.id.tv_add_shelf:
                BookBuyPresenter.getInstance().addToShelf(getBookId(), true, null, getExtSourceId(), getPageCode(), true);

                AudioInfo info1 = AudioApi.getCurrentAudio();
                StatParams params1 = new StatParams();
                if (info1 != null) {
                    params1.put("chapter_id", info1.getChapterId());
                }
                params1.put("bookid", getBookId());
                statReporter.reportAddShelf(params1);
                break;
            case R.id.btn_rewind:
                statReporter.reportRewind();
                // Rewinds 15 seconds and clamps at the start: at 9000 ms the seek goes to 0, and
                // at 40000 ms to 25000.
                long Millis = AudioApi.getPosition() - 15000;
                AudioApi.seekTo(Millis > 0 ? Millis : 0);
                break;
            case R.id.tv_chapter_count:
                AudioInfo info11 = AudioApi.getCurrentAudio();
                StatParams params11 = new StatParams();
                if (info11 != null) {
                    params11.put("chapter_id", info11.getPrevChapterId());
                }
                params11.put("bookid", getBookId());
                params11.put("chapter_size", audioList != null ? audioList.size() : 0);
                statReporter.reportChapterListClick(params11);

                // The dialog is created once, but its data and listener are set on every open, so
                // it always shows the latest chapter list and current audio.
                if (chapterDialog == null) {
                    chapterDialog = new AudioChapterDialog(this);
                }
                chapterDialog.setData(bookStatusText, currentAudio, audioList);


                chapterDialog.setOnChapterListener(new AudioChapterDialog.OnChapterListener() {
                    @Override
                    public void onChapterSelected(AudioInfo info) {
                        statReporter.reportChapterSelect(info == null ? -1 : info.getChapterId());
                    }

                    @Override
                    public void onIndexChanged(int index) {
                        statReporter.reportChapterIndex(index);
                    }

                    @Override
                    public void onChapterPlay(AudioInfo audioInfo) {
                        AudioApi.play(audioInfo);
                        statReporter.reportChapterSelect(audioInfo == null ? -1 : audioInfo.getChapterId());
                    }

                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh in the dialog reruns the chapter sync, and saveChapters
                        // refreshes the dialog when it is still open.
                        syncChapterList();
                    }

                    @Override
                    public void onClose() {
                        statReporter.reportChapterDialogClose();
                    }
                });

                if (!chapterDialog.isShowing()) {
                    chapterDialog.show();
                    statReporter.reportChapterDialogShow();
                }
                break;
            case R.id.btn_forward:
                // Skips 15 seconds and clamps at the duration: at 110000 ms of 120000 the seek
                // goes to 120000.
                long Millis1 = AudioApi.getPosition() + 15000;
                AudioApi.seekTo(Millis1 >= AudioApi.getDuration() ? AudioApi.getDuration() : Millis1);
                statReporter.reportForward();
                break;
            case R.id.btn_play:
                AudioApi.togglePlay();

                AudioInfo info2 = AudioApi.getCurrentAudio();
                StatParams params2 = new StatParams();
                if (info2 != null) {
                    params2.put("chapter_id", info2.getChapterId());
                }
                params2.put("bookid", getBookId());
                // Records the button's selected state, which the play, pause, stop and completion
                // callbacks keep in step with the player.
                params2.put("play_pause", v.isSelected() ? 1 : 0);
                statReporter.reportPlayPause(params2);
                break;
            case R.id.btn_next:
                AudioInfo next = AudioApi.getCurrentAudio();
                // Without audio in the service, the next chapter is taken from the current
                // chapter's next id and looked up in audioList; if no item matches, nothing plays,
                // but the click is still reported.
                if (next == null) {
                    if (currentAudio != null) {
                        AudioInfo current = currentAudio;
                        if (audioList != null) {
                            long id = current.getNextChapterId(); // 有声书的下一章，非当前正播放的下一章
                            for (AudioInfo item : audioList) {
                                if (item.getChapterId() == id) {
                                    currentAudio = item;
                                    AudioApi.play(item);
                                    break;
                                }
                            }
                        }
                        next = current;
                    }
                } else {
                    AudioApi.playNext();
                }

                StatParams params21 = new StatParams();
                if (next != null) {
                    params21.put("chapter_id", next.getNextChapterId());
                }
                params21.put("bookid", getBookId());
                statReporter.reportNext(params21);
                break;
            case R.id.btn_prev:
                AudioInfo prev = AudioApi.getCurrentAudio();
                // Mirror of the next button, using the previous chapter id from the current
                // chapter.
                if (prev == null) {
                    if (currentAudio != null) {
                        AudioInfo current = currentAudio;
                        if (audioList != null) {
                            long id = current.getPrevChapterId(); // 有声书的上一章，非当前正播放的上一章
                            for (AudioInfo item : audioList) {
                                if (item.getChapterId() == id) {
                                    currentAudio = item;
                                    AudioApi.play(item);
                                    break;
                                }
                            }
                        }
                        prev = current;
                    }
                } else {
                    AudioApi.playPrevious();
                }

                StatParams params22 = new StatParams();
                if (prev != null) {
                    params22.put("chapter_id", prev.getPrevChapterId());
                }
                params22.put("bookid", getBookId());
                statReporter.reportPrevious(params22);
                break;
            case R.id.tv_voice:
                // Ignores taps until the voice list has arrived and is not empty. The dialog is
                // created once, and its data is refreshed from currentVoice and filteredVoices on
                // every open.
                if (voiceList == null || voiceList.size() <= 0) {
                    return;
                }
                statReporter.reportVoiceClick(currentVoiceType);
                if (voiceDialog == null) {
                    voiceDialog = new AudioBookVoiceDialog(this);
                    voiceDialog.setOnVoiceListener(new AudioBookVoiceDialog.OnVoiceListener() {
                        @Override
                        public void onVoiceSelected(AudioVoiceNameBean.DataBean item) {
                            statReporter.reportVoiceSelect(item.getVoice_type());
                            AudioApi.setVoiceType(item.getVoice_type());
                        }

                        @Override
                        public void onVoiceShow(int index) {
                            if (filteredVoices.size() > index) {
                                statReporter.reportVoiceItemShow(filteredVoices.get(index).getVoice_type());
                            }
                        }

                        @Override
                        public void onCloseClick() {

                        }
                    });
                }
                if (!voiceDialog.isShowing()) {
                    voiceDialog.setData(currentVoice, filteredVoices);
                    voiceDialog.show();
                }
                break;
            case R.id.tv_timer:
                statReporter.reportTimerClick();
                if (timerDialog == null) {
                    timerDialog = new AudioTimerDialog(this);
                    timerDialog.setOnTimerListener(new AudioTimerDialog.OnTimerListener() {
                        @Override
                        public void onTimerSelected(TimerOption option) {
                            statReporter.reportTimerSelect(option.getId());
                            AudioApi.setTimer(option);
                            // Updates the label at once with 0 ms remaining; later ticks from the
                            // service replace it with the real countdown.
                            updateTimerText(option, 0);
                        }

                        @Override
                        public void onCloseClick() {
                            statReporter.reportTimerClose();
                        }
                    });
                }
                if (!timerDialog.isShowing()) {
                    timerDialog.setData(AudioApi.getTimerOption(), timerOptions);
                    timerDialog.show();
                    statReporter.reportTimerDialogShow();
                }
                break;
            case R.id.iv_refresh:
                // The reported ids are those of the list currently on screen, since the new page
                // arrives later through handleBookIndexPage.
                loadRecommendBooks();

                int[] bookIds = new int[recommendBooks.size()];
                for (int i = 0; i < recommendBooks.size(); i++) {
                    bookIds[i] = recommendBooks.get(i).getId();
                }
                StatParams params3 = StatParams.create();
                params3.put("book_ids", new WKRson().toJson(bookIds));
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr181011","wkr18101102",getBookId(),query(),System.currentTimeMillis(), -1, params3);
                break;
            case R.id.tv_speed:
                statReporter.reportSpeedClick();
                if (speedDialog == null) {
                    speedDialog = new AudioSpeedDialog(this);
                    speedDialog.setOnSpeedListener(new AudioSpeedDialog.OnSpeedListener() {
                        @Override
                        public void onSpeedSelected(SpeedOption option) {
                            // Applies the chosen speed to the service, updates the label with the
                            // same quarter rules as initData, and saves it for this book only.
                            int quaters = option.getQuarters();
                            statReporter.reportSpeedSelect(quaters);
                            AudioApi.setSpeed(quaters);

                            if(quaters == 4){
                                speedText.setText("语速");
                            } else if (quaters % 2 == 0){
                                speedText.setText(String.format("%.1f倍速", quaters * 0.25f));
                            }else {
                                speedText.setText(String.format("%.2f倍速", quaters * 0.25f));
                            }

                            LogUtils.d(TAG, "audioSpeed write book id: " + getBookId() + "quaters: " + quaters);
                            Setting.get().setAudioSpeed(getBookId(),quaters);
                        }

                        @Override
                        public void onCloseClick() {

                        }
                    });
                }
                if (!speedDialog.isShowing()) {
                    //每次打开时根据保存的倍速处理弹框默认展示
                    speedDialog.setData(speedOptions.get(Setting.get().getAudioSpeed(getBookId()) - 2), speedOptions);
                    speedDialog.show();
                }
                break;
            case R.id.btn_download:
                AudioInfo audioInfo = AudioApi.getCurrentAudio();
                StatParams params31 = new StatParams();
                if (audioInfo != null) {
                    params31.put("chapter_id", audioInfo.getChapterId());
                }
                params31.put("bookid", getBookId());
                statReporter.reportDownloadClick(params31);

                // With a current chapter the download screen opens on that chapter of the audio
                // book; otherwise it opens the download list for the whole audio book.
                if (null != currentAudio){
                    ActivityUtils.startAudioDownload(this, getAudioBookId(), currentAudio.getChapterId(), 1, TAG);
                } else {
                    //没有当前章节时直接进入下载列表
                    ActivityUtils.startAudioDownloadAll(this,getAudioBookId());
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the player callbacks and stops any countdown ticks, so nothing touches the views
        // after the activity is gone.
        super.onDestroy();
        AudioApi.unbindService(serviceConnection);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        int newBookId = 0;
        if (intent.hasExtra(EXTRA_BOOK_ID)) {
            newBookId = intent.getIntExtra(EXTRA_BOOK_ID, 0);
        }

        int newChapterId = 0;
        if (intent.hasExtra(EXTRA_CHAPTER_ID)) {
            newChapterId = intent.getIntExtra(EXTRA_CHAPTER_ID, 0);
        }

        fromItemCode = intent.getStringExtra(EXTRA_FROM_ITEM_CODE);

        if (AudioApi.getCurrentAudio() != null && bookDetail != null && bookId == newBookId) {
            if (newChapterId != 0 && chapterId != newChapterId) {
                chapterId = newChapterId;
                if (audioList != null) {
                    for (AudioInfo item : audioList) {
                        if (item.getChapterId() == chapterId) {
                            AudioApi.play(item);
                            break;
                        }
                    }
                }
            }
            return;
        }
        bookId = newBookId;
        audioBookId = 0;
        chapterId = newChapterId;
        loadBookDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();

        StatParams params = StatParams.create();
        params.put("trigger", "onStart");

        LogUtils.d("lfzhai", "audio page speed show: " + params.toString());
        statReporter.reportPageShow(params);

        if (VipUtil.isVip()) {
            if (headAdLayout != null) {
                headAdLayout.setVisibility(View.GONE);
            }
            if (bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.GONE);
            }
        } else {
            // Modes 2 and 4 request the bottom ad first, other modes the head ad first.
            if (adPosition == 2 || adPosition == 4) {
                loadBottomAd();
                // On the first start with a force config the regular head ad is skipped, because
                // saveChapters loads the forced head ad once the chapter list arrives.
                if (!firstStart || AdConfigUtil.getAudioForceAdConf() == null) {
                    loadHeadAd();
                }
            } else {
                if (!firstStart || AdConfigUtil.getAudioForceAdConf() == null) {
                    loadHeadAd();
                }
                loadBottomAd();
            }
        }
        if (headAdView != null) {
            headAdView.refresh();
        }
        if (bottomAdView != null) {
            bottomAdView.refresh();
        }
        //选择去除广告并生效后补报一次
        if(adDismissed && !offlineReported && VipUtil.isVip()){
            // Sent once at most, guarded by offlineReported.
            reportStat("wkr27010711",null);
            offlineReported = true;
        }

        // Cleared at the end, so every later start loads the regular head ad.
        firstStart = false;
    }

    /**
     * Created at field initialisation, before bindListeners attaches it. It reports a detail show
     * whenever a type-1 item in the detail list becomes visible.
     */
    private ExposureScrollListener scrollListener = new ExposureScrollListener(new ExposureScrollListener.ExposureCallback() {
        @Override
        public void onItemExposed(int pos) {
            if (chapterAdapter.getItemViewType(pos) == 1) {
                statReporter.reportDetailShow();
            }
        }
    });

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.audio_reader_status_bar;
    }

    @Override
    protected String getPageCode() {
        return "wkr181";
    }

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }
}
