/*
 * Binds each VoiceListBean to a book voice list row, showing its name and its icon resource. Rows
 * are inflated from reader_layout_item_book_voice_list through a data-binding holder.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.adapter

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennora.reader.jinshu.module_reader.R
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemBookVoiceListBinding
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceListBean

class BookVoiceListAdapter :
    BaseQuickAdapter<VoiceListBean, DataBindingHolder<ReaderLayoutItemBookVoiceListBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<ReaderLayoutItemBookVoiceListBinding>,
        position: Int,
        item: VoiceListBean?
    ) {
        // A null item binds nothing, so the row keeps whatever a recycled holder last showed.
        item?.run bean@{
            holder.binding.run {
                tvName.text = this@bean.name
                ivIcon.setImageResource(this@bean.iconRes)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ReaderLayoutItemBookVoiceListBinding> {
        return DataBindingHolder(R.layout.reader_layout_item_book_voice_list, parent)
    }
}
