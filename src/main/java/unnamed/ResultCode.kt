package unnamed

/** Codes of the backend's replies (the code field) and of activity results. */
enum class ResultCode(val code: String) {
    SUCCESS("200"),
    NETWORK_EXCEPTION("-1"),
    OLD_PWD_ERROR("1005"),
    NOT_BIND_USER("1014"),
    EXIT_DOWNLOAD("2");

    val value: Int get() = code.toInt()
}
