package unnamed

/** Result codes that the update screens hand back to the flight screen. */
enum class OtaAction(val code: Int) {
    EXIT_DOWNLOAD(ResultCode.EXIT_DOWNLOAD.value)
}
