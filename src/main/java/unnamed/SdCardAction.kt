package unnamed

/** What the camera is doing with its SD card (byte 2 of the card status reply) and the reply's count (byte 3). */
data class SdCardAction(val value: Int, val count: Int)
