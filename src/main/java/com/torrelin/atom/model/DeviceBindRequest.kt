/*
 * Immutable data class holding flightSN and rcSN, either of which may be null.
 */
package com.torrelin.atom.model

data class DeviceBindRequest(
    val flightSN: String?,//飞机序列号
    val rcSN: String? //遥控器序列号
)
