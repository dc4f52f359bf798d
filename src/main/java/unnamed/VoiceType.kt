package unnamed

/** Sounds the camera screen plays. */
object VoiceType {
    const val RECORD_VOICE_ID = 1
}
