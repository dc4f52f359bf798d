/*
 * Disconnect flag plus requestIdrTimes and lostFrameCount, both defaulting to zero.
 */
package com.torrelin.protocol.data.send.entity

data class FpvNotifyDisconnect(
    val isDisconnect: Boolean,
    val requestIdrTimes: Short = 0,
    val lostFrameCount: Short = 0,
)
