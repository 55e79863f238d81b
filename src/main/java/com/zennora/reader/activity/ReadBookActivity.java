/*
 * Hosts the reader. One engine Book is created once the read view has a size, and the activity is
 * handed to it as view helper and to the read view as page helper. The read view calls back for
 * page turns and taps. The engine calls back, often off the main thread, to draw on the read
 * view's two canvases, toggle loading and touch, and change colours, so those callbacks post to
 * the UI thread. Menu controls write to Setting first, then push the change into the open book.
 * Paid chapters go through two purchase views inflated on first use, whose success callbacks
 * reopen the current chapter.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.databinding.ActivityReadBookBinding;
import com.zennora.reader.dialog.BookReaderMoreWindow;
import com.zennora.reader.dialog.BookReaderSettingDialog;
import com.zennora.reader.dialog.ChapterRecommendDialog;
import com.zennora.reader.engine.Book;
import com.zennora.reader.engine.Page;
import com.zennora.reader.engine.ad.helper.ChapterEndRecommendHelper;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.PageCode;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.BrightnessUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ChapterBatchSubscribeView;
import com.zennora.reader.view.ChapterSubscribeView;
import com.zennora.reader.view.ReadView;
import com.zennora.reader.view.animation.AnimationProvider;
import com.zennora.reader.view.chaptersub.BatchSubscribeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The online reader: engine.Book loads the book's chapters from the server and draws its pages on
 * the read view's canvases; the read view turns them. Opened with the extras book_id (bookid
 * through the /go/read link) and, when given, chapter_id, chapter_offset, Book_shelf_model and the
 * recommend ids (upack/cpack or upack_rec_id/cpack_uni_rec_id). A tap in the page's centre opens
 * the menu (ActivityReadBookBinding), whose settings apply to the open page at once and are kept;
 * a tap on an unbought chapter's buy area opens its purchase panels.
 */
