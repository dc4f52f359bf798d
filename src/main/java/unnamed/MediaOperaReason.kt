package unnamed

/** Why the camera stopped a media operation. */
enum class MediaOperaReason {
    SD_CARD_FULL,
}
