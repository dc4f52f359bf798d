package unnamed

import com.torrelin.protocol.data.send.entity.CameraPowerSelfResult

/** The camera's power-on self-test as the error screen reads it (DeviceManager keeps the last one). */
class CameraSelfStatus(var powerSelfResult: CameraPowerSelfResult = CameraPowerSelfResult())
