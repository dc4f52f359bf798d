/*
 * Holds one snapshot of call statistics (bitrates, byte counts, delays, CPU and memory use) as
 * mutable zero-defaulted fields, and renders a readable multi-line summary of part of it.
 */
package com.zenlenix.bean

import unnamed.NumberFormatter
import unnamed.NumberUtils

/**
 * Every property defaults to zero, so an empty instance can be created and filled in field by
 * field.
 */
data class VideoKBitRateBean(
    var totalDuration : Int = 0,
    var txBytes : Int = 0,
    var rxBytes : Int = 0,
    var txKBitRate : Int = 0,
    var txAudioBytes : Int = 0,
    var rxAudioBytes : Int = 0,
    var txVideoBytes : Int = 0,
    var rxVideoBytes : Int = 0,
    var rxKBitRate : Int = 0,
    var txAudioKBitRate : Int = 0,
    var rxAudioKBitRate : Int = 0,
    var txVideoKBitRate : Int = 0,
    var rxVideoKBitRate : Int = 0,
    var lastmileDelay : Int = 0,
    var cpuTotalUsage: Double = 0.0,
    var gatewayRtt : Int=0,
    var cpuAppUsage : Double = 0.0,
    var users : Int = 0,
    var connectTimeMs : Int  = 0,
    var txPacketLossRate : Int = 0,
    var rxPacketLossRate : Int = 0,
    var memoryAppUsageRatio : Double = 0.0,
    var memoryTotalUsageRatio : Double = 0.0,
    var memoryAppUsageInKbytes : Int = 0,
)
{
    /**
     * Only seven fields reach the text. The memory value is divided by 1024f into MB before
     * formatting, so 2048 is passed as 2.0.
     */
    fun toLog() = "当前通话统计信息\n"+
            "通话时长:"+ NumberFormatter.formatDuration(totalDuration)+"\n"+
            "视频接收码率:"+rxVideoKBitRate+"Kbps"+" 发送码率:"+txVideoKBitRate+"Kbps\n"+
            "客户端接入服务器延时:"+lastmileDelay+"ms\n"+
            "当前频道内的用户人数:"+users+"\n"+
            "客户端到本地路由器的往返时延:"+gatewayRtt+"ms\n"+
            "当前App的内存大小:"+NumberUtils.formatNumber(memoryAppUsageInKbytes/1024f)+"MB"
}
