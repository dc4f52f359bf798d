/*
 * Abstract contract for decoders that are set up from a CodecConfig, fed VideoPacket units and
 * bound to a MainRenderView, with an init flag and an optional Int supplier that subclasses or
 * callers can read.
 */
package com.drasano.decoder.base

import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.decoder.video.CodecConfig
import com.drasano.render.MainRenderView

abstract class BaseDecoder {

    private var init: Boolean = false
    /** Reports how many packets wait to be decoded (set by the player). */
    var getFrameSize: (() -> Int)? = null
        /**
         * Only setGetFrameSize can change this, and passing null clears it.
         */
        private set

    fun isInit(): Boolean = init
    fun setInit(value: Boolean) { init = value }
    fun setGetFrameSize(provider: (() -> Int)?) { getFrameSize = provider }

    abstract fun init(codecConfig: CodecConfig): Boolean
    abstract fun decode(nal: VideoPacket)
    abstract fun release()
    abstract fun setSurface(surfaceView: MainRenderView)
}
