package unnamed

/** Receives a screen's messages by id, such as "MSG_FIRMWARE_CHECK_ENVIROMENT", with their payload. */
interface MessageListener {
    fun onMessage(id: String, msg: Any)
}
