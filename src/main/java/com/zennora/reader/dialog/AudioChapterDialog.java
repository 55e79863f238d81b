/*
 * Feeds the shared bottom-sheet list with its own copy of the chapters and marks the one whose
 * chapter id matches the current chapter. setData replaces the list, chooses the status text and
 * refreshes the selection. Row taps split between the chapter already playing and any other
 * chapter. A scroll listener reports the first visible row whenever scrolling settles on a new
 * one, and the status line acts as a reload button while the list is empty.
 */
package com.zennora.reader.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.girl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The audiobook's chapters, with the book's status above them. A tap plays the chapter; with no
 * chapters the status line offers a reload.
 */
public class AudioChapterDialog extends AudioListDialog {

    public interface OnChapterListener {
        void onChapterSelected(AudioInfo info);

        void onIndexChanged(int index);

        void onChapterPlay(AudioInfo audioInfo);

        void onRefresh();

        void onClose();
    }

    /**
     * setData copies into this list, so later changes to the caller's list do not reach the
     * adapter until setData runs again.
     */
    private final List<AudioInfo> chapters = new ArrayList<>();
    private final TextView statusView;
    private OnChapterListener listener;
    /**
     * Last first-visible row that was reported. It starts at -1 so that the first settle, even at
     * row 0, is still reported.
     */
    private int lastIndex = -1;
    private AudioInfo current;

    public AudioChapterDialog(Context context) {
        super(context, R.string.audio_chapter_title);
        statusView = findViewById(R.id.audio_dialog_status);
        statusView.setVisibility(View.VISIBLE);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while no chapters are loaded; once chapters exist, the status text
                // does nothing when tapped.
                if (chapters.isEmpty() && listener != null) {
                    listener.onRefresh();
                }
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Read on every state change but used only once scrolling stops, so a fling
                // reports one index rather than each row it passes.
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && index >= 0 && index != lastIndex) {
                    lastIndex = index;
                    if (listener != null) {
                        listener.onIndexChanged(index);
                    }
                }
            }
        });
    }

    public void setOnChapterListener(OnChapterListener listener) {
        this.listener = listener;
    }

    /** list null or empty shows the reload hint instead of chapters. */
    public void setData(String status, AudioInfo current, List<AudioInfo> list) {
        this.current = current;
        chapters.clear();
        if (list != null) {
            chapters.addAll(list);
        }
        statusView.setText(chapters.isEmpty() ? getContext().getString(R.string.audio_chapter_empty) : status);
        // Stays -1 when current is null or not in the list, so refresh selects no row and does not
        // scroll. The loop never breaks, so with repeated ids the last match wins: ids 5, 7, 5
        // with a current id of 5 give index 2.
        int index = -1;
        for (int i = 0; i < chapters.size(); i++) {
            if (current != null && chapters.get(i).getChapterId() == current.getChapterId()) {
                index = i;
            }
        }
        refresh(index);
    }

    @Override
    int getCount() {
        return chapters.size();
    }

    @Override
    CharSequence getLabel(int position) {
        return chapters.get(position).getChapterName();
    }

    @Override
    void onItemClick(int position) {
        if (listener == null) {
            return;
        }
        // The chapter already playing is only reported; another one starts playing.
        if (current != null && current.getChapterId() == chapters.get(position).getChapterId()) {
            listener.onChapterSelected(chapters.get(position));
        } else {
            listener.onChapterPlay(chapters.get(position));
        }
    }

    @Override
    void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
