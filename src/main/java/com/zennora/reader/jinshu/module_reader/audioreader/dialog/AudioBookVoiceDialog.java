/*
 * Bottom-sheet dialog that lets the user pick a reading voice from four grid sections (custom, AI,
 * standard, real) and reports the choice through a listener. The constructor inflates the layout.
 * findViews then looks up the views and builds one adapter per section, and setListeners attaches
 * click handlers; setListeners relies on those views and adapters already existing. setVoiceData
 * fills the sections and records selectedVoice, which each bound tile compares against to draw its
 * checked state, and updateSectionVisibility hides sections with no entries. setOnVoiceListener
 * and setData add an index-based interface on top: setData keeps a parallel list of tiles, so
 * clicked and shown tiles can be mapped back to the caller's items.
 */
package com.zennora.reader.jinshu.module_reader.audioreader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennora.reader.jinshu.lib_common.mmkv.UserAccountUtils;
import com.zennora.reader.jinshu.lib_common.utils.NoDoubleClickListener;
import com.zennora.reader.jinshu.lib_common.utils.Utils;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.adapter.BaseRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.mvp.model.RespBean.AudioVoiceNameBean;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.WKGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声书音色选择
 */
public class AudioBookVoiceDialog extends Dialog {

    /**
     * Overlay view that show() hides each time the dialog appears; nothing else in this class
     * changes it.
     */
    public View nightModelView;

    public View aiVoiceLayout;
    public View standardVoiceLayout;
    public View realVoiceLayout;
    public RecyclerView aiVoiceView;
    public RecyclerView standardVoiceView;
    public RecyclerView realVoiceView;
    // 自定义音色相关变量
    public View customVoiceLayout;
    public RecyclerView customVoiceView;
    public BaseRecyclerAdapter<AudioInfo.VoiceInfo> customVoiceAdapter;
    // 关闭按钮
    public View toolbarView;
    // 自动和分享按钮
    public ImageView autoButton;
    public ImageView shareButton;

    /**
     * May stay null: every callback checks it first, so buttons and tiles still dismiss the dialog
     * without one.
     */
    public OnAudioVoiceDialogListener listener;

    public BaseRecyclerAdapter<AudioInfo.VoiceInfo> aiVoiceAdapter;
    public BaseRecyclerAdapter<AudioInfo.VoiceInfo> standardVoiceAdapter;
    public BaseRecyclerAdapter<AudioInfo.VoiceInfo> realVoiceAdapter;
    public View createLayout;
    /**
     * Voice drawn as checked, matched to tiles in bindData by equal getVt values; set by
     * setVoiceData and by tile clicks when a listener is present.
     */
    public AudioInfo.VoiceInfo selectedVoice;

    public AudioBookVoiceDialog(@NonNull Context context) {
        super(context, R.style.reader_bottom_pop_dialog);
        // Runs in the constructor, so the views and adapters exist and setVoiceData or setData may
        // be called before the dialog is shown.
        setupDialog();
    }

    public final void setupDialog() {
        setContentView(R.layout.reader_dialog_audio_book_voice);
        findViews();
        setListeners();
    }

