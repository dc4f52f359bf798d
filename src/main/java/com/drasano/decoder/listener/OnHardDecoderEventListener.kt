/*
 * HwH264Player implements these and forwards them to its OnPlayerEventListener.
 */
package com.drasano.decoder.listener

interface OnHardDecoderEventListener {
    // 解码超时
    fun onTimeout()
    // 解码器刷新
    fun onFlush()
}
