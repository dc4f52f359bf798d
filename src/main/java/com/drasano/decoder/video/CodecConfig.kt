package com.drasano.decoder.video

/**
 * Generated equals and hashCode compare these byte arrays by reference, not content.
 */
data class CodecConfig(
    // c++是否获取的是H264
    val isH264: Boolean,
    val width:Int,
    val height:Int,
    // 缓存SPS，PPS，
    val sps:ByteArray?,
    val pps:ByteArray?,
    // 视频配置帧 = VPS + SPS + PPS
    val vpsSpsPps: ByteArray?
)
