/*
 * Writes the local reader page's states onto its views and wires the page's listeners in.
 * setVariable stores the state holder or passes listeners and list parts straight to views; it,
 * invalidateAll and onFieldChange all set one dirty flag under the binding's lock, and the library
 * then runs executeBindings, which registers for the watched fields and rewrites every bound view.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.module_reader.BR;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.domain.states.LocalReadBookFragmentStates;
import com.zennora.reader.jinshu.module_reader.view.MarkProgressView;
import com.zennora.reader.jinshu.module_reader.view.reader.ReadView;

/**
 * Binds the local reader page to its states: which menus and panels show, the chapter slider, the
 * seek tip, the font size, the brightness, the page mode and background chosen, the eye-care mask
 * and the menus' colour. The page's clicks go to its click proxy, the page view reports to the
 * page, and the background panel's list and the sliders take the page's adapter and listeners.
 */
public class ReaderLocalBookFragmentBindingImpl extends ReaderLocalBookFragmentBinding {
    /**
     * findViewById on the root reaches ids inside the nested bars too; a missing id makes
     * setVariable throw NullPointerException when the click proxy arrives.
     */
    private static final int[] CLICKABLE = {R.id.back_iv, R.id.setting_ll, R.id.prev_chapter_tv, R.id.next_chapter_tv,
            R.id.menu_ll, R.id.night_ll, R.id.font_sub_fl, R.id.font_add_fl, R.id.light_system_ll, R.id.reader_cover_tv,
            R.id.reader_smooth_tv, R.id.reader_simulation_tv, R.id.color_1_iv, R.id.color_2_iv, R.id.color_4_iv,
            R.id.color_5_iv, R.id.night_fl, R.id.more_bg_ll, R.id.close_more_ll, R.id.protection_ll};
    /** The background index each colour button stands for. */
    private static final int[][] BACKGROUNDS = {{R.id.color_1_iv, 1}, {R.id.color_2_iv, 2}, {R.id.color_4_iv, 3},
            {R.id.color_5_iv, 4}, {R.id.night_fl, 5}};
    /**
     * Pairs of view id and page mode: pageMode 2 selects only reader_smooth_tv, and a value
     * outside 1 to 3 selects none.
     */
    private static final int[][] PAGE_MODES = {{R.id.reader_cover_tv, 1}, {R.id.reader_smooth_tv, 2},
            {R.id.reader_simulation_tv, 3}};

    private LocalReadBookFragmentStates vm;
    /**
     * Starts true so the first rebind is not skipped by hasPendingBindings.
     */
    private boolean dirty = true;

