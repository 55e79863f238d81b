/*
 * Runs the audiobook player screen for one book. It reads the book and chapter from the launching
 * intent and binds to the playback service through AudioApi. Each player callback (chapter change,
 * start, pause, buffering, progress, sleep timer) is mirrored onto the controls, mostly after
 * switching to the UI thread. Book details, the chapter list, recommendations, comment counts and
 * the paged guess-you-like list arrive as LiveData results from ReaderRequester and are applied by
 * the handle methods. currentAudio, bookId, tingBookId and chapterList are shared by most handlers
 * and are replaced whenever the service reports a new chapter. Depending on the VIP and TTS
 * checks, the user may meet a free listening-time countdown, reward ads that extend it or grant
 * coins, and a top native ad whose close button this class reveals and whose resources it
 * releases.
 */
package com.zennora.reader.jinshu.module_reader.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennora.reader.jinshu.lib_common.Constant;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.data.bean.ReaderReadingAudio;
import com.zennora.reader.jinshu.lib_common.data.bean.VoiceShareBean;
import com.zennora.reader.jinshu.lib_common.data.bean.shelf.ShelfInfoBean;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.dataflow.AppException;
import com.zennora.reader.jinshu.lib_common.dataflow.UIState;
import com.zennora.reader.jinshu.lib_common.listener.RecyclerViewItemShowListener;
import com.zennora.reader.jinshu.lib_common.mmkv.MMKVUtils;
import com.zennora.reader.jinshu.lib_common.mmkv.UserAccountUtils;
import com.zennora.reader.jinshu.lib_common.report.NewStat;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.router.moduleApi.BookShelfApiUtil;
import com.zennora.reader.jinshu.lib_common.router.moduleApi.MainAppUtil;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.utils.ClickUtils;
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils;
import com.zennora.reader.jinshu.lib_common.utils.ConversionUtils;
import com.zennora.reader.jinshu.lib_common.utils.GlobalMediaPlayer;
import com.zennora.reader.jinshu.lib_common.utils.GtcHolderManager;
import com.zennora.reader.jinshu.lib_common.utils.ImageUtils;
import com.zennora.reader.jinshu.lib_common.utils.ImgNearColorUtils;
import com.zennora.reader.jinshu.lib_common.utils.JumpPageUtil;
import com.zennora.reader.jinshu.lib_common.utils.LogUtils;
import com.zennora.reader.jinshu.lib_common.utils.MarketExamineUtils;
import com.zennora.reader.jinshu.lib_common.utils.SimpleCache;
import com.zennora.reader.jinshu.lib_common.utils.StringUtils;
import com.zennora.reader.jinshu.lib_common.utils.Utils;
import com.zennora.reader.jinshu.module_ad.base.listener.NativeAdMediaListener;
import com.zennora.reader.jinshu.module_ad.base.listener.OnNativeAdListener;
import com.zennora.reader.jinshu.module_ad.base.listener.OnWxAdvNativeControl;
import com.zennora.reader.jinshu.module_ad.base.listener.onSimpleGestureListener;
import com.zennora.reader.jinshu.module_ad.data.bean.AdEndReportRespBean;
import com.zennora.reader.jinshu.module_ad.data.bean.AdStartReportRespBean;
import com.zennora.reader.jinshu.module_ad.data.bean.LianAdvNativeAd;
import com.zennora.reader.jinshu.module_ad.data.repository.AdReportRepository;
import com.zennora.reader.jinshu.module_ad.manager.ReaderInsertCacheManager;
import com.zennora.reader.jinshu.module_ad.manager.RewardCacheManager;
import com.zennora.reader.jinshu.module_reader.BR;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.adapter.TingBookGuessLikeAdapter;
import com.zennora.reader.jinshu.module_reader.audioreader.AudioApi;
import com.zennora.reader.jinshu.module_reader.audioreader.AudioFreeTimeController;
import com.zennora.reader.jinshu.module_reader.audioreader.OnReaderAudioInterface;
import com.zennora.reader.jinshu.module_reader.audioreader.OnReaderTimerInterface;
import com.zennora.reader.jinshu.module_reader.audioreader.adapter.AudioRecommendAdapter;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookChapterListDialog;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookCountDownDialogFragment;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookSpeedDialog;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookTimingDialog;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioBookVoiceDialog;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioFreeTimeRuleDialogFragment;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioUnlockContinueAdDialog;
import com.zennora.reader.jinshu.module_reader.audioreader.dialog.AudioUnlockTipDialogFragment;
import com.zennora.reader.jinshu.module_reader.audioreader.hstts.bean.CurrentTtsPlayBean;
import com.zennora.reader.jinshu.module_reader.audioreader.hstts.bean.CurrentTtsPlayOffsetBean;
import com.zennora.reader.jinshu.module_reader.audioreader.hstts.media.GlobalPlayerStatus;
import com.zennora.reader.jinshu.module_reader.audioreader.model.AudioInfo;
import com.zennora.reader.jinshu.module_reader.audioreader.model.BookInfoBean;
import com.zennora.reader.jinshu.module_reader.audioreader.model.CountDownModel;
import com.zennora.reader.jinshu.module_reader.audioreader.model.ServiceToken;
import com.zennora.reader.jinshu.module_reader.audioreader.model.SpeedModel;
import com.zennora.reader.jinshu.module_reader.audioreader.utils.AudioReaderSetting;
import com.zennora.reader.jinshu.module_reader.data.ReaderRepository;
import com.zennora.reader.jinshu.module_reader.data.ReaderStat;
import com.zennora.reader.jinshu.module_reader.data.bean.BookCommentNumBean;
import com.zennora.reader.jinshu.module_reader.data.bean.CertificateNotificationBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterVoiceItemBean;
import com.zennora.reader.jinshu.module_reader.data.bean.ComingSoonStatusData;
import com.zennora.reader.jinshu.module_reader.data.bean.GuessLikeBookBean;
import com.zennora.reader.jinshu.module_reader.data.bean.UpdateVoiceBean;
import com.zennora.reader.jinshu.module_reader.data.bean.VolumeAndChapterBean;
import com.zennora.reader.jinshu.module_reader.database.entities.BookDetailEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.jinshu.module_reader.domain.request.AudioReaderActivityViewModel;
import com.zennora.reader.jinshu.module_reader.domain.request.ReaderRequester;
import com.zennora.reader.jinshu.module_reader.domain.states.AudioReaderActivityStates;
import com.zennora.reader.jinshu.module_reader.ui.voice.activity.VoicePackActivity;
import com.zennora.reader.jinshu.module_reader.ui.voice.viewmodel.VoiceCreateViewModel;
import com.zennora.reader.jinshu.module_reader.utils.AppUtil;
import com.zennora.reader.jinshu.module_reader.utils.RouterUtil;
import com.zennora.reader.jinshu.module_reader.utils.TimeUtil;
import com.zennora.reader.jinshu.module_reader.view.AudioCountDownView;
import com.zennora.reader.jinshu.module_reader.view.BottomPrivacyDialog;
import com.zennora.reader.jinshu.module_reader.view.CaptionsTextView;
import com.zennora.reader.jinshu.module_reader.view.ComingSoonPop;
import com.zennora.reader.jinshu.module_reader.view.IndicatorSeekBar;
import com.zennora.reader.jinshu.module_reader.view.RewardJLBDialog;
import com.zennora.reader.jinshu.module_reader.view.TTSTopRenderAdView;
import com.zennora.reader.jinshu.module_tts.bean.TtsContentItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import v5.p_2;

/**
 * The activity registers itself as the listener for ad cache results, native ad status and video
 * events, the reward popup, app foreground changes and the coming-soon popup. Most of the ad video
 * callbacks only log; onVideoCompleted is the one that hides the top ad.
 */
