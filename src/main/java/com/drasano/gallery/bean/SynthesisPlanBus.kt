package com.drasano.gallery.bean

/**
 * 合成进度
 */
data class SynthesisPlanBus(var ballItem: RemoteFileItem? = null)
