package unnamed

/** Reply to an SD card command; only its status is read. */
class SdMessage : BasePacket2() {
}
