package unnamed

/** Receives the remote controller's stick (rocker) packets (message type 0x41). */
interface RockerDataListener : DataListener {
    fun onRockerDataReceived(cmd: Short, data: BasePacket)
}
