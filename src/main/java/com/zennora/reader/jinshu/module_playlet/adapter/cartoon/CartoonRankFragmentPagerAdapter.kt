/*
 * Supplies ViewPager2 pages from a list of AdapterBean entries, each pairing a rank id with a
 * Fragment instance. createFragment returns the stored instance instead of building a new one.
 * getItem exposes the whole entry so callers can read its rankId.
 */
package com.zennora.reader.jinshu.module_playlet.adapter.cartoon

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CartoonRankFragmentPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    private var fragments = ArrayList<AdapterBean>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position].fragment
    }

    fun getItem(position: Int): AdapterBean {
        return fragments[position]
    }

    /**
     * A null list clears the current entries. A non-null list replaces them by reference, not by
     * copy. Both paths then refresh every page.
     */
    fun setFragments(fragments: ArrayList<AdapterBean>?) {
        if (fragments == null) {
            // 清除所有之前的，含有Fragment的对象
            this.fragments.clear()
            notifyDataSetChanged()
        } else {
            this.fragments = fragments
            notifyDataSetChanged()
        }
    }

    data class AdapterBean(
        val rankId: String?,
        val fragment: Fragment
    )
}
