package unnamed

/** Reply to an SD card format; only its status is read. */
class SdFormatMessage : BasePacket2() {
}
