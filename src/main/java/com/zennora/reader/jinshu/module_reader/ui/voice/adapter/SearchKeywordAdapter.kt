/*
 * Binds search suggestion rows. Each row shows its keyword, as highlighted HTML when that is
 * available, plus an optional badge chosen by relatedType.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennora.reader.jinshu.module_reader.R
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLayoutVoiceSearchKeyWordItemBinding
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.RelatedListBean

class SearchKeywordAdapter :
    BaseQuickAdapter<RelatedListBean, DataBindingHolder<ReaderLayoutVoiceSearchKeyWordItemBinding>>() {
    override fun onBindViewHolder(
        holder: DataBindingHolder<ReaderLayoutVoiceSearchKeyWordItemBinding>,
        position: Int,
        item: RelatedListBean?
    ) {
        item?.run bean@{
            holder.binding.run {
                // A non-empty highlightName is parsed as HTML so its markup styles the matched
                // part; otherwise the plain relatedWord is shown. API 24 and above use the
                // compact-mode overload, and older versions use the single-argument one.
                if (!TextUtils.isEmpty(this@bean.highlightName)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvKeyword.text =
                            Html.fromHtml(this@bean.highlightName, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        tvKeyword.text = Html.fromHtml(this@bean.highlightName)
                    }
                } else {
                    tvKeyword.text = this@bean.relatedWord
                }
                // Type 1 gets an author badge with white text on shape_ff8e00_r3. Types 2 and 4
                // get a tag badge with color_666666 text on a stroked outline. Any other type, for
                // example 3, hides the badge. Each branch sets visibility itself, so a recycled
                // row never keeps an earlier row's badge.
                when (this@bean.relatedType) {
                    1 -> {
                        tvType.visibility = View.VISIBLE
                        tvType.text = "作者"
                        tvType.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvType.background = ContextCompat.getDrawable(context, R.drawable.shape_ff8e00_r3)
                    }
                    2, 4 -> {
                        tvType.visibility = View.VISIBLE
                        tvType.text = "标签"
                        tvType.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                        tvType.background =
                            ContextCompat.getDrawable(context, R.drawable.shape_stroke_cccccc_r3)
                    }
                    else -> {
                        tvType.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ReaderLayoutVoiceSearchKeyWordItemBinding> {
        return DataBindingHolder(R.layout.reader_layout_voice_search_key_word_item, parent)
    }
}
