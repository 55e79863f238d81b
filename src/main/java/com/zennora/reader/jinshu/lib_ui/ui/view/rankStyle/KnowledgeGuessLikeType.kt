/*
 * Shows one book card in a staggered grid for KnowLedgeGuessLikeBean items, as a
 * BaseMultiItemAdapter listener. onCreate inflates the item binding into a BookVH, and onBind
 * passes non-null items to bindBookItem. bindBookItem fills the cover, texts, colours and tag line
 * from item.data, and a tap on the card opens the reader route. Padding, background and top margin
 * are set from the item's ListItemType, so the FIRST item sits apart from the MIDDLE and LAST
 * items that follow it. Colours are read from PageModeUtils on every bind, so a recycled holder
 * shows the current page mode.
 */
package com.zennora.reader.jinshu.lib_ui.ui.view.rankStyle

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.zennora.reader.jinshu.lib_common.utils.PageModeUtils
import com.zennora.reader.jinshu.lib_common.utils.ScreenUtils
import com.zennora.reader.jinshu.lib_ui.R
import com.zennora.reader.jinshu.lib_ui.data.bean.CommonRankItemBean
import com.zennora.reader.jinshu.lib_ui.data.bean.KnowLedgeGuessLikeBean
import com.zennora.reader.jinshu.lib_ui.data.bean.ListItemType
import com.zennora.reader.jinshu.lib_ui.databinding.KnowledgeGuessLikeItemBinding

class KnowledgeGuessLikeType : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, BookVH> {

    /**
     * viewType is not used; every holder gets the same layout, inflated with attachToRoot false
     * because the RecyclerView attaches the view itself.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BookVH {
        val binding =
            KnowledgeGuessLikeItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return com.zennora.reader.jinshu.lib_ui.ui.view.rankStyle.BookVH(binding)
    }

    /**
     * A null item binds nothing, so the holder keeps what its last bind set.
     */
    override fun onBind(holder: BookVH, position: Int, item: Any?) {
        item?.let {
            bindBookItem(holder, position, item)
        }
    }

    /**
     * Items of any other class are ignored; inside with(item.data), cover, name, tags and the
     * other fields refer to the book data object that is also passed to openBookReader.
     */
    private fun bindBookItem(holder: BookVH, position: Int, item: Any) {
        if (item is KnowLedgeGuessLikeBean) {
            with(item.data) {
                // Glide is given the application context, so the load follows the app's lifecycle
                // rather than the view's; corners are rounded by 6dp converted to pixels.
                Glide.with(com.zennora.reader.jinshu.lib_common.utils.Utils.getApp()).asBitmap()
                    .load(cover)
                    .transform(
                        MultiTransformation(
                            RoundedCorners(
                                ScreenUtils.dp2px(
                                    6f
                                )
                            )
                        )
                    )
                    .into(holder.binding.ivCover)

                holder.binding.tvBookName.text = name
                holder.binding.tvDescription.text = description
                holder.binding.tvGrade.text = grade_str
                // Only indices 0 and 1 are appended, each followed by " · "; with tags [A, B, C]
                // this gives "A · B · ", and a null or empty list gives "".
                var tags: String = ""
                // Only the first two tags are shown
                this.tags?.forEachIndexed { tagIndex, tag ->
                    if (tagIndex <= 1) {
                        tags += "${tag.tagName} · "
                    }
                }
                // The tag prefix is followed by the word count, " · " and the read count, so with
                // no tags the line starts at the word count.
                holder.binding.tvTagInfo.text = "${tags}${wordCountCn} · ${read_count_cn}"
                // this is the with-receiver (the book data), not the click listener.
                holder.binding.root.setOnClickListener {
                    openBookReader(this, it)
                }
                // The card tint and text colours are set again on every bind, because a recycled
                // holder may still hold another page mode's colours.
                holder.binding.itemContainer.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        PageModeUtils.getInstance().cardBgResFFFFFF
                    )
                )
                holder.binding.tvBookName.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        PageModeUtils.getInstance().getTextResColor333333()
                    )
                )
                holder.binding.tvTagInfo.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_999999_temp
                    )
                )
                holder.binding.tvDescription.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_999999_temp
                    )
                )
                // The cast needs the parent to use StaggeredGridLayoutManager, otherwise it throws
                // ClassCastException.
                val layoutParams =
                    holder.binding.itemContainer.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // A ListItemType value not listed here leaves padding, background and margin as
                // the recycled holder last had them.
                when (item.type) {
                    ListItemType.FIRST -> {
                        // Only FIRST gets 16dp top padding instead of 10dp, plus a 6dp top margin.
                        holder.binding.itemContainer.setPadding(
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(10f)
                        )
                        holder.binding.itemContainer.setBackgroundResource(R.drawable.shape_white_top_r8)
                        layoutParams.topMargin = ScreenUtils.dp2px(6f)
                    }
                    ListItemType.MIDDLE -> {
                        holder.binding.itemContainer.setPadding(
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(10f),
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(10f)
                        )
                        holder.binding.itemContainer.setBackgroundResource(R.color.color_ffffff_temp)
                        // The margin is reset to 0 because this holder may have been bound as
                        // FIRST before.
                        layoutParams.topMargin = 0
                    }
                    ListItemType.LAST -> {
                        holder.binding.itemContainer.setPadding(
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(10f),
                            ScreenUtils.dp2px(16f),
                            ScreenUtils.dp2px(10f)
                        )
                        holder.binding.itemContainer.setBackgroundResource(R.drawable.shape_white_bottom_r8)
                        layoutParams.topMargin = 0
                    }
                }
                // Assigning layoutParams back makes the view request a layout, so the changed
                // margin takes effect.
                holder.binding.itemContainer.layoutParams = layoutParams
            }
        }
    }

    /**
     * Opens the reader route for this book id, always at chapter_id 0 and with param_from 10.
     */
    private fun openBookReader(bookObject: CommonRankItemBean.BookObject, view: View) {
        ARouter.getInstance().build("/reader/main/container")
            .withInt("param_from", 10)
            .withInt("book_id", bookObject.id)
            .withInt("chapter_id", 0).navigation()
    }
}
