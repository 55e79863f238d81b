/*
 * Binds CartoonLikeBean items into recommendation rows with a cover, a title and a description.
 * onCreateViewHolder inflates ItemCartoonRecommendBinding, and onBindViewHolder writes imageUrl,
 * title and desc into it.
 */
package com.zennora.reader.jinshu.module_playlet.adapter.cartoon

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennora.reader.jinshu.lib_common.ext.loadImage
import com.zennora.reader.jinshu.module_playlet.data.bean.CartoonLikeBean
import com.zennora.reader.jinshu.module_playlet.databinding.ItemCartoonRecommendBinding

class CartoonRecommendItemAdapter :
    BaseQuickAdapter<CartoonLikeBean, CartoonRecommendItemAdapter.CartoonRecommendViewHolder>() {

    class CartoonRecommendViewHolder(val binding: ItemCartoonRecommendBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CartoonRecommendViewHolder {
        // Passing the parent with attachToRoot false keeps the root's XML layout params and leaves
        // attaching to RecyclerView.
        return CartoonRecommendViewHolder(
            ItemCartoonRecommendBinding.inflate(LayoutInflater.from(context),parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: CartoonRecommendViewHolder,
        position: Int,
        item: CartoonLikeBean?
    ) {
        // A null item passes a null url to loadImage and blanks both text views instead of
        // skipping the bind.
        holder.binding.ivCover.loadImage(holder.binding.ivCover, 0, item?.imageUrl, 6)
        holder.binding.tvTitle.text = item?.title ?: ""
        holder.binding.tvDesc.text = item?.desc ?: ""
    }

}