@Route(path = "/reader/audio/container")
public class AudioReaderActivity extends BaseActivity implements View.OnClickListener,
        AudioRecommendAdapter.OnItemClickListener, RewardJLBDialog.Listener, ReaderInsertCacheManager.AdCacheListener,
        TTSTopRenderAdView.OnAdInfoOperationClickListener, OnWxAdvNativeControl, onSimpleGestureListener,
        OnNativeAdListener, NativeAdMediaListener, Utils.OnAppStatusChangedListener, ComingSoonPop.Listener {

    public static String LOG_TAG = "AudioReaderActivityOak";

    /**
     * Keys used inside stat JSON payloads: the first carries the resolved listening-book id, the
     * second the number of free seconds granted by a reward ad.
     */
    public static final String IN_BOOK_ID_KEY = "inbookid";
    public static final String TIME_KEY = "time";

    /**
     * onInitData registers this activity with Utils under this key for foreground and background
     * callbacks, and onDestroy removes it by the same key. Both calls must use this one value, or
     * the listener outlives the screen.
     */
    public final String APP_STATE_LISTENER_KEY = "keyAudioAppStateChangeListener";

    /**
     * Returned by AudioApi.bindService in bindPlayerService and handed back to
     * AudioApi.unbindService in onDestroy. bindPlayerService also reaches the audio callback
     * through it, to replay onAudioChanged for a chapter that is already playing.
     */
    public ServiceToken serviceToken;

    public ViewGroup seekBarLayout;
    public View forwardButton;
    public View backoffButton;
    public View chapterNameView;
    public ViewGroup voiceNameLayout;
    public TextView voiceNameText;
    public View previousButton;
    public ImageView startPauseButton;
    public IndicatorSeekBar progressBar;
    public View nextButton;
    public TextView timingText;
    public View timingLayout;
    public View addShelfLayout;
    public TextView addShelfText;
    public ImageView addShelfIcon;
    public View speedLayout;
    public TextView speedText;
    public View commentLayout;
    public TextView commentCountText;
    public View loadingView;
    public TTSTopRenderAdView topAdView;

    public TextView bookTitleText;
    public View captionsLayout;
    public CaptionsTextView captionsView;
    /**
     * Caption shown in place of the chapter title when the current chapter carries no TTS offset
     * list.
     */
    public final String captionsPendingText = "本书字幕正在制作中...";
    public View rootLayout;

    public ImageView previewImage;
    public View vipLayout;
    public TextView vipText;

    public SmartRefreshLayout refreshLayout;
    public TextView guessLikeTitle;
    public ConstraintLayout scrollLayout;
    public RecyclerView guessLikeRecycler;

    public AudioCountDownView audioCountDownView;
    public View countDownContainer;
    public AudioUnlockTipDialogFragment unlockTipDialog;

    /**
     * The chapter this screen shows. bindPlayerService sets it from the service's current audio
     * when that matches the requested book; otherwise it builds a new one from bookId and
     * chapterId and plays it. It is replaced on every onAudioChanged, and by the previous and next
     * buttons when they pick an entry from chapterList while the service holds no audio.
     */
    public AudioInfo currentAudio;

    /**
     * Injected by the router, then possibly overwritten by parseIntentExtras. onInitData finishes
     * the activity when this is not positive. applyAudioInfo later replaces it with the book id of
     * whatever audio the service reports.
     */
    @Autowired(name = "book_id")
    public int bookId;
    /**
     * Listening-book id of the playing chapter, copied from currentAudio. resolveTingBookId
     * returns it first whenever it is positive.
     */
    public int tingBookId;

    /**
     * Zero means any chapter: bindPlayerService then reuses whatever chapter the service is
     * already playing for this book instead of starting a new one.
     */
    @Autowired(name = "chapter_id")
    public int chapterId;

    /**
     * onCreate compares it with "from_continue_pop" to send a click stat. showCountDownDialog
     * compares it with "from_suspension_ball" and shows nothing on a match.
     */
    @Autowired(name = "key_from_where")
    public String fromWhere;

    /**
     * When empty, applyAudioInfo fills it from the first audio info the service reports.
     */
    public String coverUrl;

    /**
     * Applied to the AudioInfo builder only when bindPlayerService starts a new chapter, and only
     * when not empty. It is ignored when the screen reattaches to audio that is already playing.
     */
    public String voiceType;

    /**
     * Built by initSpeedModels. The entry for a speed of q quarter steps sits at index q - 2,
     * which the speed dialog relies on when it picks the selected entry.
     */
    public List<SpeedModel> speedModels;
    /**
     * Sleep-timer options built by initCountDownModels. They are handed to the timing dialog each
     * time it opens.
     */
    public List<CountDownModel> countDownModels;

    public AudioBookChapterListDialog chapterListDialog;
    public AudioBookSpeedDialog speedDialog;
    public AudioBookTimingDialog timingDialog;

    public LianAdvNativeAd nativeAd;

    /**
     * Slot id for the cached insert ad. onInitData and onForeground load it, onAdCached fetches it
     * and onDestroy removes its listener, so all four must use this same value.
     */
    public final String insertAdSlotId = "56";
    /**
     * Pending task that reveals the top ad's close button. renderTopAd disposes it before
     * scheduling a new one, and onDestroy disposes it too, so a stale task cannot act on a newer
     * ad or a destroyed screen.
     */
    public Disposable adDelayDisposable;

    public AudioRecommendAdapter recommendAdapter;
    /**
     * Backing list of the guess-you-like adapter. Pages are only appended here, never cleared, and
     * guessLikeOffset grows with it.
     */
    public final List<GuessLikeBookBean> guessLikeBooks = new ArrayList<>();
    /**
     * Makes the first guess-you-like page load only once, on the first book-detail result, even if
     * details are delivered again later.
     */
    public boolean guessLikeRequested = false;

    public View audioTagView;

    /**
     * Flat chapter list rebuilt from each non-empty volume-and-chapter result. It decides whether
     * previous and next are enabled, feeds the chapter dialog, and is used to step chapters when
     * the service has no current audio.
     */
    public final List<AudioInfo> chapterList = new ArrayList<>();
    /**
     * Starts as an empty entity so code that reads it before details arrive does not meet null.
     * The comment and VIP clicks treat an id of zero or less as details not loaded yet.
     */
    public BookDetailEntity bookDetail = new BookDetailEntity();

    /**
     * Voices of the current chapter, copied from currentAudio by refreshVoiceNameNow. The voice
     * button does nothing while this list is empty.
     */
    public final List<AudioInfo.VoiceInfo> voiceInfos = new ArrayList<>();
    public AudioInfo.VoiceInfo currentVoice;
    public VoiceCreateViewModel voiceCreateViewModel;
    public AudioBookVoiceDialog voiceDialog;
    public CreateVoiceAskPop createVoicePopup;
    public ComingSoonPop comingSoonPopup;
    /**
     * Voice type code of the playing chapter, taken from each new audio info. refreshVoiceNameNow
     * replaces it with the first voice's code when no voice in the list matches it.
     */
    public String currentVoiceType = "";
    public AudioReaderActivityViewModel viewModel;

    /**
     * Shared list of live activities from Utils, scanned by finishDuplicateActivities while
     * holding its lock.
     */
    public final LinkedList<Activity> activityStack = Utils.getActivityList();

    /**
     * Both flags are computed once in onInitData. Each is true only for users without the TTS VIP
     * or TTS exemption flag whose stored switch for that ad position equals 1.
     */
    public boolean topAdEnabled = false;
    public boolean midAdEnabled = false;
    /**
     * Last eCPM value reported by a reward ad video. It is sent with the reward-end report for
     * prize keys 12 and 13, and stays "0" until a video reports one.
     */
    public String ecpmText = "0";

    /**
     * Every reward slot this screen has used, so onDestroy can release each cached reward ad.
     * Being a set, repeated use of one slot leaves one entry and one release.
     */
    public final Set<String> adSlotIds = new HashSet<>();

    public AudioBookCountDownDialogFragment countDownDialog;

    /**
     * Set the first time the free-time countdown starts, so the countdown dialog is attempted at
     * most once per activity instance. The flag is set even when showCountDownDialog then returns
     * early for a VIP user or the suspension-ball entry.
     */
    public boolean countDownDialogShown = false;

    /**
     * Offset of the next guess-you-like page. resetGuessLikeAndLoad sets it to 0, and each
     * non-empty page advances it by its size; with pageSize 10, the second request asks for offset
     * 10.
     */
    public int guessLikeOffset = 0;
    public final int pageSize = 10;

    public RecyclerViewItemShowListener itemShowListener;

    public final List<BookInfoBean> recommendBooks = new ArrayList<>();

    public TingBookGuessLikeAdapter guessLikeAdapter;

    public ClickProxy clickProxy;

    public CertificateNotificationDialogFragment certificateDialog;

    public AudioReaderActivityStates states;

    public ReaderRequester requester;

    /**
     * isResumed follows the current foreground state. hasResumed stays true after the first
     * onResume, so only later resumes refresh the chapter list.
     */
    public boolean isResumed = false;

    public BottomPrivacyDialog privacyDialog;

    public boolean hasResumed = false;

    /**
     * Last-update text taken from book details and passed to the chapter list dialog.
     */
    public String lastUpdateText = "";

    /**
     * Duration in milliseconds from the latest progress report. The seek bar listener converts bar
     * progress into a time label with it.
     */
    public long totalDuration = 0L;
    /**
     * VIP page id from book details, used when the VIP banner is tapped for any level other than
     * 2.
     */
    public int vipId = 0;
    public RewardJLBDialog rewardDialog;

    public ValueAnimator coverAnimator;

    @Override
    public String pageCode() {
        return "wkr181";
    }

    @Override
    public boolean isEnableAudioControl() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar, sets the stat source id and initialises the shared free-time
        // controller. When the screen was opened from the continue popup, it also records a click
        // carrying the book id; the JSON step sits in a try because JSONObject.put declares
        // JSONException.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ReaderStat.setSourceId(extSourceId);
        AudioFreeTimeController.INSTANCE.init();
        if ("from_continue_pop".equals(fromWhere)) {
            NewStat.getInstance().setLastPosCode("wkr337026");
            JSONObject object = new JSONObject();
            try {
                object.put("book_id", String.valueOf(bookId));
            } catch (Exception e) {
            }
            NewStat.getInstance().onClick(null, "wkr337", "wkr337026", "wkr33702601", null, System.currentTimeMillis(), object);
        }
    }

    @Override
    public void onInitData() {
        // The order of these steps matters. Duplicate player screens are finished first, then a
        // missing book id ends this screen before any view or service work. Views are looked up
        // before listeners are attached, and data loading, which binds the service and writes to
        // those views, runs last.
        finishDuplicateActivities();
        if (!parseIntentExtras()) {
            finish();
            return;
        }
        // The same gate applies to both ad positions. For a user with neither TTS VIP nor
        // exemption, a stored top switch of 1 enables the top ad, and any other value disables it.
        topAdEnabled = !UserAccountUtils.isTtsVip()
                && !UserAccountUtils.isTtsExempt()
                && MMKVUtils.getInstance().getInt("mmkv_key_tts_top_ad") == 1;
        midAdEnabled = !UserAccountUtils.isTtsVip()
                && !UserAccountUtils.isTtsExempt()
                && MMKVUtils.getInstance().getInt("mmkv_key_tts_mid_ad") == 1;
        overridePendingTransition(R.anim.reader_bottom_activity_in, R.anim.reader_activity_animation);
        initView();
        initListener();
        loadInitialData();
        // The insert ad is requested only for non-VIP users with the mid-ad switch on. The loaded
        // ad comes back through onAdCached, which renders it at the top.
        if (!UserAccountUtils.isVip() && midAdEnabled) {
            ReaderInsertCacheManager.getInstance().loadAd(new WeakReference<>(this), insertAdSlotId, this);
        }
        if (topAdEnabled) {
            states.showTopAd.set(Boolean.TRUE);
            ReaderStat.getInstance().onTopAdShow(getBookId());
        }

        // Registered so onForeground can reload the insert ad each time the app returns to the
        // foreground.
        Utils.addOnAppStatusChangedListener(APP_STATE_LISTENER_KEY, this);

        // A stat is recorded when the screen was opened through the background-playback click
        // action.
        if (getIntent() != null
                && "android.intent.action.AUDIO_BACKGROUND_PLAYING_CLICK".equals(getIntent().getAction())) {
            try {
                JSONObject object = new JSONObject();
                object.put("book_id", bookId);
                NewStat.getInstance().onEvent(extSourceId, null, "wkr280129", "wkr27010873", System.currentTimeMillis(), object);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.reader_bottom_activity_out);
    }

    /**
     * Finishes every entry of the shared activity list whose simple class name equals this class's
     * simple name. The loop stops before the last entry, so that entry is never examined. Matching
     * is by class name, not by instance.
     */
    public synchronized void finishDuplicateActivities() {
        String className = getClass().getSimpleName();
        synchronized (activityStack) {
            for (int i = 0; i < activityStack.size() - 1; i++) {
                Activity activity = activityStack.get(i);
                LogUtils.d(LOG_TAG, i + " activity: " + activity.getClass().getSimpleName());
                if (className.equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Intent extras override the router-injected fields only when present, so a missing "book_id"
     * extra keeps the injected value. The chapter comes from the "audio_chapter_id" extra. Returns
     * false when bookId ends at zero or below, which onInitData treats as a reason to finish.
     */
    public final boolean parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("book_id")) {
                bookId = intent.getIntExtra("book_id", 0);
            }
            if (intent.hasExtra("audio_chapter_id")) {
                chapterId = intent.getIntExtra("audio_chapter_id", 0);
            }
            if (intent.hasExtra("coverUrl")) {
                coverUrl = intent.getStringExtra("coverUrl");
            }
            if (intent.hasExtra("audio_voice_type")) {
                voiceType = intent.getStringExtra("audio_voice_type");
            }
        }
        return bookId > 0;
    }

    @Override
    public void onInput() {
        super.onInput();
        // Offset updates posted on the bus drive caption highlighting through
        // onCurrentOffsetChanged.
        LiveDataBus.get().with("key_CurrentOffsetBean").observe(this, this::onCurrentOffsetChanged);
        clickProxy.setOnClickListener(this::onEnvelopeClick);
        // Volume-and-chapter results go to handleRecommendList2, which rebuilds chapterList;
        // recommendation results go to handleRecommendList.
        requester.getVolumeAndChapterResult().observe(this, this::handleRecommendList2);
        requester.getRecommendResult().observe(this, this::handleRecommendList);
        voiceCreateViewModel.getCreateVoiceState().j(this, this::handleAddShelfState);
        requester.getCommentCountResult().observe(this, this::updateCommentCount);
        // Book details set the cover, the VIP banner, the comment count and the captions entry,
        // and trigger the first guess-you-like page.
        requester.getBookDetailResult().observe(this, this::handleBookDetail);
        requester.getAppointResult().observe(this, this::handleAppointmentResult);
        requester.getComingSoonStatusResult().observe(this, this::handleComingSoonStatus);
        requester.getGuessLikeResult().observe(this, this::handleGuessLikeResult);
        AudioFreeTimeController atc = AudioFreeTimeController.INSTANCE;
        atc.getCountDownText().j(this, this::updateFreeTimeText);
        atc.getTimerComplete().j(this, this::onTimerComplete);
        atc.getFreeTimeFinished().j(this, this::onFreeTimeFinished);
        atc.getCountDownStart().j(this, this::onFreeTimeCountDownStart);
        // When the VIP charge polling loop reports true, any open unlock tip dialog is dismissed.
        LiveDataBus.get().withType("charge_vip_command_loop_check_finish", Boolean.class)
                .observe(this, this::onChargeLoopFinished);
        viewModel.getShareState().j(this, this::handleVoiceShareState);
        // Certificate notifications with non-empty text open the certificate dialog, at most once
        // per certificate and level.
        LiveDataBus.get().withType("key_certificate_notification", CertificateNotificationBean.class)
                .observe(this, this::onCertificateNotification);
        // Non-empty text pushed on this bus key replaces the countdown view's tip text.
        LiveDataBus.get().withType("key_update_audio_countdown_view_text", String.class)
                .observe(this, this::updateCountDownViewText);
    }

    public final void loadInitialData() {
        // initData binds the player service and shows the saved speed. After that, the chapter
        // list and recommendations are requested for the current bookId.
        initData();
        requestVolumeList();
        requestRecommendList();
    }

    public final void initListener() {
        forwardButton.setOnClickListener(this);
        backoffButton.setOnClickListener(this);
        chapterNameView.setOnClickListener(this);
        voiceNameLayout.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        startPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        timingLayout.setOnClickListener(this);
        addShelfLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        audioCountDownView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        // The toolbar back button records a click for the current chapter, if any, and then
        // finishes the screen.
        findViewById(R.id.audio_reader_toolbar_btn).setOnClickListener(this::reportAndExit);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Remembers whether the latest progress change came from the user. onStopTrackingTouch
            // seeks only in that case, so a drag whose last change was programmatic does not seek.
            public boolean isFromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.isFromUser = fromUser;
                // Converts bar units to milliseconds by dividing totalDuration by the bar maximum
                // before multiplying. With 600000 ms and a maximum of 100, each unit is 6000 ms,
                // so progress 25 shows 150000 ms. Because the division is done first in long
                // arithmetic, any fraction of a millisecond per unit is dropped.
                progressBar.setCurrentTime(TimeUtil.formatDuration(totalDuration / seekBar.getMax() * seekBar.getProgress()));
                // Only user drags are reported, carrying the book, the chapter and the raw
                // progress value.
                if (fromUser) {
                    if (currentAudio != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("book_id", currentAudio.getTingBookId());
                            object.put("chapter_id", currentAudio.getChapterId());
                            object.put("progress", progress);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810102", null, System.currentTimeMillis(), object);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // AudioApi is told when a drag starts and when it ends; the end call runs whether
                // or not a seek was issued.
                AudioApi.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (this.isFromUser) {
                    // AudioApi converts the bar progress to a playback position before seeking.
                    AudioApi.seekTo(AudioApi.progressToPosition(seekBar.getProgress()));
                }
                AudioApi.onSeekEnd();
            }
        });

        // The guess-you-like list uses a vertical layout and the shared guessLikeBooks list, so
        // appending to that list and notifying the adapter is enough to show new pages.
        guessLikeAdapter = new TingBookGuessLikeAdapter(guessLikeBooks, this, extSourceId, pageCode());
        guessLikeRecycler.setAdapter(guessLikeAdapter);
        guessLikeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        refreshLayout.h0(true);
        refreshLayout.z(layout -> requestGuessLike());
    }

    public final void afterChapterSwitch() {
    }

    private void reportAndExit(View v) {
        // Sends the exit stat only when a chapter is known, then finishes in either case.
        if (currentAudio != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("book_id", currentAudio.getTingBookId());
                object.put("chapter_id", currentAudio.getChapterId());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810101", null, System.currentTimeMillis(), object);
        }
        finish();
    }

    public void showPrivacyDialog(String privacyUrl, String infoUrl, JSONArray userPrivacyList) {
        // Does nothing once the activity is finishing or destroyed, or when the URL, the info URL
        // and the list are all empty. Otherwise any open privacy dialog is replaced by a new one,
        // which is shown before its data is set.
        if (!isAlive()) {
            return;
        }
        if (TextUtils.isEmpty(privacyUrl)
                && TextUtils.isEmpty(infoUrl)
                && (userPrivacyList == null || userPrivacyList.length() == 0)) {
            return;
        }
        dismissPrivacyDialog();
        privacyDialog = new BottomPrivacyDialog(this);
        privacyDialog.show();
        privacyDialog.setData(this, privacyUrl, infoUrl, userPrivacyList);
    }

    public final void dismissPrivacyDialog() {
        // The reference is cleared after dismissal, so later calls and the call in onDestroy do
        // nothing.
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
            privacyDialog = null;
        }
    }

    public final void initView() {
        // Must run before initListener, which dereferences these fields without null checks.
        // onClick expects the id of each view looked up here.
        prepareViews();
        bookTitleText = findViewById(R.id.tv_book_title);
        captionsLayout = findViewById(R.id.cl_captions);
        rootLayout = findViewById(R.id.cl_parent);
        captionsView = findViewById(R.id.tv_captions);
        speedText = findViewById(R.id.head_audio_reader_book_speed);
        speedLayout = findViewById(R.id.head_audio_reader_book_speed_ll);
        progressBar = findViewById(R.id.head_audio_reader_book_seekBar);
        forwardButton = findViewById(R.id.head_audio_reader_book_forward);
        backoffButton = findViewById(R.id.head_audio_reader_book_backoff);
        chapterNameView = findViewById(R.id.head_audio_reader_book_chapter_name);
        voiceNameLayout = findViewById(R.id.head_audio_reader_voice_name);
        voiceNameText = findViewById(R.id.tvVoiceName);
        previousButton = findViewById(R.id.head_audio_reader_previous);
        startPauseButton = findViewById(R.id.head_audio_reader_start_pause);
        previewImage = findViewById(R.id.audio_preview);
        seekBarLayout = findViewById(R.id.head_audio_reader_book_seekBar_ll);
        nextButton = findViewById(R.id.head_audio_reader_next);
        timingText = findViewById(R.id.head_audio_reader_timing_content);
        timingLayout = findViewById(R.id.head_audio_reader_timing_content_ll);
        addShelfText = findViewById(R.id.head_audio_reader_add_bookshelf);
        addShelfIcon = findViewById(R.id.head_audio_reader_add_bookshelf_iv);
        addShelfLayout = findViewById(R.id.head_audio_reader_add_bookshelf_ll);
        loadingView = findViewById(R.id.pb_loading);
        topAdView = findViewById(R.id.render_ad_view);

        refreshLayout = findViewById(R.id.srl_may_like);
        guessLikeTitle = findViewById(R.id.tv_may_like_title);
        scrollLayout = findViewById(R.id.cl_scroll);
        guessLikeRecycler = findViewById(R.id.rv_may_like);

        commentLayout = findViewById(R.id.comment_ll);
        audioTagView = findViewById(R.id.tv_tag_audio);
        commentCountText = findViewById(R.id.comment_num_tv);

        vipLayout = findViewById(R.id.cl_vip);
        vipText = findViewById(R.id.tv_vip);

        audioCountDownView = findViewById(R.id.adv_audio);
        countDownContainer = findViewById(R.id.ll_raarn_cd_container);

        // The free-time rule tip icon is wired here rather than in initListener; onClick opens the
        // rule dialog for it.
        findViewById(R.id.iv_raarn_tip).setOnClickListener(this);
    }

    public final void initData() {
        // Returns early once the activity is finishing, so the service is never bound for a dying
        // screen.
        if (!isAlive()) {
            return;
        }
        voiceNameLayout.setVisibility(View.VISIBLE);

        // Speed is stored per book as a count of quarter steps. A count of 4 shows the plain speed
        // label; even counts are formatted with one decimal and odd counts with two, so 6 becomes
        // 1.5 and 5 becomes 1.25, each followed by the unit suffix.
        int q = AudioReaderSetting.getInstance().getSpeed(getBookId());
        LogUtils.i(LOG_TAG, "audioSpeed book id: " + getBookId() + "quaters: " + q);
        if (q == 4) {
            speedText.setText("语速");
        } else {
            if (q % 2 == 0) {
                speedText.setText(String.format(Locale.getDefault(), "%.1f倍速", q * 0.25f));
            } else {
                speedText.setText(String.format(Locale.getDefault(), "%.2f倍速", q * 0.25f));
            }
        }
        // Binding starts or reattaches playback and fills the timer label. The timer and speed
        // option lists are built only after binding returns.
        bindPlayerService();
        initCountDownModels();
        initSpeedModels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as resumed and re-applies the TTS control layout, because the playing
        // chapter may have changed while the screen was hidden.
        Constant.isTabChanged = true;
        isResumed = true;
        updateTtsControls();
        if (GlobalPlayerStatus.getInstance().isFromNotification()) {
            GlobalPlayerStatus.getInstance().setFromNotification(false);
        }
        if (!UserAccountUtils.isVip()) {
            NewStat.getInstance().onShow(extSourceId, pageCode(), "wkr181018", "wkr18101801", null, System.currentTimeMillis(), null);
        }
        // Refreshes the total-time label from the service on every resume.
        progressBar.setTimeStr(TimeUtil.formatDuration(AudioApi.getDuration()));
        // A user who became VIP loses the top ad, which is destroyed here. For non-VIP users, the
        // ad area is updated only when no native ad is held.
        if (UserAccountUtils.isVip()) {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            updateAdVisibility(!UserAccountUtils.isVip());
        } else {
            if (nativeAd == null) {
                updateAdVisibility(!UserAccountUtils.isVip());
            }
        }
        // The first resume skips this request because onInitData has already asked for the chapter
        // list; later resumes refresh it.
        if (hasResumed) {
            requestVolumeList();
        }
        hasResumed = true;
        MMKVUtils.getInstance().putInt("mmkv_common_key_last_focus", 26);
        // A pending shelf refresh flagged by AudioApi is consumed once and turned into a
        // shelf-state request.
        if (AudioApi.isNeedRefreshShelf()) {
            AudioApi.setNeedRefreshShelf(false);
            requester.refreshShelfState();
        }
    }

    public final void updateTtsControls() {
        // A chapter with a TTS voice type hides the seek row, the progress bar and the skip
        // buttons. The row and the skip buttons stay INVISIBLE, keeping their layout space, while
        // the bar is GONE; any other chapter shows all four.
        if (AudioApi.getCurrentAudio() != null && !TextUtils.isEmpty(AudioApi.getCurrentAudio().getTtsVoiceType())) {
            seekBarLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            forwardButton.setVisibility(View.INVISIBLE);
            backoffButton.setVisibility(View.INVISIBLE);
        } else {
            seekBarLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
            backoffButton.setVisibility(View.VISIBLE);
        }
    }

    public final void resetGuessLikeAndLoad() {
        // Starts the guess-you-like paging again from the first page. The list itself is not
        // cleared here.
        guessLikeOffset = 0;
        requestGuessLike();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainAppUtil.onAudioPageLeave();
        isResumed = false;
        // Saves the current chapter as the reading-audio record, with book, chapter, cover, name
        // and sequence id. bindPlayerService assigns currentAudio in both of its branches.
        MMKVUtils.getInstance().putObject("mmkv_key_reading_audio",
                new ReaderReadingAudio(currentAudio.getTingBookId(),
                        currentAudio.getChapterId(),
                        currentAudio.getCover(),
                        currentAudio.getBookname(),
                        currentAudio.getChapterSeqId()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void initSpeedModels() {
        // Quarter counts 2 through 8 give seven entries, from 0.5x to 2.0x, each with id equal to
        // its count. The speed dialog finds a saved count at index count - 2, so 6 maps to index
        // 4.
        speedModels = new ArrayList<>();
        for (int i = 2; i <= 8; ++i) {
            speedModels.add(new SpeedModel(i, i));
        }
    }

    public final void initCountDownModels() {
        // Status 0 means no timer and status 1 uses a fixed label. Status 2 counts down the stored
        // milliseconds, for example 15 * 60 * 1000 = 900000 ms for the first timed option; the
        // timed options are 15, 30, 60 and 90 minutes.
        countDownModels = new ArrayList<>();
        countDownModels.add(new CountDownModel(0, 0, 0L));
        countDownModels.add(new CountDownModel(1, 1, 0L));
        countDownModels.add(new CountDownModel(2, 2, 15 * 60 * 1000L));
        countDownModels.add(new CountDownModel(3, 2, 30 * 60 * 1000L));
        countDownModels.add(new CountDownModel(4, 2, 60 * 60 * 1000L));
        countDownModels.add(new CountDownModel(5, 2, 90 * 60 * 1000L));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown releases every reward ad slot used, unbinds the service through the saved
        // token, and destroys the native ad and cover animator. It also closes the dialogs,
        // cancels the delayed close-button task, releases the top ad view and drops both listener
        // registrations, so no callback reaches this screen afterwards.
        if (CollectionUtils.isNotEmpty(adSlotIds)) {
            for (String slotId : adSlotIds) {
                RewardCacheManager.getInstance().destroyAd(slotId);
            }
        }
        adSlotIds.clear();
        AudioApi.unbindService(serviceToken);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (coverAnimator != null) {
            if (coverAnimator.isRunning()) {
                coverAnimator.cancel();
            }
            coverAnimator = null;
        }
        dismissRewardDialogOnUi();
        dismissLoading();
        disposeAdDelay();
        dismissPrivacyDialog();
        if (topAdView != null) {
            topAdView.release();
        }
        ReaderInsertCacheManager.getInstance().removeListener(insertAdSlotId);
        Utils.removeOnAppStatusChangedListener(APP_STATE_LISTENER_KEY);
    }

    @Override
    public void onGroMoreAdShowEcpmCallBack(String ecpm) {
    }

    @Override
    public void onAdShow(View view, String tkSessionAdId) {
    }

    @Override
    public void onAdError(int errorCode, String errorMsg, String tkSessionAdId) {
    }

    @Override
    public void onAdStatus(int status, String tkSessionAdId) {
        LogUtils.d("广告合规", "广告状态：" + status);
        if (nativeAd != null
                && nativeAd.getTKBean() != null
                && topAdView != null
                && !TextUtils.isEmpty(tkSessionAdId)
                && tkSessionAdId.equals(nativeAd.getTKBean().getSessionAdId())) {
            if (status == 1) {
                topAdView.setAdButton("下载中...");
            } else if (status == 2) {
                topAdView.setAdButton("已暂停下载");
            } else if (status == 3) {
                topAdView.setAdButton("立即安装");
            } else {
                topAdView.setAdButton(StringUtils.isEmpty(nativeAd.getButtonText()) ? "" : nativeAd.getButtonText());
            }
        }
    }

    @Override
    public void onAdClick(View view, String tkSessionAdId) {
        LogUtils.d("广告合规", "广告点击");
        if (nativeAd != null
                && nativeAd.getTKBean() != null
                && !TextUtils.isEmpty(tkSessionAdId)
                && tkSessionAdId.equals(nativeAd.getTKBean().getSessionAdId())) {
            if (nativeAd.getAPPStatus() == 1) {
                LogUtils.d("广告合规", "下载中： 暂停下载");
                nativeAd.pauseAppDownload();
            } else if (nativeAd.getAPPStatus() == 2) {
                LogUtils.d("广告合规", "暂停下载： 恢复下载");
            }
        }
    }

    @Override
    public boolean isStopInterceptTouchEvent() {
        return false;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, int flingType) {

    }

    @Override
    public void onBackground() {
        LogUtils.d(LOG_TAG, "后台");
    }

    @Override
    public void onForeground() {
        LogUtils.d(LOG_TAG, "前台");
        if (!UserAccountUtils.isVip() && midAdEnabled) {
            ReaderInsertCacheManager.getInstance().loadAd(new WeakReference<>(this), insertAdSlotId, this);
        }
    }

    @Override
    public void onVideoInit() {
        LogUtils.d(LOG_TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        LogUtils.d(LOG_TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        LogUtils.d(LOG_TAG, "onVideoReady");
    }

    @Override
    public void onVideoLoaded() {
        LogUtils.d(LOG_TAG, "onVideoLoaded");
    }

    @Override
    public void onVideoStart() {
        LogUtils.d(LOG_TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        LogUtils.d(LOG_TAG, "onVideoPause");
    }

    @Override
    public void onVideoResume() {
        LogUtils.d(LOG_TAG, "onVideoResume");
    }

    @Override
    public void onVideoStop() {
        LogUtils.d(LOG_TAG, "onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        LogUtils.d(LOG_TAG, "onVideoClicked");
    }

    @Override
    public void onVideoError(int errorCode, String errorMsg) {
        LogUtils.d(LOG_TAG, "onVideoError: " + errorCode + " - " + errorMsg);
    }

    @Override
    public void onVideoCompleted() {
        LogUtils.d(LOG_TAG, "onVideoCompleted");
        hideTopAd();
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (nativeAd != null && topAdView != null && topAdView.getIvClose() != null
                && v.getId() == topAdView.getIvClose().getId()) {
            hideTopAd();
            p_2.A("已为您关闭当前广告！");
            ReaderStat.getInstance().onTopAdCloseClick(getBookId());
            return;
        }
        if (id == R.id.head_audio_reader_book_forward) {
            NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr18101013", null, System.currentTimeMillis(), null);
            // Skips forward 15 s and clamps at the duration. For example, position 590000 with
            // duration 600000 gives 605000, so the seek goes to 600000.
            long seek = AudioApi.getCurrentPosition() + 15 * 1000L;
            AudioApi.seekTo(seek >= AudioApi.getDuration() ? AudioApi.getDuration() : seek);
        } else if (id == R.id.comment_ll) {
            // Both the comment and VIP taps require book details to have loaded with a positive
            // id.
            if (bookDetail == null || bookDetail.getId() <= 0) {
                return;
            }
            ARouter.getInstance().build("/reader/bookReviewActivity")
                    .withInt("book_id", getBookId()).navigation();
        } else if (id == R.id.head_audio_reader_book_backoff) {
            NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr18101012", null, System.currentTimeMillis(), null);
            // Skips back 15 s and clamps at zero. For example, position 10000 gives -5000, so the
            // seek goes to 0.
            final long seek = AudioApi.getCurrentPosition() - 15 * 1000L;
            AudioApi.seekTo(seek <= 0 ? 0 : seek);
        } else if (id == R.id.cl_vip) {
            if (bookDetail == null || bookDetail.getId() <= 0) {
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("vip_level", bookDetail.getVip_level());
            } catch (Throwable e) {
            }
            NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr181018", "wkr18101801", null, System.currentTimeMillis(), object);
            // VIP level 2 opens the SVIP page; any other level opens the VIP container with vipId
            // from book details.
            if (bookDetail.getVip_level() == 2) {
                JumpPageUtil.toSvipPage();
            } else {
                ARouter.getInstance().build("/ws/vip/container")
                        .withInt("vip_id", vipId).navigation();
            }
        } else if (id == R.id.head_audio_reader_previous) {
            if (currentAudio != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("book_id", currentAudio.getTingBookId());
                    object.put("chapter_id", currentAudio.getChapterId());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810104", null, System.currentTimeMillis(), object);
            }
            // When the service holds no audio, the previous chapter is found in chapterList by
            // currentAudio's previous-chapter id and played. If nothing matches, nothing plays.
            // Otherwise the service steps back on its own.
            if (AudioApi.getCurrentAudio() == null) {
                if (currentAudio != null && chapterList != null) {
                    for (AudioInfo audioInfo : chapterList) {
                        if (audioInfo.getChapterId() == currentAudio.getPreChapterId()) {
                            currentAudio = audioInfo;
                            LogUtils.i("ttsSpeechOakXkx", "audio start 5: " + currentAudio.getBookname());
                            AudioApi.play(currentAudio);
                            updateAudioTagVisibility();
                            break;
                        }
                    }
                }
            } else {
                AudioApi.playPrevious();
            }
            afterChapterSwitch();
        } else if (id == R.id.head_audio_reader_start_pause) {
            AudioApi.togglePlay();
        } else if (id == R.id.head_audio_reader_next) {
            if (currentAudio != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("book_id", currentAudio.getTingBookId());
                    object.put("chapter_id", currentAudio.getChapterId());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810106", null, System.currentTimeMillis(), object);
            }
            // Same rule as the previous button: without service audio, the entry matching
            // currentAudio's next-chapter id is played; otherwise the service advances.
            if (AudioApi.getCurrentAudio() == null) {
                if (currentAudio != null && chapterList != null) {
                    for (AudioInfo audioInfo : chapterList) {
                        if (audioInfo.getChapterId() == currentAudio.getNextChapterId()) {
                            currentAudio = audioInfo;
                            LogUtils.i("ttsSpeechOakXkx", "audio start 3: " + currentAudio.getBookname());
                            AudioApi.play(currentAudio);
                            updateAudioTagVisibility();
                            break;
                        }
                    }
                }
            } else {
                AudioApi.playNext();
            }
            afterChapterSwitch();
        } else if (id == R.id.head_audio_reader_book_chapter_name) {
            if (currentAudio != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("book_id", currentAudio.getTingBookId());
                    object.put("chapter_id", currentAudio.getChapterId());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810103", null, System.currentTimeMillis(), object);
            }
            // The chapter dialog is rebuilt on every tap so it always gets the latest chapterList,
            // currentAudio and update text. Failures while dismissing the old one are ignored.
            try {
                if (chapterListDialog != null && chapterListDialog.isShowing()) {
                    chapterListDialog.dismiss();
                }
            } catch (Throwable e) {
            }
            chapterListDialog = null;
            chapterListDialog = new AudioBookChapterListDialog(this);
            chapterListDialog.setData(lastUpdateText, currentAudio, chapterList, true)
                    .setListener(new AudioBookChapterListDialog.OnDialogClickListener() {
                        @Override
                        public void onHeaderClick() {
                            if (currentAudio != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("book_id", currentAudio.getTingBookId());
                                    object.put("chapter_id", currentAudio.getChapterId());
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810301", null, System.currentTimeMillis(), object);
                            }
                        }

                        @Override
                        public void onChapterClick(AudioInfo audioInfo) {
                            if (currentAudio != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("book_id", currentAudio.getTingBookId());
                                    object.put("chapter_id", currentAudio.getChapterId());
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810303", null, System.currentTimeMillis(), object);
                            }
                            LogUtils.i("ttsSpeechOakXkx", "audio start 2: " + audioInfo.getBookname());
                            // The selected chapter is played through the service; currentAudio
                            // changes later, when onAudioChanged arrives.
                            AudioApi.play(audioInfo);
                            LogUtils.i("audioad", "手动切换章节,刷新头部广告");
                            afterChapterSwitch();
                        }

                        @Override
                        public void onRefreshClick() {
                            refresh();
                        }

                        @Override
                        public void onSortClick(int sortType) {
                            if (currentAudio != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("book_id", currentAudio.getTingBookId());
                                    object.put("chapter_id", currentAudio.getChapterId());
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810302", null, System.currentTimeMillis(), object);
                            }
                        }

                        @Override
                        public void onChapterShown(AudioInfo audioInfo) {
                        }
                    });
            try {
                if (!chapterListDialog.isShowing()) {
                    chapterListDialog.show();
                }
            } catch (Throwable e) {
            }
        } else if (id == R.id.head_audio_reader_timing_content_ll) {
            if (currentAudio != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("book_id", currentAudio.getTingBookId());
                    object.put("chapter_id", currentAudio.getChapterId());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18101", "wkr1810107", null, System.currentTimeMillis(), object);
            }
            // The timing dialog is created once and reused. Its selected model is refreshed from
            // AudioApi each time it opens.
            if (timingDialog == null) {
                timingDialog = new AudioBookTimingDialog(this);
                timingDialog.setListener(new AudioBookTimingDialog.OnAudioTimingDialog() {
                    @Override
                    public void onTimingSelected(CountDownModel countDownModel) {
                        // The label is set straight away with 0 ms; tick callbacks from the
                        // service then overwrite it with the real remaining time.
                        AudioApi.setCountDown(countDownModel);
                        updateCountDownText(countDownModel, 0L);
                    }

                    @Override
                    public void onCloseClick() {
                    }
                });
            }
            if (!timingDialog.isShowing()) {
                timingDialog.setData(AudioApi.getCountDownModel(), countDownModels);
                timingDialog.show();
            }
        } else if (id == R.id.head_audio_reader_add_bookshelf_ll) {
            if (currentAudio != null) {
                LogUtils.d(LOG_TAG, "add collect: " + currentAudio.getBookId() + " - " + currentAudio.getTingBookId() + " - " + currentAudio.getChapterId() + " - " + currentAudio.getIs_collect_book());
                long bookId = currentAudio.getTingBookId();
                long lastChapterId = currentAudio.getChapterId();
                // The shelf is touched only when the chapter is not yet collected. The flag is set
                // on currentAudio before the add call, so a second tap does nothing. The shelf
                // entry takes its name, cover, chapter count and finish flag from bookDetail,
                // which are empty if details have not loaded.
                if (currentAudio.getIs_collect_book() != 1) {
                    ReaderStat.getInstance().onAddShelf(bookId, lastChapterId);
                    if (currentAudio.getIs_collect_book() != 1) {
                        currentAudio.setIs_collect_book(1);
                    }
                    BookShelfApiUtil.addBook(new ShelfInfoBean.Builder(5,
                            currentAudio.getTingBookId(), bookDetail.getName(), bookDetail.getCover())
                            .setChapterCount(bookDetail.getChapter_count())
                            .setFinish(ConversionUtils.toInt(bookDetail.getFinish()))
                            .build(), true);
                    addShelfText.setText("已加书架");
                    addShelfIcon.setImageResource(R.mipmap.reader_audio_added);
                }
            }
        } else if (id == R.id.cl_captions) {
            // A captions tap opens the text reader at the spoken position. It starts from the
            // segment's end index, but uses the live offset when it lies in [start, end). With
            // start 100 and end 180, offset 150 gives 150 and offset 200 gives 180. Without a
            // segment the offset is 1; without currentAudio the book opens with no chapter.
            ReaderStat.getInstance().onCaptionsClick(extSourceId, pageCode(), currentAudio, 1);
            if (currentAudio != null) {
                CurrentTtsPlayBean playBean = GlobalPlayerStatus.getInstance().getCurrentPlay();
                if (playBean != null && playBean.getTtsContent() != null) {
                    int currentOffset = playBean.getTtsContent().getEndIndex();
                    int startIndex = playBean.getTtsContent().getStartIndex();
                    CurrentTtsPlayOffsetBean currentTtsPlayOffsetBean = GlobalPlayerStatus.getInstance().getCurrentOffset();
                    if (currentTtsPlayOffsetBean != null
                            && currentTtsPlayOffsetBean.getOffset() >= startIndex
                            && currentTtsPlayOffsetBean.getOffset() < currentOffset) {
                        currentOffset = currentTtsPlayOffsetBean.getOffset();
                    }
                    LogUtils.i("ttsSpeechOakXkx", "chapter offset global play: " + currentOffset);
                    RouterUtil.toReaderWithOffset(getBookId(), currentAudio.getChapterId(), currentOffset);
                } else {
                    RouterUtil.toReaderWithOffset(getBookId(), currentAudio.getChapterId(), 1);
                }
            } else {
                RouterUtil.toReader(getBookId());
            }
        } else if (id == R.id.head_audio_reader_book_speed_ll) {
            // The speed dialog is created once and reused. Its selected model is re-read from the
            // saved per-book speed on each opening.
            if (speedDialog == null) {
                speedDialog = new AudioBookSpeedDialog(this);
                speedDialog.setListener(new AudioBookSpeedDialog.OnAudioSpeedDialog() {
                    @Override
                    public void onSpeedSelected(SpeedModel speedModel) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("speed_id", speedModel.getId());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18108", "wkr1810801", null, System.currentTimeMillis(), object);
                        // Applies the new speed to the player, relabels it with the same
                        // quarter-step format as initData, and saves it per book so the next visit
                        // starts at that speed.
                        int q = speedModel.getQuaterTimes();
                        AudioApi.setSpeed(q);
                        if (q == 4) {
                            speedText.setText("语速");
                        } else {
                            if (q % 2 == 0) {
                                speedText.setText(String.format(Locale.getDefault(),
                                        "%.1f倍速", q * 0.25f));
                            } else {
                                speedText.setText(String.format(Locale.getDefault(),
                                        "%.2f倍速", q * 0.25f));
                            }
                        }
                        LogUtils.i(LOG_TAG, "audioSpeed write book id: " + getBookId() + "quaters: " + q);
                        AudioReaderSetting.getInstance().saveSpeed(getBookId(), q);
                    }

                    @Override
                    public void onCloseClick() {
                    }
                });
            }
            if (!speedDialog.isShowing()) {
                // The saved quarter count must lie between 2 and 8 for this index: a saved 6
                // selects speedModels.get(4).
                speedDialog.setData(speedModels.get(AudioReaderSetting.getInstance().getSpeed(getBookId()) - 2), speedModels);
                speedDialog.show();
            }
        } else if (id == R.id.head_audio_reader_voice_name) {
            // The voice button is ignored until the chapter's voices are known. It then fetches
            // the custom voices for the current chapter, and handleVoiceListResult opens the
            // dialog.
            if (voiceInfos == null || voiceInfos.isEmpty() || currentAudio == null) {
                return;
            }
            ReaderRepository.getInstance().requestChapterVoices(currentAudio.getChapterId(), this::handleVoiceListResult);
        } else if (id == R.id.adv_audio) {
            // A tap on the countdown view toggles playback only when the play state equals 3. It
            // then requests a free-time ad with fromDialog false, which picks the non-repeat stat
            // codes after the reward.
            if (3 == AudioApi.getPlayState()) {
                AudioApi.togglePlay();
            }
            requestFreeTimeAd(false);
            NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr181023", "wkr18102301", "", System.currentTimeMillis(), null);
        } else if (id == R.id.iv_raarn_tip) {
            AudioFreeTimeRuleDialogFragment ruleDialog = new AudioFreeTimeRuleDialogFragment();
            ruleDialog.show(getSupportFragmentManager(), AudioFreeTimeRuleDialogFragment.class.getSimpleName());
        }
    }

    public final void bindPlayerService() {
        // Binds three callbacks. Audio events update the controls, mostly after posting to the UI
        // thread. Progress reports go through postPlaybackProgress. Timer events rewrite the
        // timing label.
        serviceToken = AudioApi.bindService(new OnReaderAudioInterface.OnReaderAudioInterfaceWraper() {

            private void disableNext() {
                nextButton.setEnabled(false);
                states.hasNext.set(Boolean.FALSE);
            }

            private void applyAudioInfo(AudioInfo audioInfo) {
                // Applies a new chapter reported by the service. bookId and tingBookId follow the
                // service's audio, the title, captions, shelf state and voice name are refreshed,
                // and both skip buttons are re-enabled.
                if (audioInfo == null) {
                    return;
                }
                // The cover URL is filled only once, from the first audio info when the intent did
                // not supply one.
                if (TextUtils.isEmpty(coverUrl)) {
                    coverUrl = audioInfo.getCover();
                    prepareViews();
                }
                currentAudio = audioInfo;
                bookId = currentAudio.getBookId();
                tingBookId = currentAudio.getTingBookId();
                updateAudioTagVisibility();
                // The last-audio record stores only positive book ids.
                if (bookId > 0) {
                    MMKVUtils.getInstance().putInt("mmkv_key_last_audio", bookId);
                }
                LogUtils.d("字幕", "onAudioChaned: " + AppUtil.getGson().toJson(audioInfo));
                LogUtils.d(LOG_TAG, "audio info: " + AppUtil.getGson().toJson(audioInfo));
                bookTitleText.setText(String.format("%s: %s", audioInfo.getBookname(), audioInfo.getTitle()));
                bookTitleText.setSelected(true);
                // A chapter with TTS offsets shows its title as the caption; without offsets it
                // shows the pending-captions text.
                if (CollectionUtils.isNotEmpty(audioInfo.getTts_offset_list())) {
                    captionsView.setCaptions(audioInfo.getTitle(), 0);
                } else {
                    captionsView.setCaptions(captionsPendingText, 0);
                }
                addShelfText.setText(audioInfo.getIs_collect_book() == 1 ? "已加书架" : "加书架");
                addShelfIcon.setImageResource(audioInfo.getIs_collect_book() == 1
                        ? R.mipmap.reader_audio_added
                        : R.mipmap.reader_audio_add);
                // Both skip buttons are re-enabled on every chapter change; onNoPrevious and
                // onNoNext disable them again when the service reports an end of the list.
                previousButton.setEnabled(true);
                states.hasPrevious.set(Boolean.TRUE);
                nextButton.setEnabled(true);
                states.hasNext.set(Boolean.TRUE);
                currentVoiceType = audioInfo.getVoiceType();
                refreshVoiceNameNow();
                updateTtsControls();
                if (AudioApi.isNeedRefreshShelf()) {
                    AudioApi.setNeedRefreshShelf(false);
                    requester.refreshShelfState();
                }
            }

            private void showPlayIcon() {
                startPauseButton.setSelected(false);
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_play);
            }

            private void showErrorPlayState() {
                loadingView.setVisibility(View.GONE);
                startPauseButton.setVisibility(View.VISIBLE);
                startPauseButton.setSelected(false);
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_play);
            }

            private void showFreeTimeUsedUpState() {
                loadingView.setVisibility(View.GONE);
                startPauseButton.setVisibility(View.VISIBLE);
                startPauseButton.setSelected(false);
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_play);
                LogUtils.i("lhq_tts", "showUnlockDialog free use up");
                showUnlockTipOnUi();
            }

            private void pauseUi() {
                startPauseButton.setSelected(false);
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_play);
            }

            private void postPauseUi() {
                // The pause callback reaches pauseUi through two UI-thread posts: onPause posts
                // this method, which posts again.
                AudioReaderActivity.this.runOnUiThread(() -> pauseUi());
            }

            private void showPauseIcon() {
                startPauseButton.setSelected(true);
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_pause);
            }

            private void showPreparedTime() {
                loadingView.setVisibility(View.GONE);
                startPauseButton.setVisibility(View.VISIBLE);
                progressBar.setTimeStr(TimeUtil.formatDuration(AudioApi.getDuration()));
            }

            private void showLoadingState() {
                loadingView.setVisibility(View.VISIBLE);
                startPauseButton.setVisibility(View.GONE);
            }

            private void disablePrevious() {
                previousButton.setEnabled(false);
                states.hasPrevious.set(Boolean.FALSE);
            }

            @Override
            public void onAudioChanged(AudioInfo audioInfo) {
                AudioReaderActivity.this.runOnUiThread(() -> applyAudioInfo(audioInfo));
            }

            @Override
            public void onStarted() {
                AudioReaderActivity.this.runOnUiThread(() -> showPauseIcon());
            }

            @Override
            public void onStopped() {
                AudioReaderActivity.this.runOnUiThread(() -> showPlayIcon());
            }

            @Override
            public void onNoPrevious() {
                AudioReaderActivity.this.runOnUiThread(() -> disablePrevious());
            }

            @Override
            public void onNoNext() {
                AudioReaderActivity.this.runOnUiThread(() -> disableNext());
            }

            @Override
            public void onCompleted() {
                startPauseButton.setSelected(false);
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_play);
            }

            @Override
            public void onBuffering(AudioInfo audioInfo) {
                super.onBuffering(audioInfo);
                AudioReaderActivity.this.runOnUiThread(() -> showLoadingState());
            }

            @Override
            public void onFreeTimeUsedUp() {
                AudioReaderActivity.this.runOnUiThread(() -> onFreeTimeUsedUpUi());
            }

            private void onFreeTimeUsedUpUi() {
                showFreeTimeUsedUpState();
            }

            @Override
            public void onError(int what, int extra) {
                super.onError(what, extra);
                AudioReaderActivity.this.runOnUiThread(() -> showErrorPlayState());
            }

            @Override
            public void onPause() {
                AudioReaderActivity.this.runOnUiThread(() -> postPauseUi());
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                AudioReaderActivity.this.runOnUiThread(() -> showPreparedTime());
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                LogUtils.i("ttsSpeechOakXkx", "audio start 0: " + currentAudio.getBookname());
                AudioApi.play(currentAudio);
            }
        }, (progress, current, duration) -> postPlaybackProgress(progress, current, duration), new OnReaderTimerInterface() {
            @Override
            public void onTick(CountDownModel countDownModel, long millisUntilFinished) {
                updateCountDownText(countDownModel, millisUntilFinished);
            }

            @Override
            public void onCountDownChanged(@Nullable CountDownModel current) {
                // A null model is passed on with 0 ms, so the label falls back to the default
                // timer text.
                updateCountDownText(current, current == null ? 0L : current.getMillisInFuture());
            }

            @Override
            public void onFinish() {
                updateCountDownText(null, 0L);
            }
        });
        AudioInfo info = AudioApi.getCurrentAudio();
        LogUtils.d(LOG_TAG, "audido re open: " + (info != null ? String.valueOf(info.getBookId()) : "null") + " - " + bookId);
        // The service's audio counts as this book when either its book id or its listening-book id
        // equals bookId, and chapterId is 0 or equal to its chapter. Example: bookId 42 and the
        // service playing listening book 42, chapter 7. With chapterId 0 the audio is reused; with
        // chapterId 8 a new chapter starts.
        if (info != null && (info.getBookId() == bookId || info.getTingBookId() == bookId)
                && (chapterId == 0 || info.getChapterId() == chapterId)) {
            currentAudio = info;
            bookId = info.getBookId();
            tingBookId = currentAudio.getTingBookId();
            updateAudioTagVisibility();
            // The button mirrors the play state. A paused chapter outside free time also opens the
            // unlock tip.
            boolean playing = AudioApi.isPlaying();
            startPauseButton.setSelected(playing);
            if (playing) {
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_pause);
            } else {
                startPauseButton.setImageResource(R.mipmap.reader_ic_audio_play);
                boolean inFreeTime = AudioFreeTimeController.INSTANCE.isInFreeTime();
                LogUtils.i("lhq_tts", "isInFreeTime: " + inFreeTime);
                if (!inFreeTime) {
                    showUnlockTipOnUi();
                }
            }
            // Replays onAudioChanged through the token, so applyAudioInfo fills title, captions,
            // shelf and voice the same way as for a live change.
            serviceToken.getOnReaderAudioInterface().onAudioChanged(AudioApi.getCurrentAudio());
            updatePrevNextState();
            if (AudioApi.getDuration() != 0L) {
                // Progress is a percentage of the duration: position 30000 of 120000 gives 25. The
                // duration is also stored for the seek-bar time label.
                int progress = (int) (AudioApi.getCurrentPosition() * 1.0 / AudioApi.getDuration() * 100.0);
                if (progressBar.getProgress() != progress) {
                    progressBar.setProgress(progress);
                }
                progressBar.setCurrentTime(TimeUtil.formatDuration(AudioApi.getCurrentPosition()));
                long duration = AudioApi.getDuration();
                if (totalDuration != duration) {
                    totalDuration = duration;
                }
            }
        } else {
            // The new chapter is built from bookId, chapterId and the cover in bookDetail, which
            // may still be the empty entity at this point.
            AudioInfo.Builder builder = new AudioInfo.Builder().bookid(getBookId()).chapterid(chapterId).cover(bookDetail.getCover());
            if (!TextUtils.isEmpty(voiceType)) {
                builder.voiceType(voiceType);
            }
            currentAudio = builder.build();
            LogUtils.i("ttsSpeechOakXkx", "audio start 1: " + currentAudio.getBookname());
            AudioApi.play(currentAudio);
            updateAudioTagVisibility();
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            // The stat is sent only on API 24 and above, the level where areNotificationsEnabled
            // exists, and only when notifications are enabled.
            if (Build.VERSION.SDK_INT >= 24 && notificationManager.areNotificationsEnabled()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("book_id", currentAudio.getTingBookId());
                    NewStat.getInstance().onEvent(extSourceId, null, "wkr280129", "wkr27010868", System.currentTimeMillis(), object);
                } catch (Exception e) {
                }
            }
        }
        // Both branches finish by showing the service's current timer state.
        updateCountDownText(AudioApi.getCountDownModel(), AudioApi.getCountDownMillis());
    }

    public final void updatePrevNextState() {
        // Enables previous unless the playing chapter is the first list entry, and next unless it
        // is the last. With chapters [10, 11, 12] and 10 playing, previous is disabled and next
        // enabled. An empty list or no service audio leaves both untouched.
        if (chapterList != null && !chapterList.isEmpty()) {
            AudioInfo playing = AudioApi.getCurrentAudio();
            if (playing != null) {
                AudioInfo first = chapterList.get(0);
                if (first != null && first.getChapterId() != playing.getChapterId()) {
                    previousButton.setEnabled(true);
                    states.hasPrevious.set(Boolean.TRUE);
                } else {
                    previousButton.setEnabled(false);
                    states.hasPrevious.set(Boolean.FALSE);
                }
                AudioInfo last = chapterList.get(chapterList.size() - 1);
                if (last != null && last.getChapterId() != playing.getChapterId()) {
                    nextButton.setEnabled(true);
                    states.hasNext.set(Boolean.TRUE);
                } else {
                    nextButton.setEnabled(false);
                    states.hasNext.set(Boolean.FALSE);
                }
            }
        }
    }

    @Override
    public g6.a_2 getDataBindingConfig() {
        return new g6.a_2(R.layout.reader_activity_audio_reader_new, BR.vm, states)
                .a(BR.click, clickProxy = new ClickProxy());
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(AudioReaderActivityStates.class);
        requester = getActivityScopeViewModel(ReaderRequester.class);
        voiceCreateViewModel = getActivityScopeViewModel(VoiceCreateViewModel.class);
        viewModel = getActivityScopeViewModel(AudioReaderActivityViewModel.class);
    }

    public final void prepareViews() {
    }

    public final void refreshVoiceNameNow() {
        // Runs only with a current chapter and a non-empty voice type, and only when that chapter
        // carries voices. It picks the voice whose code equals currentVoiceType, falls back to the
        // first voice, and shows either "provider · name" or just the name when there is no
        // provider.
        if (currentAudio != null && !TextUtils.isEmpty(currentVoiceType)) {
            boolean find = false;
            voiceInfos.clear();
            List<AudioInfo.VoiceInfo> list = currentAudio.getAudio_info();
            if (list != null && !list.isEmpty()) {
                voiceInfos.addAll(list);
                for (AudioInfo.VoiceInfo voiceInfo : voiceInfos) {
                    if (currentVoiceType.equals(voiceInfo.getVt())) {
                        currentVoice = voiceInfo;
                        find = true;
                        break;
                    }
                }
                if (!find && !voiceInfos.isEmpty()) {
                    currentVoice = voiceInfos.get(0);
                    currentVoiceType = currentVoice.getVt();
                }
                if (!voiceInfos.isEmpty()) {
                    voiceNameLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentVoice.getVoice_cp())) {
                        voiceNameText.setText(String.format("%s · %s", currentVoice.getVoice_cp(), currentVoice.getVoice_name()));
                    } else {
                        voiceNameText.setText(currentVoice.getVoice_name());
                    }
                } else {
                    voiceNameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void handleVoiceShareState(UIState uiState) {
        // Loading shows the spinner. An error hides it and passes any non-empty message to p_2.A.
        // Success hides it and hands the share data to MainAppUtil.
        if (uiState instanceof UIState.Loading) {
            showLoading();
        } else if (uiState instanceof UIState.Error) {
            dismissLoading();
            AppException error = ((UIState.Error) uiState).getException();
            if (!TextUtils.isEmpty(error.getErrorMsg())) {
                p_2.A(error.getErrorMsg());
            }
        } else if (uiState instanceof UIState.Success) {
            dismissLoading();
            VoiceShareBean bean = (VoiceShareBean) ((UIState.Success) uiState).getData();
            MainAppUtil.shareVoice(bean);
        }
    }

    @Override
    public void onAdCacheFailed(String sceneId) {
    }

    @Override
    public void onItemClick(BookInfoBean bookInfoBean, int position) {
        // Books that have audio (flag 1, or flag 0 with a positive audio book id) open the audio
        // player; other books open book detail. Fast repeat taps are ignored.
        if (bookInfoBean != null && !AppUtil.isFastDoubleClick()) {
            if (bookInfoBean.getAudio_flag() == 1
                    || (bookInfoBean.getAudio_flag() == 0 && bookInfoBean.getAudio_book_id() > 0)) {
                RouterUtil.toAudioBook(bookInfoBean.getId(), 0, bookInfoBean.getCover());
            } else {
                RouterUtil.toBookDetail(bookInfoBean.getId(), 0, bookInfoBean.getName(), "");
            }
        }
    }

    @Override
    public void onItemPlayClick(BookInfoBean bookInfoBean, int position) {
        if (bookInfoBean != null && !AppUtil.isFastDoubleClick()) {
            if (bookInfoBean.getAudio_flag() == 1
                    || (bookInfoBean.getAudio_flag() == 0 && bookInfoBean.getAudio_book_id() > 0)) {
                RouterUtil.toAudioBook(bookInfoBean.getId(), 0, bookInfoBean.getCover());
            } else {
                RouterUtil.toBookDetail(bookInfoBean.getId(), 0, bookInfoBean.getName(), "");
            }
        }
    }

    private void onTimerComplete(Boolean event) {
        // When the controller's timer completes, the unlock tip is offered and the countdown area
        // is hidden.
        if (event) {
            LogUtils.i("lhq_tts", "timer complete");
            showUnlockTipOnUi();
            countDownContainer.setVisibility(View.GONE);
        }
    }

    private void onFreeTimeFinished(Boolean event) {
        // When free time finishes, any unlock tip is dismissed and the countdown area is hidden.
        if (event) {
            if (unlockTipDialog != null) {
                unlockTipDialog.dismissAllowingStateLoss();
            }
            countDownContainer.setVisibility(View.GONE);
        }
    }

    private void onFreeTimeCountDownStart(String text) {
        if (!countDownDialogShown) {
            countDownDialogShown = true;
            showCountDownDialog();
        }
    }

    private void onChargeLoopFinished(Boolean event) {
        if (event) {
            if (unlockTipDialog != null) {
                unlockTipDialog.dismissAllowingStateLoss();
            }
        }
    }

    public final void updateFreeTimeText(String text) {
        // VIP, TTS VIP and exempt users never see the countdown. The show stat is sent only when
        // the area goes from GONE to visible, not on every tick.
        if (UserAccountUtils.isVip() || UserAccountUtils.isTtsVip() || UserAccountUtils.isTtsExempt()) {
            return;
        }
        if (countDownContainer.getVisibility() == View.GONE) {
            NewStat.getInstance().onShow(extSourceId, pageCode(), "wkr181023", "wkr18102301", "", System.currentTimeMillis(), null);
        }
        audioCountDownView.setTimeText(text);
        countDownContainer.setVisibility(View.VISIBLE);
    }

    public final void updateAudioTagVisibility() {
        // The audio tag is shown only when the chapter's listening-book id differs from its book
        // id.
        audioTagView.setVisibility(isAudioIdsMatch() ? View.INVISIBLE : View.VISIBLE);
    }

    public final boolean isAudioIdsMatch() {
        // True when there is no chapter or its book id is not positive, or when both ids are
        // equal. Example: book id 42 and listening-book id 99 give false, which shows the tag and
        // allows custom voice creation and sharing.
        if (currentAudio == null) {
            return true;
        }
        return currentAudio.getBookId() <= 0
                || currentAudio.getTingBookId() == currentAudio.getBookId();
    }

    public final void requestVolumeList() {
        requester.requestVolumeAndChapters(getBookId());
    }

    public final void requestRecommendList() {
        requester.requestRecommendBooks(getBookId());
    }

    @SuppressWarnings("unchecked")
    private void handleVoiceListResult(DataResult result) {
        // Builds custom voices from the chapter result. Entries with voice status "0" are skipped,
        // and an empty status becomes "-1", which the dialog treats as ready to play.
        final List<AudioInfo.VoiceInfo> list = new ArrayList<>();
        if (result != null && CollectionUtils.isNotEmpty((Collection<?>) result.getResult())) {
            List<ChapterVoiceItemBean> data = (List<ChapterVoiceItemBean>) result.getResult();
            for (ChapterVoiceItemBean bean : data) {
                if (bean == null || "0".equals(bean.getVoiceStatus())) {
                    continue;
                }
                AudioInfo.VoiceInfo voice = new AudioInfo.VoiceInfo();
                voice.setVoice_name(bean.getVoiceName());
                voice.setVoice_cp("定制声音");
                voice.setVt(bean.getVoiceCode());
                voice.setVoice_status(TextUtils.isEmpty(bean.getVoiceStatus()) ? "-1" : bean.getVoiceStatus());
                list.add(voice);
            }
        }
        if (voiceDialog == null) {
            voiceDialog = new AudioBookVoiceDialog(this);
            voiceDialog.setListener(new AudioBookVoiceDialog.OnAudioVoiceDialogListener() {

                @Override
                public void onVoiceSelected(AudioInfo.VoiceInfo dataBean) {
                    if (dataBean == null) {
                        return;
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put("voice_name", dataBean.getVoice_name());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr18107", "wkr1810701", null, System.currentTimeMillis(), object);
                    String status = dataBean.getVoice_status();
                    // An empty status, "3" or "-1" switches to the voice at once. Status "2"
                    // passes a fixed message to p_2.A. Status "1" offers voice creation, but only
                    // when the book's ids differ.
                    if (TextUtils.isEmpty(status) || "3".equals(status) || "-1".equals(status)) {
                        if (voiceDialog != null) {
                            voiceDialog.dismiss();
                        }
                        AudioApi.switchVoice(dataBean.getVt());
                    } else if ("2".equals(status)) {
                        p_2.A("声音正在制作中");
                    } else if ("1".equals(status)) {
                        hideCreateVoicePop();
                        if (isAudioIdsMatch()) {
                            return;
                        }
                        createVoicePopup = new CreateVoiceAskPop(AudioReaderActivity.this, ()
                                -> requestVoiceCreate(dataBean));
                        new XPopup.Builder(AudioReaderActivity.this)
                                .N(true)
                                .Z(true)
                                .r(createVoicePopup)
                                .M();
                    }
                }

                private void requestVoiceCreate(AudioInfo.VoiceInfo dataBean) {
                    // Creation starts only for a book whose listening id differs from its id,
                    // using the current chapter's sequence id. The result arrives through
                    // handleAddShelfState.
                    if (!isAudioIdsMatch() && currentAudio != null) {
                        showLoading();
                        voiceCreateViewModel.createVoice(currentAudio.getBookId(),
                                dataBean.getVt(), currentAudio.getCurrentSeqid());
                    }
                }

                @Override
                public void onCloseClick() {
                }

                @Override
                public void onAutoClick() {
                    // Opens the voice pack screen for this book at the current sequence id, or at
                    // 1 when no chapter is known.
                    startActivity(VoicePackActivity.Companion.newIntent(AudioReaderActivity.this, getBookId(),
                            currentAudio != null ? currentAudio.getCurrentSeqid() : 1));
                }

                @Override
                public void onShareClick() {
                    if (!isAudioIdsMatch() && currentAudio != null) {
                        viewModel.requestShare("" + getBookId(), currentAudio.getCurrentSeqid());
                    }
                }
            });
        }
        // Custom voices, and the flag that allows them, are passed only when the ids differ;
        // otherwise the dialog gets an empty custom list.
        if (!voiceDialog.isShowing()) {
            voiceDialog.setVoiceData(currentVoice, voiceInfos,
                    isAudioIdsMatch() ? new ArrayList<>() : list,
                    !isAudioIdsMatch());
            voiceDialog.show();
        }
    }

    public final void updateAdVisibility(boolean show) {
    }

    /**
     * The reference is cleared so renderTopAd and onDestroy can call this repeatedly.
     */
    public final void disposeAdDelay() {
        if (adDelayDisposable != null) {
            if (!adDelayDisposable.isDisposed()) {
                adDelayDisposable.dispose();
            }
            adDelayDisposable = null;
        }
    }

    private void onAdDelayed(Integer value) throws Exception {
        // Reveals the close button only if the screen is alive and the same ad is still visible,
        // and routes its taps to onClick. The field is cleared because the task has run.
        if (!isAlive()) {
            return;
        }
        if (nativeAd != null && topAdView != null
                && topAdView.getVisibility() == View.VISIBLE
                && topAdView.getIvClose() != null) {
            topAdView.getIvClose().setVisibility(View.VISIBLE);
            topAdView.getIvClose().setOnClickListener(this);
            ReaderStat.getInstance().onTopAdCloseShow(getBookId());
        }
        adDelayDisposable = null;
    }

    private void updateCommentCount(DataResult result) {
        // A total of zero or less hides the count; anything above 99 shows "99+", so 150 becomes
        // "99+".
        if (result != null) {
            BookCommentNumBean bean = (BookCommentNumBean) result.getResult();
            if (bean != null) {
                LogUtils.d(LOG_TAG, "BookCommentNumBean commentCount: " + bean.getTotal());
                if (bean.getTotal() <= 0) {
                    commentCountText.setVisibility(View.GONE);
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(bean.getTotal() > 99 ? "99+" : String.valueOf(bean.getTotal()));
                }
            }
        }
    }

    private void handleBookDetail(DataResult result) {
        // Replaces bookDetail and the last-update text. The VIP banner is shown only outside
        // market review and only when a banner title exists, styled by whether the VIP level is 2.
        if (result != null && result.getResult() != null) {
            bookDetail = (BookDetailEntity) result.getResult();
            if (bookDetail.getLast_update_chapter() != null) {
                lastUpdateText = bookDetail.getLast_update_chapter().getText();
            }
            if (!MarketExamineUtils.isMarketExamine() && !TextUtils.isEmpty(bookDetail.getBuy_vip_title_audio())) {
                vipLayout.setVisibility(View.VISIBLE);
                vipText.setText(bookDetail.getBuy_vip_title_audio());
                vipId = bookDetail.getVip_id();
                LogUtils.d(LOG_TAG, "vip id: " + vipId);
                vipText.setTextColor(getResources().getColor(bookDetail.getVip_level() == 2 ? R.color.white : R.color.color_966341));
                vipLayout.setBackgroundResource(bookDetail.getVip_level() == 2 ? R.drawable.bg_gradient_ff6742_18 : R.drawable.bg_gradient_ffe4be_r18);
            } else {
                vipLayout.setVisibility(View.INVISIBLE);
            }
            LogUtils.d(LOG_TAG, "isHasRequestGuessLike: " + guessLikeRequested + " - " + resolveTingBookId());
            // The first book-detail result starts guess-you-like paging from offset 0; later
            // results do not repeat it.
            if (!guessLikeRequested) {
                guessLikeRequested = true;
                resetGuessLikeAndLoad();
            }

            ImageUtils.loadImage(this, bookDetail.getCover(), previewImage);

            // Passes a palette of seven colour resources; the one returned becomes the root
            // background through setRootBackground.
            new ImgNearColorUtils().loadNearColor(this, bookDetail.getCover(), new int[]{R.color.color_974B33, R.color.color_977E33, R.color.color_979832,
                    R.color.color_5F8F2F, R.color.color_327E96, R.color.color_3F6E9B, R.color.color_5152A1}, this::setRootBackground);

            int commentCount = bookDetail.getComment_count();
            LogUtils.d(LOG_TAG, "commentCount: " + bookDetail.getAudio_flag() + " - " + commentCount);
            // Text books, with audio flag 0, take the comment count from the details. Other books
            // request it by their audio book id, and updateCommentCount shows the result.
            if (bookDetail.getAudio_flag() == 0) {
                if (commentCount <= 0) {
                    commentCountText.setVisibility(View.GONE);
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(commentCount > 99 ? "99+" : String.valueOf(commentCount));
                }
            } else {
                requester.requestCommentCount(bookDetail.getAudio_book_id());
            }
            // The captions entry is shown and clickable only when resolveBookId finds a positive
            // text-book id.
            if (resolveBookId(bookDetail) > 0) {
                captionsLayout.setOnClickListener(this);
                captionsLayout.setVisibility(View.VISIBLE);
            } else {
                captionsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setRootBackground(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public final void requestGuessLike() {
        // Requests one page of pageSize entries for the resolved listening-book id at the current
        // offset.
        requester.requestGuessLike(resolveTingBookId(), guessLikeOffset, pageSize);
    }

    public final void refresh() {
    }

    public final void updateCountDownText(CountDownModel countDownModel, long millisUntilFinished) {
        // A null model counts as status 0. Status 1 shows a fixed label, status 2 formats the
        // remaining milliseconds, and any other status shows the default timer label.
        int status = countDownModel == null ? 0 : countDownModel.getStatus();
        switch (status) {
            case 1:
                timingText.setText("听完当前章");
                break;
            case 2:
                timingText.setText(TimeUtil.formatCountDown(millisUntilFinished));
                break;
            default:
                timingText.setText("定时");
                break;
        }
    }

    public final void hideCreateVoicePop() {
        if (createVoicePopup != null) {
            if (createVoicePopup.E()) {
                createVoicePopup.q();
            }
            // The reference is cleared so the next voice selection builds a new popup.
            createVoicePopup = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void handleGuessLikeResult(DataResult result) {
        // A non-empty page shows the list and its title, and lets the scroll area scroll with the
        // app bar; layout cast failures are ignored. It then advances the offset by the page size
        // and appends the page. The item-show listener is attached once, for the first page.
        if (result != null) {
            List<GuessLikeBookBean> beans = (List<GuessLikeBookBean>) result.getResult();
            if (CollectionUtils.isNotEmpty(beans)) {
                if (refreshLayout.getVisibility() != View.VISIBLE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                if (guessLikeTitle.getVisibility() != View.VISIBLE) {
                    guessLikeTitle.setVisibility(View.VISIBLE);
                }
                try {
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) scrollLayout.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                    scrollLayout.setLayoutParams(params);
                } catch (Throwable e) {
                }
                guessLikeOffset += CollectionUtils.size(beans);
                guessLikeBooks.addAll(beans);
                guessLikeAdapter.notifyDataSetChanged();
                if (itemShowListener == null) {
                    itemShowListener = new RecyclerViewItemShowListener(this::reportGuessLikeShown, false);
                    guessLikeRecycler.addOnScrollListener(itemShowListener);
                }
            }
        }
        refreshLayout.A();
    }

    private void reportGuessLikeShown(int position) {
        // Positions beyond the list are ignored; a shown entry reports its book id and both pack
        // values.
        if (CollectionUtils.size(guessLikeBooks) > position) {
            GuessLikeBookBean bean = guessLikeBooks.get(position);
            if (bean != null) {
                LogUtils.d(LOG_TAG, "book bean 2: " + position + " - " + bean.getTitle());
                JSONObject object = new JSONObject();
                try {
                    object.put("book_id", bean.getBook_id());
                    object.put("cpack", bean.getCpack());
                    object.put("upack", bean.getUpack());
                } catch (Throwable e) {
                }
                NewStat.getInstance().onShow(extSourceId, pageCode(), "wkr181024", "wkr18102401", null, System.currentTimeMillis(), object);
            }
        }
    }

    public final void hideTopAd() {
        // Destroys the native ad and brings the cover image back in place of the ad view. Called
        // when the close button is tapped, when the ad video completes and when a reward video
        // starts.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        updateAdVisibility(true);
        previewImage.setVisibility(View.VISIBLE);
        if (topAdView != null) {
            topAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppointClick() {
        // Shows the spinner and requests the appointment; handleAppointmentResult hides it again.
        showLoading();
        requester.requestComingSoonAppoint();
        NewStat.getInstance().onClick(extSourceId, "wkr181", "wkr181025", "wkr18102501", null, System.currentTimeMillis(), null);
    }

    @Override
    public void onDismissClick() {
        dismissComingSoonOnUi();
    }

    public final void showComingSoonOnUi() {
        runOnUiThread(this::showComingSoonPopup);
    }

    public final void dismissComingSoonOnUi() {
        runOnUiThread(() -> dismissComingSoonPopup());
    }

    private void handleAppointmentResult(DataResult result) {
        // The appointment result is not inspected: the spinner is hidden and the same fixed
        // message is passed to p_2.A for any result.
        dismissLoading();
        if (comingSoonPopup != null && comingSoonPopup.E()) {
            comingSoonPopup.V();
        }
        p_2.A("已预约成功");
    }

    private void handleComingSoonStatus(DataResult result) {
        if (result != null && result.getResult() != null) {
            // The coming-soon popup is offered only when the reported status equals 0.
            if (((ComingSoonStatusData) result.getResult()).getStatus() == 0) {
                showComingSoonOnUi();
            }
        }
    }

    private void showComingSoonPopup() {
        if (!isAlive()) {
            return;
        }
        // runOnUiThread runs its action at once when called on the UI thread, so the old popup is
        // cleared before the new one is assigned.
        dismissComingSoonOnUi();
        NewStat.getInstance().onShow(extSourceId, "wkr181", "wkr181025", "wkr18102501", null, System.currentTimeMillis(), null);
        comingSoonPopup = new ComingSoonPop(this, this);
        new XPopup.Builder(this)
                .S(true)
                .N(true)
                .M(true)
                .k0(Utils.getApp().getResources().getColor(R.color.black))
                .Z(true)
                .r(comingSoonPopup)
                .M();
    }

    private void dismissComingSoonPopup() {
        if (!isAlive()) {
            return;
        }
        if (comingSoonPopup != null) {
            if (comingSoonPopup.E()) {
                comingSoonPopup.q();
            }
            comingSoonPopup = null;
        }
    }

    /**
     * Ignored once the screen is finishing. Highlighting needs the offset and the playing segment
     * to share the book and chapter, with the book matching the service's audio, plus a valid
     * non-empty segment.
     */
    private void onCurrentOffsetChanged(Object o) {
        if (!isAlive()) {
            return;
        }
        AudioInfo audioInfo = AudioApi.getCurrentAudio();
        CurrentTtsPlayBean currentTtsPlayBean = GlobalPlayerStatus.getInstance().getCurrentPlay();
        if (audioInfo != null) {
            CurrentTtsPlayOffsetBean currentTtsPlayOffsetBean = GlobalPlayerStatus.getInstance().getCurrentOffset();
            if (currentTtsPlayOffsetBean != null
                    && currentTtsPlayOffsetBean.getBookId() == audioInfo.getBookId()
                    && currentTtsPlayBean != null
                    && currentTtsPlayBean.getBookId() == currentTtsPlayOffsetBean.getBookId()
                    && currentTtsPlayBean.getChapterId() == currentTtsPlayOffsetBean.getChapterId()) {
                TtsContentItem ttsContentItem = currentTtsPlayBean.getTtsContent();
                if (ttsContentItem != null
                        && !TextUtils.isEmpty(ttsContentItem.getContent())
                        && ttsContentItem.getEndIndex() > ttsContentItem.getStartIndex()
                        && ttsContentItem.getStartIndex() >= 0) {
                    try {
                        // The highlight offset is relative to the segment: a global offset of 150
                        // in a segment starting at 100 highlights position 50. Caption errors are
                        // ignored.
                        captionsView.setCaptions(ttsContentItem.getContent(),
                                currentTtsPlayOffsetBean.getOffset() - ttsContentItem.getStartIndex());
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    private void onCertificateNotification(CertificateNotificationBean data) {
        if (data != null) {
            if (data.getText() != null && !data.getText().isEmpty()) {
                showCertificateDialog(data.getCurrentLevel(),
                        data.getCertId(),
                        data.getImageUrl(),
                        data.getText());
            }
        }
    }

    private void onEnvelopeClick(View v) {
        // A logged-in user gets a prize ad with key 12. Otherwise one of two login routes is
        // opened, chosen by the GTC flag. Both paths record the envelope click.
        if (v.getId() == R.id.lav_envelope_anim) {
            if (UserAccountUtils.isLogin()) {
                requestPrizeAd(12);
            } else {
                if (GtcHolderManager.isGtcEnable) {
                    ARouter.getInstance().build("/mine/container/gtcpopup").navigation();
                } else {
                    ARouter.getInstance().build("/login/activity/other").navigation();
                }
            }
            ReaderStat.getInstance().onEnvelopeClick(getBookId());
        }
    }

    public void showCertificateDialog(int currentLevel, int certId, String imgUrl, String text) {
        // Shown at most once per certificate and level. The pair is marked as shown before the
        // dialog opens, and nothing happens while a certificate dialog is already showing.
        if (SimpleCache.INSTANCE.isCertificateShown(certId, currentLevel)) {
            return;
        }
        if (certificateDialog != null && certificateDialog.isShowing()) {
            return;
        }
        SimpleCache.INSTANCE.setCertificateShown(certId, currentLevel);
        certificateDialog = CertificateNotificationDialogFragment.newInstance(imgUrl, text);
        certificateDialog.show(getSupportFragmentManager(), CertificateNotificationDialogFragment.class.getSimpleName());
    }

    private void postPlaybackProgress(int progress, long current, long duration) {
        runOnUiThread(() -> updatePlaybackProgress(progress, duration, current));
    }

    private void updatePlaybackProgress(int progress, long duration, long current) {
        // Moves the bar only when the value changes, stores the duration for the seek label, and
        // always refreshes the elapsed-time text.
        if (progressBar.getProgress() != progress) {
            progressBar.setProgress(progress);
        }
        if (totalDuration != duration) {
            totalDuration = duration;
        }
        progressBar.setCurrentTime(TimeUtil.formatDuration(current));
    }

    public int getBookId() {
        return bookId;
    }

    public final boolean isAlive() {
        // Used as the guard before dialogs and popups are shown on a finishing or destroyed
        // screen.
        return !isFinishing() && !isDestroyed();
    }

    public final int resolveTingBookId() {
        // Fallback order: tingBookId, then currentAudio's listening id, then the service's current
        // audio. After that come book details, using the detail id for audio books (flag 1) or its
        // audio book id otherwise, and finally bookId. The first positive listening id wins.
        if (tingBookId > 0) {
            return tingBookId;
        }
        if (currentAudio != null && currentAudio.getTingBookId() > 0) {
            return currentAudio.getTingBookId();
        }
        AudioInfo playerAudio = AudioApi.getCurrentAudio();
        if (playerAudio != null && playerAudio.getTingBookId() > 0) {
            return playerAudio.getTingBookId();
        }
        if (bookDetail != null && bookDetail.getId() > 0) {
            if (bookDetail.getAudio_flag() == 1) {
                return bookDetail.getId();
            }
            return bookDetail.getAudio_book_id();
        }
        return getBookId();
    }

    public int resolveBookId(BookDetailEntity entity) {
        // Returns 0 for null. Audio books (flag 1) give their audio book id; text books give their
        // own id, the reverse of the detail branch in resolveTingBookId.
        if (entity == null) {
            return 0;
        }
        if (entity.getAudio_flag() == 1) {
            return entity.getAudio_book_id();
        }
        return entity.getId();
    }

    public final void showCountDownDialog() {
        // Skipped for the suspension-ball entry and for VIP users. Otherwise any earlier countdown
        // dialog is dismissed, a show stat is sent, and a new dialog is opened.
        if ("from_suspension_ball".equals(fromWhere)) {
            return;
        }
        if (UserAccountUtils.isVip()) {
            return;
        }
        if (countDownDialog != null) {
            countDownDialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject();
            object.put(IN_BOOK_ID_KEY, resolveTingBookId());
            NewStat.getInstance().onShow(extSourceId, pageCode(), "wkr181022", "wkr18102201", "", System.currentTimeMillis(), object);
        } catch (Exception e) {
        }
        countDownDialog = new AudioBookCountDownDialogFragment();
        countDownDialog.setOnDialogOperatorListener(this::onCountDownDialogAction);
        countDownDialog.show(getSupportFragmentManager(), AudioBookCountDownDialogFragment.class.getSimpleName());
    }

    private void onCountDownDialogAction() {
        // The dialog's single action closes it and records a click with the resolved
        // listening-book id.
        countDownDialog.dismiss();
        try {
            JSONObject object = new JSONObject();
            object.put(IN_BOOK_ID_KEY, resolveTingBookId());
            NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr181022", "wkr18102201", "", System.currentTimeMillis(), object);
        } catch (Exception e) {
        }
    }

    private void updateCountDownViewText(String text) {
        if (audioCountDownView != null && text != null && !text.isEmpty()) {
            audioCountDownView.setTipText(text);
        }
    }

    private void showRewardPopup(String rewardText, int maxGold) {
        // Replaces any open reward popup with a new one for this book, carrying the reward text
        // and the maximum gold.
        if (!isAlive()) {
            return;
        }
        dismissRewardDialogOnUi();
        rewardDialog = new RewardJLBDialog(this, getBookId(), rewardText, maxGold, this);
        new XPopup.Builder(this)
                .S(true)
                .N(true)
                .M(true)
                .k0(Utils.getApp().getResources().getColor(R.color.black))
                .Z(true)
                .r(rewardDialog)
                .M();
    }

    public final void dismissRewardDialogOnUi() {
        // Safe to call from any thread; on the UI thread runOnUiThread runs the dismissal at once.
        runOnUiThread(() -> dismissRewardDialog());
    }

    private void dismissRewardDialog() {
        if (!isAlive()) {
            return;
        }
        if (rewardDialog != null) {
            if (rewardDialog.E()) {
                rewardDialog.q();
            }
            rewardDialog = null;
        }
    }

    public final void requestPrizeAd(int prizeType) {
        // The spinner stays up until an ad plays or a failure is reported. A chapter id of 0 is
        // sent as an empty string.
        showLoading();
        AudioInfo info = AudioApi.getCurrentAudio();
        int currentBookId = getBookId();
        int audioChapterId;
        if (info != null) {
            audioChapterId = info.getChapterId();
        } else {
            audioChapterId = 0;
        }
        AdReportRepository.getInstance().requestPrizeOrder(prizeType, String.valueOf(currentBookId),
                audioChapterId > 0 ? String.valueOf(audioChapterId) : "",
                result -> handlePrizeOrderResult(prizeType, result));
    }

    private void handlePrizeOrderResult(int prizeType, DataResult result) {
        // A response without an order id hides the spinner and passes a network-error message to
        // p_2.A. Otherwise the reward ad for slot "55" starts with the order id as its task id.
        if (result != null && result.getResult() != null
                && !TextUtils.isEmpty(((AdStartReportRespBean.DataBean) result.getResult()).getOrder_id())) {
            String orderId = ((AdStartReportRespBean.DataBean) result.getResult()).getOrder_id();
            LogUtils.d(LOG_TAG, "unlock order id is: " + orderId);
            requestRewardAdForPlayer("55", prizeType, orderId);
        } else {
            dismissLoading();
            p_2.A("网络异常，请稍后再试～");
        }
    }

    public final void requestRewardAdForPlayer(String slotId, int rewardKey, String advTaskId) {
        if (!isAlive()) {
            return;
        }
        // The slot is recorded so onDestroy can release it.
        adSlotIds.add(slotId);
        AtomicBoolean isAdRewardSuccess = new AtomicBoolean(false);
        HashMap<String, String> ecpmInfo = new HashMap<>();
        ecpmInfo.put("book_id", String.valueOf(getBookId()));

        // Playback that is running is paused and marked as paused by the ad before the ad shows.
        // Each resume path below resumes only while that mark is still set.
        boolean wasPlaying = AudioApi.isPlaying();
        if (wasPlaying) {
            AudioApi.togglePlay();
        }
        AudioApi.setPausedByAd(wasPlaying);
        RewardCacheManager.getInstance().showRewardAd(slotId, this, ecpmInfo, new RewardCacheManager.RewardListener() {
            @Override
            public void onAdFailed(int errCode, String errMsg) {
                dismissLoading();
                p_2.A("广告走丢了，请稍后再试～");
                if (AudioApi.isPausedByAd()) {
                    AudioApi.togglePlay();
                }
            }

            @Override
            public void onAdClose(boolean isPlayCompletion) {
                if (!isAlive()) {
                    return;
                }
                LogUtils.d(LOG_TAG, "on ad close:  " + advTaskId + " - " + isAdRewardSuccess.get());
                // The reward-end report is sent only when an order id exists and onReward fired
                // before close. The eCPM is included only for prize keys 12 and 13.
                if (!TextUtils.isEmpty(advTaskId) && isAdRewardSuccess.get()) {
                    showLoading();
                    AdReportRepository.getInstance().reportRewardEnd(advTaskId,
                            rewardKey == 12 || rewardKey == 13 ? ecpmText : "",
                            -1, -1, result -> handleGoldResult(rewardKey, result));
                } else {
                    // When no reward was earned, playback resumes only for keys 12 and 13 and only
                    // if the ad's pause mark is still set.
                    if ((rewardKey == 12 || rewardKey == 13) && AudioApi.isPausedByAd()) {
                        AudioApi.togglePlay();
                    }
                    dismissLoading();
                    p_2.A("奖励未领取，请重新观看");
                }
            }

            private void handleGoldResult(int key, DataResult result) {
                dismissLoading();
                if (result == null || result.getResult() == null) {
                    p_2.A("网络异常，请稍后再试～");
                } else {
                    if (key == 12 || key == 13) {
                        AdEndReportRespBean.DataBean data = (AdEndReportRespBean.DataBean) result.getResult();
                        LogUtils.d(LOG_TAG, "reward gold: " + data.getSuccess_text()
                                + " gold: " + data.getGold());
                        // A non-empty gold value plays the coin sound, and playback resumes when
                        // that sound completes or fails. Key 12 then offers the double-reward
                        // popup; key 13, which comes from that popup, only passes a message with
                        // the amount to p_2.A.
                        if (!TextUtils.isEmpty(data.getGold())) {
                            GlobalMediaPlayer.getInstance().stop();
                            GlobalMediaPlayer.getInstance().play(R.raw.coin, new GlobalMediaPlayer.MediaListener() {
                                @Override
                                public void onComplete() {
                                    if (AudioApi.isPausedByAd()) {
                                        AudioApi.togglePlay();
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (AudioApi.isPausedByAd()) {
                                        AudioApi.togglePlay();
                                    }
                                }
                            });
                            if (key == 12) {
                                showGoldReward(data.getGold(), data.getEcpm_max_gold());
                            } else {
                                p_2.A("恭喜你获得" + data.getGold() + "锦鲤币！");
                            }
                        } else {
                            p_2.A("网络异常，请稍后再试");
                        }
                    }
                }
            }

            @Override
            public void onReward(boolean isAgainReward) {
                LogUtils.d(LOG_TAG, "on ad reward: " + advTaskId);
                // Marks the reward as earned, which onAdClose checks before reporting.
                isAdRewardSuccess.set(true);
            }

            @Override
            public void onAdVideoPlay(String ecpm, String posId) {
                if (!isAlive()) {
                    return;
                }
                LogUtils.d(LOG_TAG, "on ad video play: " + ecpm + " " + posId + " " + advTaskId);
                ecpmText = ecpm;
                // Audio started after the ad was requested is paused and marked here too. Any coin
                // sound is stopped, and the reward popup and top ad are removed.
                if (AudioApi.isPlaying()) {
                    AudioApi.togglePlay();
                    AudioApi.setPausedByAd(true);
                }
                GlobalMediaPlayer.getInstance().stop();
                dismissLoading();
                dismissRewardDialogOnUi();
                hideTopAd();
            }
        }, false);
    }

    @Override
    public void onDoubleRewardClick() {
        dismissRewardDialogOnUi();
        requestPrizeAd(13);
    }

    public final void showGoldReward(String gold, int maxGold) {
        runOnUiThread(() -> showRewardPopup(gold, maxGold));
    }

    private void handleRecommendList2(DataResult result) {
        // Rebuilds chapterList only from a non-empty chapter result, so a failed or empty response
        // keeps the previous list. Each entry carries bookId, the chapter id, the name, the
        // chapter entity and its free-audio flag.
        if (result != null && result.getResult() != null
                && !CollectionUtils.isEmpty(((VolumeAndChapterBean) result.getResult()).getChapters())) {
            chapterList.clear();
            for (ChapterEntity entity : ((VolumeAndChapterBean) result.getResult()).getChapters()) {
                AudioInfo info = new AudioInfo.Builder().bookid(getBookId()).chapterid(entity.chapter_id).title(entity.name)
                        .build();
                info.setCurrentchapterModel(entity);
                info.setIsFreeAudio(entity.is_free_audio);
                chapterList.add(info);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleRecommendList(DataResult result) {
        // An empty result keeps the previous recommendations. The adapter is created once, with
        // this activity as its click listener.
        if (result != null
                && !CollectionUtils.isEmpty((Collection<?>) result.getResult())) {
            recommendBooks.clear();
            recommendBooks.addAll((Collection<BookInfoBean>) result.getResult());
            if (recommendAdapter == null) {
                recommendAdapter = new AudioRecommendAdapter(this);
                recommendAdapter.setOnItemClickListener(this);
            }
            recommendAdapter.setData(recommendBooks);
        }
    }

    private void handleAddShelfState(UIState uiState) {
        // Handles the voice creation result. Success refreshes the shelf when collection is done,
        // marks the chapter as collected, and closes the creation popup and voice dialog. It then
        // passes p_2.A a message naming the short chapter title, or a title-less one.
        dismissLoading();
        if (uiState != null) {
            if (uiState instanceof UIState.Error) {
                String errorMsg = ((UIState.Error) uiState).getException().getErrorMsg();
                if (!TextUtils.isEmpty(errorMsg)) {
                    p_2.A(errorMsg);
                }
            } else if (uiState instanceof UIState.Success) {
                try {
                    UpdateVoiceBean bean = (UpdateVoiceBean) ((UIState.Success) uiState).getData();
                    if (bean.getIs_collect_done() == 1) {
                        BookShelfApiUtil.refreshShelf();
                    }
                    if (currentAudio != null) {
                        if (currentAudio.getIs_collect_book() != 1) {
                            currentAudio.setIs_collect_book(1);
                        }
                    }
                    addShelfText.setText("已加书架");
                    addShelfIcon.setImageResource(R.mipmap.reader_audio_added);
                } catch (Throwable e) {
                }
                hideCreateVoicePop();
                if (voiceDialog != null) {
                    if (voiceDialog.isShowing()) {
                        voiceDialog.dismiss();
                    }
                    voiceDialog = null;
                }
                String shortTitle = getShortTitle();
                if (!TextUtils.isEmpty(shortTitle)) {
                    p_2.A("有声书已从当前章节:\n" + "《" + shortTitle + "》\n开始制作");
                } else {
                    p_2.A("有声书已从当前章节开始制作");
                }
            }
        }
    }

    public final String getShortTitle() {
        // Titles of 15 characters or fewer are returned whole. Longer ones keep 14 characters plus
        // "...", so a 20-character title becomes 17 characters.
        if (currentAudio != null) {
            String title = currentAudio.getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (title.length() <= 15) {
                    return title;
                }
                return title.substring(0, 14) + "...";
            }
        }
        return "";
    }

    @Override
    public void onAdCached(String sceneId) {
        // Ignored for VIP users. Any held ad is destroyed before the cached one replaces it.
        // Render type 1 picks the vertical video layout, and a shake value other than 1 enables
        // the shake style.
        if (!UserAccountUtils.isVip()) {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            nativeAd = ReaderInsertCacheManager.getInstance().getCachedAd(insertAdSlotId);
            if (nativeAd != null) {
                renderTopAd(nativeAd.renderType() == 1, nativeAd.getShake() != 1);
            }
        }
    }

    @Override
    public void onAdInfoClick(String url, String requestUrl, JSONArray jsonArray) {
        // Priority order: a non-empty privacy list, then the ad's URL, then its request URL; with
        // none of them nothing opens.
        if (jsonArray != null && jsonArray.length() > 0) {
            showPrivacyDialog("", "", jsonArray);
        } else if (!TextUtils.isEmpty(url)) {
            showPrivacyDialog(url, "", null);
        } else if (!TextUtils.isEmpty(requestUrl)) {
            showPrivacyDialog("", requestUrl, null);
        }
    }

    @Override
    public void onAdPrivacyClick(String url) {
        showPrivacyDialog(url, "", null);
    }

    // Runs on the UI thread: tip for users whose free listening time is used up
    private void checkFreeTimeUnlock() {
        // TTS VIP users get only a message, throttled by the fast double-click check; everyone
        // else gets the unlock dialog, once the screen is alive and any reward popup is closed.
        if (UserAccountUtils.isTtsVip()) {
            if (AppUtil.isFastDoubleClick()) {
                return;
            }
            p_2.A("免费时长已用完");
            return;
        }
        if (!isAlive()) {
            return;
        }
        dismissRewardDialogOnUi();
        showUnlockTipDialog();
    }

    public final void showUnlockTipOnUi() {
        runOnUiThread(this::checkFreeTimeUnlock);
    }

    public final void showUnlockTipDialog() {
        // VIP users never see it. Any previous tip dialog is dismissed before a new one is added.
        if (UserAccountUtils.isVip()) {
            return;
        }
        if (unlockTipDialog != null) {
            unlockTipDialog.dismissAllowingStateLoss();
        }
        // The show stat is skipped on fast repeats so rapid re-opens count once.
        if (!ClickUtils.isFastClick()) {
            NewStat.getInstance().onShow(extSourceId, pageCode(), "wkr181022", "wkr18102203", "", System.currentTimeMillis(), null);
        }
        unlockTipDialog = new AudioUnlockTipDialogFragment();
        unlockTipDialog.setOnOperatorListener(new AudioUnlockTipDialogFragment.OnOperatorListener() {

            @Override
            public void onWatchAdClick() {
                requestFreeTimeAd(true);
                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr181022", "wkr18102203", "", System.currentTimeMillis(), null);
            }

            @Override
            public void onOpenVipClick() {
                try {
                    JSONObject object = new JSONObject();
                    object.put(IN_BOOK_ID_KEY, resolveTingBookId());
                    NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr181022", "wkr18102204", "", System.currentTimeMillis(), object);
                } catch (Exception e) {
                }
                ARouter.getInstance().build("/ws/vip/container")
                        .withInt("ws_new_item_id", UserAccountUtils.getVipItemId()).navigation();
            }

            @Override
            public void onCloseClick() {
                NewStat.getInstance().onClick(extSourceId, pageCode(), "wkr181022", "wkr18102202", "", System.currentTimeMillis(), null);
                unlockTipDialog.dismissAllowingStateLoss();
            }
        });
        // Added with commitAllowingStateLoss so the dialog can appear even after the activity's
        // state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(unlockTipDialog, AudioUnlockTipDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    public final void requestFreeTimeAd(boolean fromDialog) {
        // fromDialog is passed through as isAgainReward. It is true from the unlock tip and
        // continue dialogs and false from the countdown view, and only picks the stat codes after
        // the reward.
        showLoading();
        AdReportRepository.getInstance().requestFreeTimeOrder(40, "", result -> handleRewardOrderResult(fromDialog, result));
    }

    private void handleRewardOrderResult(boolean isAgainReward, DataResult result) {
        // A missing order id hides the spinner and passes a network-error message to p_2.A;
        // otherwise the free-time reward ad for slot "55" starts.
        if (result != null && result.getResult() != null
                && !TextUtils.isEmpty(((AdStartReportRespBean.DataBean) result.getResult()).getOrder_id())) {
            String orderId = ((AdStartReportRespBean.DataBean) result.getResult()).getOrder_id();
            LogUtils.log("unlock order id is: " + orderId);
            showRewardAdForFreeTime("55", orderId, isAgainReward);
        } else {
            dismissLoading();
            p_2.A("网络异常，请稍后再试～");
        }
    }

    public final void showRewardAdForFreeTime(String slotId, final String advTaskId, final boolean isAgainReward) {
        // Unlike requestRewardAdForPlayer, this does not pause playback before the ad.
        if (!isAlive()) {
            return;
        }
        adSlotIds.add(slotId);
        final AtomicBoolean isAdRewardSuccess = new AtomicBoolean(false);
        HashMap<String, String> ecpmInfo = new HashMap<>();
        RewardCacheManager.getInstance().showRewardAd(slotId, this, ecpmInfo, new RewardCacheManager.RewardListener() {
            @Override
            public void onAdFailed(int errCode, String errMsg) {
                dismissLoading();
                p_2.A("广告走丢了，请稍后再试～");
            }

            @Override
            public void onAdClose(boolean isPlayCompletion) {
                dismissLoading();
                // The free-time reward is reported only when an order id exists and onReward fired
                // before close.
                if (!TextUtils.isEmpty(advTaskId) && isAdRewardSuccess.get()) {
                    AdReportRepository.getInstance().reportFreeTimeReward(advTaskId, result -> handleReward(isAgainReward, result));
                } else {
                    dismissLoading();
                    p_2.A("奖励未领取，请重新观看");
                }
            }

            private void handleReward(boolean isAgain, DataResult result) {
                if (result.getResponseStatus().isSuccess()) {
                    if (unlockTipDialog != null) {
                        unlockTipDialog.dismissAllowingStateLoss();
                    }
                    AdEndReportRespBean.DataBean data = (AdEndReportRespBean.DataBean) result.getResult();
                    if (data.getTips() != null && data.getBtn_text() != null) {
                        showContinueAdDialog(data.getTips(), data.getBtn_text());
                        audioCountDownView.setTipText(data.getNext_duration_text());
                    }
                    // Seconds are converted to milliseconds, so 600 free seconds add 600000 ms.
                    // The countdown restarts only when the play state equals 3.
                    long duration = data.getTts_free_duration() * 1000L;
                    AudioFreeTimeController controller = AudioFreeTimeController.INSTANCE;
                    controller.addFreeTime(duration);
                    if (AudioApi.getPlayState() == 3) {
                        controller.startCountDown();
                    }
                    try {
                        String action;
                        String exposureAction;
                        // A repeat reward from a dialog and a first reward from the countdown view
                        // use different action and exposure codes; both send the listening-book id
                        // and the granted seconds.
                        if (isAgain) {
                            action = "wkr27010891";
                            exposureAction = "wkr181022";
                        } else {
                            action = "wkr27010889";
                            exposureAction = "wkr181023";
                        }
                        JSONObject object = new JSONObject();
                        object.put(IN_BOOK_ID_KEY, resolveTingBookId());
                        object.put(TIME_KEY, duration / 1000L);
                        NewStat.getInstance().onCustomEvent(extSourceId, pageCode(), exposureAction, action,
                                "", System.currentTimeMillis(), object);
                    } catch (Exception e) {
                    }
                } else {
                    p_2.A(result.getResponseStatus().getMessage());
                }
            }

            @Override
            public void onReward(boolean isAgainReward) {
                isAdRewardSuccess.set(true);
                dismissLoading();
            }

            @Override
            public void onAdVideoPlay(String ecpm, String posId) {
                LogUtils.log("on ad video play: ecpm : " + ecpm + " ,posId: " + posId);
                dismissLoading();
            }
        }, false);
    }

    public final void showContinueAdDialog(String tips, String btnText) {
        AudioUnlockContinueAdDialog dialog = AudioUnlockContinueAdDialog.newInstance(tips, btnText);
        dialog.setOnBtnClickListener(new AudioUnlockContinueAdDialog.OnBtnClickListener() {
            @Override
            public void onTimeTipClick() {
                SimpleCache cache = SimpleCache.INSTANCE;
                // The validity tip is passed to p_2.A only once; the cache flag then stays set.
                if (cache.isFreeTimeTipShown()) {
                    return;
                }
                p_2.A("所获得时长有效期为24小时");
                cache.setFreeTimeTipShown();
            }

            @Override
            public void onContinueClick() {
                // Continuing closes this dialog and asks for another free-time ad as a repeat
                // reward.
                dialog.dismissAllowingStateLoss();
                requestFreeTimeAd(true);
            }
        });
        dialog.show(getSupportFragmentManager(), AudioUnlockContinueAdDialog.class.getSimpleName());
    }

    public final void renderTopAd(boolean isVerticalVideo, boolean isShakeAd) {
        // Needs a held ad, a non-VIP user and the ad view. The cover is hidden but keeps its space
        // while the ad is bound with this activity as its listener. The close button is hidden,
        // and a zero-second delayed task, subscribed on the io scheduler and observed on the main
        // thread, reveals it later through onAdDelayed.
        if (nativeAd != null && !UserAccountUtils.isVip() && topAdView != null) {
            nativeAd.setAdMediaListener(this);
            updateAdVisibility(false);
            disposeAdDelay();
            previewImage.setVisibility(View.INVISIBLE);
            topAdView.setVisibility(View.VISIBLE);
            topAdView.setAdStyle(nativeAd.getAdSid(), isVerticalVideo, nativeAd.getImageMode() == 2);
            topAdView.bindAd(nativeAd, nativeAd.getIcon().getImageUrl(), this, false, isShakeAd);
            topAdView.getWxAdvNativeContentAdView().setOnWxAdvNativeControl(this);
            topAdView.getWxAdvNativeContentAdView().setSimpleGestureListener(this);
            nativeAd.setOnNativeAdListener(this);
            if (topAdView.getIvClose() != null) {
                topAdView.getIvClose().setVisibility(View.INVISIBLE);
                adDelayDisposable = Observable.just(1)
                        .delay(0L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onAdDelayed);
            }
        }
    }
}
