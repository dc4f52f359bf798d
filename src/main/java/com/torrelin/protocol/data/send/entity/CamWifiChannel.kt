package com.torrelin.protocol.data.send.entity

/**
 * Country code and Wi-Fi channel configuration sent to the camera (CameraCommands2
 * getWifiChannelCommand): the country, then the configuration's length, name (its md5) and bytes,
 * in that order (FieldEncoder).
 */
class CamWifiChannel(
    val country: String,
    val length: Int = 0,
    val name: ByteArray? = null,
    val bytes: ByteArray? = null
)
