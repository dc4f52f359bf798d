/*
 * Contract shared by the player backends; play starts a session on a Surface, and the other calls
 * control, query or end it.
 */
package com.drasano.streamplayer1

import android.view.Surface

interface BasePlayer {
    /**
     * Defaults ask for hardware decoding with one software decode thread.
     */
    fun play(
        url: String?,
        isLocalFile: Boolean,
        surface: Surface?,
        isHardDecoder: Boolean = true,
        softDecodeThreadCount: Int = 1,
        playerListener: OnPlayerListener?
    )

    // 暂停
    fun pause()

    // 恢复播放
    fun resume()

    // 设置播放位置
    fun seekTo(posMs: Long)

    fun getDuration(): Long

    fun getState(): PlayerState

    fun release()
}
