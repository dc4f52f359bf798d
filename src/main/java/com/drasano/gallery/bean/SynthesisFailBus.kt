package com.drasano.gallery.bean

/**
 * 合成结果
 */
data class SynthesisFailBus(var ballItem: RemoteFileItem, var state: SynthesisState)
