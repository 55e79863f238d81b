/*
 * Looks up every view of the local txt reader screen under a root view and holds each one in a
 * public final field, so other reader code can reach the views directly without searching the tree
 * again. All lookups and casts run together in the constructor, so the holder should be built once
 * the layout is inflated and before any of its views are used. The fields are set only there and
 * never change, so a holder stays tied to the view tree it was built from.
 */
package com.zennora.reader.localBook.reader;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.view.ReadView;

/**
 * The views of the local txt reader layout (R.layout.az), looked up once.
 */
public class ReaderViewHolder {
    /**
     * Fields typed as plain View expose only View methods such as visibility and click listeners;
     * a caller needing a narrower type must cast again.
     */
    public final View contentLayout;
    public final ReadView readView;
    public final View exitHintView;
    public final View loadingView;
    public final Toolbar toolbar;
    public final ImageView backButton;
    public final ImageView bookmarkButton;
    public final View chapterTipLayout;
    public final TextView chapterTipText;
    public final View bottomBar;
    public final SeekBar chapterSeekBar;
    public final ImageView nightModeIcon;
    public final TextView nightModeText;
    public final View settingPanel;
    public final ImageView brightnessDownButton;
    public final ImageView brightnessUpButton;
    public final SeekBar brightnessSeekBar;
    public final View autoBrightnessButton;
    public final TextView autoBrightnessLabel;
    public final ImageView fontDecreaseButton;
    public final ImageView fontIncreaseButton;
    public final TextView fontSizeText;
    public final SeekBar fontSizeSeekBar;
    public final View backgroundLayout;
    public final ImageView bgIconDefault;
    public final ImageView bgIcon1;
    public final ImageView bgIcon2;
    public final ImageView bgIcon3;
    public final ImageView bgIcon4;
    public final ImageView bgIcon6;
    public final View themeLayout;
    public final TextView themeButton1;
    public final TextView themeButton2;
    public final TextView themeButton3;
    public final View moreThemeButton;
    public final View protectModeButton;
    public final View fontEntryLayout;
    public final TextView fontNameText;
    public final ImageView fontCoverImage;
    public final View pageModePanel;
    public final View fontPanel;
    public final View fontPanelBack;
    public final RecyclerView fontRecyclerView;

    /**
     * findViewById searches root and all its descendants, so root may be the layout's root or any
     * ancestor of it. When an id is absent from the tree, the lookup returns null and that field
     * stays null without any error. Each cast throws ClassCastException if the view with that id
     * has a different class, so a layout change that swaps a widget type fails here, when the
     * holder is built.
     */
    public ReaderViewHolder(View root) {
        contentLayout = root.findViewById(R.id.localbook_content);
        // The view with this id must be a ReadView or a subclass of it for this cast to succeed.
        readView = (ReadView) root.findViewById(R.id.localbook_read_view);
        exitHintView = root.findViewById(R.id.localbook_exit_hint);
        loadingView = root.findViewById(R.id.localbook_loading);
        // The layout must use the support library Toolbar rather than android.widget.Toolbar,
        // because the cast is to the support class.
        toolbar = (Toolbar) root.findViewById(R.id.localbook_toolbar);
        backButton = (ImageView) root.findViewById(R.id.ab3);
        bookmarkButton = (ImageView) root.findViewById(R.id.a_h);
        chapterTipLayout = root.findViewById(R.id.localbook_chapter_tip);
        chapterTipText = (TextView) root.findViewById(R.id.localbook_chapter_tip_text);
        bottomBar = root.findViewById(R.id.localbook_bottom_bar);
        // The chapter and brightness seek bars are only found here; their ranges and listeners are
        // set by whoever uses the holder.
        chapterSeekBar = (SeekBar) root.findViewById(R.id.localbook_chapter_seek);
        nightModeIcon = (ImageView) root.findViewById(R.id.ajg);
        nightModeText = (TextView) root.findViewById(R.id.localbook_night_text);
        settingPanel = root.findViewById(R.id.localbook_setting_panel);
        brightnessDownButton = (ImageView) root.findViewById(R.id.localbook_brightness_down);
        brightnessUpButton = (ImageView) root.findViewById(R.id.localbook_brightness_up);
        brightnessSeekBar = (SeekBar) root.findViewById(R.id.localbook_brightness_seek);
        autoBrightnessButton = root.findViewById(R.id.localbook_auto_brightness);
        autoBrightnessLabel = (TextView) root.findViewById(R.id.localbook_auto_brightness_label);
        fontDecreaseButton = (ImageView) root.findViewById(R.id.aal);
        fontIncreaseButton = (ImageView) root.findViewById(R.id.abx);
        fontSizeText = (TextView) root.findViewById(R.id.localbook_font_size);
        fontSizeSeekBar = (SeekBar) root.findViewById(R.id.localbook_font_size_seek);
        backgroundLayout = root.findViewById(R.id.localbook_backgrounds);
        bgIconDefault = (ImageView) root.findViewById(R.id.ih);
        bgIcon1 = (ImageView) root.findViewById(R.id.id);
        bgIcon2 = (ImageView) root.findViewById(R.id.ie);
        bgIcon3 = (ImageView) root.findViewById(R.id.background_3);
        bgIcon4 = (ImageView) root.findViewById(R.id.ig);
        bgIcon6 = (ImageView) root.findViewById(R.id.ii);
        themeLayout = root.findViewById(R.id.localbook_themes);
        themeButton1 = (TextView) root.findViewById(R.id.l9);
        themeButton2 = (TextView) root.findViewById(R.id.l_);
        themeButton3 = (TextView) root.findViewById(R.id.la);
        moreThemeButton = root.findViewById(R.id.lb);
        protectModeButton = root.findViewById(R.id.localbook_protect_mode);
        fontEntryLayout = root.findViewById(R.id.localbook_font_entry);
        fontNameText = (TextView) root.findViewById(R.id.localbook_font_name);
        fontCoverImage = (ImageView) root.findViewById(R.id.localbook_font_cover);
        pageModePanel = root.findViewById(R.id.localbook_page_mode_panel);
        fontPanel = root.findViewById(R.id.localbook_font_panel);
        fontPanelBack = root.findViewById(R.id.localbook_font_panel_back);
        // The support library RecyclerView shows no rows until a caller gives it a layout manager
        // and an adapter.
        fontRecyclerView = (RecyclerView) root.findViewById(R.id.localbook_font_list);
    }
}
