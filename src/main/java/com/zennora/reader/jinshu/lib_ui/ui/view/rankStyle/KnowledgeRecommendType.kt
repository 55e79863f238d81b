/*
 * Binds the knowledge-recommend card: a featured top book taken from list index 0, plus book cells
 * for indices 1–6 shown three at a time. The page index (0, 1 or 2) is kept in
 * OnKnowledgeRecommendListener rather than in this class, so it outlives a single bind. Page 0
 * shows the top-book view, page 1 cells 1–3, and page 2 cells 4–6. The refresh button moves 0→1→2
 * with PocketAnimation transitions, and on page 2 it calls listener.requestRefresh(). A later bind
 * with the "payload_refresh_data" payload redraws the top book, sets the index back to 0 and
 * animates back to the first view. The top book's colours come from KnowledgeRecommendBgUtil
 * palettes, at the index ImgNearColorUtils reports for its cover.
 */
package com.zennora.reader.jinshu.lib_ui.ui.view.rankStyle

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.zennora.reader.jinshu.lib_common.nightmodel.NightModelManager
import com.zennora.reader.jinshu.lib_common.utils.ClickUtils
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils
import com.zennora.reader.jinshu.lib_common.utils.ImgNearColorUtils
import com.zennora.reader.jinshu.lib_common.utils.PageModeUtils
import com.zennora.reader.jinshu.lib_common.utils.ScreenUtils
import com.zennora.reader.jinshu.lib_ui.R
import com.zennora.reader.jinshu.lib_ui.data.bean.CommonRankItemBean
import com.zennora.reader.jinshu.lib_ui.data.bean.KnowledgeRecommendBean
import com.zennora.reader.jinshu.lib_ui.databinding.KnowledgeRecommendTypeBinding
import com.zennora.reader.jinshu.lib_ui.listener.OnKnowledgeRecommendListener
import com.zennora.reader.jinshu.lib_ui.utils.KnowledgeRecommendBgUtil
import com.zennora.reader.jinshu.lib_ui.utils.PocketAnimation

/**
 * Every holder this instance binds reads and writes the same listener page index.
 */
