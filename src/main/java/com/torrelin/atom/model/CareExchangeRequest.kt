package com.torrelin.atom.model

/**
 * All three fields are nullable, and the flight date is sent as a string.
 */
data class CareExchangeRequest(
    val flightSN: String?,//飞机序列号
    val rcSN: String?, //遥控器序列号
    val flyDate: String?, //飞行日期
)
