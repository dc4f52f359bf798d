package com.torrelin.protocol.data.send.entity

import unnamed.CameraParamType

/** One camera image parameter and its value, as sent to the camera and read back from it. */
data class CameraAutoParam(
    var type: CameraParamType? = null,
    var value: Int = 0
)
