package unnamed

/** The remote controller's answer to the fly-check heartbeat; its status byte is the result. */
class RemoterResultEvent : BasePacket() {
    val isSuccess get() = isValid()
}
