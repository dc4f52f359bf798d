package com.torrelin.atom.bean

/**
 * 视频输入限制信息模型
 */
data class VideoInputInfo(
    val maxInputInterval: Long,
    val minInputInterval: Long,
    val fps: Int,
    val maxSize: Int
)
