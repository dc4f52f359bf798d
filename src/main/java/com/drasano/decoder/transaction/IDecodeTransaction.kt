/*
 * Contract for a packet decoder that is started with a thread count and released with a completion
 * callback.
 */
package com.drasano.decoder.transaction

import com.torrelin.protocol.data.bean.VideoPacket

interface IDecodeTransaction {
    fun start(threadCount: Int)
    fun isInit(): Boolean?
    fun feedData(videoPacket: VideoPacket)
    fun pause()
    fun resume()
    fun release(resultListener: () -> Unit)
}
