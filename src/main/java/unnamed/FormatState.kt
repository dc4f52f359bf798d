package unnamed

/** Outcome of an SD-card format asked of the camera before an upgrade: done, refused, or no reply in time. */
enum class FormatState {
    SUCCESS,
    FAIL,
    TIMEOUT
}
