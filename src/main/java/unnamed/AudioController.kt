package unnamed

import io.agora.rtc2.RtcEngine

/** The audio side of the 4G video engine; the link leaves the engine's audio defaults as they are. */
class AudioController(private val engine: RtcEngine)
