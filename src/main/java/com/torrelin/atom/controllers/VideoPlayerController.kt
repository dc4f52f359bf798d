/*
 * Plays a video from the activity's assets onto a TextureView through a MediaPlayer, driven by the
 * given lifecycle. Playback needs both a surface texture and an asset path: replay sets the path
 * and builds a player if the texture is ready, and otherwise the texture-available callback builds
 * it. Each new player gets a fresh playToken, and every player callback compares the token it
 * captured, so events from a replaced player are ignored. A prepared player starts only while
 * resumed, and an error triggers at most one rebuild.
 */
package com.torrelin.atom.controllers

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.zenlenix.log.LogUtil

class VideoPlayerController(
    private val activity: FragmentActivity,
    lifecycle: Lifecycle,
    private val videoView: TextureView,
) {
    private val tag = "VideoPlayerController"
    /**
     * Asset path for openFd; while it is null, initMediaPlayer logs and returns without creating a
     * player.
     */
    private var path: String? = null
    private var looping = false
    private var completionCallback: (() -> Unit)? = null

    private var mediaPlayer: MediaPlayer? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    /**
     * Taken from System.nanoTime() per player; set to 0 once the surface is destroyed, which
     * matches no captured token.
     */
    private var playToken: Long = 0L
    private var retryCount = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set between ON_RESUME and ON_PAUSE; it decides whether handlePrepared starts playback.
     */
    private var resumed = false

    init {
        observeLifecycle(lifecycle)
        videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                LogUtil.infoWithTag(tag, "onSurfaceTextureAvailable w=$width h=$height")
                onSurfaceReady(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) =
                Unit

            // Returning true lets the TextureView release the SurfaceTexture; the player goes too,
            // and a later available callback builds a new one if a path is set.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                LogUtil.infoWithTag(tag, "onSurfaceTextureDestroyed")
                surfaceTexture = null
                retryCount = 0
                playToken = 0L
                releaseSurface()
                mediaPlayer?.release()
                mediaPlayer = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }

        // Handles a texture that already existed before the listener was attached.
        if (videoView.isAvailable) {
            videoView.surfaceTexture?.let {
                LogUtil.infoWithTag(tag, "TextureView already available, init now")
                onSurfaceReady(it)
            }
        }
    }

    private fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> onResume()
                    Lifecycle.Event.ON_PAUSE -> onPause()
                    Lifecycle.Event.ON_DESTROY -> onDestroy()
                    else -> Unit
                }
            }
        })
    }

    fun onDestroy() {
        LogUtil.infoWithTag(tag, "onDestroy")
        // Drops any retry posted by handleError.
        mainHandler.removeCallbacksAndMessages(null)
        mediaPlayer?.let {
            runCatching { it.release() }
            mediaPlayer = null
        }
        surfaceTexture = null
        releaseSurface()
    }

    fun onPause() {
        LogUtil.infoWithTag(tag, "onPause")
        resumed = false
        mediaPlayer?.let {
            if (it.isPlaying) {
                runCatching { it.pause() }.onFailure {
                    LogUtil.infoWithTag(tag, "pause exception: $it")
                }
            }
        }
    }

    fun onResume() {
        LogUtil.infoWithTag(tag, "onResume")
        resumed = true
        // A start failure is logged and then rethrown to the lifecycle dispatcher by getOrThrow.
        mediaPlayer?.let {
            runCatching {
                if (!it.isPlaying) {
                    it.start()
                }
            }.onFailure {
                LogUtil.infoWithTag(tag, "onResume start exception: $it")
            }.getOrThrow()
        }
    }

    private fun onSurfaceReady(texture: SurfaceTexture) {
        surfaceTexture = texture
        ensureSurface(texture)
        initMediaPlayer(texture)
    }

    private fun ensureSurface(texture: SurfaceTexture) {
        if (surface == null) {
            surface = Surface(texture)
        }
    }

    private fun releaseSurface() {
        runCatching { surface?.release() }.getOrThrow()
        surface = null
    }

    private fun initMediaPlayer(texture: SurfaceTexture, isRetry: Boolean = false) {
        runCatching {
            // The token changes before the null-path check, so even a skipped call makes the
            // callbacks of an earlier player stale.
            val token = System.nanoTime()
            playToken = token
            surfaceTexture = texture
            ensureSurface(texture)

            val resId = path ?: run {
                LogUtil.infoWithTag(tag, "initMediaPlayer skipped: videoResId is null")
                // This returns from initMediaPlayer itself, because runCatching and run are
                // inline.
                return
            }

            // The old player is released before being replaced, so only one player holds the
            // surface.
            mediaPlayer?.release()
            val player = MediaPlayer()
            this.mediaPlayer = player
            // Only a fresh start clears the count; a retry keeps it at 1, so a second error is not
            // retried.
            if (!isRetry) {
                retryCount = 0
            }
            player.setSurface(surface)
            player.isLooping = looping
            player.setOnInfoListener { info, what, extra ->
                handleInfo(token, resId, info, what, extra)
            }
            player.setOnErrorListener { mp, what, extra ->
                handleError(token, resId, texture, mp, what, extra)
            }

            player.setOnPreparedListener {
                handlePrepared(token, resId, it)
            }
            if (!looping) {
                player.setOnCompletionListener {
                    handleCompletion(token, resId, it)
                }
            } else {
                player.setOnCompletionListener(null)
            }

            // The asset descriptor is closed after setDataSource; prepareAsync reports back
            // through handlePrepared or handleError.
            activity.assets.openFd(resId).use { afd ->
                player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            LogUtil.infoWithTag(tag, "prepareAsync path=$resId looping=$looping")
            player.prepareAsync()
        }.onFailure {
            LogUtil.infoWithTag(tag, "initMediaPlayer异常：e：$it")
        }
    }

    private fun handlePrepared(token: Long, path: String, mp: MediaPlayer) {
        // A successful prepare resets retryCount, so a later error may retry once more.
        if (playToken != token) return
        retryCount = 0
        LogUtil.infoWithTag(tag, "onPrepared w=${mp.videoWidth} h=${mp.videoHeight} looping=$looping path=$path")
        // An unresumed player is left prepared; onResume starts it later because isPlaying is
        // false.
        if (!resumed) return
        runCatching { mp.start() }.onFailure {
            LogUtil.infoWithTag(tag, "start failed: $it path=$path")
        }
    }

    private fun handleCompletion(token: Long, path: String, mp: MediaPlayer) {
        if (playToken != token) return
        LogUtil.infoWithTag(tag, "onCompletion path=$path")
        completionCallback?.invoke()
    }

    private fun handleInfo(token: Long, path: String, mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (playToken != token) return false
        LogUtil.infoWithTag(tag, "onInfo what=$what extra=$extra path=$path")
        return false
    }

    private fun handleError(
        token: Long,
        path: String,
        texture: SurfaceTexture,
        mp: MediaPlayer,
        what: Int,
        extra: Int,
    ): Boolean {
        // Returning true, even for stale players, stops MediaPlayer from also calling the
        // completion listener.
        if (playToken != token) return true
        LogUtil.infoWithTag(tag, "onError what=$what extra=$extra path=$path retry=$retryCount")
        // On the first error, retryCount goes from 0 to 1 and one retry is posted; a second error
        // before any prepare leaves the player as it is.
        if (retryCount < 1) {
            // The retry is posted, so the rebuild, which releases mp, runs after this callback
            // returns.
            retryCount++
            mainHandler.post { retryPlayback(texture) }
        }
        return true
    }

    private fun retryPlayback(texture: SurfaceTexture) {
        initMediaPlayer(texture, isRetry = true)
    }

    fun replay(path: String?) {
        runCatching {
            path?.let {
                LogUtil.infoWithTag(tag, "重复播放")
                this.path = it
                this.completionCallback = null
                this.looping = true
                // Without a texture, the path is kept and playback starts once the texture becomes
                // available.
                surfaceTexture?.let { texture ->
                    initMediaPlayer(texture)
                }
            }
        }.onFailure {
            LogUtil.infoWithTag(tag, "重复播放异常：e：$it")
        }.getOrThrow()
    }
}
