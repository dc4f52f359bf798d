package unnamed

/** Auto-exposure lock, with its byte in the AE mode packet. */
enum class LockStatus(val code: Byte) {
    UNLOCK(0),
    LOCK(1),
}
