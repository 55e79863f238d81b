/*
 * Hosts a three-tab voice-pack screen for one book. It reads the book id and starting sequence id
 * from its launch intent and hands them, with the tab list, to a pager adapter. TabLayoutMediator
 * then links that pager to a TabLayout whose tabs use a custom view. Tab styling is split between
 * setupTabView, which paints each tab's first look as tabs are built, and the selection callbacks,
 * which repaint on change, so both must use the same colours, fonts and backgrounds. A separate
 * view-model request yields voice-share data that is passed to MainAppUtil.shareVoice once it
 * loads.
 */
package com.zennora.reader.jinshu.module_reader.ui.voice.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zennora.reader.jinshu.lib_common.dataflow.UIState
import com.zennora.reader.jinshu.lib_common.router.moduleApi.CollectionApiUtil
import com.zennora.reader.jinshu.lib_common.router.moduleApi.MainAppUtil
import com.zennora.reader.jinshu.lib_common.router.moduleApi.ReaderApiUtil
import com.zennora.reader.jinshu.lib_common.ui.adapter.BaseViewBindingActivity
import com.zennora.reader.jinshu.lib_common.utils.NoDoubleClickListener
import com.zennora.reader.jinshu.lib_common.utils.PageModeUtils
import com.zennora.reader.jinshu.module_reader.R
import com.zennora.reader.jinshu.module_reader.databinding.ReaderActivityVoicepackBinding
import com.zennora.reader.jinshu.module_reader.domain.request.AudioReaderActivityViewModel
import com.zennora.reader.jinshu.module_reader.ui.voice.adapter.VoicePackageAdapter
import com.zennora.reader.jinshu.module_reader.ui.voice.bean.VoiceTabBean

import toast.ToastUtils

