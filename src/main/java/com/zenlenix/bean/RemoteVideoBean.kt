/*
 * Holds one remote video stream's statistics as mutable fields, each defaulting to zero, so an
 * instance can be created empty and filled in field by field. toLog turns a subset of these fields
 * into a multi-line Chinese report. Uid, delay, frame rates, stream type, A/V sync, MOS value and
 * received bytes are left out of that report.
 */
package com.zenlenix.bean

import unnamed.DateMatcher

data class RemoteVideoBean(
    var uid: Int=0,
    var delay: Int=0,
    var e2eDelay: Int=0,
    var width: Int=0,
    var height: Int=0,
    var receivedBitrate: Int=0,
    var decoderOutputFrameRate: Int=0,
    var rendererOutputFrameRate: Int=0,
    var frameLossRate: Int=0,
    var packetLossRate: Int=0,
    var rxStreamType: Int=0,
    var totalFrozenTime: Int=0,
    var frozenRate: Int=0,
    var avSyncTimeMs: Int=0,
    var totalActiveTime:Long=0,
    var publishDuration:Long=0,
    var mosValue:Int=0,
    var rxVideoBytes:Int=0
) {

    /**
     * Builds the report by plain string concatenation, with a newline before each label. Rates get
     * a % suffix and the bitrate gets Kbps. The three duration fields go through
     * DateMatcher.formatDuration rather than being printed raw.
     */
    fun toLog(): String {
        return ("远端视频流信息" +
                " 端到端视频延时:" + e2eDelay + "ms" +
                "\n视频流宽:" + width + " 高:" + height  +
                "\n接收到的码率:" + receivedBitrate +"Kbps" +
                "\n远端视频丢包率:" + frameLossRate + "%"+
                "\n远端视频抗丢包后丢包率:" + packetLossRate + "%"+
                "\n视频卡顿的累计时长:" + DateMatcher.formatDuration(totalFrozenTime) +
                "\n视频卡顿的累计时长占视频总有效时长:" + frozenRate +"%"+
                "\n视频有效时长:"+ DateMatcher.formatDuration(totalActiveTime)+
                "\n远端视频流的累计发布时长:"+ DateMatcher.formatDuration(publishDuration))
    }
}