    /**
     * Gives one section a five-column grid and a fresh adapter that draws each voice tile, and
     * returns the adapter so findViews can keep it in the matching field.
     */
    public final BaseRecyclerAdapter<AudioInfo.VoiceInfo> setupVoiceList(RecyclerView voiceList) {
        voiceList.setLayoutManager(new WKGridLayoutManager(getContext(), 5));
        BaseRecyclerAdapter<AudioInfo.VoiceInfo> audioBookVoiceAdapter = new BaseRecyclerAdapter<AudioInfo.VoiceInfo>(getContext(), R.layout.reader_item_dialog_audio_book_voice) {
            @SuppressLint("SetTextI18n")
            @Override
            public void bindData(RecyclerViewHolder holder, int i, AudioInfo.VoiceInfo item) {
                LogUtils.d("ttsSpeechOakXkx", "voice bind: " + new Gson().toJson(item));

                TextView titleTv = (TextView) holder.getView(R.id.item_voice_name);
                View fl_checked = holder.getView(R.id.fl_checked);
                ImageView iv_checked_gif = (ImageView) holder.getView(R.id.iv_checked_gif);
                ImageView iv_check_bg = (ImageView) holder.getView(R.id.iv_check_bg);
                ImageView iv_voice_icon = (ImageView) holder.getView(R.id.iv_voice_icon);
                // 根据状态显示不同的视图

                // 音色头像：音色图标，否则用户头像，否则应用图标
                if (!TextUtils.isEmpty(item.getVoice_icon_url())) {
                    Glide.with(AudioBookVoiceDialog.this.getContext()).load(item.getVoice_icon_url()).into(iv_voice_icon);
                } else {
                    String headUrl = UserAccountUtils.getHeadUrl();
                    if (!TextUtils.isEmpty(headUrl)) {
                        Glide.with(AudioBookVoiceDialog.this.getContext()).load(headUrl).into(iv_voice_icon);
                    } else {
                        Glide.with(AudioBookVoiceDialog.this.getContext()).load(R.mipmap.app_icon).into(iv_voice_icon);
                    }
                }

                String status = item.getVoice_status();
                titleTv.setText(item.getVoice_name());

                // Selection wins over status: the current voice shows the animated marker at full
                // opacity whatever its voice_status. Because RecyclerView reuses holders, every
                // branch sets fl_checked's visibility, the icon alpha and the text color;
                // otherwise a tile bound earlier as checked would keep its overlay.
                if (selectedVoice != null && selectedVoice.getVt().equals(item.getVt())) {
                    iv_check_bg.setImageResource(R.color.color_80000000);
                    fl_checked.setVisibility(View.VISIBLE);
                    // Padding goes back to zero here because a recycled holder may still carry the
                    // 12dp inset from the status "2" branch.
                    iv_checked_gif.setPadding(0, 0, 0, 0);
                    Glide.with(AudioBookVoiceDialog.this.getContext()).load(R.drawable.reader_gif_white_player).asGif().into(iv_checked_gif);
                    iv_checked_gif.setVisibility(View.VISIBLE);
                    iv_voice_icon.setAlpha(1f);
                    titleTv.setTextColor(Utils.getApp().getResources().getColor(R.color.color_333333));
                } else {
                    // Status "2" shows a dark overlay with the wait image inset 12dp on each side,
                    // a half-transparent icon and grey text.
                    if ("2".equals(status)) {
                        int space = ScreenUtils.dp2px(12f);
                        iv_check_bg.setImageResource(R.color.color_80000000);
                        fl_checked.setVisibility(View.VISIBLE);
                        iv_checked_gif.setPadding(space, space, space, space);
                        Glide.with(AudioBookVoiceDialog.this.getContext()).load(R.drawable.reader_voice_wait).into(iv_checked_gif);
                        iv_checked_gif.setVisibility(View.VISIBLE);
                        iv_voice_icon.setAlpha(0.5f);
                        titleTv.setTextColor(Utils.getApp().getResources().getColor(R.color.color_999999));
                    } else if ("1".equals(status)) {
                        iv_checked_gif.setVisibility(View.GONE);
                        iv_check_bg.setImageResource(R.color.color_80ffffff);
                        fl_checked.setVisibility(View.VISIBLE);
                        iv_voice_icon.setAlpha(0.5f);
                        titleTv.setTextColor(Utils.getApp().getResources().getColor(R.color.color_999999));
                    } else {
                        iv_checked_gif.setVisibility(View.GONE);
                        fl_checked.setVisibility(View.GONE);
                        iv_voice_icon.setAlpha(1f);
                        titleTv.setTextColor(Utils.getApp().getResources().getColor(R.color.color_333333));
                    }
                }
            }
        };
        voiceList.setAdapter(audioBookVoiceAdapter);
        return audioBookVoiceAdapter;
    }

