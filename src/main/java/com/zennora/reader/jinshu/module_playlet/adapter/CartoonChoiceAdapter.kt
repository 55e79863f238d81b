/*
 * Turns CartoonChoiceItemBean items into RecyclerView rows through BaseQuickAdapter.
 * onCreateViewHolder inflates one view binding per row and wraps it in CGRViewHolder.
 * onBindViewHolder later fills that holder's cover, title and description from the item at the
 * given position.
 */
package com.zennora.reader.jinshu.module_playlet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennora.reader.jinshu.lib_common.ext.loadImage
import com.zennora.reader.jinshu.module_playlet.data.bean.CartoonChoiceItemBean
import com.zennora.reader.jinshu.module_playlet.databinding.ItemCartoonChoiceLayoutBinding

class CartoonChoiceAdapter :
    BaseQuickAdapter<CartoonChoiceItemBean, CartoonChoiceAdapter.CGRViewHolder>() {

    class CGRViewHolder(val binding: ItemCartoonChoiceLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CGRViewHolder {
        /**
         * The parent is passed with attachToRoot false so the root's layout attributes are
         * resolved against the RecyclerView, while RecyclerView itself attaches the row.
         */
        val binding: ItemCartoonChoiceLayoutBinding = ItemCartoonChoiceLayoutBinding.inflate(LayoutInflater.from(context),parent,false)
        return CGRViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CGRViewHolder,
        position: Int,
        item: CartoonChoiceItemBean?
    ) {
        // A null item leaves the row untouched, so a recycled holder keeps what it showed before.
        item?.let {
            holder.binding.ivCover.loadImage(holder.binding.ivCover, 0, it.coverImage, 6)
            // A null title or desc becomes an empty string, which clears leftover text from
            // recycled rows.
            holder.binding.tvTitle.text = it.title ?: ""
            holder.binding.tvDesc.text = it.desc ?: ""
        }
    }

}
