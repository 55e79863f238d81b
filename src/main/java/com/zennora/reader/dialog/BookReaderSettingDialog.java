/*
 * Bottom-sheet dialog for reading settings: it reads brightness, font size, background and
 * eye-protection mode from the shared Setting singleton, writes each change back to it and reports
 * it to a SettingListener. Brightness is stored as a fraction where a negative value means follow
 * the system, and the brightness seekbar holds that level minus 10, so progress 0 to 90 covers
 * levels 10 to 100. The seekbar listeners and the button handlers end in changeBright and
 * setFontSize, which persist, notify and show a tip. onCreate builds the views once, and show
 * calls initData on later showings to reload every control from Setting.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.zennora.reader.R;
import com.zennora.reader.config.Setting;
import com.zennora.reader.databinding.DialogBookReaderSettingBinding;
import com.zennora.reader.util.ScreenUtils;

/**
 * 阅读设置弹出菜单
 */
public class BookReaderSettingDialog extends Dialog implements View.OnLongClickListener, View.OnTouchListener {


    /**
     * Levels are percent; the bar's range is MAX minus MIN, 90 steps, and progress p means level p
     * + 10, so the lowest level the bar can reach is 10.
     */
    private static final int MAX_BRIGHTNESS = 100;
    private static final int MIN_BRIGHTNESS = 10;

    /**
     * Created in onCreate and null before it, which is why dismiss and show test it before use.
     */
    private DialogBookReaderSettingBinding mBinding;


    /**
     * 是否跟随系统亮度设置
     */
    private Boolean mSystemBrightness;

    /**
     * Set while initData restores the seekbar, so that restore does not call changeBright.
     */
    private boolean mRestoringBrightness;

    /**
     * 最小字体大小
     */
    private int mFontSizeMin;
    /**
     * 最大字体大小
     */
    private int mFontSizeMax;
    /**
     * setFontSize persists and notifies only when a new size differs from this value, and updates
     * it when it does.
     */
    private int mCurrFontSize;

    /**
     * Receives the changes the dialog makes; set through setSettingListener and may be left null.
     */
    private SettingListener mSettingListener;

    /**
     * Repeats one decrease step every 800 ms while a long press lasts; onLongClick posts it first
     * and onTouch removes it on release. Passing a null view is fine because decreaseFontSize
     * ignores its argument.
     */
    private Runnable mDecreaseFontSizeRunnable = new Runnable() {
        @Override
        public void run() {
            decreaseFontSize(null);
            mBinding.tvFontSize.postDelayed(this, 800);
        }
    };

    /**
     * Mirror of the decrease runnable; at the maximum increaseFontSize does nothing, but the
     * runnable keeps reposting until onTouch removes it.
     */
    private Runnable mIncreaseFontSizeRunnable = new Runnable() {
        @Override
        public void run() {
            increaseFontSize(null);
            mBinding.tvFontSize.postDelayed(this, 800);
        }
    };

    /**
     * Private, so the cancelable form cannot be used from outside; the public constructors go
     * through the themed super constructor.
     */
    private BookReaderSettingDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the setting_dialog style as the theme.
     */
    public BookReaderSettingDialog(@NonNull Context context) {
        this(context, R.style.setting_dialog);

    }

    public BookReaderSettingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is created only here, so every method that touches mBinding needs onCreate
        // to have run first.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_book_reader_setting, null, false);
        mBinding.setHandler(this);

        setContentView(mBinding.getRoot());



        // Anchors the window to the bottom and stretches it to the display width in pixels, read
        // each time the dialog is created.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x;
        getWindow().setAttributes(lp);

        //亮度调节
        float brightness = Setting.get().getBrightness();
        // A negative stored brightness means follow the system; e.g. -0.4 selects the system
        // button and still shows level 40 on the bar.
        mSystemBrightness = (brightness < 0);
        mBinding.brightSeekbar.setMax(MAX_BRIGHTNESS - MIN_BRIGHTNESS);
        mBinding.brightSystem.setSelected(mSystemBrightness);
        // Runs before the brightness listener is attached below, so this restore neither reaches
        // changeBright nor writes back to Setting.
        setBrightness(brightness);

