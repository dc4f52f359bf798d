package unnamed

/** The 4G module's heartbeat answer; the latest one is kept in HeartbeatCache. */
class HeartbeatResult : NotifyData() {
    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        HeartbeatCache.last = this
    }
}
