package unnamed

/** Why the camera stopped a media operation. */
enum class MediaOperaReason {
    SD_CARD_FULL;

    companion object {
        /** The reason by its code (its position here); null for a code the app does not know. */
        @JvmStatic
        fun fromValue(code: Int): MediaOperaReason? = entries.getOrNull(code)
    }
}
