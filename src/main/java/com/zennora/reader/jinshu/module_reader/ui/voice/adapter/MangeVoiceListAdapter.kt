/*
 * Binds VoiceListBean rows for managing voice packs. Each row switches between a normal mode,
 * which shows a more button, and an edit mode, which shows a selection mark, and it labels the
 * pack's production state. Full binds read editMode and the item. Partial binds react to string
 * payloads whose values come from ManageVoicePackageFragment, so a mode switch or a selection
 * toggle can update rows without a full rebind.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennora.reader.jinshu.module_reader.R
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemManageVoiceListBinding
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceListBean
import com.zennora.reader.jinshu.module_reader.ui.voice.fragment.ManageVoicePackageFragment

class MangeVoiceListAdapter :
    BaseQuickAdapter<VoiceListBean, DataBindingHolder<ReaderLayoutItemManageVoiceListBinding>>() {

    /**
     * Read only during a full bind; assigning it does not redraw rows, so visible rows change only
     * when rebound or sent a mode payload.
     */
    var editMode = false

    override fun onBindViewHolder(
        holder: DataBindingHolder<ReaderLayoutItemManageVoiceListBinding>,
        position: Int,
        item: VoiceListBean?
    ) {
        item?.run bean@{
            holder.binding.run {
                tvName.text = this@bean.name
                // A full bind shows the selection mark from the item's selected state.
                ivSelect.isSelected = this@bean.selected
                if (editMode) {
                    ivSelect.visibility = View.VISIBLE
                    ivMore.visibility = View.GONE
                } else {
                    ivSelect.visibility = View.GONE
                    ivMore.visibility = View.VISIBLE
                }
                // State -1 shows a failed label in red_main, state 1 hides the label, and any
                // other value, such as 0 or 2, shows an in-production label in color_fa9b00.
                when (this@bean.state) {
                    -1 -> {
                        tvState.visibility = View.VISIBLE
                        tvState.text = "制作失败"
                        tvState.setTextColor(context.resources.getColor(R.color.red_main))
                    }
                    1 -> {
                        tvState.visibility = View.GONE
                    }
                    else -> {
                        tvState.visibility = View.VISIBLE
                        tvState.text = "制作中"
                        tvState.setTextColor(context.resources.getColor(R.color.color_fa9b00))
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<ReaderLayoutItemManageVoiceListBinding>,
        position: Int,
        item: VoiceListBean?,
        payloads: List<Any>
    ) {
        // Each payload must be a String, because the cast throws otherwise. Payloads are applied
        // in list order, so if both an edit and a normal payload are present the last one decides.
        // Strings that match none of the three are ignored.
        super.onBindViewHolder(holder, position, item, payloads)
        payloads.forEach {
            val type = it as String
            if (type == ManageVoicePackageFragment.editModePayload()) {
                holder.binding.ivSelect.visibility = View.VISIBLE
                holder.binding.ivMore.visibility = View.GONE
            } else if (type == ManageVoicePackageFragment.normalModePayload()) {
                holder.binding.ivSelect.visibility = View.GONE
                holder.binding.ivMore.visibility = View.VISIBLE
            } else if (type == ManageVoicePackageFragment.selectChangedPayload()) {
                // Refreshes the mark from the item's selected flag and also forces edit-mode
                // visibility. A null item returns at once, which skips any payloads after it.
                item?.run {
                    holder.binding.ivSelect.isSelected = this@run.selected
                    holder.binding.ivSelect.visibility = View.VISIBLE
                    holder.binding.ivMore.visibility = View.GONE
                } ?: return
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ReaderLayoutItemManageVoiceListBinding> {
        return DataBindingHolder(R.layout.reader_layout_item_manage_voice_list, parent)
    }
}
