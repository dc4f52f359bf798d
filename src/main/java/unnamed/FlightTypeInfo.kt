package unnamed

import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.cur

/**
 * The camera's answer to a shooting-mode change: byte 0 the error code, bytes 1 and 2 the new mode and sub mode.
 */
class FlightTypeInfo : BasePacket() {
    var errorCode: CameraErrorCode? = null
    var value: CameraProMode = CameraProMode()

    fun getCaptureMode(): CameraProMode = value

    override fun parseBody(data: ByteArray, offset: Int, length: Int) {
        errorCode = CameraErrorCode.values().firstOrNull { it.code == data[offset].toInt() }
        if (length > 2) {
            value = CameraProMode(cameraSubMode = kotlin.Pair(CameraSubMode.fromCode(CameraMode.fromCode(data[offset + 1]), data[offset + 2]), value.cameraSubMode.cur))
        }
    }

    override fun toString(): String = "FlightTypeInfo(errorCode=$errorCode, value=$value)"
}
