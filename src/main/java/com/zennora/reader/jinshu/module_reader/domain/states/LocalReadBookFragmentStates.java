/*
 * Holds the local reader page's state as ObservableFields, fourteen of which the page's binding
 * watches, so setting one of those redraws its views. Panel flags and progress start empty, while
 * the reading settings and colours are copied once, at construction, from the ReaderSetting and
 * PageMode singletons; later changes there reach the page only when these fields are set.
 */
package com.zennora.reader.jinshu.module_reader.domain.states;

import androidx.databinding.ObservableField;

import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.jinshu.module_reader.view.reader.config.PageMode;
import com.zennora.reader.jinshu.module_reader.view.reader.config.ReaderSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The states of the local reader page: which panels show, the chapter list and progress, the
 * progress tip, the reading settings and the colours of the background in use.
 */
public class LocalReadBookFragmentStates extends StateHolder {
    /**
     * The panels and the progress tip start hidden.
     */
    public final ObservableField<Boolean> isMenuShown = new ObservableField<>(false);
    public final ObservableField<Boolean> isMoreBgShown = new ObservableField<>(false);
    public final ObservableField<Boolean> isProgressTipShown = new ObservableField<>(false);
    /**
     * Starts with an empty list, so get() gives a list, not null, until replaced.
     */
    public final ObservableField<List<ChapterEntity>> chapterList = new ObservableField<>(new ArrayList<>());
    public final ObservableField<Integer> maxProgress = new ObservableField<>(0);
    /**
     * The binding applies maxProgress to the chapter slider before this, so progress is not
     * clamped to a stale max.
     */
    public final ObservableField<Integer> currentProgress = new ObservableField<>(0);
    public final ObservableField<String> progressChapterName = new ObservableField<>("");
    public final ObservableField<Float> progressPercent = new ObservableField<>(0f);
    public final ObservableField<Float> pullProgress = new ObservableField<>(0f);
    /** 1 the current page has a bookmark, 2 it has none. */
    public final ObservableField<Integer> bookmarkState = new ObservableField<>(2);
    /**
     * Initialisers run in declaration order, each calling getInstance, so ReaderSetting and
     * PageMode must be ready when this holder is built.
     */
    public final ObservableField<Integer> fontSize = new ObservableField<>(ReaderSetting.getInstance().getFontSize());
    public final ObservableField<Integer> lineSpace = new ObservableField<>(ReaderSetting.getInstance().getLineSpace());
    public final ObservableField<Integer> pageMode = new ObservableField<>(ReaderSetting.getInstance().getPageMode());
    public final ObservableField<Integer> bgIndex = new ObservableField<>(ReaderSetting.getInstance().getBgIndex());
    public final ObservableField<Integer> brightness = new ObservableField<>(ReaderSetting.getInstance().getBrightness());
    public final ObservableField<Boolean> isSystemBrightness =
            new ObservableField<>(ReaderSetting.getInstance().isFollowSystemBrightness());
    public final ObservableField<Boolean> isEyeProtection = new ObservableField<>(ReaderSetting.getInstance().isEyeProtection());
    public final ObservableField<Boolean> isNight = new ObservableField<>(PageMode.getInstance().isNight);
    public final ObservableField<Integer> bgColorRes = new ObservableField<>(PageMode.getInstance().getBgColorRes());
    public final ObservableField<Integer> textColorRes = new ObservableField<>(PageMode.getInstance().getTextColorRes());
    /**
     * Colour resource ids; the binding paints the menus with this one, so it must name a colour.
     */
    public final ObservableField<Integer> progressBgColorRes = new ObservableField<>(PageMode.getInstance().getProgressBgColorRes());
    public final ObservableField<Integer> progressColorRes = new ObservableField<>(PageMode.getInstance().getProgressColorRes());
    public final ObservableField<Integer> strokeColorRes = new ObservableField<>(PageMode.getInstance().getStrokeColorRes());
    public final ObservableField<Integer> checkIconRes = new ObservableField<>(PageMode.getInstance().getCheckIconRes());
}