class KnowledgeRecommendType(val listener: OnKnowledgeRecommendListener) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, KnowledgeRecommendVH> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): KnowledgeRecommendVH {
        val binding =
            KnowledgeRecommendTypeBinding.inflate(LayoutInflater.from(context), parent, false)
        return KnowledgeRecommendVH(binding)
    }

    /**
     * Partial bind: only the "payload_refresh_data" payload acts, and only for a
     * KnowledgeRecommendBean; other payloads change nothing here, and a repeated payload runs the
     * steps again.
     */
    override fun onBind(
        holder: KnowledgeRecommendVH,
        position: Int,
        item: Any?,
        payloads: List<Any>
    ) {
        payloads.forEach {
            if ("payload_refresh_data" == it) {
                if (item is KnowledgeRecommendBean) {
                    // The new top book is bound and the index set to 0 before the animation, so
                    // the first view is already filled when it reappears.
                    bindTopBook(item, holder)
                    listener.setPageIndex(0)
                    // clViewTwo and clViewOne are passed in the reverse order of the 0→1 step in
                    // onRefreshClick, so the card moves from the second view back to the first.
                    PocketAnimation.startAnimation(
                        com.zennora.reader.jinshu.lib_common.utils.Utils.getApp(),
                        holder.binding.flViewContainer,
                        holder.binding.clViewTwo,
                        holder.binding.clViewOne
                    )
                }
            }
        }
    }

    /**
     * Full bind: colours, visibility and book cells are rebuilt from the item and the listener's
     * current page index.
     */
    override fun onBind(holder: KnowledgeRecommendVH, position: Int, item: Any?) {
        if (item is KnowledgeRecommendBean) {
            holder.binding.tvTitle.text = item.data.title
            holder.binding.clContainer.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    holder.itemView.context,
                    PageModeUtils.getInstance().cardBgResFFFFFF
                )
            )
            holder.binding.tvRefresh.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    PageModeUtils.getInstance().textResColor666666
                )
            )
            holder.binding.ivRefresh.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    holder.itemView.context,
                    PageModeUtils.getInstance().textResColor666666
                )
            )
            // In night mode the refresh button background uses a fixed dark colour instead of the
            // page-mode colours used above.
            if (NightModelManager.getInstance().isNightMode()) {
                holder.binding.llRefresh.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_333333
                    )
                )
            } else {
                holder.binding.llRefresh.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_f6f6f6
                    )
                )
            }
            // Only page 0 resets which views show; showView and hideView set alpha as well as
            // visibility. Pages 1 and 2 only rebind their three cells and leave visibility as it
            // was.
            if (listener.getPageIndex() == 0) {
                showView(holder.binding.clViewOne)

                showView(holder.binding.llBook1)
                showView(holder.binding.llBook2)
                showView(holder.binding.llBook3)

                hideView(holder.binding.clViewTwo)

                hideView(holder.binding.llBook4)
                hideView(holder.binding.llBook5)
                hideView(holder.binding.llBook6)
                bindTopBook(item, holder)
            } else if (listener.getPageIndex() == 1) {
                bindBookCell(holder.binding.llBook1, getBookObject(item, 1))
                bindBookCell(holder.binding.llBook2, getBookObject(item, 2))
                bindBookCell(holder.binding.llBook3, getBookObject(item, 3))
            } else if (listener.getPageIndex() == 2) {
                bindBookCell(holder.binding.llBook4, getBookObject(item, 4))
                bindBookCell(holder.binding.llBook5, getBookObject(item, 5))
                bindBookCell(holder.binding.llBook6, getBookObject(item, 6))
            }
            // Any hasRefreshBtn value other than 1 hides the button.
            if (item.data.hasRefreshBtn == 1) {
                holder.binding.llRefresh.visibility = View.VISIBLE
                holder.binding.tvRefresh.text = item.data.hasRefreshBtnText
            } else {
                holder.binding.llRefresh.visibility = View.GONE
            }
            // The click listener is set again on each bind, so it captures this holder and item.
            holder.binding.llRefresh.setOnClickListener {
                onRefreshClick(holder,item,  it)
            }
        }
    }

    // Each click moves on to the next set of books; on the last set the listener is asked for new data
    private fun onRefreshClick(holder: KnowledgeRecommendVH,item: Any?,  view: View) {
        // A tap that ClickUtils.isFastClick(500) reports as fast is dropped before any page
        // change.
        if (ClickUtils.isFastClick(500)) {
            return
        }

        // Page 0→1: the index is stored first, then cells 1–3 are bound and shown and cells 4–6
        // hidden, then clViewOne animates out in favour of clViewTwo. The casts rely on onBind
        // passing only KnowledgeRecommendBean items here.
        if (listener.getPageIndex() == 0) {
            listener.setPageIndex(1)
            bindBookCell(holder.binding.llBook1, getBookObject(item as KnowledgeRecommendBean, 1))
            bindBookCell(holder.binding.llBook2, getBookObject(item, 2))
            bindBookCell(holder.binding.llBook3, getBookObject(item, 3))

            showView(holder.binding.llBook1)
            showView(holder.binding.llBook2)
            showView(holder.binding.llBook3)

            hideView(holder.binding.llBook4)
            hideView(holder.binding.llBook5)
            hideView(holder.binding.llBook6)

            PocketAnimation.startAnimation(
                com.zennora.reader.jinshu.lib_common.utils.Utils.getApp(),
                holder.binding.flViewContainer,
                holder.binding.clViewOne,
                holder.binding.clViewTwo
            )
        } else if (listener.getPageIndex() == 1) {
            // Page 1→2: cells 4–6 are bound, and each of the three containers animates its own
            // pair: 1→4, 2→5 and 3→6.
            listener.setPageIndex(2)
            bindBookCell(holder.binding.llBook4, getBookObject(item as KnowledgeRecommendBean, 4))
            bindBookCell(holder.binding.llBook5, getBookObject(item, 5))
            bindBookCell(holder.binding.llBook6, getBookObject(item, 6))

            PocketAnimation.startAnimation(
                com.zennora.reader.jinshu.lib_common.utils.Utils.getApp(),
                holder.binding.flBookContainer1,
                holder.binding.llBook1,
                holder.binding.llBook4
            )

            PocketAnimation.startAnimation(
                com.zennora.reader.jinshu.lib_common.utils.Utils.getApp(),
                holder.binding.flBookContainer2,
                holder.binding.llBook2,
                holder.binding.llBook5
            )
            PocketAnimation.startAnimation(
                com.zennora.reader.jinshu.lib_common.utils.Utils.getApp(),
                holder.binding.flBookContainer3,
                holder.binding.llBook3,
                holder.binding.llBook6
            )
        } else if (listener.getPageIndex() == 2) {
            // The index stays at 2 here; the refresh payload bind is what sets it back to 0.
            listener.requestRefresh()
        }
    }

    /**
     * When list index 0 is missing or has a null bookObject, nothing is bound and the top view
     * keeps its last content.
     */
    private fun bindTopBook(item: KnowledgeRecommendBean, holder: KnowledgeRecommendVH) {
        getBookObject(item, 0)?.let { bookObject: CommonRankItemBean.BookObject? ->
            ImgNearColorUtils().findNearColor(
                com.zennora.reader.jinshu.lib_common.utils.Utils.getApp(),
                bookObject?.cover,
                KnowledgeRecommendBgUtil.getMainColors()
            ) {
                // The callback's index picks one entry shared by all the palettes; applyBgColors
                // limits it to a valid range.
                applyBgColors(holder, it)
            }
            Glide.with(com.zennora.reader.jinshu.lib_common.utils.Utils.getApp())
                .asBitmap()
                .load(bookObject?.cover)
                .transform(MultiTransformation(RoundedCorners(ScreenUtils.dp2px(6f))))
                .placeholder(R.mipmap.default_book_cover)
                .into(holder.binding.ivCover)
            holder.binding.tvBookName.text = bookObject?.name
            holder.binding.tvAuthor.text = "作者: " + bookObject?.author_name
            holder.binding.tvDescription.text = bookObject?.description
            holder.binding.tvRead.setOnClickListener {
                // Opens the same reader route as the cells.
                bookObject?.let { it1 -> openBookFromCover(it1, it) }
            }
        }
    }

    /**
     * The cell's first child must be a ViewGroup whose children 0, 1 and 2 are the cover
     * ImageView, the name TextView and the author TextView, in that order; the casts below depend
     * on this.
     */
    private fun bindBookCell(
        bookCell: LinearLayout,
        book: CommonRankItemBean.BookObject?
    ) {
        // A missing book makes the cell INVISIBLE rather than GONE, so it keeps its place in the
        // row of three.
        if (book == null) {
            bookCell.visibility = View.INVISIBLE
            return
        }
        bookCell.visibility = View.VISIBLE
        val bookCellLayout = bookCell.getChildAt(0) as ViewGroup
        Glide.with(com.zennora.reader.jinshu.lib_common.utils.Utils.getApp()).asBitmap().load(book.cover)
            .transform(MultiTransformation(RoundedCorners(ScreenUtils.dp2px(6f))))
            .placeholder(R.mipmap.default_book_cover).into(bookCellLayout.getChildAt(0) as ImageView)
        (bookCellLayout.getChildAt(1) as TextView).text = book.name
        (bookCellLayout.getChildAt(2) as TextView).text = book.author_name
        bookCell.setOnClickListener {
            openBookFromCard(book, it)
        }
    }

    /**
     * Alpha is restored to 1 along with visibility.
     */
    private fun showView(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 1f
    }

    /**
     * Hidden views keep their layout space.
     */
    private fun hideView(view: View) {
        view.visibility = View.INVISIBLE
        view.alpha = 0f
    }

    private fun applyBgColors(holder: KnowledgeRecommendVH, index: Int) {
        var tempIndex: Int = index
        // An index outside [0, size of the main-colour list) falls back to 0, so -1 or 7 with
        // seven colours both become 0. The other palettes are indexed with the same value.
        if (tempIndex >= CollectionUtils.getSize(KnowledgeRecommendBgUtil.getMainColors()) || tempIndex < 0) {
            tempIndex = 0
        }
        holder.binding.clViewOne.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getBgColors()[tempIndex]
            )
        )
        holder.binding.tvDescription.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getDescBgColors()[tempIndex]
            )
        )
        holder.binding.tvDescription.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getDescTextColors()[tempIndex]
            )
        )
        holder.binding.tvBookName.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getMainColors()[tempIndex]
            )
        )
        holder.binding.ivIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getMainColors()[tempIndex]
            )
        )
        holder.binding.tvAuthor.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getMainColors()[tempIndex]
            )
        )
        holder.binding.tvRead.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                holder.itemView.context,
                KnowledgeRecommendBgUtil.getMainColors()[tempIndex]
            )
        )
    }

    /**
     * Returns null when index ≥ list size or the entry's bookObject is null; with a four-entry
     * list, indices 4–6 give null and bindBookCell hides those cells.
     */
    private fun getBookObject(
        item: KnowledgeRecommendBean,
        index: Int
    ): CommonRankItemBean.BookObject? {
        return if (item.data.list.size > index) {
            item.data.list.get(index)?.bookObject
        } else {
            null
        }
    }

    /**
     * Cover, cells and the guess-like card all send the same extras: the book id, chapter_id 0 and
     * param_from 10.
     */
    private fun openBookFromCover(bookObject: CommonRankItemBean.BookObject, view: View) {
        ARouter.getInstance().build("/reader/main/container")
            .withInt("param_from", 10)
            .withInt("book_id", bookObject.id)
            .withInt("chapter_id", 0).navigation()
    }

    private fun openBookFromCard(bookObject: CommonRankItemBean.BookObject, view: View) {
        ARouter.getInstance().build("/reader/main/container")
            .withInt("param_from", 10)
            .withInt("book_id", bookObject.id)
            .withInt("chapter_id", 0).navigation()
    }
}
