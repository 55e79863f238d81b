/*
 * Renders a numbered list of upgrade advice entries, one text row per UpgradeAdviseBean.
 * onCreateViewHolder inflates ws_layout_item_updata_desc into a data-binding holder.
 * onBindViewHolder then fills that holder's tvDesc with one styled string: the row number, two
 * tabs and the entry's info, with the leading characters bold and tinted in the entry's color.
 */
package com.zennora.reader.jinshu.module_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.data.bean.SwitcherConfigBean;
import com.zennora.reader.jinshu.module_main.databinding.WsLayoutItemUpdataDescBinding;

public class UpdataDescAdapter extends BaseQuickAdapter<SwitcherConfigBean.UpgradeAdviseBean, DataBindingHolder<WsLayoutItemUpdataDescBinding>> {


    @Override
    public void onBindViewHolder(@NonNull DataBindingHolder<WsLayoutItemUpdataDescBinding> holder, int position, @Nullable SwitcherConfigBean.UpgradeAdviseBean UpgradeAdviseBean) {
        // A null item returns early and the view is not touched.
        if (UpgradeAdviseBean == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Numbers are 1-based, so position 0 reads as 1.
        stringBuilder.append(String.valueOf(position + 1)).append("\t\t").append(UpgradeAdviseBean.info);

        SpannableString spannableString = new SpannableString(stringBuilder);
        // Both spans cover indexes 0 to 2. For rows 1 to 9 that is the digit plus the first tab;
        // for rows 10 to 99 it is both digits.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // color must be a string Color.parseColor accepts, such as #FF6600.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(UpgradeAdviseBean.color)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.getBinding().tvDesc.setText(spannableString);
    }

    @NonNull
    @Override
    public DataBindingHolder<WsLayoutItemUpdataDescBinding> onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
        return new DataBindingHolder<>(R.layout.ws_layout_item_updata_desc, viewGroup);
    }
}
