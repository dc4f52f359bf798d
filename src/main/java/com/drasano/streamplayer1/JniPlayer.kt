package com.drasano.streamplayer1

import android.view.Surface

/**
 * Plays a file or stream through the native player (library jni_player): hardware decoding onto
 * the surface, or software decoding that hands I420 frames back through onSwYuvDataCallback.
 * The native side reports through [onNativeMessage] with the ids of [NativeMsgID].
 */
class JniPlayer : BasePlayer {

    companion object {
        init {
            System.loadLibrary("jni_player")
        }
    }

    private var playerListener: OnPlayerListener? = null
    private var state = PlayerState.STATE_IDLE
    private var duration = 0L
    private var fps = 0
    private var width = 0
    private var height = 0

    override fun play(
        url: String?,
        isLocalFile: Boolean,
        surface: Surface?,
        isHardDecoder: Boolean,
        softDecodeThreadCount: Int,
        playerListener: OnPlayerListener?
    ) {
        this.playerListener = playerListener
        nativePlay(url, isLocalFile, surface, isHardDecoder, softDecodeThreadCount)
        state = PlayerState.STATE_PLAY
    }

    override fun pause() {
        nativePause()
        state = PlayerState.STATE_PAUSE
    }

    override fun resume() {
        nativeResume()
        state = PlayerState.STATE_PLAY
    }

    override fun seekTo(posMs: Long) = nativeSeekTo(posMs)

    override fun getDuration(): Long = duration

    override fun getState(): PlayerState = state

    override fun release() {
        nativeRelease()
        state = PlayerState.STATE_STOP
        playerListener = null
    }

    /** Called by the native side; [value] carries the number that the message names. */
    private fun onNativeMessage(msgId: Int, value: Long) {
        when (NativeMsgID.findId(msgId)) {
            NativeMsgID.MSG_DECODER_INIT_ERROR -> playerListener?.onInitError()
            NativeMsgID.MSG_DECODER_DURATION -> duration = value
            NativeMsgID.MSG_DECODER_FPS -> fps = value.toInt()
            NativeMsgID.MSG_DECODER_VIDEO_WIDTH -> width = value.toInt()
            NativeMsgID.MSG_DECODER_VIDEO_HEIGHT -> height = value.toInt()
            NativeMsgID.MSG_DECODER_PREPARED -> {
                playerListener?.onVideoInfo(duration, fps, width, height)
                playerListener?.onStartPlay()
            }
            NativeMsgID.MSG_DECODING_TIME -> playerListener?.onProgress(value)
            NativeMsgID.MSG_DECODER_DESTROY -> {
                state = PlayerState.STATE_STOP
                playerListener?.onPlayFinish(true)
            }
            else -> {}
        }
    }

    /** Called by the native software decoder with each decoded I420 frame. */
    private fun onNativeYuv(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) {
        playerListener?.onSwYuvDataCallback(width, height, y, u, v)
    }

    private external fun nativePlay(url: String?, isLocalFile: Boolean, surface: Surface?, isHardDecoder: Boolean, threadCount: Int)
    private external fun nativePause()
    private external fun nativeResume()
    private external fun nativeSeekTo(posMs: Long)
    private external fun nativeRelease()
}
