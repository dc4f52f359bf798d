package com.torrelin.protocol.data.bean

/** What the shutter does in a camera mode. */
enum class CameraAction {
    TAKE_PHOTO,
    RECORD,
}
