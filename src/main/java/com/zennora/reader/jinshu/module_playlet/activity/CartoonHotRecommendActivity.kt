/*
 * Shows a titled, paged list of comic recommendations whose query parameters come in through
 * fields marked for ARouter injection, and reports item shows and clicks to NewStat. onCreate
 * builds the views, subscribes to the view model, then asks for the first page. Results come back
 * through LiveData observers: bookList replaces the list, moreBookList appends to it, and
 * addLocalResult and historyList flag items already on the shelf. Pull-to-refresh and load-more
 * stay off until the first successful page arrives. mCategory picks the page, stat and position
 * codes sent with every report.
 */
package com.zennora.reader.jinshu.module_playlet.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennora.reader.jinshu.lib_common.dataflow.UIState
import com.zennora.reader.jinshu.lib_common.report.NewStat
import com.zennora.reader.jinshu.lib_common.ui.adapter.BaseViewBindingActivity
import com.zennora.reader.jinshu.lib_common.utils.JumpPageUtil
import com.zennora.reader.jinshu.lib_ui.ui.view.RecyclerViewItemShowListener
import com.zennora.reader.jinshu.lib_ui.ui.view.WsCustomFooter
import com.zennora.reader.jinshu.lib_ui.ui.view.WsCustomHeader
import com.zennora.reader.jinshu.lib_ui.ui.view.WsDefaultView
import com.zennora.reader.jinshu.module_playlet.R
import com.zennora.reader.jinshu.module_playlet.adapter.CartoonHotRecommendAdapter
import com.zennora.reader.jinshu.module_playlet.data.bean.CartoonHotRecommendBean
import com.zennora.reader.jinshu.module_playlet.databinding.ActivityCartoonHotRecommendLayoutBinding
import com.zennora.reader.jinshu.module_playlet.domain.request.CartoonHotRecommendViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.json.JSONObject
import toast.ToastUtils

/**
 * Reached through this ARouter path, and all three injected extras below are marked required.
 */
