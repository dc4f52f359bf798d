package unnamed

/** SD card status notice; only its status is read. */
class SdStatusUpdate : BasePacket2() {
}
