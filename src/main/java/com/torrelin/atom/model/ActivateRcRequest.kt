/*
 * Immutable data class pairing an rcSN string with a Long activateTime.
 */
package com.torrelin.atom.model

data class ActivateRcRequest(
    val rcSN: String, //遥控器序列号
    val activateTime: Long //时间
)