@Route(path = "/cartoon/list")
class CartoonHotRecommendActivity : BaseViewBindingActivity<ActivityCartoonHotRecommendLayoutBinding>(),
    OnRefreshListener,
    OnLoadMoreListener {

    @JvmField
    @Autowired(name = "key_title", required = true)
    var mTitle: String? = null

    /**
     * Supplies tabKey, channelKey and rankId for every query. When it is null, neither refresh nor
     * loadMore sends a request.
     */
    @JvmField
    @Autowired(name = "key_param_bean", required = true)
    var mBean: ParamBean? = null

    /**
     * Compared against two literal keys. Any other value, null included, falls back to the
     * hot-recommend codes in the mappings below.
     */
    @JvmField
    @Autowired(name = "key_category", required = true)
    var mCategory: String? = null

    private val viewModel by viewModels<CartoonHotRecommendViewModel>()

    private val mAdapter by lazy {
        CartoonHotRecommendAdapter()
    }

    /**
     * Also installed as the adapter's state view. show(1) is used at startup and for an empty
     * result, and show(2) after a load error.
     */
    private val mStateView by lazy {
        WsDefaultView(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    private fun getStatCode(): String {
        return when (mCategory) {
            "category_hot_recommend" -> {
                "wkr40801"
            }
            "category_store_house" -> {
                "wkr41101"
            }
            else -> {
                "wkr40801"
            }
        }
    }

    /**
     * Unlike getStatCode and pageCode, the fallback here differs from the hot-recommend value: an
     * unknown category gets a separate position code.
     */
    private fun getPosCode(): String {
        return when (mCategory) {
            "category_hot_recommend" -> {
                "wkr4080101"
            }
            "category_store_house" -> {
                "wkr4110101"
            }
            else -> {
                "wkr270101"
            }
        }
    }

    /**
     * Takes the same arguments as refresh but goes to queryBookListMore, whose result arrives on
     * moreBookList and is appended. A null tabKey is sent as "" and a null rankId as 0.
     */
    private fun loadMore() {
        mBean?.let {
            viewModel.queryBookListMore(it.tabKey ?: "", it.channelKey,  rankId =  it.rankId?.toInt()?:0)
        }
    }

    private fun refresh() {
        mBean?.let {
            viewModel.queryBookList(it.tabKey ?: "", it.channelKey, rankId =  it.rankId?.toInt()?:0)
        }
    }

    private fun initView() {
        getBinding().titleView.text = mTitle ?: ""
        getBinding().refreshLayout.apply {
            // Both gestures start disabled so none can fire before the first page. The bookList
            // Success branch turns them on.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setRefreshHeader(WsCustomHeader(this@CartoonHotRecommendActivity))
            setHeaderHeight(30.0f)
            setRefreshFooter(WsCustomFooter(this@CartoonHotRecommendActivity))
            setFooterHeight(30.0f)
            setOnRefreshListener(this@CartoonHotRecommendActivity)
            setOnLoadMoreListener(this@CartoonHotRecommendActivity)
        }
        mStateView.apply {
            show(1)
            setUp()
        }
        mAdapter.apply {
            isStateViewEnable = true
            stateView = mStateView
            // The add-to-shelf button has its own child-click handler, separate from the whole-row
            // click that opens the detail page.
            addOnItemChildClickListener(R.id.tv_ichr_item_add_local, ::onAddLocalClick)
            setOnItemClickListener(::onItemClick)
        }

        getBinding().back.setOnClickListener(::onBackClick)

        getBinding().recyclerView.also {
            it.adapter = mAdapter
            // Each position the listener reports as shown is passed to onItemShown for exposure
            // reporting.
            it.addOnScrollListener(
                RecyclerViewItemShowListener {
                    onItemShown(it)
                }
            )
        }
    }

    private fun obViewModel() {
        // Every emission, Loading included, ends the refresh animation before branching on the
        // state.
        viewModel.bookList.observe(this) { uiState: UIState<List<CartoonHotRecommendBean>?> ->
            getBinding().refreshLayout.finishRefresh()
            when(uiState) {
                is UIState.Error -> {
                    ToastUtils.show(uiState.message)
                    mStateView.show(2)
                }
                is UIState.Loading -> {

                }
                is UIState.Success -> {
                    getBinding().refreshLayout.apply {
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                    }
                    val dataSet = uiState.data

                    // The list is cleared before the data is checked, so a null or empty result
                    // leaves the adapter empty with the state view instead of the previous page.
                    // For example, Success(emptyList()) leads to show(1) and no items.
                    mAdapter.submitList(null)

                    if(dataSet.isNullOrEmpty()){
                        mStateView.show(1)
                    }else {
                        mAdapter.submitList(uiState.data)
                    }

                }
            }
        }
        // Here an error only shows a toast and keeps the items already loaded. A null data list
        // appends nothing.
        viewModel.moreBookList.observe(this){ uiState: UIState<List<CartoonHotRecommendBean>?> ->
            getBinding().refreshLayout.finishLoadMore()
            when(uiState) {
                is UIState.Error -> {
                    ToastUtils.show(uiState.message)
                }
                is UIState.Loading -> {

                }
                is UIState.Success -> {
                    val dataSet = uiState.data
                    dataSet?.let {
                        mAdapter.addAll(it)
                    }
                }
            }
        }
        // The Success payload carries the position that was given to addToLocal. The item at that
        // position is flagged, and the row is rebound with a payload so the adapter can update
        // only its shelf state.
        viewModel.addLocalResult.observe(this) {
            when(it){
                is UIState.Error -> ToastUtils.show(it.message)
                is UIState.Loading -> {}
                is UIState.Success -> {
                    it.data?.let { getIgetAddToBookShelfResult ->
                        mAdapter.getItem(getIgetAddToBookShelfResult.position)?.isInBookStack = true
                        mAdapter.notifyItemChanged(getIgetAddToBookShelfResult.position, "property_book_stack_state_added")
                    }
                }
            }
        }

        // Each history id is turned into a string and compared with every item's cartoonId, so a
        // history id of 123 matches cartoonId "123". Each match is flagged and redrawn, and the
        // cost is the history size times the list size.
        viewModel.historyList.observe(this){
            it.forEachIndexed { _, historyComicInfoBean ->
                "${historyComicInfoBean.id}".let { bookId: String ->
                    mAdapter.items.forEachIndexed { i, cartoonHotRecommendBean ->
                        if (bookId == cartoonHotRecommendBean.cartoonId) {
                            mAdapter.getItem(i)?.isInBookStack = true
                            mAdapter.notifyItemChanged(i, "property_book_stack_state_added")
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        obViewModel()
        // The first page is fetched through refresh, so its result arrives on bookList and
        // fills the adapter. When mBean is null nothing is
        // requested at all.
        refresh()
    }

    /**
     * Runs every time the page comes back to the foreground. Its result comes in through
     * historyList, which re-flags items that were added to the shelf somewhere else.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryDataFromDataBase()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * An add request is sent only for an item not yet on the shelf, but the click is reported
     * either way. When no item exists at that position, the comic_id is "".
     */
    private fun onAddLocalClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter1.getItem(position) as CartoonHotRecommendBean?
        data?.let {
            if(!it.isInBookStack){
                viewModel.addToLocal(it, position)
            }
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("comic_id", data?.cartoonId?:"")
            NewStat.getInstance()
                .recordActionPosition(getStatCode())
            NewStat.getInstance()
                .reportActionClick(
                    extSourceId,
                    pageCode(),
                    getStatCode(),
                    getPosCode(),
                    "",
                    System.currentTimeMillis(),
                    jsonObject
                )
        } catch (e: Exception) {
        }
    }

    /**
     * The id is parsed to a Long, and a null or empty id becomes 0: "" gives 0L, "456" gives 456L.
     * The click position is recorded and the detail page opened before the click report is built.
     */
    private fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter1.getItem(position) as CartoonHotRecommendBean?
        val cartoonId = data?.cartoonId?.let {
           if(it.isNotEmpty()) it.toLong()
           else 0L
        }?:0L
        NewStat.getInstance().recordClickPosition(getStatCode())
        JumpPageUtil.openCartoonDetail(cartoonId)
        try {
            val jsonObject = JSONObject()
            jsonObject.put("comic_id", data?.cartoonId?:"")
            NewStat.getInstance()
                .reportClick(
                    extSourceId,
                    pageCode(),
                    getStatCode(),
                    getPosCode(),
                    "",
                    System.currentTimeMillis(),
                    jsonObject
                )
        } catch (e: Exception) {

        }
    }

    /**
     * Reports one exposure for each shown position. When the adapter has no item there, comic_id
     * is sent as "".
     */
    private fun onItemShown(position: Int) {
        val data = mAdapter.getItem(position)
        val jsonObject = JSONObject()
        jsonObject.put("comic_id", data?.cartoonId?:"")
        NewStat.getInstance()
            .reportShow(
                extSourceId,
                pageCode(),
                getStatCode(),
                getPosCode(),
                "",
                System.currentTimeMillis(),
                jsonObject
            )
    }

    /**
     * Used as the page code in every report on this page. Store-house has its own code, and every
     * other category shares the hot-recommend one.
     */
    override fun pageCode(): String {
        return when (mCategory) {
            "category_hot_recommend" -> {
                "wkr408"
            }

            "category_store_house" -> {
                "wkr411"
            }

            else -> {
                "wkr408"
            }
        }

    }

    /**
     * Inflates the binding whose views initView and the observers reach through getBinding().
     */
    override fun createBinding(): ActivityCartoonHotRecommendLayoutBinding {
        return ActivityCartoonHotRecommendLayoutBinding.inflate(layoutInflater)
    }


    /**
     * 用于参数传递
     */
    data class ParamBean @JvmOverloads constructor(
        var tabName: String? = null,
        var tabKey: String? = null,
        var channelKey: Int = 0,
        var rankId: Int? = null
    ) : Parcelable {

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so a change to one must
         * be matched in the other. The as? cast turns anything that is not an Int into null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readValue(Int::class.java.classLoader) as? Int
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tabName)
            parcel.writeString(tabKey)
            parcel.writeInt(channelKey)
            // writeValue is used instead of writeInt so that a null rankId survives the round
            // trip.
            parcel.writeValue(rankId)
        }

        /**
         * Returns 0 because ParamBean holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android's Parcelable machinery looks for a static CREATOR field, and naming the
         * companion CREATOR provides it.
         */
        companion object CREATOR : Parcelable.Creator<ParamBean> {
            override fun createFromParcel(parcel: Parcel): ParamBean {
                return ParamBean(parcel)
            }

            /**
             * Returns an array of the given size in which every slot is null.
             */
            override fun newArray(size: Int): Array<ParamBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
