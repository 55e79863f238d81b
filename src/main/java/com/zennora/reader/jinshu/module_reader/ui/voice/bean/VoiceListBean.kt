package com.zennora.reader.jinshu.module_reader.ui.voice.bean

/**
 * A voice package: its name and code, how far it is made (-1 failed, 1 done, else in progress),
 * whether it is picked in edit mode and the icon shown for it.
 */
data class VoiceListBean(
    val name: String?,
    val code: String?,
    val state: Int,
    var selected: Boolean = false,
    val iconRes: Int = 0
)
