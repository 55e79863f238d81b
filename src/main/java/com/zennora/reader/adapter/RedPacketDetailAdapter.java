/*
 * Shows a red packet's detail as a list of DataWrapperItem rows: the row type picks the layout and
 * the data class picks how the row is bound. The header's two buttons read adapter state,
 * starState and rewarding, which the caller changes through updateStarState and resetRewardState.
 * Each of those rebinds row 0, where the header is expected. Clicks go to an ActionListener set
 * after construction, and release drops it so later taps do nothing.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.mvp.model.DataWrapperItem;
import com.zennora.reader.mvp.model.RedPacketDetailHeaderBean;
import com.zennora.reader.mvp.model.RespBean.RedPacketDetailRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packet detail list: a header row (type 0: points gained, the user, the author to thank and
 * the video slot) and one row per gain entry (type 1). A VIP entry offers opening VIP. The author
 * button stays "thanked" once the star state is 1; the video button is disabled from its click
 * until the reward state is reset.
 */
public class RedPacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ActionListener {
        void onStarClick();

        void onVipClick();

        void onVideoClick(com.zennora.reader.mvp.model.RespBean.AdVideoConfInfo adVideoConfInfo);
    }

    private final Context context;
    private final List<DataWrapperItem> items = new ArrayList<>();
    private ActionListener actionListener;
    /**
     * A value of 1 means the author was thanked: the button reads as done and is disabled. Any
     * other value leaves it enabled with the thank text.
     */
    private int starState;
    /**
     * True from a video tap until resetRewardState. It is kept here so that rebinding the header
     * does not re-enable the button.
     */
    private boolean rewarding;

    /**
     * A null list leaves the adapter empty; otherwise the given elements are copied into the
     * adapter's own list.
     */
    public RedPacketDetailAdapter(Context context, List<DataWrapperItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItems(List<DataWrapperItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The data of the row at position, or null when there is none. */
    public Object getItem(int position) {
        // Example: with 3 rows, positions -1 and 3 both give null, which onBindViewHolder treats
        // as nothing to bind.
        return position >= 0 && position < items.size() ? items.get(position).data : null;
    }

    public void updateStarState(int starState) {
        this.starState = starState;
        // Rebinds only the header at position 0, so the star text and its enabled state follow the
        // new value.
        notifyItemChanged(0);
    }

    public void resetRewardState() {
        rewarding = false;
        notifyItemChanged(0);
    }

    public void release() {
        actionListener = null;
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the header layout; every other type gets the gain row layout.
        int layout = viewType == 0 ? R.layout.rest1_item_red_packet_header : R.layout.rest1_item_red_packet_gain;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Binding follows the class of the data, not the row type, so data of any other class
        // leaves the inflated row as it is.
        Object data = getItem(position);
        if (data instanceof RedPacketDetailHeaderBean) {
            // The point values below go through String.valueOf so they show as text, because
            // TextView.setText(int) would read an int as a string resource id.
            final RedPacketDetailHeaderBean header = (RedPacketDetailHeaderBean) data;
            ((TextView) view.findViewById(R.id.rest1_gain_point)).setText(String.valueOf(header.getGain_point()));
            ((TextView) view.findViewById(R.id.rest1_list_description)).setText(header.getList_description());
            ImageView avatar = (ImageView) view.findViewById(R.id.rest1_avatar);
            if (header.getUser_info() != null) {
                Glide.with(context).load(header.getUser_info().getAvatar()).into(avatar);
            }
            TextView star = (TextView) view.findViewById(R.id.rest1_star);
            // The star button is hidden when there is no author info, but its enabled state and
            // click listener are still set.
            star.setVisibility(header.getStar_info() == null ? View.GONE : View.VISIBLE);
            if (header.getStar_info() != null) {
                // The author's name fills the format argument of whichever string matches the
                // state.
                star.setText(context.getString(starState == 1 ? R.string.rest1_star_done : R.string.rest1_star,
                        header.getStar_info().getName()));
            }
            star.setEnabled(starState != 1);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onStarClick();
                    }
                }
            });
            TextView video = (TextView) view.findViewById(R.id.rest1_video);
            video.setVisibility(header.getVideo_conf() == null ? View.GONE : View.VISIBLE);
            // Rebinding keeps the button disabled while a reward is under way.
            video.setEnabled(!rewarding);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // The flag and the disabled state are set before the callback, so a second
                        // tap during the reward cannot call onVideoClick again. With no listener
                        // the tap does nothing and the button stays enabled.
                        rewarding = true;
                        v.setEnabled(false);
                        actionListener.onVideoClick(header.getVideo_conf());
                    }
                }
            });
        } else if (data instanceof RedPacketDetailRespBean.PacketGainList) {
            RedPacketDetailRespBean.PacketGainList gain = (RedPacketDetailRespBean.PacketGainList) data;
            ((TextView) view.findViewById(R.id.rest1_gain_name)).setText(gain.getNickname());
            ((TextView) view.findViewById(R.id.rest1_gain_time)).setText(gain.getTime());
            ((TextView) view.findViewById(R.id.rest1_gain_value)).setText(String.valueOf(gain.getPoint()));
            TextView vip = (TextView) view.findViewById(R.id.rest1_gain_vip);
            // The open-VIP entry appears only on rows whose is_vip equals UserConstant.VIP.
            vip.setVisibility(gain.getIs_vip() == UserConstant.VIP ? View.VISIBLE : View.GONE);
            vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onVipClick();
                    }
                }
            });
        }
    }
}
