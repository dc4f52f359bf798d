package unnamed

/** Receives a screen's messages by id, such as "MSG_FIRMWARE_CHECK_ENVIROMENT", with their payload. */
interface MessageListener : FirmwareUploadListener {
    override fun onMessage(id: String, msg: Any)
}
