/*
 * Shows CartoonHotRecommendBean items as rows with cover, title, description, a flag text and a
 * bookshelf label. The full bind fills every field and picks the label's text and colour from
 * isInBookStack. The payload overload touches only that label, so a partial change can mark an
 * item as added without reloading its cover or texts.
 */
package com.zennora.reader.jinshu.module_playlet.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennora.reader.jinshu.lib_common.ext.loadImage
import com.zennora.reader.jinshu.module_playlet.data.bean.CartoonHotRecommendBean
import com.zennora.reader.jinshu.module_playlet.databinding.ItemCartoonHotRecommendLayoutBinding

class CartoonHotRecommendAdapter :
    BaseQuickAdapter<CartoonHotRecommendBean, CartoonHotRecommendAdapter.CGRViewHolder>() {

    class CGRViewHolder(val binding: ItemCartoonHotRecommendLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CGRViewHolder {
        val binding: ItemCartoonHotRecommendLayoutBinding =
            ItemCartoonHotRecommendLayoutBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        return CGRViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CGRViewHolder,
        position: Int,
        item: CartoonHotRecommendBean?
    ) {
        item?.let {
            holder.binding.ivCover.loadImage(holder.binding.ivCover, 0, it.coverImage, 6)
            holder.binding.tvTitle.text = it.title ?: ""
            holder.binding.tvDesc.text = it.desc ?: ""
            holder.binding.tvFlag.text = it.flagText ?: ""
            // The label has two states: in the bookshelf it reads "已加入书架" in grey #666666,
            // otherwise "加入书架" in orange-red #EE5228. Both branches set text and colour, so a
            // recycled row never keeps the other state's colour.
            if (item.isInBookStack) {
                // 是加入书架
                holder.binding.tvBookStack.text = "已加入书架"
                holder.binding.tvBookStack.setTextColor(Color.parseColor("#666666"))
            } else {
                holder.binding.tvBookStack.text = "加入书架"
                holder.binding.tvBookStack.setTextColor(Color.parseColor("#EE5228"))
            }
        }
    }

    override fun onBindViewHolder(
        holder: CGRViewHolder,
        position: Int,
        item: CartoonHotRecommendBean?,
        payloads: List<Any>
    ) {
        // Each payload is cast to String? and compared. Any other type makes the cast throw
        // ClassCastException. Strings other than "property_book_stack_state_added" are ignored,
        // and no payload turns the label back to the not-added state.
        for (property in payloads) {
            if ((property as String?) == "property_book_stack_state_added") {
                // 是加入书架
                holder.binding.tvBookStack.text = "已加入书架"
                holder.binding.tvBookStack.setTextColor(Color.parseColor("#666666"))
            }
        }
    }

    companion object
}