    /**
     * Each adapter is created right after its RecyclerView is found. The closing
     * updateSectionVisibility call then runs on the fresh adapters, so any section without data
     * starts hidden.
     */
    public final void findViews() {
        this.nightModelView = findViewById(R.id.audio_night_model);
        // 初始化顶部关闭按钮
        this.toolbarView = findViewById(R.id.audio_reader_voice_toolbar);
        this.aiVoiceLayout = findViewById(R.id.ll_ai_voice);
        // 初始化自定义音色布局
        this.customVoiceLayout = findViewById(R.id.ll_custom_voice);
        this.createLayout = findViewById(R.id.ll_audio_create);
        this.customVoiceView = findViewById(R.id.rv_custom_voice);

        this.standardVoiceLayout = findViewById(R.id.ll_standard_voice);
        this.realVoiceLayout = findViewById(R.id.ll_real_voice);
        this.aiVoiceView = findViewById(R.id.rv_ai_voice);
        this.standardVoiceView = findViewById(R.id.rv_standard_voice);
        this.realVoiceView = findViewById(R.id.rv_real_voice);

        // 设置自定义音色适配器
        this.customVoiceAdapter = setupVoiceList(this.customVoiceView);
        this.aiVoiceAdapter = setupVoiceList(this.aiVoiceView);
        this.standardVoiceAdapter = setupVoiceList(this.standardVoiceView);
        this.realVoiceAdapter = setupVoiceList(this.realVoiceView);

        this.autoButton = findViewById(R.id.iv_audio_auto);
        this.shareButton = findViewById(R.id.iv_audio_share);

        updateSectionVisibility();
    }

