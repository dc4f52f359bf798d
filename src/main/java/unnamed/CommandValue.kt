package unnamed

/** One-byte values of flight-controller queries and switches: 1 asks or starts, 0 stops. */
enum class CommandValue(val code: Int) {
    GET_ALL_PARAMS(1),
    GET_SETTING(1),
    STOP(0),
}
