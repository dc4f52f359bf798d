/*
 * Wraps Android's MediaPlayer behind BasePlayer, keeps a PlayerState and reports events to an
 * OnPlayerListener. play creates the player and a progress Timer when they are missing, sets the
 * source and surface, and prepares asynchronously. The prepared callback starts playback and
 * reports video info, while completion tears everything down. pause and resume switch between
 * PAUSE and PLAY using isPlaying. freePlayer is the teardown shared by completion and release.
 */
package com.drasano.streamplayer1

import android.media.MediaPlayer
import android.view.Surface
import com.zenlenix.log.LogUtil
import java.util.Timer
import java.util.TimerTask

class SystemPlayer : BasePlayer {

    companion object {
        const val TAG = "SystemPlayer"
    }

    private var mediaPlayer: MediaPlayer? = null

    private var playerListener: OnPlayerListener? = null

    private var playerState = PlayerState.STATE_IDLE

    private var progressTimer: Timer? = null

    /**
     * Each step has its own runCatching, so a throw from stop does not skip reset, release or the
     * timer cancel. Nulling the fields makes the next play build new instances.
     */
    private fun freePlayer() {
        runCatching { mediaPlayer?.stop() }
        runCatching { mediaPlayer?.reset() }
        runCatching { mediaPlayer?.release() }
        runCatching { progressTimer?.cancel() }
        progressTimer = null
        mediaPlayer = null
    }

    /**
     * Any exception from MediaPlayer, or a missing player, counts as not playing.
     */
    private val isPlaying: Boolean
        get() = runCatching { mediaPlayer?.isPlaying ?: false }.getOrDefault(false)

    override fun getDuration(): Long {
        // Milliseconds as MediaPlayer reports them, or 0 when no player exists.
        return mediaPlayer?.duration?.toLong() ?: 0
    }

    override fun getState(): PlayerState {
        return playerState
    }

    override fun pause() {
        LogUtil.d("$TAG  暂停播放0")
        // Does nothing unless the player is playing, so pausing while idle or already paused
        // leaves the state unchanged.
        if (isPlaying) {
            mediaPlayer?.pause()
            playerState = PlayerState.STATE_PAUSE
            LogUtil.d("$TAG  暂停播放1")
        }
    }

    override fun play(
        url: String?,
        isLocalFile: Boolean,
        surface: Surface?,
        isHardDecoder: Boolean,
        softDecodeThreadCount: Int,
        playerListener: OnPlayerListener?
    ) {
        // Any exception during setup is logged and reported to the listener as an init error, as
        // JniPlayer reports its own.
        runCatching {
            LogUtil.d("$TAG  预备播放: $url")
            this.playerListener = playerListener
            // These are created only when missing. After completion or release, freePlayer has
            // nulled them, so playback gets fresh instances.
            if (mediaPlayer == null) mediaPlayer = MediaPlayer()
            if (progressTimer == null) progressTimer = Timer("progress_timer")
            // Report playback progress every 100 ms while playing
            progressTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer thread. While paused or preparing, isPlaying is false, so
                    // no progress is sent.
                    runCatching { if (isPlaying) mediaPlayer?.currentPosition?.let { playerListener?.onProgress(it.toLong()) } }
                }
            }, 0, 100)
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.setOnCompletionListener {
                freePlayer()
                // true marks natural completion, while release reports false.
                playerListener?.onPlayFinish(true)
                playerState = PlayerState.STATE_IDLE
                LogUtil.d("$TAG  播放完成")
            }
            mediaPlayer?.setSurface(surface)
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                LogUtil.d("$TAG  开始播放")
                it.start()
                playerListener?.onStartPlay()
                playerState = PlayerState.STATE_PLAY
                val duration = it.duration
                val width = it.videoWidth
                val height = it.videoHeight
                // The second onVideoInfo argument is always passed as 0 here.
                playerListener?.onVideoInfo(duration.toLong(), 0, width, height)
            }
        }.onFailure {
            LogUtil.d("$TAG  播放失败 :$it")
            playerListener?.onInitError()
        }
    }

    override fun release() {
        freePlayer()
        // Reports onPlayFinish(false) even if nothing was playing, then drops the listener
        // reference.
        playerListener?.onPlayFinish(false)
        playerListener = null
        playerState = PlayerState.STATE_IDLE
        LogUtil.d("$TAG  释放播放器")
    }

    override fun resume() {
        LogUtil.d("$TAG  继续播放0")
        if (!isPlaying) {
            mediaPlayer?.start()
            playerState = PlayerState.STATE_PLAY
            LogUtil.d("$TAG  继续播放1")
        }
    }

    override fun seekTo(posMs: Long) {
        LogUtil.d("$TAG  seek到指定位置 $posMs")
        // MediaPlayer.seekTo takes an Int of milliseconds, so the Long position is narrowed.
        mediaPlayer?.seekTo(posMs.toInt())
    }
}
