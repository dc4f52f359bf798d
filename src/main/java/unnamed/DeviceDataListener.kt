package unnamed

/**
 * Receives device packets and the drone's state events. Listeners implement the callbacks they
 * need: [onDataReceived] hands each packet on to the other packet callbacks, and
 * [onReceiveRemoteData] each state event to [onFlightStateReceived].
 */
interface DeviceDataListener : DataListener {
    fun onDataReceived(data: BasePacket) {
        onBeanReceived(data)
        onDroneDataReceived(data)
        onBeanUpdate(data)
    }

    fun onBeanReceived(bean: BasePacket) {}

    /** A packet this app sent to the device. */
    fun onBeanSent(bean: BasePacket) {}

    fun onDroneDataReceived(bean: BasePacket) {}

    fun onBeanUpdate(bean: BasePacket) {}

    fun onReceiveRemoteData(data: DataEvent) {
        onFlightStateReceived(data)
    }

    fun onFlightStateReceived(simpleStateEvent: DataEvent) {}

    fun onReceiveVersionBean(yn: DataEvent) {}
}
