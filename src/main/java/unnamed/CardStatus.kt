package unnamed

/** The camera's SD-card status report (camera data type 0xC2). */
class CardStatus(val sdCardState: SdCardState?)