@Route(path = "/go/read")
public class ReadBookActivity extends BaseActivity implements Book.ViewHelper, ReadView.Helper,
        BookReaderSettingDialog.SettingListener, BookReaderMoreWindow.Listener, ChapterEndRecommendHelper.SynBannerListener,
        ChapterSubscribeView.chapterSubscribeHelper, BatchSubscribeListener {

    /**
     * Listens to what the reader watches in a book; handed to the engine with the book.
     */
    public interface OnWatchBookListener {
        /** The reader turned past the last chapter; finished tells whether the book is complete. */
        void onLastChapter(boolean finished);
    }

    /**
     * Lowest brightness percentage the slider can set. The slider runs from 0 to 90 and this is
     * added back, so progress 40 means 50 percent.
     */
    private static final int MIN_BRIGHTNESS = 10;
    /**
     * Request code for ReadSettingActivity; its result marks each changed setting by an extra key.
     */
    private static final int REQUEST_MORE_SETTING = 203;
    /**
     * Tag of the batch face-value request, so only answers to this screen's own request open the
     * batch panel.
     */
    private static final String FACE_VALUE_TAG = "read_batch_subscribe";
    /** The page modes of the rows ly_none, ly_simulation, ly_cover, ly_slide, ly_up_down_cover, ly_up_down_slide. */
    private static final int[] PAGE_MODES = {0, 3, 1, 2, 4, 5};
    /** The backgrounds of background_1 to background_6. */
    private static final int[] BACKGROUNDS = {1, 2, 3, 4, 0, 6};
    /**
     * Indexed like BACKGROUNDS and the six background views. selectBackground shows the selected
     * icon where BACKGROUNDS[i] matches the stored background.
     */
    private static final int[] BACKGROUND_ICONS = {R.drawable.read_menu_bg1, R.drawable.read_menu_bg2, R.drawable.read_menu_bg3,
            R.drawable.read_menu_bg4, R.drawable.read_menu_bg5, R.drawable.read_menu_bg6};
    private static final int[] BACKGROUND_ICONS_SELECTED = {R.drawable.read_menu_bg1_selected, R.drawable.read_menu_bg2_selected,
            R.drawable.read_menu_bg3_selected, R.drawable.read_menu_bg4_selected, R.drawable.read_menu_bg5_selected,
            R.drawable.read_menu_bg6_selected};

    private int bookId;
    private int chapterId;
    private int chapterOffset;
    private BookShelfModel bookShelfModel;

    private ActivityReadBookBinding binding;
    private ReadView readView;
    private Book book;
    /**
     * Set by the engine through onTouchEnable. While false, page turns, taps and the centre menu
     * are ignored.
     */
    private boolean touchEnabled = true;
    /**
     * True while the toolbar and bottom bar are shown. While true, hasPrevious and hasNext refuse
     * turns and a tap only closes the menu.
     */
    private boolean menuShown;
    /** The chapter read before a jump from the chapter slider, which revoke goes back to. */
    private BookChapterModel revokeChapter;
    /**
     * Both purchase views come from view stubs and stay null until first needed.
     */
    private ChapterSubscribeView subscribeView;
    private ChapterBatchSubscribeView batchSubscribeView;

    @Override
    protected void initContent() {
        // book_id is used when present, with bookid as the fallback. With neither, the id is -1
        // and the screen closes before any layout is set.
        bookId = getIntent().getIntExtra("book_id", getIntent().getIntExtra("bookid", -1));
        if (bookId < 1) {
            ToastUtils.show(getString(R.string.screens_book_not_found));
            finish();
            return;
        }
        // Chapter and offset default to 0 when absent and are passed to the engine unchanged in
        // openBook.
        chapterId = getIntent().getIntExtra("chapter_id", 0);
        chapterOffset = getIntent().getIntExtra("chapter_offset", 0);
        bookShelfModel = (BookShelfModel) getIntent().getSerializableExtra("Book_shelf_model");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_read_book);
        binding.setHandler(this);
        readView = binding.readView;
        readView.setHelper(this);
        readView.setPageMode(Setting.get().getPageMode());
        readView.setSingleHandMode(Setting.get().isSingleHand());
        readView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The engine paginates against the view's size, so the book opens once the view
                // has one, and re-paginates on the view's new canvases when the size changes.
                if (readView.getMeasuredWidth() <= 0 || readView.getMeasuredHeight() <= 0) {
                    return;
                }
                // book is null only before the first layout with a real size, so openBook runs
                // once per activity.
                if (book == null) {
                    openBook();
                } else if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    book.onViewSizeChanged();
                }
            }
        });
        initMenu();
        // Registered here and released in onDestroy through clear(this).
        ChapterEndRecommendHelper.getInstance().setSynBannerListener(this);
        BrightnessUtils.apply(this, Setting.get().getBrightness());
        // The pay ways and amounts that the one-chapter purchase panel offers.
        AccountPresenter.getInstance().getChargeValueType(null);
    }

    private void openBook() {
        // The listener may run on an engine thread, so it moves to the UI thread. The isFinishing
        // check means a second call after finish() opens no second recommend screen.
        book = new Book(bookId, bookShelfModel, this, new OnWatchBookListener() {
            @Override
            public void onLastChapter(final boolean finished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            ActivityUtils.startRecommendActivity(ReadBookActivity.this, bookId, finished);
                            finish();
                        }
                    }
                });
            }
        });
        // Each recommend id prefers the short extra name and falls back to the long one; either
        // may be null.
        String upack = getIntent().hasExtra("upack") ? getIntent().getStringExtra("upack") : getIntent().getStringExtra("upack_rec_id");
        String cpack = getIntent().hasExtra("cpack") ? getIntent().getStringExtra("cpack") : getIntent().getStringExtra("cpack_uni_rec_id");
        book.setRecId(upack, cpack);
        book.open(chapterId, chapterOffset, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Checked after initContent has built the layout, so the eye-protection layer has a layout
        // to go over.
        if (Setting.get().getProtectEyeMode()) {
            showEyeProtection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Panels never inflated are skipped. An inflated batch panel queries its payment result
        // again each time the reader comes back to the front.
        if (subscribeView != null) {
            subscribeView.onResume();
        }
        if (batchSubscribeView != null) {
            batchSubscribeView.queryPayResult();
        }
    }

    /**
     * The position the engine saved goes to the server, as the detail page reports it.
     */
    @Override
    protected void onPause() {
        // Reads the position the engine stored locally rather than asking the engine. A status
        // with no chapter is not reported.
        BookReadStatusModel status = BookPresenter.getInstance().getLocalBookReadStatus(bookId);
        if (status != null && status.chapter_id > 0) {
            BookPresenter.getInstance().reportReadPercent(bookId, status.chapter_id, status.chapter_offset, status.percent, status.last_read_time);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Changes are applied only when they come back with OK and the book exists. Key 5
        // reapplies single-hand mode and key 7 the eye protection, both from Setting, and the
        // engine then reads the whole intent.
        if (requestCode == REQUEST_MORE_SETTING && resultCode == RESULT_OK && data != null && book != null) {
            if (data.hasExtra("5")) {
                readView.setSingleHandMode(Setting.get().isSingleHand());
            }
            if (data.hasExtra("7")) {
                onProtectEyeModeChanged(Setting.get().getProtectEyeMode());
            }
            book.updateReadSettings(data);
        } else if (requestCode == 207 && resultCode == RESULT_OK) {
            // A pay way chosen from a buy panel: the panels show it, as in the other hosts.
            EventBus.getDefault().post(new ChangeChoosePayEvent());
        }
    }

    @Override
    protected void onDestroy() {
        // The listener set in initContent is released, and the book is closed and nulled, so later
        // callbacks that check book do nothing.
        ChapterEndRecommendHelper.getInstance().clear(this);
        if (book != null) {
            book.close();
            book = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    /** The engine draws the page in night colours; the screen needs no dark layer. */
    @Override
    protected boolean supportNightMode() {
        return false;
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected String getPageCode() {
        return PageCode.READ;
    }

    // ---- the menu ----

    private void initMenu() {
        binding.tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The more window needs the loaded book detail; before it arrives, the button does
        // nothing.
        binding.toolbar.findViewById(R.id.reader_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null && book.getBookDetail() != null) {
                    new BookReaderMoreWindow(ReadBookActivity.this).showNotInterestWindow(v, book.getBookDetail(),
                            book.isCurrentPageHasBookmark(), book.isAutoSubscribe() ? 1 : 0, ReadBookActivity.this);
                }
            }
        });
        // This back arrow belongs to the page-mode panel and returns to the more-settings panel.
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.lyPageModel.setVisibility(View.GONE);
                binding.moreSettingLayout.setVisibility(View.VISIBLE);
            }
        });
        final View[] modeRows = {binding.lyNone, binding.lySimulation, binding.lyCover, binding.lySlide, binding.lyUpDownCover, binding.lyUpDownSlide};
        // The mode is copied into a final local for each row, because the listener runs after the
        // loop has ended.
        for (int i = 0; i < modeRows.length; i++) {
            final int mode = PAGE_MODES[i];
            modeRows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Setting.get().setPageMode(mode);
                    readView.setPageMode(mode);
                    updatePageModeChecks();
                }
            });
        }
        // The stored brightness is a fraction that is negative when following the system, so its
        // absolute value times 100 gives the level. For example, -0.5 gives 50, which is progress
        // 40.
        binding.brightSeekbar.setMax(100 - MIN_BRIGHTNESS);
        binding.brightSeekbar.setProgress((int) Math.abs(Setting.get().getBrightness() * 100) - MIN_BRIGHTNESS);
        binding.brightSystem.setSelected(Setting.get().getBrightness() < 0);
        // Set after the first progress, so opening the reader does not rewrite the stored level.
        binding.brightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move applies and stores the level, whether it comes from a drag or from
                // setProgress. The plus and minus buttons therefore take effect through here as
                // well.
                changeBright(progress + MIN_BRIGHTNESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is synced to the server once per drag, at release, not on every step.
                BookPresenter.getInstance().syncBrightness(Setting.get().getBrightness());
            }
        });
        // Font sizes run in steps of 2 starting at 8. For example, size 18 is progress 5.
        binding.fontSeekbar.setMax((maxFontSize() - 8) / 2);
        binding.fontSeekbar.setProgress((Setting.get().getFontSPSize() - 8) / 2);
        binding.tvFontSize.setText(String.valueOf(Setting.get().getFontSPSize()));
        binding.fontSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags call setFontSize, because setFontSize itself moves this slider and
                // would otherwise call back into itself.
                if (fromUser) {
                    setFontSize(progress * 2 + 8);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BookPresenter.getInstance().syncFontSize(Setting.get().getFontSPSize());
            }
        });
        binding.chapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is 0-based while seq ids start at 1, so progress 0 opens seq 1. A jump
                // to the chapter already open, or before a current chapter exists, does nothing.
                BookChapterModel target = BookPresenter.getInstance().getChapterBySeqId(bookId, seekBar.getProgress() + 1);
                if (book == null || target == null || book.getCurrentDbChapter() == null || target.id == book.getCurrentDbChapter().id) {
                    return;
                }
                // Keeps the chapter being left for iv_revoke. A second jump overwrites it with the
                // chapter the first jump opened.
                revokeChapter = book.getCurrentDbChapter();
                book.openChapter(target, true, 1);
                binding.tvStepChapterTips.setText(target.name);
                binding.layoutChapterStepTips.setVisibility(View.VISIBLE);
            }
        });
        selectBackground(Setting.get().getBookBackground());
        binding.tvProtectEyeMode.setSelected(Setting.get().getProtectEyeMode());
        binding.nightMode.setText(Setting.get().isNightMode() ? R.string.yp : R.string.yt);
    }

    /** Opens or closes the menu; closing it closes its panels too. */
    private void showMenu(boolean show) {
        // Every call, opening or closing, hides the more-settings, page-mode and jump-tip panels,
        // so the menu always opens on its bottom bar.
        menuShown = show;
        binding.toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.bottom.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.moreSettingLayout.setVisibility(View.GONE);
        binding.lyPageModel.setVisibility(View.GONE);
        binding.layoutChapterStepTips.setVisibility(View.GONE);
        if (show && book != null && book.getCurrentChapter() != null) {
            // The slider is sized on each opening. A count of 1 gives max 0, and Math.max keeps a
            // count of 0 from going negative.
            binding.chapterProgress.setMax(Math.max(0, book.getBookChapterCount() - 1));
            binding.chapterProgress.setProgress(book.getCurrentChapter().getChapterSeqId() - 1);
        }
    }

    public void clickHandler(View view) {
        if (book == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.chapter_list:
                showMenu(false);
                startActivity(new Intent(this, BookChapterActivity.class).putExtra("book_id", bookId));
                break;
            case R.id.prev_chapter:
                // At the first chapter a toast shows. At the last chapter, next does nothing here.
                if (book.hasPreChapter()) {
                    book.preChapter();
                } else {
                    ToastUtils.show(getString(R.string.mh));
                }
                break;
            case R.id.next_chapter:
                if (book.hasNextChapter()) {
                    book.nextChapter();
                }
                break;
            case R.id.night_mode:
                Setting.get().setNightMode(!Setting.get().isNightMode());
                binding.nightMode.setText(Setting.get().isNightMode() ? R.string.yp : R.string.yt);
                // The current background is sent again under key 8, so the engine redraws the page
                // in the new colour mode.
                book.updateReadSettings(new Intent().putExtra("8", Setting.get().getBookBackground()));
                break;
            case R.id.bright_system:
                // Toggles system brightness by its sign. Leaving system mode stores the slider's
                // level, and entering it stores the negated level. For example, slider 40 gives
                // 50, or -50.
                int level = binding.brightSeekbar.getProgress() + MIN_BRIGHTNESS;
                changeBright(Setting.get().getBrightness() < 0 ? level : -level);
                break;
            case R.id.more_setting:
                binding.bottom.setVisibility(View.GONE);
                binding.moreSettingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_revoke:
                binding.layoutChapterStepTips.setVisibility(View.GONE);
                if (revokeChapter != null) {
                    // Opens with -1 where the slider jump passed 1. revokeChapter is then cleared,
                    // so a second tap does nothing.
                    book.openChapter(revokeChapter, true, -1);
                    revokeChapter = null;
                }
                break;
        }
    }

    /**
     * The six backgrounds; choosing one leaves night mode.
     */
    public void clickHandlerDialog(View view) {
        ImageView[] views = backgroundViews();
        for (int i = 0; i < views.length; i++) {
            // Picking the background already in use does nothing. Otherwise night mode is turned
            // off first, then the setting is stored and the page and icons are redrawn.
            if (views[i].getId() == view.getId() && Setting.get().getBookBackground() != BACKGROUNDS[i]) {
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    cancelNightMode();
                }
                Setting.get().setBookBackground(BACKGROUNDS[i]);
                changeBookBg(BACKGROUNDS[i]);
                selectBackground(BACKGROUNDS[i]);
            }
        }
    }

    private ImageView[] backgroundViews() {
        return new ImageView[]{binding.background1, binding.background2, binding.background3, binding.background4,
                binding.background5, binding.background6};
    }

    private void selectBackground(int background) {
        ImageView[] views = backgroundViews();
        for (int i = 0; i < views.length; i++) {
            views[i].setImageResource(BACKGROUNDS[i] == background ? BACKGROUND_ICONS_SELECTED[i] : BACKGROUND_ICONS[i]);
        }
    }

    /** Ten percent up, at most full brightness; the slider's listener applies it. */
    public void increaseBrightness(View view) {
        binding.brightSeekbar.setProgress(Math.min(100 - MIN_BRIGHTNESS, binding.brightSeekbar.getProgress() + 10));
    }

    public void decreaseBrightness(View view) {
        // Stops at progress 0, which is 10 percent; the slider listener applies the change.
        binding.brightSeekbar.setProgress(Math.max(0, binding.brightSeekbar.getProgress() - 10));
    }

    /**
     * @param brightness a percentage; a negative one follows the system's brightness
     */
    private void changeBright(int brightness) {
        boolean system = brightness < 0;
        binding.brightSystem.setSelected(system);
        // Stored as a fraction with its sign kept: 50 becomes 0.5 and -50 becomes -0.5.
        Setting.get().setBrightness(brightness / 100.0f);
        changeSystemBright(system, brightness / 100.0f);
        // The tip shows the system label when the value is negative, otherwise the percentage, for
        // example 50%.
        showSettingTips(getString(R.string.read_setting_brightness_tips_format,
                system ? getString(R.string.system_brightness) : brightness + "%"));
    }

    public void increaseFontSize(View view) {
        // Each tap moves 2 sp, the same step as the slider, and only while the size is below the
        // bound in the dimension resource.
        if (Setting.get().getFontSPSize() < maxFontSize()) {
            setFontSize(Setting.get().getFontSPSize() + 2);
        }
    }

    public void decreaseFontSize(View view) {
        // The lower bound also comes from a dimension resource, while the slider's range starts at
        // 8.
        if (Setting.get().getFontSPSize() > (int) ScreenUtils.getDimenDefine(this, R.dimen.reading_min_text_size)) {
            setFontSize(Setting.get().getFontSPSize() - 2);
        }
    }

    private int maxFontSize() {
        return (int) ScreenUtils.getDimenDefine(this, R.dimen.reading_max_text_size);
    }

    private void setFontSize(int fontSize) {
        Setting.get().setFontSPSize(fontSize);
        // Moves the slider to match. This does not re-enter here, because that listener reacts
        // only to drags.
        binding.fontSeekbar.setProgress((fontSize - 8) / 2);
        changeFontSize(fontSize);
        showSettingTips(getString(R.string.read_setting_font_size_tips_format, String.valueOf(fontSize)));
    }

    /** The engine draws its pages in the default typeface, the only one it has. */
    public void changeFontStyle(View view) {
        showSettingTips(getString(R.string.a4j));
    }

    public void onAutoReadClick(View view) {
        ToastUtils.show(getString(R.string.ue), true);
    }

    public void openMoreSetting(View view) {
        showMenu(false);
        openMoreSetting();
    }

    public void onProtectModeClick(View view) {
        // The view's own selected state is the source: it is flipped, stored, then applied.
        view.setSelected(!view.isSelected());
        Setting.get().setProtectEyeMode(view.isSelected());
        onProtectEyeModeChanged(view.isSelected());
    }

    public void onProtectPageModeClick(View view) {
        openPageModeSetting();
    }

    private void updatePageModeChecks() {
        View[] checks = {binding.ivNone, binding.ivSimulation, binding.ivCover, binding.ivSlide, binding.ivUpDownCover, binding.ivUpDownSlide};
        for (int i = 0; i < checks.length; i++) {
            // Exactly one mark shows when the stored mode appears in PAGE_MODES; a mode outside
            // the list shows none.
            checks[i].setVisibility(PAGE_MODES[i] == Setting.get().getPageMode() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showSettingTips(String tip) {
        binding.tvSettingTips.setText(tip);
        binding.tvSettingTips.setVisibility(View.VISIBLE);
    }

    // ---- BookReaderSettingDialog.SettingListener: a changed setting reaches the open page ----

    @Override
    public void changeBookBg(int value) {
        if (book != null) {
            book.updateReadSettings(new Intent().putExtra("8", value));
        }
    }

    @Override
    public void changeSystemBright(Boolean systemBright, float brightnessValues) {
        // Only the fraction is used; a negative value is passed on as is, and systemBright is not
        // read.
        BrightnessUtils.apply(this, brightnessValues);
    }

    @Override
    public void changeFontSize(int value) {
        binding.tvFontSize.setText(String.valueOf(value));
        if (book != null) {
            // The engine works in pixels, so the sp size is converted first.
            book.changeFontSize(ScreenUtils.sp2pxByScale(value));
        }
    }

    @Override
    public void openMoreSetting() {
        // The result returns to onActivityResult under REQUEST_MORE_SETTING.
        startActivityForResult(new Intent(this, ReadSettingActivity.class), REQUEST_MORE_SETTING);
    }

    @Override
    public void changeTypeFace(Typeface typeface) {
    }

    @Override
    public void cancelNightMode() {
        // Only the label changes here; the caller has already cleared night mode in Setting.
        binding.nightMode.setText(R.string.yt);
    }

    @Override
    public void onProtectEyeModeChanged(boolean isProtectModel) {
        binding.tvProtectEyeMode.setSelected(isProtectModel);
        if (isProtectModel) {
            showEyeProtection();
        } else {
            hideEyeProtection();
        }
    }

    @Override
    public void openPageModeSetting() {
        updatePageModeChecks();
        binding.moreSettingLayout.setVisibility(View.GONE);
        binding.lyPageModel.setVisibility(View.VISIBLE);
    }

    // ---- BookReaderMoreWindow.Listener: bookmarks and auto subscribe ----

    @Override
    public void bookMarkClick(boolean bookmark) {
        if (book == null) {
            return;
        }
        if (bookmark) {
            // Built by the engine from the current page. If it is null, no bookmark is added and
            // no toast shows.
            BookmarkModel mark = book.newTempBookmark();
            if (mark != null) {
                book.addBookmark(mark);
                // Kept in the book first, then sent to the server with the same fields.
                BookPresenter.getInstance().addMark(mark.book_id, mark.chapter_id, mark.offset, mark.chapter_name, mark.content);
                ToastUtils.show("已添加书签", true);
            }
        } else if (book.getCurrentChapter() != null && book.getCurrentPage() != null) {
            Page page = book.getCurrentPage();
            // Removed by the current chapter and the page's begin and end, the same range that is
            // sent to the server.
            book.removeBookmark(book.getCurrentChapter().chapterId, page.begin, page.end, true);
            BookPresenter.getInstance().deleteMark(bookId, book.getCurrentChapter().chapterId, page.begin, page.end, "delete_from_read");
            ToastUtils.show("已删除书签", true);
        }
    }

    @Override
    public void orderClick(int order) {
        if (book != null) {
            // The engine, the server and the page's auto-subscribe control are updated in that
            // order.
            book.setAutoBuy(order);
            BookPresenter.getInstance().setAutoBuy(bookId, order);
            book.onAutoSubscribeChanged();
        }
    }

    // ---- paid chapters: the page's buy area opens the purchase panels ----

    private void buyChapter() {
        // Only onTap calls this, after checking book, so book is not null here.
        BookChapterModel chapter = book.getCurrentDbChapter();
        if (chapter == null) {
            return;
        }
        // When balance plus coupons cover the price, the chapter reopens at once with true where
        // reopenChapter passes buy. For example, a price of 30 with 50 available skips the panel.
        if (User.get().getBalanceAndCoupon() >= chapter.price) {
            book.openChapter(chapter, false, true, book.getCurrentChapter().getSubscribeType(), 1);
            return;
        }
        if (subscribeView == null) {
            // Inflated from its stub on first need and kept, so later purchases reuse the same
            // panel.
            subscribeView = (ChapterSubscribeView) binding.viewStubBuyChapter.getViewStub().inflate();
            subscribeView.setChapterSubscribeHelper(this);
        }
        subscribeView.setRecId(getIntent().getStringExtra("upack_rec_id"), getIntent().getStringExtra("cpack_uni_rec_id"));
        subscribeView.show(bookId, chapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterSubFaceValue(ChapterSubscribeFaceValueRespBean respBean) {
        // Answers for another tag, or that arrive after the book is closed, are ignored and leave
        // the loading bar as it is.
        if (!FACE_VALUE_TAG.equals(respBean.getTag()) || book == null) {
            return;
        }
        // The loading bar shown by the area-2 tap is hidden before anything else, whether or not
        // the answer failed.
        setLoadingVisible(false);
        if (respBean.getCode() != 0) {
            ToastUtils.show(getString(R.string.load_failed_retry), true);
            return;
        }
        if (batchSubscribeView == null) {
            batchSubscribeView = (ChapterBatchSubscribeView) binding.viewStubBatchSubscribeChapter.getViewStub().inflate();
            batchSubscribeView.setBatchSubscribeListener(this);
        }
        batchSubscribeView.setRecIds(getIntent().getStringExtra("upack_rec_id"), getIntent().getStringExtra("cpack_uni_rec_id"));
        // The panel opens at the chapter the answer names, together with whether the book's free
        // and bought chapters are already downloaded.
        batchSubscribeView.show("ReadBook", "wkr25011", bookId, respBean.getData().getChapter_id(),
                BookPresenter.getInstance().isFreeAndSubscribedDownloaded(bookId), respBean.getData(), false, true);
    }

    /** The chapter opens again: bought now, or bought with the balance a charge brought. */
    private void reopenChapter(boolean buy) {
        if (book != null && book.getCurrentDbChapter() != null) {
            // Reopens the current chapter with subscribe type 0; buy is passed to the engine
            // unchanged.
            book.openChapter(book.getCurrentDbChapter(), false, buy, 0, 1);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoadingDialog(String loadingTitle) {
        // The title is ignored; the reader shows only its progress bar.
        setLoadingVisible(true);
    }

    @Override
    public void dismissLoadingDialog() {
        setLoadingVisible(false);
    }

    @Override
    public void onHide(boolean loginSuccess) {
    }

    @Override
    public void onChapterSubscribeRechargeSuccess(int chapterId) {
        reopenChapter(true);
    }

    @Override
    public List<Integer> getFlowId() {
        // Null when no chapter is open.
        return book == null || book.getCurrentChapter() == null ? null : book.getCurrentChapter().getFlowId();
    }

    @Override
    public void onBatchSubscribeSuccess(List<Integer> successChapterIds) {
        // Cached content of the bought chapters is dropped first, so the reopen does not reuse
        // what was cached before the purchase.
        book.clearCacheContent(successChapterIds);
        reopenChapter(false);
    }

    @Override
    public void autoLogin() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRechargeReturn(boolean success) {
    }

    @Override
    public void onChapterDownloadSuccess(int successChapterId) {
    }

    @Override
    public String getInvokeUrl() {
        return null;
    }

    @Override
    public String getAdType() {
        return null;
    }

    @Override
    public String getAdButtonType() {
        return null;
    }

    // ---- ChapterEndRecommendHelper.SynBannerListener: a chapter end's recommendation is ready ----

    @Override
    public void onRefresh(final int chapterId, final int type) {
        // The helper may call from another thread, so the update runs on the UI thread. It tells
        // the engine whether the ready recommendation belongs to the chapter now shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (book != null && book.getCurrentChapter() != null) {
                    book.chapterRecommendUpdate(book.getCurrentChapter().chapterId == chapterId, type);
                }
            }
        });
    }

    // ---- Book.ViewHelper: called by the engine, often from its worker threads ----

    @Override
    public String extSourceId() {
        return getExtSourceId();
    }

    @Override
    public String pageCode() {
        return getPageCode();
    }

    @Override
    public void onLoadingBegin() {
        setLoadingVisible(true);
    }

    @Override
    public void onLoadingEnd() {
        setLoadingVisible(false);
    }

    private void setLoadingVisible(final boolean visible) {
        // Posted to the UI thread because the engine calls this from its worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.pbLoad.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onChapterChanged(int chapterSeqId, int chapterCount) {
    }

    @Override
    public void onBookDetailLoaded(int bookChapterCount, int chapterSeqId) {
    }

    @Override
    public void onTouchEnable(boolean enable) {
        // Read by hasPrevious, hasNext, onTap, onCenterClick and isPageTurnEnabled.
        touchEnabled = enable;
    }

    @Override
    public void onScrollEnable(boolean enable) {
    }

    @Override
    public void onPreChapterLastPageLoaded() {
    }

    @Override
    public void showPaySuccessDialog() {
    }

    @Override
    public void onAutoLogin() {
    }

    @Override
    public void onBackgroundChanged(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted because the engine may report a colour change from a worker thread.
                readView.setCornerFillColor(color);
            }
        });
    }

    @Override
    public void showRewardBack() {
    }

    @Override
    public Canvas getShownCanvas() {
        // The engine draws straight onto the read view's canvases; these two getters are how it
        // reaches them.
        return readView.getShownCanvas();
    }

    @Override
    public Canvas getAnimationCanvas() {
        return readView.getAnimationCanvas();
    }

    @Override
    public int getPageWidth() {
        // The measured size is positive by the time the book exists, because the layout listener
        // waits for it.
        return readView.getMeasuredWidth();
    }

    @Override
    public int getPageHeight() {
        return readView.getMeasuredHeight();
    }

    @Override
    public void invalidate() {
        // invalidate must run on the main thread; from any other thread, postInvalidate queues it
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            readView.invalidate();
        } else {
            readView.postInvalidate();
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            readView.invalidate(rect);
        } else {
            readView.postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public boolean needFitNotch() {
        return false;
    }

    @Override
    public ReportBaseModel getReportBaseModel() {
        // Built fresh on each call from the source id, page code and query.
        return new ReportBaseModel(extSourceId(), pageCode(), query());
    }

    @Override
    public void hiddenBanner() {
    }

    @Override
    public void showBanner() {
    }

    // ---- ReadView.Helper: the read view asks for and turns pages ----

    public boolean hasPrevious() {
        // Turns are refused while the menu is open or touch is off. For example, with the menu
        // shown, a swipe never reaches the engine.
        return book != null && touchEnabled && !menuShown && book.hasPrePage();
    }

    public boolean hasNext() {
        return book != null && touchEnabled && !menuShown && book.hasNextPage();
    }

    public boolean isEndPage() {
        // Unlike hasNext, this ignores touch and menu state and reflects only the book's position.
        return book != null && !book.hasNextPage();
    }

    /**
     * A turn forward begins: the engine draws the current page on the animation canvas and the
     * next one on the shown canvas, which the read view then animates between.
     */
    public boolean onDrawNext(Canvas shownCanvas, Canvas animCanvas) {
        if (book == null) {
            return false;
        }
        // The canvas arguments are not used; the engine draws through getShownCanvas and
        // getAnimationCanvas.
        book.nextPage();
        return true;
    }

    public boolean onDrawPrevious(Canvas shownCanvas, Canvas animCanvas) {
        if (book == null) {
            return false;
        }
        book.prePage();
        return true;
    }

    public void onPageDrawn(Canvas shownCanvas, Canvas animCanvas, boolean isTurnPageAnim) {
    }

    /**
     * The turn forward ended on the new page, which the engine has already drawn and saved.
     */
    public void onTurnNextPage(Canvas shownCanvas, Canvas animCanvas, int from) {
    }

    public void onTurnPreviousPage(Canvas shownCanvas, Canvas animCanvas, int from) {
    }

    public void onTurnStart(AnimationProvider.Direction direction, boolean touchedBefore) {
    }

    public boolean onTouchUp(MotionEvent e, boolean touchedBefore) {
        return false;
    }

    /**
     * A turn let go before it finished puts the old page back.
     */
    public void onTurnCanceled() {
        if (book != null) {
            book.cancelTurnPage();
        }
    }

    public void onTurnEnd(boolean cancelled, AnimationProvider.Direction direction) {
        // Only a cancelled turn needs work here, because the engine already moved the page when
        // the turn began in onDrawNext or onDrawPrevious.
        if (cancelled) {
            onTurnCanceled();
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return menuShown;
    }

    public void onTouchDown(MotionEvent event) {
    }

    /**
     * With the menu open a tap closes it; otherwise the shown page's controls take it.
     */
    public boolean onTap(float x, float y) {
        // A tap while the menu is open is spent on closing it, even when it lands on a buy area.
        if (menuShown) {
            showMenu(false);
            return true;
        }
        if (book == null || !touchEnabled) {
            return false;
        }
        // The engine names the area under the tap. Area 1 buys the single chapter, 2 requests
        // batch face values and later opens the batch panel, 3 toggles auto subscribe, and 4 shows
        // the chapter-end recommendation. Any other area returns false.
        switch (book.getTapArea(x, y)) {
            case 1:
                buyChapter();
                return true;
            case 2:
                setLoadingVisible(true);
                BookPresenter.getInstance().getChapterSubFaceValue(bookId, book.getCurrentDbChapter().id, FACE_VALUE_TAG);
                return true;
            case 3:
                // Flips the current state: sends 1 when auto subscribe is off, 0 when it is on.
                orderClick(book.isAutoSubscribe() ? 0 : 1);
                return true;
            case 4:
                new ChapterRecommendDialog(this).showDialog(
                        ChapterEndRecommendHelper.getInstance().getBannerDate(book.getCurrentChapter().chapterId));
                return true;
            default:
                return false;
        }
    }

    public void onCenterClick(float x, float y) {
        // The centre tap toggles the menu only while the engine allows touch.
        if (touchEnabled) {
            showMenu(!menuShown);
        }
    }

    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    public boolean onLongPress(float x, float y) {
        return false;
    }

    public void onLongPressMove(float x, float y) {
    }

    public boolean isPageTurnEnabled() {
        return touchEnabled;
    }

    public boolean isSelecting() {
        return false;
    }

    public boolean shouldShowGuide() {
        return false;
    }
}
