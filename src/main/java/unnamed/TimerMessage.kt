package unnamed

/** Reply to a timed-shot command; only its status is read. */
class TimerMessage : BasePacket2() {
}
