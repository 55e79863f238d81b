package com.zennora.reader.jinshu.module_playlet.data.bean

/** A comic card of the editors' choice list. */
data class CartoonChoiceItemBean(val coverImage: String?, val title: String?, val desc: String?)

/** A comic card of the "you may like" lists. */
data class CartoonLikeBean(val imageUrl: String?, val title: String?, val desc: String?)

/** A comic rank: its rows. */
class CartoonRankWrapperBean(val list: List<CartoonRankItemBean>?) {
    data class CartoonRankItemBean(val image: String?, val name: String?, val desc: String?)
}
