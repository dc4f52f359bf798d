package unnamed

/** Receives FirmwareUploadHelper's messages: an id such as "MSG_FIRMWARE_UPLOAD_FAIL" and its payload. */
interface FirmwareUploadListener {
    fun onMessage(id: String, msg: Any)
}
