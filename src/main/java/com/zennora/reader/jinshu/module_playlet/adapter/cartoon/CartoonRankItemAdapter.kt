/*
 * Binds CartoonRankItemBean entries into rank rows with a cover, a name and a description.
 * onCreateViewHolder builds the binding for each row. onBindViewHolder copies image, name and desc
 * from the item into it.
 */
package com.zennora.reader.jinshu.module_playlet.adapter.cartoon

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennora.reader.jinshu.lib_common.ext.loadImage
import com.zennora.reader.jinshu.module_playlet.data.bean.CartoonRankWrapperBean
import com.zennora.reader.jinshu.module_playlet.databinding.ItemCartoonRankBinding

class CartoonRankItemAdapter :
    BaseQuickAdapter<CartoonRankWrapperBean.CartoonRankItemBean, CartoonRankItemAdapter.CartoonItemViewHolder>() {

    class CartoonItemViewHolder(val binding: ItemCartoonRankBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CartoonItemViewHolder {
        /**
         * Inflated without a parent, so the root's layout_* attributes in the XML are not applied.
         * RecyclerView then gives the row its layout manager's default layout params.
         */
        return CartoonItemViewHolder(
            ItemCartoonRankBinding.inflate(LayoutInflater.from(context))
        )
    }

    override fun onBindViewHolder(
        holder: CartoonItemViewHolder,
        position: Int,
        item: CartoonRankWrapperBean.CartoonRankItemBean?
    ) {
        // A null item still binds: the image loader receives null, and the name and description
        // become empty strings.
        holder.binding.ivCover.loadImage(holder.binding.ivCover, 0, item?.image, 6)
        holder.binding.tvName.text = item?.name ?: ""
        holder.binding.tvDesc.text = item?.desc ?: ""
    }

}
