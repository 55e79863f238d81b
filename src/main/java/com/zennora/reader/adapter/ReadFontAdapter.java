/*
 * Lists fonts from wrapper nodes and sets each row's action text and click from two things:
 * whether the font file is on disk and its download status. A font with id -1 always counts as
 * present. A present font shows as in use when its id matches the font id stored in Setting.
 * updateProgress stores a percent per font id and then rebinds the matching rows through
 * updateFont. Clicks go to the listener set by setOnFontItemListener and do nothing while no
 * listener is set.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.bean.ReadFontNodeWraper;
import com.zennora.reader.config.Setting;
import com.zennora.reader.database.model.FontInfoModel;
import com.zennora.reader.girl.R;
import com.zennora.reader.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's font list: each row shows a font and, by its download status, offers to download,
 * pause, resume or pick it. The picked font is the one stored in the settings.
 */
public class ReadFontAdapter extends RecyclerView.Adapter<ReadFontAdapter.FontHolder> {

    public interface OnFontItemListener {
        void onDownloadClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel);

        void onPauseClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel);

        void onResumeClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel);

        void onFontClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel);
    }

    private final Context context;
    /**
     * setData copies into this list, so later changes to the caller's list do not change the rows.
     */
    private final List<ReadFontNodeWraper> data = new ArrayList<>();
    /**
     * The last reported percent per font id; an entry stays until the next update for that id
     * overwrites it.
     */
    private final Map<Long, Long> progress = new HashMap<>();
    private OnFontItemListener listener;

    public ReadFontAdapter(Context context) {
        this.context = context;
    }

    public void setOnFontItemListener(OnFontItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<ReadFontNodeWraper> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** A font's download status changed. */
    public void updateFont(FontInfoModel model) {
        // Every row with a matching id is updated. The status is written into the stored model so
        // the next bind reads it.
        for (int i = 0; i < data.size(); i++) {
            FontInfoModel item = data.get(i).getFontInfoModel();
            if (item.getId() == model.getId()) {
                item.setDownload_status(model.getDownload_status());
                notifyItemChanged(i);
            }
        }
    }

    public void updateProgress(FontInfoModel model, long downloadId, long percent) {
        // The percent is stored before updateFont so the rebind already shows it.
        progress.put(model.getId(), percent);
        updateFont(model);
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.localbook_item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        final ReadFontNodeWraper node = data.get(position);
        final FontInfoModel font = node.getFontInfoModel();
        // A font without a cover shows a name instead: the string a4j for id -1, otherwise the
        // download file name.
        if (TextUtils.isEmpty(font.getCover())) {
            holder.name.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.GONE);
            holder.name.setText(font.getId() == -1 ? context.getString(R.string.a4j) : font.getDownload_filename());
        } else {
            holder.name.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrlNoCrop(context, font.getCover(), holder.cover);
        }
        // Presence on disk wins over the status: a font whose TTF file exists can be picked
        // whatever download_status says.
        boolean onDisk = font.getId() == -1 || new File(font.getTTFFilePath()).exists();
        final int status = font.getDownload_status();
        if (onDisk) {
            holder.action.setText(font.getId() == Setting.get().getFontId() ? R.string.localbook_font_in_use : R.string.localbook_font_use);
        } else if (status == 2) {
            Long done = progress.get(font.getId());
            holder.action.setText((done == null ? 0 : done) + "%");
        } else if (status == 3) {
            holder.action.setText(R.string.localbook_font_resume);
        } else {
            holder.action.setText(R.string.localbook_font_download);
        }
        // The usable flag and status are captured at bind time, so a click acts on the state the
        // row shows until it is rebound.
        final boolean usable = onDisk;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (usable) {
                    listener.onFontClick(node, font);
                } else if (status == 2) {
                    listener.onPauseClick(node, font);
                } else if (status == 3) {
                    listener.onResumeClick(node, font);
                } else {
                    listener.onDownloadClick(node, font);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView cover;
        final TextView action;

        FontHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.localbook_font_item_name);
            cover = (ImageView) itemView.findViewById(R.id.localbook_font_item_cover);
            action = (TextView) itemView.findViewById(R.id.localbook_font_item_action);
        }
    }
}