        //字体选择
        mFontSizeMin = (int) ScreenUtils.getDimenDefine(getContext(), R.dimen.reading_min_text_size);
        mFontSizeMax = (int) ScreenUtils.getDimenDefine(getContext(), R.dimen.reading_max_text_size);
        // mCurrFontSize already equals the value passed next, so setFontSize only updates the
        // label and tip here and neither persists nor notifies.
        mCurrFontSize = Setting.get().getFontSPSize();
        setFontSize(mCurrFontSize);

        // The long-click listener starts the repeating steps and the touch listener stops them on
        // release, so the two are always set as a pair.
        mBinding.ivDecrementFontSize.setOnLongClickListener(this);
        mBinding.ivDecrementFontSize.setOnTouchListener(this);
        mBinding.ivIncrementFontSize.setOnLongClickListener(this);
        mBinding.ivIncrementFontSize.setOnTouchListener(this);

        //背景选择
        selectBackground(Setting.get().getBookBackground());

        //护眼模式
        if (Setting.get().getProtectEyeMode()) {
            mBinding.tvProtectEyeMode.setSelected(true);
        } else {
            mBinding.tvProtectEyeMode.setSelected(false);
        }


        // Size and bar progress are linked by size = progress * 2 + 8; e.g. size 18 gives progress
        // 5 and back. An odd size rounds down, 17 giving progress 4, which maps back to 16.
        int progress = (mCurrFontSize - 8) / 2;
        mBinding.fontSeekbar.setProgress(progress);
        mBinding.fontSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress * 2 + 8;
                // Only drags change the size; setProgress from increaseFontSize, decreaseFontSize
                // and initData arrives with fromUser false, so it does not re-enter setFontSize.
                if (fromUser) { setFontSize(value); }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // There is no fromUser check here. Every setProgress, including setBrightness,
        // increaseBrightness and decreaseBrightness, goes through changeBright as a manual level,
        // except the restore done by initData.
        mBinding.brightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // True only during initData's restore, which keeps the reloaded level from being
                // written back as a manual level and from clearing the system flag.
                if (mRestoringBrightness) {
                    return;
                }
                // Progress 30 becomes level 40, which changeBright stores as 0.4.
                int brightness = progress + MIN_BRIGHTNESS;
                changeBright(brightness);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 初始化数据
     */
    public void initData() {
        //亮度调节
        float brightness = Setting.get().getBrightness();
        // Reloads every control from Setting for show to call on later showings; it repeats
        // onCreate's setup, except that the brightness listener already exists, hence the guard
        // below.
        mSystemBrightness = (brightness < 0);
        mBinding.brightSeekbar.setMax(MAX_BRIGHTNESS - MIN_BRIGHTNESS);
        mBinding.brightSystem.setSelected(mSystemBrightness);
        // Without the guard a stored -0.4 would reach the listener as level 40 and be saved as
        // manual 0.4.
        mRestoringBrightness = true;
        setBrightness(brightness);
        mRestoringBrightness = false;

        //字体选择
        mFontSizeMin = (int) ScreenUtils.getDimenDefine(getContext(), R.dimen.reading_min_text_size);
        mFontSizeMax = (int) ScreenUtils.getDimenDefine(getContext(), R.dimen.reading_max_text_size);
        mCurrFontSize = Setting.get().getFontSPSize();
        setFontSize(mCurrFontSize);

        // Setting the same listeners again replaces the earlier ones, so repeated calls do not
        // stack them.
        mBinding.ivDecrementFontSize.setOnLongClickListener(this);
        mBinding.ivDecrementFontSize.setOnTouchListener(this);
        mBinding.ivIncrementFontSize.setOnLongClickListener(this);
        mBinding.ivIncrementFontSize.setOnTouchListener(this);

        //背景选择
        selectBackground(Setting.get().getBookBackground());

        //护眼模式
        if (Setting.get().getProtectEyeMode()) {
            mBinding.tvProtectEyeMode.setSelected(true);
        } else {
            mBinding.tvProtectEyeMode.setSelected(false);
        }


        int progress = (mCurrFontSize - 8) / 2;
        mBinding.fontSeekbar.setProgress(progress);
    }

