package unnamed

import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoEncoderConfiguration

/** Applies the video encoder settings of the 4G video engine. */
class EncoderController(private val engine: RtcEngine) {
    fun setEncoderConfig(config: VideoEncoderConfiguration): Int = engine.setVideoEncoderConfiguration(config)
}
