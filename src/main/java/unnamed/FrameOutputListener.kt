package unnamed

/** Takes what the 4G frame parser produces: decoded packets, and frames to pass on to the remote controller. */
interface FrameOutputListener : PacketListener {
    fun onFrame(frame: ByteArray)
}
