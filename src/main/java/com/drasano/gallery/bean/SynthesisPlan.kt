package com.drasano.gallery.bean

/**
 * 合成进度
 */
data class SynthesisPlan(var combine: String = "", var progress: Int? = -1)
