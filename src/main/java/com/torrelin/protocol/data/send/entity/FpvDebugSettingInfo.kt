/*
 * Mutable FPV debug settings: auto flags plus power, channel and mcs bytes.
 */
package com.torrelin.protocol.data.send.entity

data class FpvDebugSettingInfo(
    var isPowerAuto: Boolean,
    var isChannelAuto: Boolean,
    var isMcsAuto: Boolean,
    var power: Byte,
    var channel: Byte,
    var mcs: Byte,
)
