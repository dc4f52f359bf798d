package unnamed

import com.torrelin.protocol.data.send.entity.CameraProMode

/*
 * Camera replies that the home screen reads (MainViewModel.onReceiveDataFromCamera), each under the
 * code of the command it answers. Status 0 is success.
 */

/** The aircraft's upgrade progress that the camera reports (code -59). */
typealias FlightEvent = StatusInfo

/** Reply to switching AI mode (codes 81 and -63): whether the AI task runs. */
class ModeSwitchEvent : BasePacket() {
    var isRunning: Boolean = false

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        isRunning = length > 1 && data[offset + 1].toInt() != 0
    }
}

/** Reply to the app-environment sync (121) and the module upgrade notice (-38). */
class UpgradeInfo : BasePacket() {
    var isEnabled: Boolean = false

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        isEnabled = length > 1 && data[offset + 1].toInt() != 0
    }
}

/** Reply to entering or leaving Wi-Fi direct (code -46). */
class UpgradeDoneEvent : BasePacket()

/** The remote-ID state (code -48): 1 working, 2 faulty. */
class RemoteStatusEvent : BatteryMessage()
