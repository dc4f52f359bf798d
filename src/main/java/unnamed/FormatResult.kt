package unnamed

/** Outcome of an SD card format. */
enum class FormatResult { SUCCESS, FAIL, TIMEOUT }
