package unnamed

/** The flight controller's latest answer to the all-parameters query, kept by DeviceHolder. */
object PacketCache {
    fun latestPacket(): BasePacket? = DeviceHolder.getFlightPacket()
}
