package unnamed

/** Auto-exposure lock state: byte 1 is 1 while the exposure is locked. */
class AeLockMessage : BasePacket2() {
    var isActive: Boolean = false

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            isActive = data[offset + 1].toInt() == 1
        }
    }
}
