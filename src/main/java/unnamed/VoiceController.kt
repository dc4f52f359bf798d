/*
 * Keeps one shared controller whose MediaActionSound is created on first use. It plays the
 * start-of-recording sound for RECORD_VOICE_ID; any other type plays nothing.
 */
package unnamed

import android.media.MediaActionSound

/** Plays the phone's camera sounds for camera events. */
class VoiceController private constructor() {
    private val sound by lazy { MediaActionSound() }

    fun playVoice(type: Int) {
        when (type) {
            VoiceType.RECORD_VOICE_ID -> sound.play(MediaActionSound.START_VIDEO_RECORDING)
        }
    }

    companion object {
        @JvmStatic
        val instance: VoiceController by lazy { VoiceController() }
    }
}
