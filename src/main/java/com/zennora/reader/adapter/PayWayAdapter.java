/*
 * Shows payment methods as selectable rows and tracks one chosen method by its code. The
 * constructor takes the list and an initially selected code. onBindViewHolder sets each row's
 * icon, name and selected state from that code. A row click stores the row's code, rebinds all
 * rows so the highlight moves to rows with that code, and then reports the code and position to
 * the listener set through setOnPayWayItemClickListener. With no selected code, the first row is
 * drawn as selected.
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

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;

import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayViewHolder> {

    private Context context;
    private List<? extends PayWaysBean> payWays;
    private OnPayWayItemClickListener onPayWayItemClickListener;
    /**
     * Code of the chosen method, read by every bind; null or empty means no explicit choice, and
     * then only position 0 is drawn as selected.
     */
    private String selectPayWay = null;
    public PayWayAdapter(Context context, List<? extends PayWaysBean> payWays, String selectedCode) {
        this.context = context;
        this.payWays = payWays;
        this.selectPayWay = selectedCode;
    }

    @Override
    public PayWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_way, parent, false);
        // Every row carries the with_divider tag set to true.
        view.setTag(R.id.with_divider, true);
        PayWayViewHolder holder = new PayWayViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayWayViewHolder holder, final int position) {
        final PayWaysBean payWaysBean = getItemData(position);
        // getItemData returns null for out-of-range positions, and in that case the row's views
        // are left as they were.
        if (payWaysBean == null) {
            return;
        }
        String iconUrl = payWaysBean.getIcon();
        // Any value starting with http, which includes https, is loaded as a bitmap through Glide
        // using the application object. Otherwise the icon field is read as a keyword: alipay or
        // wechat pick a bundled logo, and anything else, including null or empty, falls back to
        // wk_logo.
        if (!TextUtils.isEmpty(iconUrl)
                && (iconUrl.startsWith("http") || iconUrl.startsWith("https"))) {
            Glide.with(WKRApplication.get()).load(iconUrl).asBitmap().into(holder.iconView);
        } else {
            if ("alipay".equals(iconUrl)) {
                holder.iconView.setImageResource(R.drawable.alipay_logo);
            } else if ("wechat".equals(iconUrl)) {
                holder.iconView.setImageResource(R.drawable.wx_logo);

            } else {
                holder.iconView.setImageResource(R.drawable.wk_logo);
            }
        }
        holder.nameView.setText(payWaysBean.getName());
        // The itemView selected state and the check view's visibility always change together, so a
        // selected row always shows its check.
        if (TextUtils.isEmpty(selectPayWay)) {
            if (position == 0) {
                holder.itemView.setSelected(true);
                holder.choseView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setSelected(false);
                holder.choseView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rows are compared by code, so every row whose code equals the stored one is drawn as
            // selected.
            if (selectPayWay.equals(payWaysBean.getCode())) {
                holder.itemView.setSelected(true);
                holder.choseView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setSelected(false);
                holder.choseView.setVisibility(View.INVISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. The full refresh clears
                // the previous highlight before the listener hears of the new code.
                selectPayWay = payWaysBean.getCode();
                notifyDataSetChanged();
                if(null != onPayWayItemClickListener)
                {
                    onPayWayItemClickListener.onPayWayItemClick(selectPayWay,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payWays == null ? 0 : payWays.size();
    }

    public PayWaysBean getItemData(int position) {
        // The valid range is 0 to getItemCount() - 1, which is empty for a null or empty list.
        if (position >= 0 && position <= getItemCount() - 1) {
            return payWays.get(position);
        }
        return null;
    }

    static class PayWayViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView choseView;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            choseView = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnPayWayItemClickListener
    {
        /**
         * Receives the chosen code and the bound row position as by.
         */
        public void onPayWayItemClick(String code, int by);
    }

    public void setOnPayWayItemClickListener(OnPayWayItemClickListener listener)
    {
        onPayWayItemClickListener = listener;
    }
}
