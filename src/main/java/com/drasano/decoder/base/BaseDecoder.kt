package com.drasano.decoder.base

import com.torrelin.protocol.data.bean.VideoPacket
import com.drasano.decoder.video.CodecConfig
import com.drasano.render.MainRenderView

/**
 * Shared decoder contract: init reports success as a Boolean, and decode takes one VideoPacket per
 * call.
 */
abstract class BaseDecoder {

    var isInit: Boolean = false
    var getFrameSize: (() -> Unit)? = null

    abstract fun init(codecConfig: CodecConfig): Boolean
    abstract fun decode(nal: VideoPacket)
    abstract fun release()
    abstract fun setSurface(surfaceView: MainRenderView)
}
