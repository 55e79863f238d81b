/*
 * A RecyclerView.ViewCacheExtension that holds at most one ViewHolder per allowed key.
 * RecyclerView can take a view from it before using its own recycled pool. cacheHolder stores a
 * holder under the value passed as position, while getViewForPositionAndType looks holders up by
 * viewType. The two match only when that value is the view type. clear empties the map.
 */
package com.zennora.reader.jinshu.module_playlet.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedHashMap

class SingleCacheEx(interestedType: IntArray) : RecyclerView.ViewCacheExtension() {

    private val allowedTypes: IntArray = interestedType
    private val viewHolders: MutableMap<Int,
            RecyclerView.ViewHolder> = LinkedHashMap()

    fun clear() {
        if (!viewHolders.isEmpty()) {
            viewHolders.clear()
        }
    }

    /**
     * 缓存的holder的View没有父布局时才可复用
     */
    private fun isViewDetached(recycler: RecyclerView.Recycler?, holder:
    RecyclerView.ViewHolder): Boolean {
        val itemView = holder.itemView
        // A view that still has a parent belongs to a layout and cannot be added again, so only
        // detached views are handed back.
        return itemView.parent == null
    }

    fun cacheHolder(position: Int, vh: RecyclerView.ViewHolder) {
        // Values not listed in allowedTypes are dropped, and a later call with the same key
        // replaces the earlier holder.
        if (allowedTypes.contains(position)) {
            viewHolders[position] = vh
        }
    }

    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, viewType: Int): View? {
        if (!allowedTypes.contains(viewType)) {
            return null
        }
        val holder = viewHolders[viewType]
        if (holder != null) {
            if (isViewDetached(recycler, holder)) {
                return holder.itemView
            } else {
                viewHolders.remove(viewType) //取了干脆别缓着了
            }
        }
        // Returning null makes RecyclerView fall back to its pool or create a new holder.
        return null
    }
}
