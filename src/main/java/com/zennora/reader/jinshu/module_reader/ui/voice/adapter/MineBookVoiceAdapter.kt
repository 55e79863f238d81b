/*
 * Binds VoiceMineBookBean rows, each showing a book's cover, name and a formatted current count.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.adapter

import android.content.Context
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennora.reader.jinshu.module_reader.R
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutItemMineVoiceBookBinding
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceMineBookBean

class MineBookVoiceAdapter :
    BaseQuickAdapter<VoiceMineBookBean, DataBindingHolder<ReaderLayoutItemMineVoiceBookBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<ReaderLayoutItemMineVoiceBookBinding>,
        position: Int,
        item: VoiceMineBookBean?
    ) {
        item?.run bean@{
            holder.binding.run {
                // Glide loads the cover center-cropped into ivCover. It shows default_book_cover
                // while loading, and also when the cover value is null.
                Glide.with(this@MineBookVoiceAdapter.context).load(this@bean.bookCover)
                    .bitmapTransform(MultiTransformation(CenterCrop(this@MineBookVoiceAdapter.context)))
                    .fallback(R.mipmap.default_book_cover)
                    .placeholder(R.mipmap.default_book_cover)
                    .into(ivCover)
                tvName.text = this@bean.name
                // currentCount is inserted into a string resource format; for example, a count of
                // 12 fills that resource's placeholder with 12.
                tvCount.text = this@MineBookVoiceAdapter.context.resources.getString(
                    R.string.reader_mine_book_voice_list_update_current_count,
                    this@bean.currentCount
                )
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ReaderLayoutItemMineVoiceBookBinding> {
        return DataBindingHolder(R.layout.reader_layout_item_mine_voice_book, parent)
    }
}