    /**
     * Marks the selected background tile by swapping in its selected image. Values 1 to 4 and 6
     * select the tile of that number, 0 selects the fifth tile, and any other value, 5 included,
     * changes no image. The tip is hidden first, so calling this after setFontSize or
     * setBrightness leaves no tip showing.
     */
    private void selectBackground(int bg) {
        mBinding.tvSettingTips.setVisibility(View.INVISIBLE);

        switch (bg) {
            //默认是图片
            case 0:
                mBinding.background1.setImageResource(R.drawable.read_menu_bg1);
                mBinding.background2.setImageResource(R.drawable.read_menu_bg2);
                mBinding.background3.setImageResource(R.drawable.read_menu_bg3);
                mBinding.background4.setImageResource(R.drawable.read_menu_bg4);
                mBinding.background5.setImageResource(R.drawable.read_menu_bg5_selected);
                mBinding.background6.setImageResource(R.drawable.read_menu_bg6);
                break;

            case 1:
                mBinding.background1.setImageResource(R.drawable.read_menu_bg1_selected);
                mBinding.background2.setImageResource(R.drawable.read_menu_bg2);
                mBinding.background3.setImageResource(R.drawable.read_menu_bg3);
                mBinding.background4.setImageResource(R.drawable.read_menu_bg4);
                mBinding.background5.setImageResource(R.drawable.read_menu_bg5);
                mBinding.background6.setImageResource(R.drawable.read_menu_bg6);
                break;

            case 2:
                mBinding.background1.setImageResource(R.drawable.read_menu_bg1);
                mBinding.background2.setImageResource(R.drawable.read_menu_bg2_selected);
                mBinding.background3.setImageResource(R.drawable.read_menu_bg3);
                mBinding.background4.setImageResource(R.drawable.read_menu_bg4);
                mBinding.background5.setImageResource(R.drawable.read_menu_bg5);
                mBinding.background6.setImageResource(R.drawable.read_menu_bg6);
                break;

            case 3:
                mBinding.background1.setImageResource(R.drawable.read_menu_bg1);
                mBinding.background2.setImageResource(R.drawable.read_menu_bg2);
                mBinding.background3.setImageResource(R.drawable.read_menu_bg3_selected);
                mBinding.background4.setImageResource(R.drawable.read_menu_bg4);
                mBinding.background5.setImageResource(R.drawable.read_menu_bg5);
                mBinding.background6.setImageResource(R.drawable.read_menu_bg6);
                break;


            case 4:
                mBinding.background1.setImageResource(R.drawable.read_menu_bg1);
                mBinding.background2.setImageResource(R.drawable.read_menu_bg2);
                mBinding.background3.setImageResource(R.drawable.read_menu_bg3);
                mBinding.background4.setImageResource(R.drawable.read_menu_bg4_selected);
                mBinding.background5.setImageResource(R.drawable.read_menu_bg5);
                mBinding.background6.setImageResource(R.drawable.read_menu_bg6);
                break;

            case 6:
                mBinding.background1.setImageResource(R.drawable.read_menu_bg1);
                mBinding.background2.setImageResource(R.drawable.read_menu_bg2);
                mBinding.background3.setImageResource(R.drawable.read_menu_bg3);
                mBinding.background4.setImageResource(R.drawable.read_menu_bg4);
                mBinding.background5.setImageResource(R.drawable.read_menu_bg5);
                mBinding.background6.setImageResource(R.drawable.read_menu_bg6_selected);
                break;

            default:
                break;

        }
    }


