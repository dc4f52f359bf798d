package unnamed

/** Error codes of a firmware transfer or upgrade that the app itself detects, shown as the error code. */
enum class UploadFailCode(val code: String) {
    UPLOAD_FAIL_TIMEOUT("0x63_timeout"),
    UPGRADE_FAIL_EXIT("0x63_exit")
}
