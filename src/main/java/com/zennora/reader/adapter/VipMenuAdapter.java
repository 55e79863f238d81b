/*
 * Builds each menu cell in code as a square ImageView, loads its icon with Glide and forwards taps
 * with the cell's current position. The menu list is taken as given, or as an empty list when
 * null, and is read on every bind and tap.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of VIP menu entries, each showing its own icon; tapping one hands it to the listener,
 * which opens its action.
 */
public class VipMenuAdapter extends RecyclerView.Adapter<VipMenuAdapter.Holder> {

    public interface VipMenuClickListener {
        void onItemClick(int position, VipListRespBean.DataBean.VipMenuBean menuBean);
    }

    private final Context context;
    /**
     * The caller's list itself, so changes made to it elsewhere show up on the next bind or tap.
     */
    private final List<VipListRespBean.DataBean.VipMenuBean> menus;
    private final VipMenuClickListener listener;

    /**
     * @param signInStyle true on the sign-in VIP page; both pages show the same entries
     */
    public VipMenuAdapter(Context context, List<VipListRespBean.DataBean.VipMenuBean> menus,
                          VipMenuClickListener listener, boolean signInStyle) {
        this.context = context;
        this.menus = menus == null ? new ArrayList<VipListRespBean.DataBean.VipMenuBean>() : menus;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Cells are 48dp squares with a right gap of a quarter of that: at density 3.0 a cell is
        // 144 px and its margin 36 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = size / 4;
        view.setLayoutParams(lp);
        // Default image for a cell before its first bind; the same drawable is Glide's placeholder
        // while the icon loads.
        view.setImageResource(R.drawable.ui_more);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(menus.get(position).getIcon()).placeholder(R.drawable.ui_more).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a shifted cell sends its new index. A
                // negative value means the cell is not placed and the tap is dropped, as is any
                // tap when there is no listener.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && listener != null) {
                    listener.onItemClick(pos, menus.get(pos));
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
