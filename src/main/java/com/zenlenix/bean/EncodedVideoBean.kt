/*
 * Holds the metadata of one externally encoded video frame and turns it into a readable log text.
 * toLog puts size, frame rate and stream type together with the labels from withCodecType and
 * withFrameType. Other fields are not printed.
 */
package com.zenlenix.bean

data class EncodedVideoBean(
    var uid: Int = 0,
    var codecType: Int = 0, //视频编码类型
    var width: Int = 0, //视频宽
    var height: Int = 0, //视频高
    var framesPerSecond: Int = 0, //帧率
    var frameType: Int = 0,    //帧类型
    var rotation: Int = 0, //旋转角度
    var trackId: Int = 0, //track id号
    var captureTimeMs: Long = 0, //采集时间(毫秒级时间戳)
    var decodeTimeMs: Long = 0, //播放时间(毫秒级时间戳)
    var streamType: Int = 0, //视频流的类型
    var capacity: Int = 0,
    var orderData: Int = 0
) {
    fun toLog():String{
        return buildString {
            append("外部编码视频帧信息")
            append(" 视频编解码类型:")
            append(withCodecType())
            append("\n视频帧的宽:")
            append(width)
            append("px")
            append(" 高:")
            append(height)
            append("px")
            append("\n每秒的视频帧数:")
            append(framesPerSecond)
            append(" 视频帧的类型:")
            append(withFrameType())
            append("\n视频流类型:")
            // A streamType of 0 is reported as the high-resolution stream, and every other value
            // as the low-resolution one.
            append(if (streamType == 0) "视频大流，即高分辨率、高码率视频流" else "视频小流，即低分辨率、低码率视频流")
        }
    }
    fun withCodecType():String{
        // Any code other than 1 or 2, including the default 0, is labelled H.265.
        return when(codecType){
            2 -> "H.264"
            1 -> "VP8"
            else -> "H.265"
        }
    }
    fun withFrameType():String{
        // Codes outside 3–6, including the default 0, fall back to the blank-frame label.
        return when(frameType){
            3 -> "关键帧"
            4 -> "Delta 帧"
            5 -> "B 帧"
            6 -> "未知"
            else -> "空白帧"
        }
    }
}
