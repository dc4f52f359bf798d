package unnamed

/**
 * The remote controller binding command (sub id 17) and the drone's answer to it. Sent, it carries
 * the bind mode: 1 binds, 2 replaces the bound controller, 0 (as built) unbinds. Received, its
 * status byte tells whether the drone did it.
 */
class RcBindParam : DataEvent() {
    private var bindMode: Byte = 0

    fun setBindMode(mode: Int) {
        bindMode = mode.toByte()
    }

    fun isSuccess(): Boolean = isValid()

    val isFailed: Boolean get() = !isValid()
}

/** The unbind command: a binding command in mode 0. */
typealias RcUnbindPacket = RcBindParam
