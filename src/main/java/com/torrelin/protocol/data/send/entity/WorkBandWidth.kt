/*
 * Holds a bandwidth mode flag, a target bandwidth and a reserved field.
 */
package com.torrelin.protocol.data.send.entity

data class WorkBandWidth(
    var bandwidth_mode: Boolean,
    var target_bandwidth: Int,
    var reserve: Int = 0//保留
)
