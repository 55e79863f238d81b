package com.zennora.reader.jinshu.module_reader.ui.voice.bean

/** A book that can be listened to: its cover, name and the number of chapters out so far. */
data class VoiceMineBookBean(val bookId: Int, val bookCover: String?, val name: String?, val currentCount: Int)
