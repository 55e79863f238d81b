package com.zennora.reader.jinshu.module_reader.ui.voice.bean

/** One tab of the voice package screen: its icon, its title and which page it opens. */
data class VoiceTabBean(val icon: Int, val text: String, val type: Int)
