/*
 * Shows avatar choices in a RecyclerView where items with an empty url are group headers and the
 * rest are avatars. On a GridLayoutManager a header fills a whole row. An avatar loads its image
 * with Glide and shows the selection mark when its url equals selectedUrl. Clicks on avatars go to
 * an optional listener; headers get no click handler. setData and setSelectedUrl only store values
 * and call no notify method.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.bean.AvatarInfoBean;
import com.zennora.reader.girl.R;
import com.zennora.reader.view.CircleImageView;

import java.util.List;

/**
 * The avatars to choose from, in groups: a group header (no url) spans the whole row, an avatar
 * takes one cell and is marked when its url is the selected one. A tap on an avatar goes to the
 * listener.
 */
public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_AVATAR = 1;

    private final Context context;
    /**
     * Held by reference, not copied; null means no items.
     */
    private List<AvatarInfoBean> data;
    /**
     * No avatar is marked when this is null, since avatar urls are non-empty.
     */
    private String selectedUrl;
    private OnAvatarClickListener onAvatarClickListener;

    public AvatarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not refresh the list; rows change only on a later notify or rebind.
     */
    public void setData(List<AvatarInfoBean> data) {
        this.data = data;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.onAvatarClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty url makes the item a header; data must be set for any position asked
        // here.
        return TextUtils.isEmpty(data.get(position).url) ? TYPE_GROUP : TYPE_AVATAR;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Other layout managers keep one item per cell and show headers at normal size.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, a header takes 4 cells and each avatar takes 1.
                    return getItemViewType(position) == TYPE_GROUP ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_GROUP) {
            // Headers need no view lookups, so a bare holder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.detail_item_avatar_group, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.detail_item_avatar, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AvatarInfoBean bean = data.get(position);
        if (getItemViewType(position) == TYPE_GROUP) {
            ((TextView) holder.itemView).setText(bean.group_name);
            return;
        }
        CircleImageView image = (CircleImageView) holder.itemView.findViewById(R.id.detail_avatar_image);
        // The default avatar shows until the image loads.
        Glide.with(context).load(bean.url).asBitmap().placeholder(R.drawable.default_avatar).into(image);
        holder.itemView.findViewById(R.id.detail_avatar_selected)
                .setVisibility(TextUtils.equals(bean.url, selectedUrl) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAvatarClickListener != null) {
                    onAvatarClickListener.onAvatarClick(bean);
                }
            }
        });
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(AvatarInfoBean avatarInfoBean);
    }
}
