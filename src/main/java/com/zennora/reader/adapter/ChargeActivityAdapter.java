/*
 * Lists charge offers from one list where position 0 is the header row and positions 1 onward are
 * offers, so entry 0 of the list counts toward the size but never shows as an offer. The header is
 * filled from DataBean and picks the default offer from the same entries the offer rows show.
 * setData does not notify, so the caller must refresh the adapter after calling it. The header's
 * agreement box is kept for getPrivacyCheckView.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennora.reader.bean.ChargeActiveBean;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ChargeActvitiesRespBean;
import com.zennora.reader.view.PrivacyCheckBox;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Charge offers page. Position 0 is the header (view type 1): title, subtitle, the default offer
 * (clicks report event type -1) and the agreement box, shown while the agreement is not accepted.
 * Every other position is one offer; a click reports the offer's position as event type.
 */
public class ChargeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int eventType, ChargeActiveBean item);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final Context context;
    private String source;
    private ChargeActvitiesRespBean.DataBean data;
    private List<ChargeActiveBean> items = new ArrayList<>();
    private OnItemClickListener listener;
    private PrivacyCheckBox privacyCheckView;

    public ChargeActivityAdapter(Context context) {
        this.context = context;
    }

    /** Where the page was opened from (the router's "source"). */
    public void setSource(String source) {
        this.source = source;
    }

    public void setData(ChargeActvitiesRespBean.DataBean data, List<ChargeActiveBean> items) {
        // Nothing is notified here, so the new offers show only after the caller notifies. A null
        // list gives no rows, not even the header.
        this.data = data;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The header's agreement box, null before the header is bound. */
    public PrivacyCheckBox getPrivacyCheckView() {
        return privacyCheckView;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts the list's own size with the header included: 4 entries give the header plus 3
        // offer rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.rest2_item_charge_activity_header : R.layout.rest2_item_charge_activity;
        // Views are found by id at bind time, so a plain anonymous holder is enough.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            ((TextView) view.findViewById(R.id.rest2_charge_title)).setText(data == null ? "" : data.getCharge_title());
            ((TextView) view.findViewById(R.id.rest2_charge_sub_title)).setText(data == null ? "" : data.getCharge_sub_title());
            // Reassigned on each header bind, so the getter returns the box of the latest bound
            // header.
            privacyCheckView = (PrivacyCheckBox) view.findViewById(R.id.az9);
            // Hidden once AdConfig reports the privacy agreement as accepted.
            privacyCheckView.setVisibility(AdConfig.isPrivacyAgreed() ? View.GONE : View.VISIBLE);
            Button defaultButton = (Button) view.findViewById(R.id.rest2_charge_default);
            final ChargeActiveBean defaultItem = findDefault();
            // Visibility is set in both branches, because a recycled header may still carry the
            // other state.
            if (defaultItem == null) {
                defaultButton.setVisibility(View.GONE);
            } else {
                defaultButton.setVisibility(View.VISIBLE);
                defaultButton.setText(context.getString(R.string.rest2_charge_amount, formatAmount(defaultItem.amount)));
                defaultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(-1, defaultItem);
                        }
                    }
                });
            }
            // The header row has no offer of its own, so binding ends here.
            return;
        }
        final ChargeActiveBean item = items.get(position);
        // The event type is the row position, so the first offer reports 1; -1 is kept for the
        // default button.
        final int eventType = position;
        ((TextView) view.findViewById(R.id.rest2_charge_amount)).setText(context.getString(R.string.rest2_charge_amount, formatAmount(item.amount)));
        Button pay = (Button) view.findViewById(R.id.rest2_charge_pay);
        // Only status 0 can be paid; any other status disables the button and changes its label.
        pay.setEnabled(item.status == 0);
        pay.setText(item.status == 0 ? R.string.rest2_charge_pay : R.string.rest2_charge_unavailable);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(eventType, item);
                }
            }
        };
        pay.setOnClickListener(click);
        // The row and the button share one listener.
        view.setOnClickListener(click);
    }

    private ChargeActiveBean findDefault() {
        // Scans the same entries the offer rows show, starting at 1, and returns the first with
        // is_default 1, skipping null entries. Finding none gives null.
        for (int i = 1; i < getItemCount(); i++) {
            ChargeActiveBean bean = items.get(i);
            if (bean != null && bean.is_default == 1) {
                return bean;
            }
        }
        return null;
    }

    private static String formatAmount(double amount) {
        // String.valueOf keeps the double's short decimal form. Zeros are then stripped and plain
        // notation kept, so 30.0 gives 30, 6.50 gives 6.5, and 100.0 gives 100 rather than 1E+2.
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }
}
