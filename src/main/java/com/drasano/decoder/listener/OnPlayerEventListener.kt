package com.drasano.decoder.listener

/**
 * Players fire onPlayerThreadStart on their decode thread once isRunning is true.
 */
interface OnPlayerEventListener {
    // 初始化解码器错误
    fun onInitError()
    // 解码超时
    fun onDecodeTimeout()
    // 解码器刷新
    fun onDecoderFlush()
    // Player 线程启动
    fun onPlayerThreadStart()
}
