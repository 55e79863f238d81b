package com.zennora.reader.jinshu.module_reader.ui.voice.bean

/**
 * A search suggestion: the word, the word with its matched part marked in HTML, and its kind
 * (1 author, 2 or 4 tag).
 */
data class RelatedListBean(val relatedWord: String?, val highlightName: String?, val relatedType: Int)
