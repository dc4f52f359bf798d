/*
 * Single shared player that owns at most one backend and forwards control calls to it. Each play
 * releases the current backend and builds a new one, so only the latest session stays live. With
 * no backend, queries report 0 duration and STATE_IDLE, and control calls do nothing.
 */
package com.drasano.streamplayer1

import android.view.Surface
import unnamed.FeatureFlags

/**
 * 根据解码方式选择 SystemPlayer 或 JniPlayer 的播放器
 */
class SimplePlayer private constructor() : BasePlayer {

    companion object {
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: SimplePlayer by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SimplePlayer()
        }

        @JvmStatic
        fun getInstance(): SimplePlayer = instance
    }

    private var player: BasePlayer? = null;

    override fun play(
        url: String?,
        isLocalFile: Boolean,
        surface: Surface?,
        isHardDecoder: Boolean,
        softDecodeThreadCount: Int,
        playerListener: OnPlayerListener?
    ) {

        player?.release()
        // SystemPlayer needs all three conditions; a hardware-decoded remote URL, for example,
        // still gets JniPlayer.
        player = if (isHardDecoder && isLocalFile && FeatureFlags.instance.useSystemPlayer()) {
            SystemPlayer()
        } else {
            JniPlayer()
        }
        player!!.play(url, isLocalFile, surface, isHardDecoder, softDecodeThreadCount, playerListener)
    }

    override fun pause() {
        player?.pause()
    }

    override fun resume() {
        player?.resume()
    }

    override fun seekTo(posMs: Long) {
        player?.seekTo(posMs)
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    override fun getState(): PlayerState {
        return player?.getState() ?: PlayerState.STATE_IDLE
    }

    override fun release() {
        // Exceptions from the backend release are swallowed; if one is thrown, player is not
        // cleared.
        kotlin.runCatching {
            player?.release()
            player = null
        }

    }

    // Called by RemotePreviewFragment.initPlayer; nothing in this player's backends reports to them yet.
    private val playerListeners = java.util.concurrent.CopyOnWriteArrayList<com.google.android.exoplayer2.Player.Listener>()

    fun addPlayerListener(listener: com.google.android.exoplayer2.Player.Listener) {
        // A listener already in the list is not added twice.
        playerListeners.addIfAbsent(listener)
    }
}