    /**
     * Persists and forwards the value but does not redraw the tiles, so clickHandler follows it
     * with selectBackground.
     */
    public void setBookBg(int bookBackground) {
        Setting.get().setBookBackground(bookBackground);
        if (null != mSettingListener) {
            mSettingListener.changeBookBg(bookBackground);
        }
    }

    /**
     * Uses the magnitude only: -0.4 and 0.4 both give level 40 and progress 30. A magnitude below
     * 0.1 gives negative progress, which the seekbar clamps to 0. Once onCreate has attached the
     * listener and outside initData's guard, a changed progress then calls changeBright with a
     * positive, manual level.
     */
    public void setBrightness(float brightness) {
        int value = (int) Math.abs(brightness * 100);
        mBinding.brightSeekbar.setProgress(value - MIN_BRIGHTNESS);

    }

    /**
     * Boxed wrapper around isShowing.
     */
    public Boolean isShow() {
        return isShowing();
    }

    /**
     * Handles the brightness-system button and the six background tiles by view id.
     */
    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.bright_system:
                // Toggles the mode while keeping the bar's level: in system mode level 40 is sent
                // as 40, switching to manual; in manual mode it is sent as -40, which changeBright
                // stores as -0.4 and treats as system.
                int progress = mBinding.brightSeekbar.getProgress() + MIN_BRIGHTNESS;
                if (mSystemBrightness) {
                    changeBright(progress);
                } else {
                    changeBright(-progress);
                }
                break;

            case R.id.background_1:
                // Clicking the tile already in use does nothing. Otherwise night mode is switched
                // off and reported, and the saved brightness is pushed back to the bar, whose
                // listener re-applies it through changeBright; only then is the new background
                // stored and drawn.
                if (Setting.get().getBookBackground() != 1) {
                    //夜间模式
                    if (Setting.get().isNightMode()) {
                        Setting.get().setNightMode(false);
                        mSettingListener.cancelNightMode();
                        float previousBrightness = Setting.get().getBrightness();
                        setBrightness(previousBrightness);
                    }
                    setBookBg(1);
                    selectBackground(1);
                }
                break;

            case R.id.background_2:
                if (Setting.get().getBookBackground() != 2) {
                    //夜间模式
                    if (Setting.get().isNightMode()) {
                        Setting.get().setNightMode(false);
                        mSettingListener.cancelNightMode();
                        float previousBrightness = Setting.get().getBrightness();
                        setBrightness(previousBrightness);
                    }

                    setBookBg(2);
                    selectBackground(2);
                }

                break;

            case R.id.background_3:
                if (Setting.get().getBookBackground() != 3) {
                    //夜间模式
                    if (Setting.get().isNightMode()) {
                        Setting.get().setNightMode(false);
                        mSettingListener.cancelNightMode();
                        float previousBrightness = Setting.get().getBrightness();
                        setBrightness(previousBrightness);
                    }


                    setBookBg(3);
                    selectBackground(3);
                }
                break;

            case R.id.background_4:
                if (Setting.get().getBookBackground() != 4) {
                    //夜间模式
                    if (Setting.get().isNightMode()) {
                        Setting.get().setNightMode(false);
                        mSettingListener.cancelNightMode();
                        float previousBrightness = Setting.get().getBrightness();
                        setBrightness(previousBrightness);
                    }
                    setBookBg(4);
                    selectBackground(4);
                }
                break;

            case R.id.background_5:
                // The fifth tile stores background 0, matching the mapping in selectBackground.
                if (Setting.get().getBookBackground() != 0) {
                    //夜间模式
                    if (Setting.get().isNightMode()) {
                        Setting.get().setNightMode(false);
                        mSettingListener.cancelNightMode();
                        float previousBrightness = Setting.get().getBrightness();
                        setBrightness(previousBrightness);
                    }

                    setBookBg(0);
                    selectBackground(0);
                }
                break;

