package com.torrelin.protocol.data.send.entity

import unnamed.CameraMode

/** An exposure compensation (EV) value for the photo or the video mode, as sent to the camera. */
data class CameraEM(val mode: CameraMode, val value: Int)