class VoicePackActivity : BaseViewBindingActivity<ReaderActivityVoicepackBinding>(),
    TabLayout.OnTabSelectedListener {

    private val viewModel by viewModels<AudioReaderActivityViewModel>()
    /**
     * This order is both the page order and the tab order, and each entry's third argument equals
     * its index. The labels read create voice pack, my voice packs and audiobooks.
     */
    private val tabs = arrayListOf<VoiceTabBean>(
        VoiceTabBean(R.mipmap.reader_icon_voice_package_tab_create, "创建语音包", 0),
        VoiceTabBean(R.mipmap.reader_icon_voice_package_manage, "我的语音包", 1),
        VoiceTabBean(R.mipmap.reader_icon_voice_package_book, "有声书", 2),
    )
    /**
     * Built lazily on first access in initView, from this activity's fragment manager and
     * lifecycle.
     */
    private val voicePackageAdapter by lazy {
        VoicePackageAdapter(supportFragmentManager, lifecycle)
    }
    /**
     * These defaults match the fallbacks onCreate uses when reading the intent: -1 when no book id
     * was passed and 1 for the starting sequence id.
     */
    private var bookId: Int = -1
    private var minSeqId: Int = 1

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads; a mismatch would quietly
         * give bookId -1 and minSeqId 1.
         */
        fun createIntent(context: Context, bookId: Int, minSeqId: Int): Intent {
            val intent = Intent(context, VoicePackActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("min_seq_id", minSeqId)
            return intent
        }

        /**
         * TabLayoutMediator calls this for each page position. Position 0 gets the selected look
         * (bold text, the stroked background and a visible indicator) because the pager starts on
         * page 0, and every other position gets the unselected look. The tab's tag is set to its
         * label text. Both branches must stay identical to onTabSelected and onTabUnselected, or a
         * tab would change appearance the first time it is toggled.
         */
        fun setupTabView(activity: VoicePackActivity, tab: TabLayout.Tab, position: Int) {
            val tabView =
                LayoutInflater.from(activity).inflate(R.layout.reader_voice_package_tab_item, null)
            val rootLayout = tabView.findViewById<ConstraintLayout>(R.id.root_layout)
            val tabName = tabView.findViewById<TextView>(R.id.tv_voice_package_tab_name)
            val tabIcon = tabView.findViewById<ImageView>(R.id.iv_voice_package_tab_icon)
            val tabIndicator = tabView.findViewById<View>(R.id.tab_indicator)
            tabName.text = activity.tabs[position].text
            tab.tag = activity.tabs[position].text
            tabIcon.setImageResource(activity.tabs[position].icon)
            tab.customView = tabView
            if (position == 0) {
                tabName.setTextColor(
                    ContextCompat.getColor(
                        activity.baseContext,
                        R.color.color_333333_temp
                    )
                )
                tabName.setTypeface(null, Typeface.BOLD)
                rootLayout.setBackgroundResource(R.drawable.common_shape_stroke_ffffff_ffdddddd_r16_w1)
                tabIndicator.visibility = View.VISIBLE
            } else {
                tabName.setTextColor(
                    ContextCompat.getColor(
                        activity.baseContext,
                        R.color.color_999999
                    )
                )
                tabName.setTypeface(null, Typeface.NORMAL)
                rootLayout.setBackgroundResource(R.drawable.common_shape_ccffffff_r16)
                tabIndicator.visibility = View.INVISIBLE
            }
        }
    }

    override fun isEnableAudioControl(): Boolean {
        return false
    }

    /**
     * Sends bookId as a string together with minSeqId. The outcome arrives through
     * voiceShareResult, which is observed only after initData has run.
     */
    fun loadVoicePackages() {
        viewModel.requestVoiceShare(bookId = bookId.toString(), minSeqId = minSeqId)
    }

    fun initData() {
        // Loading shows the spinner. Error and Success both dismiss it first, then either toast
        // the error message or pass the data to MainAppUtil.shareVoice. State and any other
        // UIState are ignored.
        viewModel.voiceShareResult.observe(this) {
            when (it) {
                is UIState.Error -> {
                    dismissLoading()
                    ToastUtils.show(it.exception.errorMsg)
                }
                is UIState.Loading -> {
                    showLoading()
                }
                is UIState.State -> {

                }
                is UIState.Success -> {
                    dismissLoading()
                    MainAppUtil.shareVoice(it.data)
                }
                else -> {

                }
            }
        }
    }

    fun initView() {
        binding.ivBack.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                finish()
            }
        })
        // The night mask's opacity comes from the current page mode's night alpha, converted to a
        // float.
        binding.nightMask.alpha = PageModeUtils.getPageMode().bgAlphaNight.toFloat()
        binding.viewPager.adapter = voicePackageAdapter
        // Uses the ids that onCreate has already read, which is why onCreate reads the extras
        // before calling initView.
        voicePackageAdapter.setData(tabs = tabs, bookId = bookId, minSeqId = minSeqId)
        // With the limit equal to the tab count of 3, all other pages stay inside the offscreen
        // range whichever tab is shown.
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.tabLayout.addOnTabSelectedListener(this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            setupTabView(this@VoicePackActivity, tab, position)
        }.attach()
        // Starts on page 0 without animation, matching the selected style that setupTabView gives
        // position 0.
        binding.viewPager.setCurrentItem(0, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView so the adapter gets the passed ids rather than the field defaults.
        bookId = intent.getIntExtra("book_id", -1)
        minSeqId = intent.getIntExtra("min_seq_id", 1)
        initView()
        initData()
    }

    override fun createBinding(): ReaderActivityVoicepackBinding {
        return ReaderActivityVoicepackBinding.inflate(layoutInflater)
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded to ReaderApiUtil each time this activity pauses or
        // resumes.
        ReaderApiUtil.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        ReaderApiUtil.onActivityResume()
    }

    override fun onTabSelected(newTabSelected: TabLayout.Tab?) {
        // A null tab, or a tab with no custom view, is skipped; otherwise its views are repainted
        // in the same selected style setupTabView uses for position 0.
        newTabSelected?.run {
            this.customView?.apply {
                val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
                val tabName = findViewById<TextView>(R.id.tv_voice_package_tab_name)
                val tabIndicator = findViewById<View>(R.id.tab_indicator)
                tabName.setTextColor(
                    ContextCompat.getColor(
                        baseContext,
                        R.color.color_333333_temp
                    )
                )
                tabName.setTypeface(null, Typeface.BOLD)
                rootLayout.setBackgroundResource(R.drawable.common_shape_stroke_ffffff_ffdddddd_r16_w1)
                tabIndicator.visibility = View.VISIBLE
            }
        }
    }

    override fun onTabUnselected(oldTabSelected: TabLayout.Tab?) {
        // Mirrors onTabSelected, using the unselected style from setupTabView's else branch.
        oldTabSelected?.run {
            this.customView?.apply {
                val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
                val tabName = findViewById<TextView>(R.id.tv_voice_package_tab_name)
                val tabIndicator = findViewById<View>(R.id.tab_indicator)
                tabName.setTextColor(
                    ContextCompat.getColor(
                        baseContext,
                        R.color.color_999999
                    )
                )
                tabName.setTypeface(null, Typeface.NORMAL)
                rootLayout.setBackgroundResource(R.drawable.common_shape_ccffffff_r16)
                tabIndicator.visibility = View.INVISIBLE
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun refreshUIWithNightChange() {
        super.refreshUIWithNightChange()
    }
}
