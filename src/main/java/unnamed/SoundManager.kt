package unnamed

import android.media.MediaActionSound

/** Plays the app's short sounds; the capture sound is the platform's shutter click. */
class SoundManager private constructor() {
    private val actionSound by lazy { MediaActionSound().apply { load(MediaActionSound.SHUTTER_CLICK) } }

    fun play(id: SoundId) {
        when (id) {
            SoundId.CAPTURE_VOICE_ID -> actionSound.play(MediaActionSound.SHUTTER_CLICK)
        }
    }

    companion object {
        private val shared by lazy { SoundManager() }

        @JvmStatic
        fun getInstance(): SoundManager = shared
    }
}
