package unnamed

/** Reply to a timed-shot command; only its status is read. */
class TimerMessage : BasePacket2() {
    /** Forgets the status of the last timed shot. */
    fun reset() {
        status = 0
    }
}