    public ReaderLocalBookFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen local fields, one per entry of the watched array; updateRegistration indexes
        // must stay below this count, so a new watched field needs it raised.
        super(bindingComponent, root, 14,
                (ReadView) root.findViewById(R.id.read_view),
                new ReaderLocalBookMenuBindingImpl(bindingComponent, root.findViewById(R.id.top_layout)),
                new ReaderLocalBottomProgressBindingImpl(bindingComponent, root.findViewById(R.id.bottom_progress)),
                (MarkProgressView) root.findViewById(R.id.mark_progress_view),
                root.findViewById(R.id.more_bg_layout),
                (RecyclerView) root.findViewById(R.id.more_bg_rv),
                (SeekBar) root.findViewById(R.id.brightness_seek_bar),
                (TextView) root.findViewById(R.id.font_size_tv),
                root.findViewById(R.id.protect_eye_view));
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // A value of the wrong type throws ClassCastException.
        if (variableId == BR.vm) {
            vm = (LocalReadBookFragmentStates) value;
        } else if (variableId == BR.fragment) {
            readView.setReadViewHelper((ReadView.ReadViewHelper) value);
        } else if (variableId == BR.click) {
            for (int id : CLICKABLE) {
                getRoot().findViewById(id).setOnClickListener((ClickProxy) value);
            }
        } else if (variableId == BR.layoutManager) {
            moreBgRv.setLayoutManager((RecyclerView.LayoutManager) value);
        } else if (variableId == BR.itemDecoration) {
            // addItemDecoration appends, so setting this variable twice leaves two decorations on
            // the list.
            moreBgRv.addItemDecoration((RecyclerView.ItemDecoration) value);
        } else if (variableId == BR.adapter) {
            moreBgRv.setAdapter((RecyclerView.Adapter<?>) value);
        } else if (variableId == BR.chapterSeekListener) {
            bottomProgress.chapterSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) value);
        } else if (variableId == BR.brightnessSeekListener) {
            brightnessSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) value);
        } else {
            return false;
        }
        // Every accepted variable schedules a full rebind, even a listener already applied.
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        // Locked because ObservableField notifies on whichever thread calls set.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Any change dirties the whole binding; returning true makes the library request a rebind
        // that rewrites every view.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading values, so a change landing during this run sets it again and
            // gets its own rebind.
            dirty = false;
        }
        if (vm == null) {
            return;
        }
        // Index i ties watched[i] to local field i; a new state holder moves each listener to its
        // own field.
        ObservableField<?>[] watched = {vm.isMenuShown, vm.isMoreBgShown, vm.isProgressTipShown, vm.progressChapterName,
                vm.progressPercent, vm.maxProgress, vm.currentProgress, vm.fontSize, vm.brightness, vm.isSystemBrightness,
                vm.pageMode, vm.bgIndex, vm.isEyeProtection, vm.progressBgColorRes};
        for (int i = 0; i < watched.length; i++) {
            updateRegistration(i, watched[i]);
        }
        // safeUnbox turns null into false or 0, so an unset flag hides its view; one flag shows or
        // hides both bars.
        int menu = safeUnbox(vm.isMenuShown.get()) ? View.VISIBLE : View.GONE;
        topLayout.getRoot().setVisibility(menu);
        bottomProgress.getRoot().setVisibility(menu);
        moreBgLayout.setVisibility(safeUnbox(vm.isMoreBgShown.get()) ? View.VISIBLE : View.GONE);
        markProgressView.setVisibility(safeUnbox(vm.isProgressTipShown.get()) ? View.VISIBLE : View.GONE);
        markProgressView.setTip(vm.progressChapterName.get(), safeUnbox(vm.progressPercent.get()));
        // Max first, since SeekBar clamps progress to its max: with old max 0, progress 40 set
        // first would stay 0.
        bottomProgress.chapterSeekBar.setMax(safeUnbox(vm.maxProgress.get()));
        bottomProgress.chapterSeekBar.setProgress(safeUnbox(vm.currentProgress.get()));
        fontSizeTv.setText(String.valueOf(safeUnbox(vm.fontSize.get())));
        brightnessSeekBar.setProgress(safeUnbox(vm.brightness.get()));
        getRoot().findViewById(R.id.light_system_ll).setSelected(safeUnbox(vm.isSystemBrightness.get()));
        for (int[] mode : PAGE_MODES) {
            getRoot().findViewById(mode[0]).setSelected(safeUnbox(vm.pageMode.get()) == mode[1]);
        }
        // bgIndex 3 selects color_4_iv, since the indexes run 1 to 5 while the listed ids jump
        // from color_2_iv to color_4_iv.
        for (int[] background : BACKGROUNDS) {
            getRoot().findViewById(background[0]).setSelected(safeUnbox(vm.bgIndex.get()) == background[1]);
        }
        protectEyeView.setVisibility(safeUnbox(vm.isEyeProtection.get()) ? View.VISIBLE : View.GONE);
        // A null progressBgColorRes unboxes to 0, which getColor cannot resolve; one colour paints
        // both bars and the panel.
        int menuColor = ContextCompat.getColor(getRoot().getContext(), safeUnbox(vm.progressBgColorRes.get()));
        topLayout.getRoot().setBackgroundColor(menuColor);
        bottomProgress.getRoot().setBackgroundColor(menuColor);
        moreBgLayout.setBackgroundColor(menuColor);
    }
}
