package unnamed

import com.torrelin.protocol.data.bean.VideoPacket
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands link events to the registered listeners by the interfaces they implement: connection state
 * to ConnectStateListener, packets by message type (0x05 camera, 0x21 flight controller, also as
 * DeviceDataListener's state events, 0x31
 * image transmission and 0x32/0x33 its text and binary logs, 0x41 remote controller, others to DeviceDataListener) and video frames to
 * VideoPacketListener.
 */
class StateDispatcher {
    private val listeners = CopyOnWriteArraySet<Any>()

    fun addListener(listener: Any) {
        listeners.add(listener)
    }

    fun removeListener(listener: Any) {
        listeners.remove(listener)
    }

    fun onConnectStateChanged(state: ConnectState) {
        listeners.forEach { (it as? ConnectStateListener)?.onConnectStateChanged(state) }
    }

    fun dispatchPacket(msgType: Byte, subId: Short, packet: BasePacket) {
        listeners.forEach {
            when (msgType.toInt()) {
                0x05 -> (it as? CameraDataListener)?.onReceiveDataFromCamera(subId, packet.isValid(), packet)
                0x21 -> {
                    (it as? FlightDataListener)?.onReceiveDataFromFlight(subId, packet)
                    (it as? DeviceDataListener)?.onReceiveRemoteData(packet)
                }
                0x31, 0x32, 0x33 -> (it as? FpvDataListener)?.onReceiveDataFromFPV(subId, packet)
                0x41 -> {
                    (it as? RemoteDataListener)?.onReceiveDataFromRemoter(subId, packet)
                    (it as? RockerDataListener)?.onRockerDataReceived(subId, packet)
                    (it as? ControllerDataListener)?.onControllerDataReceived(subId, packet)
                }
                else -> (it as? DeviceDataListener)?.onDataReceived(packet)
            }
        }
    }

    fun dispatchVideo(packet: VideoPacket) {
        listeners.forEach { (it as? VideoPacketListener)?.onVideoPacket(packet) }
    }
}
