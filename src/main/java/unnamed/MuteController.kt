package unnamed

import io.agora.rtc2.RtcEngine

/** Mutes or unmutes the local audio and video streams of the 4G video engine. */
class MuteController(private val engine: RtcEngine) {
    fun setAudioMuted(muted: Boolean): Int = engine.muteLocalAudioStream(muted)

    fun setVideoMuted(muted: Boolean): Int = engine.muteLocalVideoStream(muted)
}
