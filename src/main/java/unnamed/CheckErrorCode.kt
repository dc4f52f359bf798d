package unnamed

/** Camera reply codes of an upload packet that the upgrade screens act on: a file check failure makes the upload resume at the offset the device reports (CameraErrorCode.CHECK_CODE_ERROR). */
enum class CheckErrorCode(val code: Int) {
    FAILED_TO_FW_FILE_CHECK(CameraErrorCode.CHECK_CODE_ERROR.code)
}
