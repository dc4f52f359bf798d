package unnamed

/** Receives the remote controller's own packets (message type 0x41). */
interface ControllerDataListener : DataListener {
    fun onControllerDataReceived(cmd: Short, data: BasePacket)
}
