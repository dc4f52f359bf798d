/*
 * A single worker thread runs every play request in turn, so callers never block while beeps
 * sound. The tone generator is built lazily on that thread at the first beep.
 */
package unnamed

import android.media.AudioManager
import android.media.ToneGenerator
import java.util.concurrent.Executors

/** Plays SoundEffects as beeps on the notification stream, one effect after another. */
class SoundPlayer private constructor() {
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * If the generator cannot be created, tones stays null and each effect only waits out its
     * timing in silence.
     */
    private val tones: ToneGenerator? by lazy { runCatching { ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80) }.getOrNull() }

    fun play(effect: SoundEffect) {
        executor.execute {
            repeat(effect.beeps) {
                tones?.startTone(ToneGenerator.TONE_PROP_BEEP, effect.beepMs)
                // Sleeping twice the beep length covers the beep and an equal pause; DI_TWO_SHORT
                // takes 2 × 200 ms = 400 ms before the next effect starts.
                Thread.sleep(effect.beepMs * 2L)
            }
        }
    }

    companion object {
        private val player by lazy { SoundPlayer() }

        @JvmStatic
        fun getInstance(): SoundPlayer = player
    }
}