            case R.id.background_6:
                if (Setting.get().getBookBackground() != 6) {
                    //夜间模式
                    if (Setting.get().isNightMode()) {
                        Setting.get().setNightMode(false);
                        mSettingListener.cancelNightMode();
                        float previousBrightness = Setting.get().getBrightness();
                        setBrightness(previousBrightness);
                    }

                    setBookBg(6);
                    selectBackground(6);
                }
                break;
        }
    }



    /**
     * Always refreshes the label and the tip, but persists and notifies only on a real change,
     * updating mCurrFontSize first so the saved value and the tip match it.
     */
    private void setFontSize(int fontSize) {
        mBinding.tvFontSize.setText(String.valueOf(fontSize));
        if (mCurrFontSize != fontSize) {
            mCurrFontSize = fontSize;
            Setting.get().setFontSPSize(mCurrFontSize);
            if (null != mSettingListener) {
                mSettingListener.changeFontSize(fontSize);
            }
        }
        showSettingTips(getContext().getString(R.string.read_setting_font_size_tips_format, String.valueOf(mCurrFontSize)));
    }

    /**
     * @param brightness 正数表示改变程度，负数表示跟随系统
     */
    public void changeBright(int brightness) {
        // Turns the integer level into a fraction: 40 becomes 0.4 and -40 becomes -0.4, the sign
        // carrying the system flag into Setting.
        float bright = brightness / 100.0f;
        if (brightness < 0) {
            mSystemBrightness = true;
        } else {
            mSystemBrightness = false;
        }
        // The system button's selected state mirrors the flag, and clickHandler reads the flag to
        // decide which way to toggle.
        mBinding.brightSystem.setSelected(mSystemBrightness);

        Setting.get().setBrightness(bright);
        if (null != mSettingListener) {
            mSettingListener.changeSystemBright(mSystemBrightness, bright);
        }

        if (mSystemBrightness) {
            showSettingTips(getContext().getString(R.string.read_setting_brightness_tips_format, getContext().getString(R.string.system_brightness)));
        } else {
            // In manual mode the tip shows the integer level, e.g. 40%.
            showSettingTips(getContext().getString(R.string.read_setting_brightness_tips_format, brightness + "%"));
        }
    }


    public void setSettingListener(SettingListener listener) {
        this.mSettingListener = listener;
    }

    /**
     * 字号放大
     */
    public void increaseFontSize(View view) {
        // Steps by 2 only while the current size is below the maximum, then moves the bar to
        // match; the bar change does not loop back, because the font listener ignores changes that
        // are not from the user.
        if (mCurrFontSize < mFontSizeMax) {
            int fontSize = mCurrFontSize + 2;

            setFontSize(fontSize);
            int progress = (mCurrFontSize - 8) / 2;
            mBinding.fontSeekbar.setProgress(progress);
        }
    }

    /**
     * 字号缩小
     */
    public void decreaseFontSize(View view) {
        // Same as increaseFontSize in the other direction, guarded by the minimum.
        if (mCurrFontSize > mFontSizeMin) {
            int fontSize = mCurrFontSize - 2;
            setFontSize(fontSize);
            int progress = (mCurrFontSize - 8) / 2;
            mBinding.fontSeekbar.setProgress(progress);

        }

    }




    /**
     * 亮度放大
     */
    public void increaseBrightness(View view) {
        // Adds 10 to the progress and clamps at 90, e.g. 85 becomes 90; the bar's listener then
        // applies the level as a manual one through changeBright.
        int progress = mBinding.brightSeekbar.getProgress();
        if (progress < (MAX_BRIGHTNESS - MIN_BRIGHTNESS)) {
            progress += 10;
            progress = progress <= (MAX_BRIGHTNESS - MIN_BRIGHTNESS) ? progress : (MAX_BRIGHTNESS - MIN_BRIGHTNESS);
            mBinding.brightSeekbar.setProgress(progress);
        }
    }

    /**
     * 亮度缩小
     */
    public void decreaseBrightness(View view) {
        // Subtracts 10 and clamps at 0, e.g. 5 becomes 0, which is level 10.
        int progress = mBinding.brightSeekbar.getProgress();
        if (progress > 0) {
            progress -= 10;
            progress = progress < 0 ? 0 : progress;
            mBinding.brightSeekbar.setProgress(progress);
        }
    }

    /**
     * 护眼模式
     */
    public void onProtectModeClick(View view) {
        // Does nothing without a listener or a view; otherwise the view's own selected state
        // decides the new mode, which is flipped, saved and reported.
        if (null != mSettingListener && null != view) {
            if (view.isSelected()) {
                view.setSelected(false);
                Setting.get().setProtectEyeMode(false);
                mSettingListener.onProtectEyeModeChanged(false);

            } else {
                view.setSelected(true);
                Setting.get().setProtectEyeMode(true);
                mSettingListener.onProtectEyeModeChanged(true);
            }
        }
    }

    /**
     * Only forwards the request; the dialog stays open.
     */
    public void onProtectPageModeClick(View view) {
        if (null != mSettingListener) {
            mSettingListener.openPageModeSetting();
        }
    }

    public void openMoreSetting(View view) {
        // Dismisses only after forwarding, and only when a listener is set.
        if (null != mSettingListener) {
            mSettingListener.openMoreSetting();
            dismiss();

        }

    }


    /**
     * Sets the text first and changes visibility only when needed; selectBackground and dismiss
     * hide the tip again.
     */
    private void showSettingTips(String tip) {
        mBinding.tvSettingTips.setText(tip);
        if (mBinding.tvSettingTips.getVisibility() != View.VISIBLE) {
            mBinding.tvSettingTips.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dismiss() {
        // mBinding is null if dismiss runs before onCreate, so the tip is hidden only when the
        // views exist.
        if (null != mBinding) {
            mBinding.tvSettingTips.setVisibility(View.INVISIBLE);
        }

        super.dismiss();
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns true only for the two font buttons, which consumes the long press there; the
        // first step happens at once and the repeats start 800 ms later.
        boolean result = false;
        switch (view.getId()) {
            case R.id.iv_decrement_font_size:
                decreaseFontSize(view);
                mBinding.tvFontSize.postDelayed(mDecreaseFontSizeRunnable, 800);
                result = true;
                break;
            case R.id.iv_increment_font_size:
                increaseFontSize(view);
                mBinding.tvFontSize.postDelayed(mIncreaseFontSizeRunnable, 800);
                result = true;
                break;
            default:
                break;

        }
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both runnables are removed on either button's release or cancel; removing one that was
        // never posted has no effect. Returning false leaves the event to the view's usual
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mBinding.tvFontSize.removeCallbacks(mDecreaseFontSizeRunnable);
            mBinding.tvFontSize.removeCallbacks(mIncreaseFontSizeRunnable);
        }
        return false;
    }


    @Override
    public void show() {
        // Before the first show onCreate has not run and mBinding is null, so initData runs only
        // on later showings; the first showing gets the same setup from onCreate.
        if (null != mBinding && null != mBinding.tvProtectEyeMode) {
            initData();
            mBinding.tvProtectEyeMode.setSelected(Setting.get().getProtectEyeMode());

        }
        super.show();
    }

    /**
     * Where the dialog changes a stored value, it writes Setting before calling the matching
     * method here.
     */
    public interface SettingListener {

        /**
         * 修改背景
         */
        void changeBookBg(int value);

        /**
         * 亮度调节
         *
         * @param systemBright     是否是系统亮度
         * @param brightnessValues 亮度值
         */
        void changeSystemBright(Boolean systemBright, float brightnessValues);

        /**
         * 字号大小
         */
        void changeFontSize(int value);

        /**
         * Called from openMoreSetting, after which the dialog dismisses itself.
         */
        void openMoreSetting();

        /**
         * 修改字体
         */
        void changeTypeFace(Typeface typeface);

        /**
         * 取消夜间模式
         */
        void cancelNightMode();

        /**
         * 护眼模式改变
         */
        void onProtectEyeModeChanged(boolean isProtectModel);

        /**
         * 打开翻页模式设置
         */
        void openPageModeSetting();


    }
}
