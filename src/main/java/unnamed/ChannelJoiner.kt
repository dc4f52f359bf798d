package unnamed

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.RtcEngine

/** Joins the 4G video channel; returns the engine's code (0 when the join was accepted). */
class ChannelJoiner(private val engine: RtcEngine) {
    fun join(token: String, channelName: String, uid: Int, options: ChannelMediaOptions): Int =
        engine.joinChannel(token, channelName, uid, options)
}
