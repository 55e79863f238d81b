package com.zennora.reader.jinshu.module_playlet.data.bean

/**
 * A comic of the hot recommendation list; flagText is its tags and state in one line, and
 * isInBookStack whether it is on the comic shelf.
 */
data class CartoonHotRecommendBean(
    val cartoonId: String?,
    val coverImage: String?,
    val title: String?,
    val desc: String?,
    val flagText: String?,
    val authorName: String?,
    val isFinish: Boolean,
    val finishText: String?,
    var isInBookStack: Boolean
)
