/*
 * Three nullable identifiers plus a mutable written Int that defaults to 0.
 */
package com.torrelin.atom.model

data class CareBindRequest(
    val flightSN: String?,//飞机序列号
    val rcSN: String?, //遥控器序列号
    val careId: String?, //机完套餐ID
    var written: Int = 0
)
