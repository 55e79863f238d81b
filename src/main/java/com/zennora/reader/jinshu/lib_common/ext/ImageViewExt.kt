package com.zennora.reader.jinshu.lib_common.ext

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zennora.reader.util.ScreenUtils

/**
 * Loads the image at url into view, showing placeholder (0 for none) until it comes, with corners
 * rounded by radius dp.
 */
fun ImageView.loadImage(view: ImageView, placeholder: Int, url: String?, radius: Int) {
    if (radius > 0) {
        val px = ScreenUtils.dp2pxf(radius.toFloat())
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, px)
            }
        }
        view.clipToOutline = true
    }
    val request = Glide.with(context).load(url)
    if (placeholder != 0) {
        request.placeholder(placeholder)
    }
    request.into(view)
}
