package unnamed

/** The sounds SoundManager plays. */
enum class SoundId {
    /** The shutter click of a photo taken. */
    CAPTURE_VOICE_ID
}
