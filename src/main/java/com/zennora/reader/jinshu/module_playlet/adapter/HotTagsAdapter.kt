/*
 * Shows tags as selectable rows and keeps a single selection by tag id. Binding marks a row
 * selected when its id equals selectedId. A click stores the clicked tag's id, rebinds every row
 * and then calls clickListener, so clickListener must be assigned before the first click.
 */
package com.zennora.reader.jinshu.module_playlet.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennora.reader.jinshu.module_playlet.R
import com.zennora.reader.jinshu.module_playlet.data.bean.RankCompleteTabBean
import com.zennora.reader.jinshu.module_playlet.databinding.NovelItemHotTagBinding

class HotTagsAdapter : BaseQuickAdapter<RankCompleteTabBean.TagsListBean, DataBindingHolder<NovelItemHotTagBinding>>() {

    /**
     * -1 matches no row unless a tag itself has id -1, so the list starts with nothing selected.
     */
    var selectedId = -1
    lateinit var clickListener: OnItemClickListener

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<NovelItemHotTagBinding> {
        return DataBindingHolder(R.layout.novel_item_hot_tag, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<NovelItemHotTagBinding>,
        position: Int,
        item: RankCompleteTabBean.TagsListBean?
    ) {
        holder.itemView.setSelected(item?.id == selectedId)
        holder.binding.tvName.text = item?.name
        holder.itemView.setOnClickListener {
            // The id is read through the position captured when this row was bound.
            selectedId = items[position].id
            // A full rebind is what clears the selected state on the previously chosen row.
            notifyDataSetChanged()
            clickListener.onClick()
        }
    }

    interface OnItemClickListener {
        fun onClick()
    }
}
