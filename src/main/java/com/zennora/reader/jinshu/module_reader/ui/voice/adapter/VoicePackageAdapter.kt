/*
 * Turns a list of VoiceTabBean into the pages of a pager. setData stores the tabs with the book id
 * and minimum sequence id. createFragment then picks each page's fragment from its tab's type and
 * passes those ids on.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceTabBean
import com.zennora.reader.jinshu.module_reader.ui.voice.fragment.BookVoicePackageFragment
import com.zennora.reader.jinshu.module_reader.ui.voice.fragment.CreateVoicePackageFragment
import com.zennora.reader.jinshu.module_reader.ui.voice.fragment.ManageVoicePackageFragment

/**
 * The pages of the voice package screen, one per tab by its type: 0 making a voice package, 1 the
 * user's voice packages, 2 the audiobooks.
 */
class VoicePackageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Empty until setData is called, so the pager has no pages before then.
     */
    private var tabs: List<VoiceTabBean> = emptyList()
    private var bookId = -1
    private var minSeqId = 1

    fun setData(tabs: List<VoiceTabBean>, bookId: Int, minSeqId: Int) {
        this.tabs = tabs
        this.bookId = bookId
        this.minSeqId = minSeqId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * bookId and minSeqId are read only when a page is made, so pages made before a later setData
     * keep the ids they got. Any type other than 1 or 2 gets the creation page.
     */
    override fun createFragment(position: Int): Fragment = when (tabs[position].type) {
        1 -> ManageVoicePackageFragment.newInstance(bookId, minSeqId)
        2 -> BookVoicePackageFragment.newInstance(bookId)
        else -> CreateVoicePackageFragment()
    }
}
