/*
 * Callbacks a player uses to report video info, start, progress, init errors, finish and
 * software-decoded YUV planes to its caller.
 */
package com.drasano.streamplayer1

interface OnPlayerListener {

    /**
     * 视频初始化信息
     */
    fun onVideoInfo(duration: Long, fps: Int, width: Int, height: Int)

    /**
     * 开始播放
     */
    fun onStartPlay()

    /**
     * 播放进度
     */
    fun onProgress(timeMs: Long)

    /**
     * 初始化错误
     */
    fun onInitError()

    /**
     * 播放结束
     */
    fun onPlayFinish(isPlayAnim: Boolean)

    /**
     * 返回YUV
     */
    fun onSwYuvDataCallback(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray)
}
