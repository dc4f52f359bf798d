package unnamed

import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.cur

/**
 * The camera's answer to a shooting-mode change: byte 0 the error code, byte 1 the new sub mode.
 */
class FlightTypeInfo : BasePacket() {
    var errorCode: CameraErrorCode? = null
    var value: CameraProMode = CameraProMode()

    fun getCaptureMode(): CameraProMode = value

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        errorCode = CameraErrorCode.values().firstOrNull { it.code == data[offset].toInt() }
        if (length > 1) {
            value = CameraProMode(cameraSubMode = kotlin.Pair(CameraSubMode.entries.getOrNull(data[offset + 1].toInt()), value.cameraSubMode.cur))
        }
    }

    override fun toString(): String = "FlightTypeInfo(errorCode=$errorCode, value=$value)"
}