    public final void setListeners() {
        // Auto and share both dismiss before notifying, so the dialog is closed even when no
        // listener is set.
        autoButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onAutoClick();
                }
            }
        });
        shareButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        // findViews has already assigned all four adapters, so each section gets its own item
        // click handler here.
        if (aiVoiceAdapter != null) {
            aiVoiceAdapter.setOnClickListener((v, i) -> onAiVoiceItemClick(v, i));
        }
        if (customVoiceAdapter != null) {
            customVoiceAdapter.setOnClickListener((v, i) -> onCustomVoiceItemClick(v, i));
        }
        if (standardVoiceAdapter != null) {
            standardVoiceAdapter.setOnClickListener((v, i) -> onStandardVoiceItemClick(v, i));
        }
        if (realVoiceAdapter != null) {
            realVoiceAdapter.setOnClickListener((v, i) -> onRealVoiceItemClick(v, i));
        }
        toolbarView.setOnClickListener(v -> onToolbarCloseClick(v));
    }

    /**
     * Unlike the other three sections, a custom tile click does not dismiss the dialog, and it
     * notifies only when the looked-up item is non-null. selectedVoice changes only when a
     * listener is set.
     */
    private void onCustomVoiceItemClick(View v, int i) {
        if (listener != null) {
            selectedVoice = customVoiceAdapter.getDataByPosition(i);
            if (selectedVoice != null) {
                listener.onVoiceSelected(selectedVoice);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to full width and pins it to the bottom edge, so the dialog
            // sits as a sheet under the content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Dismisses first, even with no listener. selectedVoice is updated only when a listener
     * exists, and whatever getDataByPosition returns is passed on unchecked. The standard and real
     * handlers below follow the same steps.
     */
    private void onAiVoiceItemClick(View view, int postion) {
        dismiss();

        if(listener != null){
            selectedVoice = aiVoiceAdapter.getDataByPosition(postion);
            listener.onVoiceSelected(selectedVoice);
        }
    }

    private void onStandardVoiceItemClick(View view, int postion) {
        dismiss();

        if(listener != null){
            selectedVoice = standardVoiceAdapter.getDataByPosition(postion);
            listener.onVoiceSelected(selectedVoice);
        }
    }

    private void onRealVoiceItemClick(View view, int postion) {
        dismiss();

        if (listener != null) {
            selectedVoice = realVoiceAdapter.getDataByPosition(postion);
            listener.onVoiceSelected(selectedVoice);
        }

    }

    private void onToolbarCloseClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    /**
     * A section's layout is VISIBLE only when its adapter exists and holds a non-empty list, GONE
     * otherwise; it must run again after any clearAndAddList for the layout to match the data.
     */
    public final void updateSectionVisibility() {
        // 检查各个部分是否有条目并设置可见性
        if (customVoiceAdapter != null && customVoiceAdapter.getData() != null && !customVoiceAdapter.getData().isEmpty()) {
            customVoiceLayout.setVisibility(View.VISIBLE);
        } else {
            customVoiceLayout.setVisibility(View.GONE);
        }

        if (aiVoiceAdapter != null && aiVoiceAdapter.getData() != null && !aiVoiceAdapter.getData().isEmpty()) {
            aiVoiceLayout.setVisibility(View.VISIBLE);
        } else {
            aiVoiceLayout.setVisibility(View.GONE);
        }

        if (standardVoiceAdapter != null && standardVoiceAdapter.getData() != null && !standardVoiceAdapter.getData().isEmpty()) {
            standardVoiceLayout.setVisibility(View.VISIBLE);
        } else {
            standardVoiceLayout.setVisibility(View.GONE);
        }

        if (realVoiceAdapter != null && realVoiceAdapter.getData() != null && !realVoiceAdapter.getData().isEmpty()) {
            realVoiceLayout.setVisibility(View.VISIBLE);
        } else {
            realVoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all four sections and the selection, and returns this so it chains with
     * setListener. The create entry is shown only when isHasOriginBookId is true.
     */
    public AudioBookVoiceDialog setVoiceData(AudioInfo.VoiceInfo item, @NonNull List<AudioInfo.VoiceInfo> voiceList, List<AudioInfo.VoiceInfo> customVoiceList,boolean isHasOriginBookId) {
        createLayout.setVisibility(isHasOriginBookId ? View.VISIBLE : View.GONE);
        selectedVoice = item;
        List<AudioInfo.VoiceInfo> aiVoiceList = new ArrayList<>();
        List<AudioInfo.VoiceInfo> standardList = new ArrayList<>();
        List<AudioInfo.VoiceInfo> realVoiceList = new ArrayList<>();
        // Tiles are sorted by exact voice_cp text, and unknown or null providers fall to the
        // standard section. For example, providers "AI朗读", "真人朗读", "其他" and null give one AI tile,
        // one real tile and two standard tiles.
        if (!voiceList.isEmpty()) {
            for (AudioInfo.VoiceInfo category : voiceList) {
                if ("AI朗读".equals(category.getVoice_cp())) {
                    aiVoiceList.add(category);
                }else if ("标准朗读".equals(category.getVoice_cp())) {
                    standardList.add(category);
                } else if ("真人朗读".equals(category.getVoice_cp())) {
                    realVoiceList.add(category);
                } else {
                    // 默认归为标准朗读
                    standardList.add(category);
                }
            }
        }

                // 更新自定义音色适配器
                if (customVoiceAdapter != null) {
                    // The custom list is handed over as given, with no sorting by provider.
                    customVoiceAdapter.clearAndAddList(customVoiceList);
                }
            // 更新AI音色适配器
                if (aiVoiceAdapter != null) {
                    aiVoiceAdapter.clearAndAddList(aiVoiceList);
                }

            // 更新标准音色适配器
            if (standardVoiceAdapter != null) {
                standardVoiceAdapter.clearAndAddList(standardList);
            }

            // 更新真人朗读适配器
            if (realVoiceAdapter != null) {
                realVoiceAdapter.clearAndAddList(realVoiceList);
            }

            // 更新各分类可见性
            updateSectionVisibility();

            return this;
    }


    @Override
    public void show() {
        // nightModelView is hidden only after super.show(), so it is the state each time the
        // dialog is displayed.
        super.show();
        this.nightModelView.setVisibility(View.GONE);
    }


    /**
     * Callbacks the dialog fires; close, auto and share come after the dialog has dismissed
     * itself.
     */
    public interface OnAudioVoiceDialogListener {
        void onCloseClick();
        void onAutoClick();
        void onShareClick();
        void onVoiceSelected(AudioInfo.VoiceInfo voice);
    }

    public AudioBookVoiceDialog setListener(OnAudioVoiceDialogListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * The main audiobook player's listener: it knows voices by name (type, provider, name) and
     * hears of each voice tile shown by the voice's index in the list it gave setData.
     */
    public interface OnVoiceListener {
        void onVoiceSelected(AudioVoiceNameBean.DataBean item);

        void onVoiceShow(int index);

        void onCloseClick();
    }

    /** The voices of the last setData, and the tiles made of them, index for index. */
    private final List<AudioVoiceNameBean.DataBean> voiceNames = new ArrayList<>();
    private final List<AudioInfo.VoiceInfo> voiceNameTiles = new ArrayList<>();

    /**
     * Replaces any listener set earlier with an adapter for OnVoiceListener. Auto and share clicks
     * are ignored, though those buttons still dismiss the dialog.
     */
    public void setOnVoiceListener(final OnVoiceListener voiceListener) {
        setListener(new OnAudioVoiceDialogListener() {
            @Override
            public void onCloseClick() {
                voiceListener.onCloseClick();
            }

            @Override
            public void onAutoClick() {
            }

            @Override
            public void onShareClick() {
            }

            @Override
            public void onVoiceSelected(AudioInfo.VoiceInfo voice) {
                // setData built voiceNameTiles and voiceNames index for index, so a tile's
                // position in one list names the caller's item in the other. A tile not found
                // (index -1) is dropped.
                int index = voiceNameTiles.indexOf(voice);
                if (index >= 0) {
                    voiceListener.onVoiceSelected(voiceNames.get(index));
                }
            }
        });
        // Only the AI, standard and real lists are watched, not the custom one. Attach fires each
        // time a tile enters the window, including when it is scrolled back, so the same index can
        // be reported more than once. Each call adds another watcher to each list.
        for (final RecyclerView list : new RecyclerView[]{aiVoiceView, standardVoiceView, realVoiceView}) {
            list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    int position = list.getChildAdapterPosition(view);
                    int index = voiceNameTiles.indexOf(((BaseRecyclerAdapter<?>) list.getAdapter()).getDataByPosition(position));
                    if (index >= 0) {
                        voiceListener.onVoiceShow(index);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    /** Shows the given voices, each in the section of its provider, with current checked. */
    public void setData(AudioVoiceNameBean.DataBean current, List<AudioVoiceNameBean.DataBean> list) {
        // Both parallel lists are rebuilt from scratch, so an index always refers to the list of
        // the latest call.
        voiceNames.clear();
        voiceNames.addAll(list);
        voiceNameTiles.clear();
        AudioInfo.VoiceInfo selected = null;
        for (AudioVoiceNameBean.DataBean voice : list) {
            AudioInfo.VoiceInfo tile = new AudioInfo.VoiceInfo(voice.getVoice_type(), voice.getVoice_cp(), voice.getVoice_name());
            voiceNameTiles.add(tile);
            // Compares references, so current must be one of the objects in list; an equal copy
            // leaves no tile checked.
            if (voice == current) {
                selected = tile;
            }
        }
        // Passes an empty custom list and false, so the custom section and the create entry are
        // hidden on this path.
        setVoiceData(selected, voiceNameTiles, new ArrayList<AudioInfo.VoiceInfo>(), false);
    }
}
